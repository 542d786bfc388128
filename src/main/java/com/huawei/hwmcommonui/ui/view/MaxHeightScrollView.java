/*
 * Limits a ScrollView's height to maxHeight pixels, read from the hwmconf_max_height attribute
 * with a 200dp resource default, or changed later by setMaxHeight.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.mapp.hccommonui.R;

/**
 * MaxHeightScrollView是ScrollView，可以在布局文件中控制最大高度
 *
 */
public class MaxHeightScrollView extends ScrollView {
    public int maxHeight;

    /**
     * 仅提供在代码中使用，在布局文件中的scrollview标签中请使用自定义属性控制最大高度
     */
    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_MaxHeightScrollView);
        maxHeight = typedArray.getDimensionPixelSize(R.styleable.hwmconf_MaxHeightScrollView_hwmconf_max_height,
                context.getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_200));
        // Returns the TypedArray to the shared pool once the value has been read.
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Whatever the parent allows, the view is measured against AT_MOST maxHeight: content
        // shorter than the cap keeps its own height, and taller content is held to the cap and
        // scrolls.
        int heightSpecExactly = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpecExactly);
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
        invalidate();
        // Triggers a remeasure so onMeasure applies the new cap.
        requestLayout();
    }
}
