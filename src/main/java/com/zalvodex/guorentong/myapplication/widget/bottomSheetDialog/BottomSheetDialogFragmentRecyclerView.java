/*
 * The RecyclerView counterpart of the list variant: inside a bottom sheet, the list keeps vertical
 * drags unless the user pulls down from the top, and then the sheet's CoordinatorLayout may
 * intercept. The caller passes in the LinearLayoutManager in use, whose first visible position
 * decides whether the list is at the top. None of this takes effect until setupTouchHandling is
 * called.
 */
package com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetDialogFragmentRecyclerView extends RecyclerView {


    public BottomSheetDialogFragmentRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public BottomSheetDialogFragmentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public BottomSheetDialogFragmentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean dragging = false;
    public float touchStartY;
    public float lastTouchY;

    public CoordinatorLayout coordinatorLayout;

    private void init() {

    }

    /**
     * The parent chain is looked up from the passed view, while the listener is attached to this
     * RecyclerView. If that chain is not a FrameLayout inside a CoordinatorLayout, the method
     * returns without installing a listener.
     */
    public void setupTouchHandling(View listView, final LinearLayoutManager linearLayoutManager) {
        try {
            coordinatorLayout = (CoordinatorLayout) ((FrameLayout)listView.getParent()).getParent();
        } catch (Exception e) {
            // The view is not inside the expected bottom sheet hierarchy.
            return;
        }

        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (coordinatorLayout == null)
                    return false;
                // With no items this returns RecyclerView.NO_POSITION (-1), so the pull-down check
                // never passes and the parent stays blocked.
                final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                linearLayoutManager.findLastVisibleItemPosition();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = motionEvent.getRawY();
                        // Blocking on ACTION_DOWN gives the RecyclerView the moves that follow.
                        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastTouchY = motionEvent.getRawY();

                        // Compares raw screen coordinates. For example, a start of 300 and a
                        // current value of 312 give 12 > 10, so with position 0 first visible the
                        // sheet can take the downward drag. An upward move always stays with the
                        // list.
                        if((lastTouchY - touchStartY > 10) && (firstVisibleItem == 0))
                            coordinatorLayout.requestDisallowInterceptTouchEvent(false);
                        else
                            coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                }

                // Returning false still passes the event on to the RecyclerView's own touch
                // handling.
                return false;
            }
        });
    }

    /**
     * Does nothing before a CoordinatorLayout is found; after that it blocks the layout's
     * interception again.
     */
    public void setCoordinatorDisallow() {
        if (coordinatorLayout == null)
            return;
        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
    }
}
