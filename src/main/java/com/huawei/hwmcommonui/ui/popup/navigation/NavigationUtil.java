package com.huawei.hwmcommonui.ui.popup.navigation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * navigation tool
 *
 */
public class NavigationUtil {

    /**
     * Static, so each new Builder replaces the context for all of them; call builder() before
     * another Builder is created.
     */
    public static WeakReference<Context> mContextReference;

    public NavigationBar mNavigationBar;

    public View navigationView;

    private NavigationUtil(Builder builder) {
        mNavigationBar = new NavigationBar();
        // Views are created first, because every setter below needs them.
        navigationView = mNavigationBar.createView(mContextReference);
        if (!TextUtils.isEmpty(builder.backStr)) {
            mNavigationBar.setBackTextView(builder.backStr);
        }
        if (null != builder.mNavigationCallBack) {
            mNavigationBar.setNavigationCallback(builder.mNavigationCallBack);
        }
        if (!TextUtils.isEmpty(builder.sureStr)) {
            mNavigationBar.setSureTextView(builder.sureStr);
        }
        // Only positive resource ids show an image; the image moves beside the text only when text
        // is also set.
        if (builder.sureImgResp > 0) {
            mNavigationBar.setSureTextBgImg(builder.sureImgResp);
            if (!TextUtils.isEmpty(builder.sureStr)) {
                mNavigationBar.alignSureImgToTextStart();
            }
        }
        // Zero or negative sizes keep the layout's size.
        if (builder.sureFontSize > 0) {
            mNavigationBar.setSureTextSize(builder.sureFontSize);
        }
        // 0 means unset, so a fully transparent color (0) cannot be chosen here.
        if (builder.sureFontColor != 0) {
            mNavigationBar.setSureTextColor(builder.sureFontColor);
        }
    }

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    /**
     * get navigation view
     *
     * @return navigation view
     */
    public View getNavigationView() {
        return navigationView;
    }

    /**
     * builder
     */
    public static class Builder {
        public String backStr;

        public String sureStr;

        public NavigationCallback mNavigationCallBack;

        /**
         * Unset int fields stay 0, which the NavigationUtil constructor treats as not given.
         */
        public int sureImgResp;

        public int sureFontSize;

        public int sureFontColor;

        /**
         * @param context context
         */
        public Builder(Context context) {
            mContextReference = new WeakReference<>(context);
        }

        /**
         * set sure png src
         *
         * @param imgResp sure png
         *
         * @return this
         */
        public Builder setSureImgResp(int imgResp) {
            this.sureImgResp = imgResp;
            return this;
        }

        /**
         * set sure text
         *
         * @param sureStr sure text
         *
         * @return this
         */
        public Builder setSureStr(String sureStr) {
            this.sureStr = sureStr;
            return this;
        }

        /**
         * set back text str
         *
         * @param backStr back text str
         *
         * @return this
         */
        public Builder setBackStr(String backStr) {
            this.backStr = backStr;
            return this;
        }

        /**
         * set sure text size
         *
         * @param sureFontSize sure text size
         *
         * @return this
         */
        public Builder setSureTextSize(int sureFontSize) {
            this.sureFontSize = sureFontSize;
            return this;
        }

        /**
         * set sure text color
         *
         * @param sureFontColor sure text color
         *
         * @return this
         */
        public Builder setSureTextColor(int sureFontColor) {
            this.sureFontColor = sureFontColor;
            return this;
        }

        /**
         * set sure back event callback
         *
         * @param callback callback
         *
         * @return this
         */
        public Builder setNavigationCallBack(NavigationCallback callback) {
            this.mNavigationCallBack = callback;
            return this;
        }

        /**
         * build
         *
         * @return navigation tool
         */
        public NavigationUtil builder() {
            return new NavigationUtil(this);
        }

    }
}
