/*
 * Draggable floating control pad whose look depends on a ControlPadFloatType. The constructor
 * inflates the layout, gets the window manager and calls initViews to read the size and apply the
 * style. onTouchEvent keeps the previous and current raw pointer positions: a move shifts the
 * window by their difference. A release within 10 px of the press counts as a tap, which brings
 * the app task to front and, for TYPE_SHARE, posts a StopCastEvent. setParams must supply the
 * window's layout params before dragging.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.eventbus.StopCastEvent;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import org.greenrobot.eventbus.EventBus;

public class ControlPadFloatWindowView extends LinearLayout implements FloatWindowInterface {
    public static final String TAG = ControlPadFloatWindowView.class.getSimpleName();

    /**
     * Tap tolerance in raw screen pixels per axis; the difference must be strictly less than this.
     */
    public static final int TAP_ACCEPTED_DIFF = 10;

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    /**
     * Raw position of the press, compared against the release position to detect a tap.
     */
    public float xDownInScreen;
    public float yDownInScreen;

    /**
     * lastX/lastY hold the previous event's position and curX/curY the current one; all four
     * return to 0 on release.
     */
    public float lastX;

    public float lastY;

    public float curX;

    public float curY;

    public ControlPadFloatType controlPadFloatType;

    public int viewWidth = 0;

    public int viewHeight = 0;

    public ControlPadFloatWindowView(Context context, ControlPadFloatType type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hwmconf_control_pad_float_layout, this);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        initViews(type);
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifted before reading the new event, so the first move uses the press point as its
        // previous position.
        lastX = curX;
        lastY = curY;
        curX = event.getRawX();
        curY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: press at (100,200), move to (130,190) adds 30 to x and subtracts 10
                // from y, so the window follows the finger.
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Example: press at x 100 and release at 108 is a tap (8 < 10); release at 110 is
                // not.
                if (Math.abs(xDownInScreen - curX) < TAP_ACCEPTED_DIFF && Math.abs(yDownInScreen - curY)
                    < TAP_ACCEPTED_DIFF) {
                    HCLog.i(TAG, " UserClick ControlPadFloatWindowView ");
                    DeviceUtil.moveTaskToFront(getContext());
                    if (controlPadFloatType == ControlPadFloatType.TYPE_SHARE) {
                        EventBus.getDefault().post(new StopCastEvent());
                    }
                }
                // Cleared so the next gesture does not start from this gesture's positions.
                curX = 0;
                curY = 0;
                lastX = 0;
                lastY = 0;
                xDownInScreen = 0;
                yDownInScreen = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * A null layoutParams or a window update that fails is caught and logged, so a drag cannot
     * throw out of onTouchEvent.
     */
    private void updateViewPosition() {
        try {
            // The int cast truncates each per-event delta, dropping fractional movement.
            layoutParams.x -= (int) (lastX - curX);
            layoutParams.y -= (int) (lastY - curY);
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
            HCLog.e(TAG, " updateViewPosition error : " + e);
        }
    }

    private void initViews(ControlPadFloatType type) {
        controlPadFloatType = type;
        View layoutView = findViewById(R.id.control_pad_float_window_layout);
        // Size comes from the layout's declared params without padding; it stays 0 when there are
        // none.
        if (layoutView.getLayoutParams() != null) {
            viewWidth = layoutView.getLayoutParams().width;
            viewHeight = layoutView.getLayoutParams().height;
        }

        ImageView controlPadImgView = findViewById(R.id.control_pad_float_window_img);
        TextView controlPadTxtView = findViewById(R.id.control_pad_float_window_text);
        // The type chooses background, icon and text; a null type leaves the layout's own look.
        if (type == ControlPadFloatType.TYPE_NORMAL) {
            layoutView.setBackgroundResource(R.color.hwmconf_black_60);
            controlPadImgView.setImageResource(R.drawable.hwmconf_control_pad);
            controlPadTxtView.setText(Utils.getResContext().getResources().getString(R.string.hwmconf_control_pad_normal_str));
        } else if (type == ControlPadFloatType.TYPE_SHARE) {
            layoutView.setBackgroundResource(R.color.hwmconf_leave_btn);
            controlPadImgView.setImageResource(R.drawable.hwmconf_control_pad_cast_off);
            controlPadTxtView.setText(Utils.getResContext().getResources().getString(R.string.hwmconf_control_pad_share_str));
        }
    }
}
