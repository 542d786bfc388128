/*
 * Runs the live-room screen. initViews builds each panel holder and registers it with the
 * RtLiveRoom singleton, in member (receive) mode or, when the intent's publish extra is true, in
 * host (publish) mode through switchToPublishMode. onSdkReady then hands the room the doc view,
 * the praise dispatcher and the video indication. Many branches read the mode bits from
 * topFloatView: bit 1 selects the fullscreen layout, bit 2 picks video over document when going
 * fullscreen, and bit 4 decides whether the document or the video belongs to the first tab.
 * Rotation drives enterFullscreen and exitFullscreen, tab clicks in onClick swap the visible
 * panels, and messages from topFloatView pass through handleMessage before its own handler.
 */
package com.live.genseelib.glivesdk.glive.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import live.medal.PraiseCallbackDispatcher;
import live.medal.MedalUserHolder;

import app.praise.PraiseManager;
import app.praise.UserHolder;

import app.praise.PraiseView;
import app.live.praise.PraiseSendHolder;

import live.tabs.MidTabHolder;

import app.chat.self.ChatInputHolder;

import app.chat.panel.BaseView;
import app.chat.panel.DraggableVideoHolder;
import app.chat.panel.LotteryPanel;
import app.chat.panel.PanelState;
import app.chat.panel.UpgradeView;

import app.chat.ui.PublicChatHolder;

import app.chat.manager.DefaultConfig;
import app.chat.manager.RtLiveRoom;

import app.chat.ChatAvatarListener;

import app.doc.DocPageController;
import app.doc.DocSelectHolder;
import app.doc.LiveDocPanel;
import app.doc.PageSelectPanel;
import app.doc.VideoDocLabelHolder;
import app.doc.DocHolder;

import app.tip.RewardHolder;
import app.tip.TipBoardHolder;
import app.tip.TipEffectController;

import app.live.ui2.LiveTopFloatHolder;

import app.live.overlay.AbstractLiveHolder;
import app.live.overlay.PublishVideoHolder;
import app.live.overlay.ReceiverLiveVideoHolder;
import app.live.overlay.UserVideoOverlay;

import app.multivideo.MultiVideoPanel;

import app.rollcall.ui.RollCallPanel;
import app.rollcall.ui.RollCallProgressPanel;

import app.idc.IdcListPanel;
import app.idc.MorePanel;
import app.idc.PhoneSettings;

import app.qa.QaChatView;
import app.qa.QaQuestionView;

import app.qa2.QaManager;
import app.qa2.QaPublishImpl;

import app.card.CardPublishPage;
import app.card2.CardForwarder;

import app.vote.VotePanel;
import app.vote.VoteDataModel;

import app.hongbao.HongbaoHolder;
import app.hongbao.ReceivedHongbaoPage;
import app.hongbao.HongbaoController;

import app.live.intro.LiveIntroHolder;

import livemessage.LiveMessageTips;
import livemessage.MessageTips;

import app.room.users.UsersHolder;

import app.norroto.BarHost;

import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

import app.animation.ResManager;

import app.videogroup.VideosManager;

import danmaku.view.DanmakuManager;

import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.view.CustomInputDialog;
import com.live.genseelib.glivesdk.view.CustomRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LiveAcitivity extends BaseLiveActivity implements View.OnClickListener, LiveTopFloatHolder.LayoutChangeListener, UpgradeView.UpgradeListener, RtLiveRoom.RewardListener, BarHost, PanelState {
    public static final String TAG = "LiveAcitivity";

    /**
     * 是否现在聊天tab
     */
    public boolean selectChatTab = true;
    /**
     * Photo path waiting for a DocHolder: sendPendingPhoto submits it and clears it, and in
     * receive mode it stays here until switchToPublishMode installs a DocHolder and flushes it.
     */
    public String photoPath = null;
    /**
     * 视频等其他view
     */
    public AbstractLiveHolder videoPresenter;
    /**
     * 连麦用户画面
     */
    public DraggableVideoHolder localVideoView;

    /**
     * 文档view
     */
    public DocPageController docPresenter;
    /**
     * Created only in switchToPublishMode, so this stays null in receive mode.
     */
    public DocSelectHolder docSelectView;
    /**
     * Created only in switchToPublishMode, alongside docSelectView.
     */
    public PageSelectPanel pageSelectView;
    /**
     * 文档/视频切换 聊天/提问/直播详情
     */
    public MidTabHolder midTabs;
    /**
     * 顶部浮动显示区域
     */
    public LiveTopFloatHolder topFloatView;

    /**
     * 聊天区域
     */
    public PublicChatHolder chatPanel;

    /**
     * Hidden by enterFullscreen and shown again by the portrait branch of exitFullscreen; it also
     * receives QA voice events from qaImpl.
     */
    public MessageTips msgTopTip;
    // 抽奖
    public LotteryPanel lotteryView;
    /**
     * 签到
     */
    public RollCallProgressPanel rollCallView;
    // 底部工具栏
    public ChatInputHolder inputBar;
    /**
     * IDC
     */
    public IdcListPanel idcView;

    /**
     * A QaQuestionView when the user joined in the host role, otherwise a QaChatView; both are
     * driven by qaImpl and take inputBar as presenter.
     */
    public BaseView qaPanel;

    /**
     * Registered as the room's upgrade listener; it reports back through onUpgradeReady, which
     * relaunches the main task.
     */
    public UpgradeView userListView;

    /**
     * 直播信息
     */
    public LiveIntroHolder introView;
    /**
     * Anonymous subclass built in initViews that also turns each public chat line into a danmaku
     * item; it is the room's chat callback and is released in releaseResources.
     */
    public ChatAvatarListener chatImpl;

    /**
     * 成员列表
     */
    public UsersHolder usersView;
    /**
     * 问答管理
     */
    public QaManager qaImpl;
    /**
     * 投票
     */
    public VotePanel voteView;
    public VoteDataModel voteImpl;
    /**
     * 名片
     */
    public CardPublishPage cardView;
    public CardForwarder cardImpl;

    /**
     * Hidden whenever handleMessage receives code 1009; cardView uses it as its tip view.
     */
    public LinearLayout cardExpandLayout;

    public HongbaoHolder hongbaoView;
    public ReceivedHongbaoPage hongbaoReceivedView;

    public int hongbaoResult;

    public HongbaoController hongbaoImpl;

    /**
     * Null when the layout has no danmaku view, in which case eventListeners is never set to a
     * DanmakuManager here.
     */
    public IDanmakuView danmakuView;
    public View danmakuContainer;

    public RelativeLayout videoLayoutContent;
    public RelativeLayout docLayout;
    /**
     * Label layer over the doc view, rebuilt by switchToPublishMode for the new DocHolder.
     */
    public VideoDocLabelHolder docPageLayer;
    /**
     * 直播效果
     */
    public TipEffectController tipEffectView;
    public RewardHolder rewardView;
    public TipBoardHolder tipBoardView;

    /**
     * The relRoot view; applyDaySkin and initViews set its background from the skin's resource id.
     */
    public View rootView;

    public UserHolder medalPublishView;
    /**
     * Passed to the room in onSdkReady; it forwards medal events to medalListener and praise
     * events to praiseListener.
     */
    public PraiseCallbackDispatcher messageDispatcher;
    public PraiseManager medalListener;
    public app.live.praise.PraiseManager praiseListener;
    public PraiseView medalView;
    public PraiseSendHolder praiseView;
    /**
     * Praise counter shown over the video; setShown and setInputVisibility change its enabled
     * state and visibility, and getAnchorView returns its tip view.
     */
    public MedalUserHolder praiseCountView;

    public UserVideoOverlay userVideoViewAll;

    public MorePanel morePageView;
    public PhoneSettings phoneMoreSettingView;
    public MultiVideoPanel multiVideosView;
    /**
     * Created only by switchToPublishMode.
     */
    public RollCallPanel rollCallStubView;

    /**
     * Entry point for the anonymous topFloatView built in initViews: a true result means the
     * message is consumed, and false lets topFloatView run its own onMessage with the join params.
     */
    public static boolean dispatchMessage(LiveAcitivity activity, int what, Object data, Bundle bundle) {
        return activity.handleMessage(what, data, bundle);
    }

    /**
     * False only when the current user is the host and isLodPlaying reports true; members always
     * count as live here.
     */
    private boolean isLivePlaying() {
        return !RtLiveRoom.getInstance().isHostUser() || !RtLiveRoom.getInstance().isLodPlaying();
    }

    @Override
    public void setShown(boolean enable) {
        // Changes nothing while mode bit 1 is set. Otherwise, with enable true during host LOD
        // playback, the counter is disabled and hidden; with enable true and live, it is enabled;
        // with enable false it is disabled and left at its current visibility.
        if ((getLayoutMode() & 1) != 1) {
            praiseCountView.setEnabled(enable && isLivePlaying());
            if (enable && !isLivePlaying()) {
                praiseCountView.setVisible(false);
            }
        }
    }

    /**
     * Needs midTabs, videoPresenter, docPresenter and topFloatView, which initViews creates, so
     * they must exist when super.onCreate returns; the bundle is null on a first launch.
     */
    private void restoreState(Bundle savedInstanceState) {
        midTabs.onRestoreState(savedInstanceState);
        videoPresenter.onSaveState(savedInstanceState);
        docPresenter.onSaveState(savedInstanceState);
        // Mode bit 1 sizes the live view with the fullscreen box, otherwise with the normal video
        // box.
        if ((topFloatView.getMode() & 1) == 1) {
            updateLiveViewLayout(topFloatView.getFullscreenParams());
        } else {
            updateLiveViewLayout(topFloatView.getVideoParams());
        }
    }

    /**
     * Only code 1008 returns true and stops topFloatView's own handling; every other code, known
     * or not, returns false, so these actions run in addition to the default ones.
     */
    private boolean handleMessage(int msgCode, Object data, Bundle bundle) {
        switch (msgCode) {
            case 1000:
                // The data object must be an Integer for codes 1000 and 1008, or the cast throws.
                showJoinError((Integer) data);
                return false;
            case 1008:
                onLeaveState((Integer) data);
                return true;
            case 1009:
                cardExpandLayout.setVisibility(View.GONE);
                // Code 1009 collapses the card tip, puts the red-packet view back to waiting, and
                // repaints the network banner with the current networkType.
                hongbaoView.onWaitGrab();
                refreshNetStatus(networkType);
                return false;
            case 8000:
                // Only a publishing host acts on 8000: the start is marked pending, and if the
                // camera is already ready the flag is cleared at once and the receiver layout
                // shown; otherwise the flag stays set.
                if (videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).setPendingStart(true);
                    if (((PublishVideoHolder) videoPresenter).isCameraReady()) {
                        ((PublishVideoHolder) videoPresenter).setPendingStart(false);
                        ((PublishVideoHolder) videoPresenter).showReceiverLayout();
                    }
                }
                return false;
            case 8001:
                // Code 8001 clears any pending start and stops the receiver before the open dialog
                // is dismissed; the dismissal also happens in receive mode.
                if (videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).setPendingStart(false);
                    ((PublishVideoHolder) videoPresenter).stopReceiver();
                }
                dismissDialog();
                return false;
            case 1015:
                midTabs.showNewMessageTip(true);
                return false;
            case 1016:
                medalView.updateVisibility(true);
                return false;
            case 1017:
                // inputBar is null until initViews reaches the chat setup, so a message arriving
                // earlier skips the refresh.
                if (inputBar != null) {
                    inputBar.postRefreshBottom();
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Toggles the member list only in publish mode; in receive mode usersView is null and the call
     * does nothing.
     */
    private void setRecordingEnabled(boolean enable) {
        if (usersView != null) {
            usersView.setVisible(enable);
        }
    }

    @Override
    public void onQaToggle(boolean enable) {
        GenseeLog.i(TAG, "onDashangAlipay enable=" + enable);
        // Acts only while mode bit 1 is set, passing the flag to both the video's recording state
        // and the doc toolbar.
        if ((getLayoutMode() & 1) == 1) {
            videoPresenter.setRecording(enable);
            docPresenter.onToolbarVisible(enable);
        }
    }

    @Override
    public boolean isEnabled() {
        // Reports whether mode bit 1 is set, the same test used by onQaToggle.
        return (getLayoutMode() & 1) == 1;
    }

    @Override
    public boolean isShowing() {
        // True when bit 1 is set and bit 2 clear: mode 1 or 5 gives true, mode 3 or 0 gives false.
        return (getLayoutMode() & 1) == 1 && (getLayoutMode() & 2) != 2;
    }

    @Override
    public void onImageProcessed(String photopath) {
        GenseeLog.d("onPhotoCopy", "onPhotoCopy path" + photopath);
        // The path is stored first so a photo that arrives before a DocHolder exists is kept for
        // switchToPublishMode to send.
        this.photoPath = photopath;
        sendPendingPhoto();
    }

    private void sendPendingPhoto() {
        // A LiveDocPanel cannot take the photo, so the path is kept until docPresenter becomes a
        // DocHolder; after submitting, the path is cleared so the same photo is not sent twice.
        if (docPresenter != null && docPresenter instanceof DocHolder) {
            if (photoPath != null) {
                GenseeLog.d("kld", "onPhotoCopy path1" + photoPath);
                ((DocHolder) docPresenter).submitDocName(photoPath);
                photoPath = null;
            }
        }
    }

    public int getMultiVideoCount() {
        // Returns the panel's video height as-is; no counting happens here.
        return multiVideosView.getVideoHeight();
    }

    private void updateVideoTabLabel() {
        // Bit 4 labels tab 1 as the document, otherwise as the video; for mode 5 the label is
        // gl_doc, for mode 1 gl_video.
        boolean doc = (topFloatView.getMode() & 4) == 4;
        midTabs.setTabLabel(1, getString(doc ? R.string.gl_doc : R.string.gl_video));
    }

    private void resetRootLayout() {
        // Drops every listener on the root layout; initViews and switchToPublishMode call this
        // before adding their own holders, so listeners from an earlier setup do not remain
        // attached.
        CustomRelativeLayout main = (CustomRelativeLayout) findViewById(R.id.relRoot);
        main.clearListeners();
    }

    @Override
    public void onStop() {
        // After the framework stop, the video is hidden, auto sending in the input bar pauses, the
        // doc's undo/redo state is reset and room video in the multi-video panel stops; onResume
        // restarts the last two.
        super.onStop();
        onVideoStopped();
        if (inputBar != null) {
            inputBar.pauseAutoSend();
        }
        docPresenter.resetUndoRedo();
        if (multiVideosView != null) {
            multiVideosView.stopRoomVideo();
        }
    }

    /**
     * Reached from onNetworkExit, relaunchMainTask and onDestroy, so after a dismissal it runs
     * again when the activity is destroyed; the QA and chat objects are null-checked, but the
     * presenters are not.
     */
    private void releaseResources() {
        if (qaImpl != null) {
            qaImpl.release();
        }
        if (chatImpl != null) {
            chatImpl.release();
        }
        videoPresenter.onReset();
        docPresenter.releaseDoc();
        ShareManager.clear();
    }

    @Override
    public void exitWithReason(String reason) {
        // The reason text is only shown as a tip on the top float; no exit happens here.
        topFloatView.showVideoHaveTip(reason, false);
    }

    public void setFloatingView(LinearLayout llBottomTab, View view, ViewGroup viewGroup, TextView tvShowVideo2, boolean isPlayback) {
        // Without a multi-video panel the doc label layer is not refreshed either.
        if (multiVideosView != null) {
            multiVideosView.updateMultiVideoLayout(llBottomTab, view, viewGroup, tvShowVideo2, isPlayback);
            docPageLayer.refreshLayoutIfVisible(isPlayback);
        }
    }

    @Override
    public void onLeaveLive() {
        // On leaving, the red-packet view starts its grab-failed countdown and the bottom bar
        // refreshes if it exists.
        hongbaoView.onGrabFailedCountdown();
        if (inputBar != null) {
            inputBar.postRefreshBottom();
        }
    }

    @Override
    public void onNetworkExit() {
        // Resetting connectionState to 0 before cleanup means onDestroy's exitApp branch is
        // skipped unless something sets it back to 1.
        connectionState = 0;
        releaseResources();
        super.onNetworkExit();
    }

    @Override
    public void onDismiss() {
        // The SDK is released and the room singleton reset before the common network-exit cleanup
        // runs.
        if (liveManager != null) {
            liveManager.getRtSdk().release(null);
        }
        RtLiveRoom.getInstance().reset();
        onNetworkExit();
    }

    @Override
    public void onNetworkChanged(int netStatus) {
        // networkType here still holds the previous status, because super.onNetworkChanged has not
        // yet run.
        GenseeLog.d(TAG, "onNetworkChanged int netClass = " + netStatus + " netStatus = " + networkType);
        if (netStatus != networkType) {

            // Only a real change of network status toggles the publish holder, and receivers are
            // left alone. Status 5 enables it; any other value disables it. The comparison reads
            // networkType before super.onNetworkChanged runs. The doc hears of the loss (5) and
            // of the return.
            if (netStatus == 5) {
                if (videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).setAsEnabled(true);
                }
                docPresenter.onNetworkLost();
            } else {
                if (videoPresenter instanceof PublishVideoHolder) {
                    ((PublishVideoHolder) videoPresenter).setAsEnabled(false);
                }
                docPresenter.onNetworkReturned();
            }
        }
        // The base class handles the status first; the doc UI reset and the preview refresh below
        // run on every call, even when the status did not change.
        super.onNetworkChanged(netStatus);
        docPresenter.onDocResetUI();
        videoPresenter.onPreviewReady();
    }

    public void pauseDanmaku() {
        // Pausing before the view is prepared would act on a player that has not started, so
        // unprepared views are skipped.
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public PublicChatHolder getChatPanel() {
        return chatPanel;
    }

    public ReceiverLiveVideoHolder getVideoPresenter() {
        // The cast holds only in receive mode; after switchToPublishMode the presenter is a
        // PublishVideoHolder.
        return (ReceiverLiveVideoHolder) videoPresenter;
    }

    public DraggableVideoHolder getLocalVideoView() {
        return localVideoView;
    }

    public ChatAvatarListener getChatImpl() {
        return chatImpl;
    }

    /*
     * 获取tab的底部坐标
     * @return
     */
    public int getMidTabsBottom() {
        return midTabs.getRootView().getBottom();
    }

    public void refreshDocPresenter() {
        if (docPresenter != null) {
            docPresenter.resetUndoRedo();
        }
    }

    public void refreshVideoPresenter() {
        if (videoPresenter != null) {
            videoPresenter.onStopLive();
        }
    }

    public void onVideoStopped() {
        if (videoPresenter != null) {
            videoPresenter.onHideVideo();
        }
    }

    public void resumeDanmaku() {
        // Items left on screen from before the pause are cleared, so playback resumes with an
        // empty screen rather than stale items; a view that is not paused is left untouched.
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.clearDanmakusOnScreen();
            danmakuView.resume();
        }
    }

    public void resetLiveDocView() {
        // Only the member's doc panel has a playback state to refresh; a DocHolder is ignored.
        if (docPresenter instanceof LiveDocPanel) {
            ((LiveDocPanel) docPresenter).refreshPlaybackState();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.gl_live_layout;
    }

    @Override
    public RewardHolder getBottomBar() {
        return rewardView;
    }

    @Override
    public void checkEnterFlag() {
        // The exit layout is made visible before the base class checks the enter flag.
        exitLayout.setVisibility(View.VISIBLE);
        super.checkEnterFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before super.onCreate, so it is already in force when the views
        // are built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Only a fresh start (null bundle) turns the beauty preference on; after a recreate the
        // stored value is kept.
        if (savedInstanceState == null) {
            WebcastPrefs.getInstance().putBoolean2("is.beauty.open", true);
        }
        // Runs after super.onCreate, which must already have created the holders that restoreState
        // uses.
        restoreState(savedInstanceState);
        updateVideoTabLabel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GenseeLog.i(TAG, "onConfigurationChanged");
        if (inputBar != null) {
            // Any typed text is cleared before the layout changes orientation.
            inputBar.clearInput();
        }
        // The mode is read before enterFullscreen or exitFullscreen change it, so both work from
        // the mode the screen had before rotating.
        int flag = topFloatView.getMode();
        // Only landscape and portrait are handled; any other orientation value leaves the layout
        // as is, and only the reward view is told.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hongbaoView.updateListSize(true);
            enterFullscreen(flag);
            videoPresenter.setVideoOrientation(Configuration.ORIENTATION_LANDSCAPE);
            docPresenter.onPageCountChanged(Configuration.ORIENTATION_LANDSCAPE);
            docPageLayer.applyOrientation(Configuration.ORIENTATION_LANDSCAPE);
            if (userVideoViewAll != null) {
                userVideoViewAll.onOrientationChanged(Configuration.ORIENTATION_LANDSCAPE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            hongbaoView.updateListSize(false);
            exitFullscreen(flag);
            videoPresenter.setVideoOrientation(Configuration.ORIENTATION_PORTRAIT);
            docPresenter.onPageCountChanged(Configuration.ORIENTATION_PORTRAIT);
            docPageLayer.applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            if (userVideoViewAll != null) {
                userVideoViewAll.onOrientationChanged(Configuration.ORIENTATION_PORTRAIT);
            }
        }
        if (rewardView != null) {
            rewardView.updateOrientation(newConfig.orientation);
        }
    }

    public void showMultiVideoAtFullscreen(boolean isShow) {
        System.err.println("qqqqq showMultiVideoAtFullscreen isShow=" + isShow);
        // Showing puts the multi-video strip on whichever presenter is not in fullscreen: doc
        // fullscreen shows it on the video holder, video fullscreen on the doc panel. Hiding
        // clears both. The buttons appear only when hiding: with isShow false in doc fullscreen,
        // the video holder's button shows; in video fullscreen, the doc panel's button shows.
        if (videoPresenter instanceof ReceiverLiveVideoHolder || docPresenter instanceof LiveDocPanel) {
            if (isShow) {
                if (topFloatView.isDocFullscreenMode()) {
                    ((ReceiverLiveVideoHolder) videoPresenter).updateMultiVideo(true);
                } else if (topFloatView.isFullscreenMode()) {
                    ((LiveDocPanel) docPresenter).updateDocViews(true);
                }
            } else {
                ((ReceiverLiveVideoHolder) videoPresenter).updateMultiVideo(false);
                ((LiveDocPanel) docPresenter).updateDocViews(false);
            }
            ((ReceiverLiveVideoHolder) videoPresenter).setMultiVideoButtonVisible(!isShow && topFloatView.isDocFullscreenMode());
            ((LiveDocPanel) docPresenter).updateMultiVideoButton((isShow || !topFloatView.isFullscreenMode()) ? false : true);
        }
    }

    public void exitFullscreen(int flag) {
        // With bit 1 still set in the passed mode, the fullscreen layout stays and only the
        // presenter content is refreshed; the else branch rebuilds the portrait layout.
        if ((flag & 1) == 1) {
            tipEffectView.applyBottomLayout();
            // Bit 2 means the video was fullscreen, so playback is paused and resumed to redraw it
            // and the multi-video strip is shown on the receiver holder.
            if ((flag & 2) == 2) {
                videoPresenter.onPauseLive();
                videoPresenter.onResumeLive();
                topFloatView.setBackIcon(true);
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).updateMultiVideo(true);
                }
            } else {// 文档回放
                docPresenter.onPageShow();
                topFloatView.setBackIcon(true);
                docPresenter.redo();
                docPresenter.undo();
                // A member's doc panel shows its doc views again, while the host's DocHolder hides
                // the multi-video panel and pauses every room video.
                if (docPresenter instanceof LiveDocPanel) {
                    ((LiveDocPanel) docPresenter).updateDocViews(true);
                } else if (docPresenter instanceof DocHolder) {
                    multiVideosView.setVisible(false);
                    VideosManager.getInstance().pauseVideos();
                }
            }
            topFloatView.refreshAllViews();
            docPresenter.onDocResetUI();
            // Recording and the doc toolbar follow the room's pay flag in this layout, as in
            // enterFullscreen.
            videoPresenter.setRecording(RtLiveRoom.getInstance().isPayEnabled());
            docPresenter.onToolbarVisible(RtLiveRoom.getInstance().isPayEnabled());
            docPageLayer.applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            setInputVisibility(true, true);
        } else {
            // Portrait layout: room videos resume, the top tip and tabs come back, non-host
            // members may get the red-packet guide, and pending user and QA input is flushed.
            docPresenter.onDocError();
            multiVideosView.setVisible(true);
            VideosManager.getInstance().resumeVideos();
            msgTopTip.setVisible(true);
            if (!RtLiveRoom.getInstance().isHostRole()) {
                hongbaoView.showFirstGuideIfNeeded();
            }
            inputBar.sendPendingUser();
            inputBar.sendPendingQa();
            midTabs.setVisible(true);
            medalView.updateVisibility(true);
            medalView.clearPraises();
            setInputVisibility(false, false);
            // Mode bit 1 is cleared here, so later layout checks see the non-fullscreen mode.
            topFloatView.setModeEnabled(1, false);
            showStatusBar();
            topFloatView.setBackIcon(false);
            updateLiveViewLayout(topFloatView.getVideoParams());
            docPresenter.onDocLoaded();
            videoPresenter.onLiveConfigChanged();
            // Bit 4: the video takes the top video box and stays visible, while the doc takes the
            // doc box and shows only when tab 1 is active; tabs 2 and 3 bring back the input bar
            // in chat or QA mode.
            if ((flag & 4) == 4) {
                docPresenter.applyLayoutParams(docPresenter.getDocLayoutParams());
                videoPresenter.setVideoLayoutParams(topFloatView.getVideoParams());
                videoPresenter.setVisible(true);
                videoPresenter.onStatusChanged(1);
                if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
                }
                docPresenter.onPageIndexChanged(2);
                if (midTabs.getActiveTabId() == R.id.lyTab1) {
                    docPresenter.setVisible(true);
                } else if (midTabs.getActiveTabId() == R.id.lyTab2) {
                    if (chatImpl != null) {
                        inputBar.onChatMode(chatImpl.getChatMode());
                    }
                    inputBar.setVisible(true);
                    docPresenter.setVisible(false);
                } else if (midTabs.getActiveTabId() == R.id.lyTab3) {
                    if (qaImpl != null) {
                        inputBar.onQaEnable(qaImpl.isEnabled());
                    }
                    inputBar.setVisible(true);
                    docPresenter.setVisible(false);
                } else if (midTabs.getActiveTabId() == R.id.lyTab4) {
                    docPresenter.setVisible(false);
                }
            } else {
                // Without bit 4 the boxes swap: the doc fills the top video box and stays visible,
                // and the video moves into the doc box, shown only on tab 1.
                docPresenter.applyLayoutParams(topFloatView.getVideoParams());
                videoPresenter.setVideoLayoutParams(docPresenter.getDocLayoutParams());
                videoPresenter.onStatusChanged(2);
                docPresenter.onPageIndexChanged(1);
                docPresenter.setVisible(true);
                if (midTabs.getActiveTabId() == R.id.lyTab1) {
                    videoPresenter.setVisible(true);
                } else if (midTabs.getActiveTabId() == R.id.lyTab2) {
                    if (chatImpl != null) {
                        inputBar.onChatMode(chatImpl.getChatMode());
                    }
                    inputBar.setVisible(true);
                    videoPresenter.setVisible(false);
                } else if (midTabs.getActiveTabId() == R.id.lyTab3) {
                    if (qaImpl != null) {
                        inputBar.onQaEnable(qaImpl.isEnabled());
                    }
                    inputBar.setVisible(true);
                    videoPresenter.setVisible(false);
                } else if (midTabs.getActiveTabId() == R.id.lyTab4) {
                    videoPresenter.setVisible(false);
                }
            }
            videoPresenter.onPauseLive();
            videoPresenter.onResumeLive();
            docPresenter.redo();
            docPresenter.undo();
            docPresenter.onDocResetUI();
            if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                ((ReceiverLiveVideoHolder) videoPresenter).refreshVideoState();
            }
            // A non-host member whose own video is active gets the local video layout back after
            // the rebuild.
            if (!RtLiveRoom.getInstance().isHostRole() && RtLiveRoom.getInstance().isSelfVideoActive()) {
                if (videoPresenter != null && videoPresenter instanceof ReceiverLiveVideoHolder) {
                    ((ReceiverLiveVideoHolder) videoPresenter).showVideoLayout(true);
                }
            }
            topFloatView.refreshAllViews();
            tipEffectView.applyAboveTabsLayout();
            // Passing false re-shows the disconnected banner if the network status is still 5.
            updateRollCallState(false);
        }
    }

    @Override
    public void relaunchMainTask() {
        // Holders are released before the base class relaunches the task.
        releaseResources();
        super.relaunchMainTask();
    }

    public void enterFullscreen(int flag) {
        tipEffectView.applyBottomLayout();
        msgTopTip.setVisible(false);
        // Mode bit 1 is set both as a UI flag and as an enabled mode, which is what exitFullscreen
        // and isEnabled later test.
        topFloatView.setUiModeFlag(1, true);
        topFloatView.setModeEnabled(1, true);
        hideStatusBar();
        topFloatView.setBackIcon(true);
        inputBar.setVisible(false);
        docPresenter.onPageIndexChanged(3);
        videoPresenter.onStatusChanged(3);
        updateLiveViewLayout(topFloatView.getFullscreenParams());
        // Bit 2 makes the video fullscreen and hides the doc; otherwise the doc goes fullscreen,
        // the video is hidden and told the doc is fullscreen.
        if ((flag & 2) == 2) {
            videoPresenter.resetLayout();
            docPresenter.setVisible(false);
            videoPresenter.onPauseLive();
            videoPresenter.onResumeLive();
            docPresenter.onPageRefresh();
        } else {
            docPresenter.onPageShow();
            videoPresenter.setVisible(false);
            docPresenter.redo();
            docPresenter.undo();
            videoPresenter.onFullscreenDoc();
        }
        topFloatView.refreshAllViews();
        midTabs.setVisible(false);
        medalView.updateVisibility(false);
        medalView.setPraiseVisible(false);
        setInputVisibility(true, true);
        docPresenter.onDocResetUI();
        // Recording and the doc toolbar follow the room's pay flag while in fullscreen.
        videoPresenter.setRecording(RtLiveRoom.getInstance().isPayEnabled());
        docPresenter.onToolbarVisible(RtLiveRoom.getInstance().isPayEnabled());
        // Only a host pauses room videos and hides the multi-video panel; members keep them
        // running in fullscreen.
        if (RtLiveRoom.getInstance().isHostRole()) {
            VideosManager.getInstance().pauseVideos();
            multiVideosView.setVisible(false);
        }
    }

    @Override
    public int getLayoutMode() {
        // The single source of the mode bits tested in this class; it reads topFloatView, so it
        // must not be called before initViews creates it.
        return topFloatView.getMode();
    }

    @Override
    public View getAnchorView() {
        // Null until initViews creates the praise counter.
        return praiseCountView != null ? praiseCountView.getPraiseTipView() : null;
    }

    public void addPanel(BaseView views) {
        // Panels added here join the top float's panel list: the intro, the member list in publish
        // mode, the medal view and the praise sender.
        topFloatView.getPanelList().add(views);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The battery receiver registered here is unregistered in onPause; the top float check
        // covers a resume before the views exist.
        if (topFloatView != null) {
            topFloatView.registerBatteryReceiver(LiveAcitivity.this);
            topFloatView.updateLayout();
            resumeDanmaku();
        }
        if (videoPresenter != null) {
            videoPresenter.onResumeVideo();
        }
        if (inputBar != null) {
            inputBar.resumeAutoSend();
        }
        // Called without a null check, so docPresenter must already exist on every resume.
        docPresenter.undo();
        if (multiVideosView != null) {
            multiVideosView.startRoomVideo();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The root starts with no listeners before any holder registers on it.
        resetRootLayout();
        danmakuView = (IDanmakuView) findViewById(R.id.danmukuView);
        danmakuContainer = findViewById(R.id.ly_danmakuView);
        // The danmaku manager becomes eventListeners only when the layout has a danmaku view, and
        // starts hidden.
        if (danmakuView != null) {
            eventListeners = new DanmakuManager(this, danmakuView);
            setDanmakuVisible(false);
        }
        // Captured as final so the anonymous top float can pass it to its default message handler.
        final JoinParams params = (JoinParams) getIntent().getSerializableExtra("APP_INIT_PARAMS");
        // topFloatView is created before anything that calls setScheduleHolder, setVideoPresenter
        // or switchToPublishMode, because those use it.
        topFloatView = new LiveTopFloatHolder(findViewById(R.id.topFloatView), this) {

            @Override
            public void onMessage(int msgCode, Object data, Bundle extras) {
                if (!LiveAcitivity.dispatchMessage(LiveAcitivity.this, msgCode, data, extras)) {
                    super.onMessage(msgCode, data, extras, params);
                }
            }
        };
        msgTopTip = new LiveMessageTips(findViewById(R.id.msg_top_tip_rel), null);
        midTabs = new MidTabHolder(findViewById(R.id.midTabs), this);
        topFloatView.setScheduleHolder(midTabs);
        videoLayoutContent = (RelativeLayout) findViewById(R.id.vieoLayoutContent);
        docLayout = (RelativeLayout) findViewById(R.id.docLayout);
        multiVideosView = new MultiVideoPanel(findViewById(R.id.llMultiVideos), null);
        // A missing publish extra counts as false, so the default is receive mode.
        boolean receiveMode = !getIntent().getBooleanExtra("APP_PUB_DEF_PUBLISH", false);
        // Receive mode inflates the receiver video and doc layouts into their boxes and registers
        // the video holder, the draggable local video and the doc panel as root-layout listeners.
        if (receiveMode) {
            CustomRelativeLayout main = (CustomRelativeLayout) findViewById(R.id.relRoot);
            View videoInflate = LayoutInflater.from(this).inflate(R.layout.gl_receiver_video_layout, null);
            videoLayoutContent.addView(videoInflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoPresenter = new ReceiverLiveVideoHolder(findViewById(R.id.videoLayout), findViewById(R.id.relRoot));
            localVideoView = new DraggableVideoHolder(findViewById(R.id.receiver_mode_localvideo_rl), findViewById(R.id.relRoot));
            main.addListener(localVideoView);
            if (videoPresenter instanceof ReceiverLiveVideoHolder) {
                ((ReceiverLiveVideoHolder) videoPresenter).setVideoPresenter(localVideoView);
                ((ReceiverLiveVideoHolder) videoPresenter).setVideoCallback(this);
                main.addListener((ReceiverLiveVideoHolder) videoPresenter);
            }
            View docInflate = LayoutInflater.from(this).inflate(R.layout.gl_receiver_doc_layout, null);
            docLayout.addView(docInflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            docPresenter = new LiveDocPanel(findViewById(R.id.docLayout), findViewById(R.id.relRoot));

            if (docPresenter instanceof LiveDocPanel) {
                ((LiveDocPanel) docPresenter).setDocPageListener(midTabs);
                main.addListener((LiveDocPanel) docPresenter);
            }
            docPageLayer = new VideoDocLabelHolder(findViewById(R.id.relRoot), docPresenter.getDocView());
            docPageLayer.bindRootView(findViewById(R.id.docLayout));
            topFloatView.setUserListPresenter(docPageLayer);
        } else {
            // Publish mode needs topFloatView, videoLayoutContent and docLayout, all assigned
            // above this point.
            switchToPublishMode();
        }
        /**
         * 初始化聊天监听
         */
        chatImpl = new ChatAvatarListener() {

            @Override
            public void onPublicChat(long senderId, String senderName, String text, String richText, String msgId) {
                super.onPublicChat(senderId, senderName, text, richText, msgId);

                // Each public chat line also goes to the danmaku manager, marked as the user's own
                // when the sender id equals the self user's id, with the sender's role.
                UserInfo userInfo = RtLiveRoom.getInstance().findUser(senderId);
                boolean isSelf = userInfo.getId() == RtLiveRoom.getInstance().getSelfUser().getId();
                BaseLiveActivity activity = LiveAcitivity.this;
                if (activity.eventListeners != null) {
                    activity.eventListeners.sendDanmaku(text, isSelf, activity.getUserRole(userInfo));
                }
            }
        };
        // input
        inputBar = new ChatInputHolder(findViewById(R.id.input_bottom_ly), null);
        chatImpl.setInputView(inputBar);
        rootView = findViewById(R.id.relRoot);
        rootView.setBackgroundDrawable(getResources().getDrawable(ResManager.getDrawableId("gl_mid_tab_bg_nor")));
        RtLiveRoom.getInstance().setChatCallback(chatImpl);
        chatImpl.setMessageTips(msgTopTip);

        //chat
        chatPanel = new PublicChatHolder(rootView, chatImpl);
        chatPanel.setSelfPanel(inputBar);
        // The role at join time picks the QA pair: hosts get the publishing implementation with
        // the question view, members the chat view.
        if (RtLiveRoom.getInstance().isHostRole()) {
            qaImpl = new QaPublishImpl();
            qaPanel = new QaQuestionView(findViewById(R.id.qa_ly), qaImpl);
            ((QaQuestionView) qaPanel).setPresenter(inputBar);
        } else {
            qaImpl = new QaManager();
            qaPanel = new QaChatView(findViewById(R.id.qa_ly), qaImpl);
            ((QaChatView) qaPanel).setPresenter(inputBar);
        }
        RtLiveRoom.getInstance().setQaCallback(qaImpl);
        RtLiveRoom.getInstance().setReconnectListener(qaImpl);
        qaImpl.setEventListener(inputBar);
        qaImpl.setVoiceListener(msgTopTip);
        // chatImpl is assigned above, so the null check always passes here.
        if (chatImpl != null) {
            chatImpl.setQaImpl(qaImpl);
        }
        voteImpl = new VoteDataModel();
        voteView = new VotePanel(findViewById(R.id.vote_ly), voteImpl);
        RtLiveRoom.getInstance().setVoteCallback(voteImpl);

        // In publish mode switchToPublishMode already gave the top float these presenters; this
        // sets the same objects again.
        topFloatView.setDocPresenter(docPresenter);
        topFloatView.setVideoPresenter(videoPresenter);
        topFloatView.onRestoreState(savedInstanceState);

        cardExpandLayout = (LinearLayout) findViewById(R.id.card_expand_ll);
        cardImpl = new CardForwarder();
        voteImpl.setCardListener(cardImpl);
        cardView = new CardPublishPage(findViewById(R.id.card_ly), cardImpl);
        cardView.bindTipView(cardExpandLayout);
        //lottery
        lotteryView = new LotteryPanel(findViewById(R.id.lottery_ly), null);
        // rollcall
        rollCallView = new RollCallProgressPanel(findViewById(R.id.rollcall_ly), null);

        idcView = new IdcListPanel(findViewById(R.id.ly_idc), null);
        topFloatView.setLabelPresenter(idcView);
        userListView = new UpgradeView(findViewById(R.id.relRoot), null);
        RtLiveRoom.getInstance().setUpgradeListener(userListView);
        userListView.setListener(this);
        // 红包
        hongbaoView = new HongbaoHolder(findViewById(R.id.hongbao_ly), chatImpl);
        hongbaoImpl = new HongbaoController();
        hongbaoView.bindController(hongbaoImpl);
        hongbaoView.setFirstGuideView(findViewById(R.id.first_hb_guide_rl));
        hongbaoView.setMoreIcon((ImageView) findViewById(R.id.topFloatView).findViewById(R.id.imgMore));
        hongbaoView.setChatPanel(topFloatView);
        hongbaoReceivedView = new ReceivedHongbaoPage(findViewById(R.id.hongbao_received_ly), null);
        hongbaoReceivedView.setPresenter(hongbaoImpl);
        topFloatView.setChatPanel(hongbaoReceivedView);

        // The intro layout is inflated into introLayout, starts hidden and is added to the panel
        // list; tab 4 shows it.
        View introView_temp = LayoutInflater.from(this).inflate(R.layout.gl_introdution, null);
        RelativeLayout introPanel = (RelativeLayout) findViewById(R.id.introLayout);
        introPanel.addView(introView_temp, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        introView = new LiveIntroHolder(findViewById(R.id.introLayout), null);
        topFloatView.setInfoPanel(introView);
        introView.setVisible(false);
        addPanel(introView);
        // The dispatcher gets both praise managers now, but the room receives it only in
        // onSdkReady.
        messageDispatcher = new PraiseCallbackDispatcher();
        medalListener = new PraiseManager();
        praiseListener = new app.live.praise.PraiseManager();
        messageDispatcher.setMedalListener(medalListener);
        messageDispatcher.setPraiseListener(praiseListener);
        medalPublishView = new UserHolder(findViewById(R.id.medal_publish_rl), null);
        medalPublishView.setProvider(DefaultConfig.INSTANCE);
        // The member list exists only in publish mode and starts hidden; tab 5 shows it through
        // setRecordingEnabled.
        if (!receiveMode) {
            usersView = new UsersHolder(findViewById(R.id.users_rl), null);
            usersView.setVisible(false);
            usersView.setUserController(medalPublishView);
            addPanel(usersView);
        }
        medalView = new PraiseView(findViewById(R.id.relRoot), medalListener);
        medalView.setUserProvider(DefaultConfig.INSTANCE);
        medalView.setSortFilter(midTabs);
        addPanel(medalView);
        praiseView = new PraiseSendHolder(findViewById(R.id.relRoot), praiseListener);
        addPanel(praiseView);
        praiseListener.setListener(praiseView);
        praiseView.setController(DefaultConfig.INSTANCE);
        praiseCountView = new MedalUserHolder(findViewById(R.id.medal_praise_count_rl), null);
        praiseView.setChatSink(praiseCountView);
        medalView.setListener(praiseCountView);
        praiseCountView.setPraiseInfo(DefaultConfig.INSTANCE);
        praiseCountView.setRoomInfo(this);
        topFloatView.setBottomBar(praiseCountView);

        rewardView = new RewardHolder(rootView.findViewById(R.id.gs_reward_root_view), chatImpl);

        // The activity itself receives reward events from the room; onRewardToggle ignores them.
        RtLiveRoom.getInstance().setRewardListener(LiveAcitivity.this);

        tipEffectView = new TipEffectController(findViewById(R.id.tip_effect_rl), null);

        tipBoardView = new TipBoardHolder(findViewById(R.id.gs_tipboard_view), null);
        // The reward view drives the tip board and marquee and reports to the top float.
        rewardView.setTipBoard(tipBoardView);
        rewardView.setMarquee(tipEffectView);
        rewardView.setRewardListener(topFloatView);
        topFloatView.setTipDialog(tipBoardView);


        morePageView = new MorePanel(findViewById(R.id.more_page_rl), topFloatView, qaImpl, chatImpl);
        topFloatView.setMorePresenter(morePageView);
        phoneMoreSettingView = new PhoneSettings(findViewById(R.id.phone_more_setting_ly), null);
        topFloatView.setSubMenu(phoneMoreSettingView);


        userVideoViewAll = new UserVideoOverlay(findViewById(R.id.rlUserVideoViewAll), findViewById(R.id.relRoot));
        // usersView exists only in publish mode, so the overlay is attached as its room listener
        // only there.
        if (!receiveMode) {
            usersView.setRoomListener(userVideoViewAll);
        }
        // In receive mode usersView is null, so the multi-video panel gets null here.
        multiVideosView.setVideoPresenter(usersView);
        multiVideosView.setLiveController(praiseCountView);
        // Runs last because it repaints rootView and topFloatView, which must already exist.
        applyDaySkin();
        String allUsers = "allUsers: ----------" + RtLiveRoom.getInstance().listAllUsers();
    }

    @Override
    public void onSdkReady(RtLiveRoom room) {
        super.onSdkReady(room);
        // The room gets the praise dispatcher, the top float, the current doc view and doc
        // callback, the red-packet controller and the video indication; switchToPublishMode
        // registers the doc view and doc callback again through liveManager when it builds a
        // DocHolder.
        room.setMedalPraise(messageDispatcher);
        room.init(getApplicationContext(), topFloatView);
        room.setGSDocViewGx(docPresenter.getDocView());
        room.getRtSdk().setDocCallback(docPresenter);
        room.setHongbaoCallback2(hongbaoImpl);
        room.setVideoView(videoPresenter.getVideoIndication());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the battery receiver is unregistered and danmaku paused only if the
        // top float exists.
        if (topFloatView != null) {
            topFloatView.unregisterBatteryReceiver(this);
            pauseDanmaku();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Tabs, doc, video and top float each write their own state, plus whether the user joined
        // as host.
        midTabs.onSaveState(outState);
        docPresenter.onCreateState(outState);
        videoPresenter.onCreateState(outState);
        topFloatView.onCreateState(outState);
        outState.putBoolean("HOST_JOIN", RtLiveRoom.getInstance().isHostRole());
    }

    @Override
    public void onUpgradeReady() {
        relaunchMainTask();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after the base onDestroy: root listeners, danmaku, holders, video, top
        // float and the QA queue listener.
        super.onDestroy();
        resetRootLayout();
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
        releaseResources();
        videoPresenter.releaseVideo();
        topFloatView.release3();
        QaMsgQueue.getIns().setOnQaHolderListener(null);
        // exitApp runs only while connectionState is 1; onNetworkExit sets it to 0 beforehand.
        if (connectionState == 1) {
            exitApp();
        }
    }

    @Override
    public void onRewardToggle(boolean isEnable) {

    }

    @Override
    public void onLayoutChanged(boolean isDoc) {
        // Same label rule as updateVideoTabLabel, but taken from the callback's argument instead
        // of mode bit 4.
        midTabs.setTabLabel(1, getString(isDoc ? R.string.gl_doc : R.string.gl_video));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the video presenter.
        if (videoPresenter != null) {
            videoPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While a doc presenter exists with dragging disabled, back does nothing.
        if (docPresenter == null || docPresenter.isDragEnabled()) {
            // When the tip board reports false, back stops here and no exit dialog appears.
            if (tipBoardView != null && !tipBoardView.handleBackPressed()) {
                return;
            }
            boolean isHost = RtLiveRoom.getInstance().isHostUser();
            final String exitText = getString(isHost ? R.string.gl_end_webcast : R.string.gl_exit_webcast);
            // The dialog appears only if the top float did not just leave fullscreen and the exit
            // layout is not already showing, so a back press in fullscreen first returns to
            // portrait.
            if (!topFloatView.exitFullscreen() && exitLayout.getVisibility() != View.VISIBLE) {
                String leftBtnTxt = getString(R.string.gl_cancel);
                String rightBtnTxt = getString(R.string.gl_exit);
                // Hosts see continue and end labels, members cancel and exit, with the matching
                // end or exit prompt.
                if (isHost) {
                    leftBtnTxt = getString(R.string.gl_continues);
                    rightBtnTxt = getString(R.string.gl_end);
                }
                showCustomDialog("", exitText, leftBtnTxt, getResources().getColor(R.color.gl_dialog_btn_text2),
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, rightBtnTxt, getResources().getColor(R.color.gl_dialog_btn_text1),
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming leaves the live and shows the exit layout, which
                                // stops the next back press from opening the dialog again.
                                leaveLive();
                                exitLayout.setVisibility(View.VISIBLE);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, null);
            }
        }
    }

    public void applyDaySkin() {
        // Always switches to the day skin and stores true under the skin key, then repaints the
        // root background and the top float.
        WebcastPrefs.getInstance().getBooleanOrDefault("key_skin_is_day", false);
        WebcastPrefs.getInstance().putBoolean2("key_skin_is_day", true);
        ResManager.switchSkin(true);
        rootView.setBackgroundResource(ResManager.getDrawableId("gl_mid_tab_bg_nor"));
        topFloatView.refreshAllViews();
    }

    public void showInputDialog() {
        new CustomInputDialog.InputDialogBuilder(this).create().show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0) {
        // Mode bit 4 decides which presenter belongs to tab 1: the doc when set, the video
        // otherwise; other tabs hide that same presenter.
        int flag = topFloatView.getMode();
        // Tab 1 shows the presenter and hides chat, input, QA and intro, with input mode 3.
        if (arg0.getId() == R.id.lyTab1) {
            if ((flag & 4) == 4) {
                docPresenter.setVisible(true);
            } else {
                videoPresenter.setVisible(true);
            }
            chatPanel.setVisible(false);
            inputBar.setVisible(false);
            qaPanel.setVisible(false);
            inputBar.setMode(3);
            introView.setVisible(false);
            setRecordingEnabled(false);
        } else if (arg0.getId() == R.id.lyTab2) {
            selectChatTab = !selectChatTab;
            if ((flag & 4) == 4) {
                docPresenter.setVisible(false);
            } else {
                videoPresenter.setVisible(false);
            }
            chatPanel.setVisible(true);
            inputBar.setMode(0);
            if (chatImpl != null) {
                inputBar.onChatMode(chatImpl.getChatMode());
            }
            qaPanel.setVisible(false);
            inputBar.sendPendingUser();
            introView.setVisible(false);
            setRecordingEnabled(false);
        } else if (arg0.getId() == R.id.lyTab3) {
            inputBar.setMode(2);
            if (qaImpl != null) {
                inputBar.onQaEnable(qaImpl.isEnabled());
            }
            if ((flag & 4) == 4) {
                docPresenter.setVisible(false);
            } else {
                videoPresenter.setVisible(false);
            }
            chatPanel.setVisible(false);
            qaPanel.setVisible(true);
            inputBar.sendPendingQa();
            introView.setVisible(false);
            setRecordingEnabled(false);
        } else if (arg0.getId() == R.id.lyTab4) {
            if ((flag & 4) == 4) {
                docPresenter.setVisible(false);
            } else {
                videoPresenter.setVisible(false);
            }
            chatPanel.setVisible(false);
            inputBar.setVisible(false);
            qaPanel.setVisible(false);
            inputBar.setMode(4);
            setRecordingEnabled(false);
            introView.setVisible(true);
        } else if (arg0.getId() == R.id.lyTab5) {
            if ((flag & 4) == 4) {
                docPresenter.setVisible(false);
            } else {
                videoPresenter.setVisible(false);
            }
            chatPanel.setVisible(false);
            inputBar.setVisible(false);
            qaPanel.setVisible(false);
            introView.setVisible(false);
            inputBar.setMode(4);
            setRecordingEnabled(true);
        }
        // The medal view shows only on the chat and QA tabs; any other click hides it.
        medalView.updateVisibility(arg0.getId() == R.id.lyTab2 || arg0.getId() == R.id.lyTab3);
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }

    public void setDanmakuVisible(boolean isVisible) {
        // Relies on eventListeners, which initViews sets only when the danmaku view exists.
        eventListeners.setDanmakuShown(isVisible, danmakuContainer);
    }

    @Override
    public void onLiveReadyHook() {
        // The reward view is reset to its defaults and shown once the live is ready.
        rewardView.resetToDefault();
        rewardView.setVisible(true);
    }

    public void updateRollCallState(boolean isSigning) {
        // While signing in, the disconnected banner is hidden; afterwards it comes back only if
        // the status is still 5, which onNetworkChanged reports to the doc as a loss.
        if (isSigning) {
            liveViewController.setNetDisconnectedVisible(false);
        } else if (networkType == 5) {
            refreshNetStatus(5);
        }
    }

    public void setInputVisibility(boolean isVisible, boolean isReplay) {
        // Both flags act on the praise counter alone: isReplay sets its enabled state and
        // isVisible its visibility.
        praiseCountView.setEnabled(isReplay);
        praiseCountView.setVisible(isVisible);
    }

    public void switchToPublishMode() {
        // The host flag is set on every call, but the rebuild runs only while the presenter is not
        // yet a PublishVideoHolder, so repeated calls change nothing else.
        RtLiveRoom.getInstance().setHostFlag(true);
        if (videoPresenter == null || !(videoPresenter instanceof PublishVideoHolder)) {
            // Receiver holders registered on the root are dropped, and the receiver video and
            // draggable local view are removed before the publish layout is inflated.
            resetRootLayout();
            videoLayoutContent.removeAllViews();
            if (localVideoView != null) {
                View removeView = localVideoView.getRootView();
                if (removeView.getParent() != null) {
                    RelativeLayout relRoot = (RelativeLayout) findViewById(R.id.relRoot);
                    relRoot.removeView(removeView);
                }
            }

            LayoutInflater.from(this).inflate(R.layout.gl_publish_video_layout, videoLayoutContent);
            // The host's video lies under the document, as the member's room orders them: the
            // document that fills the turned screen covers the video's box and takes its taps.
            View videoBox = (View) videoLayoutContent.getParent();
            // Removing and re-adding at docLayout's index puts the video box just before the doc:
            // with [A, video, doc], removal gives [A, doc], doc's index is 1, and the box returns
            // at 1; with [doc, video] it goes to index 0. If docLayout is not a child, the index
            // is -1 and addView appends.
            ViewGroup videoParent = (ViewGroup) videoBox.getParent();
            videoParent.removeView(videoBox);
            videoParent.addView(videoBox, videoParent.indexOfChild(docLayout));
            videoPresenter = new PublishVideoHolder(findViewById(R.id.videoLayout), findViewById(R.id.publish_as_receiver_countdown_ly));
            topFloatView.setVideoPresenter((PublishVideoHolder) videoPresenter);
            ((PublishVideoHolder) videoPresenter).setRightBarListener(this);
            // The member's doc panel releases its doc before the doc box is emptied and refilled
            // with the publish layout.
            if (docPresenter != null && docPresenter instanceof LiveDocPanel) {
                docPresenter.releaseDoc();
            }
            docLayout.removeAllViews();
            View docInflate = LayoutInflater.from(this).inflate(R.layout.gl_publish_doc_layout, null);
            docLayout.addView(docInflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            docPresenter = new DocHolder(findViewById(R.id.docLayout), null);
            topFloatView.setDocPresenter((DocHolder) docPresenter);
            // The new doc view and doc callback are registered with the SDK here, because
            // onSdkReady may already have registered the old panel.
            liveManager.setGSDocViewGx(docPresenter.getDocView());
            liveManager.getRtSdk().setDocCallback(docPresenter);
            if (docPresenter instanceof DocHolder) {
                docSelectView = new DocSelectHolder(findViewById(R.id.doc_select_rl), null);
                pageSelectView = new PageSelectPanel(findViewById(R.id.page_select_rl), null);
                ((DocHolder) docPresenter).setDocController(docSelectView);
                ((DocHolder) docPresenter).setPageSelector(pageSelectView);
                docPageLayer = new VideoDocLabelHolder(findViewById(R.id.relRoot), docPresenter.getDocView());
                ((DocHolder) docPresenter).setLabelPanel(docPageLayer);
                docPageLayer.bindRootView(findViewById(R.id.docLayout));
                topFloatView.setUserListPresenter(docPageLayer);
                // A photo that arrived before this switch is sent now that a DocHolder exists.
                sendPendingPhoto();
            }
            docPageLayer.showExitLayout();
            rollCallStubView = new RollCallPanel(findViewById(R.id.viewStubRollCall), findViewById(R.id.tvShowRollCall));
        }
    }
}
