import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.htrackingsdklib.Tracking;
import com.talvonex.hry.ui.BeginnerTutorialClassFragment;
import com.talvonex.hry.utils.CopyUtil;
import com.talvonex.hry.utils.NativeProgressBarUtil;
import com.talvonex.hry.utils.PayUtil;
import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.manager.AdPool;
import com.zalvabex.news.manager.NewsPresenter;
import com.zalvabex.news.ui.LockScreenNewsDetailActivity;
import com.zalvabex.news.ui.LockScreenNewsView;
import com.sh.sdk.shareinstall.R;
import com.sh.sdk.shareinstall.autologin.AutoLoginManager;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.business.ui.UnicomLoginAuthActivity;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginListener;
import com.sh.sdk.shareinstall.autologin.listener.PreGetNumberListener;
import com.sh.sdk.shareinstall.SdkTestSupport;
import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.helper.GetWebGLInfo;
import com.sh.sdk.shareinstall.business.helper.PushNoticeReporter;
import com.sh.sdk.shareinstall.business.helper.TaskReporter;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.business.util.NotificationBuilders;
import com.sh.sdk.shareinstall.business.util.Codec;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.support.CloudConfigRegister;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubserver.StubServer;

/**
 * The start: plays the host app under Robolectric, calls each job's entry point once and prints
 * what came back. Run by `mvn -q -Pexample test` (README), each Example* class in its own process.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Robolectric's application for this process. Every job below shares it, so preferences,
     * clipboard and started intents carry over from one job to the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Never cleared, so heard(n) counts every message since tracking() began rather than per init
     * call.
     */
    private final List<Integer> messages = new ArrayList<>();

    static void print(String job, Object result) {
        System.out.println("[" + job + "] " + result);
    }

    /** Runs the main looper until the Handler has heard `count` messages. */
    private List<Integer> heard(int count) throws InterruptedException {
        // The count is cumulative: heard(2) passes only once one more message has arrived after
        // heard(1).
        await(() -> messages.size() >= count);
        return messages;
    }

    @Test
    public void run() throws Exception {
        // The stub server must be up before any job runs so that every SDK request lands on it.
        // shareInstall() sets the demo-appkey that oneKeyLogin() later initialises with, so it has
        // to run first.
        StubServer.start();
        tracking();
        shareInstall();
        oneKeyLogin();
        lockScreenNews();
        hry();
    }

    private String reportRegister() {
        // A one-element array so the anonymous listener can write to it. It is read straight after
        // the call, so it holds a result only if the listener fired synchronously; otherwise null
        // is printed.
        String[] result = new String[1];
        SdkManager.getInstance().reportRegister(new OnReportRegisterListener() {
            @Override
            public void onSuccess() {
                result[0] = "onSuccess";
            }

            @Override
            public void onError() {
                result[0] = "onError";
            }
        });
        return result[0];
    }

    private String getInstall(Runnable whileWaiting) throws Exception {
        String[] result = new String[1];
        SdkManager.getInstance().getInstall(params -> result[0] = params);
        // This runs after the callback is registered and before the wait, so the caller can feed
        // in the source the SDK is still waiting on.
        whileWaiting.run();
        await(() -> result[0] != null);
        return result[0];
    }

    private static String lastReceived(String path) {
        List<Map<String, String>> all = StubServer.received(path);
        // A copy, so removing "body" leaves the server's own record alone. With no requests the
        // result reads "0 received, last {}".
        Map<String, String> last = all.isEmpty() ? new HashMap<>() : new HashMap<>(all.get(all.size() - 1));
        last.remove("body");
        return all.size() + " received, last " + last;
    }

    private void shareInstall() throws Exception {
        // Called before any init, to show how reportRegister answers while the SDK is not set up.
        print("reportRegister before init", reportRegister());
        print("init without AppKey", SdkTestSupport.init(app));
        SdkTestSupport.manifestAppKey(app, "demo-appkey");
        print("isFirstLaunch before init", SdkManager.getInstance().isFirstLaunch());
        print("init with demo-appkey", SdkTestSupport.init(app));
        // The default is true, so a missing key also reads as first launch.
        print("isFirstLaunch after it (this launch)", SdkManager.getInstance().isFirstLaunch()
                + ", kept for the next launch: is_si_first=" + KeyValueStore.getBoolean(app, "is_si_first", true));

        // 2. install params: the web fingerprint (a share page saw this browser), then the clipboard, then the APK
        print("getInstall from the web fingerprint", getInstall(() -> {
            try {
                // The SDK shows its fingerprint page as a toast view, so it is picked up from the
                // latest toast. The cast needs that toast to exist first.
                await(() -> ShadowToast.getLatestToast() != null);
                GetWebGLInfo page = (GetWebGLInfo) ShadowToast.getLatestToast().getView();
                Map<String, String> visit = new HashMap<>();
                visit.put("appkey", "demo-appkey");
                visit.put("ip", "127.0.0.1");
                // The user agent comes from the page's own WebView settings, so the posted visit
                // describes the same browser the page reports.
                visit.put("ua", page.getSettings().getUserAgentString());
                visit.put("params", "{\"room\":\"web-1\"}");
                SdkTestSupport.postForm("https://config.sdk-host.example/signal/visit", visit);
                // The visit has already been posted at this point, so the server holds it by the
                // time the page reports its WebGL info.
                page.onWebInfo("{\"ip\":\"127.0.0.1\",\"context\":\"webgl\",\"renderer\":\"Mali-G78\"}");
            } catch (Exception e) {
                // Runnable cannot throw checked exceptions, so they are rethrown unchecked and
                // fail the run.
                throw new IllegalStateException(e);
            }
        }));
        // The timestamp is in seconds, for example 1700000000123 ms becomes "1700000000". NO_WRAP
        // keeps the Base64 string on one line inside the HTML attribute.
        String link = "{\"room\":\"clip-2\",\"shareInstallCode\":{\"appkey\":\"demo-appkey\",\"timestamp\":\""
                + System.currentTimeMillis() / 1000 + "\"}}";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newHtmlText("share", "打开",
                "<a value=\"" + Base64.encodeToString(link.getBytes("UTF-8"), Base64.NO_WRAP) + "\" class=\"si\">打开</a>"));
        // The clipboard now holds HTML whose <a class="si"> carries the Base64 link in its value
        // attribute.
        print("getInstall from the clipboard", getInstall(() -> { }));
        File apk = new File(app.getCacheDir(), "host.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The zip comment is JSON whose shareInstallCode is itself a JSON string. After Java
            // unescaping it reads "{\"room\":\"apk-3\"}".
            zip.setComment("{\"channel\":\"huawei\",\"shareInstallCode\":\"{\\\"room\\\":\\\"apk-3\\\"}\"}");
        }
        // Points the app's APK path at this zip, so the SDK reads its comment from here.
        app.getApplicationInfo().sourceDir = apk.getPath();
        print("getInstall from the APK channel block", getInstall(() -> { }));
        // Waits for three device-info reports, as many as the getInstall calls above.
        await(() -> StubServer.received("/shareinstall_log/si").size() >= 3);
        print("device-info reports", lastReceived("/shareinstall_log/si"));

        String[] wakeUp = new String[1];
        SdkManager.getInstance().getWakeUp(new Intent(Intent.ACTION_VIEW,
                Uri.parse("demo://open/" + Codec.encode("{\"room\":\"wake-4\"}"))), params -> wakeUp[0] = params);
        // Read right after the call, so a value appears only when the callback ran synchronously.
        print("getWakeUp", wakeUp[0]);
        SdkManager.getInstance().getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open/ab")), params -> wakeUp[0] = params);
        // Quoted so that an empty result is still visible in the output.
        print("getWakeUp with a short path", "\"" + wakeUp[0] + "\"");

        print("reportRegister", reportRegister());
        print("submitParams", SdkManager.getInstance().submitParams("v1", "v2", "v3", "v4", "v5", "v6", "v7"));

        // setup() followed by pause() takes the activity through resume and then pause.
        // Page-timing reports are awaited below together with the custom params.
        Robolectric.buildActivity(Activity.class).setup().pause();
        await(() -> !StubServer.received("/app_logs_act/activity").isEmpty()
                && !StubServer.received("/sdkinfoscollection/startover").isEmpty());
        print("register reports", lastReceived("/app_log/register"));
        print("custom params", lastReceived("/sdkinfoscollection/startover"));
        print("install reports", lastReceived("/app_log/install"));
        print("active reports", lastReceived("/app_log/active"));
        print("page-timing reports", lastReceived("/app_logs_act/activity"));
        // "" is printed when no task config has been stored.
        print("task config kept today", TaskDataStore.getString(app, "sp_task_string", "")
                + " (fetched " + StubServer.received("/hike/excepush").size() + " time)");

        new TaskReporter().reportTask(app, "demo-appkey", "show", "g1", "c1", "notice", "n1");
        PushNoticeReporter.reportPushNotice(app, "1", "https://stats.example/task/n1", "1700000000", "g1", "n1", "click", "2");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "notify" channel is only looked up when a builder came back.
        print("createNotificationBuilder", NotificationBuilders.createNotificationBuilder(app, manager) != null
                ? "a builder on channel " + manager.getNotificationChannel("notify").getId() : "none");
        await(() -> !StubServer.received("/shareinstall_log/task").isEmpty()
                && !StubServer.received("/shareinstall_log/noticeup").isEmpty());
        print("task reports", lastReceived("/shareinstall_log/task"));
        print("push notice reports", lastReceived("/shareinstall_log/noticeup"));

        List<String> heard = new ArrayList<>();
        CloudConfigRegister.OnCloudConfigListener listener = new CloudConfigRegister.OnCloudConfigListener() {
            @Override
            public void onGetConfigSuccess() {
                heard.add("onGetConfigSuccess");
            }

            @Override
            public void onSuccess() {
                heard.add("onSuccess");
            }

            @Override
            public void onError() {
                heard.add("onError");
            }
        };
        CloudConfigRegister.getInstance().registerCloudConfigListener(listener);
        print("cloud-config listener heard", heard);
        // After unregistering, notifySuccess() must not add anything to heard, so the two prints
        // should match.
        CloudConfigRegister.getInstance().unRegisterCloudConfigListener(listener);
        CloudConfigRegister.getInstance().notifySuccess();
        print("after unregistering it, it has heard no more", heard);
    }

    private void tracking() throws Exception {
        // Posted on the main looper, which await() drives, so messages arrive while heard() waits.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking init", "handler heard " + heard(1));
        print("tracking server holds", StubServer.received("/apk/reg.php"));
        // A second init with no reset. It prints the stored launch flag ("0" if absent) and
        // whether the registration count grew.
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking second init", "launch flag " + app.getSharedPreferences("tracking", 0)
                .getString("launch", "0") + ", registrations " + StubServer.received("/apk/reg.php").size());
        // After reset the next init is treated as new again and must produce one more handler
        // message, the second in total.
        Tracking.reset(app);
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking after reset", "handler heard " + heard(2) + ", registrations "
                + StubServer.received("/apk/reg.php").size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored once the offline case is done; the later jobs need
        // it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking without network", "handler heard " + heard(3));
        shadowOf(cm).setActiveNetworkInfo(network);

        // With a null handler in testing mode, the outcome is read from the latest toast.
        Tracking.init(app, null, true, "user-42", "appstore", "hry");
        print("tracking testing mode, no handler", "toast: " + ShadowToast.getTextOfLatestToast());
    }

    private final List<String> login = new ArrayList<>();
    /**
     * Shared by every login below. doLogin() clears it before each run.
     */
    private final AvoidPwdLoginListener loginListener = new AvoidPwdLoginListener() {
        @Override
        public void onGetLoginTokenFaild(String operator, String code, String msg) {
            login.add("onGetLoginTokenFaild(" + operator + ", " + code + ", " + msg + ")");
        }

        @Override
        public void onGetLoginTokenSuccess(String operator, String number, String token) {
            login.add("onGetLoginTokenSuccess(" + operator + ", " + number + ", " + token + ")");
        }

        @Override
        public void onOtherWayLogin() {
            login.add("onOtherWayLogin");
        }
    };

    /** The phone's SIM, as the device reports it (MCC+MNC). */
    private void sim(String operator) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's TelephonyManager reports this MCC+MNC string from now on; the line number
        // is fixed.
        shadowOf(tm).setSimOperator(operator);
        shadowOf(tm).setLine1Number("18612345678");
    }

    private List<String> doLogin() {
        login.clear();
        AutoLoginManager.getInstance().doAvoidPwdLogin(new Activity(), loginListener);
        return login;
    }

    /** The Unicom SDK page the login opened, with its privacy box as given. */
    private UnicomLoginAuthActivity unicomPage(boolean ticked) {
        // doLogin() only starts the Unicom page. It is picked up from the started intents and
        // built here, and the privacy box is set after setup().
        doLogin();
        UnicomLoginAuthActivity page = Robolectric.buildActivity(UnicomLoginAuthActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        CheckBox box = page.findViewById(R.id.unicom_auth_privacy_checkbox);
        box.setChecked(ticked);
        return page;
    }

    private void oneKeyLogin() throws Exception {
        sim("46001");
        UnicomAuthThemeConfigModel unicom = new UnicomAuthThemeConfigModel();
        unicom.setNavText("联通一键登录");
        // In this 17-character text, 5 is the index of 《 and 17 is the end, so the pair passed
        // below encloses the bracketed terms title.
        unicom.setPrivacyTextView("登录即同意《中国联通认证服务条款》", 12, 0xFF666666, 0xFF0085D0);
        unicom.setBasePrivacy(5, 17);
        List<String> init = new ArrayList<>();
        AutoLoginManager.getInstance().initAvoidPwd(app, new CmccAuthThemeConfigModel(), new AuthViewConfig(), unicom,
                new AvoidPwdLoginInitListener() {
                    @Override
                    public void onInitError(String msg) {
                        init.add("onInitError: " + msg);
                    }

                    @Override
                    public void onInitSuccess() {
                        init.add("onInitSuccess");
                    }
                });
        // Init answers asynchronously, so this waits for either callback.
        await(() -> !init.isEmpty());
        print("initAvoidPwd with demo-appkey", init);

        List<String> number = new ArrayList<>();
        AutoLoginManager.getInstance().preAvoidPwdLogin(new PreGetNumberListener() {
            @Override
            public void onPreGetNumberError(String msg) {
                number.add("onPreGetNumberError: " + msg);
            }

            @Override
            public void onPreGetNumberSuccess(String mobile) {
                number.add("onPreGetNumberSuccess: " + mobile);
            }
        });
        // number is read without waiting, so it is empty if the callback has not fired yet.
        print("preAvoidPwdLogin (Unicom SIM)", number + ", isPreGetNumberSuccess " + AutoLoginManager.getInstance().isPreGetNumberSuccess());
        AutoLoginManager.getInstance().cancelPreAvoidPwdLogin();

        sim("46000");
        print("doAvoidPwdLogin, China Mobile SIM", doLogin());
        sim("46003");
        print("doAvoidPwdLogin, China Telecom SIM", doLogin());
        sim("46001");
        UnicomLoginAuthActivity page = unicomPage(true);
        print("China Unicom SIM: the SDK's page", ((TextView) page.findViewById(R.id.unicom_nav_text)).getText()
                + " " + ((TextView) page.findViewById(R.id.unicom_mobile_text)).getText());
        page.findViewById(R.id.unicom_btn_login).performClick();
        print("login with the privacy box ticked", login);
        page.finish();

        page = unicomPage(false);
        TextView terms = page.findViewById(R.id.unicom_auth_privacy_text);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        print("the terms link opens UnicomWebActivity", shadowOf(app).getNextStartedActivity().getStringExtra("extra_unicom_url"));
        page.findViewById(R.id.unicom_btn_login).performClick();
        // With the box unticked, the login button opens a dialog instead of logging in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("unticked: PrivacyDialog", ((TextView) dialog.findViewById(R.id.text_privacy)).getText());
        dialog.findViewById(R.id.btn_login).performClick();
        print("login from the dialog", login);
        page.finish();

        page = unicomPage(true);
        page.findViewById(R.id.unicom_text_other).performClick();
        // The other-way result arrives asynchronously, so this waits for it.
        await(() -> !login.isEmpty());
        print("other way", login);
        page.finish();
        page = unicomPage(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        print("back", login);

        AutoLoginManager.getInstance().getAvoidPwdLoginStatus((initialized, ready, operator) ->
                print("getAvoidPwdLoginStatus", "initialized " + initialized + ", number ready " + ready + ", operator " + operator));
        AutoLoginManager.getInstance().closeOperatorActivity();
        print("closeOperatorActivity: the open page is finishing", page.isFinishing());
        await(() -> StubServer.received("/log/dot").size() > 10);
        print("dot reports", lastReceived("/log/dot"));
    }

    /** The host's news list screen, as NewsPresenter sees it. */
    private final List<String> feed = new ArrayList<>();
    /**
     * Replaced on every load. firstPage keeps the list from the first refresh(true) for the clicks
     * below.
     */
    private List<News> shown = new ArrayList<>();
    private final LockScreenNewsView newsView = new LockScreenNewsView() {
        @Override
        public void onNewsLoaded(ArrayList<News> newsList, boolean isFirstRefresh, boolean isRefresh) {
            shown = newsList;
            List<String> items = new ArrayList<>();
            for (int i = 0; i < newsList.size(); i++) {
                News news = newsList.get(i);
                // Each entry reads like "3 [ad 2] topic" for an ad and "3 topic" for news.
                items.add(i + (news.getAds() == null ? " " : " [ad " + news.getAds().getmType() + "] ") + news.getTopic());
            }
            feed.add("onNewsLoaded(" + items + ")");
        }

        @Override
        public void onLoadFailed(boolean isFirstRefresh, boolean isRefresh) {
            feed.add("onLoadFailed");
        }
    };

    private List<String> refresh(NewsPresenter presenter, boolean isRefresh) throws InterruptedException {
        // Cleared first, so the wait below ends on this refresh's result and not an earlier one.
        feed.clear();
        presenter.refresh(isRefresh);
        await(() -> !feed.isEmpty());
        return feed;
    }

    private static News adOfType(List<News> list, String mType) {
        for (News news : list) {
            if (news.getAds() != null && mType.equals(news.getAds().getmType())) {
                return news;
            }
        }
        // Fails loudly, so a missing ad type does not go on to a null click.
        throw new IllegalStateException("no ad of type " + mType);
    }

    private static long reports(String event) {
        return StubServer.received("/export/report").stream().filter(r -> event.equals(r.get("event"))).count();
    }

    private void lockScreenNews() throws Exception {
        // Taken before preload and checked again later without being re-fetched, so this must be
        // the server's live list.
        List<Map<String, String>> asked = StubServer.received("/export/VSqqAf.api");
        AdPool.getInstance().preload(app);
        // The pass-back moves from "offset:5" after preload to "offset:8" once the refill below
        // has landed.
        await(() -> AdPool.getInstance().getPassBack().equals("offset:5"));
        print("AdPool.preload asked for", asked.get(0).get("mCount") + " ads (the video one is dropped)");
        List<String> fetched = new ArrayList<>();
        AdPool.getInstance().fetchAds(app, 2, list -> {
            for (Ads ad : list) {
                fetched.add(ad.getTitle());
            }
        });
        print("fetchAds(2) from the pool", fetched);
        await(() -> asked.size() > 1);
        print("then the pool asks for", asked.get(1).get("mCount") + " more");
        await(() -> AdPool.getInstance().getPassBack().equals("offset:8"));

        NewsPresenter presenter = new NewsPresenter(app, newsView);
        print("refresh(true)", refresh(presenter, true));
        List<News> firstPage = shown;
        print("refresh(false)", refresh(presenter, false));
        print("refresh(true) again", refresh(presenter, true));
        print("refresh(false) past the last news", refresh(presenter, false));
        await(() -> reports("show") >= 8);
        print("ad show reports", lastReceived("/export/report"));

        presenter.onNewsClick(firstPage.get(0));
        Intent detail = shadowOf(app).getNextStartedActivity();
        print("onNewsClick(news)", detail.getComponent().getShortClassName() + " url=" + detail.getStringExtra("url"));
        Activity detailPage = Robolectric.buildActivity(LockScreenNewsDetailActivity.class, detail).setup().get();
        WebView detailWeb = (WebView) ((ViewGroup) detailPage.findViewById(android.R.id.content)).getChildAt(0);
        print("the detail page's WebView loaded", shadowOf(detailWeb).getLastLoadedUrl());
        Intent deal = new Intent(Intent.ACTION_VIEW, Uri.parse("demotravel://deal/42"));
        ResolveInfo travelApp = new ResolveInfo();
        travelApp.activityInfo = new ActivityInfo();
        travelApp.activityInfo.packageName = "com.example.travel";
        travelApp.activityInfo.name = "com.example.travel.DealActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(deal, travelApp);
        presenter.onNewsClick(adOfType(firstPage, "2"));
        print("onNewsClick(ad mType 2)", shadowOf(app).getNextStartedActivity());
        presenter.onNewsClick(adOfType(firstPage, "1"));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        print("onNewsClick(ad mType 1): DownloadManager requests", shadowOf(dm).getRequestCount() + ", toast " + ShadowToast.getTextOfLatestToast());
        // Takes the queued download's id and broadcasts its completion, which is what the endDown
        // report waits for.
        Cursor downloads = dm.query(new DownloadManager.Query());
        downloads.moveToFirst();
        long id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        await(() -> reports("endDown") == 1 && reports("startDown") == 1);
        print("click, start-download, end-download reports", reports("click") + ", " + reports("startDown") + ", " + reports("endDown"));
        presenter.openDetailPage("");
        print("openDetailPage(\"\") starts", shadowOf(app).getNextStartedActivity());

    }

    private static String describe(View item) {
        // The colour is masked to 24 bits, so 0xFFE53935 prints as "#E53935".
        return ((TextView) item.findViewById(com.talvonex.hry.R.id.tv_time)).getText() + " "
                + ((TextView) item.findViewById(com.talvonex.hry.R.id.tv_describe)).getText()
                + String.format(" #%06X", ((TextView) item.findViewById(com.talvonex.hry.R.id.tv_describe)).getCurrentTextColor() & 0xFFFFFF)
                + (item.findViewById(com.talvonex.hry.R.id.iv_share).getVisibility() == View.VISIBLE ? " [share]" : "");
    }

    /** The host activity showing the tutorial screen for category id. */
    private RecyclerView tutorials(Activity host, String id) {
        BeginnerTutorialClassFragment fragment = new BeginnerTutorialClassFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        // commitNow(), so the fragment's views exist before findViewById below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.findViewById(com.talvonex.hry.R.id.rv_tutorial);
    }

    private void hry() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = tutorials(host, "1");
        await(() -> list.getChildCount() > 0);
        List<String> page1 = new ArrayList<>();
        // At most the first 10 rows count as page one.
        for (int i = 0; i < list.getChildCount() && i < 10; i++) {
            page1.add(describe(list.getChildAt(i)));
        }
        print("tutorials, page 1", page1);
        // 13 children are 10 first-page rows, 2 appended rows at indices 10 and 11, and the footer
        // TextView at 12.
        await(() -> list.getChildCount() == 13 && ((TextView) list.getChildAt(12)).getText().toString().equals("没有更多数据"));
        List<String> more = new ArrayList<>();
        for (int i = 10; i < list.getChildCount() - 1; i++) {
            more.add(describe(list.getChildAt(i)));
        }
        print("load-more appended", more + ", then the footer says " + ((TextView) list.getChildAt(12)).getText()
                + "; pages asked " + StubServer.received("/api/tutorial").stream().map(r -> r.get("p")).collect(Collectors.toList()));
        list.getChildAt(0).findViewById(com.talvonex.hry.R.id.ll_tutorial).performClick();
        print("item click opens", shadowOf(host).getNextStartedActivity().getDataString());
        list.getChildAt(0).findViewById(com.talvonex.hry.R.id.iv_share).performClick();
        print("share icon: popup shown, window alpha", host.getWindow().getAttributes().alpha);
        // The share popup is the last view added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(com.talvonex.hry.R.id.ll_share_qq).performClick();
        Intent shared = shadowOf(host).getNextStartedActivity();
        print("QQ button shares", shared.getPackage() + ": " + shared.getStringExtra(Intent.EXTRA_SUBJECT) + " | "
                + shared.getStringExtra(Intent.EXTRA_TEXT));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView empty = tutorials(other, "9");
        await(() -> empty.getChildCount() == 1);
        print("a category with no tutorials shows", ((TextView) empty.getChildAt(0).findViewById(com.talvonex.hry.R.id.tv_str)).getText());

        List<String> paid = new ArrayList<>();
        PayUtil payUtil = new PayUtil(host, new PayUtil.OnPayBackListener() {
            @Override
            public void paySuccess(String flag, String orderId) {
                paid.add("paySuccess(" + flag + ", " + orderId + ")");
            }

            @Override
            public void payFail(String flag) {
                paid.add("payFail(" + flag + ")");
            }
        });
        for (String type : new String[]{"yue", "qkb", "zfb"}) {
            paid.clear();
            payUtil.payNow(order(type), type, "https://api.hry.example/api/pay", false);
            await(() -> !paid.isEmpty());
            print("payNow " + type, paid);
        }
        paid.clear();
        payUtil.payNow(order("yue"), "yue", "https://api.hry.example/api/pay", true);
        // ProgressDialog extends AlertDialog, so this waits until the latest dialog is the confirm
        // dialog and not the progress one.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        print("payNow yue, isShow true: dialog", shadowOf(confirm).getTitle() + " / " + shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !paid.isEmpty());
        print("after 确认", paid);
        // commit() writes synchronously, so the WeChat app id is stored before payNow reads it.
        app.getSharedPreferences("hry", Context.MODE_PRIVATE).edit().putString("WeChatAppID", "wx0000000000hry").commit();
        payUtil.payNow(order("wx"), "wx", "https://api.hry.example/api/pay", false);
        // peek leaves the intent in place, so the get below still returns it.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(host).getNextStartedActivity();
        print("payNow wx: request handed to WeChat", wechat.getPackage() + " " + wechat.getExtras());

        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        CopyUtil.CopyString(host, "HRY-INVITE-8", "invite");
        print("CopyString puts on the clipboard", clipboard.getPrimaryClip().getItemAt(0).getText());
        CopyUtil.CleanString(host);
        // Quoted so that an empty clip shows up in the output.
        print("CleanString leaves", "\"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"");
        ProgressBar bar = new ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal);
        NativeProgressBarUtil.setProgressBar(bar, 6f, 0xFFEEEEEE, 0xFFE53935, true, 40);
        print("setProgressBar", bar.getProgressDrawable().getClass().getSimpleName() + " with "
                + ((LayerDrawable) bar.getProgressDrawable()).getNumberOfLayers() + " layers, progress " + bar.getProgress() + "/" + bar.getMax());
        NativeProgressBarUtil.setProgress(host, bar, 6f, 0xFFEEEEEE, 0xFFE53935, 200, 50);
        print("setProgress", bar.getProgressDrawable().getClass().getSimpleName() + ", progress " + bar.getProgress() + "/" + bar.getMax());
    }

    private static Map<String, String> order(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", type);
        // The amount is a string, "9.90", not a number.
        params.put("amount", "9.90");
        return params;
    }
}
