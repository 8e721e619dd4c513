/* Stand-in for China Telecom's one-key login SDK (sign-in service, not served): the host's extra views for its auth page. */
package cn.com.chinatelecom.account.sdk;

public class AuthViewConfig {
}
