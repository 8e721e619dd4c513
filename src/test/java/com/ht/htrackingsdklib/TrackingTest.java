package com.ht.htrackingsdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> messages = new ArrayList<>();
    /**
     * Records each msg.what so tests can assert the order of results.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /**
     * Only requests for this user id count, whatever else the stub server has received.
     */
    private List<Map<String, String>> registrations(String uid) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : StubServer.received("/apk/reg.php")) {
            if (uid.equals(r.get("uid"))) {
                found.add(r);
            }
        }
        return found;
    }

    private void awaitMessages(int count) throws InterruptedException {
        // Polls for up to 100 × 50 ms = 5 s. It idles the main looper so posted messages reach the
        // handler. On timeout it returns quietly and the assertions fail.
        for (int i = 0; i < 100 && messages.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registersFirstLaunchOnceUntilReset() throws Exception {
        // In testing mode the uid, channel and app name are sent with a "testing-" prefix.
        Tracking.init(app, handler, true, "u1", "store", "demo");
        awaitMessages(1);
        assertEquals(List.of(1), messages);
        assertEquals("1", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", ""));
        Map<String, String> sent = registrations("testing-u1").get(0);
        assertEquals("testing-store", sent.get("channel"));
        assertEquals("testing-demo", sent.get("app_name"));
        assertEquals("https", sent.get("scheme"));

        // Without a reset, the second init sends nothing and posts nothing.
        Tracking.init(app, handler, true, "u1", "store", "demo");
        Tracking.reset(app);
        Tracking.init(app, handler, true, "u1", "store", "demo");
        // Only two messages ever arrive, so this waits the full 5 s. That wait is what shows there
        // is no third message.
        awaitMessages(3);
        assertEquals(List.of(1, 1), messages);
        assertEquals(2, registrations("testing-u1").size());
    }

    @Test
    public void releaseModeSendsPlainValuesAndTheApkChannel() throws Exception {
        // The channel is the part of the META-INF entry name after "mulchannel_", here
        // "huawei_01".
        File apk = new File(app.getCacheDir(), "host.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/mulchannel_huawei_01"));
            zip.closeEntry();
        }
        app.getApplicationInfo().sourceDir = apk.getPath();

        // Release mode sends the values unchanged, including the space and "é".
        Tracking.init(app, null, false, "u2 é", "store", "demo");
        // With no handler, the launch preference is the only sign that the request finished.
        for (int i = 0; i < 100 && !"1".equals(app.getSharedPreferences("tracking", 0).getString("launch", "0")); i++) {
            Thread.sleep(50);
        }
        Map<String, String> sent = registrations("u2 é").get(0);
        assertEquals("huawei_01", sent.get("res"));
        assertEquals("store", sent.get("channel"));
    }

    @Test
    public void withoutNetworkTellsTheHandler3AndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, the handler gets 3 at once and nothing is registered.
        Tracking.init(app, handler, true, "u3", "store", "demo");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(3), messages);
        assertTrue(registrations("testing-u3").isEmpty());
    }

    @Test
    public void releaseModeWithoutNetworkReturnsQuietly() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Checked without waiting, so the offline release path returns before any work.
        Tracking.init(app, null, false, "u5", "store", "demo");
        assertEquals("0", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", "0"));
        assertTrue(registrations("u5").isEmpty());
    }

    @Test
    public void testingModeWithoutHandlerOnlyWarns() throws Exception {
        // Testing mode requires a handler. Without one it only shows a toast.
        Tracking.init(app, null, true, "u4", "store", "demo");
        assertEquals("Error:测试模式Handler不能为空/null", ShadowToast.getTextOfLatestToast());
        assertEquals("0", app.getSharedPreferences("tracking", Context.MODE_PRIVATE).getString("launch", "0"));
        assertTrue(registrations("testing-u4").isEmpty());
    }
}
