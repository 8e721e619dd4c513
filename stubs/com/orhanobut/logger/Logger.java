/* Stand-in for orhanobut's Logger (not served): over android.util.Log. */
package com.orhanobut.logger;

import android.util.Log;

public class Logger {

    public static void wtf(String message) {
        Log.println(Log.ASSERT, "PRETTY_LOGGER", String.valueOf(message));
    }
}
