package com.sh.sdk.shareinstall.autologin;

import static com.sh.sdk.shareinstall.SdkTestSupport.APP_KEY;
import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static com.sh.sdk.shareinstall.SdkTestSupport.init;
import static com.sh.sdk.shareinstall.SdkTestSupport.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.bean.AutoLoginConfig;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.callback.AutoLoginListener;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomWebActivity;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginManagerTest {
    /**
     * Each login callback, recorded as one string.
     */
    private final List<String> heard = new ArrayList<>();
    private Application app;

    private final AvoidPwdLoginListener loginListener = new AvoidPwdLoginListener() {
        @Override
        public void onGetLoginTokenFaild(String operator, String code, String msg) {
            heard.add("failed " + operator + " " + code);
        }

        @Override
        public void onGetLoginTokenSuccess(String operator, String number, String token) {
            heard.add("token " + operator + " " + number + " " + token);
        }

        @Override
        public void onOtherWayLogin() {
            heard.add("other way");
        }
    };

    /** ShareInstall, then the one-key login, on a device whose SIM is of this carrier. */
    private String start(String appKey, String simOperator) throws Exception {
        // newProcess also resets both AutoLoginManager singletons.
        app = newProcess(appKey);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator picks the carrier path: 46001 goes to the Unicom page, while 46000 and
        // 46003 go through their own SDKs.
        shadowOf(tm).setSimOperator(simOperator);
        shadowOf(tm).setLine1Number("18612345678");
        init(app);
        // The ShareInstall init result is ignored; the one-key login's init result is returned.
        return initAvoidPwd();
    }

    private String initAvoidPwd() throws Exception {
        UnicomAuthThemeConfigModel unicom = new UnicomAuthThemeConfigModel();
        unicom.setNavText("联通登录");
        unicom.setPrivacyTextView("登录即同意《中国联通认证服务条款》", 12, 0xFF666666, 0xFF0085D0);
        unicom.setBasePrivacy(5, 17);
        String[] result = new String[1];
        AutoLoginManager.getInstance().initAvoidPwd(app, new CmccAuthThemeConfigModel(), null, unicom,
                new AvoidPwdLoginInitListener() {
                    @Override
                    public void onInitError(String msg) {
                        result[0] = msg;
                    }

                    @Override
                    public void onInitSuccess() {
                        result[0] = "onInitSuccess";
                    }
                });
        await(() -> result[0] != null);
        return result[0];
    }

    private String status() {
        String[] status = new String[1];
        // The status callback runs before getAvoidPwdLoginStatus returns, giving "init ready
        // operator".
        AutoLoginManager.getInstance().getAvoidPwdLoginStatus((init, ready, operator) -> status[0] = init + " " + ready + " " + operator);
        return status[0];
    }

    private UnicomLoginAuthActivity openUnicomPage(boolean privacyTicked) {
        // The login page is started through the app, so it appears as the next started activity.
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnicomLoginAuthActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<UnicomLoginAuthActivity> page = Robolectric.buildActivity(UnicomLoginAuthActivity.class, intent).setup();
        // One click ticks the box; a second click unticks it, leaving it unticked when
        // privacyTicked is false.
        page.get().findViewById(R.id.unicom_auth_privacy_checkbox).performClick();
        if (!privacyTicked) {
            page.get().findViewById(R.id.unicom_auth_privacy_checkbox).performClick();
        }
        return page.get();
    }

    @Test
    public void unicomSimGetsItsNumberAndLogsInOnTheSdksOwnPage() throws Exception {
        assertEquals("onInitSuccess", start(APP_KEY, "46001"));
        List<Map<String, String>> asked = StubServer.received("/unifiedlogin/appinfo");
        assertTrue("the carriers' config is asked for in a POST", asked.get(asked.size() - 1).get("body").startsWith("rOSwHu="));
        AutoLoginManager.getInstance().preAvoidPwdLogin(new PreGetNumberListener() {
            @Override
            public void onPreGetNumberError(String msg) {
                heard.add("number error " + msg);
            }

            @Override
            public void onPreGetNumberSuccess(String mobile) {
                heard.add("number " + mobile);
            }
        });
        // The number comes back masked, before preAvoidPwdLogin returns.
        assertEquals(List.of("number 186****5678"), heard);
        assertTrue(AutoLoginManager.getInstance().isPreGetNumberSuccess());
        // Initialised and number ready; Unicom is operator 3.
        assertEquals("true true 3", status());

        UnicomLoginAuthActivity page = openUnicomPage(true);
        assertEquals("联通登录", ((TextView) page.findViewById(R.id.unicom_nav_text)).getText().toString());
        assertEquals("186****5678", ((TextView) page.findViewById(R.id.unicom_mobile_text)).getText().toString());
        heard.clear();
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        // While a login page is open, a second login starts no new activity.
        assertNull("a second login waits for the open page", shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.unicom_btn_login).performClick();
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).matches("token 3 uni-token-\\w+ 186\\*\\*\\*\\*5678"));

        AutoLoginManager.getInstance().closeOperatorActivity();
        // closeOperatorActivity finishes the open page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void unicomPageWithoutTheTickAsksInItsPrivacyDialogAndShowsTheTerms() throws Exception {
        start(APP_KEY, "46001");
        UnicomLoginAuthActivity page = openUnicomPage(false);
        TextView terms = page.findViewById(R.id.unicom_auth_privacy_text);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(UnicomWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true",
                Robolectric.buildActivity(UnicomWebActivity.class, web).setup().get().getIntent().getStringExtra("extra_unicom_url"));

        // Without the tick, login sends no token; it opens a dialog whose own login button carries
        // on.
        page.findViewById(R.id.unicom_btn_login).performClick();
        assertTrue(heard.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_login).performClick();
        assertTrue(heard.get(0), heard.get(0).startsWith("token 3 uni-token-"));
    }

    @Test
    public void unicomPageBackOtherWayAndFailureCodes() throws Exception {
        start(APP_KEY, "46001");
        UnicomLoginAuthActivity page = openUnicomPage(true);
        // Back on the page reports failure 1001.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("failed 3 1001"), heard);

        // The page is finished first, since a new login waits for an open page.
        page.finish();
        heard.clear();
        page = openUnicomPage(true);
        page.findViewById(R.id.unicom_text_other).performClick();
        // The other-way callback arrives later, hence the await.
        await(() -> !heard.isEmpty());
        assertEquals(List.of("other way"), heard);

        // a cancel that arrives once the page is closing counts as the page failing
        heard.clear();
        page = openUnicomPage(true);
        // Once the page is closing, the back press gives 1003 instead of 1001.
        AutoLoginManager.getInstance().closeOperatorActivity();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("failed 3 1003"), heard);
    }

    @Test
    public void mobileAndTelecomSimsLogInThroughTheirSdks() throws Exception {
        start(APP_KEY, "46000");
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        assertTrue(heard.get(0), heard.get(0).matches("token 2 cmcc-\\w+ "));

        heard.clear();
        start(APP_KEY, "46003");
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        assertTrue(heard.get(0), heard.get(0).matches("token 1 ct-\\w+ ct-auth-\\w+"));
    }

    @Test
    public void operatorComesFromTheNetworkThenTheSimName() throws Exception {
        // An empty SIM operator leaves only the network operator name to go by.
        start(APP_KEY, "");
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setNetworkOperatorName("中国电信");
        // The network name gives operator 1; no number has been fetched, so it isn't ready.
        assertEquals("true false 1", status());
        shadowOf(tm).setSimOperator("46000");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("true false -1", status());

        // no carrier for one-key login over wifi: the login fails at once with 1002
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        assertEquals(List.of("failed -1 1002"), heard);
    }

    /** Number fetches the stand-in server heard of (dot 10001) for this carrier (Unicom sent as "2", Telecom "1"). */
    private static long fetches(String operators) {
        // Counted over every device, so the tests compare only differences from a count taken
        // earlier.
        return StubServer.received("/log/dot").stream()
                .filter(r -> "10001".equals(r.get("dotid")) && operators.equals(r.get("operators"))).count();
    }

    /** The refresh period the config gives this carrier, made short here (the server's is whole minutes). */
    private static void shortRefresh(String expiredTime) throws Exception {
        // Reaches autoLoginImpl.delegate by reflection; a renamed field breaks these tests.
        Object delegate = field(field(AutoLoginManager.getInstance(), "autoLoginImpl"), "delegate");
        Field expiry = delegate.getClass().getDeclaredField(expiredTime);
        expiry.setAccessible(true);
        // Set to 100 so the refresh timer fires several times within one await.
        expiry.setLong(delegate, 100);
    }

    /** Checks that, after a short wait, no more fetches arrive within half a second. */
    private static void settledFetches(String operators) throws Exception {
        // The first sleep lets a fetch already under way land before counting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long settled = fetches(operators);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settled, fetches(operators));
    }

    @Test
    public void refreshTimerFetchesTheNumberAgainUntilCancelled() throws Exception {
        start(APP_KEY, "46001");
        shortRefresh("unicomExpiredTime");
        long before = fetches("2");
        AutoLoginManager.getInstance().preAvoidPwdLogin(null);
        // Three more fetches show that the timer keeps repeating.
        await(() -> fetches("2") >= before + 3);

        AutoLoginManager.getInstance().cancelPreAvoidPwdLogin();
        // After the cancel, the count must stay still.
        settledFetches("2");
    }

    @Test
    public void telecomRefreshWaitsForTheExpiryItsPreLoginGives() throws Exception {
        start(APP_KEY, "46003");
        shortRefresh("telecomExpiredTime");
        long before = fetches("1");
        AutoLoginManager.getInstance().preAvoidPwdLogin(null);
        await(() -> fetches("1") >= before + 3);
        // the access code is good for an hour: the timer now waits that long
        settledFetches("1");
    }

    @Test
    public void aConfigFetchThatFailedAtOnceIsMadeAgainByTheNextInit() throws Exception {
        // No init yet, so the config fetch in addListener fails.
        app = newProcess(APP_KEY);
        // before the SDK has started there is no AppKey to fetch the carriers' config with
        List<String> fetch = new ArrayList<>();
        com.sh.sdk.shareinstall.autologin.business.AutoLoginManager.getInstance().addListener(new AutoLoginListener() {
            @Override
            public void onAutoLoginConfigFailure() {
                fetch.add("failed");
            }

            @Override
            public void onAutoLoginConfig(AutoLoginConfig config) {
            }
        });
        // The failure is reported before addListener returns.
        assertEquals(List.of("failed"), fetch);
        init(app);
        // The next init repeats the config fetch, so the one-key init succeeds.
        assertEquals("onInitSuccess", initAvoidPwd());
    }

    private static Object field(Object target, String name) throws Exception {
        // getClass() is the runtime class, so fields declared only in a superclass are not found.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void initFailsWhenTheLoginServerRefusesTheAppKey() throws Exception {
        // The login server refuses this key, and the one-key init fails with this message.
        assertEquals("获取运营商配置参数失败", start("hry-appkey", "46001"));
        assertEquals("false false -1", status());
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        // After a failed init, the login fails at once with 1002, the same as having no carrier.
        assertEquals(List.of("failed -1 1002"), heard);
        assertFalse(AutoLoginManager.getInstance().isPreGetNumberSuccess());
    }
}
