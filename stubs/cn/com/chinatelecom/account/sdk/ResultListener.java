/* Stand-in for China Telecom's one-key login SDK (sign-in service, not served): the listener. */
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String result);
}
