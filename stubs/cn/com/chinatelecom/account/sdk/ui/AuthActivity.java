/* Stand-in for China Telecom's one-key login SDK (sign-in service, not served): its auth page, which the stand-in never shows. */
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;

public class AuthActivity extends Activity {

    /** The auth page on screen: none, the stand-in never shows it. */
    public static AuthActivity a() {
        return null;
    }
}
