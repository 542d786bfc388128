/*
 * Builds and shows a PopupDialog from a list of PopWindowItem entries using a fluent builder. The
 * setters that return this only record values in fields. show() or show(position) then runs
 * buildPopupDialog, which copies those fields into the shared PopupDialogStyle, creates a new
 * PopupDialog, configures its window and wires up the dismiss listener and item callback. Methods
 * that change a live dialog, such as setItemList, setMessageNum, setSelectItem, updatePortrait,
 * clear, hide and dismiss, act on mPopupDialog only after a show call has created it, and do
 * nothing before that.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.popuplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.util.List;

public class PopupLayout {
    public static final String TAG = PopupLayout.class.getSimpleName();

    /**
     * The position constants are Gravity values passed straight to PopupDialog.setWindowGravity in
     * show(int); show() uses POSITION_BOTTOM.
     */
    public static final int POSITION_CENTER = Gravity.CENTER;
    public static final int POSITION_LEFT = Gravity.LEFT;
    public static final int POSITION_RIGHT = Gravity.RIGHT;
    public static final int POSITION_TOP = Gravity.TOP;
    public static final int POSITION_BOTTOM = Gravity.BOTTOM;

    /**
     * 消失监听
     */
    public interface DismissListener {
        void onDismiss();
    }

    public Context mContext;

    public List<PopWindowItem> itemList;

    /**
     * A single style object is reused for every build; each build overwrites the fields it copies,
     * so those values never linger from an earlier show.
     */
    public PopupDialogStyle mPopupDialogStyle = new PopupDialogStyle();

    /**
     * Null until the first show; each show call replaces it with a newly built dialog.
     */
    public PopupDialog mPopupDialog;

    public DismissListener mDismissListener;

    /**
     * Zero means no theme was given, since the two-argument constructor leaves it at 0. In that
     * case buildPopupDialog uses the PopupDialog constructor that takes no theme.
     */
    public int themeResId;

    public PopupDialogItemCallBack popupDialogItemCallBack;

    public boolean hasHeadLayout = true;

    public boolean hasBottomLayout = true;

    public boolean hasTitleLayout = false;

    public boolean hasFootLayout = false;

    public View customTitleLayout;

    public int customTitleLayoutWidth;

    public int customTitleLayoutHeight;

    public View customBottomLayout;

    public int customBottomLayoutWidth;

    public int customBottomLayoutHeight;

    public boolean enableTouchEvent = true;

    public PopWindowItem profileItem;

    public boolean showMask = false;

    public int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public int messageNum = 0;

    public String footText;

    public String titleText;

    public int backgroundRes;

    public Animation.AnimationListener showAnimationListener;

    public PopupLayout(Context context, int themeResId, List<PopWindowItem> itemList) {
        this.mContext = context;
        this.themeResId = themeResId;
        this.itemList = itemList;
    }

    public PopupLayout(Context context, List<PopWindowItem> itemList) {
        this.mContext = context;
        this.itemList = itemList;
    }

    /**
     * Order matters: the style must be filled before it is passed to the constructor, and the
     * listener and window settings need the dialog to exist. The window gets a 0.3 dim amount, a
     * fixed background drawable and zero decor padding. The item callback is attached only when
     * one was set.
     */
    private void buildPopupDialog() {
        mPopupDialogStyle.setHasHeadLayout(hasHeadLayout);
        mPopupDialogStyle.setHasRootLayout(hasBottomLayout);
        mPopupDialogStyle.setHasTitleLayout(hasTitleLayout);
        mPopupDialogStyle.setHasFootLayout(hasFootLayout);
        mPopupDialogStyle.setCustomTitleLayoutWidth(customTitleLayoutWidth);
        mPopupDialogStyle.setCustomTitleLayoutHeight(customTitleLayoutHeight);
        mPopupDialogStyle.setCustomBottomLayoutWidth(customBottomLayoutWidth);
        mPopupDialogStyle.setCustomBottomLayoutHeight(customBottomLayoutHeight);
        mPopupDialogStyle.setEnableTouchEvent(enableTouchEvent);
        mPopupDialogStyle.setProfileItem(profileItem);
        mPopupDialogStyle.setShowMask(showMask);
        mPopupDialogStyle.setTitleTextStr(titleText);
        mPopupDialogStyle.setFootTextStr(footText);
        mPopupDialogStyle.setmWidth(mWidth);
        mPopupDialogStyle.setmHeight(mHeight);
        mPopupDialogStyle.setMessageNum(messageNum);
        mPopupDialogStyle.setBackgroundRes(backgroundRes);
        if (themeResId != 0) {
            mPopupDialog = new PopupDialog(mContext, themeResId, itemList, mPopupDialogStyle);
        } else {
            mPopupDialog = new PopupDialog(mContext, itemList, mPopupDialogStyle);
        }
        initListener();
        Window window = mPopupDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.setBackgroundDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.hwmconf_popdialog_background));
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (popupDialogItemCallBack != null) {
            mPopupDialog.setItemCallBack(popupDialogItemCallBack);
        }
    }

    public void clear() {
        if (mPopupDialog != null) {
            mPopupDialog.clear();
        }
    }

    public void dismiss() {
        if (mPopupDialog != null) {
            mPopupDialog.dismiss();
        }
    }

    public PopupDialogStyle getPopupDialogStyle() {
        return mPopupDialogStyle;
    }

    public void hide() {
        if (mPopupDialog != null) {
            mPopupDialog.hide();
        }
    }

    public PopupLayout setBackgroundRes(int res) {
        this.backgroundRes = res;
        return this;
    }

    public PopupLayout setCustomBottomLayout(View customBottomLayout, int width, int height) {
        this.customBottomLayout = customBottomLayout;
        this.customBottomLayoutWidth = width;
        this.customBottomLayoutHeight = height;
        return this;
    }

    public PopupLayout setCustomTitleLayout(View customTitleLayout, int width, int height) {
        this.customTitleLayout = customTitleLayout;
        this.customTitleLayoutWidth = width;
        this.customTitleLayoutHeight = height;
        return this;
    }

    public PopupLayout setDismissListener(DismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public PopupLayout setEnableTouchEvent(boolean enableTouchEvent) {
        this.enableTouchEvent = enableTouchEvent;
        return this;
    }

    public PopupLayout setFootText(String footText) {
        this.footText = footText;
        return this;
    }

    public PopupLayout setHasBottomLayout(boolean hasBottomLayout) {
        this.hasBottomLayout = hasBottomLayout;
        return this;
    }

    public PopupLayout setHasFootLayout(boolean hasFootLayout) {
        this.hasFootLayout = hasFootLayout;
        return this;
    }

    public PopupLayout setHasHeadLayout(boolean hasHeadLayout) {
        this.hasHeadLayout = hasHeadLayout;
        return this;
    }

    public PopupLayout setHasTitleLayout(boolean hasTitleLayout) {
        this.hasTitleLayout = hasTitleLayout;
        return this;
    }

    /**
     * Marks group breaks after the last item whose id is in checkList, and after the last item
     * whose id is in mirrorList but not in checkList. Example: ids [1, 2, 3, 4] with checkList [2]
     * and mirrorList [3] give checkIndex 1 and mirrorIndex 2, so the items at indices 2 and 3 get
     * setNewGroup(true). A match on the final item, or no match at all (index -1), marks nothing.
     * itemList and both lists must be non-null.
     */
    public PopupLayout setItemGroup(List<Integer> checkList, List<Integer> mirrorList) {
        int checkIndex = -1;
        int mirrorIndex = -1;
        for (int i = 0; i < itemList.size(); i++) {
            if (checkList.contains(itemList.get(i).getId())) {
                checkIndex = i;
            } else if (mirrorList.contains(itemList.get(i).getId())) {
                mirrorIndex = i;
            }
        }
        if (checkIndex > -1 && checkIndex < itemList.size() - 1) {
            itemList.get(checkIndex + 1).setNewGroup(true);
        }
        if (mirrorIndex > -1 && mirrorIndex < itemList.size() - 1) {
            itemList.get(mirrorIndex + 1).setNewGroup(true);
        }
        return this;
    }

    /**
     * Stores the list for the next build and, if a dialog already exists, also pushes it to that
     * dialog.
     */
    public PopupLayout setItemList(List<PopWindowItem> itemList) {
        this.itemList = itemList;
        if (null != mPopupDialog) {
            mPopupDialog.setItemList(itemList);
        }
        return this;
    }

    /**
     * Only reaches an existing dialog. It does not change the messageNum field, so a count set
     * before show is not carried into the style.
     */
    public void setMessageNum(int messageNum) {
        if (null != mPopupDialog) {
            mPopupDialog.setMessageNum(messageNum);
        }
    }

    public PopupLayout setPopupDialogItemCallBack(PopupDialogItemCallBack popupDialogItemCallBack) {
        this.popupDialogItemCallBack = popupDialogItemCallBack;
        return this;
    }

    public PopupLayout setProfileItem(PopWindowItem profileItem) {
        this.profileItem = profileItem;
        return this;
    }

    /**
     * Like setMessageNum, this does not store the selection, so calling it before show has no
     * effect.
     */
    public void setSelectItem(int itemId) {
        if (null != mPopupDialog) {
            mPopupDialog.updateSelectedItem(itemId);
        }
    }

    public void setShowAnimationListener(Animation.AnimationListener showAnimationListener) {
        this.showAnimationListener = showAnimationListener;
    }

    public PopupLayout setShowMask(boolean showMask) {
        this.showMask = showMask;
        return this;
    }

    public PopupLayout setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public PopupLayout setmContext(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    public PopupLayout setmHeight(int mHeight) {
        this.mHeight = mHeight;
        return this;
    }

    public PopupLayout setmWidth(int mWidth) {
        this.mWidth = mWidth;
        return this;
    }

    /**
     * Shows the dialog at the bottom of the window, with the same cancel behaviour as show(int).
     */
    public PopupDialog show() {
        buildPopupDialog();
        return show(POSITION_BOTTOM);
    }

    public void updatePortrait(Drawable drawable) {
        if (null != mPopupDialog) {
            mPopupDialog.updatePortrait(drawable);
        }
    }

    /**
     * Returns null, after logging, only if the build left no dialog. Otherwise the dialog can be
     * cancelled with the back key and by touching outside it, and the show animation listener
     * (possibly null) is passed on before show().
     */
    public PopupDialog show(int position) {
        buildPopupDialog();
        if (mPopupDialog == null) {
            HCLog.e(TAG, "Dialog init error,it's null");
            return null;
        }
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(true);
        mPopupDialog.setWindowGravity(position);
        mPopupDialog.setShowAnimationListener(showAnimationListener);
        mPopupDialog.show();
        return mPopupDialog;
    }

    /**
     * Must run after mPopupDialog is created. The lambda reads mDismissListener at the moment the
     * dialog is dismissed, so a listener set after show is still called.
     */
    private void initListener() {
        // 初始化各个监听
        mPopupDialog.setOnDismissListener(dialog -> {
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
            }
        });
    }
}
