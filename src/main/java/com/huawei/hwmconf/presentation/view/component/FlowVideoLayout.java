/*
 * Arranges video tiles in a grid sized from the real display. initGridData picks a near-square
 * grid for a tile count. initChildViewSize then works out tile sizes from screen metrics, sizes
 * this layout to columns by rows of tiles, and sizes or hides each listed tile view. onLayout
 * places the measured children left to right, wraps rows, and centres a partial last row.
 * initGridData must run before initChildViewSize so the grid fields match the tiles laid out.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import java.util.Map;

// 视频流布局，实现流式布局，并设置子view大小

public class FlowVideoLayout extends ViewGroup {
    public static final String TAG = FlowVideoLayout.class.getSimpleName();

    /**
     * Caps one tile side relative to the other; see initChildViewSize.
     */
    public static final double MAX_WIDTH_HEIGHT_RATIO = 1.75; // 小窗口的最大宽高比

    /**
     * 分页容纳的视频数量
     */
    public int videoNum = 8;

    /**
     * Rows, columns and last-row count are overwritten by initGridData; the defaults describe a
     * full 4x4 grid.
     */
    public int rowNum = 4;

    public int columnNum = 4;

    public int lastRowVideoNum = 4;

    /**
     * Tile size in pixels worked out in initChildViewSize; onLayout uses each child's measured
     * size instead.
     */
    public int childWidth = 0;

    public int childHeight = 0;

    /**
     * Set at the end of initChildViewSize and exposed through isLastRowChangeWithToolBar.
     */
    public boolean lastRowChangeWithToolBar = true;

    /**
     * Usable screen size after the status and navigation bar adjustments in initNavigationBar.
     */
    public int screenWidth;

    public int screenHeight;

    public int[] location = new int[2];


    public FlowVideoLayout(Context context) {
        super(context);
    }

    public FlowVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getColumnNum() {
        return columnNum;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this view's own specs, so the layout params set in
        // initChildViewLayoutParams decide their sizes; this view takes the spec size, or its
        // suggested minimum when unspecified.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int widthSpecSize =ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightSpecSize=ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int mLineHeight = 0;
        // Left offset of a wrapped row; non-zero only for rows starting at index videoNum -
        // lastRowVideoNum or later.
        int lineVerticalExtraSpace = 0; // 最后行，在前面要空出来的距离
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int left, right, top, bottom;
            // The check runs before the child is added, so a row wraps once its running width
            // reaches this view's width; initChildViewSize sets that width to an exact multiple of
            // the tile width.
            if (totalWidth < getWidth()) {
                // 未换行
                left = totalWidth;
                right = totalWidth + childWidth;
                top = totalHeight;
                bottom = totalHeight + childHeight;
            } else {
                // 换行
                if (i < videoNum - lastRowVideoNum) {
                    lineVerticalExtraSpace = 0;
                } else {
                    // Centres the partial last row: 3 columns, 2 tiles in the last row and 300 px
                    // tiles give (3 - 2) * 300 / 2 = 150 px.
                    lineVerticalExtraSpace = (columnNum - lastRowVideoNum) * childWidth / 2;
                }
                totalHeight += mLineHeight;
                left = 0 + lineVerticalExtraSpace;
                right = left + childWidth;
                top = totalHeight;
                bottom = top + childHeight;
                // The row's running width starts at the offset, so the next wrap check counts it.
                totalWidth = lineVerticalExtraSpace;
                mLineHeight = 0;
            }
            totalWidth += childWidth;
            mLineHeight = Math.max(mLineHeight, childHeight);
            child.layout(left, top, right, bottom);
        }
    }

    /**
     * 初始化子view，设置子view的宽高布局参数
     * @param isPortrait 是否竖屏
     * @param holderList VideoHolder的列表
     */
    public void initChildViewSize(Activity activity, boolean isPortrait, View parentLayout, Map<Integer, Integer> holderList) {

        if (activity == null) {
            HCLog.e(TAG, "activity is null");
            return;
        }

        // The status bar height is kept only in landscape with a square grid; otherwise it is
        // zeroed and the parent gets no top padding.
        int statusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // 背景伸入到状态栏，4分屏时预留状态栏大小
        if (isPortrait || columnNum != rowNum) {
            statusBarHeight = 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = activity.getWindowManager();

        Display display = windowManager.getDefaultDisplay();
        // Real metrics include the system bar areas; initNavigationBar subtracts the ones that
        // apply.
        display.getRealMetrics(dm);

        initNavigationBar(isPortrait, statusBarHeight, dm);
        childWidth = screenWidth / columnNum;
        childHeight = screenHeight / rowNum;

        // Portrait with unequal rows and columns caps height at width / 1.75, a portrait square
        // grid caps width at height * 1.75, and landscape caps height at width * 1.75. For
        // portrait 1080x2000 with 2 columns and 1 row, the tile becomes 540 by min(308.57, 2000),
        // which is 308 px.
        if (isPortrait) {
            if (columnNum != rowNum) {
                childHeight = (int) Math.min(childWidth / MAX_WIDTH_HEIGHT_RATIO, childHeight);
            } else {
                childWidth = (int) Math.min(childHeight * MAX_WIDTH_HEIGHT_RATIO, childWidth);
            }
        } else {
            childHeight = (int) Math.min(childWidth * MAX_WIDTH_HEIGHT_RATIO, childHeight);
        }

        // True in portrait, or in landscape when width * 1.75 plus a 50dp resource exceeds the
        // height.
        lastRowChangeWithToolBar = isPortrait || screenWidth * MAX_WIDTH_HEIGHT_RATIO + getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_50) > screenHeight;

        // The layout params must be RelativeLayout.LayoutParams or the cast throws; the layout is
        // set to exactly columns times rows of tiles.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = childWidth * columnNum;
        layoutParams.height = childHeight * rowNum;
        setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).setPadding(0, statusBarHeight, 0, 0);
        initChildViewLayoutParams(parentLayout, holderList);
    }

    /**
     * 横屏时，导航栏导致的屏幕大小问题。
     * @param isPortrait 是否竖屏
     * @param statusBarHeight 状态栏高度
     */
    private void initNavigationBar(boolean isPortrait, int statusBarHeight, DisplayMetrics dm) {
        // Without a navigation bar, the real size minus the status bar is used. With one, its
        // height is taken from the width in portrait and from the height in landscape.
        if (!LayoutUtil.isNavigationBarShow(Utils.getApp())) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels - statusBarHeight;
        } else {
            int navigationBarHeight = LayoutUtil.getNavigationBarHeight(Utils.getApp());
            if (isPortrait) {
                screenHeight = dm.heightPixels - statusBarHeight;
                screenWidth = dm.widthPixels - navigationBarHeight;
            } else {
                screenHeight = dm.heightPixels - statusBarHeight - navigationBarHeight;
                screenWidth = dm.widthPixels;
            }
        }
    }

    /**
     * 根据分页容纳的视频数量，决定分页数或页面行列数
     * @param num 视频holder数量
     */
    public void initGridData(int num) {
        // Finds the smallest square that holds num tiles, then drops unused rows: 5 gives size 3,
        // last row 5 % 3 = 2, rows (5 - 2) / 3 + 1 = 2, a 3x2 grid; 9 gives a full 3x3.
        int size = 1;
        videoNum = num;

        columnNum = 1;
        rowNum = 1;
        lastRowVideoNum = 1;
        // Zero or a negative count leaves a 1x1 grid, with videoNum stored as given.
        if (videoNum <= 0) {
            return;
        }

        while (videoNum > size * size) {
            size++;
        }
        columnNum = size;
        lastRowVideoNum = videoNum % size == 0 ? size : videoNum % size;
        rowNum = (videoNum - lastRowVideoNum) / columnNum + 1;
    }

    /**
     * 初始化流式布局的子布局
     *
     * @param parentLayout    父布局，holderList中的控件在其内部
     * @param childViewHolder VideoHolder的列表
     */
    private void initChildViewLayoutParams(View parentLayout, Map<Integer, Integer> childViewHolder) {
        // Keys must run from 0 through size - 1, each mapping to a view id inside parentLayout;
        // ids with no view there are skipped.
        for (int i = 0; i < childViewHolder.size(); i++) {
            View videoWindow = parentLayout.findViewById(childViewHolder.get(i));
            if (videoWindow == null) {
                continue;
            }
            // Tiles at index videoNum or later are hidden with GONE; the rest get the computed
            // tile size and are shown.
            if (i < videoNum) {
                videoWindow.setLayoutParams(new LayoutParams(childWidth, childHeight));
                videoWindow.setVisibility(VISIBLE);
            } else {
                videoWindow.setVisibility(View.GONE);
            }
        }
    }

    public boolean isLastRowChangeWithToolBar() {
        return lastRowChangeWithToolBar;
    }
}
