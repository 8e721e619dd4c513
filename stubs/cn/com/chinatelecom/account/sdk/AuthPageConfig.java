/*
 * Stand-in for China Telecom's one-key login SDK (sign-in service, not served): the host's layouts
 * and view ids for the SDK's auth page, privacy dialog and web page; the stand-in shows no page, so
 * the Builder takes them and keeps none.
 */
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {

    public static class Builder {

        public Builder setAuthActivityLayoutId(int id) {
            return this;
        }

        public Builder setAuthActivityViewIds(int... ids) {
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int id) {
            return this;
        }

        public Builder setPrivacyDialogViewIds(int... ids) {
            return this;
        }

        public Builder setWebviewActivityLayoutId(int id) {
            return this;
        }

        public Builder setWebviewActivityViewIds(int... ids) {
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig();
        }
    }
}
