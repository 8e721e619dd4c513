package com.sh.sdk.shareinstall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.sh.sdk.shareinstall.api.SdkManager;
import com.sh.sdk.shareinstall.autologin.business.AuthConfigHolder;
import com.sh.sdk.shareinstall.autologin.business.AutoLoginNotifier;
import com.sh.sdk.shareinstall.business.helper.StatisticsFetcher;
import com.sh.sdk.shareinstall.business.runtime.CloudConfigLoader;
import com.sh.sdk.shareinstall.business.runtime.ReceiverRegistrar;
import com.sh.sdk.shareinstall.business.runtime.RefreshScheduler;
import com.sh.sdk.shareinstall.business.util.KeyValueStore;
import com.sh.sdk.shareinstall.core.SdkCore;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.support.CloudConfigRegister;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A new process for the SDK in each test (its singletons live on in the Robolectric sandbox). */
public final class SdkTestSupport {
    /**
     * The key the server accepts; "unknown-key" and "hry-appkey" are the keys the tests expect it
     * to refuse.
     */
    public static final String APP_KEY = "demo-appkey";
    /**
     * The current test's device; received filters on it because the server keeps requests from
     * earlier tests.
     */
    private static String deviceId;

    private SdkTestSupport() {
    }

    /** A new device whose host app starts with this AppKey in its meta-data (none when null). */
    public static Application newProcess(String appKey) throws Exception {
        // restart resets the SDK first; a new ANDROID_ID then makes this a different device.
        Application app = restart(appKey);
        // Random, so no two tests share a device id.
        deviceId = "device-" + UUID.randomUUID();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return app;
    }

    /** The same device's app started again: its stored data stay. */
    public static Application restart(String appKey) throws Exception {
        StubServer.start();
        // Each singleton's instance field is nulled so the next getInstance builds it anew; if one
        // is left out, its state carries across tests.
        for (Class<?> c : new Class<?>[]{SdkManager.class, CloudConfigLoader.class, SdkCore.class, CloudConfigRegister.class,
                com.sh.sdk.shareinstall.autologin.AutoLoginManager.class, AuthConfigHolder.class, AutoLoginNotifier.class,
                com.sh.sdk.shareinstall.autologin.business.AutoLoginManager.class}) {
            field(c, "instance").set(null, null);
        }
        ((Map<?, ?>) field(KeyValueStore.class, "preferencesCache").get(null)).clear();
        // The preference cache is cleared so stored values are read again from storage. The
        // statistics state and both flags are reset so the scheduler and receivers start again.
        field(StatisticsFetcher.class, "state").set(null, 0);
        ((AtomicBoolean) field(RefreshScheduler.class, "started").get(RefreshScheduler.getInstance())).set(false);
        ((AtomicBoolean) field(ReceiverRegistrar.class, "registered").get(ReceiverRegistrar.getInstance())).set(false);
        // The same Application object comes back every time; only the SDK's state is reset.
        Application app = RuntimeEnvironment.getApplication();
        manifestAppKey(app, appKey);
        return app;
    }

    /** The host's AndroidManifest meta-data com.shareinstall.APP_KEY (none when null). */
    public static void manifestAppKey(Application app, String appKey) {
        Bundle meta = new Bundle();
        if (appKey != null) {
            meta.putString("com.shareinstall.APP_KEY", appKey);
        }
        // This replaces the whole meta-data bundle, so a null key also removes a key set earlier.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // The fields are private, so setAccessible is needed before get or set.
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds. The loop returns without failing when time
        // runs out, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs the tasks posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests from this test's device that the stand-in received at the path. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        // A copy, so that requests arriving during the loop don't disturb it.
        for (Map<String, String> r : new ArrayList<>(StubServer.received(path))) {
            // Requests carrying no deviceid are skipped.
            if (deviceId.equals(r.get("deviceid"))) {
                found.add(r);
            }
        }
        return found;
    }

    /** A form POST, as the share page sends its visit to the server. */
    public static void postForm(String url, Map<String, String> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Values are URL-encoded as UTF-8, but keys are appended as they are.
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // Reading the response completes the request; the body is thrown away.
        conn.getInputStream().close();
    }

    /** SdkManager.getInstall; the params, or null if none came within the wait. */
    public static String getInstall() throws InterruptedException {
        final String[] result = new String[1];
        SdkManager.getInstance().getInstall(params -> result[0] = params);
        // A null answer never ends the wait, so the result is null after ten seconds.
        await(() -> result[0] != null);
        return result[0];
    }

    /** SdkManager.init; returns "onSuccess" or the error message. */
    public static String init(Application app) throws InterruptedException {
        final String[] result = new String[1];
        SdkManager.getInstance().init(app, "store", new SDKInitListener() {
            @Override
            public void onSuccess() {
                result[0] = "onSuccess";
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        });
        // Null if neither callback came within ten seconds.
        await(() -> result[0] != null);
        return result[0];
    }
}
