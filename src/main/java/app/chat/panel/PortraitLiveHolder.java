/*
 * Runs the portrait host broadcast screen. It wires the toolbar buttons, camera preview, chat
 * list, reward board and danmaku views, and turns clicks into calls on the RtLiveRoom singleton,
 * its SDK and a lazily created CalroRixFloatView. RtLiveRoom, the preview, the float view and the
 * tip SDK report back through the listener methods here. Those callbacks hand view updates to
 * post(...) and only then touch views. Several fields are shared: mCameraOpen and mFlashPending
 * decide when the activity's receiver layout is shown, mExecutorService feeds mic-volume animation
 * only between showPlaceholder and resetLocalVideo, and gLogoBitmap is drawn into both the preview
 * and the float view. onBindViews assigns almost every view field, so it must run before any other
 * method here.
 */
package app.chat.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.as.AsEventImpl;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.common.RTSharedPref;
import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.TipInfo;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.room.RTRoom;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.holder.chat.PortraitChatHolder;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.CustomInputDialog;
import com.live.genseelib.glivesdk.view.VoiceLineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ManualFocusManager;
import app.animation.ToastUtils;
import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.live.room.RoomManager;
import app.calrorix.CalroRixFloatView;
import app.rollcall.ui.RollCallPanel;
import app.event.RxBus;
import app.event.RxEvents;
import app.tip.DanmakuController;
import app.tip.TipBoardHolder;
import app.webcast.WebcastPrefs;
import live.callback.ActivityResultListener;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance serves as roster, video, reward, tip, float-mic, camera-permission and
 * activity-result listener. Each registration happens in onBindViews or when the float view is
 * created, so all callbacks land on the same state.
 */
public class PortraitLiveHolder extends BaseView
        implements RtLiveRoom.RosterListener, ILocalVideoView.OnCameraPermissionListener,
        CalroRixFloatView.FloatMicListener, RtLiveRoom.VideoListener, RtLiveRoom.RewardListener,
        ITipInfoCallBack, ActivityResultListener {

    public static final String TAG = "PortraitLiveHolder";
    /**
     * The camera preview. It is registered with RtLiveRoom in onBindViews and again in
     * onRoomJoined. stopHolder detaches it from localVideoLayout and resumeHolder attaches it
     * again.
     */
    public GSLocalVideoView mLocalVideoView;

    /**
     * Shown by setVideoBgVisible(true) and hidden by setVideoBgVisible(false), both reached
     * through setLivePaused.
     */
    public View mNoVideoBg;
    public TextView mTvRoomTitle;

    /**
     * Built in onBindViews. handleFocusTouch binds its views again on every touch, so it needs no
     * binding up front.
     */
    public ManualFocusManager mFocusController;
    public IdcSelectPanel mIdcController;

    /**
     * Holds the preview; resumeHolder re-adds the preview only while this layout has no children.
     */
    public LinearLayout localVideoLayout;

    /**
     * Hidden after it is clicked and in onLiveEnded; onButtonState sets both its visibility and
     * its label.
     */
    public Button mStartLiveBtn;

    public View mIvBeauty;
    public View mIvSwitch;
    public View mIvCamera;
    public View mIvCast;
    public View mIvStartTv;
    public View mIvChangeLine;
    public View mIvReportBug;
    public View ivShare;
    /**
     * Assigned only by setupShareButtons when the hard-encode preference is false; otherwise it
     * stays null.
     */
    public View ivShareTwo;
    public View iv_roll_call;


    /**
     * Assigned under the same condition as ivShareTwo, so it can be null.
     */
    public View ly_start_as;

    public ChatAvatarListener chatAvatarListener;

    public View mIvChat;
    public View mIvMic;
    public View mIvMore;

    /**
     * Also stored in mHandler, so the publish timer and delayed posts run through this holder.
     */
    public PortraitChatHolder chatLiveActivityHolder;

    public View ly_tip_mount;
    public View view_blank2;
    public TextView tv_room_users;
    public TextView tv_cast;
    public TextView tv_as;
    public TextView live_started_time;

    /**
     * Animated by MicVolumeTask while the camera is closed and the mic placeholder is shown.
     */
    public VoiceLineView voiceLineView;
    public View mic_view_ly;

    /**
     * Created by showPlaceholder; shut down and set to null by resetLocalVideo and destroyHolder.
     * While it is null, requestMicVolume drops volume updates.
     */
    public ExecutorService mExecutorService;
    /**
     * Built once and reused; each requestMicVolume call overwrites its volume before submitting
     * it.
     */
    public VolumeTask mVolumeTask;

    public CustomInputDialog mInputDialog;
    /**
     * Decoded in onLogoSet and recycled before each replacement and in destroyHolder; also pushed
     * into the float view when that view is created.
     */
    public Bitmap gLogoBitmap;

    public IDanmakuView danmukuView;
    public TipBoardHolder tipBoardHolder;
    public TextView tv_out_total;
    public DanmakuController danmakuLayoutHolder;

    public RollCallPanel rollCallHolder;

    public Handler mHandler;
    /**
     * The currently scheduled once-per-second publish-time poll; startPublishTimer removes it
     * before scheduling a new one.
     */
    public Runnable timerRun;
    public View ly;
    public boolean isLandscape;
    public boolean needShowPlaceholder = true;
    public CountDownTimer downTimer;

    public PortraitLiveHolder(View rootView, Object object) {
        super(rootView, object);
    }

    @Override
    public void onBindViews(Object o) {
        // A single ChatAvatarListener is handed to the activity, to RtLiveRoom and to the chat
        // holder so they share one chat pipeline.
        chatAvatarListener = new ChatAvatarListener();
        ((PortraitLiveActivity)getContext()).setChatController(chatAvatarListener);
        RtLiveRoom.getInstance().setChatCallback2(chatAvatarListener);
        chatLiveActivityHolder = new PortraitChatHolder(rootView, chatAvatarListener);
        ((PortraitLiveActivity) getContext()).setChatHolder(chatLiveActivityHolder);
        // The chat holder is a Handler, so the timer runnables and the delayed receiver-layout
        // post are queued on it.
        mHandler = chatLiveActivityHolder;

        mStartLiveBtn = findView(R.id.gs_btn_start_live);
        // Every clickable view uses this object as its listener; onClick tells them apart by view
        // id.
        mStartLiveBtn.setOnClickListener(this);

        RtLiveRoom.getInstance().setVideoListener(this);

        mLocalVideoView = findView(R.id.localvideoview);
        mLocalVideoView.setOrientation(11);
        mFocusController = new ManualFocusManager(false);
        mLocalVideoView.setOnCameraInfoListener(new CameraInfoListener());
        mLocalVideoView.setOnCameraPermissionListener(this);
        RtLiveRoom.getInstance().setLocalVideoView2(mLocalVideoView);

        localVideoLayout = findView(R.id.ly_localVideoView);
        // The preview and the chat list both route touches here; the event is consumed only when
        // the camera is open and the focus manager accepts it.
        localVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleFocusTouch(event);
            }
        });
        // 给聊天列表设置一个对焦监听
        View chatLayout = findView(R.id.chat_lv);
        chatLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleFocusTouch(event);
            }
        });

        mNoVideoBg = findView(R.id.view_no_video_bg);
        mTvRoomTitle = findView(R.id.tv_room_title);

        // Supplies onUserCountChanged, which writes into tv_room_users assigned just below.
        RtLiveRoom.getInstance().addRosterListener(this);
        tv_room_users = findView(R.id.tv_room_users);
        live_started_time = findView(R.id.live_started_time);

        ly = findView(R.id.gs_gs_iv_exit);
        ly.setOnClickListener(this);
        // Starts polling the room's publish time as soon as the views are bound.
        startPublishTimer(true);

        ly_tip_mount = findView(R.id.gs_ly_tip_mount);
        // 打赏回调
        RtLiveRoom.getInstance().setRewardListener(this);
        ly_tip_mount.setOnClickListener(this);
        // Sets the initial visibility from the room's reward setting; later changes arrive through
        // onRewardToggle.
        ly_tip_mount.setVisibility(RtLiveRoom.getInstance().isDashangEnabled() ? View.VISIBLE : View.GONE);

        tv_out_total = findView(R.id.gs_tv_out_total);
        RtLiveRoom.getInstance().setRewardListener(this);

        danmukuView = findView(R.id.gs_danmukuView);

        View vRankBoard = findView(R.id.gs_tipboard_view);
        // The rank board is given the danmaku view; opening the board through gs_ly_tip_mount
        // hides that danmaku view.
        tipBoardHolder = new TipBoardHolder(vRankBoard, danmukuView);

        danmakuLayoutHolder = new DanmakuController(getContext(), danmukuView);

        // Makes the SDK call onTipNotify, onTipQueryTopList, onTipQueryTotalAmount and onGotoPay
        // on this object.
        RtLiveRoom.getInstance().getRtSdk().setTipInfoCallback(this);

        mIvBeauty = findView(R.id.iv_beauty);
        mIvBeauty.setOnClickListener(this);

        mIvSwitch = findView(R.id.iv_switch);
        // The switch button is made visible and clickable only on devices reporting more than one
        // camera; otherwise no click listener is attached, so the iv_switch branch of onClick
        // cannot run.
        if (Camera.getNumberOfCameras() > 1) {
            mIvSwitch.setVisibility(View.VISIBLE);
            mIvSwitch.setOnClickListener(this);
        }

        mIvCamera = findView(R.id.iv_camera);
        mIvCamera.setOnClickListener(this);

        mIvMic = findView(R.id.iv_mic);
        mIvMic.setOnClickListener(this);

        mIvChat = findView(R.id.iv_chat);
        mIvChat.setOnClickListener(this);

        mIvMore = findView(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mLyBtnsFirstPage = findView(R.id.ly_btns_first_page);
        // setSecondPageVisible shows and hides this toolbar page.
        mLyBtnsSecondPage = findView(R.id.ly_btns_second_page);

        mIvCast = findView(R.id.iv_cast);
        mIvCast.setOnClickListener(this);

        tv_cast = findView(R.id.tv_cast);

        mIvStartTv = findView(R.id.iv_start_as);
        mIvStartTv.setOnClickListener(this);

        tv_as = findView(R.id.tv_as);

        // May hide the screen-share entry and swap the visible share row, so it runs before the
        // share buttons are wired below.
        setupShareButtons();

        mIvFlash = findView(R.id.iv_flash);
        mIvFlash.setOnClickListener(this);

        mTvFlash = findView(R.id.tv_flash);

        // Flash stays disabled until CameraInfoListener.onCameraOpen reports whether the camera
        // supports it.
        setFlashEnable(false);
        mIvChangeLine = findView(R.id.iv_change_line);
        mIvChangeLine.setOnClickListener(this);

        mIvReportBug = findView(R.id.iv_report_bug);
        mIvReportBug.setOnClickListener(this);

        ivShare = findView(R.id.iv_share);
        ivShare.setOnClickListener(this);

        iv_roll_call = findView(R.id.iv_roll_call);
        iv_roll_call.setOnClickListener(this);

        view_blank2 = findView(R.id.ly_btns_second_blank);
        view_blank2.setOnClickListener(this);
        mIdcController = new IdcSelectPanel(findView(R.id.ly_idc),null);

        voiceLineView = findView(R.id.voiceLineView);
        mic_view_ly = findView(R.id.mic_view_ly);

        // Binds the roll-call panel to its stub view and its trigger text view.
        rollCallHolder = new RollCallPanel(findView(R.id.viewStubRollCall),findView(R.id.tvShowRollCall));


    }

    /**
     * 不使用硬编码纯视频时，隐藏共享入口并显示第二个分享按钮
     */
    private void setupShareButtons() {
        // The preference defaults to true, so the layout changes only when the key is explicitly
        // stored as false.
        if (!WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true)) {
            ly_start_as = findView(R.id.ly_start_as);
            ly_start_as.setVisibility(View.GONE);
            findView(R.id.ly_share_2).setVisibility(View.VISIBLE);
            findView(R.id.ly_share_1).setVisibility(View.GONE);
            ivShareTwo = findView(R.id.iv_share_2);
            ivShareTwo.setOnClickListener(this);
        }
    }

    @Override
    public void onPreInit(Object o) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Toolbar clicks are told apart by view id. The selected state of each toggle button holds
        // its current on/off meaning.
        int id = v.getId();

        // 第一页的操作
        if (id == R.id.gs_btn_start_live) {
            // startLive acts only for the host, but the button is hidden for every user who clicks
            // it.
            startLive();
            mStartLiveBtn.setVisibility(View.GONE);
        } else if (id == R.id.gs_gs_iv_exit) { // 退出
            ((PortraitLiveActivity) getContext()).onBackPressed();
        } else if (id == R.id.iv_beauty) { // 美颜
            // The selected state is flipped first and its negation is passed on, so selected means
            // beauty off: an unselected button becomes selected on the first click, and
            // switchBeauty(false) is called.
            mIvBeauty.setSelected(!mIvBeauty.isSelected());
            mLocalVideoView.switchBeauty(!mIvBeauty.isSelected());
        } else if (id == R.id.iv_switch) {  // 切换摄像
            mLocalVideoView.doCameraSwitch();
            stopFocus();
        } else if (id == R.id.iv_camera) {  // 摄像头
            // A selected camera button means the camera is closed, as set by disableCamera and
            // onRoomJoined. Clicking it then opens the camera; otherwise focus is reset, the
            // camera is closed and the mic placeholder is shown.
            if (v.isSelected()) {
                RtLiveRoom.getInstance().openCameraIfAllowed();
            } else {
                stopFocus();
                RtLiveRoom.getInstance().closeCamera();
                showPlaceholder();
            }
            // The camera-switch button is visible only while the camera is being opened, and the
            // selected state is flipped after the action.
            setSwitchVisible(v.isSelected());
            mIvCamera.setSelected(!v.isSelected());

        }else if (id == R.id.iv_mic) {         // 麦克风
            // A selected mic button means muted. On muting, requestMicVolume(0) flattens the
            // volume line; that call has effect only when the camera is closed and the executor
            // exists.
            if (v.isSelected()) {
                RtLiveRoom.getInstance().openMic();
            } else {
                RtLiveRoom.getInstance().closeMic();
                requestMicVolume(0);
            }
            mIvMic.setSelected(!mIvMic.isSelected());
            // Keeps the float view's mic state equal to the toolbar's, but only after the float
            // view has been created.
            if (asController != null){
                asController.setMicSelected(mIvMic.isSelected());
            }

        } else if (id == R.id.iv_chat) {        //聊天
            // Each click builds a new dialog and overwrites the previous reference.
            mInputDialog = new CustomInputDialog.InputDialogBuilder(getContext()).create();
            mInputDialog.show();
        } else if (id == R.id.iv_more) {        // 打开更多功能
            setSecondPageVisible(true);
            View shareView = findView(R.id.ly_share_1);
            // The share row is shown or hidden from RoomManager.showShare every time the second
            // page opens.
            shareView.setVisibility(RoomManager.showShare ? View.VISIBLE : View.GONE);

        }

        // 第二页的操作
        else if (id == R.id.iv_cast) {          // 开始、结束/暂停直播
            boolean isLiveStart = RtLiveRoom.getInstance().isLiveStarted();
            boolean isLiveRuning = RtLiveRoom.getInstance().isLiveRunning();
            // When the live has neither started nor is running, a toast is shown and the method
            // returns. The click is tracked before returning, because the tracking call at the end
            // is skipped.
            if (!isLiveStart && !isLiveRuning) {
                ToastUtils.showToastWithBackground(getContext(), getString(R.string.gl_live_not_start), true, R.drawable.warming_bg, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A selected cast button means paused. If the live is still running, only the room
            // state is resumed; otherwise startLive is used. An unselected button pauses.
            if (v.isSelected()) {
                if (RtLiveRoom.getInstance().isLiveRunning()) {
                    resumeLiveIfHost();
                } else {
                    startLive();
                }
            } else {
                pauseLiveIfHost();
            }

            // Passing the negated selected state toggles the button between its pause and resume
            // labels.
            updatePauseButton(!v.isSelected());
            setSecondPageVisible(false);
        } else if (id == R.id.iv_start_as) {         //  企业视频
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            // The float view is created once and reused. A logo already loaded is pushed now;
            // later logos are pushed by onLogoSet.
            if (asController == null) {
                asController = new CalroRixFloatView();
                asController.setListener(this);
                if(gLogoBitmap!=null){
                    int gVideoLogoWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gl_des_video_logo);
                    int gVideoLogoHeight = gVideoLogoWidth;
                    asController.pushVideoFrame(gLogoBitmap, gVideoLogoWidth, gVideoLogoHeight);
                }
            }
            // The same button starts sharing when the user's own share is not playing, and ends it
            // when it is.
            boolean isSelfAsPlaying= ((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying();
            if (!isSelfAsPlaying) {
                // The float view receives the screen width and height, each reduced by a dimension
                // resource, plus the hard-encode preference, which defaults to true.
                asController.startCalroRix((Activity) getContext(), displayMetrics.widthPixels
                        - getContext().getResources().getDimensionPixelSize(R.dimen.gl_as_portrait_bottom),
                        displayMetrics.heightPixels
                                - getContext().getResources().getDimensionPixelSize(R.dimen.gl_as_portrait_left),
                        WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true));
            } else {
                asController.endAs();
            }
            setSecondPageVisible(false);
        } else if (id == R.id.iv_flash) {         //  闪光灯
            // Flash toggles from the button's current selected state.
            switchFlash(!v.isSelected());
            setSecondPageVisible(false);
        } else if (id == R.id.iv_change_line) {       //  切换线路
            mIdcController.showIdcList();
            setSecondPageVisible(false);
        } else if (id == R.id.iv_share) {       //  分享
            // Both share buttons open one SharePanel, created on first use. The local rootView
            // hides the field of the same name.
            if (mShareLayout == null){
                View rootView = this.rootView.findViewById(R.id.new_share_layout);
                mShareLayout = new SharePanel(rootView, null);
            }
            mShareLayout.setVisible(true);
            setSecondPageVisible(false);
        }else if (id == R.id.iv_share_2) {       //  分享
            if (mShareLayout == null){
                View rootView = this.rootView.findViewById(R.id.new_share_layout);
                mShareLayout = new SharePanel(rootView, null);
            }
            mShareLayout.setVisible(true);
            setSecondPageVisible(false);

        } else if (id == R.id.iv_roll_call){       // 随机签到
            // Posts a RollCallEndEvent on the app event bus; the roll-call handling happens in
            // whichever subscriber receives it.
            RxBus.getInstance().post(new RxEvents.RollCallEndEvent());
            setSecondPageVisible(false);

        } else if (id == R.id.iv_report_bug) {  //  反馈
            GenseeUtils.reportDiagnosis(getContext());
            setSecondPageVisible(false);
        } else if (id == R.id.ly_btns_second_blank) {  //   点击空白隐藏第二页菜单
            setSecondPageVisible(false);
        } else if (id == R.id.gs_ly_tip_mount) {
            // Opening the tip board hides the danmaku view, and this branch does not show it
            // again.
            tipBoardHolder.setVisible(true);
            danmukuView.setVisibility(View.GONE);
        }
        // Each branch reaches this tracking call except the cast early return, which tracks on its
        // own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onRewardToggle(boolean enable) {
        // An enable event shows the tip mount, and a disable event hides it.
        post(new Runnable() {
            @Override
            public void run() {
                ly_tip_mount.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onQaToggle(boolean qaEnable) {

    }

    @Override
    public void onTipNotify(RewardResult rewardResult, int outTotal) {
        // The amount is formatted before posting, so the posted runnable only sets text.
        final String sOutTotal = GenseeUtils.formatPrice(outTotal);
        post(new Runnable() {
            @Override
            public void run() {
                tv_out_total.setText(sOutTotal);
            }
        });

        // The gift danmaku is shown only when the tip board exists, and inside showGiftTip only
        // when the danmaku controller exists. rewardResult.getTotal() chooses the danmaku level.
        if (tipBoardHolder != null) {
            showGiftTip(rewardResult.getName(), rewardResult.getTotal());
        }
        // A line with the tipper's name is also sent into chat, tagged with the tipper's user id.
        if (chatAvatarListener != null) {
            String content = rewardResult.getName() + " " + getString(R.string.gl_gs_tip_tiped);
            chatAvatarListener.notifyTip(content, rewardResult.getUserId());
        }

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onTipQueryTopList(int nCode, TipInfo[] tipInfos) {
        // The top list is forwarded whatever nCode is received.
        if (tipBoardHolder != null) {
            tipBoardHolder.showTopList(tipInfos);
        }
    }

    @Override
    public void onTipQueryTotalAmount(int nCode, int outTotal) {
        // Refreshes the total label and, when the board exists, the board's own total.
        final String sOutTotal = GenseeUtils.formatPrice(outTotal);
        post(new Runnable() {
            @Override
            public void run() {
                tv_out_total.setText(sOutTotal);
            }
        });

        if (tipBoardHolder != null) {
            tipBoardHolder.showTotalAmount(outTotal);
        }
    }

    /**
     * 显示礼物弹幕
     **/
    public void showGiftTip(final String user, final long tip) {
        // The name is cut to a display width of 12 before the "tipped" text is appended, and
        // DanmakuController.levelOf maps the tip amount to a danmaku level.
        if (danmakuLayoutHolder != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    String finalUser = GenseeUtils.truncateByDisplayWidth(user, 12);
                    String sContent = finalUser + " " + getString(R.string.gl_gs_tip_tiped);
                    danmakuLayoutHolder.addSponsorDanmaku(DanmakuController.levelOf(tip), sContent);
                }
            });
        }
    }

    /**
     * Clears any manual focus; it is called whenever the camera is switched or closed.
     */
    public void stopFocus() {
        if (mFocusController != null) {
            mFocusController.resetFocus();
        }
    }

    /**
     * Undoes showPlaceholder. Shutting down the executor stops the queued volume animation, and
     * the preview is shown again only when the camera is open and the preview is not already
     * visible.
     */
    public void resetLocalVideo() {
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        post(new Runnable() {
            @Override
            public void run() {
                mic_view_ly.setVisibility(View.GONE);
                if (RtLiveRoom.getInstance().isCameraOpened() && mLocalVideoView.getVisibility() != View.VISIBLE) {
                    mLocalVideoView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * When the camera is already open, the receiver layout is shown at once. Otherwise the flag
     * stays set until CameraInfoListener.onCameraOpen shows the layout after a delay, or onAsEnd
     * clears it.
     */
    public void requestFlashOn() {
        mFlashPending = true;
        if (mCameraOpen){
            mFlashPending = false;
            ((PortraitLiveActivity)getContext()).showAsReceiverLayout();
        }
    }


    /**
     * Only the button state changes here (selected means muted); the mic itself is not touched.
     */
    public void muteMic() {
        mIvMic.setSelected(true);
    }

    public void unmuteMic() {
        mIvMic.setSelected(false);
    }


    /**
     * Marks the camera button as closed, disables flash and tells the room flash is off; it does
     * not close the camera.
     */
    public void disableCamera() {
        mIvCamera.setSelected(true);
        setFlashEnable(false);
        RtLiveRoom.getInstance().setFlashOn(false);
    }

    /**
     * A stored FLASH_STATUS of 1 turns flash back on once and is then reset to -1, so a later call
     * does not turn it on again.
     */
    public void restoreCameraState() {
        mIvCamera.setSelected(false);
        resetLocalVideo();
        if (WebcastPrefs.getInstance().getIntOrDefault("FLASH_STATUS", -1) == 1) {
            switchFlash(true);
            WebcastPrefs.getInstance().saveInt("FLASH_STATUS", -1);
        }
    }

    public void onLiveEnded() {
        mStartLiveBtn.setVisibility(View.GONE);
        // The no-video background is shown and the activity's loading state is set as paused.
        setLivePaused(true);
    }

    @Override
    public void onMicToggled(boolean isClosed) {
        // The button mirrors the mic state reported by the float view: selected means closed.
        mIvMic.setSelected(isClosed);
    }

    /**
     * 创建timer
     **/
    public void startPublishTimer(boolean isStart) {
        // Removing the previous runnable first keeps at most one poll loop running. Calling this
        // with false just stops the loop.
        if (timerRun != null) {
            mHandler.removeCallbacks(timerRun);
        }

        if (isStart) {
            timerRun = new Runnable() {
                @Override
                public void run() {

                    // Each tick asks the SDK for the elapsed publish time asynchronously, and the
                    // answer is applied on mHandler.
                    RtLiveRoom.getInstance().getRtSdk().roomPublishTime(new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, final int i, String s) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The SDK returns seconds. For example, 75 becomes 75000 ms
                                    // before formatting. The int product overflows once the value
                                    // exceeds 2147483 seconds.
                                    String timeString = GenseeUtils.formatDurationMillis(i * 1000);
                                    RtLiveRoom.getInstance().setBroadcastText(timeString);
                                    live_started_time.setText(timeString);
                                }
                            });
                        }
                    });

                    // The next tick is scheduled 1000 ms after the request is sent, without
                    // waiting for its answer.
                    mHandler.postDelayed(this, 1000L);
                }
            };

            mHandler.post(timerRun);
        }

    }

    /**
     * 企业开始直播
     */
    public void startLive() {
        GenseeLog.d(TAG, "startLive!");
        UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
        // A null self user counts as not host, so nothing happens.
        boolean isHost = selfUser != null && selfUser.IsHost();
        if (isHost) {
            // The host's own video is activated first; then the room is published and recorded in
            // the running state.
            RtLiveRoom.getInstance().getRtSdk().videoActive(selfUser.getId(), true, null);
            // 直播中，设置状态
            RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
        }
    }

    // 暂停或者开始
    private void setLivePaused(boolean isPaused) {
        // The same flag drives the no-video background and the activity's loading indicator.
        setVideoBgVisible(isPaused);
        ((PortraitLiveActivity) getContext()).refreshLoading(isPaused);
    }

    /**
     * 已经开始直播了，且是主持人角色
     */
    public void resumeLiveIfHost() {
        UserInfo selfUser = RtLiveRoom.getInstance().getSelfUser();
        boolean isHost = selfUser != null && selfUser.IsHost();
        if (isHost) {
            // Same state change as startLive, but the host's video is not activated again.
            RtLiveRoom.getInstance().publishRoom(State.S_RUNNING.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_RUNNING.getValue());
        }
    }


    /**
     * 已经开始直播了，且是主持人角色
     */
    private void pauseLiveIfHost() {
        // getSelfUser() is dereferenced directly here, so this requires a non-null self user.
        boolean isHost = RtLiveRoom.getInstance().getSelfUser().IsHost();
        if (isHost) {
            RtLiveRoom.getInstance().publishRoom(State.S_PAUSED.getValue());
            RtLiveRoom.getInstance().recordRoom(State.S_PAUSED.getValue());
        }
    }

    /**
     * 更新暂停按钮状态
     */
    private void updatePauseButton(boolean pauseState) {
        // Selected means paused, and the label then offers resume; otherwise it offers pause.
        mIvCast.setSelected(pauseState);
        String sTvCast = getString(pauseState ? R.string.gl_resume_live : R.string.gl_pause_live);
        tv_cast.setText(sTvCast);
    }


    /**
     * 打开显示视频背景
     * @param isLivePause 直播是否暂停
     */
    private void setVideoBgVisible(final boolean isLivePause) {
        mNoVideoBg.setVisibility(isLivePause ? View.VISIBLE : View.GONE);
    }

    public void updateAsButtonText() {
        // The label offers to end sharing while the user's own share plays and to start it
        // otherwise; it is refreshed each time the second page is shown or hidden.
        boolean isSelfAsPlaying = ((AsEventImpl) RTRoom.getIns().getAsEvent()).isSelfAsPlaying();
        if (!isSelfAsPlaying) {
            tv_as.setText(getContext().getResources().getString(R.string.gl_as_start));
        }else {
            tv_as.setText(getContext().getResources().getString(R.string.gl_as_end));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are forwarded only after the float view has been created by the screen-share
        // button.
        if (asController != null) {
            asController.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCameraPermission() {
        // If the permission checker reports a denial, a message dialog is posted; otherwise the
        // camera is reopened with the current preview.
        if (CameraPermissionChecker.isPermissionDenied()) {
            post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity())
                            .showMessage(getString(R.string.gl_package_no_camera_perssmion), getString(R.string.gl_i_known));
                }
            });
        } else {
            RuntimePermissions.reopenCameraIfAllowed(((BaseActivity) getActivity()), mLocalVideoView);
        }
    }

    private void setSwitchVisible(boolean isSwitchVisible) {
        mIvSwitch.setVisibility(isSwitchVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏或者显示不要的集会控制按钮，
     *
     * @param isVideoVisible 是否显示
     */
    public void setCameraViewsVisible(boolean isVideoVisible) {
        // 摄像头 显示控制
        mIvCamera.setVisibility(isVideoVisible ? View.VISIBLE : View.GONE);
        // The mic button follows the same visibility as the camera button.
        mIvMic.setVisibility(isVideoVisible ? View.VISIBLE : View.GONE);

        // 切换摄像头按钮 显示控制
        // 切换按钮打开
        if (isVideoVisible && switchHidden) {
            // The switch button is restored only if an earlier hide call by this method had found
            // it visible.
            mIvSwitch.setVisibility(View.VISIBLE);
            switchHidden = false;
        }
        // 切换按钮隐藏
        if (!isVideoVisible) {
            // The original visibility is recorded only on the first hide. A repeated hide
            // therefore keeps true: visible, hide gives true, hide again still true, show makes it
            // visible and false.
            if (!switchHidden)
                switchHidden = mIvSwitch.getVisibility() == View.VISIBLE;
            mIvSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false while the camera is closed, so the touch passes on to the touched view.
     */
    private boolean handleFocusTouch(MotionEvent motionEvent) {
        if (!RtLiveRoom.getInstance().isCameraOpened()) {
            return false;
        }
        // The preview, the focus indicator and the container are bound again on each touch before
        // the event is handed over.
        mFocusController.setVideoView(mLocalVideoView);
        focusView = findView(R.id.focus_indicator_layout);
        mFocusController.bindViews(focusView, localVideoLayout, ((Activity) getContext()));
        return mFocusController.onTouch(motionEvent);
    }

    /**
     * 设置视频上的logo
     *
     * @param iconPath 图片路径
     */
    @Override
    public void onLogoSet(final String iconPath) {

        // The work is posted and runs only when the room reports a logo is set. The logo is
        // square, sized by one dimension resource, and placed using the portrait top and
        // right-margin dimensions.
        post(new Runnable() {
            @Override
            public void run() {
                if (RtLiveRoom.getInstance().isLogoSet()) {

                    int gVideoY = getContext().getResources().getDimensionPixelSize(R.dimen.gl_portrait_video_logo_top);
                    int gVideoX = getContext().getResources().getDimensionPixelSize(R.dimen.gl_publish_count_right);
                    int gVideoLogoWidth = getContext().getResources().getDimensionPixelSize(R.dimen.gl_des_video_logo);
                    int gVideoLogoHeight = gVideoLogoWidth;

                    // The old bitmap is recycled and cleared before decoding, so a failed decode
                    // leaves gLogoBitmap null.
                    if (gLogoBitmap != null) {
                        gLogoBitmap.recycle();
                        gLogoBitmap = null;
                    }
                    // BitmapFactory.decodeFile returns null for a missing or undecodable file; in
                    // that case neither the preview nor the float view receives a logo.
                    gLogoBitmap = BitmapFactory.decodeFile(iconPath);
                    if (gLogoBitmap != null) {
                        mLocalVideoView.setVideoDataPng(gLogoBitmap, gVideoY, gVideoX, gVideoLogoWidth, gVideoLogoHeight);

                        if (asController != null) {
                            // as
                            asController.pushVideoFrame(gLogoBitmap, gVideoLogoWidth, gVideoLogoHeight);
                        }
                    }

                }
            }
        });

    }

    public void setRoomTitle(String topic) {
        // Null or empty topics leave the current title unchanged.
        if (!TextUtils.isEmpty(topic)) {
            if (mTvRoomTitle != null) {
                String title = GenseeUtils.truncateForTitle(topic);
                mTvRoomTitle.setText(title);
            }
        }
    }

    /**
     * 进入直播间成功后调用
     */
    public void onRoomJoined() {
        // Called once the room is joined. It re-registers the preview, restores the stored camera
        // and mic states (non-zero means open) and applies the stored logo.
        GenseeLog.d(TAG, "onRoomJoinSuccess isLiveStart?" + RtLiveRoom.getInstance().isLiveStarted());

        RtLiveRoom.getInstance().setLocalVideoView2(mLocalVideoView);

        boolean cameraOpen = WebcastPrefs.getInstance().getInt("CAMERA_STATUS") != 0;
        boolean micOpen = WebcastPrefs.getInstance().getInt("MIC_STATUS") != 0;

        // The camera-and-record request is made only when both stored states are open and both
        // permissions are granted; a recorded denial shows a message instead.
        if (cameraOpen && micOpen && CameraPermissionChecker.hasCameraPermission(getContext())) {
            if (CameraPermissionChecker.hasMicPermission(getContext())) {
                if (CameraPermissionChecker.isPermissionDenied()) {
                    ((BaseActivity) getActivity())
                            .showMessage(getString(R.string.gl_package_no_camera_perssmion), getString(R.string.gl_i_known));
                } else {
                    RuntimePermissions.requestCameraAndRecord((BaseActivity) getActivity(), mLocalVideoView);
                }
            }
        }


        // A stored closed camera hides the no-video background rather than opening the camera.
        if (cameraOpen) {
            RtLiveRoom.getInstance().openCameraIfAllowed();
        }else{
            setLivePaused(false);
        }

        if (micOpen) {
            RtLiveRoom.getInstance().openMic();
        }
        // Camera selected means closed. The mic button is forced to selected only when the stored
        // mic state is closed.
        mIvCamera.setSelected(!cameraOpen);
        if (!micOpen) {
            mIvMic.setSelected(true);
        }

        // The logo path stored by the SDK goes through onLogoSet, which decodes it only when the
        // room reports a logo is set.
        String path = RTSharedPref.getIns().getString("video.logo.data.png","");
        onLogoSet(path);
    }

    private void switchFlash(boolean open) {
        // The button, the preview's flash and the room's flash flag are all updated together.
        setFlashOn(open);
        mLocalVideoView.switchFlashOnOrOff(open);
        if (open) {
            RtLiveRoom.getInstance().setFlashOn(true);
        } else {
            RtLiveRoom.getInstance().setFlashOn(false);
        }
    }

    public void setSecondPageVisible(boolean isVisible) {
        mLyBtnsSecondPage.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Each show or hide of the second page also refreshes the share-button label.
        updateAsButtonText();
    }

    @Override
    public void onUserCountChanged(final String sDes) {
        // The text is posted only when the label has already been bound.
        if (tv_room_users != null){
            post(new Runnable() {
                @Override
                public void run() {
                    tv_room_users.setText(sDes);
                }
            });
        }
    }

    private void setFlashEnable(final boolean enable) {
        // Disabling resets the label to the open-flash text, but the button's selected state is
        // left as it was.
        post(new Runnable() {
            @Override
            public void run() {
                mIvFlash.setEnabled(enable);
                mTvFlash.setTextColor(getContext().getResources()
                        .getColor(enable ? R.color.gl_pt_btn_text_enable : R.color.gl_pt_btn_text_unable));
                if (!enable) {
                    mTvFlash.setText(R.string.gl_open_flash);
                }
            }
        });
    }

    private void setFlashOn(boolean isOn) {
        // Selected means flash on, and the label then offers to turn it off.
        mIvFlash.setSelected(isOn);
        mTvFlash.setText(getString(isOn ? R.string.gl_close_flash : R.string.gl_open_flash));
    }

    public void onAsEnd() {
        // Clears a pending receiver-layout request, so a later camera open does not show it.
        mFlashPending = false;
    }

    /**
     * 打开展示状态
     */
    @Override
    public void onButtonState(final int btnState, final boolean isShow, final boolean isLiveRunning) {
        post(new Runnable() {
            @Override
            public void run() {
                // 暂停直播状态
                setLivePaused(isLiveRunning);
                mStartLiveBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
                // Only states 0 and 3 change the label; any other value keeps the current text
                // while visibility still follows isShow.
                if (btnState == 0) {
                    mStartLiveBtn.setText(R.string.gl_start_live);
                } else if (btnState == 3) {
                    mStartLiveBtn.setText(R.string.gl_resume_live);
                }
            }
        });
    }

    @Override
    public int onCameraPermissionCheck(Context context, String permission) {
        // Returns 0 for every context and permission.
        return 0;
    }

    /**
     * 根据直播状态更新暂停按钮
     * @param status 直播状态
     */
    public void onLiveStatusChanged(Object status) {
        // status must be a Byte; any other type throws ClassCastException and null throws
        // NullPointerException. State 1 sets the pause label; state 3 sets the resume label for
        // the host only; other states leave the button unchanged.
        byte liveState = (Byte) status;
        if (liveState == 1) {
            updatePauseButton(false);
        } else if(liveState == 3 && RtLiveRoom.getInstance().isHostUser()){
            updatePauseButton(true);
        }
    }

    /**
     * 释放 播放器
     */
    public void destroyHolder() {
        GenseeLog.i(TAG, "onDestroy");
        // Releases the preview, tears down the float view, stops the volume executor and recycles
        // the logo bitmap.
        mLocalVideoView.release();
        if (asController != null){
            asController.destroyAs();
        }
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
        if (gLogoBitmap != null) {
            gLogoBitmap.recycle();
            gLogoBitmap = null;
        }
    }


    /**
     * 添加了布局
     */
    public void resumeHolder() {
        GenseeLog.i(TAG, "onResume");
        // The empty check keeps the preview from being added twice when resume follows resume
        // without a stop.
        if (localVideoLayout.getChildCount() <= 0)
            localVideoLayout.addView(mLocalVideoView);
    }

    /**
     * 暂停手动对焦管理器
     */
    public void pauseFocus() {
        if (mFocusController != null) {
            mFocusController.resetFocus();
        }
    }

    /**
     * 移除了布局
     */
    public void stopHolder() {
        GenseeLog.i(TAG, "onStop");
        // Detaching the preview pairs with resumeHolder, which re-adds it.
        localVideoLayout.removeAllViews();
        mFocusController.resetFocus();
    }

    /**
     * A Runnable carrying a mutable volume, so one instance can be submitted again with a new
     * value.
     */
    public abstract class VolumeTask implements Runnable{
        public int volume;
    }

    public class MicVolumeTask extends VolumeTask{
        @Override
        public void run() {

            // Runs on the executor's thread and passes the most recently stored volume to the
            // voice line.
            voiceLineView.setVolume(volume);
        }
    }

    /**
     * 获取音量大小后执行动画
     * @param volume 音量
     */
    public void requestMicVolume(Integer volume) {
        // Volume is animated only while the camera is closed. Because the task is shared, queued
        // runs all read the latest value, and a null volume fails when it is unboxed.
        if (!RtLiveRoom.getInstance().isCameraOpened()) {
            if (mVolumeTask == null) {
                mVolumeTask = new MicVolumeTask();
            }
            mVolumeTask.volume = volume;
            if (mExecutorService != null && !mExecutorService.isShutdown()) {
                mExecutorService.submit(mVolumeTask);
            }
        }
    }

    public void showPlaceholder() {
        // Creating the executor here lets requestMicVolume submit work until resetLocalVideo shuts
        // it down.
        if (mExecutorService == null || mExecutorService.isShutdown())
            mExecutorService = Executors.newSingleThreadExecutor();

        post(new Runnable() {
            @Override
            public void run() {
                // The mic animation replaces the preview while the camera is closed.
                mic_view_ly.setVisibility(View.VISIBLE);
                mLocalVideoView.setVisibility(View.GONE);
            }
        });
    }

    // 切换摄像头按钮是否因隐藏控制按钮而被隐藏
    public boolean switchHidden;
    // 第一页底部工具栏
    public View mLyBtnsFirstPage;
    // 第二页底部工具栏
    public View mLyBtnsSecondPage;

    // 闪光灯视图
    public View mIvFlash;
    // 闪光灯状态
    public TextView mTvFlash;

    // 焦点视图
    public View focusView;
    /**
     * Created on first use by either share button and reused afterwards.
     */
    public SharePanel mShareLayout;


    /**
     * Null until the screen-share button is first clicked; the other uses check for null.
     */
    public CalroRixFloatView asController;

    /**
     * Receives camera events from the preview and forwards them to the flash, focus and
     * receiver-layout logic of the enclosing holder.
     */
    public class CameraInfoListener implements ILocalVideoView.OnCameraInfoListener {

        @Override
        public void onCameraInfo(Camera camera, Camera.CameraInfo cameraInfo, int i) {

        }

        @Override
        public void onCameraOpen(final boolean opened) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The open state is stored on the posted runnable, and flash availability is
                    // read from the preview, with flash shown as off after each open or close.
                    mCameraOpen = opened;
                    // 设置闪光灯是否可用
                    setFlashEnable(mLocalVideoView.isSupportFlashOnOrOff());
                    setFlashOn(false);
                    // A pending receiver-layout request is served once the camera opens, delayed
                    // by the activity's countdownMillis plus 1000 ms; for example, 3000 gives a
                    // 4000 ms delay.
                    if (mCameraOpen){
                        ((PortraitLiveActivity)getContext()).showPureVideoHardEncodeTip();
                        if (mFlashPending){
                            mFlashPending = false;
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((PortraitLiveActivity)getContext()).showAsReceiverLayout();
                                }
                            }, ((PortraitLiveActivity)getContext()).countdownMillis+1000L);
                        }
                    }

                }
            });

        }

        @Override
        public void onManualFocus(boolean started) {
            // Forwards focus start and end to the focus manager, which may still be null if this
            // runs before onBindViews.
            if (mFocusController != null) {
                mFocusController.onManualFocus(started);
            }
        }

        @Override
        public void onPreviewSize(int width, int height) {

        }
    }
    /**
     * Written only inside onCameraOpen's posted runnable and read by requestFlashOn.
     */
    public boolean mCameraOpen;
    /**
     * Set by requestFlashOn; cleared when the layout is shown or when onAsEnd runs.
     */
    public boolean mFlashPending;

}
