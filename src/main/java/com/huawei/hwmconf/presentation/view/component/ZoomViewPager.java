/*
 * ViewPager that lets its paging logic see touches only when the current page of a ZoomAdapter
 * allows it. Each touch event refreshes the page's zoom and edge flags, the annotation state and a
 * drag flag. Both onInterceptTouchEvent and onTouchEvent require that check to pass before
 * delegating to ViewPager. When the height spec is not exact, the pager measures itself square.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.adapter.ZoomAdapter;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmlogger.HCLog;

public class ZoomViewPager extends ViewPager {

    public static final String TAG = ZoomViewPager.class.getSimpleName();

    public SwitchPager pager = null;

    public boolean dragAction = false;

    public boolean notZoom = false;

    public boolean leftEdge = false;

    public boolean rightEdge = false;

    public boolean isAnnotStart = false;

    public ZoomViewPager(Context context) {
        super(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean interceptTouchEvent(MotionEvent event) {
        // With any other adapter, or with no current page, the check passes and ViewPager handles
        // the event normally.
        if (!(this.getAdapter() instanceof ZoomAdapter)) {
            return true;
        }

        ZoomAdapter adapter = (ZoomAdapter) this.getAdapter();
        SwitchPager pager = adapter.currentPager(this.getCurrentItem());
        if (pager == null) {
            return true;
        }

        this.pager = pager;
        notZoom = this.pager.notZoom();
        leftEdge = this.pager.leftEdge();
        rightEdge = this.pager.rightEdge();
        isAnnotStart = ConfUIConfig.getInstance().isAnnotationStart();
        // Masking with 0xff drops the pointer-index bits, so ACTION_POINTER_DOWN matches for any
        // finger.
        int action = 0xff & event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                dragAction = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger clears the drag flag so a pinch is not taken for a swipe; the
                // next move or down sets it again.
                dragAction = false;
                break;

            case MotionEvent.ACTION_DOWN:
                dragAction = true;
                break;

            default:
                break;
        }

        boolean isZoom = notZoom || leftEdge || rightEdge;
        // Example: page not zoomed, no annotation, finger dragging gives true, so ViewPager may
        // swipe; an active annotation blocks it.
        boolean needIntercept = !isAnnotStart && isZoom && dragAction;
        // has two conditions can intercept parent ViewGroup touch event[zoom or drag edge]
        return needIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While AR assisting, the pager never intercepts, leaving touches to its children.
        if (ArUtil.isArAssisting()) {
            return false;
        }
        try {
            // Both checks must pass; an IllegalArgumentException from ViewPager is logged and
            // treated as not intercepted.
            return interceptTouchEvent(event) && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // unless the height is exact, make the pager square
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED heights fall through, so a 720 px wide pager is measured as 720
        // by 720.
        if (mode == MeasureSpec.EXACTLY) {
            return;
        }
        int specSizeW = getMeasuredWidth();
        this.setMeasuredDimension(specSizeW, specSizeW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // A failed check returns false before ViewPager sees the event.
            return interceptTouchEvent(event) && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
            return false;
        }
    }
}
