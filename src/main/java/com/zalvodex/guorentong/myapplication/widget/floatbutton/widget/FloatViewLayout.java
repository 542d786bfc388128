package com.zalvodex.guorentong.myapplication.widget.floatbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.list.BaseListItem;

/**
 * Holds one floating button over a screen, in its bottom end corner: the view of the item it is
 * given, which hands taps to the item.
 */
public class FloatViewLayout extends FrameLayout {
    private BaseListItem floatItem;

    public FloatViewLayout(Context context) {
        super(context);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmFloatView(BaseListItem item) {
        removeAllViews();
        floatItem = item;
        if (item == null) {
            return;
        }
        final View view = item.getView();
        if (view == null) {
            return;
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        view.setOnClickListener(v -> floatItem.bindView(view));
    }
}
