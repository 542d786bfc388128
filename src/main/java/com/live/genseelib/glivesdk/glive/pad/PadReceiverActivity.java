/*
 * Runs a tablet viewer screen for a live session. initViews builds every panel on the shared root
 * layout and wires them to each other, and onSdkReady then hands several of them to the RtLiveRoom
 * singleton. Messages reaching the top bar holder are forwarded to handleLiveMessage, which
 * dispatches them by numeric code. Rotation and the top bar's mode bits decide between
 * switchToLandscape and switchToPortrait. Teardown runs through stopLive, which onDestroy and
 * onNetworkExit both call, and the exitMode field decides whether onDestroy also exits the app.
 */
package com.live.genseelib.glivesdk.glive.pad;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import app.videogroup.VideoGroupManager;
import app.videogroup.VideoPanelPresenter;
import app.videogroup.VideosManager;

import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomInputDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

import danmaku.view.DanmakuManager;

import app.live.ui.ChatTabsController;
import app.live.ui.ControlInfo;
import app.live.ui.DocButtonHolder;
import app.live.ui.VideoOpenHolder;
import app.live.ui.MicHolder;
import app.live.ui.PadDocView;
import app.live.ui.PadReceiverLiveVideoHolder;
import app.live.ui.PadTopBarHolder;
import app.live.ui.ReceiverLocalVideo;
import app.live.ui.ViewSwitchHolder;

import app.chat.ChatAvatarListener;
import app.chat.manager.DefaultConfig;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.LoadingViewHolder;
import app.chat.panel.LotteryPanel;
import app.chat.panel.UpgradeView;

import app.rollcall.ui.RollCallProgressPanel;

import app.tip.RewardHolder;
import app.tip.TipEffectController;

import app.live.videolist.MicCameraHolder;
import app.live.videolist.SmallClassVideosHolder;

import app.card.CardPublishPage;
import app.card2.CardForwarder;

import app.hongbao.HongbaoHolder;
import app.hongbao.ReceivedHongbaoPage;
import app.hongbao.HongbaoController;

import app.vote.VotePanel;
import app.vote.VoteDataModel;

public class PadReceiverActivity extends BaseLiveActivity implements UpgradeView.UpgradeListener {
    /**
     * Bit tested against receiverPanel.getMode() in onConfigurationChanged, and the value exitMode
     * starts with; STATE_IDLE works out to 0.
     */
    public static final int STATE_ACTIVE2 = 0x1;
    public static final int STATE_IDLE = STATE_ACTIVE2 - 1;

    public PadTopBarHolder receiverPanel;
    public PadReceiverLiveVideoHolder rightPanel;
    public PadDocView leftPanel;
    public View danmakuContainer;
    public IDanmakuView danmakuView;
    public ChatTabsController controlBar;
    public ReceiverLocalVideo localVideoPanel;
    public MicHolder micPanel;
    public SmallClassVideosHolder multiVideoPanel;
    public UpgradeView roomEventBinder;

    public RewardHolder rewardController;
    public TextView cardExpandText;

    public LotteryPanel lotteryPanel;
    public RollCallProgressPanel rollCallPanel;
    public HongbaoHolder redPacketPanel;

    public VotePanel votePanel;
    public VideoPanelPresenter playbackController;
    public ChatAvatarListener roomCallback;
    public VoteDataModel voteModel;
    public HongbaoController redPacketState;
    public CardPublishPage cardPanel;
    public CardForwarder cardModel;
    public MicCameraHolder localVideoController;

    @Override
    public int getLayoutId() {
        return R.layout.gl_activity_pad_receiver;
    }

    @Override
    public LoadingViewHolder createLiveView() {
        return new ViewSwitchHolder(this.findViewById(R.id.relRoot), null);
    }

    @Override
    public RewardHolder getBottomBar() {
        return rewardController;
    }

    @Override
    public int getLayoutMode() {
        // Reads the mode from receiverPanel, which initViews creates, so this needs initViews to
        // have run.
        return receiverPanel.getMode();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        VideoGroupManager.getInstance().attach(getApplicationContext());
        // Turns on the videos manager with mode 0 before any video panel below is created.
        VideosManager.getInstance().enableWithMode(0);

        final View contentView = findViewById(R.id.relContent);
        // The content height is 0 until the first layout pass, so the max size is set from inside
        // a layout callback. The listener removes itself after its first run, so later layout
        // changes do not update the size again.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VideoGroupManager.getInstance().setMaxSize(contentView.getHeight());
                if (receiverPanel != null) {
                    receiverPanel.updateLayout();
                }
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Anonymous subclass: each message gets the holder's own handling first and is then passed
        // to handleLiveMessage.
        receiverPanel = new PadTopBarHolder(this.findViewById(R.id.relRoot), null) {
            @Override
            public void onMessage(int what, Object obj, Bundle arg0) {
                super.onMessage(what, obj, arg0);
                PadReceiverActivity.this.handleLiveMessage(what, obj, arg0);
            }
        };

        danmakuView = (IDanmakuView) findViewById(R.id.danmukuView);
        danmakuContainer = findViewById(R.id.ly_danmakuView);
        // The danmaku manager is assigned only when the layout has a danmaku view. It starts
        // hidden and uses 20 dp text.
        if (danmakuView != null) {
            eventListeners = new DanmakuManager(this, danmakuView);
            eventListeners.setTextSize(GenseeUtils.dpToPx(this, 20.0F));
            setDanmakuVisible(false);
        }
        // Besides the base handling, each chat message is echoed as a danmaku. It is marked as the
        // local user's own when the sender's id matches the room's self user, and it carries the
        // sender's role.
        roomCallback = new ChatAvatarListener() {
            @Override
            public void onChatMessage(long senderId, String senderName, String text, String richText, String msgId) {
                super.onChatMessage(senderId, senderName, text, richText, msgId);
                UserInfo user = RtLiveRoom.getInstance().findUser(senderId);
                boolean isMe = user.getId() == RtLiveRoom.getInstance().getSelfUser().getId();
                if (eventListeners != null) {
                    eventListeners.sendDanmaku(text, isMe, PadReceiverActivity.this.getUserRole(user));
                }
            }
        };
        // The same roomCallback instance is later shared with the red packet and reward holders.
        controlBar = new ChatTabsController(findViewById(R.id.relRoot), roomCallback);

        rightPanel = new PadReceiverLiveVideoHolder(findViewById(R.id.relRight), findViewById(R.id.relRoot));
        leftPanel = new PadDocView(findViewById(R.id.relLeft), findViewById(R.id.relRoot));
        //把数据holder设置给titleview
        receiverPanel.setVideoPanel(rightPanel);
        receiverPanel.setChatPanel(leftPanel);
        // Restores what onSaveInstanceState stored through receiverPanel.onCreateState.
        receiverPanel.onRestoreState(savedInstanceState);

        // Registered as the room's upgrade listener, with this activity as its listener, so
        // onUpgradeReady and exitWithReason below are driven by it.
        roomEventBinder = new UpgradeView(this.findViewById(R.id.relRoot), null);
        RtLiveRoom.getInstance().setUpgradeListener(roomEventBinder);
        roomEventBinder.setListener(this);

        View layoutView = this.findViewById(R.id.receiver_mode_localvideo_rl);
        localVideoPanel = new ReceiverLocalVideo(layoutView, findViewById(R.id.relRoot));
        rightPanel.setContentHolder(localVideoPanel);

        // The vote model is the room's vote callback and also forwards card events to cardModel,
        // which feeds the card panel and its expand text.
        voteModel = new VoteDataModel();
        votePanel = new VotePanel(findViewById(R.id.vote_ly), voteModel);
        RtLiveRoom.getInstance().setVoteCallback2(voteModel);

        cardExpandText = (TextView) findViewById(R.id.card_expand_tv);
        cardModel = new CardForwarder();
        voteModel.setCardListener(cardModel);
        cardPanel = new CardPublishPage(findViewById(R.id.card_ly), cardModel);
        cardPanel.bindTipView(cardExpandText);

        lotteryPanel = new LotteryPanel(findViewById(R.id.lottery_ly), null);
        rollCallPanel = new RollCallProgressPanel(findViewById(R.id.rollcall_ly), null);
        // The red packet holder reads its state from redPacketState. It uses the top bar's share
        // button as its more icon, and redPacketState also receives the top bar's more menu
        // events.
        redPacketPanel = new HongbaoHolder(findViewById(R.id.hongbao_ly), roomCallback);
        redPacketState = new HongbaoController();
        redPacketPanel.bindController(redPacketState);
        redPacketPanel.setFirstGuideView(findViewById(R.id.first_hb_guide_rl));
        redPacketPanel.setMoreIcon(receiverPanel.getShareButton());
        redPacketPanel.setChatPanel(receiverPanel);
        receiverPanel.setMoreMenuListener(redPacketState);

        micPanel = new MicHolder(findViewById(R.id.pad_mic_rel), null);
        rightPanel.setListener(micPanel);

        // The small class video list takes its data from the chat controller's side model, and
        // DefaultConfig.INSTANCE supplies both the focused video and the user manager.
        this.multiVideoPanel = new SmallClassVideosHolder(findViewById(R.id.multiVideos), localVideoPanel);
        this.multiVideoPanel.setDataSource(this.controlBar.getSideModel());
        this.multiVideoPanel.setFocusedVideo(DefaultConfig.INSTANCE);
        multiVideoPanel.setUserManager(DefaultConfig.INSTANCE);

        // Central video presenter tying the top bar, live video, local video, multi video list and
        // mic camera holder together. Its hooks are called from handleLiveMessage, the lifecycle
        // methods and both layout switches.
        playbackController = new VideoPanelPresenter(receiverPanel);
        playbackController.setLiveController(rightPanel);
        playbackController.setRoomActivity(localVideoPanel);
        playbackController.setControlPanel(multiVideoPanel);

        this.localVideoController = new MicCameraHolder(findViewById(R.id.pad_localvideo_rl), null);

        playbackController.setListener(DefaultConfig.INSTANCE);
        playbackController.setMediaController(localVideoController);

        this.rewardController = new RewardHolder(findViewById(R.id.gs_reward_root_view), roomCallback);
        tipEffectController = new TipEffectController(findViewById(R.id.tip_effect_rl), null);
        rewardController.setMarquee((TipEffectController) tipEffectController);
    }

    /**
     * Used by switchToLandscape and switchToPortrait to move the tip effect between the bottom
     * layout and the layout above the tabs.
     */
    public TipEffectController tipEffectController;

    @Override
    public void onSdkReady(final RtLiveRoom manager) {
        // Connects the room to this screen's panels: medal praise model, top bar as the init
        // target, doc view and doc callback, red packet callback, video view, and the video
        // panel's hardware decode choice.
        super.onSdkReady(manager);
        manager.setMedalPraise(controlBar.getMedalModel());
        manager.init(getApplicationContext(), receiverPanel);
        manager.setGSDocViewGx(this.leftPanel.getDocView());
        manager.getRtSdk().setDocCallback(leftPanel);
        manager.setHongbaoCallback2(redPacketState);

        manager.setVideoView(this.rightPanel.getVideoIndication());
        manager.getRtSdk().setHardwareDecode(rightPanel.isHardDecode());
    }

    public ReceivedHongbaoPage redPacketCallback;

    @Override
    public void onLiveReadyHook() {
        // Puts the reward bar back to its defaults and shows it once the live session is ready.
        rewardController.resetToDefault();
        rewardController.setVisible(true);
    }

    @Override
    public void onBackPressed() {
        String str = getString(R.string.gl_exit_webcast);
        // A back press first leaves fullscreen if the top bar reports it did so. The exit dialog
        // appears only when that did not happen and the exit overlay is hidden, so once the user
        // confirms exit, later back presses do nothing.
        if (!receiverPanel.exitFullscreen() && this.exitLayout.getVisibility() != View.VISIBLE) {
            showCustomDialog("", str, getString(R.string.gl_cancel), getResources().getColor(R.color.gl_dialog_btn_text2), new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dc, int i) {
                    dc.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dc, i);
                }
            }, getString(R.string.gl_exit), getResources().getColor(R.color.gl_dialog_btn_text1), new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dc, int i) {
                    dc.dismiss();
                    // Leaves the live session, then shows the exit overlay that blocks the dialog
                    // from reopening.
                    leaveLive();
                    exitLayout.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackDialog(dc, i);
                }
            }, null);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Bit STATE_ACTIVE2 of the mode, not the device orientation, picks the layout. Example:
        // mode 3 in portrait calls switchToLandscape(3), whose bit 2 branch shows the video alone,
        // and then sets video orientation 1. Mode 4 in landscape calls switchToPortrait(4) and
        // then uses orientation 2.
        int state = receiverPanel.getMode();
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((state & STATE_ACTIVE2) == STATE_ACTIVE2) {
                switchToLandscape(state);
            } else {
                switchToPortrait(state);
            }
            rightPanel.setVideoOrientation(2);
            // Landscape always ends with value 2 for both panels, whichever layout was chosen.
            leftPanel.onPageCountChanged(2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses value 1 only when bit STATE_ACTIVE2 is set, and 2 otherwise.
            if ((state & STATE_ACTIVE2) == STATE_ACTIVE2) {
                switchToLandscape(state);
                rightPanel.setVideoOrientation(1);
                leftPanel.onPageCountChanged(1);
            } else {
                switchToPortrait(state);
                rightPanel.setVideoOrientation(2);
                leftPanel.onPageCountChanged(2);
            }
        }
        if (rewardController != null) {
            rewardController.updateOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            // Keep-screen-on is set on the window before super.onCreate, which runs the base
            // setup.
            this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
            super.onCreate(savedInstanceState);
            // The beauty preference is forced on only on a fresh launch; a recreated activity
            // keeps the stored value.
            if (savedInstanceState == null) {
                WebcastPrefs.getInstance().putBoolean2("is.beauty.open", true);
            }
            initState(savedInstanceState);
    }

    private void initState(Bundle savedState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (danmakuView != null) {
            this.danmakuView.release();
            danmakuView = null;
        }
        stopLive();
        if (playbackController != null) {
            playbackController.onLiveStopped();
        }
        receiverPanel.release3();
        QaMsgQueue.getIns().setOnQaHolderListener(null);
        if (exitMode == STATE_ACTIVE2) {
            exitApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // receiverPanel being non-null stands in for initViews having run.
        if (receiverPanel != null) {
            pauseDanmaku();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (receiverPanel != null) {
            // Lays the top bar out again and resumes danmaku. The presenter's stopVideoStream here
            // is paired with startVideoStream in onStop.
            receiverPanel.updateLayout();
            this.resumeDanmaku();
        }
        if (playbackController != null) {
            playbackController.stopVideoStream();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the doc panel and top bar state; the top bar part is read back by onRestoreState
        // in initViews.
        super.onSaveInstanceState(outState);
        leftPanel.onCreateState(outState);
        receiverPanel.onCreateState(outState);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (playbackController != null) {
            playbackController.startVideoStream();
        }
    }

    /**
     * Dispatches top bar messages by code. obj must hold a Boolean for 2005, an Integer for 1000,
     * 1008 and 3002, and is unused otherwise. Codes not listed are ignored, and the result is
     * false in every case.
     */
    private boolean handleLiveMessage(int what, Object obj, Bundle arg2) {
        switch (what) {
            case 2005:
                if (playbackController != null) {
                    playbackController.onAudioRestricted((boolean) obj);
                }
                break;
            case 1000:
                showJoinError((int) obj);
                break;
            case 1016:
                controlBar.setSideEnabled(true);
                break;
            case 1017:
                if (controlBar != null) {
                    controlBar.resetPanel();
                }
                break;
            case 1008:
                onLeaveState((int) obj);
                break;
            case 1009:
                cardExpandText.setVisibility(View.GONE);
                // Code 1009 hides the card expand text, puts the red packet panel into waiting,
                // hides medal praise and refreshes the network status from the base class's
                // networkType.
                redPacketPanel.onWaitGrab();
                controlBar.hideMedalPraise();
                refreshNetStatus(networkType);
                break;
            case 2002:
                if (playbackController != null) {
                    playbackController.onSessionStarted();
                }
                break;
            case 2003:
                if (playbackController != null) {
                    playbackController.onSessionStopped();
                }
                break;
            case 3000:
                if (playbackController != null) {
                    playbackController.onVideoResumed();
                }
                break;
            case 3001:
                if (playbackController != null) {
                    playbackController.refreshVideoState();
                }
                break;
            case 3002:
                if (localVideoController != null) {
                    localVideoController.updateProgress(((Integer) obj).intValue());
                }
                break;
        }
        return false;
    }

    @Override
    public void onLeaveLive() {
        // Leaving the live session starts the red packet failure countdown and resets the chat
        // tabs panel.
        this.redPacketPanel.onGrabFailedCountdown();
        if (controlBar != null) {
            controlBar.resetPanel();
        }
    }

    /**
     * Shared teardown for onDestroy and onNetworkExit. It releases the chat controller, stores the
     * danmaku preference as hidden, finishes the video panel, switches the doc panel's page and
     * clears the share manager.
     */
    private void stopLive() {
        if (controlBar != null) {
            controlBar.releaseResources();
        }
        WebcastPrefs.getInstance().putBoolean2("KEY_DANMAKU_IS_SHOW", false);
        rightPanel.onFinishLive();
        leftPanel.onPageSwitch();
        ShareManager.clear();
    }

    @Override
    public void onDismiss() {
        // Releases the SDK and resets the room before onNetworkExit. That call sets exitMode to
        // STATE_IDLE, so the later onDestroy does not call exitApp.
        if (liveManager != null) {
            this.liveManager.getRtSdk().release(null);
        }
        RtLiveRoom.getInstance().reset();
        onNetworkExit();
    }

    /**
     * Starts at STATE_ACTIVE2; onNetworkExit sets it to STATE_IDLE, and onDestroy reads it to
     * decide on exitApp.
     */
    public int exitMode = STATE_ACTIVE2;

    @Override
    public void onNetworkExit() {
        // exitMode is set before stopLive and the base handling run.
        this.exitMode = STATE_IDLE;
        stopLive();
        super.onNetworkExit();
    }

    @Override
    public void onUpgradeReady() {
        // The upgrade view reports readiness, and the main task is relaunched.
        relaunchMainTask();
    }

    @Override
    public void exitWithReason(String reason) {
    }

    public void pauseLeftPanel() {
        if (this.leftPanel != null) {
            leftPanel.resetUndoRedo();
        }
    }

    public void pauseRightPanel() {
        if (rightPanel != null) {
            this.rightPanel.onStopLive();
        }
    }

    public ChatAvatarListener getRoomCallback() {
        return this.roomCallback;
    }

    public ControlInfo getControlInfo() {
        return this.controlBar.getChatPanel();
    }

    public ChatTabsController getControlBar() {
        return this.controlBar;
    }

    public void pauseDanmaku() {
        // Pausing needs a prepared danmaku view, and nothing happens if it is absent.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void resumeDanmaku() {
        // Only a view that is prepared and actually paused is resumed, and the danmaku left on
        // screen are cleared first so no stale items show.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.clearDanmakusOnScreen();
            danmakuView.resume();
        }
    }

    /**
     * This needs eventListeners, which initViews creates only when the layout contains a
     * danmaku view. switchToLandscape and switchToPortrait have the same need.
     */
    public void setDanmakuVisible(boolean show) {
        eventListeners.setDanmakuShown(show, danmakuContainer);
    }

    /**
     * Fills the screen for the given mode: hides the status bar and chat tabs, shows danmaku and
     * suspends the presenter's session. Bit 2 then picks the visible panel. For example, state 2
     * shows the video alone and hides the doc, while state 1 shows the doc alone and stops the
     * video panel.
     */
    public void switchToLandscape(int state) {
        tipEffectController.applyBottomLayout();
        playbackController.suspendSession();
        eventListeners.applyVisibility(true, danmakuContainer);
        receiverPanel.setModeEnabled(1, true);
        hideStatusBar();
        receiverPanel.setBackIcon(true);
        controlBar.setVisible(false);
        controlBar.updateLayoutRules(true);
        leftPanel.onPageIndexChanged(3);
        rightPanel.onStatusChanged(3);
        // With bit 2 set the video panel is reset and restarted through stop and resume, and the
        // doc panel is hidden.
        if ((state & 2) == 2) {
            this.rightPanel.resetLayout();
            this.rightPanel.onStopLive();
            this.rightPanel.onResumeLive();
            this.leftPanel.setVisible(false);
            this.leftPanel.resetUndoRedo();
        } else {
            // Otherwise the doc page is shown and refreshed with a redo followed by an undo, and
            // the video panel is hidden and stopped.
            this.leftPanel.onPageShow();
            this.leftPanel.redo();
            this.leftPanel.undo();
            this.rightPanel.setVisible(false);
            this.rightPanel.onStopLive();
        }
    }

    /**
     * Brings back the split layout: status bar, back icon off, chat tabs visible, danmaku hidden.
     * Bit 4 of state only swaps the values passed to the panels, status 1 with page index 2 when
     * set and status 2 with page index 1 otherwise, and both panels end up visible.
     */
    public void switchToPortrait(int state) {
        eventListeners.applyVisibility(false, danmakuContainer);
        // The first red packet guide is considered only for users who are not in the host role.
        if (!RtLiveRoom.getInstance().isHostRole()) {
            redPacketPanel.showFirstGuideIfNeeded();

        }
        receiverPanel.setModeEnabled(1, false);
        showStatusBar();
        receiverPanel.setBackIcon(false);
        controlBar.setVisible(true);
        controlBar.updateLayoutRules(false);
        if ((state & 4) == 4) {
            rightPanel.onLiveConfigChanged();
            rightPanel.setVisible(true);
            rightPanel.onStatusChanged(1);
            leftPanel.onDocLoaded();
            leftPanel.onPageIndexChanged(2);
            leftPanel.setVisible(true);
        } else {
            rightPanel.onLiveConfigChanged();
            rightPanel.onStatusChanged(2);
            rightPanel.setVisible(true);
            leftPanel.onDocLoaded();
            leftPanel.onPageIndexChanged(1);
            leftPanel.setVisible(true);
        }
        // Both branches end by cycling the video panel through pause and resume, refreshing the
        // doc with redo then undo, refreshing video state and resuming the presenter's session.
        // The tip effect then moves above the tabs.
        rightPanel.onPauseLive();
        rightPanel.onResumeLive();
        this.leftPanel.redo();
        this.leftPanel.undo();
        rightPanel.refreshVideoState();
        playbackController.resumeSession();
        tipEffectController.applyAboveTabsLayout();
    }

    public void showInputDialog() {
        // Each call builds and shows a new input dialog.
        new CustomInputDialog.InputDialogBuilder(this).create().show();
    }

    /**
     * Both fields are set only from outside through the two setters below.
     */
    public DocButtonHolder switchBar;
    public VideoOpenHolder videoOpenHolder;

    public void setSwitchBar(DocButtonHolder switchBar) {
        this.switchBar = switchBar;
    }

    public void bindVideoOpenHolder(VideoOpenHolder videoOpenHolder) {
        this.videoOpenHolder = videoOpenHolder;
    }

    /**
     * The doc's button that opens the video shows only while the video is not displayed.
     */
    public void setVideoDisplayed(boolean displayed) {
        // Without a bound holder the call does nothing.
        if (videoOpenHolder != null) {
            videoOpenHolder.showVideoButton(!displayed);
        }
    }
}
