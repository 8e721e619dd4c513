package com.sh.sdk.shareinstall;

import static com.sh.sdk.shareinstall.SdkTestSupport.APP_KEY;
import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static com.sh.sdk.shareinstall.SdkTestSupport.init;
import static com.sh.sdk.shareinstall.SdkTestSupport.newProcess;
import static com.sh.sdk.shareinstall.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.http.HttpCallback;
import com.sh.sdk.shareinstall.business.http.HttpApi;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.support.ModelConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Each test starts with newProcess, which clears the SDK's singletons and picks a new device id,
 * so one test's reports never count in another.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void initLoadsConfigAndSendsInstallActiveAndPageReports() throws Exception {
        // isFirstLaunch is already true on a new device before init runs.
        Application app = newProcess(APP_KEY);
        assertTrue(SdkManager.getInstance().isFirstLaunch());
        assertEquals("onSuccess", init(app));
        // The install and active reports arrive off the test thread; await keeps idling the main
        // looper until both are in, for up to ten seconds.
        await(() -> received("/app_log/active").size() == 1 && received("/app_log/install").size() == 1);
        Map<String, String> install = received("/app_log/install").get(0);
        assertEquals(APP_KEY, install.get("appkey"));
        assertEquals(1, received("/app_log/active").size());

        // Pausing an activity is what brings the page report, and that report names the activity's
        // class.
        Robolectric.buildActivity(Activity.class).setup().pause();
        await(() -> !received("/app_logs_act/activity").isEmpty());
        assertTrue(received("/app_logs_act/activity").get(0).get("pages").contains("android.app.Activity"));

        // the next start of the app: not the first launch, no second install report
        SdkTestSupport.restart(APP_KEY);
        // restart keeps the device id and its stored data, so this init counts as a second launch.
        assertEquals("onSuccess", init(app));
        assertFalse(SdkManager.getInstance().isFirstLaunch());
        // An active report goes out on every launch, while the install report stays at one.
        await(() -> received("/app_log/active").size() == 2);
        assertEquals(1, received("/app_log/install").size());
    }

    @Test
    public void initWithoutAppKeyOrWithARefusedOneFails() throws Exception {
        // Null leaves the manifest with no AppKey meta-data at all.
        Application app = newProcess(null);
        assertEquals("请在AndroidManifest.xml中配置ShareInstall提供的AppKey", init(app));
        // The server refuses this key, so init never completes and the first-launch flag stays
        // set.
        app = newProcess("unknown-key");
        assertEquals("云控参数获取失败", init(app));
        assertTrue(SdkManager.getInstance().isFirstLaunch());

        // the SDK's other calls answer the refusal too
        assertEquals("error", reportRegister());
    }

    /** SdkManager.reportRegister; "success" or "error". */
    private static String reportRegister() throws InterruptedException {
        // One-element array, so the anonymous listener can hand its answer back out.
        String[] result = new String[1];
        SdkManager.getInstance().reportRegister(new OnReportRegisterListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onError() {
                result[0] = "error";
            }
        });
        // If neither callback fires within the wait, this returns null.
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void initWithoutNetworkFails() throws Exception {
        Application app = newProcess(APP_KEY);
        // With no active network, init fails with the same message as a refused key.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("云控参数获取失败", init(app));
    }

    @Test
    public void reportRegisterSendsOneRegisterReportAfterInit() throws Exception {
        Application app = newProcess(APP_KEY);
        // Before init, reportRegister always answers error.
        assertEquals("error", reportRegister());

        init(app);
        assertEquals("success", reportRegister());
        // A second call after a success sends no second register report; the count below proves
        // it.
        reportRegister();
        await(() -> !received("/app_log/register").isEmpty());
        assertEquals(1, received("/app_log/register").size());
    }

    /** Another SDK module in the same host app, of a newer version than this one. */
    public static class NewerModule {
        /**
         * One verCode above this module, at the same priority and not main; with it present, this
         * SDK's statistics core must stay off.
         */
        public static int verCode = ModelConfig.verCode + 1;
        public static int priority = ModelConfig.priority;
        public static boolean isMain = false;
    }

    @Test
    public void aNewerModuleInTheAppKeepsTheStatisticsCoreOff() throws Exception {
        Application app = newProcess(APP_KEY);
        // The descriptor goes into a zip laid out like an APK's assets, so that addAssetPath can
        // load it.
        File module = new File(app.getCacheDir(), "module.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(module))) {
            // "pn" names this SDK's package and "fcn" names NewerModule, whose static fields give
            // the other module's version.
            zip.putNextEntry(new ZipEntry("assets/com/my/sdk/protocol/com.sh.sdk.newer"));
            zip.write(("<module><control name=\"pn\" code=\"com.sh.sdk.shareinstall\"/>"
                    + "<control name=\"fcn\" code=\"" + NewerModule.class.getName() + "\"/></module>").getBytes());
        }
        // the host app's assets now hold both modules' descriptors
        AssetManager assets = app.getAssets();
        // The original asset list is kept so that finally can put it back; otherwise the extra
        // module would reach later tests in the same sandbox.
        ApkAssets[] own = assets.getApkAssets();
        assets.addAssetPath(module.getPath());
        try {
            assertEquals("onSuccess", init(app));
            // Init still succeeds; only submitParams is refused.
            assertFalse(SdkManager.getInstance().submitParams("a", "b", "c", "d", "e", "f", "g"));
        } finally {
            assets.setApkAssets(own, true);
        }
    }

    @Test
    public void submitParamsSendsTheSevenValues() throws Exception {
        Application app = newProcess(APP_KEY);
        // Before init, submitParams returns false.
        assertFalse(SdkManager.getInstance().submitParams("a", "b", "c", "d", "e", "f", "g"));
        init(app);
        assertTrue(SdkManager.getInstance().submitParams("a", "b", "c", "d", "e", "f", "g"));
        // The seven values go out in order as param1 through param7.
        await(() -> !received("/sdkinfoscollection/startover").isEmpty());
        Map<String, String> sent = received("/sdkinfoscollection/startover").get(0);
        assertEquals("a", sent.get("param1"));
        assertEquals("g", sent.get("param7"));
    }

    @Test
    public void aGetSendsItsParamsAsTheyAre() throws Exception {
        init(newProcess(APP_KEY));
        Map<String, String> params = new TreeMap<>();
        // Space, '&', '=' and a non-ASCII character must come back unchanged, so the query has to
        // be encoded and decoded as a round trip.
        params.put("q", "a b&c=d 中");
        String[] answer = new String[1];
        HttpApi.get("https://stats.example/log/dot", params, new HttpCallback.StringCallback() {
            @Override
            public void onError(int statusCode, String msg) {
                answer[0] = "error";
            }

            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        });
        // Either callback ends the wait; the test checks only what the server received.
        await(() -> answer[0] != null);
        // Read without the device filter; the last entry at this path is taken as this test's
        // request.
        List<Map<String, String>> sent = StubServer.received("/log/dot");
        assertEquals("a b&c=d 中", sent.get(sent.size() - 1).get("q"));
    }
}
