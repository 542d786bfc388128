/*
 * Runs the portrait live broadcast screen on top of BaseLiveActivity. On creation it keeps the
 * screen on and builds a UiMessageHandler before the base setup. It registers an upgrade view, a
 * Q&A handler and a hongbao controller with the RtLiveRoom singleton, and onSdkReady later passes
 * the handler to rtLiveRoom.init. SDK events arrive on that handler as integer codes and are
 * mostly forwarded to the PortraitLiveHolder, which also receives this activity's lifecycle calls.
 * Shutdown goes through releaseChat from onNetworkExit and onDestroy, and onDestroy calls exitApp
 * only while connectionState is 1. Grabbed hongbao are turned into chat tip lines.
 */
package com.live.genseelib.glivesdk.glive.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import app.chat.ChatAvatarListener;
import app.hongbao.HongbaoController;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.PortraitLiveHolder;
import app.chat.panel.UpgradeView;
import app.calrorix.CalroRixCountdownView;
import app.qa2.QaAutoPublishHandler;
import app.webcast.ShareManager;

import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.hongbao.GrabInfo;
import com.gensee.routine.LiveodItem;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.holder.chat.PortraitChatHolder;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PortraitLiveActivity extends BaseLiveActivity implements View.OnClickListener, UpgradeView.UpgradeListener, HongbaoController.HongbaoListener, CalroRixCountdownView.CountdownCallback {
    public View rootView;
    public ChatAvatarListener chatController;
    public Handler uiHandler;
    public UpgradeView liveViewHolder;
    public PortraitChatHolder chatHolder;
    public PortraitLiveHolder portraitLayoutHolder;
    public QaAutoPublishHandler hostHolder;
    public CalroRixCountdownView calroRixReceiverHolder;

    /**
     * Can run twice, once from onNetworkExit and again from onDestroy. Each step also runs on the
     * second call, and only the chat controller is null-checked.
     */
    private void releaseChat() {
        if (null != chatController) {
            chatController.release();
        }
        portraitLayoutHolder.startPublishTimer(false);
        ShareManager.release();
    }

    @Override
    public void onNetworkExit() {
        // The state is cleared before the release and the base exit, so a later onDestroy sees 0
        // and skips exitApp.
        connectionState = 0;
        releaseChat();
        super.onNetworkExit();
    }
    public ChatAvatarListener getChatController() {
        return chatController;
    }

    public PortraitChatHolder getChatHolder() {
        return chatHolder;
    }

    public void setChatController(ChatAvatarListener chatController) {
        this.chatController = chatController;
    }

    public void setChatHolder(PortraitChatHolder chatHolder) {
        this.chatHolder = chatHolder;
    }

    /**
     * Creates the countdown view once and reuses it afterwards. It disables its clicks and hides
     * the camera views, which stay hidden until onCountdownFinished shows them again.
     */
    public void showAsReceiverLayout() {
        if (calroRixReceiverHolder == null) {
            calroRixReceiverHolder = new CalroRixCountdownView(findViewById(R.id.publish_as_receiver_layout), null);
            calroRixReceiverHolder.setCallback(this);
        }
        calroRixReceiverHolder.disableClicks();
        if (portraitLayoutHolder != null) {
            portraitLayoutHolder.setCameraViewsVisible(false);
        }
        calroRixReceiverHolder.showStopConfirm(getString(R.string.gl_as_other_begin));
    }

    @Override
    public void initMessageQueues() {
        MsgQueue.getIns().initMsgDb(getApplicationContext());
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.gl_activity_portrait_live;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        rootView = findViewById(R.id.relRoot);

        // Registered with the room singleton, and this activity becomes its listener, so
        // onUpgradeReady and onDismiss below are reached through it.
        liveViewHolder = new UpgradeView(rootView, null);
        RtLiveRoom.getInstance().setUpgradeListener(liveViewHolder);
        liveViewHolder.setListener(this);
        //answer holder initial
        hostHolder = new QaAutoPublishHandler();
        RtLiveRoom.getInstance().setQaCallback(hostHolder);
        portraitLayoutHolder = new PortraitLiveHolder(findViewById(R.id.portait_layout_root), null);
    }

    @Override
    public void checkEnterFlag() {
        // The exit layout is made visible before the base check runs. Message 6005 on the UI
        // handler also leads here.
        exitLayout.setVisibility(View.VISIBLE);
        super.checkEnterFlag();
    }

    @Override
    public void exitWithReason(String reason) {
    }

    @Override
    public void setupStatusBar() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the layout holder after the base class has handled them.
        portraitLayoutHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSdkReady(RtLiveRoom rtLiveRoom) {
        super.onSdkReady(rtLiveRoom);

        // Uses the handler built in onCreate, so SDK events are delivered to UiMessageHandler on
        // the thread that created it.
        rtLiveRoom.init(getApplicationContext(), uiHandler);
        rtLiveRoom.getRtSdk().setDocCallback(null);
    }

    @Override
    public void onBackPressed() {
        // The first button (continue) only closes the dialog. The second (end) leaves the live and
        // brings the exit layout to the front.
        showCustomDialog("", getString(R.string.gl_end_webcast), getString(R.string.gl_continues), getResources().getColor(R.color.gl_dialog_btn_text2), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, getString(R.string.gl_end), getResources().getColor(R.color.gl_dialog_btn_text1), new DialogInterface.OnClickListener() {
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for analytics; no view id is handled here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created before super.onCreate, so the field is already set if the base class reaches
        // onSdkReady during creation.
        uiHandler = new UiMessageHandler();
        super.onCreate(savedInstanceState);
        GenseeLog.i(tag, "onCreate");
        HongbaoController hongbaoController = new HongbaoController();
        // The controller is registered with the room first, and this activity then listens to it,
        // so grab events come back to onHongbaoGrabbedNotify.
        RtLiveRoom.getInstance().setHongbaoCallback2(hongbaoController);
        hongbaoController.setHongbaoListener(this);
    }

    public class UiMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Object object = msg.obj;

            // Each case sends the payload in msg.obj to the layout holder. The cases that cast it
            // (Integer, String, LiveodItem) need the sender to put that type there.
            switch (msg.what) {
            case 1000: {
                GenseeLog.d(tag,"UIMsg.publish UIMsg.ROOM_ON_ROOM_JOIN");
                showJoinError((Integer) object);
                GenseeUtils.uploadStackLogIfExists(PortraitLiveActivity.this);
                break;
            }
            case 1008: {
                GenseeLog.d(tag, "UIMsg.ROOM_ON_ROOM_LEAVE");
                onLeaveState((Integer) object);
                break;
            }
            case 1009: {
                GenseeLog.d(tag, "UIMsg.ROOM_ON_ROOM_RECONNENT");
                portraitLayoutHolder.onLiveEnded();
                break;
            }
            case 1006: {
                // A null title is ignored, so the title shown before stays in place.
                if(object!=null){
                    portraitLayoutHolder.setRoomTitle((String) object);
                }
                break;
            }
            case 1007: {
                portraitLayoutHolder.onLiveStatusChanged(object);
                break;
            }
            case 3002: {
                portraitLayoutHolder.requestMicVolume((Integer) object);
                break;
            }
            case 3000: {
                GenseeLog.i(tag, "UIMsg.AUDIO_ON_AUDIO_MIC_OPEN");
                portraitLayoutHolder.unmuteMic();
                break;
            }
            case 3001: {
                GenseeLog.i(tag, "UIMsg.AUDIO_ON_AUDIO_MIC_CLOSE");
                portraitLayoutHolder.muteMic();
                break;
            }

            case 2002: {
                GenseeLog.i(tag, "UIMsg.VIDEO_ON_CAMERA_CLOSE");
                portraitLayoutHolder.disableCamera();
                break;
            }

            case 2003: {
                GenseeLog.i(tag, "UIMsg.VIDEO_ON_CAMERA_OPEN");
                portraitLayoutHolder.restoreCameraState();
                break;
            }
            case 8000: {
                portraitLayoutHolder.requestFlashOn();
                break;
            }

            case 8001: {
                portraitLayoutHolder.onAsEnd();
                dismissDialog();
                if (null != calroRixReceiverHolder) {
                    calroRixReceiverHolder.reset();
                }
                // Called directly so the camera views hidden by showAsReceiverLayout become
                // visible again once the session ends.
                onCountdownFinished();
                break;
            }
            case 7000: {
                // Stops the item by the id taken from the LiveodItem payload.
                RtLiveRoom.getInstance().getRtSdk().lodStop(((LiveodItem) object).getId(), null);
                break;
            }
            case 6005: {
                checkEnterFlag();
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is torn down and chat released after the base onDestroy has run.
        portraitLayoutHolder.destroyHolder();
        releaseChat();
        // Only a connection still at 1 leads to exitApp. onNetworkExit sets it to 0 beforehand.
        if (connectionState == 1) {
            exitApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        portraitLayoutHolder.resumeHolder();
    }

    @Override
    public void onPause() {
        super.onPause();
        portraitLayoutHolder.pauseFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        portraitLayoutHolder.stopHolder();
    }

    @Override
    public void onLeaveLive() {
        if (portraitLayoutHolder != null) {
            // Despite this callback's name, it forwards to the holder's onRoomJoined, and only
            // when the holder exists.
            portraitLayoutHolder.onRoomJoined();
        }
    }

    @Override
    public void onDismiss() {
        if (liveManager != null) {
            // The SDK is released and the room singleton reset before onNetworkExit releases chat
            // and calls the base exit.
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
    public void onCountdownFinished() {
        if (portraitLayoutHolder != null) {
            portraitLayoutHolder.setCameraViewsVisible(true);
        }
    }

    @Override
    public void onCountdownCancelled() {

    }

    @Override
    public void onCountdownRestarted() {

    }

    @Override
    public void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo info, int type) {
        String hb = info.getUserName() + " ";
        // Type 3 uses the direct wording and any other type the grab wording. For example, a user
        // name U and money 5 with type 3 build "U <direct word> 5".
        if (type == 3) {
            hb = hb + getString(R.string.gl_hb_direct_word) + " " + info.getMoney();
        } else {
            hb = hb + getString(R.string.gl_hb_grab_word) + " " + info.getMoney();
        }
        // Without a chat controller the built text is dropped.
        if (chatController != null) {
            chatController.addTipMessage(hb);
        }
    }
}
