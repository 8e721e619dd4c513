import android.app.Application;

import com.sh.sdk.shareinstall.SdkTestSupport;
import com.sh.sdk.shareinstall.autologin.AutoLoginManager;
import com.sh.sdk.shareinstall.autologin.listener.AvoidPwdLoginInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A second host app, in a process of its own: first with an AppKey the ShareInstall server refuses,
 * then with one that the one-key login server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleOtherHost {

    @Test
    public void run() throws Exception {
        // A process of its own, so the singletons from Example start empty; the stub server still
        // has to be started here.
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.manifestAppKey(app, "unknown-key");
        Example.print("init with an AppKey the server refuses", SdkTestSupport.init(app));
        // Quoted so that an empty string shows up in the output.
        Example.print("getInstall with that AppKey", "\"" + SdkTestSupport.getInstall() + "\"");

        // then with an AppKey the ShareInstall server knows but the one-key login server refuses
        SdkTestSupport.manifestAppKey(app, "hry-appkey");
        Example.print("init with hry-appkey", SdkTestSupport.init(app));
        String[] init = new String[1];
        // Null theme configs are fine here: they are only handed to the providers once a login
        // config arrives, and here it is refused.
        AutoLoginManager.getInstance().initAvoidPwd(app, null, null, null, new AvoidPwdLoginInitListener() {
            @Override
            public void onInitError(String msg) {
                init[0] = "onInitError: " + msg;
            }

            @Override
            public void onInitSuccess() {
                init[0] = "onInitSuccess";
            }
        });
        SdkTestSupport.await(() -> init[0] != null);
        Example.print("initAvoidPwd with hry-appkey, which the login server refuses", init[0]);
    }
}
