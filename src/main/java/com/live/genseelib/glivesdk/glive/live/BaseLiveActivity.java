/*
 * Base screen for a live room: it reads launch parameters, prepares message stores, checks network
 * and storage, and then joins or rejoins through the RtLiveRoom singleton. Network-change
 * callbacks go through onNetworkChanged into updateLoadingView, which switches a LoadingViewHolder
 * between progress, disconnected and hidden states. Join and leave results come back through
 * showJoinError and onLeaveState, which either continue the flow or show a tip dialog. Leaving
 * ends in onNetworkExit, where exitRequested and the host's broadcast text choose between a
 * summary screen, finishing, or handing off to a starter. Subclasses supply the layout, the
 * post-join step and the exit handling.
 */
package com.live.genseelib.glivesdk.glive.live;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.gensee.common.RTSharedPref;
import com.gensee.entity.LoginResEntity;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.voiceengine.WebRtcAudioManager;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.BackgroundCountService;
import com.live.genseelib.glivesdk.glive.ConnectionReceiver;
import com.live.genseelib.glivesdk.glive.ImageBaseActivity;
import com.live.genseelib.glivesdk.glive.PhoneStateReceiver;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

import app.webcast.WebcastPrefs;
import app.webcast.ShareManager;
import app.rx.DisposableManager;
import danmaku.view.DanmakuManager;
import app.join.JoinController;
import app.qa2.QaPrefsCache;
import launch.LaunchState;
import app.live.room.SdkStarter;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.LoadingViewHolder;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;
import app.animation.ResManager;
import app.tip.RewardHolder;

/**
 * 直播界面基类 主要负责网络丢失 SDK 初始化等逻辑
 */
public abstract class BaseLiveActivity extends ImageBaseActivity implements BackgroundCountService.MaxStayListener,
        WebRtcAudioManager.RecordPermissionListener {
    public static final String START_TYPE_KEY = "APP_START_TYPE";
    public static final String LAUNCH_CODE_KEY = "APP_LANCHCODE";
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;
    /**
     * Listener registry used by addEventListener and removeEventListener; it is never assigned
     * here, so a subclass or caller must set it before those methods run.
     */
    public DanmakuManager eventListeners;
    public RelativeLayout exitLayout;
    public LoadingViewHolder liveViewController;
    public View statusBarView;
    public JoinParams joinParams;
    public PhoneStateReceiver phoneStateReceiver;
    public RtLiveRoom liveManager;
    public JoinController joinController;
    public String confirmButtonText;
    /**
     * Remaining milliseconds of the hard-encode tip countdown, updated on each tick and read back
     * by getRemainingCountdown.
     */
    public long countdownMillis;
    public int connectionState = STATE_ACTIVE;
    public String startType = "";
    public String launchCode = "";
    public LoginResEntity loginResEntity = null;
    /**
     * Read from the LIVE_ENTER_FLAG extra in checkEnterFlag; while false, onDestroy stops the log
     * service and ShareManager.liveLeft is set on exit.
     */
    public boolean liveEnterFlag = false;
    /**
     * Set by checkEnterFlag so that onNetworkExit skips the summary screen for a leave the user
     * started.
     */
    public boolean exitRequested = false;

    /**
     * Status 5 means no network (see onNetworkChanged). When joined, force shows progress and
     * otherwise hides the overlay; when not joined, it shows the disconnected state. For other
     * statuses with no reconnect and no force, the overlay is hidden only if status equals the
     * stored networkType. Because onNetworkChanged calls this before storing the new type, a fresh
     * change from 5 to 4 returns without hiding anything. A reconnect in progress, or force, shows
     * progress instead.
     */
    private void updateLoadingView(int status, boolean force) {
        GenseeLog.d(tag, "showLinLoadPbView netStatus = " + status + " this.netStatus = " + networkType + " bTrue = "
                + force + " bReconnect = " + RtLiveRoom.getInstance().isReconnecting() + " isJoin = "
                + RtLiveRoom.getInstance().isJoined());
        if (status == 5) {
            if (RtLiveRoom.getInstance().isJoined()) {
                if (force) {
                    liveViewController.showProgress();
                } else {
                    liveViewController.setVisible(false);
                }
            } else {
                liveViewController.showDisconnected();
            }
        } else if (!RtLiveRoom.getInstance().isReconnecting() && !force) {
            if (networkType != status) {
                return;
            }
            liveViewController.setVisible(false);
        } else {
            liveViewController.showProgress();
        }
    }

    /**
     * Runs at most once: the first-guide flag is cleared at the end. It is also skipped when the
     * pure-video hard-encode preference is false; that preference defaults to true.
     */
    public void showPureVideoHardEncodeTip() {
        if (!WebcastPrefs.getInstance().isFirstHardCodeGuide()) {
            return;
        }
        if (!WebcastPrefs.getInstance().getBooleanOrDefault("is.hard.encode.for.pure.video", true)) {
            return;
        }
        confirmButtonText = getString(R.string.gl_i_known);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The button starts as "<text> (5)" and is styled gray with false, so the user
                // sees the countdown before the normal style is applied.
                showDialog("", getString(R.string.gl_pure_video_hard_encode_first), confirmButtonText + " (5)",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                getDialogBuilder().setPositiveButtonStyle(false, getResources().getColor(R.color.gl_dialog_btn_text_gray));
            }
        });
        countdownMillis = TimeUnit.SECONDS.toMillis(5);
        // Counts down 5 s in 1 s ticks; TimeUnit truncates, so a tick with 3999 ms left shows
        // "(3)".
        new CountDownTimer(countdownMillis, TimeUnit.SECONDS.toMillis(1)) {

            @Override
            public void onTick(final long l) {
                BaseLiveActivity.this.countdownMillis = l;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getDialogBuilder() != null) {
                            getDialogBuilder().setPositiveButtonText(confirmButtonText + " (" + TimeUnit.MILLISECONDS.toSeconds(l) + ")");
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the countdown, the label drops the seconds suffix and the button
                        // switches to the true style with the second color.
                        getDialogBuilder().setPositiveButtonText(confirmButtonText);
                        getDialogBuilder().setPositiveButtonStyle(true, getResources().getColor(R.color.gl_dialog_btn_text2));
                    }
                });
            }
        }.start();

        WebcastPrefs.getInstance().clearFirstHardCodeGuide();
    }

    /**
     * Static bridge so the anonymous dialog listener in reconnectOrJoin can call the private
     * joinMeeting.
     */
    public static void joinFromActivity(BaseLiveActivity baseLiveActivity) {
        baseLiveActivity.joinMeeting();
    }

    /**
     * Returns the entity it was given, so the assignment can be used inline.
     */
    public static LoginResEntity setLoginEntity(BaseLiveActivity baseLiveActivity, LoginResEntity loginResEntity2) {
        baseLiveActivity.loginResEntity = loginResEntity2;
        return loginResEntity2;
    }

    public static String getConfirmButtonText(BaseLiveActivity baseLiveActivity) {
        return baseLiveActivity.confirmButtonText;
    }

    /**
     * 初始化信息
     */
    private void initData() {
        // The app version is stored in shared prefs before anything else reads launch data.
        String appVersionName = GenseeUtils.getAppVersionName(this);
        RTSharedPref.getIns().putString("app.version", appVersionName);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing bundle leaves launchCode and startType at their empty-string defaults
                // and joinParams null.
                launchCode = (String) bundle.getSerializable("APP_LAUNCH_CODE");
                startType = bundle.getString(START_TYPE_KEY);
                loginResEntity = (LoginResEntity) getIntent().getSerializableExtra("APP_LAUNCH_ENTITY");
                joinParams = (JoinParams) getIntent().getSerializableExtra("APP_INIT_PARAMS");
                GenseeLog.i(tag, "initData" + "  appStartType = " + startType + ",launchCode = " + launchCode
                        + ",loginResEntity=" + loginResEntity + ",mJoinParams=" + joinParams);
            }
        }
        liveManager = RtLiveRoom.getInstance();
    }

    /**
     * 重新加入
     */
    private void reconnectOrJoin() {
        // The detected type is also stored in networkType, so later onNetworkChanged calls compare
        // against it. Type 4 joins at once, type 5 only shows the no-network dialog, and any other
        // type asks the user first and joins when the dialog is confirmed.
        int connectionType = ConnectionReceiver.getNetworkType(this);
        networkType = connectionType;
        if (connectionType == 4) {
            joinMeeting();
        } else if (connectionType == 5) {
            showNoNetworkDialog(getString(R.string.gl_net_no_network), getString(R.string.gl_i_known));
        } else {
            showNetworkErrorDialog(getNetworkName(connectionType), new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int i) {
                    joinFromActivity(BaseLiveActivity.this);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, i);
                }
            });
        }
    }

    /* 加入服务器 */
    private void joinMeeting() {
        RtLiveRoom.getInstance().joinSdk(this, joinParams);
    }

    /**
     * 初始化界面组件
     */
    public void initViews(Bundle savedInstanceState) {
        // Must run after setContentView, because both lookups search the inflated layout.
        exitLayout = (RelativeLayout) findViewById(R.id.exit_rel);
        liveViewController = createLiveView();
    }

    /*
     * 点播进行中时的提示框
     */
    public void showLodStopDialog(final LiveodItem liveodItem, final String stopStr) {

        // The cancel-labelled button exits with stopStr without stopping the on-demand item; the
        // end button stops that item by id and stays in the room.
        showDialogWithOptions(null, getString(R.string.gl_lod_is_on), getString(R.string.gl_cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitWithReason(stopStr);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, getString(R.string.gl_end), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                RtLiveRoom.getInstance().getRtSdk().lodStop(liveodItem.getId(), null);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null);
    }

    /**
     * 创建界面组件
     */
    public LoadingViewHolder createLiveView() {
        return new LoadingViewHolder(findViewById(R.id.relRoot), null);
    }

    /**
     * 加入成功后的回调
     */
    public abstract void onLeaveLive();

    /**
     * 设置状态栏占位视图
     */
    public void setupStatusBar() {
        // On KITKAT and above the status bar is made translucent, and a view the height of the
        // system status bar dimension is added to the decor view as a black backdrop. The first
        // child of the content frame is set to fit system windows, so its content is padded below
        // that strip. This needs setContentView to have run first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(identifier);
            statusBarView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(params);
            int res = R.color.gl_black;
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, res));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusBarView);
            // 设置根布局的参数
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);

        }
        // On M and above all system UI visibility flags are reset to 0.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    0);
        }
    }

    public void onLiveReadyHook() {

    }

    public RewardHolder getBottomBar() {
        return null;
    }

    public int getLayoutMode() {
        return 0;
    }

    /**
     * Order matters: ResManager is initialised before the layout is inflated, setupStatusBar needs
     * the content view, and initData must run before initViews and any join so that joinParams and
     * startType are set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResManager.getInstance().init(this);
        setContentView(getLayoutId());
        setupStatusBar();
        initData();
        initViews(savedInstanceState);
        // With under 300 MB free, only a dialog is shown: message queues, network check, join and
        // the record-permission listener are all skipped.
        if (GenseeUtils.getAvailableStorageMb() < 300L) {
            // 弹出提示框
            showNoNetworkDialog(getString(R.string.gl_gs_storage_space_full), getString(R.string.gl_i_known));
        } else {
            initMessageQueues();
            // 如果是重建，重新加入
            if (savedInstanceState != null
                    && getIntent().getSerializableExtra("APP_LAUNCH_ENTITY") != null) {
                GenseeLog.d("BaseLiveActivity client api reLogin");
                reconnectOrJoin();
            } else {
                // 这里需要手动判断网络
                checkNetwork();
            }
            WebRtcAudioManager.setRecordPermissionListener(this);
        }
    }

    /* 返回界面布局ID */
    public abstract int getLayoutId();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!liveEnterFlag) {
            // stopLogService runs only when the screen was not opened with LIVE_ENTER_FLAG true.
            stopLogService();
        }
        DisposableManager.getInstance().clear();
        // Clears the static listener so the audio manager no longer holds this destroyed activity.
        WebRtcAudioManager.setRecordPermissionListener(null);
    }

    @Override
    public void onNoRecordPermission() {
        // If record permission was denied before, only an explanatory message is shown; otherwise
        // the microphone permission is requested again.
        if (CameraPermissionChecker.isRecordPermissionDenied()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(getString(R.string.gl_package_no_record_perssmion),
                            getString(R.string.gl_i_known));
                }
            });

        } else {
            RuntimePermissions.requestMicrophone(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each returned permission is handled by its own callback: CAMERA uses the primary one,
        // RECORD_AUDIO the secondary one, and anything else the default.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                RuntimePermissions.requestPermissionsWithCallback(this, requestCode, getPrimaryCallback(),
                        permissions[i]);
            } else if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                RuntimePermissions.requestPermissionsWithCallback(this, requestCode, getSecondaryCallback(),
                        permissions[i]);
            } else {
                RuntimePermissions.requestPermissionsWithCallback(this, requestCode, getCallback(),
                        permissions[i]);
            }
        }
    }

    @Override
    public void onResume() {
        // The camera flag is false while in the foreground and set true again in onStop.
        RtLiveRoom.getInstance().setCameraFlag(false);
        RtLiveRoom.getInstance().resumeSpeaker();
        RtLiveRoom.getInstance().setRefreshVideo(true);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存start参数,以便在onCreate重建时候,进行Rejoin
        outState.putString(START_TYPE_KEY, startType);
        outState.putString(LAUNCH_CODE_KEY, launchCode);
        outState.putSerializable("APP_LAUNCH_ENTITY", loginResEntity);
    }

    @Override
    public void onStop() {
        RtLiveRoom.getInstance().setCameraFlag(true);
        RtLiveRoom.getInstance().onBackgroundChange();
        super.onStop();
    }

    @Override
    public void onNetworkAvailable() {
        // Also refreshes liveManager to the singleton and shows progress through onSdkReady. The
        // join itself happens only when the live status is 1 and startType matches one of the
        // three known values; any other value, including empty, only shows progress.
        onSdkReady(liveManager = RtLiveRoom.getInstance());
        if (liveManager.getLiveStatus() == 1) {
            if ("APP_WEB_START".equals(startType)) {
                liveManager.rejoinWithLaunchCode(launchCode);
            } else if ("APP_DESKTOP_START".equals(startType)) {
                // For a desktop start the stored login entity wins; without it the launch code is
                // used to rejoin.
                if (loginResEntity != null) {
                    liveManager.joinWithWebApi(loginResEntity);
                } else {
                    liveManager.rejoinWithParam(launchCode);
                }
            } else if ("APP_GSLIVE_SDK_START".equals(startType)) {
                liveManager.joinSdk(this, joinParams);
            }
        }
    }

    @Override
    public void checkNetwork() {
        // The base network check runs only while the live status is 1.
        if (liveManager.getLiveStatus() == 1) {
            super.checkNetwork();
        }
    }

    /**
     * Does nothing unless joinController is set. Otherwise it stores the entity on the field and
     * on the intent, which the rejoin check in onCreate looks for, and then starts the join on the
     * UI thread.
     */
    public void onLoginSuccess(final String account, final LoginResEntity info) {
        if (joinController != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoginEntity(BaseLiveActivity.this, info);
                    getIntent().putExtra("APP_LAUNCH_ENTITY", info);
                    // 登录成功开始加入
                    onNetworkAvailable();
                }
            });
        }
    }

    public abstract void exitWithReason(String str);

    /**
     * 显示加载进度
     */
    public void onSdkReady(RtLiveRoom liveManager) {
        liveViewController.showProgress();
    }

    /**
     * True only for type 5, the no-network status.
     */
    public boolean networkDisconnected() {
        return networkType == 5;
    }

    /**
     * 刷新网络状态变化
     */
    public void refreshNetStatus(int status) {
        updateLoadingView(status, false);
    }

    public void refreshLoading(boolean force) {
        updateLoadingView(networkType, force);
    }

    @Override
    public void registerNetReceiver() {
        GenseeLog.d(tag, "registerAppReceiver");
        super.registerNetReceiver();
        // The null check keeps the phone-state receiver from being registered twice.
        // unregisterNetReceiver nulls it so it can be registered again later.
        if (phoneStateReceiver == null) {
            phoneStateReceiver = new PhoneStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStateReceiver, intentFilter);
            // Passes the room singleton to the receiver through b.
            phoneStateReceiver.b(RtLiveRoom.getInstance());
        }
    }

    @Override
    public void onNetworkExit() {
        // A host who did not ask to leave and has non-empty broadcast text is sent to
        // LiveAchievedActivity with that text, and the room state is reset. Otherwise an SDK start
        // just finishes, and any other start hands control to the shared SdkStarter, if one is
        // set. Every path ends with finish.
        String liveStartedTime = RtLiveRoom.getInstance().getBroadcastText();
        getIntent().getExtras();
        boolean isSDKStart = LaunchState.sdkStart;
        boolean isHost = RtLiveRoom.getInstance().isHostUser();

        if (!exitRequested && isHost && !TextUtils.isEmpty(liveStartedTime)) {
            Intent intent = new Intent(this, LiveAchievedActivity.class);
            intent.putExtra("live_started_time", liveStartedTime);
            startActivity(intent);

            finish();
            RtLiveRoom.getInstance().resetLiveState();
        } else if (isSDKStart) {
            finish();
        } else {
            SdkStarter sdkStarter = ShareManager.getStarter();
            if (sdkStarter != null) {
                sdkStarter.start(this);
            }
        }
        finish();
    }

    /**
     * 网络状态变化回调
     * 
     * @param status
     *            5:无网络
     */
    @Override
    public void onNetworkChanged(int status) {
        // Repeated reports of the current type are ignored. Each change refreshes the overlay
        // before networkType is updated, so updateLoadingView still compares against the old type.
        if (status != networkType) {
            switch (status) {
            case 5:
                refreshNetStatus(status);
                networkType = status;
                break;
            case 4:
                refreshNetStatus(status);
                // Leaving a non-4 type for 4 dismisses the open network dialog.
                if (status != 5 && networkType != 4) {
                    dismissDialog();
                }
                break;
            default:
                refreshNetStatus(status);
                // For any other type a network-error dialog is shown; confirming it only records
                // the click and does not rejoin.
                showNetworkErrorDialog(getNetworkName(status), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                break;
            }
            networkType = status;
        }
    }

    @Override
    public void unregisterNetReceiver() {
        GenseeLog.d(tag, "unRegisterReceiver");
        super.unregisterNetReceiver();
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
    }

    public void addEventListener(DanmakuManager.VisibilityListener l) {
        eventListeners.addListener(l);
    }

    public void dismissLoading() {
        // Calls showOnTop on the holder rather than hiding it.
        liveViewController.showOnTop();
    }

    /**
     * Uses the application context so the chat and Q&A stores are not tied to this activity.
     */
    public void initMessageQueues() {
        MsgQueue.getIns().initMsgDb(getApplicationContext());
        QaMsgQueue.getIns().initMsgDb(getApplicationContext());
        QaPrefsCache.init(getApplicationContext());
    }

    @Override
    public void onMaxStayTimeReached() {
        // The leave always runs on the UI thread, whichever thread delivered the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveLive();
            }
        });
    }

    /**
     * Checks host, then presenter, then panelist, so a user who is both host and presenter gets 3;
     * a user with none of these roles gets 0.
     */
    public byte getUserRole(UserInfo info) {
        if (info.IsHost()) {
            return 3;
        } else if (info.IsPresentor()) {
            return 2;
        } else if (info.IsPanelist()) {
            return 1;
        }
        return 0;
    }

    public int getRemainingCountdown() {
        // Milliseconds narrowed to int; the largest value here is 5000.
        return (int) countdownMillis;
    }

    /**
     * An extra that is present but not a Boolean would fail the cast. exitRequested is set before
     * leaving so that onNetworkExit skips the summary screen.
     */
    public void checkEnterFlag() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("LIVE_ENTER_FLAG") != null) {
            liveEnterFlag = (Boolean) bundle.getSerializable("LIVE_ENTER_FLAG");
        }
        if(!liveEnterFlag){
            ShareManager.liveLeft = true;
        }
        exitRequested = true;
        leaveLive();
    }

    public void removeEventListener(DanmakuManager.VisibilityListener l) {
        eventListeners.removeListener(l);
    }

    public void leaveLive() {
        if (liveManager != null) {
            UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
            // A host whose rostrum is open first publishes the S_STOPPED state and then leaves
            // with true; everyone else leaves with false. Nothing happens if liveManager was never
            // set.
            boolean isHostWithRostrumOpening = userInfo != null && userInfo.IsHost() && RtLiveRoom.getInstance().isRostrumOpen();
            if (isHostWithRostrumOpening) {
                RtLiveRoom.getInstance().publishRoom(State.S_STOPPED.getValue());
                liveManager.leave(true);
            } else {
                liveManager.leave(false);
            }
        }
    }

    public void onLeaveState(int reason) {
        // Network and phone receivers are removed for every reason, including the unknown reasons
        // that return early.
        unregisterNetReceiver();
        // Reason 0 hides the exit layout and runs the normal exit. Reasons 1 to 4 each show their
        // tip, and only reason 3 uses the exit label on the button.
        if (reason == 0) {
            exitLayout.setVisibility(View.GONE);
            onNetworkExit();
        } else {
            String buttonText = getString(R.string.gl_i_known);
            int tipStringId;
            if (reason == 1) {
                tipStringId = R.string.gl_leave_err_eject_tip;
            } else if (reason == 2) {
                tipStringId = R.string.gl_leave_webcast_err_timeup;
            } else if (reason == 3) {
                tipStringId = R.string.gl_leave_err_close_tip;
                buttonText = getString(R.string.gl_exit);
            } else {
                if (reason != 4) {
                    return;
                }
                tipStringId = R.string.gl_leave_err_ip_deny;
            }
            showNoNetworkDialog(getString(tipStringId), buttonText);
        }
    }

    /**
     * 隐藏状态栏
     */
    public void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The getParent check skips recolouring when setupStatusBar never attached the strip,
        // which happens below KITKAT.
        if (statusBarView != null && statusBarView.getParent() != null) {
            int res = R.color.gl_transparent;
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, res));
        }
    }

    public void showStatusBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (statusBarView != null && statusBarView.getParent() != null) {
            int color = R.color.gl_black;
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    public void updateLiveViewLayout(ViewGroup.LayoutParams layoutParams) {
        liveViewController.setProgressLayout(layoutParams);
    }

    public void showJoinError(int code) {
        int errorStringId = 0;
        switch (code) {
        case -1:
            errorStringId = R.string.gl_join_webcast_err_param;
            break;
        case 0:
            // Code 0 continues after a successful join: it registers receivers, runs the
            // subclass's onLeaveLive step and, for a host role, binds the count service. It calls
            // super because this class overrides bindCountService with an empty body.
            registerNetReceiver();
            onLeaveLive();
            if (RtLiveRoom.getInstance().isHostRole()) {
                super.bindCountService();
            }
            break;
        case 2:
            errorStringId = R.string.gl_join_webcast_err_locked;
            break;
        case 3:
            errorStringId = R.string.gl_join_webcast_err_host;
            break;
        case 4:
            errorStringId = R.string.gl_join_webcast_err_license;
            break;
        case 5:
            errorStringId = R.string.gl_join_webcast_err_codec;
            break;
        case 7:
            errorStringId = R.string.gl_join_webcast_err_ip;
            break;
        case 8: // 未开始广播
            errorStringId = R.string.gl_join_webcast_err_too_early;
            break;
        case 1011:
            errorStringId = R.string.gl_join_panelist;
            break;
        default:
            break;
        }
        // Codes with no mapping, such as 1 or 6, leave the id at 0, so no dialog is shown.
        if (errorStringId != 0) {
            showNoNetworkDialog(getString(errorStringId), getString(R.string.gl_i_known));
        }
    }

    /**
     * Empty here, so calls routed through this class bind nothing; showJoinError reaches the base
     * version through super.
     */
    @Override
    public void bindCountService() {
    }
}
