/*
 * Holds the resource ids and layout flags a popup window is drawn with: item layout, title, item
 * and outer backgrounds, arrow flag and position, size, gravity and padding. The two-argument
 * constructor picks the resource set: the right-mark item layout with the light resources, the
 * dark resources when isDefaultStyle is false, or the light defaults otherwise. Each time
 * PopupWindowBuilder builds a window it overwrites the size, gravity, arrow, head, root, padding
 * and outside-dark fields with its own settings, and it overwrites the arrow position only when
 * its own value is non-empty.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.ViewGroup.LayoutParams;

import com.mapp.hccommonui.R;

public class PopupWindowStyle {
    // true 浅色  false 深色
    public boolean isDefaultStyle = true;

    // item layout
    public int itemRes = R.layout.hwmconf_popupwindow_item_default;

    // 标题栏layout的背景
    public int titleBgRes = R.drawable.hwmconf_popwindow_light_titlebg;

    // item 背景
    public PopupWindowItemStyle popupWindowItemStyle = PopupWindowItemStyle.lightItem;

    // 顶部 item 背景
    public PopupWindowItemStyle popupWindowItemStyleTop = PopupWindowItemStyle.lightTopItem;

    // 不带小三角popupwindow背景
    public int backgroundRes = R.drawable.hwmconf_popupwindow_out_shadow_bg;

    // 带小三角popupwindowd 背景
    public int backgroundResWithTrangleTop = R.drawable.hwmconf_popupwindow_out_shadow_with_trangle_bg_top;

    /**
     * In dark mode the constructor replaces both arrow backgrounds with dark variants, but
     * backgroundRes has no dark variant and stays the same.
     */
    public int backgroundResWithTrangleBottom = R.drawable.hwmconf_popupwindow_out_shadow_with_trangle_bg_bottom;

    // 是否有小三角
    public boolean hasTrangle = true;

    // 是否有头部
    public boolean hasHeadLayout = false;

    // 是否有根布局
    public boolean hasRootLayout = false;

    // 四周是否有 padding
    public boolean isItemHasPadding = false;

    /**
     * PopupWindowBuilder sets this from its own flag at build time and reads it back to choose
     * clipping and the fullscreen layout flag.
     */
    public boolean isOutsideDark = false;

    //arrow position
    public String tranglePosition;

    public int mHeight = LayoutParams.WRAP_CONTENT;

    public boolean isRightMark = false;

    public int mWidth = LayoutParams.WRAP_CONTENT;

    //gravity
    public int mGravity = 17;

    public int getTitleBgRes() {
        return titleBgRes;
    }

    public void setItemRes(int itemRes) {
        this.itemRes = itemRes;
    }

    /**
     * The single-argument form never selects the right-mark layout.
     */
    public PopupWindowStyle(boolean isDefaultStyle) {
        this(isDefaultStyle, false);
    }

    /**
     * Changes only the flag; itemRes keeps whatever layout the constructor chose.
     */
    public void setRightMark(boolean rightMark) {
        isRightMark = rightMark;
    }

    //arrow position
    public void setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public void setmGravity(int mGravity) {
        this.mGravity = mGravity;
    }

    public PopupWindowStyle(boolean isDefaultStyle, boolean isRightMark) {
        this.isDefaultStyle = isDefaultStyle;
        this.isRightMark = isRightMark;
        // The right-mark branch returns before the dark branch, so new PopupWindowStyle(false,
        // true) keeps the light title, item and arrow backgrounds while isDefaultStyle reports
        // false.
        if (isRightMark) {
            itemRes = R.layout.hwmconf_popupwindow_item_default_right;
            return;
        }
        // Dark mode swaps the item layout, both item background styles, the title background and
        // both arrow backgrounds.
        if (!isDefaultStyle) {
            itemRes = R.layout.hwmconf_popupwindow_item_dark;
            popupWindowItemStyle = PopupWindowItemStyle.darkItem;
            popupWindowItemStyleTop = PopupWindowItemStyle.darkTopItem;
            titleBgRes = R.drawable.hwmconf_popwindow_dark_titlebg;
            backgroundResWithTrangleTop = R.drawable.hwmconf_popupwindow_out_shadow_with_trangle_bg_top_dark;
            backgroundResWithTrangleBottom = R.drawable.hwmconf_popupwindow_out_shadow_with_trangle_bg_bottom_dark;
        }
    }

    public int getItemRes() {
        return itemRes;
    }

    public PopupWindowItemStyle getPopupWindowItemStyle() {
        return popupWindowItemStyle;
    }

    public PopupWindowItemStyle getPopupWindowItemStyleTop() {
        return popupWindowItemStyleTop;
    }


    public int getBackgroundResWithTrangleTop() {
        return backgroundResWithTrangleTop;
    }

    public int getBackgroundResWithTrangleBottom() {
        return backgroundResWithTrangleBottom;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getmWidth() {
        return mWidth;
    }

    //arrow position
    public String getTranglePosition() {
        return tranglePosition;
    }

    //gravity
    public int getmGravity() {
        return mGravity;
    }

    public boolean isDefaultStyle() {
        return isDefaultStyle;
    }

    public void setBackgroundResWithTrangleTop(int backgroundResWithTrangleTop) {
        this.backgroundResWithTrangleTop = backgroundResWithTrangleTop;
    }

    public void setBackgroundResWithTrangleBottom(int backgroundResWithTrangleBottom) {
        this.backgroundResWithTrangleBottom = backgroundResWithTrangleBottom;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public boolean isHasTrangle() {
        return hasTrangle;
    }

    public void setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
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

    public boolean isItemHasPadding() {
        return isItemHasPadding;
    }

    public void setItemHasPadding(boolean itemHasPadding) {
        this.isItemHasPadding = itemHasPadding;
    }

    public boolean isRightMark() {
        return isRightMark;
    }

    public boolean isOutsideDark() {
        return isOutsideDark;
    }

    public void setOutsideDark(boolean outsideDark) {
        this.isOutsideDark = outsideDark;
    }
}
