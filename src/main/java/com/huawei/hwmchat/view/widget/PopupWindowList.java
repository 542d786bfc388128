/*
 * Shows a list of strings in a popup anchored to a view. The caller sets the anchor, the data and
 * any options, then calls show(). show() builds a new ListView and PopupWindow on every call. It
 * fills in a default width and height, then places the popup above the anchor when there is room
 * below mNativeBarHeight; otherwise it drops the popup down below the anchor. hide() and
 * isShowing() act on the most recently created window.
 */
package com.huawei.hwmchat.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

import java.util.List;

/**
 * Setters only store values; they take effect at the next show(), except the click listener, which
 * is also pushed to a list already shown.
 */
public class PopupWindowList {
    public Context mContext;
    public View mAnchorView;
    public List<String> mItemData;
    public int mPopupWindowWidth;
    /**
     * Used only to decide placement; the window itself is created with WRAP_CONTENT height.
     */
    public int mPopupWindowHeight;
    public AdapterView.OnItemClickListener mItemClickListener;
    public int mPopAnimStyle;
    public boolean mModal;
    public ListView mPopView;
    public PopupWindow mPopupWindow;
    public int mDeviceWidth;
    /**
     * Top inset in pixels; the popup's y position is never set above it.
     */
    public int mNativeBarHeight = 0;

    public PopupWindowList(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        setHeightWidth();
    }

    /**
     * Returns the view's bounds in window coordinates, or null for a null view.
     */
    private Rect locateView(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        Rect anchorRect = new Rect();
        anchorRect.left = location[0];
        anchorRect.top = location[1];
        anchorRect.right = anchorRect.left + view.getWidth();
        anchorRect.bottom = anchorRect.top + view.getHeight();
        return anchorRect;
    }

    /**
     * Leaves mDeviceWidth at 0 when the display reports a width of 0.
     */
    private void setHeightWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        if (point.x != 0) {
            mDeviceWidth = point.x;
        }
    }

    public void hide() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setAnchorView(@Nullable View anchorView) {
        mAnchorView = anchorView;
    }

    public void setItemData(List<String> itemData) {
        mItemData = itemData;
    }

    public void setModal(boolean isModal) {
        mModal = isModal;
    }

    public void setNativeBarHeight(int height) {
        mNativeBarHeight = height;
    }

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        if (mPopView != null) {
            mPopView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setPopAnimStyle(int popAnimStyle) {
        mPopAnimStyle = popAnimStyle;
    }

    public void setPopupWindowHeight(int popupWindowHeight) {
        mPopupWindowHeight = popupWindowHeight;
    }

    public void setPopupWindowWidth(int popupWindowWidth) {
        mPopupWindowWidth = popupWindowWidth;
    }

    //需要传入一个view，在这个view的上方或者下方显示popupwindow.
    public void show() {
        if (mAnchorView == null) {
            throw new IllegalArgumentException("PopupWindow show location view can  not be null");
        }
        if (mItemData == null) {
            throw new IllegalArgumentException("please fill ListView Data");
        }
        mPopView = new ListView(mContext);
        mPopView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.hwmconf_white));
        mPopView.setVerticalScrollBarEnabled(false);
        mPopView.setDivider(null);
        mPopView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.hwmconf_chat_popup_item, mItemData));
        if (mItemClickListener != null) {
            mPopView.setOnItemClickListener(mItemClickListener);
        }
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A default computed here is stored back in the field, so later show() calls reuse it even
        // if the item list changes.
        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = mDeviceWidth / 3;
        }
        if (mPopupWindowHeight == 0) {
            // For example, 3 items give 3*36+24 = 132 dp.
            mPopupWindowHeight = mItemData.size() * DensityUtil.dp2px(36.0F) + DensityUtil.dp2px(24.0F);
        }
        mPopupWindow = new PopupWindow(mPopView, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mPopAnimStyle != 0) {
            mPopupWindow.setAnimationStyle(mPopAnimStyle);
        }
        mPopupWindow.setOutsideTouchable(true);
        // Outside touches always dismiss the popup; whether it also takes focus depends on mModal.
        mPopupWindow.setFocusable(mModal);

        Rect anchorRect = locateView(mAnchorView);
        if (anchorRect == null) {
            return;
        }
        int x = anchorRect.left;
        // Puts the popup's bottom 4 dp above the anchor. For example, with the anchor top at 500
        // px and a 300 px height, the top sits at 200 px minus 4 dp.
        int y = anchorRect.top - mPopupWindowHeight - DensityUtil.dp2px(4.0F);
        y = y >= mNativeBarHeight ? y : mNativeBarHeight;
        // Compares the anchor's top against the popup height. The above/below
        // choice also selects the arrow background.
        if (anchorRect.top - mNativeBarHeight >= mPopupWindowHeight) {
            // The "down" background goes with the above-anchor placement.
            mPopupWindow.setBackgroundDrawable(Utils.getApp().getDrawable(R.drawable.hwmconf_chat_pop_down));
            mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, x, y);
        } else {
            mPopupWindow.setBackgroundDrawable(Utils.getApp().getDrawable(R.drawable.hwmconf_chat_pop_up));
            // Drops the popup below the anchor, overlapping it by 20 px.
            mPopupWindow.showAsDropDown(mAnchorView, 0, -20);
        }
    }
}
