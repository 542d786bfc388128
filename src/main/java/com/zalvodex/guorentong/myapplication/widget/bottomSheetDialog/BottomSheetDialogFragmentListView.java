/*
 * A ListView meant to sit inside a bottom sheet, which decides for each gesture whether the list
 * or the sheet's CoordinatorLayout gets a vertical drag. setupTouchHandling finds the
 * CoordinatorLayout two parents up and installs a touch listener. That listener blocks the parent
 * from intercepting, except when the finger has moved down more than 10 px while the first item is
 * at the top. In that case the sheet is dragged down instead of the list scrolling.
 */
package com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class BottomSheetDialogFragmentListView extends ListView {

    public BottomSheetDialogFragmentListView(Context context) {
        super(context);

        init();
    }

    public BottomSheetDialogFragmentListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BottomSheetDialogFragmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public boolean dragging = false;
    public float touchStartY;
    public float lastTouchY;

    public CoordinatorLayout coordinatorLayout;

    private void init() {

    }

    /**
     * Expects the chain view, then FrameLayout, then CoordinatorLayout. A wrong parent type or a
     * missing parent throws inside the try; then no listener is installed and coordinatorLayout
     * keeps its earlier value.
     */
    public void setupTouchHandling(View listView) {
        try {
            coordinatorLayout = (CoordinatorLayout) ((FrameLayout)listView.getParent()).getParent();
        } catch (Exception e) {
            // The view is not inside the expected bottom sheet hierarchy.
            return;
        }

        setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (coordinatorLayout == null)
                    return false;
                final int firstVisibleItem = getFirstVisiblePosition();
                getLastVisiblePosition();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = motionEvent.getRawY();
                        // Blocking interception from the first touch lets the list receive the
                        // moves that follow.
                        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastTouchY = motionEvent.getRawY();

                        // Example: a touch starts at raw y 500 and moves to 515 with item 0 first
                        // visible; 15 > 10, so the sheet may take the drag. At 508, or with the
                        // list scrolled down, the list keeps the drag.
                        if((lastTouchY - touchStartY > 10) && (firstVisibleItem == 0))
                            coordinatorLayout.requestDisallowInterceptTouchEvent(false);
                        else
                            coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Returning false lets the ListView handle the event itself as well, so scrolling
                // and clicks still work.
                return false;
            }
        });
    }

    /**
     * Blocks interception again on demand; does nothing until setupTouchHandling has found a
     * CoordinatorLayout.
     */
    public void setCoordinatorDisallow() {
        if (coordinatorLayout == null)
            return;
        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
    }
}
