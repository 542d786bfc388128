/*
 * Draggable floating window for an audio call that shows elapsed time and can blink an invite
 * icon. The constructor seeds audioCallTime from callTime, shows it at once and starts a
 * one-thread scheduler that adds one second per tick. Each tick increments the counter under this
 * view's lock and posts the formatted text through the global handler. onRelease and resetCallTime
 * replace or clear service under the same lock, and a tick from an executor that is no longer
 * current exits without counting. setParams must be called before touch events, because dragging
 * moves the window through those layout params.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmmobileconfui.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AudioFloatWindowView extends LinearLayout implements FloatWindowInterface {
    public static final String TAG = AudioFloatWindowView.class.getSimpleName();

    /**
     * Scheduler that drives the one-second ticks; null when stopped. resetCallTime replaces it
     * with a new one.
     */
    public ScheduledExecutorService service;

    public WindowManager mWindowManager;

    public TextView showTimeView;

    public ImageView inviteOperateImage;

    /**
     * Window layout params given through setParams; handleTouchEvent changes their x and y while
     * dragging.
     */
    public WindowManager.LayoutParams mParams;

    public Animation blinkAnimation;

    /**
     * Elapsed seconds. It is incremented on the executor thread under this view's lock, and the
     * posted runnable shows a copy of the value.
     */
    public long audioCallTime = 0;

    public float xInView;

    public float yInView;

    public float xInScreen;

    public float yInScreen;

    public int mViewWidth = 0;

    public int mViewHeight = 0;

    /**
     * Static, so every new instance overwrites the value for all instances.
     */
    public static int mStatusBarHeight;

    public float xDownInScreen;

    public float yDownInScreen;

    public int mOriginNightMode;

    public AudioFloatWindowView(Context context, long callTime) {
        super(context);
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.hwmconf_audio_float_layout, this);
        View view = findViewById(R.id.audio_float_window_layout);
        showTimeView = findViewById(R.id.audio_call_time);
        inviteOperateImage = findViewById(R.id.hwmconf_audio_invite_operate_image);
        blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.hwmconf_blink_anim);
        // The reported size is the layout's declared size plus 8 dp on each axis. If the layout
        // has no params, both sizes stay 0.
        if (view.getLayoutParams() != null) {
            mViewWidth = view.getLayoutParams().width + DensityUtil.dp2px(context, 8);
            mViewHeight = view.getLayoutParams().height + DensityUtil.dp2px(context, 8);
        }

        this.audioCallTime = callTime;
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        // Shown at once because the first tick only comes one second later.
        showTimeView.setText(BaseDateUtil.formatTimeFString(audioCallTime));
        startTimer();
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        mOriginNightMode = uiModeManager.getNightMode();
    }

    /**
     * Reuses an existing executor and creates one only when service is null.
     */
    private void startTimer() {
        if (service == null) {
            service = Executors.newScheduledThreadPool(1);
        }

        // Captured so each tick can tell whether its executor is still the current one.
        final ScheduledExecutorService timer = service;
        // First tick after 1 s, then every 1 s. For example, with callTime 59 the first tick
        // stores 60 and posts its formatted text.
        service.scheduleAtFixedRate(() -> {
            final long time;
            synchronized (AudioFloatWindowView.this) {
                // After onRelease or resetCallTime has changed service, a tick still running on
                // the old executor returns without counting.
                if (service != timer) {
                    return;
                }
                audioCallTime += 1;
                // A copy taken under the lock, so the posted text shows this tick's value even if
                // later ticks change the field.
                time = audioCallTime;
            }
            ConfMsgHandler.getInstance().getGlobalHandler()
                .post(() -> showTimeView.setText(BaseDateUtil.formatTimeFString(time)));
        }, 1, 1, TimeUnit.SECONDS);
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
    public void onConfigurationChanged(Configuration newConfig) {
        ConfViewUtils.handleThemeChange(newConfig, mOriginNightMode);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Holds the same lock as the tick, so no tick can count between the shutdown and the reset of
     * audioCallTime.
     */
    @Override
    public synchronized void onRelease() {
        if (service != null) {
            service.shutdown();
            service = null;
        }

        audioCallTime = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The null view type means a tap neither calls doBackToVideo nor stores a float window
        // type. Returning true keeps receiving the move and up events that drag needs.
        FloatWindowUtils.handleTouchEvent(this, event, mWindowManager, mParams, null);
        return true;
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * Restarts counting from 0 on a new executor, so the display next changes one second later, to
     * 1 second.
     */
    public synchronized void resetCallTime() {
        if (service != null) {
            service.shutdown();
            service = null;
        }
        audioCallTime = 0;
        startTimer();
    }

    /**
     * The blink runs only while the icon is VISIBLE; INVISIBLE or GONE clears it.
     */
    public void setInviteOperateImageVisibility(int visibility) {
        if (inviteOperateImage != null) {
            inviteOperateImage.setVisibility(visibility);
            if (blinkAnimation != null) {
                if (visibility == VISIBLE) {
                    inviteOperateImage.startAnimation(blinkAnimation);
                } else {
                    inviteOperateImage.clearAnimation();
                }
            }
        }
    }

    @Override
    public void addListener() {

    }

    @Override
    public void removeListener() {

    }
}
