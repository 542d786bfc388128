/*
 * Lays out its visible children in one row from left to right. onMeasure measures each child
 * against an equal share of the inner width, then measures every child again at one exact width
 * and height. That width and height is the largest measured size, or the share and the inner
 * height when the spec is exact. onLayout places the children side by side from the left padding
 * and stretches the last visible child to the right padding edge. GONE children are skipped when
 * counting, measuring and placing.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwmlogger.HCLog;

public class ConfToolbarLayout extends ViewGroup {
    public static final String TAG = ConfToolbarLayout.class.getSimpleName();

    public ConfToolbarLayout(Context context) {
        super(context);
    }

    public ConfToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfToolbarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int l1 = getPaddingLeft();
        int t1 = getPaddingTop();
        int r1 = getPaddingRight();
        int r2 = getWidth() - r1;

        // Finds the last child that is not GONE, so trailing GONE children don't take the stretch;
        // if every child is GONE this ends at -1 and no child matches.
        int lastVisibleChild = childCount - 1;
        while (lastVisibleChild >= 0 && getChildAt(lastVisibleChild).getVisibility() == View.GONE) {
            lastVisibleChild--;
        }

        // 目前只支持父视图无Weight属性
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                int l2 = l1 + v.getMeasuredWidth();
                // For example, with a width of 300, no padding and three children each measured at
                // 100, the lefts are 0, 100 and 200 and the last right is 300. If the widths add
                // up to less, the last child takes the rest. Each child's top is the top padding.
                v.layout(l1, t1, lastVisibleChild == i ? r2 : l2, t1 + v.getMeasuredHeight());
                l1 = l2;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both sizes have the padding subtracted and can be negative when the spec size is smaller
        // than the padding.
        int withMeasureSize = MeasureSpec.getSize(widthMeasureSpec) - pl - pr;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec) - pt - pb;

        // 子View宽度
        int childCount = getChildCount();
        int viewCount = 0;
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                viewCount++;
            }
        }
        // The per-child share: 360 across 4 visible children gives 90. Integer division drops the
        // remainder, so 362 also gives 90 and onLayout gives the 2 extra pixels to the last child.
        // With no visible child, the whole width is used so nothing divides by zero.
        int count = (viewCount == 0) ? withMeasureSize : withMeasureSize / viewCount;
        int calculateWidth = 0;
        int calculateHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // 测量子View的大小
            try {
                // The share spec keeps this layout's width mode, so under AT_MOST each child may
                // take up to the share; measureChild also applies the child's layout params and
                // this layout's padding.
                measureChild(child,
                        MeasureSpec.makeMeasureSpec(count, widthMode),
                        MeasureSpec.makeMeasureSpec(heightMeasureSize, heightMode));
            } catch (Exception e) {
                // A failed measure is logged and the loop carries on, reading whatever size the
                // child last had.
                HCLog.e(TAG, "[onMeasureChild]: " + e.toString());
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Keeps the largest measured width and height among the visible children.
            if (calculateWidth <= childWidth) {
                calculateWidth = childWidth;
            }
            if (calculateHeight <= childHeight) {
                calculateHeight = childHeight;
            }
        }

        // An exact spec overrides the largest size: every child gets the share as its width and
        // the full inner height as its height.
        if (widthMode == MeasureSpec.EXACTLY) {
            calculateWidth = count;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            calculateHeight = heightMeasureSize;
        }
        // The second pass measures each visible child exactly, so all of them end up the same
        // size, and onLayout uses those sizes to place them.
        handleChildMeasure(childCount, calculateWidth, calculateHeight);
        // An inexact width multiplies by viewCount, the number of visible children.
        int resultWidth = (widthMode == MeasureSpec.EXACTLY) ? withMeasureSize : calculateWidth * viewCount;
        int resultHeight = (heightMode == MeasureSpec.EXACTLY) ? heightMeasureSize : calculateHeight;
        setMeasuredDimension(resultWidth + pl + pr, resultHeight + pt + pb);
    }

    /**
     * Measures each visible child at exactly width by height and logs any failure without stopping
     * the loop.
     */
    private void handleChildMeasure(int childCount, int width, int height) {
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            try {
                child.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } catch (Exception e) {
                HCLog.e(TAG, "[onMeasure]: " + e.toString());
            }
        }
    }
}
