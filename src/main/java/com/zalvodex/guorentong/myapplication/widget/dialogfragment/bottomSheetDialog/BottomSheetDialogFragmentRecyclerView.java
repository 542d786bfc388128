/*
 * Custom RecyclerView for a bottom sheet that draws a fixed-length scrollbar thumb and shares
 * touch handling with an enclosing CoordinatorLayout. attachTouchListener must run first, because
 * it stores the CoordinatorLayout that both the touch listener and setCoordinatorDisallow need.
 * During a gesture the list stops the sheet from intercepting touches. It lets the sheet take over
 * only on a downward pull while the first item is visible.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvodex.guorentong.myapplication.R;

public class BottomSheetDialogFragmentRecyclerView extends RecyclerView {
    public CoordinatorLayout coordinatorLayout;
    public float downY;
    public float moveY;
    public boolean dragging = false;

    public BottomSheetDialogFragmentRecyclerView(Context context, AttributeSet attrs,
                                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BottomSheetDialogFragmentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomSheetDialogFragmentRecyclerView(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /**
     * Fixed thumb length: dp_80 converted to pixels, however much content the list holds.
     */
    @Override
    public int computeVerticalScrollExtent() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_80);
    }

    /**
     * Spreads the real offset range 0..(range - extent) over 0..range so the fixed thumb can reach
     * the end of the track. For example, range 2000 and extent 500 give contentHeight 1500, so
     * offset 750 maps to 2000*750/1500 = 1000.
     */
    @Override
    public int computeVerticalScrollOffset() {
        final int contentHeight = super.computeVerticalScrollRange() - super.computeVerticalScrollExtent();
        // Content that fits without scrolling has no scroll distance, and this return also avoids
        // a division by zero.
        if(contentHeight == 0) {
            return 0;
        }

        // The 1f factor keeps the product in float, so it is neither truncated nor overflowed as
        // an int.
        return (int) (1f * super.computeVerticalScrollRange() * super.computeVerticalScrollOffset() / contentHeight);
    }

    /**
     * Expects thisView's parent to be a FrameLayout whose parent is the CoordinatorLayout. If a
     * cast or lookup throws, the exception is caught and no listener is installed.
     */
    public void attachTouchListener(View thisView, final LinearLayoutManager layoutManager) {
        try {
            ViewParent parent = thisView.getParent();
            FrameLayout frameLayout = (FrameLayout) parent;
            ViewParent parent1 = frameLayout.getParent();
            coordinatorLayout = (CoordinatorLayout) parent1;
            setOnTouchListener(new RecyclerView.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (coordinatorLayout == null) {
                        return false;
                    }

                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getRawY();
                            coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // For example, down at 300 and move at 315 is a 15 px pull, past the
                            // 10 px threshold. Raw screen coordinates stay comparable even while
                            // the sheet moves.
                            moveY = event.getRawY();
                            // Let the parent sheet take over when pulling down at the top of the list
                            if (moveY - downY > 10 && firstPosition == 0) {
                                coordinatorLayout.requestDisallowInterceptTouchEvent(false);
                            } else {
                                coordinatorLayout.requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Does nothing until attachTouchListener has stored the CoordinatorLayout.
     */
    public void setCoordinatorDisallow() {
        if (coordinatorLayout == null) {
            return;
        }
        coordinatorLayout.requestDisallowInterceptTouchEvent(true);
    }
}
