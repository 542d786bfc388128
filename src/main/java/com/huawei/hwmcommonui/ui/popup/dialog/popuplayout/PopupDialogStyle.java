/*
 * Holds the display settings that a PopupDialog is created with: which of the head, root, title
 * and foot sections are present, sizes for custom title and bottom areas, touch and mask flags,
 * window width and height, a message count, title and foot text, and a background resource. Every
 * field is public and has a plain getter and setter, so callers may use either. PopupLayout owns
 * one instance of this class. On each build it copies its own builder values into that instance
 * before passing it to the PopupDialog constructor, so the defaults here only last until that
 * copy.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;

public class PopupDialogStyle {

    /**
     * Starts false, while PopupLayout's own hasHeadLayout starts true, so a style built through
     * PopupLayout takes the PopupLayout value.
     */
    public boolean hasHeadLayout = false;

    /**
     * PopupLayout fills this flag from its hasBottomLayout field, so the root section follows the
     * bottom-layout setting there.
     */
    public boolean hasRootLayout = false;

    public boolean hasTitleLayout = false;

    public boolean hasFootLayout = false;

    /**
     * The View fields have setters, but PopupLayout's build step copies only the custom title and
     * bottom sizes, not these Views. They therefore stay null unless set on this object directly,
     * for example through PopupLayout.getPopupDialogStyle().
     */
    public View customTitleLayout;

    public int customTitleLayoutWidth;

    public int customTitleLayoutHeight;

    public View customBottomLayout;

    public int customBottomLayoutWidth;

    public int customBottomLayoutHeight;

    public PopWindowItem profileItem;

    public boolean enableTouchEvent = true;

    public boolean showMask = false;

    /**
     * Both sizes start at WRAP_CONTENT, the same default PopupLayout uses, so a size that is never
     * set reaches the dialog as wrap-content.
     */
    public int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int messageNum = 0;

    /**
     * These start as empty strings. PopupLayout overwrites them with its titleText and footText,
     * which stay null until setTitleText or setFootText is called, so a dialog built that way may
     * see null here.
     */
    public String footTextStr = "";

    public String titleTextStr = "";

    public int backgroundRes = 0;

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public boolean isHasHeadLayout() {
        return hasHeadLayout;
    }

    public void setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
    }

    public boolean isHasRootLayout() {
        return hasRootLayout;
    }

    public void setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
    }

    public boolean isHasTitleLayout() {
        return hasTitleLayout;
    }

    public void setHasTitleLayout(boolean hasTitleLayout) {
        this.hasTitleLayout = hasTitleLayout;
    }

    public boolean isHasFootLayout() {
        return hasFootLayout;
    }

    public void setHasFootLayout(boolean hasFootLayout) {
        this.hasFootLayout = hasFootLayout;
    }

    public View getCustomTitleLayout() {
        return customTitleLayout;
    }

    public void setCustomTitleLayout(View customTitleLayout) {
        this.customTitleLayout = customTitleLayout;
    }

    public int getCustomTitleLayoutWidth() {
        return customTitleLayoutWidth;
    }

    public void setCustomTitleLayoutWidth(int customTitleLayoutWidth) {
        this.customTitleLayoutWidth = customTitleLayoutWidth;
    }

    public int getCustomTitleLayoutHeight() {
        return customTitleLayoutHeight;
    }

    public void setCustomTitleLayoutHeight(int customTitleLayoutHeight) {
        this.customTitleLayoutHeight = customTitleLayoutHeight;
    }

    public View getCustomBottomLayout() {
        return customBottomLayout;
    }

    public void setCustomBottomLayout(View customBottomLayout) {
        this.customBottomLayout = customBottomLayout;
    }

    public int getCustomBottomLayoutWidth() {
        return customBottomLayoutWidth;
    }

    public void setCustomBottomLayoutWidth(int customBottomLayoutWidth) {
        this.customBottomLayoutWidth = customBottomLayoutWidth;
    }

    public int getCustomBottomLayoutHeight() {
        return customBottomLayoutHeight;
    }

    public void setCustomBottomLayoutHeight(int customBottomLayoutHeight) {
        this.customBottomLayoutHeight = customBottomLayoutHeight;
    }

    public boolean isEnableTouchEvent() {
        return enableTouchEvent;
    }

    public void setEnableTouchEvent(boolean enableTouchEvent) {
        this.enableTouchEvent = enableTouchEvent;
    }

    public PopWindowItem getProfileItem() {
        return profileItem;
    }

    public void setProfileItem(PopWindowItem profileItem) {
        this.profileItem = profileItem;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getFootTextStr() {
        return footTextStr;
    }

    public void setFootTextStr(String footTextStr) {
        this.footTextStr = footTextStr;
    }

    public String getTitleTextStr() {
        return titleTextStr;
    }

    public void setTitleTextStr(String titleTextStr) {
        this.titleTextStr = titleTextStr;
    }

}
