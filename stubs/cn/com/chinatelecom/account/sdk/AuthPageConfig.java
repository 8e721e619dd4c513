/*
 * Stand-in for China Telecom's one-key login SDK (sign-in service, not served): the host's layouts
 * and view ids for the SDK's auth page, privacy dialog and web page; kept, as the stand-in shows no page.
 */
package cn.com.chinatelecom.account.sdk;

public class AuthPageConfig {
    private final int[] layouts;
    private final int[][] viewIds;

    private AuthPageConfig(int[] layouts, int[][] viewIds) {
        this.layouts = layouts;
        this.viewIds = viewIds;
    }

    public static class Builder {
        private final int[] layouts = new int[3];
        private final int[][] viewIds = new int[3][];

        public Builder setAuthActivityLayoutId(int id) {
            layouts[0] = id;
            return this;
        }

        public Builder setAuthActivityViewIds(int... ids) {
            viewIds[0] = ids;
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int id) {
            layouts[1] = id;
            return this;
        }

        public Builder setPrivacyDialogViewIds(int... ids) {
            viewIds[1] = ids;
            return this;
        }

        public Builder setWebviewActivityLayoutId(int id) {
            layouts[2] = id;
            return this;
        }

        public Builder setWebviewActivityViewIds(int... ids) {
            viewIds[2] = ids;
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig(layouts.clone(), viewIds.clone());
        }
    }
}
