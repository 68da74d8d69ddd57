// Stand-in for the phone-number auth SDK (com.mobile.auth.gatewayauth): auth page settings, kept by name.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    /**
     * Settings are only stored here, keyed by the setter's name; no auth page is drawn from them,
     * unlike the SDK, which styles its page with them.
     */
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        private Builder put(String name, Object value) {
            config.values.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[]{name, url}); }
        public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[]{name, url}); }
        public Builder setAppPrivacyColor(int base, int link) { return put("appPrivacyColor", new int[]{base, link}); }
        public Builder setSwitchAccHidden(boolean v) { return put("switchAccHidden", v); }
        public Builder setLogBtnToastHidden(boolean v) { return put("logBtnToastHidden", v); }
        public Builder setStatusBarColor(int v) { return put("statusBarColor", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setLightColor(boolean v) { return put("lightColor", v); }
        public Builder setWebNavTextSize(int v) { return put("webNavTextSize", v); }
        public Builder setVendorPrivacyPrefix(String v) { return put("vendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return put("vendorPrivacySuffix", v); }
        public Builder setPageBackgroundPath(String v) { return put("pageBackgroundPath", v); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("logBtnBackgroundPath", v); }
        public Builder setScreenOrientation(int v) { return put("screenOrientation", v); }
        public Builder setCheckBoxHeight(int v) { return put("checkBoxHeight", v); }
        public Builder setCheckBoxWidth(int v) { return put("checkBoxWidth", v); }
        public Builder setPrivacyAlertIsNeedShow(boolean v) { return put("privacyAlertIsNeedShow", v); }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v) { return put("privacyAlertIsNeedAutoLogin", v); }
        public Builder setPrivacyAlertAlignment(int v) { return put("privacyAlertAlignment", v); }
        public Builder setPrivacyAlertBackgroundColor(int v) { return put("privacyAlertBackgroundColor", v); }
        public Builder setPrivacyAlertMaskAlpha(float v) { return put("privacyAlertMaskAlpha", v); }
        public Builder setPrivacyAlertWidth(int v) { return put("privacyAlertWidth", v); }
        public Builder setPrivacyAlertHeight(int v) { return put("privacyAlertHeight", v); }
        public Builder setPrivacyAlertCornerRadiusArray(int[] v) { return put("privacyAlertCornerRadiusArray", v); }
        public Builder setPrivacyAlertTitleTextSize(int v) { return put("privacyAlertTitleTextSize", v); }
        public Builder setPrivacyAlertTitleColor(int v) { return put("privacyAlertTitleColor", v); }
        public Builder setPrivacyAlertContentTextSize(int v) { return put("privacyAlertContentTextSize", v); }
        public Builder setPrivacyAlertContentColor(int v) { return put("privacyAlertContentColor", v); }
        public Builder setPrivacyAlertContentBaseColor(int v) { return put("privacyAlertContentBaseColor", v); }
        public Builder setPrivacyAlertContentHorizontalMargin(int v) { return put("privacyAlertContentHorizontalMargin", v); }
        public Builder setPrivacyAlertContentVerticalMargin(int v) { return put("privacyAlertContentVerticalMargin", v); }
        public Builder setPrivacyAlertBtnTextColor(int v) { return put("privacyAlertBtnTextColor", v); }
        public Builder setPrivacyAlertBtnHeigth(int v) { return put("privacyAlertBtnHeigth", v); }
        public Builder setPrivacyAlertBtnTextColorPath(String v) { return put("privacyAlertBtnTextColorPath", v); }
        public Builder setPrivacyAlertBtnBackgroundImgPath(String v) { return put("privacyAlertBtnBackgroundImgPath", v); }

        public AuthUIConfig create() {
            return config;
        }
    }
}
