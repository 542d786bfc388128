/*
 * Collects popup menu settings through chained setters, then on a show call builds a
 * BasePopupWindow from them and displays it. buildPopupWindow copies the builder's layout fields
 * onto the PopupWindowStyle, constructs the window from the item list, the view list and that
 * style, and then applies title, background, touch, dismissal, callback and offset settings. Each
 * show method checks that the context is a live Activity, and when it is not, logs an error and
 * returns without showing anything. mPopupWindow holds the window from the latest build, and
 * dismissPop and isShow act only on that window.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmlogger.HCLog;

import java.util.List;

public class PopupWindowBuilder {
    public static final String TAG = "PopupWindowBuilder";

    /**
     * Null until the first build, then replaced by a new instance on every build.
     */
    public BasePopupWindow mPopupWindow;

    public List<PopWindowItem> itemList;

    public List<ViewGroup> viewList;

    public String headStr;

    public PopupWindowItemCallBack popupWindowItemCallBack;

    public PopupWindowViewCallBack popupWindowViewCallBack;

    public Context mContext;

    public PopupWindowStyle mStyle;

    public boolean isOutsideCancel = true;

    public boolean isOutsideDark;

    /**
     * Takes effect only on Android 12 and later; on older versions the outside-dark clipping
     * branch in buildPopupWindow is used instead.
     */
    public boolean isOutsideGray;

    public boolean isDismissOnItemClick = true;

    public boolean isDismissOnBackgroundClick = true;

    public boolean isLargeTitle = false;

    /**
     * buildPopupWindow forwards these offsets only when they are non-zero, so 0 leaves
     * BasePopupWindow's own offsets untouched.
     */
    public int xLandOff = 0;

    public int xPortOff = 0;

    //arrow position
    public String tranglePosition = "";

    //gravity
    public int mGravity = 17;
    /**
     * Width, height and gravity are copied onto the style at build time, so they override values
     * set directly on a style passed to setmStyle.
     */
    public int mWidth = -2;
    public int mHeight = -2;

    public boolean hasTrangle = true;

    public boolean hasHeadLayout = false;

    public boolean hasRootLayout = false;

    public boolean isItemHasPadding = false;

    /**
     * Returns false only for an Activity that is neither finishing nor destroyed; any other
     * Context, such as an application context, counts as invalid, so no popup is shown for it.
     */
    private boolean isContextInValid() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public PopupWindowBuilder(Context context) {
        this.mContext = context;
        // mStyle has no initializer, so this check always passes here and the builder starts with
        // the light default style without right marks.
        if (mStyle == null) {
            mStyle = new PopupWindowStyle(true);
        }
    }

    public PopupWindowBuilder setTranglePosition(String tranglePosition) {
        this.tranglePosition = tranglePosition;
        return this;
    }

    public PopupWindowBuilder setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
        return this;
    }

    public PopupWindowBuilder setViewList(List<ViewGroup> viewList) {
        this.viewList = viewList;
        return this;
    }

    public PopupWindowBuilder setHeadStr(String headStr) {
        this.headStr = headStr;
        return this;
    }

    public PopupWindowBuilder setPopupWindowItemCallBack(PopupWindowItemCallBack popupWindowItemCallBack) {
        this.popupWindowItemCallBack = popupWindowItemCallBack;
        return this;
    }

    public PopupWindowBuilder setPopupWindowViewCallBack(PopupWindowViewCallBack popupWindowViewCallBack) {
        this.popupWindowViewCallBack = popupWindowViewCallBack;
        return this;
    }

    public PopupWindowBuilder setmContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * The given style object is modified by buildPopupWindow, which writes the builder's layout
     * fields into it.
     */
    public PopupWindowBuilder setmStyle(PopupWindowStyle style) {
        this.mStyle = style;
        return this;
    }

    // 是否显示 item 右边对号
    public PopupWindowBuilder setRightMark(boolean isRightMark) {
        // Replaces the whole style with a new light one, so whichever of setRightMark and
        // setmStyle is called last decides the style.
        mStyle = new PopupWindowStyle(true, isRightMark);
        return this;
    }

    public PopupWindowBuilder setOutsideCancel(boolean outsideCancel) {
        this.isOutsideCancel = outsideCancel;
        return this;
    }

    public PopupWindowBuilder setOutsideDark(boolean outsideDark) {
        this.isOutsideDark = outsideDark;
        return this;
    }

    public PopupWindowBuilder setOutsideGray(boolean outsideGray) {
        this.isOutsideGray = outsideGray;
        return this;
    }

    public PopupWindowBuilder setDismissOnItemClick(boolean dismissOnItemClick) {
        this.isDismissOnItemClick = dismissOnItemClick;
        return this;
    }

    public PopupWindowBuilder setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public PopupWindowBuilder setDismissOnBackgroundClick(boolean dismissOnBackgroundClick) {
        this.isDismissOnBackgroundClick = dismissOnBackgroundClick;
        return this;
    }

    public PopupWindowBuilder setmGravity(int mGravity) {
        this.mGravity = mGravity;
        return this;
    }

    public PopupWindowBuilder setXLandOff(int mXLandOff) {
        this.xLandOff = mXLandOff;
        return this;
    }

    public PopupWindowBuilder setXPortOff(int mXPortOff) {
        this.xPortOff = mXPortOff;
        return this;
    }

    public PopupWindowBuilder setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    public PopupWindowBuilder setHasTrangle(boolean hasTrangle) {
        this.hasTrangle = hasTrangle;
        return this;
    }

    public PopupWindowBuilder setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public PopupWindowBuilder setHasRootLayout(boolean hasRootLayout) {
        this.hasRootLayout = hasRootLayout;
        return this;
    }

    public PopupWindowBuilder setItemHasPadding(boolean itemHasPadding) {
        this.isItemHasPadding = itemHasPadding;
        return this;
    }

    public PopupWindowBuilder setLargeTitle(boolean isLargeTitle) {
        this.isLargeTitle = isLargeTitle;
        return this;
    }

    /**
     * @param groupIds     另起一组的 Item ID, 第一个数组
     * @param otherGroupId 另起一组的 ID, 第二个数组
     */
    public PopupWindowBuilder setItemGroup(List<Integer> groupIds, List<Integer> otherGroupId) {
        int groupIndex = -1;
        int groupOtherIndex = -1;
        // Scans every item, and a later match overwrites an earlier one, so only the last item
        // matching each list counts; because of the else-if, an id found in both lists counts only
        // for groupIds.
        for (int i = 0; i < itemList.size(); i++) {
            if (groupIds.contains(itemList.get(i).getId())) {
                groupIndex = i;
            } else if (otherGroupId.contains(itemList.get(i).getId())) {
                groupOtherIndex = i;
            }
        }

        // The boundary is the item after the match, so a match on the last item marks nothing.
        // Example: ids [1,2,3,4] with groupIds [2] and otherGroupId [3] give indices 1 and 2, so
        // the items with ids 3 and 4 get isNewGroup set.
        if (groupIndex > -1 && groupIndex < itemList.size() - 1) {
            itemList.get(groupIndex + 1).setNewGroup(true);
        }

        if (groupOtherIndex > -1 && groupOtherIndex < itemList.size() - 1) {
            itemList.get(groupOtherIndex + 1).setNewGroup(true);
        }
        return this;
    }

    /**
     * 根据当前配置创建 popup window
     */
    private void buildPopupWindow() {
        // The style is filled in before the window is constructed, because BasePopupWindow
        // receives it in its constructor.
        mStyle.setHasRootLayout(hasRootLayout);
        mStyle.setHasHeadLayout(hasHeadLayout);
        mStyle.setHasTrangle(hasTrangle);
        mStyle.setmHeight(mHeight);
        mStyle.setmWidth(mWidth);
        mStyle.setmGravity(mGravity);
        mStyle.setItemHasPadding(isItemHasPadding);
        // A null or empty position leaves the style's own value in place.
        if (!TextUtils.isEmpty(tranglePosition)) {
            mStyle.setTranglePosition(tranglePosition);
        }

        mStyle.setOutsideDark(isOutsideDark);
        mPopupWindow = new BasePopupWindow(mContext, itemList, viewList, mStyle);
        // Android 12, 替换背景色变灰的显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isOutsideGray) {
            mPopupWindow.setBackGroundGray();
        } else {
            if (mStyle.isOutsideDark()) {
                mPopupWindow.setClippingEnabled(false);
            } else {
                mPopupWindow.setClippingEnabled(true);
            }
        }

        // A null or empty headStr leaves the title unset, and isLargeTitle chooses which title
        // setter receives the text.
        if (!TextUtils.isEmpty(headStr)) {
            if (isLargeTitle) {
                mPopupWindow.setLargeTitleTxt(headStr);
            } else {
                mPopupWindow.setTitleTxt(headStr);
            }
        }
        mPopupWindow.setOutsideTouchable(isOutsideCancel);
        // The window is made focusable whatever the builder settings are.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setDismissOnBackgroundClick(isDismissOnBackgroundClick);
        // The layout-fullscreen flag lets the dark content be laid out as if the status bar were
        // hidden.
        if (mStyle.isOutsideDark()) {
            mPopupWindow.getContentView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        mPopupWindow.setDismissOnItemClick(isDismissOnItemClick);
        // Null callbacks and zero offsets are not forwarded to the window.
        if (popupWindowItemCallBack != null) {
            mPopupWindow.setItemCallBack(popupWindowItemCallBack);
        }
        if (popupWindowViewCallBack != null) {
            mPopupWindow.setViewCallBack(popupWindowViewCallBack);
        }
        if (xLandOff != 0) {
            mPopupWindow.setXLandOff(xLandOff);
        }
        if (xPortOff != 0) {
            mPopupWindow.setXPortOff(xPortOff);
        }
    }

    public void showAsDropDown(View anchor) {
        if (isContextInValid()) {
            HCLog.e(TAG, "context Invalid return");
            return;
        }
        // Each call builds a new window, and the window shown earlier is no longer referenced by
        // this builder.
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }

    public void showAtLocation(View parent, int gravity, int offsetX, int offsetY) {
        if (isContextInValid()) {
            HCLog.e(TAG, "context Invalid return");
            return;
        }
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, offsetX, offsetY);
        }
    }

    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        buildPopupWindow();
        if (isContextInValid()) {
            HCLog.e(TAG, "context Invalid return");
            return;
        }
        if (mPopupWindow != null) {
            mPopupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
    }

    public void jsPopup(View anchor, int xOff, int yOff, int gravity) {
        if (isContextInValid()) {
            HCLog.e(TAG, "context Invalid return");
            return;
        }
        buildPopupWindow();
        if (mPopupWindow != null) {
            mPopupWindow.popup4JS(anchor, xOff, yOff, gravity);
        }
    }

    public PopupWindowBuilder dismissPop() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        return this;
    }

    /**
     * Returns false before any show call, because mPopupWindow is still null.
     */
    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

}
