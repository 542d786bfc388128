/*
 * Waiting-room float window view that inflates its layout into itself and takes that layout's
 * declared width and height as its size, which the param factory reads to size the window. Touches
 * are forwarded to FloatWindowUtils.handleTouchEvent together with the window manager and the
 * params given through setParams, so setParams should be called before the view receives touches.
 * The release and listener hooks do nothing beyond a log line.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * 等候室的悬浮窗口
 */
public class WaitingRoomFloatWindowView extends LinearLayout implements FloatWindowInterface {
    public static final String TAG = WaitingRoomFloatWindowView.class.getSimpleName();

    /**
     * 屏幕坐标
     */
    public float xInScreen;

    public float yInScreen;

    public int defaultX, defaultY;


    public float xDownInScreen;

    public float yDownInScreen;

    /**
     * 在当前视图宽度
     */
    public float xInView = -1;

    /**
     * 在当前视图高度
     */
    public float yInView = -1;


    public View mWaitingRoomFloatLayout;

    public WindowManager mWindowManager;

    public WindowManager.LayoutParams mParams;

    public int mViewWidth;

    public int mViewHeight;

    // Status Bar高度
    public int mStatusBarHeight;

    public WaitingRoomFloatWindowView(Context context) {
        super(context);
        HCLog.i(TAG, "enter WaitingRoomFloatWindowView create " + this);
        // With a null context the window manager, layout and sizes keep their defaults (null and
        // 0).
        if (context == null) {
            return;
        }
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to this view.
        mWaitingRoomFloatLayout = inflater.inflate(R.layout.hwmconf_waiting_room_float_layout, this);
        View view = mWaitingRoomFloatLayout.findViewById(R.id.waiting_room_float_layout);
        // These are the XML layout params, so a match_parent or wrap_content layout would give the
        // negative constants -1 or -2 here rather than pixels; a fixed dimension is needed.
        mViewWidth = view.getLayoutParams().width;
        mViewHeight = view.getLayoutParams().height;
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
    }


    @Override
    public int getViewHeight() {
        return mViewHeight;
    }

    @Override
    public int getViewWidth() {
        return mViewWidth;
    }

    @Override
    public void onRelease() {
        HCLog.i(TAG, "onRelease called");
    }

    @Override
    public void removeListener() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so the view keeps getting the move and up events of
        // a drag.
        FloatWindowUtils.handleTouchEvent(this, event, mWindowManager, mParams, null);
        return true;
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        // Stored as the same object the touch handler works on.
        mParams = params;
    }
}
