package com.sh.sdk.shareinstall;

import static com.sh.sdk.shareinstall.SdkTestSupport.APP_KEY;
import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static com.sh.sdk.shareinstall.SdkTestSupport.getInstall;
import static com.sh.sdk.shareinstall.SdkTestSupport.init;
import static com.sh.sdk.shareinstall.SdkTestSupport.newProcess;
import static com.sh.sdk.shareinstall.SdkTestSupport.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.business.helper.GetWebGLInfo;
import com.sh.sdk.shareinstall.business.util.Codec;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallParamsTest {

    /**
     * Writes the channel JSON as the zip comment of a stub APK and points sourceDir at it.
     */
    private static void apkWithChannelBlock(Application app, String block) throws Exception {
        File apk = new File(app.getCacheDir(), "host.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment(block);
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    /**
     * The share link is HTML whose value attribute holds Base64 JSON. The timestamp is in seconds.
     */
    private static void shareLinkOnClipboard(Application app, String appKey, long timestampSeconds) {
        String json = "{\"room\":\"7\",\"shareInstallCode\":{\"appkey\":\"" + appKey + "\",\"timestamp\":\"" + timestampSeconds + "\"}}";
        String html = "<a value=\"" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP) + "\" class=\"si\">打开</a>";
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newHtmlText("share", "打开", html));
    }

    @Test
    public void installParamsFromTheApkChannelBlockComeFirst() throws Exception {
        Application app = newProcess(APP_KEY);
        // shareInstallCode is a JSON string nested inside the block's JSON, so it comes out as
        // {"room":"42"}.
        apkWithChannelBlock(app, "{\"channel\":\"huawei\",\"shareInstallCode\":\"{\\\"room\\\":\\\"42\\\"}\"}");
        // A fresh clipboard link is also present. The APK block still wins, and the report marks
        // it "apk".
        shareLinkOnClipboard(app, APP_KEY, System.currentTimeMillis() / 1000);
        init(app);
        assertEquals("{\"room\":\"42\"}", getInstall());
        await(() -> !received("/shareinstall_log/si").isEmpty());
        Map<String, String> report = received("/shareinstall_log/si").get(0);
        assertEquals("apk", report.get("cpp"));
        assertEquals("{\"room\":\"42\"}", report.get("cp"));
    }

    @Test
    public void installParamsFromTheShareLinkOnTheClipboard() throws Exception {
        Application app = newProcess(APP_KEY);
        shareLinkOnClipboard(app, APP_KEY, System.currentTimeMillis() / 1000);
        init(app);
        assertEquals("{\"room\":\"7\"}", getInstall());
        await(() -> !received("/shareinstall_log/si").isEmpty());
        assertEquals("clipboard", received("/shareinstall_log/si").get(0).get("cpp"));
    }

    @Test
    public void installParamsFromTheWebFingerprint() throws Exception {
        // With no APK block and no clipboard link, the SDK loads a fingerprint page. The test gets
        // the page as the toast's view.
        Application app = newProcess(APP_KEY);
        init(app);
        String[] result = new String[1];
        SdkManager.getInstance().getInstall(params -> result[0] = params);
        await(() -> ShadowToast.getLatestToast() != null);
        GetWebGLInfo page = (GetWebGLInfo) ShadowToast.getLatestToast().getView();
        assertEquals("https://config.sdk-host.example/signal/webinfo", shadowOf((WebView) page).getLastLoadedUrl());

        // the share page saw this browser before the app was installed
        String room = "web-" + System.nanoTime();
        // The stub matches this visit to the app by ip and user agent, so the user agent must be
        // the page's own.
        Map<String, String> visit = new HashMap<>();
        visit.put("appkey", APP_KEY);
        visit.put("ip", "127.0.0.1");
        visit.put("ua", page.getSettings().getUserAgentString());
        visit.put("params", "{\"room\":\"" + room + "\"}");
        SdkTestSupport.postForm("https://config.sdk-host.example/signal/visit", visit);

        // the page's script reports back, as the browser engine would run it
        page.onWebInfo("{\"ip\":\"127.0.0.1\",\"context\":\"webgl\",\"renderer\":\"Mali-G78\"}");
        await(() -> result[0] != null);
        assertEquals("{\"room\":\"" + room + "\"}", result[0]);
    }

    @Test
    public void aRefusedAppKeyGivesEmptyInstallParams() throws Exception {
        // A key the server refuses gives "" right after init.
        Application app = newProcess("unknown-key");
        init(app);
        assertEquals("", getInstall());
    }

    @Test
    public void staleClipboardParamsAreIgnoredAndAFailedPageGivesNone() throws Exception {
        Application app = newProcess(APP_KEY);
        // The link is 3 × 60 × 60 = 10800 s old and is ignored, so the SDK falls back to the page.
        shareLinkOnClipboard(app, APP_KEY, System.currentTimeMillis() / 1000 - 3 * 60 * 60);
        init(app);
        String[] result = new String[1];
        SdkManager.getInstance().getInstall(params -> result[0] = params);
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull(result[0]);
        WebView page = (WebView) ShadowToast.getLatestToast().getView();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. A failed page ends with "", not null.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "");
        assertEquals("", result[0]);
    }

    @Test
    public void wakeUpDecodesTheLinkPath() throws Exception {
        Application app = newProcess(APP_KEY);
        init(app);
        String[] result = new String[1];
        // The deep-link path after the host decodes back to the params. An empty path gives "".
        String path = Codec.encode("{\"room\":\"9\",\"from\":\"分享\"}");
        SdkManager.getInstance().getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open/" + path)),
                params -> result[0] = params);
        assertEquals("{\"room\":\"9\",\"from\":\"分享\"}", result[0]);

        SdkManager.getInstance().getWakeUp(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://open/")),
                params -> result[0] = params);
        assertEquals("", result[0]);
    }
}
