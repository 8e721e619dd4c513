import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.htrackingsdklib.Tracking;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The start: plays the host app under Robolectric, calls each job's entry point once and prints
 * what came back. Run by `mvn -q -Pexample test` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> messages = new ArrayList<>();

    private static void print(String job, Object result) {
        System.out.println("[" + job + "] " + result);
    }

    /** Runs the main looper until the Handler has heard `count` messages (or five seconds pass). */
    private List<Integer> await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && messages.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages;
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        tracking();
    }

    private void tracking() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking init", "handler heard " + await(1));
        print("tracking server holds", StubServer.received("/apk/reg.php"));
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking second init", "launch flag " + app.getSharedPreferences("tracking", 0)
                .getString("launch", "0") + ", registrations " + StubServer.received("/apk/reg.php").size());
        Tracking.reset(app);
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking after reset", "handler heard " + await(2) + ", registrations "
                + StubServer.received("/apk/reg.php").size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Tracking.init(app, handler, true, "user-42", "appstore", "hry");
        print("tracking without network", "handler heard " + await(3));
        shadowOf(cm).setActiveNetworkInfo(network);

        Tracking.init(app, null, true, "user-42", "appstore", "hry");
        print("tracking testing mode, no handler", "toast: " + ShadowToast.getTextOfLatestToast());
    }
}
