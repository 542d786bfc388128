/*
 * A floating toolbar placed over other apps while the screen is shared, letting the user stop
 * sharing, start annotation, toggle audio sharing, and collapse or expand the bar. The root layout
 * and the five buttons all route touches into one onTouch handler. That handler records where the
 * press began, moves the window through WindowManager once the finger travels 10 px, and on
 * release treats a short travel as a click on the button recorded at press time. A main-thread
 * runnable collapses the bar 3 seconds after the last touch. setParams must be called before any
 * touch, hide or show, since mParams is used without a null check. The constructor registers with
 * EventBus and the SDK mic callback, and onRelease removes both.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.eventbus.LanguageChangeEvent;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ApplicationObserver;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.util.ConfViewUtils;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.sdk.ScreenShareManager;
import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationToolType;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfDeviceNotifyCallback;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.MeetingInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenShareFloatWindowView extends LinearLayout implements View.OnTouchListener, FloatWindowInterface {

    public static final String TAG = ScreenShareFloatWindowView.class.getSimpleName();

    /**
     * Delay before the expanded toolbar collapses by itself; every touch restarts this countdown.
     */
    public static final int TOOLBAR_SHOWING_PERIOD = 3000;// ms

    public WindowManager mWindowManager;
    public View mScreenFloatLayout;

    /**
     * Window layout params supplied by the owner through setParams; each position change edits x
     * and y here and pushes them with updateViewLayout.
     */
    public WindowManager.LayoutParams mParams;
    /**
     * Read from the declared layout params of the inner layout, so these hold pixel sizes only
     * when the XML gives fixed sizes, otherwise the negative MATCH_PARENT or WRAP_CONTENT
     * constants.
     */
    public int mViewHeight;
    public int mViewWidth;

    public RelativeLayout mStartAnnotBtn;
    public RelativeLayout mStopScreenShareBtn;
    public RelativeLayout mShareAudioBtn;
    public RelativeLayout mHideBtn;
    public RelativeLayout mShowBtn;

    public TextView mAudioText;
    public TextView screenAnnotateTv, screenShareTv;
    /**
     * Id of the button pressed at ACTION_DOWN, read at ACTION_UP to decide which action a short
     * tap triggers; -1 means no button.
     */
    public int mClickId = -1;

    // record position when start drag/touch
    public float xInView = -1f;
    /**
     * Both -1 is the marker that updateViewPosition checks to snap the window to its default spot;
     * isShowBtnVisible resets them to -1.
     */
    public float yInView = -1f;
    // record position when start drag/touch
    public float xDownInScreen;
    /**
     * Raw screen point of the press, compared with the current point to tell a tap (under 10 px on
     * both axes) from a drag.
     */
    public float yDownInScreen;
    // record position when drag/touch
    public float lastX;
    public float lastY;
    /**
     * Previous and current raw points of the gesture; their difference is the per-event drag
     * delta.
     */
    public float curX;
    public float curY;
    public String confID = "";
    /**
     * Night mode captured at construction and handed to the theme handler on each configuration
     * change.
     */
    public int mOriginNightMode;
    /**
     * Set by onRelease so a pending or later collapse does not touch a released window.
     */
    public boolean isStopScreenShare = false;

    /**
     * Bound to the main looper so the auto-hide runnable always runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so removeCallbacks can cancel exactly the hide that startAutoHide
     * posted.
     */
    public Runnable mAutoHidden = () -> hideToolbar();

    public ConfDeviceNotifyCallback mConfDeviceNotifyCallback = new ConfDeviceNotifyCallback() {
        @Override
        public void onMicStateChanged(boolean on) {
            HCLog.i(TAG, " onMicStateChanged isOn: " + on);
            // Only MCU conferences with audio sharing enabled tie the shared-audio state to the
            // mic.
            if (isMcu() && FloatWindowsManager.getInstance().isEnableAudioShare()) {
                // change inaudioshare state
                ScreenShareManager.getInstance().setInAudioShare(on);
                // The mic state is inverted here because updateShareAudioBtn takes a mute flag.
                updateShareAudioBtn(!on);
            }
        }
    };

    public ScreenShareFloatWindowView(Context context) {
        super(context);
        HCLog.i(TAG, "enter ScreenShareFloatWindowView create " + this);
        // A null context leaves every view field null, which is why later code null-checks
        // buttons.
        if (context == null) {
            return;
        }

        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to this LinearLayout, so the
        // returned view is this view.
        mScreenFloatLayout  = inflater.inflate(R.layout.hwmconf_float_layout, this);
        View view = mScreenFloatLayout.findViewById(R.id.flow_window_layout);
        mViewWidth = view.getLayoutParams().width;
        mViewHeight = view.getLayoutParams().height;
        mStartAnnotBtn = (RelativeLayout) mScreenFloatLayout.findViewById(R.id.hwmconf_inmeeting_data_anno);
        mShareAudioBtn = (RelativeLayout) mScreenFloatLayout.findViewById(R.id.hwmconf_inmeeting_share_audio);
        mHideBtn = (RelativeLayout) mScreenFloatLayout.findViewById(R.id.hwmconf_inmeeting_hide);
        mShowBtn = (RelativeLayout) mScreenFloatLayout.findViewById(R.id.hwmconf_inmeeting_show);
        mAudioText = (TextView) mScreenFloatLayout.findViewById(R.id.hwmconf_screen_share_audio);
        mStopScreenShareBtn = (RelativeLayout) mScreenFloatLayout.findViewById(R.id.hwmconf_inmeeting_share_screen_stop);
        screenAnnotateTv = mScreenFloatLayout.findViewById(R.id.hwmconf_screen_annotate);
        screenShareTv = mScreenFloatLayout.findViewById(R.id.hwmconf_screen_share);

        //check if show audio share btn
        checkShowAudioShareBtn();

        // init btn ui
        updateShareAudioBtn(isMute());

        mScreenFloatLayout.setOnTouchListener(this);
        mStartAnnotBtn.setOnTouchListener(this);
        mShareAudioBtn.setOnTouchListener(this);
        mStopScreenShareBtn.setOnTouchListener(this);
        mHideBtn.setOnTouchListener(this);
        mShowBtn.setOnTouchListener(this);

        // Both registrations are undone in onRelease; skipping that would keep this view reachable
        // after removal.
        EventBus.getDefault().register(this);
        NativeSDK.getDeviceMgrApi().addConfDeviceNotifyCallback(mConfDeviceNotifyCallback);

        ConfBaseInfo baseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // An empty id is sent with analytics when no meeting info is available.
        confID = baseInfo != null ? baseInfo.getConfId() : "";

        // hide tools automatically
        startAutoHide(TOOLBAR_SHOWING_PERIOD);
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        mOriginNightMode = uiModeManager.getNightMode();
    }

    /**
     * Sends a click record whose JSON holds the status and confID; a JSONException is only logged
     * and the record is dropped.
     */
    private void addUTUiUserClick(String type, int status) {
        try {
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", type,
                    new JSONObject().put("status", status).put("confID", confID));
        } catch (JSONException e) {
            HCLog.e(TAG, "addUTUiUserClick JSONException");
        }
    }

    /**
     * Cancels first, so at most one hide is pending and each call pushes the deadline back by the
     * full delay.
     */
    private void startAutoHide(int delayMillis) {
        stopAutoHide();
        HCLog.i(TAG, "postDelayed " + mAutoHidden);
        mainHandler.postDelayed(mAutoHidden, delayMillis);
    }

    private void stopAutoHide() {
        HCLog.i(TAG, "removeCallbacks " + mAutoHidden);
        mainHandler.removeCallbacks(mAutoHidden);
    }

    /**
     * Collapses only while the show button is GONE, that is, while the bar is expanded; an already
     * collapsed bar is left alone.
     */
    private void hideToolbar() {
        stopAutoHide();
        if (mShowBtn != null && mShowBtn.getVisibility() == View.GONE) {
            handleHideTool();
        }
    }

    private boolean isMute() {
        return !NativeSDK.getDeviceMgrApi().getMicState();
    }

    /**
     * The audio button appears only on Android 10 (Q) or later, and is hidden anyway for RTC
     * conferences.
     */
    private void checkShowAudioShareBtn() {
        if (mShareAudioBtn == null) {
            return;
        }
        mShareAudioBtn.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? View.VISIBLE : View.GONE);

        MeetingInfo info = NativeSDK.getConfStateApi().getMeetingInfo();
        if (info != null && NativeSDK.getConfStateApi().getMeetingInfo().getConfServerType() == ConfServerType.RTC) {
            mShareAudioBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    public int getViewWidth() {
        return mViewWidth;
    }

    @Override
    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Without meeting info this is false, so the mic-based rules for MCU are skipped.
     */
    private boolean isMcu() {
        return NativeSDK.getConfStateApi().getMeetingInfo() != null && NativeSDK.getConfStateApi().getMeetingInfo()
                .getConfServerType() == ConfServerType.MCU;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        startAutoHide(TOOLBAR_SHOWING_PERIOD);
        // The old current point becomes the last point before the new raw point is read, giving a
        // delta of last minus current.
        lastX = curX;
        lastY = curY;
        curX = motionEvent.getRawX();
        curY = motionEvent.getRawY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(view, motionEvent);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only after the finger is 10 px from the press point on either
                // axis: pressed at x=100, a finger at 108 does not move the window, at 110 it
                // does.
                if (Math.abs(xDownInScreen - curX) >= 10 || Math.abs(yDownInScreen - curY) >= 10) {
                    // Example: last x 120 and current x 125 give moveX -5, and updateViewPosition
                    // subtracts it, so params.x grows by 5.
                    updateViewPosition((int) (lastX - curX), (int) (lastY - curY));
                }
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                break;
            default:
                break;
        }
        return false;
    }

    private void updateViewPosition(int moveX, int moveY) {
        // no touch position recorded and moved by the full offset: place the view at its default position
        if (!(yInView == -1f && xInView == -1f && moveX == mParams.x)) {
            mParams.x -= moveX;
            mParams.y -= moveY;
        } else {
            int height = Utils.getResContext().getResources().getDimensionPixelSize(
                    R.dimen.hwmconf_dp_50);
            mParams.x = 0;
            mParams.y = height + LayoutUtil.getRealWindowHeight(getContext()) / 2;
        }
        // updateViewLayout throws IllegalArgumentException when the view is not attached to the
        // window manager; that case is only logged.
        try {
            mWindowManager.updateViewLayout(this, mParams);
        } catch (IllegalArgumentException ex) {
            HCLog.e(TAG, ex.toString());
        }
    }

    /**
     * Turns the touch x inside the hide button into an offset across the bar by adding the widths
     * of the annotate and stop buttons and, when visible, the audio button; e.g. a touch at 10
     * with buttons of 60, 60 and a hidden audio button gives 130.
     */
    private void dealHideXInView(MotionEvent motionEvent) {
        xInView = motionEvent.getX();
        if (mStartAnnotBtn != null) {
            xInView += mStartAnnotBtn.getWidth();
        }
        if (mShareAudioBtn != null && mShareAudioBtn.getVisibility() == View.VISIBLE) {
            xInView += mShareAudioBtn.getWidth();
        }
        if (mStopScreenShareBtn != null) {
            xInView += mStopScreenShareBtn.getWidth();
        }
    }

    private void handleActionDown(View view, MotionEvent motionEvent) {
        // obtain the view being clicked
        int id = view.getId();
        // The stop button adds the annotate width and the audio width when that button is visible.
        if (id == R.id.hwmconf_inmeeting_share_screen_stop) {
            xInView = motionEvent.getX();
            if (mStartAnnotBtn != null) {
                xInView += mStartAnnotBtn.getWidth();
            }
            if (mShareAudioBtn != null && mShareAudioBtn.getVisibility() == View.VISIBLE) {
                xInView += mShareAudioBtn.getWidth();
            }
            mClickId = id;
        } else if (id == R.id.hwmconf_inmeeting_share_audio) {
            xInView = motionEvent.getX();
            if (mStartAnnotBtn != null) {
                xInView += mStartAnnotBtn.getWidth();
            }
            mClickId = id;
        } else if (id == R.id.hwmconf_inmeeting_hide) {
            dealHideXInView(motionEvent);
            mClickId = id;
        } else if (id == R.id.hwmconf_inmeeting_show) {
            xInView = motionEvent.getX();
            mClickId = id;
        } else if (id == R.id.hwmconf_inmeeting_data_anno) {
            xInView = motionEvent.getX();
            mClickId = id;
        }
        // Recorded for every touched view so tap-or-drag detection works on the root layout too.
        yInView = motionEvent.getY();
        xDownInScreen = motionEvent.getRawX();
        yDownInScreen = motionEvent.getRawY();
    }

    private void handleActionUp() {
        // A tap requires less than 10 px of travel from the press point on both axes; anything
        // else is treated as the end of a drag.
        if (Math.abs(xDownInScreen - curX) < 10 && Math.abs(yDownInScreen - curY) < 10) {
            if (mClickId == R.id.hwmconf_inmeeting_share_screen_stop) {
                HCLog.i(TAG, "userClick stop share btn ");
                handleStopScreenShare();
            } else if (mClickId == R.id.hwmconf_inmeeting_share_audio) {
                HCLog.i(TAG, "userClick share audio btn ");
                handleAudioShare();
            } else if (mClickId == R.id.hwmconf_inmeeting_hide) {
                HCLog.i(TAG, "userClick hide btn ");
                handleHideTool();
                addUTUiUserClick("share_toolbar_tap", 0);
            } else if (mClickId == R.id.hwmconf_inmeeting_show) {
                HCLog.i(TAG, "userClick show btn ");
                handleShowTool();
                addUTUiUserClick("share_toolbar_tap", 1);
            } else if (mClickId == R.id.hwmconf_inmeeting_data_anno) {
                HCLog.i(TAG, "userClick start annotation btn ");
                // Annotation starts only when the data conference is joined and not disconnected;
                // otherwise a 2000 ms retry toast is shown.
                boolean isDataConfJoined = DataConfManager.getIns().isDataConfJoined() && !DataConfManager.getIns()
                        .isDisconnected();
                if (isDataConfJoined) {
                    handleStartAnnotation();
                } else {
                    ToastBuilder.getInstance().setmContextReference(Utils.getResContext()).setmText(String.format(
                            Utils.getResContext().getString(
                                    com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                            Utils.getResContext().getString(
                                    com.huawei.cloudlink.permission.R.string.hwmconf_screen_annotate)))
                            .setmDuration(2000).showToast();
                }
            } else {
                // An unknown id clears the recorded click.
                mClickId = -1;
            }
        } else {
            // if mShowBtn not visible, no need to move the view when drag, touch to click hide btn
            if (mShowBtn != null && mShowBtn.getVisibility() == View.VISIBLE) {
                updateViewPosition(mParams.x, (int) (lastY - curY));
            }
            mClickId = -1;
        }
        // Resetting the gesture state means the next touch starts with last and current points at
        // 0 before the new raw point is read.
        curX = 0;
        curY = 0;
        lastX = 0;
        lastY = 0;
        xDownInScreen = 0;
        yDownInScreen = 0;
    }

    @Override
    public void addListener() {
    }

    @Override
    public void removeListener() {
    }

    @Override
    public void onRelease() {
        // Set first so a collapse that still reaches handleHideTool returns early.
        isStopScreenShare = true;
        // A null token removes every pending callback and message on this handler, including the
        // auto-hide.
        mainHandler.removeCallbacksAndMessages(null);
        stopAutoHide();
        EventBus.getDefault().unregister(this);
        NativeSDK.getDeviceMgrApi().removeConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
        HCLog.i(TAG, "onRelease called");
    }

    /**
     * Ignores taps within 1000 ms of the previous one, removes this window and creates the
     * annotation toolbar manager, then one second later starts annotation, shows the annotation
     * toolbar and selects the pen; the SDK results are only logged.
     */
    private void handleStartAnnotation() {
        HCLog.i(TAG, "enter handleStartAnnotation");

        if (FastClickJudge.isFastClick(1000)) {
            return;
        }
        stopAutoHide();
        mAutoHidden = null;
        FloatWindowsManager.getInstance().createAnnotToolbarManager();
        FloatWindowsManager.getInstance().removeScreenShareFloatWindow(Utils.getApp());
        // Without the global handler the window is still removed but annotation never starts.
        if (ConfMsgHandler.getInstance().getGlobalHandler() != null) {
            // start annotation
            ConfMsgHandler.getInstance().getGlobalHandler().postDelayed(() -> {
                HCLog.i(TAG, " startAnnotation sdkError: " + DataConfManager.getIns().startAnnotation());
                FloatWindowsManager.getInstance().showAnnotationToolbar();
                HCLog.i(TAG, " setAnnotationToolType sdkError: " + DataConfManager.getIns().setToolType(
                        AnnotationToolType.ANNO_TOOL_TYPE_PEN));
            }, 1000);
        }
    }

    /**
     * Ignores taps within 1000 ms, stops sharing through the SDK, removes this window and detaches
     * the mic callback.
     */
    private void handleStopScreenShare() {
        HCLog.i(TAG, "enter handleStopScreenShare");
        if (FastClickJudge.isFastClick(1000)) {
            return;
        }
        stopAutoHide();
        mAutoHidden = null;
        NativeSDK.getConfShareApi().stopShare();
        FloatWindowsManager.getInstance().removeScreenShareFloatWindow(Utils.getApp());
        NativeSDK.getDeviceMgrApi().removeConfDeviceNotifyCallback(mConfDeviceNotifyCallback);
    }

    /**
     * Hides the four action buttons, shows the show button and moves the window to x 0.
     */
    private void handleHideTool() {
        if (isStopScreenShare) {
            HCLog.i(TAG, "isStopScreenShare true");
            return;
        }
        HCLog.i(TAG, "enter handleHideTool");
        mStopScreenShareBtn.setVisibility(View.GONE);
        mStartAnnotBtn.setVisibility(View.GONE);
        mShareAudioBtn.setVisibility(View.GONE);
        mHideBtn.setVisibility(View.GONE);
        mShowBtn.setVisibility(View.VISIBLE);
        try {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        } catch (IllegalArgumentException ex) {
            HCLog.e(TAG, ex.toString());
        }
    }

    /**
     * Invoking updateViewLayout to make the view on left edge
     */
    private void handleShowTool() {
        HCLog.i(TAG, "enter handleShowTool");
        // The window is offset by the 15dp dimension in pixels; the audio button visibility is
        // recomputed rather than forced visible, so it stays hidden before Q or for RTC.
        int width = Utils.getResContext().getResources().getDimensionPixelSize(
                R.dimen.hwmconf_dp_15);
        mParams.x = width;
        try {
            mWindowManager.updateViewLayout(this, mParams);
        } catch (IllegalArgumentException ex) {
            HCLog.e(TAG, ex.toString());
        }
        mStopScreenShareBtn.setVisibility(View.VISIBLE);
        mStartAnnotBtn.setVisibility(View.VISIBLE);
        checkShowAudioShareBtn();
        mHideBtn.setVisibility(View.VISIBLE);
        mShowBtn.setVisibility(View.GONE);
    }

    /**
     * In the foreground without audio permission the permission is requested first; on both grant
     * and deny the flow continues to doAudioShare, which rejects the toggle if permission is still
     * missing. On grant, initShareAudio runs first, and in the background no request is made.
     */
    private void handleAudioShare() {
        if (FastClickJudge.isFastClick(1000)) {
            return;
        }
        if (ApplicationObserver.getInstance().getAppState() == ApplicationState.State.FOREGROUND
                && !PermissionUtil.hasPermission("AUDIO_PERMISSION")) {
            HCLog.i(TAG, "On foreground, request audio permission before audio share");
            PermissionUtil.requestPermission(HCActivityManager.getInstance().getCurActivity(), "AUDIO_PERMISSION",
                    0, false,
                    new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            ScreenShareManager.getInstance().initShareAudio();
                            doAudioShare();
                        }

                        @Override
                        public void onDeny() {
                            doAudioShare();
                        }
                    });
        } else {
            doAudioShare();
        }
    }

    private void doAudioShare() {
        boolean isEnableAudioShare = FloatWindowsManager.getInstance().isEnableAudioShare();
        HCLog.i(TAG, "enter handleAudioShare isEnableAudioShare : " + isEnableAudioShare);

        // disable audio share if no permission
        if (((isMcu() && isMute()) || !PermissionUtil.hasPermission(
                "AUDIO_PERMISSION"))) {
            ToastBuilder.getInstance().setmContextReference(Utils.getResContext()).setmText(
                    Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_share_voice_fail)).setmDuration(
                    2000).setBackgroundShow(true).showToast();

            return;
        }
        // Flips the stored flag: off becomes on and on becomes off.
        boolean enable = !isEnableAudioShare;
        // control AudioShareBtn state
        ScreenShareManager.getInstance().setInAudioShare(enable);
        // The first enable shows a one-time tip, then clears the flag so it does not show again.
        if (ConfUIConfig.getInstance().isFirstAudioShare() && enable) {
            ToastBuilder.getInstance().setmContextReference(Utils.getResContext()).setmText(
                    Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_enable_share_voice_tips)).setmDuration(
                    2000).setBackgroundShow(true).showToast();
            ConfUIConfig.getInstance().setFirstAudioShare(false);
        }
        // The flag lives in FloatWindowsManager, and isAudioSharing reads it back to pick the
        // label and background.
        FloatWindowsManager.getInstance().setEnableAudioShare(enable);
        updateShareAudioBtn(isMute());
        addUTUiUserClick("share_audio", enable ? 1 : 0);
    }

    private void updateShareAudioBtn(boolean isMute) {
        // Before Android 10 nothing is drawn, matching the button being hidden there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        if (mAudioText != null) {
            mAudioText.setText(
                    Utils.getResContext().getString(isAudioSharing(isMute)
                            ? com.huawei.cloudlink.permission.R.string.hwmconf_share_voice_open
                            : com.huawei.cloudlink.permission.R.string.hwmconf_share_voice_close));
        }
        if (mShareAudioBtn != null) {
            mShareAudioBtn.setBackground(
                    getResources().getDrawable(isAudioSharing(isMute) ? R.drawable.hwmconf_audio_share_on_bg
                            : R.drawable.hwmconf_audio_share_off_bg));
        }
    }

    private boolean isAudioSharing(boolean isMute) {
        // Sharing is shown as on only when enabled and either not MCU or unmuted; e.g. MCU,
        // enabled and muted shows the off label.
        return FloatWindowsManager.getInstance().isEnableAudioShare() && (!isMcu() || !isMute);
    }

    /**
     * Sticky delivery also hands over the last posted language event at registration; texts are
     * refreshed after a 500 ms delay on a background scheduler, with the update made back on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberLanguageChangeEvent(LanguageChangeEvent event) {
        Observable.just(1).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Integer integer) -> {
            if (screenAnnotateTv != null) {
                screenAnnotateTv.setText(Utils.getResContext().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_screen_annotate));
            }
            if (screenShareTv != null) {
                screenShareTv.setText(Utils.getResContext().getString(
                        com.huawei.cloudlink.permission.R.string.hwmconf_screen_share_fixed));
            }
            if (mAudioText != null) {
                mAudioText.setText(
                        Utils.getResContext().getString(isAudioSharing(isMute())
                                ? com.huawei.cloudlink.permission.R.string.hwmconf_share_voice_open
                                : com.huawei.cloudlink.permission.R.string.hwmconf_share_voice_close));
            }
        }, (Throwable error) -> {
            HCLog.e(TAG, error.toString());
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The theme change is handled before the superclass so it can compare the new
        // configuration with the night mode captured at construction.
        ConfViewUtils.handleThemeChange(newConfig, mOriginNightMode);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Besides reporting whether the bar is collapsed, this resets xInView and yInView to -1, which
     * arms the snap branch in updateViewPosition.
     */
    public boolean isShowBtnVisible() {
        xInView = -1f;
        yInView = -1f;
        return mShowBtn != null && mShowBtn.getVisibility() == View.VISIBLE;
    }
}
