/* Stand-in for China Unicom's one-key login SDK (sign-in service, not served): the listener. */
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
