/*
 * Caps the measured height of a RecyclerView at maxHeight pixels, which comes from a layout
 * attribute or is set at run time.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mapp.hccommonui.R;

/**
 * RecyclerView 最大高度控制
 */
public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_MaxHeightRecyclerView);
        // Falls back to the 200dp dimension resource when the attribute is absent.
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.hwmconf_MaxHeightRecyclerView_hwmconf_recyclerview_max_height,
                context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_200));
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Drops the parent's height spec and measures against AT_MOST maxHeight instead; with
        // maxHeight 600 px, a list whose items need 900 px is measured at 600 and scrolls, while
        // one that needs 300 px stays at 300.
        int heightSpecExactly = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpecExactly);
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
        // The new cap only takes effect on a fresh measure pass.
        requestLayout();
    }
}
