/* Stand-in for China Mobile's one-key login SDK (sign-in service, not served): its auth page, which the stand-in never shows. */
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
