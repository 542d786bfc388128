/*
 * Stand-in for the JiGuang JVerification (one-key mobile login) SDK, which no registry serves:
 * a sign-in service, so it answers "not available, not signed in". Only the members the app calls.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The auth page's look; the stand-in keeps each setting by name, as no page is drawn. */
public class JVerifyUIConfig {
    public final Map<String, Object> settings;
    public final List<View> customViews;

    private JVerifyUIConfig(Builder b) {
        settings = b.settings;
        customViews = b.customViews;
    }

    public static class Builder {
        private final Map<String, Object> settings = new TreeMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setNavColor(int v) {
            return put("NavColor", v);
        }

        public Builder setLogoWidth(int v) {
            return put("LogoWidth", v);
        }

        public Builder setLogoHeight(int v) {
            return put("LogoHeight", v);
        }

        public Builder setNumberColor(int v) {
            return put("NumberColor", v);
        }

        public Builder setLogBtnTextColor(int v) {
            return put("LogBtnTextColor", v);
        }

        public Builder setPrivacyCheckboxSize(int v) {
            return put("PrivacyCheckboxSize", v);
        }

        public Builder setSloganTextColor(int v) {
            return put("SloganTextColor", v);
        }

        public Builder setSloganTextSize(int v) {
            return put("SloganTextSize", v);
        }

        public Builder setLogoOffsetY(int v) {
            return put("LogoOffsetY", v);
        }

        public Builder setNumFieldOffsetY(int v) {
            return put("NumFieldOffsetY", v);
        }

        public Builder setSloganOffsetY(int v) {
            return put("SloganOffsetY", v);
        }

        public Builder setLogBtnOffsetY(int v) {
            return put("LogBtnOffsetY", v);
        }

        public Builder setNumberSize(int v) {
            return put("NumberSize", v);
        }

        public Builder setPrivacyTextSize(int v) {
            return put("PrivacyTextSize", v);
        }

        public Builder setPrivacyMarginL(int v) {
            return put("PrivacyMarginL", v);
        }

        public Builder setPrivacyMarginR(int v) {
            return put("PrivacyMarginR", v);
        }

        public Builder setPrivacyOffsetX(int v) {
            return put("PrivacyOffsetX", v);
        }

        public Builder setPrivacyNavColor(int v) {
            return put("PrivacyNavColor", v);
        }

        public Builder setPrivacyNavTitleTextColor(int v) {
            return put("PrivacyNavTitleTextColor", v);
        }

        public Builder setLogBtnHeight(int v) {
            return put("LogBtnHeight", v);
        }

        public Builder setLogBtnWidth(int v) {
            return put("LogBtnWidth", v);
        }

        public Builder setLogBtnTextSize(int v) {
            return put("LogBtnTextSize", v);
        }

        public Builder setAuthBGImgPath(String v) {
            return put("AuthBGImgPath", v);
        }

        public Builder setNavText(String v) {
            return put("NavText", v);
        }

        public Builder setPrivacyNavReturnBtnPath(String v) {
            return put("PrivacyNavReturnBtnPath", v);
        }

        public Builder setLogBtnText(String v) {
            return put("LogBtnText", v);
        }

        public Builder setLogBtnImgPath(String v) {
            return put("LogBtnImgPath", v);
        }

        public Builder setUncheckedImgPath(String v) {
            return put("UncheckedImgPath", v);
        }

        public Builder setCheckedImgPath(String v) {
            return put("CheckedImgPath", v);
        }

        public Builder setLogoImgPath(String v) {
            return put("LogoImgPath", v);
        }

        public Builder setNavReturnBtnHidden(boolean v) {
            return put("NavReturnBtnHidden", v);
        }

        public Builder setNavTransparent(boolean v) {
            return put("NavTransparent", v);
        }

        public Builder setStatusBarHidden(boolean v) {
            return put("StatusBarHidden", v);
        }

        public Builder setNavHidden(boolean v) {
            return put("NavHidden", v);
        }

        public Builder setStatusBarTransparent(boolean v) {
            return put("StatusBarTransparent", v);
        }

        public Builder setStatusBarColorWithNav(boolean v) {
            return put("StatusBarColorWithNav", v);
        }

        public Builder setStatusBarDarkMode(boolean v) {
            return put("StatusBarDarkMode", v);
        }

        public Builder setNeedCloseAnim(boolean v) {
            return put("NeedCloseAnim", v);
        }

        public Builder setNeedStartAnim(boolean v) {
            return put("NeedStartAnim", v);
        }

        public Builder setLogoHidden(boolean v) {
            return put("LogoHidden", v);
        }

        public Builder setPrivacyWithBookTitleMark(boolean v) {
            return put("PrivacyWithBookTitleMark", v);
        }

        public Builder setPrivacyUnderlineText(boolean v) {
            return put("PrivacyUnderlineText", v);
        }

        public Builder setPrivacyState(boolean v) {
            return put("PrivacyState", v);
        }

        public Builder setVirtualButtonHidden(boolean v) {
            return put("VirtualButtonHidden", v);
        }

        public Builder setVirtualButtonTransparent(boolean v) {
            return put("VirtualButtonTransparent", v);
        }

        public Builder setPrivacyVirtualButtonTransparent(boolean v) {
            return put("PrivacyVirtualButtonTransparent", v);
        }

        public Builder setPrivacyTextCenterGravity(boolean v) {
            return put("PrivacyTextCenterGravity", v);
        }

        public Builder setPrivacyCheckboxInCenter(boolean v) {
            return put("PrivacyCheckboxInCenter", v);
        }

        public Builder setPrivacyCheckboxHidden(boolean v) {
            return put("PrivacyCheckboxHidden", v);
        }

        public Builder setIsPrivacyViewDarkMode(boolean v) {
            return put("IsPrivacyViewDarkMode", v);
        }

        public Builder setPrivacyStatusBarDarkMode(boolean v) {
            return put("PrivacyStatusBarDarkMode", v);
        }

        public Builder setPrivacyStatusBarColorWithNav(boolean v) {
            return put("PrivacyStatusBarColorWithNav", v);
        }

        public Builder setPrivacyText(String begin, String end) {
            return put("PrivacyText", begin + end);
        }

        public Builder setAppPrivacyColor(int baseColor, int clauseColor) {
            return put("AppPrivacyColor", new int[] {baseColor, clauseColor});
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) {
            return put("PrivacyNameAndUrlBeanList", list);
        }

        public Builder enablePrivacyCheckDialog(boolean enable) {
            return put("PrivacyCheckDialog", enable);
        }

        /**
         * Only the flag is kept and the toast is ignored; JVerification shows that toast when
         * login is tapped before the privacy box is checked.
         */
        public Builder enableHintToast(boolean enable, Toast toast) {
            return put("HintToast", enable);
        }

        /**
         * This stub only adds the view to customViews and ignores finishFlag and the callback,
         * unlike JVerification, which calls the callback when the view is tapped on its auth page
         * and closes that page if finishFlag is true.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        /**
         * The click callback is dropped here as well; JVerification calls it when the view in its
         * navigation bar is tapped.
         */
        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
