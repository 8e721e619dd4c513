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
import android.net.ConnectivityManager;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    @Test
    public void initLoadsConfigAndSendsInstallActiveAndPageReports() throws Exception {
        Application app = newProcess(APP_KEY);
        assertTrue(SdkManager.getInstance().isFirstLaunch());
        assertEquals("onSuccess", init(app));
        await(() -> received("/app_log/active").size() == 1 && received("/app_log/install").size() == 1);
        Map<String, String> install = received("/app_log/install").get(0);
        assertEquals(APP_KEY, install.get("appkey"));
        assertEquals(1, received("/app_log/active").size());

        Robolectric.buildActivity(Activity.class).setup().pause();
        await(() -> !received("/app_logs_act/activity").isEmpty());
        assertTrue(received("/app_logs_act/activity").get(0).get("pages").contains("android.app.Activity"));

        // the next start of the app: not the first launch, no second install report
        SdkTestSupport.restart(APP_KEY);
        assertEquals("onSuccess", init(app));
        assertFalse(SdkManager.getInstance().isFirstLaunch());
        await(() -> received("/app_log/active").size() == 2);
        assertEquals(1, received("/app_log/install").size());
    }

    @Test
    public void initWithoutAppKeyOrWithARefusedOneFails() throws Exception {
        Application app = newProcess(null);
        assertEquals("请在AndroidManifest.xml中配置ShareInstall提供的AppKey", init(app));
        app = newProcess("unknown-key");
        assertEquals("云控参数获取失败", init(app));
        assertTrue(SdkManager.getInstance().isFirstLaunch());

        // the SDK's other calls answer the refusal too
        String[] registered = new String[1];
        SdkManager.getInstance().reportRegister(new OnReportRegisterListener() {
            @Override
            public void onSuccess() {
                registered[0] = "success";
            }

            @Override
            public void onError() {
                registered[0] = "error";
            }
        });
        await(() -> registered[0] != null);
        assertEquals("error", registered[0]);
    }

    @Test
    public void initWithoutNetworkFails() throws Exception {
        Application app = newProcess(APP_KEY);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("云控参数获取失败", init(app));
    }

    @Test
    public void reportRegisterSendsOneRegisterReportAfterInit() throws Exception {
        Application app = newProcess(APP_KEY);
        String[] result = new String[1];
        OnReportRegisterListener listener = new OnReportRegisterListener() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onError() {
                result[0] = "error";
            }
        };
        SdkManager.getInstance().reportRegister(listener);
        assertEquals("error", result[0]);

        init(app);
        result[0] = null;
        SdkManager.getInstance().reportRegister(listener);
        assertEquals("success", result[0]);
        SdkManager.getInstance().reportRegister(listener);
        await(() -> !received("/app_log/register").isEmpty());
        assertEquals(1, received("/app_log/register").size());
    }

    @Test
    public void submitParamsSendsTheSevenValues() throws Exception {
        Application app = newProcess(APP_KEY);
        assertFalse(SdkManager.getInstance().submitParams("a", "b", "c", "d", "e", "f", "g"));
        init(app);
        assertTrue(SdkManager.getInstance().submitParams("a", "b", "c", "d", "e", "f", "g"));
        await(() -> !received("/sdkinfoscollection/startover").isEmpty());
        Map<String, String> sent = received("/sdkinfoscollection/startover").get(0);
        assertEquals("a", sent.get("param1"));
        assertEquals("g", sent.get("param7"));
    }
}
