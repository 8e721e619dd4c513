/*
 * Builds the imported SDK's AuthPageConfig from this library's own layouts and view ids for three
 * screens: the login page, its privacy dialog and the privacy web page. Each view-id setter takes
 * its ids by position, so reordering them hands the wrong view to the builder's parameters.
 */
package com.sh.sdk.shareinstall.autologin.business.util;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;

import com.sh.sdk.shareinstall.R;

public class AuthPageConfigFactory {

    /**
     * Builds a new config on every call; nothing is cached.
     */
    public static AuthPageConfig createAuthPageConfig() {
        return new AuthPageConfig.Builder()
                .setAuthActivityLayoutId(R.layout.ct_account_auth_activity_dynamic)
                .setAuthActivityViewIds(
                        R.id.ct_account_nav_goback,
                        R.id.ct_account_desensphone,
                        R.id.ct_account_brand_view,
                        R.id.ct_account_login_btn,
                        R.id.ct_account_login_loading,
                        R.id.ct_account_login_text,
                        R.id.ct_account_other_login_way,
                        R.id.ct_auth_privacy_checkbox,
                        R.id.ct_auth_privacy_text_dynamic)
                .setPrivacyDialogLayoutId(R.layout.ct_account_privacy_dialog_dynamic)
                .setPrivacyDialogViewIds(R.id.ct_account_dialog_privacy_dynamic,R.id.ct_account_dialog_cancel, R.id.ct_account_dialog_confirm)
                .setWebviewActivityLayoutId(R.layout.ct_account_privacy_webview_activity)
                .setWebviewActivityViewIds(R.id.ct_account_webview_goback, R.id.ct_account_progressbar_gradient, R.id.ct_account_webview)
                .build();
    }
}
