/*
 * Stand-in for Aliyun one-key login's auth page settings (com.mobile.auth.gatewayauth), a vendor
 * SDK the registry doesn't serve. The auth page only opens once the carrier has the phone number,
 * which never happens here (PhoneNumberAuthHelper), so the settings are taken and not kept.
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    private AuthUIConfig() {
    }

    /**
     * Each setter here ignores its arguments and only returns the builder, so create gives a
     * config that holds none of them, unlike the Aliyun SDK, whose builder keeps every value for
     * the auth page it draws.
     */
    public static class Builder {

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyTwo(String name, String url) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return this; }

        public Builder setPrivacyConectTexts(String[] texts) { return this; }

        public Builder setWebNavColor(int color) { return this; }

        public Builder setWebNavTextColor(int color) { return this; }

        public Builder setWebNavReturnImgDrawable(Drawable drawable) { return this; }

        public Builder setPrivacyOperatorIndex(int index) { return this; }

        public Builder setPrivacyState(boolean checked) { return this; }

        public Builder setLightColor(boolean lightColor) { return this; }

        public Builder setNavHidden(boolean hidden) { return this; }

        public Builder setStatusBarColor(int color) { return this; }

        public Builder setSwitchAccHidden(boolean hidden) { return this; }

        public Builder setNavReturnHidden(boolean hidden) { return this; }

        public Builder setLogoWidth(int width) { return this; }

        public Builder setLogoHeight(int height) { return this; }

        public Builder setLogoImgPath(String path) { return this; }

        public Builder setLogBtnText(String text) { return this; }

        public Builder setLogoImgDrawable(Drawable drawable) { return this; }

        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return this; }

        public Builder setLogBtnMarginLeftAndRight(int margin) { return this; }

        public Builder setSloganTextSizeDp(int size) { return this; }

        public Builder setNumberSizeDp(int size) { return this; }

        public Builder setCheckedImgDrawable(Drawable drawable) { return this; }

        public Builder setUncheckedImgDrawable(Drawable drawable) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
