/*
 * A GridView measured to the full height of its items, so inside a scrolling parent it shows every
 * row at once.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExaminationContentGridView extends GridView {

    public ExaminationContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExaminationContentGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExaminationContentGridView(Context context) {
        super(context);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets GridView take the height of all its rows; shifting by 2
        // keeps the size within a MeasureSpec's size bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
