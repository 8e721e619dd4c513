import android.app.Application;

import com.sh.sdk.shareinstall.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A second host app, in a process of its own: its AppKey is one the ShareInstall server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleOtherHost {

    @Test
    public void run() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.manifestAppKey(app, "unknown-key");
        Example.print("1 init with an AppKey the server refuses", SdkTestSupport.init(app));
    }
}
