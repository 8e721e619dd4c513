/*
 * Stand-in for China Mobile's one-key login SDK (sign-in service, not served): the auth page's theme.
 * The stand-in shows no page, so the Builder takes each setting and keeps none.
 */
package com.cmic.sso.sdk;

public class AuthThemeConfig {

    public static class Builder {
        public Builder setAuthBGImgPath(String v) { return this; }
        public Builder setAuthNavTransparent(boolean v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setNavText(String v) { return this; }
        public Builder setNavTextColor(int v) { return this; }
        public Builder setNavReturnImgPath(String v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setLogoImgPath(String v) { return this; }
        public Builder setLogoWidthDip(int v) { return this; }
        public Builder setLogoHeightDip(int v) { return this; }
        public Builder setLogoOffsetY(int v) { return this; }
        public Builder setLogoOffsetY_B(int v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumFieldOffsetY_B(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setSloganOffsetY_B(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnImgPath(String v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setLogBtnOffsetY_B(int v) { return this; }
        public Builder setClauseOne(String name, String url) { return this; }
        public Builder setClauseTwo(String name, String url) { return this; }
        public Builder setClauseColor(int base, int clause) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacyOffsetY(int v) { return this; }
        public Builder setPrivacyOffsetY_B(int v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { return this; }
        public Builder setSwitchAccTextColor(int v) { return this; }
        public Builder setSwitchOffsetY(int v) { return this; }
        public Builder setSwitchOffsetY_B(int v) { return this; }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
