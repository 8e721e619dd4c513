/*
 * Stand-in for China Mobile's one-key login SDK (sign-in service, not served): the auth page's theme.
 * The Builder keeps each setting by name; the stand-in shows no page, so nothing draws them.
 */
package com.cmic.sso.sdk;

import java.util.HashMap;
import java.util.Map;

public class AuthThemeConfig {
    private final Map<String, Object> settings;

    private AuthThemeConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setAuthBGImgPath(String v) { return put("authBGImgPath", v); }
        public Builder setAuthNavTransparent(boolean v) { return put("authNavTransparent", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setNavText(String v) { return put("navText", v); }
        public Builder setNavTextColor(int v) { return put("navTextColor", v); }
        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setLogoWidthDip(int v) { return put("logoWidthDip", v); }
        public Builder setLogoHeightDip(int v) { return put("logoHeightDip", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setLogoOffsetY_B(int v) { return put("logoOffsetY_B", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setNumberSize(int v) { return put("numberSize", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumFieldOffsetY_B(int v) { return put("numFieldOffsetY_B", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setSloganOffsetY_B(int v) { return put("sloganOffsetY_B", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }
        public Builder setLogBtnImgPath(String v) { return put("logBtnImgPath", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setLogBtnOffsetY_B(int v) { return put("logBtnOffsetY_B", v); }
        public Builder setClauseOne(String name, String url) { return put("clauseOne", name + "|" + url); }
        public Builder setClauseTwo(String name, String url) { return put("clauseTwo", name + "|" + url); }
        public Builder setClauseColor(int base, int clause) { return put("clauseColor", base + "|" + clause); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setPrivacyState(boolean v) { return put("privacyState", v); }
        public Builder setPrivacyOffsetY(int v) { return put("privacyOffsetY", v); }
        public Builder setPrivacyOffsetY_B(int v) { return put("privacyOffsetY_B", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("switchAccHidden", v); }
        public Builder setSwitchAccTextColor(int v) { return put("switchAccTextColor", v); }
        public Builder setSwitchOffsetY(int v) { return put("switchOffsetY", v); }
        public Builder setSwitchOffsetY_B(int v) { return put("switchOffsetY_B", v); }

        public AuthThemeConfig build() {
            return new AuthThemeConfig(new HashMap<>(settings));
        }
    }
}
