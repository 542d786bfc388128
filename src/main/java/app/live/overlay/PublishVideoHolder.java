/*
 * Drives the host's local camera preview during a broadcast; onBindViews looks up the preview,
 * right switch bar, recorded-video panels and mic layout, and most other methods dereference them,
 * so it must run first. On room join as host it restores saved camera and mic states, requests
 * permissions when needed and loads a logo bitmap, which is drawn on the preview and pushed to the
 * float view. Bar clicks open or close the camera and mic through the room and save the choice in
 * preferences. The camera-open callback records cameraOpened and, when pendingStart is set,
 * schedules showReceiverTask, which stopReceiver can cancel.
 */
package app.live.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gensee.common.RTSharedPref;
import com.gensee.media.IVideoIndication;
import com.gensee.routine.State;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.VoiceLineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ManualFocusManager;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.RoutineCallback;
import app.norroto.BarHost;
import app.norroto.MediaSwitchBar;
import app.calrorix.CalroRixCountdownView;
import app.calrorix.CalroRixFloatView;
import app.webcast.WebcastPrefs;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;
import live.video.LiveVideoPresenter;
import live.video.VideoPanel;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 推流时 视频view Holder
 */

@SuppressLint("WrongConstant")
public class PublishVideoHolder extends AbstractLiveHolder
    implements ILocalVideoView.OnCameraPermissionListener,
    View.OnTouchListener, MediaSwitchBar.SwitchListener,
        CalroRixFloatView.FloatMicListener,
        CalroRixCountdownView.CountdownCallback, RtLiveRoom.VideoListener, VideoPanel.VisibilityListener {

    public static final String TAG = "PublishLiveVideoHolder";

    public GSLocalVideoView localVideoView;
    // 本地视频布局
    public RelativeLayout videoContainer;
    // 麦克风布局
    public RelativeLayout micLayout;
    // 右侧bar。点击关闭 摄像头 麦克风
    public MediaSwitchBar rightBarHolder;

    // 录播视频view控制
    public LiveVideoPresenter lodHolder;
    //本地，录播，文档布局切换显示view控制
    public VideoPanel lodPlayingHolder;

    // 互动view控制
    public CalroRixFloatView asHolder;
    // 互动占位
    public CalroRixCountdownView receiverHolder;
    public View contentView;

    /**
     * 音量线条动画
     */
    public VoiceLineView voiceLineView;
    // 手动对焦
    public ManualFocusManager focusHandler;

    /**
     * Whether the preview should be shown: onShowVideo and onHideVideo set it, and
     * onLocalVideoSwitch reads it before re-adding the preview to the container.
     */
    public AtomicBoolean videoVisible = new AtomicBoolean(true);
    // 开始直播按钮
    public Button startButton;
    // 默认布局
    public RelativeLayout defaultLayout;
    /**
     * Owned by this holder; it is recycled and nulled before being replaced in onLogoSet and in
     * releaseVideo, so it must not be used after those calls.
     */
    public Bitmap logoBitmap;

    public GestureListener gestureListener;
    public GestureDetector gestureDetector;
    public View focusIndicatorView;

    /**
     * Set only by the camera-open callback, including to false on a failed open; isCameraReady
     * reports it.
     */
    public boolean cameraOpened = false;
    /**
     * When true, the next successful camera open schedules the receiver layout once and clears
     * this flag.
     */
    public boolean pendingStart = false;

    public PublishVideoHolder(View rootView, Object param) {
        super(rootView, param);
    }

    @Override
    public void onPreInit(Object param) {
    }

    @Override
    public IVideoIndication getVideoIndication() {
        // Delegates to the recorded-video presenter, so it only works after onBindViews has
        // created lodHolder.
        return lodHolder.getVideoView();
    }

    @Override
    public void onLogoSet(final String path) {
        // Decoding and drawing are posted, and the room's logo flag is checked when the runnable
        // runs, not when this method is called.
        post(new Runnable() {
            public void run() {
                if (RtLiveRoom.getInstance().isLogoSet()) {
                    if (logoBitmap != null) {
                        // Recycling before decoding keeps at most one logo bitmap alive; a failed
                        // decode leaves logoBitmap null and nothing is drawn.
                        logoBitmap.recycle();
                        logoBitmap = null;
                    }
                    logoBitmap = BitmapFactory.decodeFile(path);
                    if (logoBitmap != null) {
                        // The same dimension is used for both x and y offsets, and the logo is
                        // drawn as a desSize by desSize square.
                        int startx = getContext2().getResources().getDimensionPixelSize(
                                R.dimen.gl_publish_count_right);
                        int desSize = getContext2().getResources().getDimensionPixelSize(
                                R.dimen.gl_des_video_logo);
                        localVideoView.setVideoDataPng(logoBitmap, startx, startx,
                                desSize, desSize);
                        if (asHolder != null) {
                            // The float view gets the frame only if it already exists;
                            // startAsPublish pushes the logo itself when it creates one later.
                            asHolder.pushVideoFrame(logoBitmap, desSize, desSize);
                        }
                    }
                }
            }
        });
    }

    /**
     * 直播开始
     */
    @Override
    public void onLiveStarted() {
        // Shows the default layout, which also refreshes the activity's loading state, and hides
        // the mic layout, start button and recorded-video presenter.
        setDefaultLayoutVisible(true);
        micLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        if (receiverHolder != null) {
            receiverHolder.reset();
        }
        lodHolder.setVisible(false);
    }

    @Override
    public void releaseVideo() {
        // The preview must already be bound; the float view and logo are optional and are skipped
        // when null.
        localVideoView.release();

        if (asHolder != null) {
            asHolder.destroyAs();
        }

        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    /**
     * 模式改变
     */
    @Override
    public void onPublishModeChanged() {
        // 显示右侧 按钮等
        setRightBarCameraState(true);
        setRightBarMicState(false);
    }

    @Override
    public void onShowVideo() {
        videoVisible.set(true);
        // The preview is added only to an empty container, so repeated calls never add it twice.
        if (videoContainer.getChildCount() <= 0) {
            videoContainer.addView(localVideoView);
        }
    }

    /**
     * 进入房间
     */
    @Override
    public void onRoomJoined() {
        GenseeLog.i(TAG, "onRoomJoinSuccess() called");
        // 如果是主播，则进行自动开启摄像头和麦克风
        if (RtLiveRoom.getInstance().getSelfUser().IsHost()) {
            RtLiveRoom.getInstance().setLocalVideoView2(localVideoView);
            setVideoVisible(true);
            // 恢复设备状态
            int camStatus = WebcastPrefs.getInstance().getInt("CAMERA_STATUS");
            int micStatus = WebcastPrefs.getInstance().getInt("MIC_STATUS");
            // A stored status of 0 means the device was left off; any non-zero value counts as on.
            boolean cameraEnable = (camStatus != 0);
            boolean micEnable = (micStatus != 0);

            // Device restoring is skipped while recorded video is available; the bar defaults and
            // selections below still apply.
            if (!RtLiveRoom.getInstance().isLodAvailable()) {
                if (cameraEnable && micEnable) {
                    // A prompt happens only when both devices should be on and both permissions
                    // are missing; if either permission is present, nothing is requested here.
                    if (CameraPermissionChecker.lacksCameraPermission(getContext2())
                            && CameraPermissionChecker.lacksAudioPermission(getContext2())) {
                        // A blocked permission shows a message instead of prompting again.
                        if (CameraPermissionChecker.isPermissionBlocked()) {
                            ((BaseActivity) getActivity()).showMessage(
                                    getString2(R.string.gl_package_no_camera_perssmion),
                                    getString2(R.string.gl_i_known));
                        } else {
                            RuntimePermissions.requestCameraAndRecord(
                                    (BaseActivity) getActivity(), localVideoView);
                        }
                    }
                }
                if (cameraEnable) {
                    rightBarHolder.selectLocalVideo();
                } else {
                    // With the camera off, the mic layout takes the preview's place.
                    setMicLayoutVisible(true);
                }

                if (micEnable) {
                    RtLiveRoom.getInstance().openMic();
                }
            }

            rightBarHolder.showDefaultControls();

            // A selected local-video or mic control means that device is off, matching
            // onLocalVideoSwitch and onMicSwitch, so the bar reflects the stored off state.
            if (!cameraEnable) {
                setDefaultLayoutVisible(false);
                rightBarHolder.setCameraVisible(false);
                rightBarHolder.setLocalVideoSelected(true);
            }

            if (!micEnable) {
                rightBarHolder.setMicSelected(true);
            }
            rightBarHolder.setSubControllerShown(true);
            // Empty default path; onLogoSet decodes it only when the room reports a logo set.
            String logoPath = RTSharedPref.getIns().getString("video.logo.data.png", "");
            onLogoSet(logoPath);
        }
    }


    @Override
    public void onHideVideo() {
        // Focus is reset before the preview is detached, and the cleared flag stops
        // onLocalVideoSwitch from re-adding it until onShowVideo runs.
        focusHandler.resetFocus();
        videoVisible.set(false);
        videoContainer.removeAllViews();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Adds a sub-controller refresh and a playback pause to the base reset, which does
        // nothing.
        rightBarHolder.refreshSubController();
        lodPlayingHolder.pausePlayback();
    }

    @Override
    public void onCountdownCancelled() {
        rightBarHolder.setTempBarVisible(false);
    }

    @Override
    public void onMicToggled(boolean open) {
        setRightBarMicState(open);
    }

    @Override
    public void setVideoOrientation(int nCropMode) {
        // When the stored video-doc ratio is 0, mapped results 2 and 1 become 12 and 13; other
        // results or ratios pass through unchanged. Example: ratio 0 and mapped 2 gives 12, ratio
        // 1 and mapped 2 keeps 2.
        int ori = GenseeUtils.getCropMode(nCropMode);
        int right = RTSharedPref.getIns().getInt("KEY_VIDEO_DOC_RATIO", 1);
        if (ori == 2) {
            ori = (right == 0) ? 12
                    : ori;
        } else if (ori == 1) {
            ori = (right == 0) ? 13
                    : ori;
        }

        localVideoView.setOrientation(ori);
    }

    @Override
    public void onCountdownRestarted() {
        // Shows the temporary bar, hides the main bar and shows contentView, which
        // onCountdownFinished hides again.
        rightBarHolder.setTempBarVisible(true);
        rightBarHolder.hideBar();
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMicSwitch(View v) {
        // A selected view means the mic is off, so clicking it opens the mic; the new state is
        // saved as 1 or 0 under the mic click-status key.
        if (v.isSelected()) {
            RtLiveRoom.getInstance().openMic();
            v.setSelected(false);
            WebcastPrefs.getInstance().saveInt("KEY_CLICK_STATUS_IS_MIC_OPEN", 1);
        } else {
            v.setSelected(true);
            RtLiveRoom.getInstance().closeMic();
            // Zeroes the volume line, since onAudioLevel only feeds it while the camera is closed.
            onAudioLevel(0);
            WebcastPrefs.getInstance().saveInt("KEY_CLICK_STATUS_IS_MIC_OPEN", 0);
        }

        if (asHolder != null) {
            // Mirrors the final selection into the float view when one exists.
            asHolder.setMicSelected(v.isSelected());
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Writes the panel's visibility into layout slot 1 of both the bar's and the
        // recorded-video panel's state flags.
        rightBarHolder.getStateFlags().setLayout(1, visibility);
        lodPlayingHolder.getStateFlags().setLayout(1, visibility);
    }

    @Override
    public void onLocalVideoSwitch(View v) {
        if (v.isSelected()) {
            // Re-adds the preview only if onHideVideo has not hidden it and it is not already
            // attached; the rest of the opening path runs either way.
            if (videoVisible.get() && videoContainer.getChildCount() <= 0) {
                videoContainer.addView(localVideoView);
            }
            v.setSelected(false);
            setVideoVisible(true);
            // The open result is reported through CameraInfoListener.onCameraOpen, which sets
            // cameraOpened.
            RtLiveRoom.getInstance().openCameraIfAllowed();
            setMicLayoutVisible(false);
            rightBarHolder.setCameraVisible(true);
            WebcastPrefs.getInstance().saveInt("KEY_CLICK_STATUS_IS_CAMERA_OPEN", 1);
        } else {
            // Closing detaches the preview first, then closes the camera and resets manual focus.
            videoContainer.removeAllViews();
            v.setSelected(true);
            RtLiveRoom.getInstance().closeCamera();
            rightBarHolder.setCameraVisible(false);
            setMicLayoutVisible(true);
            focusHandler.resetFocus();
            WebcastPrefs.getInstance().saveInt("KEY_CLICK_STATUS_IS_CAMERA_OPEN", 0);
        }
        rightBarHolder.onLocalVideoSwitch(v);
    }

    public void setAsEnabled(boolean as) {
        if (asHolder != null) {
            asHolder.setFloatViewVisible(as);
        }
    }

    @Override
    public void onCameraSwitch(View v) {
        localVideoView.doCameraSwitch();
        // Manual focus is reset after every camera switch.
        focusHandler.resetFocus();
    }

    /**
     * glive 互动直播,视频功能
     */
    public void startAsPublish() {
        // The float view is placed at the portrait left offset and at screen height minus the
        // bottom offset, e.g. height 1920 and offset 300 give y 1620.
        DisplayMetrics dm = getContext2().getResources().getDisplayMetrics();

        // Created once and reused; an already decoded logo is pushed at creation, otherwise
        // onLogoSet pushes it later.
        if (asHolder == null) {
            asHolder = new CalroRixFloatView();
            asHolder.setListener(this);
            if (logoBitmap != null) {
                int dessize = getContext2().getResources()
                        .getDimensionPixelSize(R.dimen.gl_des_video_logo);
                asHolder.pushVideoFrame(logoBitmap, dessize, dessize);
            }
        }
        // Requires the context to be a BaseLiveActivity; the last argument reads the encode-type
        // flag with true as the default.
        asHolder.startCalroRix((BaseLiveActivity) getContext2(),
                getContext2().getResources().getDimensionPixelSize(R.dimen.gl_as_portrait_left),
                dm.heightPixels - getContext2().getResources()
                        .getDimensionPixelSize(R.dimen.gl_as_portrait_bottom),
                WebcastPrefs.getInstance().getBooleanOrDefault("glive.pub.video.encode.type", true));
    }

    public void pauseAsPublish() {
        if (asHolder != null) {
            asHolder.endAs();
        }
    }

    public void stopReceiver() {
        // A receiver layout still waiting on the countdown after the camera opened is dropped too.
        removeCallbacks(showReceiverTask);
        if (receiverHolder != null) {
            receiverHolder.setVisible(false);
        }
        // The temporary bar is shown again even when no receiver view was ever created.
        rightBarHolder.setTempBarVisible(true);
    }

    @Override
    public void onBindViews(Object param) {
        super.onBindViews(param);
        if (param != null) {
            // A non-null param is taken as contentView, which onCountdownRestarted and
            // onCountdownFinished dereference.
            contentView = (View) param;
        }

        RtLiveRoom.getInstance().setVideoListener(this);
        defaultLayout = (RelativeLayout) findView(R.id.relDef);

        rightBarHolder = new MediaSwitchBar(findView(R.id.publish_video_right_bar_ly), null);
        rightBarHolder.setSwitchListener(this);

        videoContainer = (RelativeLayout) findView(R.id.localvideoview_rl);
        localVideoView = (GSLocalVideoView) findView(R.id.localvideoview);
        focusHandler = new ManualFocusManager();
        focusHandler.setVideoView(localVideoView);
        localVideoView.setOnCameraInfoListener(new CameraInfoListener());
        localVideoView.setOnCameraPermissionListener(this);
        videoContainer.setLongClickable(true);
        // Applies crop mode 1 as the starting orientation before hardware encoding is set from the
        // stored encode flag.
        setVideoOrientation(1);
        localVideoView.setHardEncode(
                WebcastPrefs.getInstance().getBoolean("glive.pub.video.encode.type"));
        videoContainer.setOnTouchListener(this);
        // Preview and container start hidden; onRoomJoined or onLocalVideoSwitch show them through
        // setVideoVisible.
        localVideoView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        startButton =
                (Button) findView(R.id.btnStart);
        startButton.setOnClickListener(this);
        startButton.setVisibility(View.GONE);
        localVideoView.setOnCameraInfoListener(new CameraInfoListener());
        // Needs the preview's existing layout params, so it must follow the view lookup.
        updateVideoSize();
        micLayout = (RelativeLayout) findView(R.id.relMicPublish);
        voiceLineView = (VoiceLineView) findView(R.id.voiceLineView);
        lodHolder =
                new LiveVideoPresenter(findView(R.id.pubLodPlayingLayout), null);
        // The presenter and the panel wrap the same layout view.
        lodPlayingHolder = new VideoPanel(findView(R.id.pubLodPlayingLayout), null);
        // 设置这个监听，来更改界面
        lodPlayingHolder.setListener(this);
        // Created only once, so binding again keeps the existing detector and listener.
        if (gestureDetector == null) {
            gestureListener = new GestureListener();
            gestureDetector =
                    new GestureDetector(getContext2(), gestureListener);
        }
    }

    private void updateVideoSize() {
        int screenWidth = getContext2().getResources().getDisplayMetrics().widthPixels;
        // Keeps a 4:3 preview across the full screen width; integer division truncates, e.g. width
        // 1080 gives height 810.
        int h = (screenWidth * 3) / 4;
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = h;
        localVideoView.setLayoutParams(lp);
    }


    public boolean isCameraReady() {
        return cameraOpened;
    }


    public void pauseLive() {
        // Hides the recorded-video presenter, asks the room to restore camera and mic, and shows
        // the activity's input.
        lodHolder.setVisible(false);
        RtLiveRoom.getInstance().restoreLodStopCameraMicStatus();
        ((LiveAcitivity) getContext2()).setInputVisibility(true, true);
    }

    public void resumeLive() {
        // Closes camera and mic before showing the recorded-video presenter, then hides input and
        // mutes playback before toggling the panel bar.
        RtLiveRoom.getInstance().closeCamera();
        RtLiveRoom.getInstance().closeMic();
        lodHolder.setVisible(true);
        ((LiveAcitivity) getContext2()).setInputVisibility(false, false);
        lodPlayingHolder.setPlaybackMuted(true);
        lodPlayingHolder.toggleBar();
    }

    @Override
    public void onCountdownFinished() {
        rightBarHolder.keepBarShown();
        contentView.setVisibility(View.GONE);
    }

    private boolean handleTouchFocus(MotionEvent event) {
        // Ignored for focus while the camera is closed; otherwise the indicator view is looked up
        // and bound on every touch before the event is handled.
        if (!RtLiveRoom.getInstance().isCameraOpened()) {
            return false;
        }
        focusIndicatorView = findView(R.id.focus_indicator_layout);
        focusHandler.bindViews(focusIndicatorView, videoContainer,
                (Activity) getContext2());
        return focusHandler.onTouch(event);
    }

    private void setDefaultLayoutVisible(boolean visible) {
        // The activity's loading state is refreshed with the same flag, so the context must be a
        // LiveAcitivity.
        defaultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        ((LiveAcitivity) getContext2()).refreshLoading(visible);
    }

    private void setRightBarMicState(boolean micOpen) {
        rightBarHolder.setMicSelected(micOpen);
    }

    private void onStartLiveClick() {
        if (RtLiveRoom.getInstance().getSelfUser().IsHost()) {
            // Only a host publishes and records with the running state, but the button hides for
            // any user.
            RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
        }
        startButton.setVisibility(View.GONE);
    }

    public void setPendingStart(boolean pending) {
        pendingStart = pending;
    }

    private void setRightBarCameraState(boolean opened) {
        rightBarHolder.setMicVisible(opened);
    }

    public void setRightBarListener(BarHost barListener) {
        rightBarHolder.setBarHost(barListener);
    }

    /**
     * Kept in a field so stopReceiver can cancel the pending post with removeCallbacks.
     */
    private final Runnable showReceiverTask = new Runnable() {
        public void run() {
            showReceiverLayout();
        }
    };

    public void showReceiverLayout() {
        // Created lazily on first use and reused after that.
        if (receiverHolder == null) {
            receiverHolder = new CalroRixCountdownView(findView(R.id.publish_as_receiver_layout), null);
            receiverHolder.setCallback(this);
        }
        receiverHolder.showStopConfirm(getString2(R.string.gl_as_other_begin));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the float view consumes activity results.
        if (asHolder != null) {
            asHolder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAudioLevel(final int arg0) {
        // The volume line updates only while the camera is closed.
        if (!RtLiveRoom.getInstance().isCameraOpened())
            voiceLineView.setVolume(arg0);
    }

    @Override
    public void onCameraPermission() {
        // The blocked-permission message is posted; otherwise the reopen request runs directly.
        if (CameraPermissionChecker.isPermissionBlocked()) {
            post(new Runnable() {
                public void run() {
                    ((BaseActivity) getActivity()).showMessage(
                            getString2(
                                    R.string.gl_package_no_camera_perssmion),
                            getString2(R.string.gl_i_known));
                }
            });
        } else {
            RuntimePermissions.reopenCameraIfAllowed((BaseActivity) getActivity(),
                    localVideoView);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the start button is handled, while every click is passed to the click tracker.
        if (v.getId() == R.id.btnStart) {
            GenseeLog.i(TAG, "btnStart onClick!");
            onStartLiveClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both the gesture detector and focus handling see every event, and returning true keeps
        // the container receiving the rest of the touch sequence.
        gestureDetector.onTouchEvent(event);
        handleTouchFocus(event);
        return true;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Toggles the recorded-video panel's bar while recorded video plays, otherwise the
            // right bar, then refreshes the activity's doc presenter; returning false leaves the
            // tap unconsumed.
            if (RtLiveRoom.getInstance().isLodPlaying()) {
                lodPlayingHolder.toggleBar();
            } else {
                rightBarHolder.toggleBar();
            }
            ((LiveAcitivity) getContext2()).refreshDocPresenter();
            return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        setVideoSize(visible);
        rightBarHolder.setSubControllerShown(visible);
    }

    public void setVideoSize(boolean visible) {
        if (visible) {
            // Restoring recomputes the 4:3 size after a 300 delay, while hiding shrinks the
            // preview to 1 by 1 at once instead of removing it.
            postDelayed(new Runnable() {
                public void run() {
                    updateVideoSize();
                }
            }, 300);
        } else {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
            lp.width = 1;
            lp.height = 1;
            localVideoView.setLayoutParams(lp);
        }
    }

    public void setMicLayoutVisible(boolean visible) {
        micLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRecording(boolean on) {

    }

    @Override
    public void onButtonState(final int status, final boolean visible, final boolean isRecordLimit) {
        post(new Runnable() {
            public void run() {
                // The default layout follows isRecordLimit, not visible; both updates are posted.
                setDefaultLayoutVisible(isRecordLimit);
                showStartLiveButton(status, visible);
            }
        });
    }

    public void showStartLiveButton(int state, boolean show) {
        GenseeLog.i(TAG, "showStartLiveBtn() called with: status = [" + state + "], bVisible = ["
                + show + "]");
        startButton.setVisibility(show ? View.VISIBLE : View.GONE);
        // States 0 and 3 set the start and resume labels; any other state keeps the current text
        // but still applies visibility.
        if (state == 0) {
            startButton.setText(R.string.gl_start_live);
        } else if (state == 3) {
            startButton.setText(R.string.gl_resume_live);
        }
    }


    @Override
    public void onStopLive() {
        // Stop hides both bars at once, resume schedules their hiding and pause keeps them shown.
        rightBarHolder.hideBarNow();
        lodPlayingHolder.hideBarNow();
    }

    @Override
    public void onResumeLive() {
        rightBarHolder.scheduleHide();
        lodPlayingHolder.scheduleHide();
    }

    @Override
    public void onPauseLive() {
        rightBarHolder.keepBarShown();
        lodPlayingHolder.keepBarShown();
    }

    public void setBeautyEnabled(boolean enabled) {
        localVideoView.switchBeauty(enabled);
    }

    @Override
    public void onFinishLive() {
        rightBarHolder.hideBar();
        lodPlayingHolder.hideBar();
    }

    public void setVideoVisible(boolean visibility) {
        localVideoView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        videoContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoLayoutParams(RelativeLayout.LayoutParams lp) {
        // After resizing the root, the preview returns to its 4:3 size after the same delay.
        super.setVideoLayoutParams(lp);
        setVideoSize(true);
    }

    @Override
    public void onLiveConfigChanged() {

    }

    /**
     * 更新room信息
     */
    @Override
    public void updateRoomInfo(RoutineCallback info) {
        rightBarHolder.setStateFlags(info);
        lodPlayingHolder.setStateFlags(info);
    }

    @Override
    public void resetLayout() {
        // Makes the root fill its parent, then restores the preview size.
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setVideoSize(true);
    }

    @Override
    public void onVideoReady() {
    }

    @Override
    public void setVoiceEnabled(boolean mute) {
    }

    @Override
    public int onCameraPermissionCheck(Context context, String permission) {
        return 0;
    }


    public class CameraInfoListener implements ILocalVideoView.OnCameraInfoListener {

        public void onPreviewSize(int width, int height) {

        }

        public void onCameraInfo(Camera camera, Camera.CameraInfo cameraInfo, int degree) {
        }

        @Override
        public void onCameraOpen(final boolean success) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs through post and records every outcome, so a failed open sets
                    // cameraOpened back to false.
                    cameraOpened = success;
                    if (cameraOpened) {
                        ((LiveAcitivity) getContext2()).showPureVideoHardEncodeTip();
                        if (pendingStart) {
                            pendingStart = false;
                            // pendingStart is used once; the delay is the activity's remaining
                            // countdown plus 1000, e.g. 2000 remaining gives 3000.
                            postDelayed(showReceiverTask, ((LiveAcitivity) getContext2()).getRemainingCountdown() + 1000);
                        }
                    }
                }
            });
        }

        @Override
        public void onManualFocus(boolean success) {
            // Forwards manual focus results to the focus handler when one exists.
            if (focusHandler != null) {
                focusHandler.onManualFocus(success);
            }
        }
    }
}
