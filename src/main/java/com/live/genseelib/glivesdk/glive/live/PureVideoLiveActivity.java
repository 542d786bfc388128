/*
 * Runs a landscape live-broadcast screen built around the local camera preview, and wires that
 * preview, chat, mic and camera controls and several panels to the shared RtLiveRoom instance in
 * initViews. onSdkReady then hands the preview and the PureVideoControls handler to the room. Room
 * UI messages reach both chat holders' onMessage overrides and pass through handleUiMessage. A
 * camera-open callback and message 8000 meet through cameraOpened, pendingLive and
 * beginPanelToken, so the other-begin panel appears only once the camera is open and only if
 * message 8001 has not cancelled it. Teardown goes through releaseResources from onNetworkExit and
 * relaunchMainTask, and onDestroy calls exitApp only while connectionState is 1.
 */
package com.live.genseelib.glivesdk.glive.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gensee.common.RTSharedPref;
import com.gensee.holder.chat.impl.AbstractChatImpl;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.hongbao.GrabInfo;
import com.gensee.room.RtSimpleImpl;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.VoiceLineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.ChatAvatarListener;
import app.chat.self.RoomHeaderHolder;
import app.chat.ui.PublicChatHolder2;
import app.hongbao.HongbaoController;
import app.chat.panel.PureIdcSelectPanel;
import app.chat.panel.PureVideoControls;
import app.chat.panel.UpgradeView;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;
import app.calrorix.CalroRixCountdownView;
import app.qa2.QaAutoPublishHandler;
import app.rollcall.ui.RollCallPanel;
import app.chat.manager.RtLiveRoom;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;
import app.animation.ManualFocusManager;
import app.animation.ToastUtils;

public class PureVideoLiveActivity extends BaseLiveActivity implements View.OnClickListener,
        UpgradeView.UpgradeListener, HongbaoController.HongbaoListener,
        ILocalVideoView.OnCameraPermissionListener, CalroRixCountdownView.CountdownCallback,
        RtLiveRoom.VideoListener {
    // 显示默认布局
    public View defView;
    public Button startLiveButton;// 开始直播按钮
    public LinearLayout localVideoLayout;
    // 本地视频
    public GSLocalVideoView localVideoView;

    public UpgradeView interactionPanel;
    // 默认摄像头
    public View defTextView;

    public PureVideoControls liveController;

    /**
     * Lets the first mic-open message pass without a toast; later mic-open messages toast.
     */
    public boolean firstMicOpen = true;
    public QaAutoPublishHandler deviceStateHelper;
    public ChatAvatarListener chatHelper;
    public PublicChatHolder2 micController;
    public View rootView;
    public RoomHeaderHolder sharedScreenPanel;
    public PureIdcSelectPanel countdownPanel;
    public CalroRixCountdownView asReceiverPanel;
    public View focusIndicatorView;
    public ManualFocusManager focusController;
    public RollCallPanel rollCallPanel;
    public VoiceLineView voiceLineView;
    public View micView;
    //设置全屏，赋予的初始化宽/高值
    public int screenWidth, screenHeight;

    @Override
    public int getLayoutId() {
        return R.layout.gl_activity_pure_video_live;
    }



    /**
     * Last state reported by CameraInfoListener.onCameraOpen; read by message 8000 to decide
     * whether the panel can show at once.
     */
    public boolean cameraOpened = false;
    /**
     * Set when message 8000 arrives before the camera is open, so the next camera-open callback
     * shows the panel instead.
     */
    public boolean pendingLive = false;
    /**
     * Generation counter for the delayed panel runnable: each delayed show captures the value, and
     * message 8001 bumps it, so a show scheduled earlier finds a mismatch and does nothing.
     */
    private int beginPanelToken = 0;

    public void stopCameraFocus() {
        focusController.resetFocus();
    }

    public ChatAvatarListener getChatHelper() {
        return chatHelper;
    }

    public PublicChatHolder2 getMicController() {
        return micController;
    }

    public void setDefaultViewVisible(boolean visible) {
        if (defView != null) {
            defView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void relaunchMainTask() {
        releaseResources();
        super.relaunchMainTask();
    }

    /**
     * Shared teardown for relaunchMainTask and onNetworkExit; chatHelper is null until initViews
     * runs, hence the check before release.
     */
    private void releaseResources() {
        AbstractChatImpl chatCallback = chatHelper;
        if (chatCallback != null) {
            chatCallback.release();
        }
        sharedScreenPanel.updatePublishTimer(false);
        ShareManager.release();
    }


    /**
     * Posted through liveController so the layout change runs on the UI thread whichever thread
     * calls this; the preview is shrunk to 1x1 before both it and its container are hidden.
     */
    public void hideLocalVideoView() {
        liveController.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) localVideoView.getLayoutParams();
                param.width = 1;
                param.height = 1;
                localVideoView.setLayoutParams(param);
                localVideoView.setVisibility(View.GONE);
                localVideoLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        localVideoLayout = findViewById(R.id.ly_localVideoView);
        // Touches drive manual focus only while the room reports the camera open; returning false
        // otherwise lets the touch pass to other views, and the focus views are rebound on every
        // touch before the event is handed over.
        localVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!RtLiveRoom.getInstance().isCameraOpened()) {
                    return false;
                }
                focusIndicatorView = findViewById(R.id.focus_indicator_layout);
                focusController.bindViews(focusIndicatorView, localVideoLayout, PureVideoLiveActivity.this);
                return focusController.onTouch(event);
            }
        });
        defView = findViewById(R.id.relDef);
        defTextView = findViewById(R.id.txtVideoDef);

        rootView = findViewById(R.id.relRoot);
        RtLiveRoom.getInstance().setVideoListener(this);

        localVideoView = findViewById(R.id.mLocalVideoView);
        // Hardware encoding follows a stored preference and defaults to on when the key is unset.
        localVideoView.setHardEncode(WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true));
        //回调监听权限
        localVideoView.setOnCameraPermissionListener(this);
        focusController = new ManualFocusManager();
        focusController.setVideoView(localVideoView);
        localVideoView.setOnCameraInfoListener(new CameraInfoListener());
        setFourToThreeSize(localVideoView);
        voiceLineView = findViewById(R.id.voiceLineView);
        micView=findViewById(R.id.mic_view_ly);
        deviceStateHelper = new QaAutoPublishHandler();
        RtLiveRoom.getInstance().setQaCallback(deviceStateHelper);

        chatHelper = new ChatAvatarListener();
        RtLiveRoom.getInstance().setChatCallback2(chatHelper);

        // Every message is seen here first and then always passed to the base handler, whatever
        // handleUiMessage returns.
        micController = new PublicChatHolder2(rootView, chatHelper) {
            @Override
            public void onMessage(int what, Object object, Bundle data) {
                handleUiMessage(what, object, data);
                super.onMessage(what, object, data);
            }
        };
        startLiveButton = findViewById(R.id.btn_start_live);
        startLiveButton.setOnClickListener(this);

        interactionPanel = new UpgradeView(rootView, null);
        RtLiveRoom.getInstance().setUpgradeListener(interactionPanel);
        interactionPanel.setListener(this);

        // Unlike micController, this holder skips its base handler when handleUiMessage reports
        // the message consumed, which only the leave message (1008) does.
        liveController = new PureVideoControls(rootView, chatHelper) {

            @Override
            public void onMessage(int what, Object object, Bundle data) {
                if (!handleUiMessage(what, object, data)) {
                    super.onMessage(what, object, data);
                }
            }
        };
                liveController.setLocalVideoView(localVideoView);
        //mic音浪
        liveController.setVoiceLineView(voiceLineView);
        liveController.setVideoLayout(micView);
        liveController.setRoomHandler(micController);

        sharedScreenPanel = new RoomHeaderHolder(rootView, null);
        liveController.setVideoListener(sharedScreenPanel);
        countdownPanel = new PureIdcSelectPanel(findViewById(R.id.idc_ly), null);
        liveController.setNetworkActions(countdownPanel);
        rollCallPanel = new RollCallPanel(findViewById(R.id.viewStubRollCall), findViewById(R.id.tvShowRollCall));
    }

    public void setDefTextVisible(boolean visible) {
        if (defTextView != null) {
            defTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSdkReady(RtLiveRoom liveRoom) {
        super.onSdkReady(liveRoom);
        // Order matters: the preview gets its orientation and is registered with the room before
        // init receives liveController as the message handler, and only then is the document
        // callback cleared.
        localVideoView.setOrientation(12);
        liveRoom.setLocalVideoView2(localVideoView);
        liveRoom.init(getApplicationContext(), liveController);
        liveRoom.getRtSdk().setDocCallback(null);
    }

    @Override
    public void exitWithReason(final String reason) {
        liveController.showTipBanner(reason, false);
    }

    // 倒计时结束后，可点击所有控件
    @Override
    public void onCountdownFinished() {
        // Undoes showOtherBeginPanel, which hid the camera control while the panel was up.
        if (liveController != null) {
            liveController.setCameraVisible(true);
        }
    }

    // 结束界面
    @Override
    public void checkEnterFlag() {
        // Brings the exit layout forward before the base class runs its own enter-flag check.
        exitLayout.bringToFront();
        exitLayout.setVisibility(View.VISIBLE);
        super.checkEnterFlag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (liveController != null) {
            liveController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first button only dismisses the dialog; the second leaves the live session and then
        // brings the exit layout on top, and both report the click to the analytics helper.
        showCustomDialog(
                "",
                getString(R.string.gl_end_webcast),
                getString(R.string.gl_continues),
                getResources().getColor(R.color.gl_dialog_btn_text2),
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, getString(R.string.gl_end),
                getResources().getColor(R.color.gl_dialog_btn_text1),
                new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        leaveLive();

                        exitLayout.setVisibility(View.VISIBLE);
                        exitLayout.bringToFront();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, null);
    }

    @Override
    public void onCameraPermission() {
        // 本地视频
        if (CameraPermissionChecker.isCameraPermissionBlocked()) {
            // Posted with runOnUiThread so the message dialog is built on the main thread
            // whichever thread the video view reports from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getString(R.string.gl_package_no_camera_perssmion), getString(R.string.gl_i_known));
                }
            });
        } else {
            RuntimePermissions.reopenCameraIfAllowed(this,
                    localVideoView);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_live) {
            // The button's text doubles as its mode: onButtonState sets the start text for state 0
            // and the resume text for state 3, so the start text means restart and any other text
            // means resume; the button is hidden after either.
            if (startLiveButton.getText().toString().equals(getString(R.string.gl_start_live))) {
                liveController.restartLive();
            } else {
                liveController.resumeLive();
            }
            startLiveButton.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(localVideoView != null){
            localVideoView.setOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 不休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        GenseeLog.i(tag, "onCreate");

        HongbaoController hbController = new HongbaoController();
        RtLiveRoom.getInstance().setHongbaoCallback2(hbController);
        hbController.setHongbaoListener(this);
    }



    @Override
    public void onDestroy() {
        GenseeLog.i(tag, "onDestroy");
        super.onDestroy();

        localVideoView.release();
        liveController.releaseResources();

        // connectionState is cleared by onNetworkExit, so a screen torn down after a network exit
        // skips exitApp here.
        if (connectionState == 1) {
            exitApp();
        }
    }

    /**
     * Returns true only for the leave message (1008), which tells liveController to skip its base
     * handler; every other code, including unknown ones, returns false.
     */
    private boolean handleUiMessage(int what, Object object, Bundle data) {
        switch (what) {
            case 1000:
                GenseeLog.i(tag, "[pure video] UIMsg.ROOM_ON_ROOM_JOIN");
                showJoinError((Integer) object);
                GenseeUtils.uploadStackLogIfExists(this);
                break;
            case 1007:
                GenseeLog.i(tag, "[pure video] UIMsg.ROOM_ON_ROOM_PUBLISH");
                // The payload is a Byte: 1 clears the pause selection, 3 selects it but only for
                // the host, and any other value changes nothing.
                byte publish = (Byte) object;
                if (publish == 1) {
                    liveController.setCastPauseSelected(false);
                } else if (publish == 3) {
                    if (RtLiveRoom.getInstance().isHostUser()) {
                        liveController.setCastPauseSelected(true);
                    }
                }
                break;
            case 1009:
                GenseeLog.i(tag, "[pure video] UIMsg.ROOM_ON_ROOM_RECONNENT");
                showDefaultView(true);
                startLiveButton.setVisibility(View.GONE);
                break;
            case 1008:
                GenseeLog.i(tag, "[pure video] UIMsg.ROOM_ON_ROOM_LEAVE");
                onLeaveState((Integer) object);
                return true;
            case 3000:
                GenseeLog.i(tag, "[pure video] UIMsg.AUDIO_ON_AUDIO_MIC_OPEN");
                // Example: the first open message only clears firstMicOpen; a later message with a
                // null or true payload toasts, and one with a false payload does not. The mic icon
                // is deselected in every case.
                if (!firstMicOpen && ((object == null) || (Boolean) object)) {
                    ToastUtils
                            .showToastWithBackground(
                                    this,
                                    getString(R.string.gl_audio_opened),
                                    true,
                                    R.drawable.warming_bg, 0);
                } else {
                    firstMicOpen = false;
                }
                liveController.deselectMicIcon();
                break;
            case 3001:
                GenseeLog.i(tag, "[pure video] UIMsg.AUDIO_ON_AUDIO_MIC_CLOSE");
                // A null or true payload toasts; false closes the mic silently. Either way the mic
                // icon is selected, marking it closed.
                if ((object == null) || (Boolean) object) {
                    ToastUtils.showToastWithBackground(
                            this,
                            getString(R.string.gl_audio_closed),
                            true,
                            R.drawable.warming_bg, 0);
                }
                liveController.selectMicIcon();
                break;
            case 2003:
                GenseeLog.i(tag, "[pure video] UIMsg.VIDEO_ON_CAMERA_OPEN");
                liveController.deselectCameraIcon();
                break;
            case 2002:
                GenseeLog.i(tag, "[pure video] UIMsg.VIDEO_ON_CAMERA_CLOSE");
                liveController.selectCameraIcon();
                break;
            case 6005:
                checkEnterFlag();
                break;
            case 8000:
                // If the camera is already open, the panel shows now; otherwise pendingLive waits
                // for CameraInfoListener.onCameraOpen to schedule it.
                pendingLive = true;
                if (cameraOpened) {
                    pendingLive = false;
                    showOtherBeginPanel();
                }
                break;
            case 8001:
                pendingLive = false;
                // Bumping the token cancels any delayed panel still waiting, and the rest restores
                // the controls that the panel hid.
                beginPanelToken++;
                dismissDialog();
                if (asReceiverPanel != null) {
                    asReceiverPanel.setVisible(false);
                }
                onCountdownFinished();
                liveController.onAsEnd();
                break;
            case 8002:
                liveController.onCastStatusChanged();
                break;
        }
        return false;
    }

    private String getPaddedAsOnText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            text.append(" ");
        }
        text.append(getString(R.string.gl_as_is_on));
        for (int i = 0; i < 12; i++) {
            text.append(" ");
        }
        return text.toString();
    }

    private void showOtherBeginPanel() {
        // The panel is built on first use only and reused after that, with this activity as its
        // countdown callback.
        if (asReceiverPanel == null) {
            asReceiverPanel = new CalroRixCountdownView(findViewById(R.id.publish_as_receiver_layout),
                    null);
            asReceiverPanel.setCallback(this);
        }
        asReceiverPanel.disableClicks();
        if (liveController != null) {
            liveController.setCameraVisible(false);
        }
        asReceiverPanel.showStopConfirm(getString(R.string.gl_as_other_begin));
    }

    public class CameraInfoListener implements ILocalVideoView.OnCameraInfoListener {

        @Override
        public void onCameraOpen(final boolean open) {
            liveController.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread through liveController, so these fields are only
                    // touched there. The hard-encode tip shows on every open.
                    cameraOpened = open;
                    if (cameraOpened) {
                        showPureVideoHardEncodeTip();
                        if (pendingLive) {
                            pendingLive = false;
                            // Example: the camera opens with a pending panel, the token becomes 1
                            // and the show is delayed by countdownMillis plus one second; if 8001
                            // arrives meanwhile the token becomes 2, and the runnable sees 1 != 2
                            // and skips the panel.
                            final int token = ++beginPanelToken;
                            liveController.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (token == beginPanelToken) {
                                        showOtherBeginPanel();
                                    }
                                }
                            }, countdownMillis + 1000L);
                        }
                    }
                }
            });
        }

        @Override
        public void onCameraInfo(Camera camera, Camera.CameraInfo info, int defaultOrientation) {
        }

        @Override
        public void onPreviewSize(int width, int height) {
        }

        @Override
        public void onManualFocus(boolean success) {
            // focusController is null until initViews runs; focus results arriving earlier are
            // dropped.
            if (focusController != null) {
                focusController.onManualFocus(success);
            }
        }
    }

    @Override
    public void onPause() {
        GenseeLog.i(tag, "onPause");
        focusController.resetFocus();
        super.onPause();
    }

    @Override
    public void onResume() {
        GenseeLog.i(tag, "onResume");
        // The screen is forced to landscape on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // onStop detaches the preview, so it is re-added here; the child-count check keeps it from
        // being added a second time while the layout still holds it.
        if (localVideoLayout.getChildCount() <= 0) {
            localVideoLayout.addView(localVideoView);
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        GenseeLog.i(tag, "onStop");
        localVideoLayout.removeAllViews();
        micController.onReset();
        focusController.resetFocus();
        super.onStop();

    }

    @Override
    public void onLeaveLive() {
        // Runs the host's device restore after leaving; the default text is hidden only when the
        // live session has not started.
        if (!RtLiveRoom.getInstance().isLiveStarted()) {
            setDefTextVisible(false);
        }

        if (RtLiveRoom.getInstance().getSelfUser().IsHost()) {
            // Stored nonzero values mean on; these saved states decide what is reopened for the
            // host.
            boolean isCameraOpen = WebcastPrefs.getInstance().getInt(
                    "CAMERA_STATUS") != 0;
            boolean isMicOpen = WebcastPrefs.getInstance().getInt(
                    "MIC_STATUS") != 0;
            // Permission handling runs only when both camera and mic were on and both permissions
            // are still needed: a blocked camera permission shows a message, otherwise both are
            // requested together.
            if(isCameraOpen && isMicOpen && (CameraPermissionChecker.needsCameraPermission(this))&&CameraPermissionChecker.needsRecordPermission(this)){
                if (CameraPermissionChecker.isCameraPermissionBlocked()) {
                    showMessage(getString(R.string.gl_package_no_camera_perssmion),getString(R.string.gl_i_known));
                }else {
                    RuntimePermissions.requestCameraAndRecord(this, localVideoView);
                }
            }

            if (isCameraOpen) {
                RtLiveRoom.getInstance().openCameraIfAllowed();
            } else {
                showDefaultView(false);
            }
            if (isMicOpen) {
                RtLiveRoom.getInstance().openMic();
            }
            // A selected icon marks the device as closed, which matches selectCameraIcon on
            // camera-close messages, hence the negation.
            liveController.setCameraSelected(!isCameraOpen);
            if (!isMicOpen) {
                liveController.setMicSelected(true);
            }
        }
        // The stored logo path is reapplied after every leave, so the watermark survives a rejoin.
        String savedLogo = RTSharedPref.getIns().getString("video.logo.data.png", "");
        onLogoSet(savedLogo);
    }

    @Override
    public void onDismiss() {
        // Releases the SDK before resetting the shared room, then runs the normal network-exit
        // teardown, which also calls releaseResources.
        RtSimpleImpl liveManager = this.liveManager;
        if (liveManager != null) {
            liveManager.getRtSdk().release(null);
        }
        RtLiveRoom.getInstance().reset();

        onNetworkExit();
    }

    @Override
    public void onUpgradeReady() {
        relaunchMainTask();
    }

    @Override
    public void initMessageQueues() {
        MsgQueue.getIns().initMsgDb(getApplicationContext());
    }

    @Override
    public void onHongbaoGrabbedNotify(String hbId, GrabInfo grabInfo, int from) {
        String nickName = grabInfo.getUserName();

        StringBuilder message = new StringBuilder();
        message.append(nickName).append(" ");
        // Example: a grab of 5 by user A with from == 3 adds "A", the direct word and "5",
        // separated by spaces, as a chat tip; any other from value uses the grab word.
        if (from == 3) {
            message.append(getString(R.string.gl_hb_direct_word)).append(" ").append(grabInfo.getMoney());
        } else {
            message.append(getString(R.string.gl_hb_grab_word)).append(" ").append(grabInfo.getMoney());
        }
        chatHelper.addTipMessage(message.toString());
    }

    @Override
    public void onButtonState(final int state, final boolean startEnabled,
            final boolean playingDefaultScreen) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showDefaultView(playingDefaultScreen);
                startLiveButton.setVisibility(startEnabled ? View.VISIBLE
                        : View.GONE);
                // Only states 0 and 3 change the text, and onClick reads that text; other states
                // keep the previous label.
                if (state == 0) {
                    startLiveButton.setText(R.string.gl_start_live);
                } else if (state == 3) {
                    startLiveButton.setText(R.string.gl_resume_live);
                }
            }
        });
    }

    @Override
    public void refreshNetStatus(int netState) {
        // Any loading indicator is closed before the base class redraws the network status.
        dismissLoading();
        super.refreshNetStatus(netState);
    }

    @Override
    public void onNetworkExit() {
        // Clearing connectionState here stops onDestroy from calling exitApp later.
        connectionState = 0;
        releaseResources();
        super.onNetworkExit();
    }

    @Override
    public void onNetworkChanged(int type) {
        // Only an actual change of network type toggles muting: type 5 mutes the cast and every
        // other type unmutes it. The stored networkType is compared before the base class is
        // called.
        if (type != networkType) {
            if (type == 5) {
                liveController.setCastMuted(true);
            } else {
                liveController.setCastMuted(false);
            }
        }
        super.onNetworkChanged(type);
    }

    private void setupStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onLogoSet(final String logoPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logo is drawn only when the room reports one is set; a path that cannot be
                // decoded leaves both the preview and the controller unchanged.
                if (RtLiveRoom.getInstance().isLogoSet()) {
                    int videoLogoTopMargin = getResources().getDimensionPixelSize(R.dimen.gl_pure_video_logo_top);// 视频页面
                    int videoLogoRightMargin = getResources().getDimensionPixelSize(R.dimen.gl_publish_count_right);
                    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.gl_des_video_logo);
                    Bitmap imgBmp = BitmapFactory.decodeFile(logoPath);
                    if (imgBmp != null) {
                        // The logo is square: the same dimension is passed for width and height,
                        // placed by the top and right margins.
                        localVideoView.setVideoDataPng(imgBmp,
                                videoLogoTopMargin, videoLogoRightMargin, dimensionPixelSize,
                                dimensionPixelSize);

                        if (liveController != null) {
                            liveController.updateLogo(imgBmp, dimensionPixelSize, dimensionPixelSize);
                        }
                    }
                }
            }
        });
    }



    private void showDefaultView(boolean flag) {
        // Every visibility change also refreshes the network status with the current networkType.
        setDefaultViewVisible(flag);
        refreshNetStatus(networkType);
    }

    private int getNavigationBarHeight() {
        final Resources res = getResources();
        // Looks up the system navigation bar height by its resource name in the android package.
        final int resourceId = res.getIdentifier("navigation_bar_height",
                "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onCountdownCancelled() {
    }

    @Override
    public void onCountdownRestarted() {
    }

    @Override
    public void onLiveReadyHook() {
    }

    @Override
    public int onCameraPermissionCheck(Context context, String permission) {
        // Reports every permission as granted to the local video view.
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 将视图设置为屏幕大小
     */
    public void setToMaxSize(View videoView) {
        //获取屏幕信息
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //返回当前屏幕分辨率宽高
        screenWidth = metrics.widthPixels;
        // The navigation bar height is added to the width. Example: metrics of 1920x1080 with a
        // 126-pixel bar give a 2046x1080 layout.
        screenWidth = screenWidth + getNavigationBarHeight();
        screenHeight = metrics.heightPixels;
        //设置宽高
        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = screenWidth;
        videoParams.height = screenHeight;
        videoView.setLayoutParams(videoParams);
    }

    public void setFourToThreeSize(View videoView) {
    }
}
