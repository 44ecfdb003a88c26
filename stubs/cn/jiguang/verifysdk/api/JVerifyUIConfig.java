// Stand-in for the JVerification SDK's JVerifyUIConfig: the auth page's look. The stand-in shows no page,
// so only the custom views and their callbacks are kept.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class JVerifyUIConfig {
    public final Map<View, JVerifyUIClickCallback> customViews = new LinkedHashMap<>();

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        /**
         * The look setters drop their values, while the SDK's builder applies them to its auth
         * page.
         */
        public Builder setAuthBGImgPath(String v) { return this; }
        public Builder setNavHidden(boolean v) { return this; }
        public Builder setLogoWidth(int v) { return this; }
        public Builder setLogoHeight(int v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnImgPath(String v) { return this; }
        public Builder setLogBtnHeight(int v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacyMarginL(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setLogoOffsetY(int v) { return this; }
        public Builder setLogoImgPath(String v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setSloganTextSize(int v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }

        /**
         * finishFlag is ignored here; in the SDK it says whether a click closes the auth page.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.put(view, callback);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
