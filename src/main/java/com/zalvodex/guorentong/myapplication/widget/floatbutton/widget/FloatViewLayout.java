package com.zalvodex.guorentong.myapplication.widget.floatbutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.ui.list.BaseListItem;

/**
 * A layout that floats one button over its content: the item's view sits at the bottom-right
 * corner, moved by the item's column span (across) and row span (down) in dp, so negative spans
 * pull it in from the edges. The user can drag it anywhere inside the layout; a tap that is no
 * drag hands the view to the item's bindView.
 */
public class FloatViewLayout extends FrameLayout {
    private View floatView;
    private final int touchSlop;

    public FloatViewLayout(Context context) {
        this(context, null);
    }

    public FloatViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmFloatView(final BaseListItem item) {
        if (floatView != null) {
            removeView(floatView);
        }
        floatView = item.getView();
        float density = getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        addView(floatView, params);
        floatView.setTranslationX(item.getColumnSpan() * density);
        floatView.setTranslationY(item.getRowSpan() * density);
        floatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(item.isSelectable() && !v.isSelected());
                item.bindView(v);
            }
        });
        floatView.setOnTouchListener(new OnTouchListener() {
            private float downX, downY, startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        dragging |= Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop;
                        if (dragging) {
                            // The view stays inside the layout: it may move left and up by the
                            // room the layout leaves it, and no further right or down than its corner.
                            v.setTranslationX(Math.max(v.getWidth() - getWidth(), Math.min(0, startX + dx)));
                            v.setTranslationY(Math.max(v.getHeight() - getHeight(), Math.min(0, startY + dy)));
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
