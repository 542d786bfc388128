/*
 * Draggable floating button that follows the finger inside its parent and reports a tap to the
 * Listener. On ACTION_DOWN, onTouchEvent records the offset between the view and the finger. On
 * ACTION_MOVE it moves the view, clamped between the status bar and a band of toolbar height at
 * the bottom. On ACTION_UP it compares total travel against CLICK_DRAG_TOLERANCE to tell a tap
 * from a drag. resetAnnotBtnPosition puts the button back at the left edge, centred vertically;
 * both it and dragging cast getParent() to View.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * 会中可拖动的浮动按钮
 *
 */

public class DragFloatActionButton extends RelativeLayout {
    public interface Listener {
        void onClickAnnotation();
    }

    public static final String TAG = DragFloatActionButton.class.getSimpleName();
    public static final float CLICK_DRAG_TOLERANCE = 10; // Jitter tolerance for telling a click from a drag.
    /**
     * Offsets from the finger's raw screen position to the view's x and y, captured on ACTION_DOWN
     * so the view keeps the point where it was grabbed while it is dragged.
     */
    public float dX;
    public float dY;
    /**
     * Raw position at ACTION_DOWN, compared on ACTION_UP to measure total travel.
     */
    public float downRawX;
    public float downRawY;

    // 拖动受限区域
    public int mStatusBarHeight;
    /**
     * Height kept free at the bottom of the parent, taken from the 48dp dimension; the button
     * cannot be dragged into it.
     */
    public int mAnnoToolbarHeight;

    public ImageView mAnnoImage;

    public Listener mListener;

    public DragFloatActionButton(Context context)
    {
        super(context);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Both limits are read once here and are not updated later.
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        mAnnoToolbarHeight = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_48);

        // Inflated with the application context rather than the view's own context.
        View view = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.hwmconf_drag_float_action_btn_layout, this, false);
        addView(view);
        mAnnoImage = findViewById(R.id.drag_float_action_btn_image);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean isConsumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops the parent from intercepting the MOVE events that follow, so a
                    // scrolling container does not take over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Example: a view at x 100 touched at raw x 130 gives dX of -30, and moving the
                // finger to raw x 200 puts the view at x 170.
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                setPressed(true);
                isConsumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int viewWidth = getWidth();
                int viewHeight = getHeight();

                View viewParent = (View) getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();

                // don't allow the DFB to leave the screen
                float newX = event.getRawX() + dX;
                // The max is applied before the min, so if the parent is narrower than the button,
                // the right-edge limit wins and x can go negative.
                newX = Math.max(0, newX); // don't allow the DFB past the left hand side of the parent
                newX = Math.min(parentWidth - viewWidth, newX); // don't allow the DFB past the right hand side of the parent

                float newY = event.getRawY() + dY;
                newY = Math.max(mStatusBarHeight, newY); // don't allow the DFB past the top of the parent
                // Example: with a parent height of 1000, a button of 100 and a toolbar of 96 px, y
                // stays between the status bar height and 804.
                newY = Math.min(parentHeight - viewHeight - mAnnoToolbarHeight, newY); // don't allow the DFB past the bottom of the parent

                // A zero-duration animation applies x and y at once.
                animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                // Raises the button above its siblings so they do not hide it while it is dragged.
                bringToFront();

                isConsumed = true;
                break;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();

                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;

                setPressed(false);
                // Both axes must travel less than 10 px in total for a tap. Only the end points
                // are compared, so dragging away and back counts as a tap.
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) //A click
                {
                    HCLog.i(TAG, "userClick start annotation ");

                    if (mListener != null) {
                        mListener.onClickAnnotation();
                    }
                } else {
                    // A tap leaves isConsumed false, while a drag returns true.
                    isConsumed = true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the pressed state; any move already made stays.
                setPressed(false);
                break;
            default:
                break;
        }
        return isConsumed;
    }

    public void resetAnnotBtnPosition() {
        // The left position is the 16dp dimension converted to pixels.
        float newX = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_16);
        View viewParent = (View) getParent();
        int parentHeight = viewParent.getHeight();
        int height = getHeight();
        // Integer division truncates, so a parent of 1001 and a button of 100 give y 450.
        float newY = (parentHeight - height) / 2;

        animate()
                .x(newX)
                .y(newY)
                .setDuration(0)
                .start();
        bringToFront();
    }

    public void setImageResource(@DrawableRes int resId) {
        if (mAnnoImage != null) {
            mAnnoImage.setImageResource(resId);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
