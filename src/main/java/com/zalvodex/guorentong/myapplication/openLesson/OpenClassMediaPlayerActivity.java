/*
 * Plays course videos through a DWMediaPlayer on a SurfaceView beside course details with
 * audition, enroll, pay and share actions. openClassTag from the intent picks layout and data: 12
 * and 13 load details from the server, other values use a passed elective course. A catalog pick
 * goes through onCatalogSelected, prepareCourseVideo and playVideo to prepareAsync; onPrepared
 * starts playback and timer tasks whose messages let the handler update progress, mark the end,
 * enforce the audition limit and stop when offline. Outside tag 13, a one-second tick checks the
 * account every 60 playing seconds and reports progress when it is valid.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import utils.ApiUrls;
import utils.AppInfoUtils;
import utils.BitmapUtils;
import utils.ClickGuard;
import utils.CommonUtils;
import utils.DateFormatUtil;
import utils.JsonUtil;
import utils.OrientationUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.ReenrollLessonBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomWifiDialog;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentLessonDetail;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentLessonMenu;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

import share.ShareContentBuilder;
import share.ShareManager;
import share.SharePlatform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import json.JsonParser;

import http.ResponseHandler;

import imageloader.ImageLoadListener;

import player.NetworkMonitor;
import player.TimeUtils;

/**
 * The activity is its own player, surface and click listener and the catalog callback of
 * FragmentLessonMenu, so lesson picks, media events and taps all land on one instance. The static
 * playPosition below holds the last position in milliseconds taken from getCurrentPosition; being
 * static, every instance of this screen reads and writes the same value, and onPrepared seeks to
 * it whenever isFromStart is false.
 */
public class OpenClassMediaPlayerActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, View.OnClickListener,
        FragmentLessonMenu.CatalogCallback, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
    // 播放位置
    public static int playPosition;
    // 打印调试tag
    public static final String TAG = OpenClassMediaPlayerActivity.class.getSimpleName();
    /**
     * Started in initPlayer and stopped both in onDestroy and in onNewIntent before initPlayer
     * creates a replacement.
     */
    private NetworkMonitor networkMonitor;
    /**
     * Static, so shared by every instance. startRefreshTimer, startPositionTimer and
     * startUpdateTimer schedule on it and create a new one when it is null; onDestroy cancels it
     * and sets it to null, because a cancelled java.util.Timer throws on any further schedule
     * call.
     */
    public static Timer playTimer = new Timer();
    /**
     * Created in initPlayer, given its listeners and output surface in surfaceCreated, prepared in
     * playVideo, and reset, released and set to null in onDestroy.
     */
    private DWMediaPlayer player;
    private ImageView ivPlayDefault;// 播放界面默认图片

    private ImageView ivBigPlay;// 大播放
    private Button btnNetFresh;//重新刷新
    /**
     * Refreshed from player.isPlaying() on every progress message; the tick counts a second only
     * while this and isPlayerPrepared are both true.
     */
    private boolean isPlaybackStarted = false;// 是否正在播放
    /**
     * Set to true on each path that stops and resets the player: stopPlayback, surfaceDestroyed
     * and the offline-buffer stop in the handler.
     */
    private boolean isStopped = false;// 是否停止
    private boolean isPaused;
    /**
     * A Boolean object rather than a primitive; onPause writes it only for a prepared player, and
     * onResume and preparePlayback reload the video when it is true.
     */
    private Boolean wasPlayingBeforePause = false;// 暂停前是否正在播放
    /**
     * Set by onPause when the player was not yet prepared; while it is true onPrepared does not
     * auto-start, and onResume or preparePlayback clear it.
     */
    private boolean wasPausedWhilePlaying = false;// 播放器未准备完毕时是否被暂停

    /**
     * Set by showLoginExpiredDialog and never cleared in this class; afterwards onPrepared leaves
     * the player unprepared, prepareCourseVideo does not play, the end-of-video account check is
     * skipped and the mobile prompt with the setting off is suppressed.
     */
    private boolean isLoginInvalid;
    private boolean isBufferInsufficient;

    private RelativeLayout rlPlayDefault;// 播放界面默认背景
    private WindowManager windowManager; // 屏幕管理
    private AudioManager audioManager;// 音频控制
    /**
     * Held apart from dialog: showWifiDialog dismisses only an earlier mobile-network dialog, so
     * it can sit on top of a message or login dialog.
     */
    private CustomWifiDialog wifiDialog;
    private CustomBVideoDialog.DialogBuilder dialogBuilder;
    /**
     * One shared slot for message, login, reenroll, audit and exit dialogs; each show method
     * dismisses what is here before storing its new dialog, so they replace one another.
     */
    private CustomBVideoDialog dialog;
    private ConnectivityManager connectivityManager;
    /**
     * A new receiver is created and registered in every onStart and unregistered in onStop.
     */
    private NetworkChangeReceiver netChangeReceiver;
    /**
     * Set when the course logo finishes loading in fillCourseInfo; showShareDialog passes whatever
     * is stored here at the moment the share content is first built.
     */
    private Bitmap logoBitmap;// 分享时使用的图片


    /**
     * Becomes true only in onPrepared with a valid login, and is cleared by playVideo,
     * stopPlayback, surfaceDestroyed, onNewIntent, the offline-buffer stop and the audition end;
     * the progress task, the play button and the tick all check it first.
     */
    private boolean isPlayerPrepared = false; // 视频源是否准备完毕

    /**
     * Set in onPause and cleared the next time surfaceCreated runs.
     */
    private boolean isSurfacePaused = false; // app是否暂停
    /**
     * NetworkChangeReceiver sets this to false at the end of every broadcast, so only the first
     * broadcast this instance receives skips the mobile-network prompt.
     */
    private boolean isAutoPlayEnabled = true; // 是否尚未收到网络变化广播
    /**
     * When false, onPrepared seeks to playPosition; when true, the handler applies the audition
     * limit for openClassTag 13.
     */
    private boolean isFromStart;// 是否是从头播放
    /**
     * Read from the intent; 12 and 13 select server-loaded details and their own branches
     * throughout, while any other value, including the default -1, uses the RequiredElectiveCourse
     * extra.
     */
    private int openClassTag = -1;
    private MyOpenLessonListBean.DataBean openLessonData;
    private RequiredElectiveCourse requiredElectiveCourse;
    private TrainLessonDetailBean trainLessonDetail;
    private TrainLessonDetailBean.DataBean.CourseBean courseBean;
    /**
     * Set by prepareCourseVideo or fetchVideoInfo; playVideo reads its CC ids, key and type, the
     * network receiver needs it before prompting, and reportPlayProgress sends its video id.
     */
    private CourseCatalogObject currentCourse = null; // 当前播放视频
    /**
     * startPositionTimer and startUpdateTimer cancel the task held here before scheduling a new
     * one, so one progress task is live per instance.
     */
    private TimerTask updateTask;// 更新进度条

    public RelativeLayout playArea;
    public ProgressBar bufferProgressBar;// 视频缓冲进度
    private RelativeLayout vgEmptyContainer;
    private TextView tvEmptyHint;
    private ProgressBar pbEmptyLoader;

    private RelativeLayout rlTopLayout; // 课程
    private RelativeLayout rlTopIntroduce;
    private ImageView ivIntroduce;
    /**
     * Toggled by surfaceTouchListener through setControlsVisibility; it tells the next touch
     * whether to hide or show the player bars.
     */
    private boolean controlsVisible = false;

    // 标题
    private RelativeLayout rlTop;
    private ImageView ivBack;
    private TextView tvShare;
    private TextView tvTitle;
    private TextView tvSecondLine;
    // 四行
    private LinearLayout llFourLine;
    private TextView tvTeachers;
    private TextView tvStudyTime;
    private TextView tvStudentNum;

    private FrameLayout flBottomLayout;

    // 竖屏模式布局
    public RelativeLayout mediaPlayerLayout;
    public RelativeLayout rlTopMediaPlayer;
    private RelativeLayout rlPlayerTop;
    private RelativeLayout rlPlayerBottom;

    private ImageView btnPlay;
    public SeekBar skbProgress;
    private TextView tvPlayDuration;
    private TextView tvVideoDuration;
    private TextView tvVideoId;
    private ImageView ivStretch;

    // 横屏模式布局
    private View backPlayList;
    private RelativeLayout rlBackPlay;

    /**
     * Starts true and is set false by the first onPrepared; nothing sets it back, and until then
     * onPause and onResume leave the playback flags alone.
     */
    private boolean isIdle = true;// 播放器是否空闲
    // 屏幕控制相关
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Handler handler;
    /**
     * Set when offline playback runs out of buffered data; the handler then ignores progress
     * messages until the next onPrepared clears it.
     */
    private boolean isBufferLow = false;// 缓冲不足
    /**
     * Copied from the current course in playVideo; the value 1 makes ivAudio visible over the
     * video surface, any other value hides it.
     */
    private int videoType;// 区分音频和视频
    // 网络状态 0无网络 1移动网络 2wifi
    private int networkType = 0;
    private ImageView ivAudio;
    private LinearLayout llAuditionEnroll;
    private TextView tvAudition;
    private TextView tvEnroll;

    private TextView tvPrice;
    // 报名信息布局相关
    private RelativeLayout rlEnrollInfo;
    private LinearLayout llEnrollInfo;
    private TextView tvEnrollTime;
    private LinearLayout llBottom;
    // 一级页面跳转标记
    private int openClassJumpTag;

    /**
     * String state from the enroll response; "0" and "1" decide the enroll button text and enabled
     * state in enrollCourse and showAuditResultDialog.
     */
    private String auditState;
    /**
     * Read from the intent for tags 12 and 13 and sent as the course id in enroll, pay, detail,
     * lesson-state, enroll-state and share requests.
     */
    private String openClassId;
    private EnrollLessonBean enrollLessonBean;
    private MyApplication app;
    /**
     * The same object as this, kept as a field so inner listeners and helpers that need an
     * Activity or Context can reach it.
     */
    private OpenClassMediaPlayerActivity activity;

    /**
     * Set by the handler when playback is within three seconds of the end; it is sent as isFinish
     * in progress reports and makes playVideo stop the player before resetting it.
     */
    private boolean finished = false;// 是否播放完成
    private int statusBarHeight;
    /**
     * Last percentage from onBufferingUpdate, 0 to 100; the handler scales it by the duration to
     * find how far ahead data is buffered.
     */
    private int bufferPercent = 0;// 已缓冲百分比

    /**
     * Seconds; the handler compares freeTime * 1000 with the position in milliseconds.
     * playFromMenu overwrites it with each lesson it inspects, and prepareCourseVideo with the
     * chosen course's value.
     */
    private int freeTime;// 试听时长
    /**
     * Makes the audition-end branch fire once per video; onPrepared clears it for the next source.
     */
    private boolean isAuditionEnded = false;
    private LinearLayout llClassDetail;
    protected LinearLayout llBottomButton;
    // 课程基本信息
    private int freeConfig = -1;// 是否为付费课程 0是不付费 1是付费
    private int studyTimeConfig = -1;// 学习时间配置 0长期学习，1学习天数，2自定义日期
    private int enrollTimeConfig = -1;// 报名时间配置 0不配置 1配置
    /**
     * updateEnrollButtons also handles 10 (buy now), and enrollCourse sets this to 1 after an
     * approved enrollment so the next tap opens the study screen.
     */
    private int enrollState;// 报名状态 0可报名 1开始学习 2报名已满 3报名结束 4审核中 5审核不通过 6不需要报名
    private int courseState = 0;// 课程状态，1为暂停
    /**
     * For tags 12 and 13 the big-play and audition buttons play only when this is 1; for tag 13
     * onCatalogSelected rejects 0 and 2.
     */
    private int parentPublishState;
    /**
     * Built and filled on the first share tap and reused afterwards, so later taps show the same
     * content.
     */
    private ShareManager shareManager;
    private int validityState;// 父课程有效状态 0有效
    /**
     * Enrollment state from reenrollCourse's response: 0 leads straight to enroll or pay, any
     * other value to the reenroll dialog.
     */
    private int reenrollState;

    /**
     * 点击播放、暂停按钮监听
     */
    private View.OnClickListener onPlayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnPlay) {
                // Before the first successful prepare a tap loads the current course at
                // playPosition and shows the spinner; once prepared, it toggles between pause and
                // start.
                if (!isPlayerPrepared) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    playVideo(playPosition);
                } else {
                    if (player.isPlaying()) {
                        pausePlayer();
                    } else {
                        startPlayback();
                    }
                }
            }
        }
    };


    /**
     * 当拖动滑块值改变时触发
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Position in milliseconds computed from the latest progress change; the seek is issued
        // only when the finger lifts, so a drag does not seek at every step.
        private int targetPosition = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Maps bar progress to milliseconds: with a max of 100, progress 25 on a 120000 ms
            // video gives 30000.
            targetPosition = progress * player.getDuration() / skbProgress.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.seekTo(targetPosition);
        }
    };

    /**
     * 网络变化监听
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent netIntent) {
            // The user's video setting from getVideoStatus becomes isEnabledTag 1 or 0, which
            // picks the message and style of the mobile-network dialog.
            boolean currentState = User.getInstance().getVideoStatus(context);
            int isEnabledTag = 0;
            if (currentState) {
                isEnabledTag = 1;
            }
            if (NetStateManager.isConnected()) {
                if (NetStateManager.isWifi()) {
                    if (!isBufferLow) {
                        if (networkType != 2) {
                        }
                    }
                } else if (!isAutoPlayEnabled) {
                    // Prompts only on a mobile connection, after the first broadcast, and when a
                    // course has been chosen; without a course the method returns before
                    // networkType is updated.
                    final CourseCatalogObject currentCourse = OpenClassMediaPlayerActivity.this.currentCourse;
                    if (currentCourse == null) {
                        return;
                    }
                    // With the setting on, a prompt appears only if an earlier broadcast left
                    // mobileTipPending set, and the flag is cleared so the next broadcast stays
                    // silent; with it off, every mobile broadcast sets the flag and prompts unless
                    // the login has expired.
                    if (isEnabledTag == 1) {
                        if (MyApplication.mobileTipPending) {
                            MyApplication.mobileTipPending = false;
                            showWifiDialog(context, isEnabledTag, false, currentCourse, -1);
                        }
                    } else {
                        MyApplication.mobileTipPending = true;
                        if (!isLoginInvalid) {
                            showWifiDialog(context, isEnabledTag, false, currentCourse, -1);
                        }
                    }
                }
            }
            // 不放在if/else逻辑中，放在公共方法执行中
            if (NetStateManager.isConnected()) {
                // Records 2 for Wi-Fi, 1 for any other connection and 0 when disconnected,
                // whichever branch ran above.
                if (NetStateManager.isWifi()) {
                    networkType = 2;
                } else {
                    networkType = 1;
                }
            } else {
                networkType = 0;
            }
            // Cleared after every broadcast so each later broadcast can reach the prompt logic.
            isAutoPlayEnabled = false;
        }
    }


    protected final int tickInterval = 1000; // tick时间间隔为1000ms
    /**
     * At one tick per second, 60 ticks of actual playback trigger one account check, which on
     * success reports play progress, so reports go out about once per minute of playing time.
     */
    protected final int tickLimit = 60; // tick达到60次checkAccountStatus()
    protected int tickCounter = 0; // tick计数器
    /**
     * Counts playing seconds alongside tickCounter but is not reset at 60; resetState zeroes both.
     */
    protected int elapsedCounter = 0; // 经过的秒数
    private Handler delayHandler = new Handler();
    /**
     * Guards scheduleDelayedTick against starting a second chain; removeTick and resetState clear
     * it.
     */
    private boolean isDelayScheduled = false; // 延迟执行队列状态
    /**
     * Runs on the main thread through delayHandler and reposts itself via scheduleTick before
     * checking the limit, so one chain keeps running until removeTick. Counters advance only while
     * prepared and playing: after 60 such seconds tickCounter reaches 60, checkAccountStatus runs
     * and the counter restarts at 0, while paused seconds add nothing.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlayerPrepared && isPlaybackStarted) {
                tickCounter++;
                elapsedCounter++;
            }
            scheduleTick();
            if (tickCounter == tickLimit) {
                checkAccountStatus(OpenClassMediaPlayerActivity.this);
                tickCounter = 0;
            }
        }
    };

    private void showEmptyContainer() {
        if (vgEmptyContainer != null) {
            vgEmptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放试听课
     */
    private void startAudition() {
        // Passes true, so playFromMenu skips lessons without a positive audition time and the
        // handler enforces the limit on the lesson it starts.
        playFromMenu(true);
    }

    /**
     * 购买课程
     */
    private void payForCourse() {
        // Shows the loading view, then posts the course id with token and user-agent headers added
        // to httpClient. A successful response opens the payment activity with request code 24;
        // onActivityResult reloads details when it comes back with result 25.
        resetLoadingState();
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(activity));
        String urlPayForCourse = ApiUrls.getInstance().getPayCourseUrl(activity, openClassId);
        httpClient.post(urlPayForCourse, params, new ResponseHandler() {

            /**
             * 获取响应失败处理
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // The response can arrive after the screen has closed, so the callback touches
                // views only while the activity is still alive.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // A failure body is parsed as BaseBean to show the server's message; if the
                    // body is missing or unparsable, the exception leads to the load-failure view
                    // with its retry button.
                    String responseStr = new String(responseBody);
                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                    // The enroll button is disabled and, for tags 12 and 13, details are reloaded
                    // so the buttons follow the server's current state.
                    tvEnroll.setEnabled(false);
                    if (openClassTag == 12 || openClassTag == 13) {
                        loadCourseDetail();
                    }
                } catch (Exception e) {
                    showLoadFailure();
                    e.printStackTrace();
                }
            }

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    JsonParser gson = new JsonParser();
                    BaseBean2 enrollLessonBean = gson.fromJson(responseStr, BaseBean2.class);
                    if (enrollLessonBean.isSuccess()) {
                        // The payment activity is loaded by name; if the class cannot be found the
                        // exception lands in the catch below, which disables the enroll button.
                        Intent intent = new Intent(OpenClassMediaPlayerActivity.this, Class.forName(
                                "com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"
                        ));
                        intent.putExtra("dataID", openClassId);
                        startActivityForResult(intent, 24);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    tvEnroll.setEnabled(false);
                }
            }
        });

    }

    //重置topLayout的padding
    private void resetTopLayoutPadding() {
        // Removes the status-bar padding for full screen; applyStatusBarPadding puts it back in
        // portrait.
        rlTopLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * 一秒后再次执行tick
     */
    private void scheduleTick() {
        // openClassTag 13 never ticks, so that entry gets no periodic account checks or progress
        // reports through this chain.
        if (openClassTag == 13) {
            return;
        }
        // Posts the next tick one second later; tickRunnable calls this itself, forming the
        // repeating chain.
        delayHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * 从目录中找到第一个可播放的视频并播放
     */
    private void playFromMenu(boolean isFromStart) {
        // Scans FragmentLessonMenu.displayedLessons in order and acts on the first lesson that
        // passes every filter, then returns; a null or empty list goes straight to the toast.
        if (FragmentLessonMenu.displayedLessons != null
                && FragmentLessonMenu.displayedLessons.size() > 0) {
            for (int i = 0; i < FragmentLessonMenu.displayedLessons.size(); i++) {
                String CCvideoID = FragmentLessonMenu.displayedLessons.get(i).getCcVideoId();// CCID
                String CCSiteID = FragmentLessonMenu.displayedLessons.get(i).getCcSiteId();// CC网站ID
                String CCKEY = FragmentLessonMenu.displayedLessons.get(i).getCcKey();// CCKEY
                String videoID = FragmentLessonMenu.displayedLessons.get(i).getVideoId();// 视频ID

                int videoType = FragmentLessonMenu.displayedLessons.get(i)
                        .getVideoType();// 1为音频
                freeTime = FragmentLessonMenu.displayedLessons.get(i).getOpencourseFreetime();// 试听时间
                // Stores the argument for onPrepared and the audition check, while the catalog
                // call below always passes true to onCatalogSelected.
                OpenClassMediaPlayerActivity.this.isFromStart = isFromStart;
                long videoID2 = 0;
                // A missing or empty video id becomes 0; a non-numeric one makes Long.valueOf
                // throw NumberFormatException out of this method.
                if (videoID != null && !TextUtils.isEmpty(videoID)) {
                    videoID2 = Long.valueOf(videoID);
                }
                String name = FragmentLessonMenu.displayedLessons.get(i).getName();
                String transState = FragmentLessonMenu.displayedLessons.get(i).getTransState();
                // 试听时需要有试听时间
                if ( isFromStart&&freeTime <= 0 ||transState==null|| !"2".equals(transState)) {
                    continue;
                }
                // Lessons lacking either CC id cannot be loaded by the player and are skipped.
                if (CCvideoID == null || CCvideoID.equals("") || CCSiteID == null
                        || CCSiteID.equals("")) {
                    continue;
                }
                // Only entries whose type is "3" are playable; getType() must not return null for
                // any entry reached here.
                if (!FragmentLessonMenu.displayedLessons.get(i).getType()
                        .equals("3")) {
                    continue;
                }
                final CourseCatalogObject courseCatalogObject = new CourseCatalogObject();
                courseCatalogObject.setCCvideoID(CCvideoID);
                courseCatalogObject.setName(name);
                courseCatalogObject.setCcSiteId(CCSiteID);
                courseCatalogObject.setCcKey(CCKEY);
                courseCatalogObject.setVideoId(videoID2);
                courseCatalogObject.setFreeTime(freeTime);
                courseCatalogObject.setVideoType(videoType);
                courseCatalogObject.setPlayProgress(FragmentLessonMenu.displayedLessons.get(i).getPlayProgress());
                boolean tag = User.getInstance().getVideoStatus(activity);
                // Every lesson chosen here starts from the beginning, whether it plays now or
                // after the mobile prompt.
                playPosition = 0;
                // On a mobile connection the dialog takes over and plays this lesson only if the
                // user continues, its status following the user's video setting; with Wi-Fi, and
                // also with no connection at all, the lesson is played directly.
                if (NetStateManager.isConnected()) {
                    if (!NetStateManager.isWifi()) {
                        if (!tag) {
                            showWifiDialog(activity, 0, true, courseCatalogObject, i);
                        } else {
                            showWifiDialog(activity, 1, true, courseCatalogObject, i);
                        }
                        return;
                    }
                }
                // After playback is requested, page 0 of the detail fragment's pager is taken as
                // FragmentLessonMenu to highlight lesson i; this needs the fragment added by
                // showLessonDetailFragment to have a view.
                onCatalogSelected(courseCatalogObject, true);
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("FragmentLessonDetail");
                ViewPager viewPager = currentFragment.getView().findViewById(R.id.main_vp);
                FragmentLessonMenu spec = (FragmentLessonMenu) (((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 0));
                spec.lessonAdapter.setSelection(i, FragmentLessonMenu.displayedLessons);
                return;
            }
            // Reached when the list has lessons but none passes the filters.
            CommonUtils.showToast(this, getString(R.string.have_enabled_video));
        } else {
            CommonUtils.showToast(this, getString(R.string.have_enabled_video));
        }
    }

    /**
     * 填充课程信息
     */
    @SuppressLint("StringFormatMatches")
    private void fillCourseInfo() {
        // Copies the state and config codes from courseBean into fields that the button handlers
        // read later; courseBean must already have been set by loadCourseDetail.
        enrollState = courseBean.getEnrollState();
        courseState = courseBean.getState();
        parentPublishState = courseBean.getParentPublishState();
        validityState = courseBean.getValidityState();

        freeConfig = courseBean.getFreeConfig();
        studyTimeConfig = courseBean.getStudyTimeConfig();
        enrollTimeConfig = courseBean.getEnrollTimeConfig();
        String studyEndTime = "";
        // The header is filled only while the introduction block is visible, which initViews
        // arranges for tag 13 and prepareCourseVideo undoes once a video plays; otherwise only the
        // fields above change.
        if (rlTopIntroduce.getVisibility() == View.VISIBLE) {
            // logo

            ImageLoader.getInstance().loadImage(
                    this,
                    courseBean.getLogoPath(),
                    ivIntroduce,
                    7,
                    new ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String arg0, Drawable arg1, ImageView imageView) {
                            // The converted logo is kept for the share content built in
                            // showShareDialog.
                            Bitmap bitmap = BitmapUtils.drawableToBitmap(arg1);
                            logoBitmap = bitmap;
                        }

                        @Override
                        public void onLoadStarted(String arg0, ImageView arg1) {
                        }

                        @Override
                        public void onLoadFailed(String arg0, ImageView arg1,
                                      Exception arg2) {
                        }
                    });
            // 标题，第二行
            tvTitle.setText(courseBean.getName());
            tvSecondLine.setText(courseBean.getOrgName());
            if (!CommonUtils.isEmpty(courseBean.getOrgName())) {
                tvSecondLine.setVisibility(View.VISIBLE);
                tvSecondLine.setText(courseBean.getOrgName());
            } else {
                tvSecondLine.setVisibility(View.GONE);
            }
            // 讲师
            if (!CommonUtils.isEmpty(courseBean.getTeachers())) {
                tvTeachers.setVisibility(View.VISIBLE);
                tvTeachers.setText(courseBean.getTeachers());
            } else {
                tvTeachers.setVisibility(View.GONE);
            }
            // 报名时间
            String startEnrollTime = "";
            String endEnrollTime = "";
            // Times of 0 or less count as unset and leave the string empty.
            if (courseBean.getEnrollStartTime() > 0) {
                startEnrollTime = DateFormatUtil.formatDate(courseBean.getEnrollStartTime());
            }
            if (courseBean.getEnrollEndTime() > 0) {
                endEnrollTime = DateFormatUtil.formatDate(courseBean.getEnrollEndTime());
            }

            int enrollType = courseBean.getEnrollType();
            // Enrollment info is hidden when enrollState is -1 or enrollType is 1; otherwise price
            // and enrollment time follow freeConfig and enrollTimeConfig, and unknown codes hide
            // each line.
            if (enrollState == -1 || enrollType == 1) {
                rlEnrollInfo.setVisibility(View.GONE);
            } else {
                rlEnrollInfo.setVisibility(View.VISIBLE);
                llEnrollInfo.setVisibility(View.VISIBLE);
                // 按照freeConfig判断价格
                if (freeConfig == 0) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.free_price);
                } else if (freeConfig == 1) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText("¥" + courseBean.getPrice());
                } else {
                    tvPrice.setVisibility(View.GONE);
                }
                // 根据enrollTimeConfig判断是否显示报名时间
                if (enrollTimeConfig == 0) {
                    tvEnrollTime.setVisibility(View.GONE);
                } else if (enrollTimeConfig == 1) {
                    // With enrollTimeConfig 1 the line shows when either end is set; a missing end
                    // leaves its side blank, e.g. only a start date gives the label, the date, "至"
                    // and nothing after.
                    if (CommonUtils.isEmpty(startEnrollTime) && CommonUtils.isEmpty(endEnrollTime)) {
                        tvEnrollTime.setVisibility(View.GONE);
                    } else {
                        tvEnrollTime.setVisibility(View.VISIBLE);
                        tvEnrollTime.setText(getString(R.string.enroll_time_colon) + startEnrollTime + "至" + endEnrollTime);
                    }
                } else {
                    tvEnrollTime.setVisibility(View.GONE);
                }

            }
            // 根据不同studyTimeConfig显示学习日期
            if (studyTimeConfig == 0) {
                // 长期学习
                tvStudyTime.setText(R.string.study_time_long_time);
            } else if (studyTimeConfig == 1) {
                // 几天内
                int studyDays = courseBean.getStudyDays();
                // The resource is a format string taking the number of days, e.g. 30 for studyDays
                // 30.
                tvStudyTime.setText(String.format(getString(R.string.study_time_days), studyDays));
            } else if (studyTimeConfig == 2) {
                // 自定义日期
                String startStuTime = "";
                if (courseBean.getStudyStartTime() > 0) {
                    startStuTime = DateFormatUtil.formatDate(courseBean.getStudyStartTime());
                }
                if (courseBean.getStudyEndTime() > 0) {
                    studyEndTime = DateFormatUtil.formatDate(courseBean.getStudyEndTime());
                }
                if (CommonUtils.isEmpty(startStuTime) && CommonUtils.isEmpty(studyEndTime)) {
                    tvStudyTime.setText(R.string.study_time_known);
                } else {
                    tvStudyTime.setText(getString(R.string.study_time_colon) + startStuTime + "至" + studyEndTime);
                }
            } else {
                tvStudyTime.setText(R.string.study_time_known);
            }

            // 显示课程学习人数
            if (courseBean.getStudentNum() > 9999) {
                tvStudentNum.setVisibility(View.VISIBLE);
                tvStudentNum.setText(R.string.ten_thousand_people_study);
            } else if (courseBean.getStudentNum() <= 0) {
                tvStudentNum.setVisibility(View.GONE);
            } else {
                tvStudentNum.setVisibility(View.VISIBLE);
                tvStudentNum.setText(courseBean.getStudentNum() + getString(R.string.people_study));
            }
        }

    }

    /**
     * 报名课程
     */
    private void enrollCourse() {
        // Posts the course id; on success the returned audit state decides the outcome: "0" marks
        // the user enrolled and turns the button into an enabled start-study button, "1" shows a
        // waiting toast and a disabled in-progress button, and any other state or an unsuccessful
        // response changes nothing.
        resetLoadingState();
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(activity));
        String urlEnrollCourse = ApiUrls.getInstance().getEnrollCourseUrl(activity, openClassId);
        httpClient.post(urlEnrollCourse, params, new ResponseHandler() {

            /**
             * 获取响应失败处理
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                    tvEnroll.setEnabled(false);
                    if (openClassTag == 12 || openClassTag == 13) {
                        loadCourseDetail();
                    }
                } catch (Exception e) {
                    showLoadFailure();
                    e.printStackTrace();
                }
            }

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    JsonParser gson = new JsonParser();
                    enrollLessonBean = gson.fromJson(responseStr, EnrollLessonBean.class);
                    if (!enrollLessonBean.isSuccess()) {
                    } else {
                        auditState = enrollLessonBean.getData().getState();
                        if (auditState == null || !auditState.equals("0")) {
                            if (auditState != null && auditState.equals("1")) {
                                // 提示
                                CommonUtils.showToast(activity, getString(R.string.waiting_auddit));
                                if (auditState != null && auditState.equals("0")) {
                                    // 展示
                                    tvEnroll.setVisibility(View.VISIBLE);
                                    tvEnroll.setEnabled(true);
                                    tvEnroll.setText(R.string.start_study);
                                    tvAudition.setVisibility(View.GONE);
                                } else if (auditState != null && auditState.equals("1")) {
                                    // 展示
                                    tvEnroll.setVisibility(View.VISIBLE);
                                    tvEnroll.setEnabled(false);
                                    tvEnroll.setText(getString(R.string.audit_in_progress));
                                }
                            }
                        } else {
                            // With enrollState 1, the next tap on the enroll button opens the
                            // study screen instead of enrolling again.
                            enrollState = 1;
                            CommonUtils.showToast(activity, getString(R.string.enroll_success));

                            if (auditState != null && auditState.equals("0")) {
                                // 展示
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(true);
                                tvEnroll.setText(R.string.start_study);
                                tvAudition.setVisibility(View.GONE);
                            } else if (auditState != null && auditState.equals("1")) {
                                // 展示
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(false);
                                tvEnroll.setText(getString(R.string.audit_in_progress));
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    tvEnroll.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取课程视频信息并播放
     */
    private void fetchVideoInfo() {
        // Needs an elective course with examination content. It asks the server for the course's
        // video and plays it from 0 when the parsed catalog has a CC id and a video id other than
        // -1; request failures are ignored and parse errors only printed.
        if (requiredElectiveCourse == null || requiredElectiveCourse.getExaminationContent() == null) {
            return;
        }
        String requiredElectiveElementID = requiredElectiveCourse.getId(); // 课程ID
        RequestParams params = new RequestParams();
        String userToken = User.getInstance().getUserToken(activity);
        httpClient.addHeader("u-token", userToken);
        params.put("coursed", Long.parseLong(requiredElectiveElementID));
        String urlCCLink = ApiUrls.getInstance().getCourseVideoUrl(activity, requiredElectiveElementID);
        httpClient.get(urlCCLink, params, new ResponseHandler() {

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseStr = new String(responseBody);
                    currentCourse = JsonUtil.parseCourseCatalog(responseStr);
                    if (currentCourse != null) {
                        if (currentCourse.getCCvideoID() == null
                                || currentCourse.getCCvideoID().isEmpty()
                                || currentCourse.getVideoId() == -1) {
                            CommonUtils.showToast(activity, getString(R.string.incomplete_data));
                        } else {
                            playVideo(0);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 此处无需任何操作
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * 按当前视频信息准备播放器
     */
    private void playVideo(int position) {
        // Prepares the current course asynchronously; playback itself starts in onPrepared. The
        // play area replaces the placeholder first, and nothing more happens when the player is
        // null, as after onDestroy.
        showPlayerArea();
        if (player == null) {
            return;
        }
        // An active or finished playback is stopped before reset so the player can take a new
        // source.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (finished) {
            player.stop();
        }
        // The prepared flag drops before reset so the progress task, play button and tick treat
        // the player as loading until onPrepared.
        isPlayerPrepared = false;
        player.reset();
        btnPlay.setImageResource(R.drawable.btn_play);
        btnPlay.setTag(0);
        // The DRM server port comes from the application and is set on the freshly reset player
        // before its source.
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        try {
            if (currentCourse != null) {
                String ccVideoId = currentCourse.getCCvideoID();
                String ccSiteId = currentCourse.getCcSiteId();
                String ccKey = currentCourse.getCcKey();
                videoType = currentCourse.getVideoType();
                // Stored so that onPrepared can seek to this position when isFromStart is false.
                playPosition = position;
                player.setVideoPlayInfo(ccVideoId, ccSiteId, ccKey, null, this);
                player.setAudioPlay(true);
                if (videoType == 1) {
                    ivAudio.setVisibility(View.VISIBLE);
                } else {
                    ivAudio.setVisibility(View.GONE);
                }
                player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
                    @Override
                    public void onPlayMode(MediaMode mode) {
                    }
                });
                // Returns at once; the player reports readiness through onPrepared, which
                // surfaceCreated registered, and an IllegalArgumentException from the setup is
                // swallowed.
                player.prepareAsync();
                tvVideoId.setText(currentCourse.getName());
            }
        } catch (IllegalArgumentException e) {
        }
    }

    private void hideEmptyContainer() {
        if (vgEmptyContainer != null) {
            vgEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏空提示
     */
    private void hideLoading() {
        // Does nothing when the hint view is missing from the layout; otherwise hides the empty
        // container and its spinner.
        if (tvEmptyHint == null) {
            return;
        }
        hideEmptyContainer();
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(View.GONE);
        }
    }

    /**
     * 展示登录过期
     *
     * @param code 账户状态码
     */
    private void showLoginExpiredDialog(int code) {
        // The login is marked invalid first so playback, end checks and prompts stop reacting,
        // then any open dialog is replaced. Code 1102 picks the outdated-login text, every other
        // code the invalid-login text. The only button clears the stored project, token and video
        // setting and opens the login selection screen; touches outside do not close it.
        isLoginInvalid = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(activity);
        // 登录过期
        if (code == 1102) {
            dialogBuilder.setMessage(getString(R.string.my_login_outdate));
        } else {
            dialogBuilder.setMessage(getString(R.string.my_login_invalid));
        }

        dialogBuilder.setPositiveButtonRes(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                User.getInstance().clearProject(OpenClassMediaPlayerActivity.this);
                User.getInstance().clearUserToken(OpenClassMediaPlayerActivity.this);
                User.getInstance().clearVideoStatus(OpenClassMediaPlayerActivity.this);
                arg0.dismiss();
                Intent i = new Intent(activity, LoginSelectActivity.class);
                activity.startActivity(i);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 展示课程详情fragment
     */
    private void showLessonDetailFragment() {
        // Replaces the bottom container with a new FragmentLessonDetail under the tag
        // "FragmentLessonDetail", which playFromMenu, showMessageDialog and showWifiDialog use to
        // reach the catalog. Tag 13 passes the course id and fixed flags, 12 passes the
        // open-lesson parcel, any other tag the elective course.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new FragmentLessonDetail();
        Bundle args = new Bundle();
        if (openClassTag == 13) {
            args.putString("openClassId", openClassId);
            args.putInt("openClassTag", 13);
            args.putInt("auditionTag", 1);
            args.putInt("studyProgressTag", 0);
        } else if (openClassTag == 12) {
            args.putParcelable("openClass", openLessonData);
            args.putInt("openClassTag", 12);
        } else {
            args.putParcelable("requiredElectiveClicked", requiredElectiveCourse);
        }
        fragment.setArguments(args);
        ft.replace(R.id.fl_bottom_layout,
                fragment, "FragmentLessonDetail");
        ft.commit();
    }

    /**
     * 定时检查网络
     */
    private TimerTask refreshTask;


    /**
     * Runs checkNetwork at once and then every 600 ms on the shared timer thread. Each run with a
     * network calls startUpdateTimer, which replaces the progress task with one that fires
     * immediately, so while online progress messages arrive about every 600 ms rather than every
     * 1000 ms.
     */
    private void startRefreshTimer() {
        refreshTask = new TimerTask() {

            @Override
            public void run() {

                checkNetwork();
            }
        };
        if (playTimer == null) {
            playTimer = new Timer();
        }
        playTimer.schedule(refreshTask, 0, 600);
    }

    /**
     * 初始化进度更新处理
     */

    private void initHandler() {
        // The handler binds to the thread running initHandler, the main thread from onCreate, so
        // timer threads hand view work to it. It must exist before startRefreshTimer and
        // startPositionTimer, whose tasks send messages to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Messages 15, 16 and 17 skip the progress work; every other value, including
                    // the 0 sent by the timer tasks, runs it.
                    case 17:
                    case 16:
                    case 15:
                        String tips = (String) msg.obj;
                        break;
                    default:
                        // Progress stays frozen while the buffer is starved, while the activity is
                        // paused and until the player is prepared.
                        if (player != null && !isBufferLow) {
                            if (isPaused) {
                                break;
                            }
                            if (!isPlayerPrepared) {
                                break;
                            }
                            isPlaybackStarted = player.isPlaying();
                            final int current = player.getCurrentPosition();

                            final int duration = player.getDuration();
                            // A duration of 0 or less, before the media reports one, skips
                            // everything below and avoids dividing by zero. With a bar max of 100,
                            // current 30000 ms of 120000 ms gives pos 25.
                            if (duration > 0) {
                                // 进度条
                                final long pos = skbProgress.getMax() * current / duration;
                                // 记录停止位置，再次播放时用到
                                playPosition = player.getCurrentPosition();
                                // 判断是否播放完毕
                                if (current > 0 && (current + 3000 >= duration)) {
                                    // Within three seconds of the end counts as finished, e.g.
                                    // 117500 ms of 120000 ms; every message in that window also
                                    // starts an account check, which reports progress with
                                    // isFinish true while the login is valid.
                                    finished = true;
                                    if (!isLoginInvalid) {
                                        checkAccountStatus(OpenClassMediaPlayerActivity.this);
                                    }
                                } else {
                                    finished = false;
                                }
                                // 播放完毕
                                if (current >= duration) {
                                    // At or past the end, a button tag still equal to the play
                                    // drawable id is changed to 1; the branch below then leaves a
                                    // tag of 1 alone and sets any other tag to the drawable id.
                                    if (!isLoginInvalid) {
                                        if (btnPlay.getTag().equals(R.drawable.btn_play)) {
                                            btnPlay.setTag(1);
                                        }
                                    }
                                }
                                // From one second before the end the play icon returns, so the
                                // user can start again after the video completes.
                                if (current + 1000 >= duration) {
                                    // 视频播放完毕后,左下角显示播放按钮
                                    btnPlay.setImageResource(R.drawable.btn_play);
                                    if (!btnPlay.getTag().equals(1)) {
                                        btnPlay.setTag(R.drawable.btn_play);
                                    }
                                }
                                // 当前播放时长
                                tvPlayDuration.setText(TimeUtils.formatTime(playPosition));
                                // 设置seekBar位置值
                                skbProgress.setProgress((int) pos);
                                // 已缓存进度
                                int secondProgress = bufferPercent * duration
                                        / skbProgress.getMax();

                                connectivityManager.getActiveNetworkInfo();

                                // Offline playback stops once it reaches 30 seconds before the
                                // buffered end: with max 100, bufferPercent 50 on 120000 ms gives
                                // 60000, so stopping starts at 30000 ms, and less than 30 seconds
                                // buffered stops at once. The player is reset and isBufferLow set,
                                // leaving the spinner up until a new prepare.
                                if (playPosition >= secondProgress - 30000
                                        && !NetStateManager.isConnected()) {
                                    playPosition = player.getCurrentPosition();
                                    bufferProgressBar.setVisibility(View.VISIBLE);
                                    isPlayerPrepared = false;
                                    isStopped = true;
                                    isPlaybackStarted = false;
                                    isBufferLow = true;
                                    player.stop();
                                    player.reset();
                                }
                                // 试听结束处理
                                if (isFromStart && freeTime * 1000 < current
                                        && !isAuditionEnded && openClassTag == 13) {
                                    // Audition limit for tag 13 when isFromStart: with freeTime
                                    // 300, the first message past 300000 ms resets the player,
                                    // zeroes the time and bar and shows the audition-end dialog,
                                    // and isAuditionEnded keeps it from repeating.
                                    player.stop();
                                    player.reset();
                                    isAuditionEnded = true;
                                    isPlayerPrepared = false;
                                    tvPlayDuration.setText(TimeUtils.formatTime(0));
                                    skbProgress.setProgress(0);
                                    btnPlay.setImageResource(R.drawable.btn_play);
                                    showMessageDialog(OpenClassMediaPlayerActivity.this, R.string.audition_end);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        };
    }


    // 初始化设置播放器基本属性
    private void initPlayer() {
        // Creates a fresh player without looping and makes this activity the surface callback; the
        // player's listeners and output surface are attached only in surfaceCreated, so prepare
        // callbacks depend on the surface existing.
        player = new DWMediaPlayer();
        player.setLooping(false);
        networkMonitor = new NetworkMonitor(getApplicationContext());
        networkMonitor.start();
        surfaceView = findViewById(R.id.playerSurfaceView);
        surfaceView.setOnTouchListener(surfaceTouchListener);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * 开启定时器更新进度条
     *
     */
    private void startPositionTimer() {
        // Called from onPrepared; replaces any earlier progress task with one that sends message 0
        // at once and then every second while the player is prepared.
        if (updateTask != null) {
            updateTask.cancel();
        }
        updateTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPlayerPrepared) {
                    return;
                }
                // 进度条更新
                handler.sendEmptyMessage(0);
            }
        };
        if (playTimer == null) {
            playTimer = new Timer();
        }
        playTimer.schedule(updateTask, 0, 1000);
    }





    // 初始化页面view相关
    private void initViews() {
        // Binds every view and routes clicks to this activity. It must run after the extras are
        // read, since it branches on openClassTag and reads openLessonData or
        // requiredElectiveCourse.
        ivAudio = findViewById(R.id.iv_audio);
        // 价格 报名时间
        rlEnrollInfo = findViewById(R.id.rl_enroll_info);
        llEnrollInfo = findViewById(R.id.ll_enroll_info);
        tvPrice = findViewById(R.id.tv_price);
        tvEnrollTime = findViewById(R.id.tv_enroll_time);
        // 课程详情
        llClassDetail = findViewById(R.id.ll_class_detail);

        rlTopLayout = findViewById(R.id.rl_top_layout);
        rlTopIntroduce = findViewById(R.id.rl_top_introduce);
        llBottomButton = findViewById(R.id.ll_bottom_button);

        ivIntroduce = findViewById(R.id.iv_introduce);

        // 标题
        rlTop = findViewById(R.id.rl_top);
        ivBack = findViewById(R.id.iv_back);
        tvShare = findViewById(R.id.tv_share);
        tvTitle = findViewById(R.id.tv_title);
        tvSecondLine = findViewById(R.id.tv_second_line);

        // 四行
        llFourLine = findViewById(R.id.ll_four_line);
        tvTeachers = findViewById(R.id.tv_three_line);
        tvStudyTime = findViewById(R.id.tv_four_line_left);
        tvStudentNum = findViewById(R.id.tv_four_line_right);
        flBottomLayout = findViewById(R.id.fl_bottom_layout);

        // 立即报名并试听
        llAuditionEnroll = findViewById(R.id.ll_audition_enroll);
        tvAudition = findViewById(R.id.tv_audition);
        tvEnroll = findViewById(R.id.tv_enroll);
        btnNetFresh = findViewById(R.id.net_fresh);
        tvEmptyHint = findViewById(R.id.tv_empty_hint);
        pbEmptyLoader = findViewById(R.id.pb_empty_loader);
        vgEmptyContainer = findViewById(R.id.vg_empty_container);
        llBottom = findViewById(R.id.ll_bottom);
        // 标题返回
        rlBackPlay = findViewById(R.id.rl_backPlay);
        rlBackPlay.setOnClickListener(this);
        tvAudition.setOnClickListener(this);
        tvEnroll.setOnClickListener(this);
        btnNetFresh.setOnClickListener(this);

        // 竖屏播放器
        playArea = findViewById(R.id.play_area);
        rlTopMediaPlayer = findViewById(R.id.top_relative_mediaplayer);
        rlPlayerTop = findViewById(R.id.playerTopLayout);
        rlPlayerBottom = findViewById(R.id.playerBottomLayout);
        mediaPlayerLayout = findViewById(R.id.mediaPlayer_layout);
        backPlayList = this.findViewById(R.id.backPlayList);
        ivStretch = findViewById(R.id.iv_stretch);
        // 横竖屏共有
        tvPlayDuration = findViewById(R.id.playDuration);
        tvVideoDuration = findViewById(R.id.videoDuration);
        tvVideoId = findViewById(R.id.videoIdText);

        tvPlayDuration.setText(TimeUtils.formatTime(0));
        tvVideoDuration.setText(TimeUtils.formatTime(0));
        btnPlay = findViewById(R.id.btnPlay);
        bufferProgressBar = findViewById(R.id.bufferProgressBar);
        skbProgress = findViewById(R.id.skbProgress);


        ivPlayDefault = this.findViewById(R.id.iv_play_default);
        ivBigPlay = this.findViewById(R.id.iv_big_play);
        rlPlayDefault = findViewById(R.id.rl_play_default);
        flBottomLayout = findViewById(R.id.fl_bottom_layout);
        skbProgress.setOnSeekBarChangeListener(seekBarListener);
        // Tag 12 shows the open lesson's image and other tags except 13 the elective course's logo
        // in the placeholder; tag 13 leaves it for the header loaded later.
        if (openClassTag != 13) {
            if (openClassTag == 12) {
                if (openLessonData != null) {
                    ImageLoader.getInstance().displayImage(this, openLessonData.getImagePath(), ivPlayDefault, 7);
                }
            } else {
                if (requiredElectiveCourse != null) {
                    ImageLoader.getInstance().displayImage(this, requiredElectiveCourse.getLogoPath(), ivPlayDefault, 7);
                }
            }
        }
        // Only tag 13 shows the introduction header, the bottom buttons and the enrollment info.
        if (openClassTag == 12) {
            rlTopIntroduce.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
            rlEnrollInfo.setVisibility(View.GONE);
        } else if (openClassTag == 13) {
            rlTopIntroduce.setVisibility(View.VISIBLE);
            llBottomButton.setVisibility(View.VISIBLE);
            rlEnrollInfo.setVisibility(View.VISIBLE);
        } else {
            rlTopIntroduce.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
            rlEnrollInfo.setVisibility(View.GONE);
        }
        btnPlay.setOnClickListener(onPlayClickListener);
        // 竖屏监听
        ivStretch.setOnClickListener(this);
        backPlayList.setOnClickListener(this);
        ivBigPlay.setOnClickListener(this);

        // 分享
        tvShare.setOnClickListener(this);
        // 返回
        ivBack.setOnClickListener(this);
        // Pads the top block for the status bar in the initial portrait layout.
        applyStatusBarPadding();
    }

    /**
     * 查询报名状态后报名或购买课程
     *
     * @param courseId 课程ID
     */
    private void reenrollCourse(final String courseId) {
        // Checks the current enrollment state before acting, so an outdated button cannot enroll
        // twice: state 0 enrolls a free course or pays for a paid one, any other state opens the
        // reenroll dialog, and an unknown freeConfig shows a data-error toast.
        resetLoadingState();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(activity));
        String urlGetLessonState = ApiUrls.getInstance().getEnrollStateUrl(activity, courseId);
        httpClient.get(urlGetLessonState, new ResponseHandler() {

            /**
             * 获取响应失败处理
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                    tvEnroll.setEnabled(false);
                } catch (Exception e) {
                    showLoadFailure();
                }
            }

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    JsonParser gson = new JsonParser();
                    ReenrollLessonBean reenrollLessonBean = gson.fromJson(responseStr, ReenrollLessonBean.class);
                    reenrollState = reenrollLessonBean.getData().getState();
                    //0未报名，直接报名
                    if (reenrollState == 0) {
                        if (freeConfig == 0) {
                            enrollCourse();
                        } else if (freeConfig == 1) {
                            payForCourse();
                        } else {
                            CommonUtils.showToast(activity, "数据异常");
                        }
                    } else {
                        // 报名状态变更提示
                        showReenrollDialog(OpenClassMediaPlayerActivity.this, freeConfig);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    tvEnroll.setEnabled(false);
                }

            }
        });

    }

    /**
     * 检查课程状态，加载CC视频
     */
    private void checkCourseStatus(final CourseCatalogObject courseCatalogObject, final boolean isFromStart) {
        // Validates the course on the server before preparing a video: prepareCourseVideo runs
        // only when publishState is not 2, validityState is 0 and parentPublishState is 1; every
        // other case shows a toast, and parse errors are only printed.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlGetLessonState = ApiUrls.getInstance().getLessonStateUrl(this, openClassId);
        httpClient.get(urlGetLessonState, new ResponseHandler() {

            /**
             * 获取响应失败处理
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseStr = new String(responseBody);
                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.net_abnormal));
                }
            }

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseStr = new String(responseBody);
                    LessonStateBean lessonStateBean = new JsonParser().fromJson(responseStr, LessonStateBean.class);

                    if (lessonStateBean.getData().getCourse().getPublishState() == 2) {
                        CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.lesson_abnormal));
                    } else if (lessonStateBean.getData().getCourse().getPublishState() == 2) {
                        CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.course_undercarriage));
                    } else if (lessonStateBean.getData().getCourse()
                            .getValidityState() == 0) {
                        // 课程有效继续下一步
                        if (lessonStateBean.getData().getCourse().getParentPublishState() == 1) {
                            prepareCourseVideo(courseCatalogObject, isFromStart);
                        } else {
                            CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.lesson_abnormal));
                        }
                    } else {
                        CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.lesson_abnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Runs on the timer thread; getActiveNetworkInfo returns null when offline, which leaves the
     * existing progress task in place.
     */
    private void checkNetwork() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            // 联网时重新开启进度条更新
            startUpdateTimer();
        }
    }

    /**
     * 当定时器被主动关闭时，移除队列中事件
     */
    private void removeTick() {
        // Stops the tick chain and lets scheduleDelayedTick start a new one later; like
        // scheduleTick it does nothing for tag 13.
        if (openClassTag == 13) {
            return;
        }
        isDelayScheduled = false;
        delayHandler.removeCallbacks(tickRunnable);
    }

    /**
     * 暂停播放
     */
    private void pausePlayer() {
        // Pauses and shows the play icon, resetting the button tag to 0.
        player.pause();
        btnPlay.setImageResource(R.drawable.btn_play);
        btnPlay.setTag(0);
    }


    /**
     * 选中目录中的视频后调用，isFromStart为false时暂停并清除当前视频
     */

    private void prepareCourseVideo(final CourseCatalogObject courseCatalogObject, final boolean isFromStart) {
        // With isFromStart true it stores the course and its audition time, rejects data without a
        // CC id or with video id -1, shows the spinner and plays from playPosition unless the
        // login expired; for tag 13 it also swaps the header for the player and turns the audition
        // check on. With false it pauses, clears the loaded media and resets the play button.
        if (isFromStart) {
            if (courseCatalogObject != null) {
                // 当前视频保存

                currentCourse = courseCatalogObject;
                freeTime = currentCourse.getFreeTime();
                if (currentCourse.getCCvideoID() == null
                        || "".equals(currentCourse.getCCvideoID())
                        || currentCourse.getVideoId() == -1) {
                    CommonUtils.showToast(activity, getString(R.string.incomplete_data));
                } else {
                    if (openClassTag == 13) {
                        rlTopIntroduce.setVisibility(View.GONE);
                        mediaPlayerLayout.setVisibility(View.VISIBLE);
                    }
                    // 进度条显示
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    if (!isLoginInvalid) {
                        if (openClassTag == 13) {
                            this.isFromStart = true;
                        }
                        playVideo(playPosition);
                    }
                }
            }
        } else {

            player.pause();
            player.clearMediaData();
            btnPlay.setImageResource(R.drawable.btn_play);
            btnPlay.setTag(0);
        }
    }

    private void showPlayerArea() {
        rlPlayDefault.setVisibility(View.GONE);
        playArea.setVisibility(View.VISIBLE);
    }

    // 继续播放视频
    private void preparePlayback() {
        // Called from the exit dialog's continue button. It may start the current player, then
        // shows the pause icon and always calls playVideo, which stops, resets and prepares the
        // source again; playback resumes at playPosition through onPrepared when isFromStart is
        // false.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (wasPausedWhilePlaying || !isPlayerPrepared) {
            bufferProgressBar.setVisibility(View.VISIBLE);
        }
        if (wasPausedWhilePlaying) {
            wasPausedWhilePlaying = false;
            if (isPlayerPrepared) {
                startPlayback();
            }
        } else {
            if (wasPlayingBeforePause != null) {
                if (wasPlayingBeforePause && isPlayerPrepared) {
                    startPlayback();
                }
            }
        }
        btnPlay.setImageResource(R.drawable.btn_pause);
        btnPlay.setTag(0);
        try {
            player.setAudioPlay(true);
            if (videoType == 1) {
                ivAudio.setVisibility(View.VISIBLE);
            } else {
                ivAudio.setVisibility(View.GONE);
            }
            player.setDefaultPlayMode(MediaMode.VIDEOAUDIO,
                    new OnPlayModeListener() {

                        @Override
                        public void onPlayMode(MediaMode mode) {

                        }
                    });

            // 准备并播放
            playVideo(playPosition);
        } catch (Exception e) {
        }
    }

    // 切换全屏页面
    private void enterFullscreen() {
        // Hides the status bar through both the system UI flag and the window flag and lets the
        // window extend past the screen decorations. -1 below is MATCH_PARENT, so the play area,
        // player and top block fill the screen, while course info, buttons and the bottom fragment
        // are hidden and the status-bar padding removed.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 设置界面全屏
        ViewGroup.LayoutParams playAreaLayout = playArea.getLayoutParams();
        playAreaLayout.width = -1;
        playAreaLayout.height = -1;
        playArea.setLayoutParams(playAreaLayout);

        // 播放器布局
        ViewGroup.LayoutParams videoAreaLayout = mediaPlayerLayout
                .getLayoutParams();
        videoAreaLayout.width = -1;
        videoAreaLayout.height = -1;
        mediaPlayerLayout.setLayoutParams(videoAreaLayout);
        // 顶部布局
        ViewGroup.LayoutParams topRelativeLayout = rlTopLayout.getLayoutParams();
        topRelativeLayout.width = -1;
        topRelativeLayout.height = -1;
        rlTopLayout.setLayoutParams(topRelativeLayout);
        // 设置其中视图的相关显示(重点是区别于竖屏)
        backPlayList.setVisibility(View.VISIBLE);
        llAuditionEnroll.setVisibility(View.GONE);
        // 设置报名等信息布局隐藏
        flBottomLayout.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        resetTopLayoutPadding();
        rlEnrollInfo.setVisibility(View.GONE);
    }

    // 切换竖屏页面
    private void exitFullscreen() {
        // 取消设置window的FLAG_FULLSCREEN
        int sysVersion = Build.VERSION.SDK_INT;
        // The full-screen flags are cleared and the light status bar set only on API 23 and above.
        if (sysVersion >= 23) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        initStatusBar();
        ViewGroup.LayoutParams playAreaLayout = playArea.getLayoutParams();
        playAreaLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Portrait restores the fixed dp_214 height for the play area and player; -2 below is
        // WRAP_CONTENT for the top block.
        playAreaLayout.height = getResources().getDimensionPixelSize(
                R.dimen.dp_214);
        playArea.setLayoutParams(playAreaLayout);

        // 播放器布局
        ViewGroup.LayoutParams videoAreaLayout = mediaPlayerLayout
                .getLayoutParams();
        videoAreaLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoAreaLayout.height = getResources().getDimensionPixelSize(
                R.dimen.dp_214);
        mediaPlayerLayout.setLayoutParams(videoAreaLayout);
        // 顶部布局
        ViewGroup.LayoutParams topRelativeLayout = rlTopLayout.getLayoutParams();
        topRelativeLayout.width = -1;
        topRelativeLayout.height = -2;
        rlTopLayout.setLayoutParams(topRelativeLayout);
        // 设置其中视图的相关显示(重点是区别于全屏)
        llAuditionEnroll.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
        // 恢复报名等信息布局
        flBottomLayout.setVisibility(View.VISIBLE);
        // Enrollment info returns only for tag 13, matching initViews.
        if (openClassTag == 12) {
            rlEnrollInfo.setVisibility(View.GONE);
        } else if (openClassTag == 13) {
            rlEnrollInfo.setVisibility(View.VISIBLE);
        } else {
            rlEnrollInfo.setVisibility(View.GONE);
        }
        // 恢复topLayout padding
        applyStatusBarPadding();
    }

    /**
     * 加载课程详情
     */
    private void loadCourseDetail() {
        // Shows the loading view, then fetches course details. On success it reveals the header,
        // bottom fragment and buttons, stores courseBean, fills the header and, for tag 13, the
        // buttons. On failure it shows the server message or the retry view whose button calls
        // this method again.
        resetLoadingState();
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String urlLessonDetail = ApiUrls.getInstance().getLessonDetailUrl(this, openClassId);
        httpClient.get(urlLessonDetail, new ResponseHandler() {

            /**
             * 获取响应失败处理
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    showLoadFailure();
                    e.printStackTrace();
                }
            }

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    String responseStr = new String(responseBody);
                    // topheader容器可见
                    rlTopLayout.setVisibility(View.VISIBLE);
                    // 一级目录可见
                    flBottomLayout.setVisibility(View.VISIBLE);
                    // 底部可见
                    llBottomButton.setVisibility(View.VISIBLE);
                    JsonParser gson = new JsonParser();
                    trainLessonDetail = gson.fromJson(responseStr, TrainLessonDetailBean.class);
                    courseBean = trainLessonDetail.getData().getCourse();
                    fillCourseInfo();
                    if (openClassTag == 13) {
                        updateEnrollButtons();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 重置tick状态
     */
    private void resetState() {
        // Zeroes both tick counters and the scheduled flag; onDestroy calls it after removeTick.
        tickCounter = 0;
        elapsedCounter = 0;
        isDelayScheduled = false;
    }

    private void showNoContentHint() {
        // 展示空提示
        if (tvEmptyHint != null) {
            tvEmptyHint.setText(getString(R.string.no_content_new));
            tvEmptyHint.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    private void setControlsVisibility(int visibility,
                                       boolean controlsVisibleNew) {
        // Touches are ignored until a video with a positive duration is loaded, so the bars cannot
        // be toggled on an empty player.
        if (player == null) {
            return;
        }

        if (player.getDuration() <= 0) {
            return;
        }

        controlsVisible = controlsVisibleNew;
        rlPlayerTop.setVisibility(visibility);
        rlPlayerBottom.setVisibility(visibility);
    }

    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN toggles, and returning false leaves the event to the surface's
            // other handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controlsVisible) {
                    setControlsVisibility(View.GONE, false);
                } else {
                    setControlsVisibility(View.VISIBLE, true);
                }
            }
            return false;
        }
    };

    private void applyStatusBarPadding() {
        // The top block is padded by the status-bar height so its content sits below the bar in
        // portrait.
        statusBarHeight = CommonUtils.getStatusBarHeight(activity);
        // 顶部留出状态栏高度
        rlTopLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Sets the audition and enroll buttons from courseBean for tag 13: the enroll button is
     * enabled first and each case disables it where it cannot act. For example enrollState 4 on a
     * paid course keeps an enabled buy button, on a free course a disabled in-progress text; 6 and
     * unknown values hide it. The bar is hidden when both buttons are gone, and nothing here shows
     * it again.
     */
    private void updateEnrollButtons() {
        // 先初始化为可点击状态
        tvEnroll.setEnabled(true);
        // 试听按钮
        if (courseBean.getAuditionState() == 1) {
            // 可试听
            tvAudition.setVisibility(View.VISIBLE);
        } else {
            tvAudition.setVisibility(View.GONE);
        }
        // 按钮
        tvEnroll.setVisibility(View.VISIBLE);
        // A local copy from courseBean; the enrollState field keeps the value set by
        // fillCourseInfo.
        int enrollState = courseBean.getEnrollState();
        switch (enrollState) {
            case 0:
                // 未报名
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setText(R.string.enroll);
                break;
            case 1:
                // 开始学习

                tvEnroll.setVisibility(View.VISIBLE);
                tvAudition.setVisibility(View.GONE);
                tvEnroll.setText(R.string.start_study);

                break;
            case 2:
                // 报名已满
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setEnabled(false);
                tvEnroll.setText(R.string.enroll_full);
                break;
            case 3:
                // 报名结束
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setEnabled(false);
                tvEnroll.setText(R.string.enroll_end);
                break;
            case 4:
                // 审核中
                if (freeConfig == 1) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.immediately_buy_audit_in_progress);
                } else {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(false);
                    tvEnroll.setText(R.string.audit_in_progress);
                }
                break;
            case 5:
                // 审核不通过
                if (freeConfig == 1) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.immediately_buy_audit_no_pass);
                } else {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.enroll_audit_in_progress);
                }
                break;
            case 6:
                // 不需要报名
                tvEnroll.setVisibility(View.GONE);
                break;
            case 10:
                // 立即购买
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setText(R.string.immediately_buy);
                break;
            default:
                tvEnroll.setVisibility(View.GONE);
                break;

        }

        if (tvAudition.getVisibility() == View.GONE
                && tvEnroll.getVisibility() == View.GONE) {
            llAuditionEnroll.setVisibility(View.GONE);
        }

    }

    /**
     * 加载数据失败时显示
     */
    private void showLoadFailure() {
        // The header, bottom fragment and buttons are hidden only when the hint view exists, and
        // the retry button then appears with the failure text.
        if (vgEmptyContainer != null) {
            vgEmptyContainer.setVisibility(View.VISIBLE);
        }
        if (tvEmptyHint != null) {
            rlTopLayout.setVisibility(View.GONE);
            flBottomLayout.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
            btnNetFresh.setVisibility(View.VISIBLE);
            tvEmptyHint.setText(R.string.load_fail);
            tvEmptyHint.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.offnet, 0, 0);
        }
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(View.GONE);
        }
    }


    /**
     * 注册并展示分享
     */
    private void showShareDialog() {
        // 注册分享
        if (shareManager == null) {
            // Each name from the share_name array maps to a SharePlatform through
            // ShareContentBuilder; only names outside the excluded ones below are registered.
            shareManager = new ShareManager(this);
            List<String> shareNames = Arrays.asList(getResources()
                    .getStringArray(R.array.share_name));
            if (shareNames != null) {
                for (String shareName : shareNames) {
                    SharePlatform sharePlatform = ShareContentBuilder.getPlatform(shareName);
                    boolean registed = false;
                    if ("WechatFavorite".equals(shareName)
                            || "QZone".equals(shareName)
                            || "SinaWeiboMessage".equals(shareName)
                            || "QQ".equals(shareName)) {
                        registed = false;
                    } else if ("SinaWeibo".equals(shareName)) {
                        registed = false;
                    } else {
                        registed = true;
                    }
                    if (registed) {
                        shareManager.addPlatform(sharePlatform);
                    }
                }
            }
            // courseBean must be loaded before the first share tap. Title and organization are cut
            // to 30 characters, e.g. a 45-character name keeps its first 30, and a missing
            // organization becomes an empty string.
            String uRLByShare = ApiUrls.getInstance().getShareUrl(this,openClassId);

            String originalLessonTitle = courseBean.getName();
            String title = "";
            if (originalLessonTitle != null) {
                if (originalLessonTitle.length() > 30) {
                    title = originalLessonTitle.substring(0, 30).toString();
                } else {
                    title = originalLessonTitle;
                }
            }
            String faculty = courseBean.getOrgName();
            String originalFaculty = faculty;
            if (originalFaculty != null && !originalFaculty.isEmpty()) {
                if (originalFaculty.length() > 30) {
                    faculty = originalFaculty.substring(0, 30).toString();
                } else {
                    faculty = originalFaculty;
                }
            } else {
                faculty = "";
            }
            String sharedItemPic = courseBean.getLogoPath();
            ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
            // Share results are reported through handler, the same handler that runs the progress
            // updates.
            PlatActionListener jShareListener = shareContentBuilder.createListener(handler);
            shareManager.setShareContent(shareContentBuilder.buildShareContent(this,
                    1, 9,
                    title, faculty, uRLByShare, sharedItemPic, logoBitmap, jShareListener));
        }
        shareManager.show(this);
    }

    /**
     * 展示审核消息
     */
    private void showAuditResultDialog(String auditMsg) {
        // Shows a server message in the shared dialog slot; its OK button applies the same
        // auditState rules as enrollCourse to the enroll and audition buttons.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(activity);
        dialogBuilder.setMessage(auditMsg);

        dialogBuilder.setPositiveButtonRes(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                if (auditState != null && auditState.equals("0")) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.start_study);
                    tvAudition.setVisibility(View.GONE);
                } else if (auditState != null && auditState.equals("1")) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(false);
                    tvEnroll.setText(R.string.audit_in_progress);
                }
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 设置加载状态
     */
    private void resetLoadingState() {
        // Puts up the loading state: hides the retry button, shows the empty container with the
        // waiting text and no icon, and starts its spinner.
        btnNetFresh.setVisibility(View.GONE);
        showEmptyContainer();
        if (tvEmptyHint != null) {
            tvEmptyHint.setText(R.string.wait_for_loading);
            tvEmptyHint.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (pbEmptyLoader != null) {
            pbEmptyLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * delay开始TICK
     */
    private void scheduleDelayedTick() {
        // Starts the tick chain one second after onResume; the flag stops a second chain from
        // being posted until removeTick clears it in onPause.
        if (openClassTag == 13) {
            return;
        }
        if (isDelayScheduled) {
            return;
        }
        isDelayScheduled = true;
        delayHandler.postDelayed(tickRunnable, 1000);
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Starts the prepared player and shows the pause icon, resetting the button tag to 0.
        player.start();
        btnPlay.setImageResource(R.drawable.btn_pause);
        btnPlay.setTag(0);
    }

    /**
     * 开始进度条Update
     */
    private void startUpdateTimer() {
        // Takes the class lock that onDestroy also holds while cancelling, so a timer-thread call
        // cannot reschedule during teardown, and refuses to run once the activity is destroyed.
        synchronized (OpenClassMediaPlayerActivity.class) {
            if (isDestroyed()) {
                return;
            }
            if (updateTask != null) {
                updateTask.cancel();
            }
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isPlayerPrepared) {
                        return;
                    }
                    handler.sendEmptyMessage(0);
                }
            };
            if (playTimer == null) {
                playTimer = new Timer();
            }
            playTimer.schedule(updateTask, 0, 1000);
        }
    }

    /**
     * 上传播放位置
     */
    private void reportPlayProgress() {
        // For tag 12 the open lesson's course id is sent as both courseId and segId with type "2",
        // and currentCourse must be set. Tags other than 12 and 13 need an elective course with
        // examination content and a current course. Tag 13 sends nothing.
        if (openClassTag == 12) {
            String courseId = openLessonData.getCourseId();
            postPlayProgress(courseId, 0, Long.valueOf(courseId), currentCourse.getVideoId(), "2");
        } else if (openClassTag != 13) {
            if (requiredElectiveCourse == null) {
                return;
            }
            // 上传播放位置
            if (requiredElectiveCourse.getExaminationContent() != null
                    && currentCourse != null) {
                ExaminationContent examinationContent = requiredElectiveCourse.getExaminationContent();
                postPlayProgress(requiredElectiveCourse.getId(), examinationContent.getId(), examinationContent.getSegmentId(),
                        currentCourse.getVideoId(), "1");
            }
        }

    }

    private void postPlayProgress(String courseId, long itemId, long segId, long videoId, String type) {
        RequestParams params = new RequestParams();
        String userToken = User.getInstance().getUserToken(activity);
        httpClient.addHeader("u-token",userToken);
        // Tag 12 sends type but no itemId, the other branch sends itemId; both read the player's
        // current position, so the player must not be null.
        if (openClassTag == 12) {
            params.put("courseId", Long.parseLong(courseId));
            params.put("segId", segId);// 最新小节
            params.put("videoId", videoId);
            params.put("isFinish", finished);
            params.put("type", type);
            params.put("playProgress", player.getCurrentPosition());
        }else if (openClassTag != 13){
            params.put("courseId", Long.parseLong(courseId));
            params.put("itemId", itemId);
            params.put("segId", segId);// 最新小节
            params.put("videoId", videoId);
            params.put("isFinish", finished);
            params.put("playProgress", player.getCurrentPosition());
        }
        String urlLessonLatest = ApiUrls.getInstance().getPlayProgressUrl(this);
        httpClient.post(urlLessonLatest, params, new ResponseHandler() {

            /**
             * 数据获取成功处理逻辑
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // Beyond the lifecycle check the response is read into a string and not used
                // further.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseStr = new String(responseBody);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * 此处无需任何操作
             */
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * 是否播放到结尾
     *
     * @return
     */
    public boolean isAuditionExpired() {
        // Compares the saved playPosition, not the live position, with the player's duration
        // through TimeUtils.isPlayFinished.
        return TimeUtils.isPlayFinished(playPosition, player.getDuration());
    }

    public void stopPlayback() {
        // Remembers whether playback was running, stops the tick and resets the player, then shows
        // the exit dialog whose continue button calls preparePlayback to load the video again.
        if (isPlayerPrepared) {
            if (player.isPlaying()) {
                wasPlayingBeforePause = true;
            }
            pausePlayer();
        }
        removeTick();
        isPlayerPrepared = false;
        isPlaybackStarted = false;
        isStopped = true;
        player.stop();
        player.reset();

        showExitDialog(this);

    }

    /**
     * Replaces any open dialog with a one-button message. OK restores the player's top and bottom
     * bars and clears the catalog selection through page 0 of the detail fragment's pager, which
     * must exist.
     */
    public void showMessageDialog(Activity activity2, int msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(activity2);
        dialogBuilder.setMessage(getResources().getString(msg));

        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                rlPlayerTop.setVisibility(View.VISIBLE);
                rlPlayerBottom.setVisibility(View.VISIBLE);
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("FragmentLessonDetail");
                View view = currentFragment.getView();
                ViewPager viewPager = view.findViewById(R.id.main_vp);
                FragmentLessonMenu spec = (FragmentLessonMenu) (((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 0));
                spec.lessonAdapter.clearSelection();
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onCatalogSelected(CourseCatalogObject courseCatalogObject, boolean isFromStart) {
        // Called by the catalog, playFromMenu and the mobile dialog. For tag 13, a validityState
        // other than 0 or a parentPublishState of 0 or 2 shows the abnormal-lesson message instead
        // of playing; other tags go straight to prepareCourseVideo.
        if (openClassTag == 13) {
            if (validityState != 0) {
                // 无效状态
                showMessageDialog(this, R.string.lesson_abnormal);
            } else {
                if (parentPublishState == 0) {
                    // 未发布
                    showMessageDialog(this, R.string.lesson_abnormal);
                } else if (parentPublishState == 2) {
                    // 下架
                    showMessageDialog(this, R.string.lesson_abnormal);
                } else {
                    prepareCourseVideo(courseCatalogObject, isFromStart);
                }
            }
        } else {
            prepareCourseVideo(courseCatalogObject, isFromStart);
        }
    }

    /**
     * 联网播放弹框
     */
    public void showWifiDialog(Context context, int status, boolean fromStart, final CourseCatalogObject courseCatalogObject, final int coursePosition) {
        // Replaces any earlier mobile-network dialog; status 0 or 1 picks the message and is
        // passed to create. Cancel pauses and clears the loaded media; continue only closes the
        // dialog if already playing, otherwise selects the course with isFromStart true and
        // highlights coursePosition; settings opens SettingActivity. The receiver calls it with
        // coursePosition -1.
        if (wifiDialog != null) {
            wifiDialog.dismiss();
        }
        CustomWifiDialog.Builder builder = new CustomWifiDialog.Builder(context);
        if (status == 0) {
            builder.setMessage(getString(R.string.use_4g));
        } else {
            builder.setMessage(getString(R.string.opened_4g));
        }
        wifiDialog = builder.create(status);
        builder.setListener(new CustomWifiDialog.CustomWifiDialogListener() {

            @Override
            public void onCancel() {
                player.pause();
                player.clearMediaData();
                btnPlay.setImageResource(R.drawable.btn_play);
                btnPlay.setTag(0);
                wifiDialog.dismiss();

            }

            @Override
            public void onContinue() {
                if (player != null && player.isPlaying()) {
                    wifiDialog.dismiss();
                } else {
                    showPlayerArea();
                    onCatalogSelected(courseCatalogObject, true);
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("FragmentLessonDetail");
                    View view = currentFragment.getView();
                    ViewPager viewPager = view.findViewById(R.id.main_vp);
                    FragmentLessonMenu spec = (FragmentLessonMenu) (((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 0));
                    spec.lessonAdapter.setSelection(coursePosition, FragmentLessonMenu.displayedLessons);
                    wifiDialog.dismiss();
                }

            }

            @Override
            public void onSetting() {
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                wifiDialog.dismiss();
            }

        });
        wifiDialog.setCanceledOnTouchOutside(false);
        wifiDialog.show();
    }

    /**
     * 展示报名状态变化提示弹框
     *
     * @param activity
     * @param feeType 课程付费配置（0免费，1付费)
     */
    public void showReenrollDialog(final Activity activity, final int feeType) {
        // feeType 0 enrolls, 1 pays and any other value shows a data-error toast; cancel only
        // closes the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(activity);
        dialogBuilder.setMessage(getString(R.string.reenroll_dialog_title));

        dialogBuilder.setPositiveButton(getString(R.string.reenroll), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                if (feeType == 0) {
                    enrollCourse();
                } else if (feeType == 1) {
                    payForCourse();
                } else {
                    CommonUtils.showToast(activity, getString(R.string.data_error));

                }
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 退出提示
     */
    public void showExitDialog(final Activity a) {
        // Exit finishes the given activity; continue reloads and resumes the video through
        // preparePlayback.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(a);
        dialogBuilder.setMessage(getString(R.string.caution_net));

        dialogBuilder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                a.finish();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.go_on_play), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                preparePlayback();
            }
        });


        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 25 reloads details for tags 12 and 13 so the enrollment buttons follow
        // the server, as after the payment activity started with request code 24; other results
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 25) {
            if (openClassTag == 12 || openClassTag == 13) {
                loadCourseDetail();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percentage feeds the handler's buffered-position check and goes straight into
        // secondary progress, so that bar lines up with the primary one only when the seek bar max
        // is 100.
        bufferPercent = percent;
        skbProgress.setSecondaryProgress(percent);
    }

    @Override
    public void onClick(View view) {
        // Every click routed here is dropped when ClickGuard.isFastClick() returns true.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_backPlay:
                // For tag 13, jump tags 27 to 30 just finish; any other jump tag opens
                // TrainLessonActivity before finishing. The same rule repeats for backPlayList,
                // iv_back and the back key.
                if (openClassTag == 13) {
                    if (openClassJumpTag == 27 || openClassJumpTag == 28 || openClassJumpTag == 29 || openClassJumpTag == 30) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, TrainLessonActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();

                }
                break;
            case R.id.back_back_mediaplayer:
                onBackPressed();
                break;
            case R.id.iv_big_play:
                // For tags 12 and 13 playback starts only with validityState 0 and
                // parentPublishState 1, other states showing their message; passing false lets
                // playFromMenu pick lessons without audition time.
                if (openClassTag == 13 || openClassTag == 12) {
                    // 试听或者报名并试听
                    if (validityState == 0) {
                        if (parentPublishState == 0) {
                            // 未上架
                            showMessageDialog(this, R.string.not_publish_lesson);
                        } else if (parentPublishState == 1) {
                            playFromMenu(false);
                        } else {
                            // 已下架
                            showMessageDialog(this, R.string.undercarriage_lesson);
                        }
                    } else {
                        // 已过期
                        showMessageDialog(this, R.string.lesson_exceed);
                    }
                } else {
                    // 选修页面
                    playFromMenu(false);
                }
                break;
            case R.id.iv_stretch:
                // Only requests the other orientation; onConfigurationChanged then switches the
                // layout.
                if (OrientationUtils.isLandscape(activity)) {
                    // 判断当前设备是不是横屏的
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.net_fresh:
                // 重新加载
                loadCourseDetail();
                break;
            case R.id.backPlayList:

                // In landscape this button returns to portrait instead of leaving the screen.
                if (OrientationUtils.isLandscape(activity)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (openClassTag == 13) {
                    if (openClassJumpTag == 27 || openClassJumpTag == 28||openClassJumpTag == 29|| openClassJumpTag == 30) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, TrainLessonActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_audition:

                // Same state checks as the big play button, but every rejection shows the one
                // lesson_error message and a passing course starts an audition.
                if (openClassTag == 13 || openClassTag == 12) {
                    // 试听或者报名并试听
                    if (validityState == 0) {
                        if (parentPublishState == 0) {
                            // 未上架
                            showMessageDialog(this, R.string.lesson_error);
                        } else if (parentPublishState == 1) {
                            startAudition();
                        } else {
                            // 已下架
                            showMessageDialog(this, R.string.lesson_error);

                        }
                    } else {
                        // 已过期
                        showMessageDialog(this, R.string.lesson_error);

                    }
                }
                break;
            case R.id.tv_enroll:
                // 已经报名，则进入学习页面
                // 未报名则进行报名操作
                if (enrollState == 0 || enrollState == 4 || enrollState == 5 || enrollState == 10) {

                    if (freeConfig == 1) {
                        reenrollCourse(openClassId);
                    } else {
                        if (enrollState != 4) {
                            reenrollCourse(openClassId);
                        }
                    }
                } else if (enrollState == 1) {
                    if (courseState == 1) {
                        // 暂停中
                        CommonUtils.showToast(activity, getString(R.string.suspend_classes_dialog_str));
                        tvEnroll.setEnabled(false);
                    } else {
                        resetLoadingState();
                        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
                        String urlGetLessonState = ApiUrls.getInstance().getLessonStateUrl(this, openClassId);
                        // The study screen receives a MyOpenLessonListBean built from courseBean,
                        // the lesson state and myOpenClassTag 4; courseBean must already be
                        // loaded.
                        httpClient.get(urlGetLessonState, new ResponseHandler() {

                            /**
                             * 获取响应失败处理
                             */
                            @Override
                            public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody,
                                          Throwable error) {

                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                hideLoading();
                                try {
                                    String responseStr = new String(responseBody);
                                    BaseBean baseBean = new JsonParser().fromJson(responseStr, BaseBean.class);
                                    CommonUtils.showToast(OpenClassMediaPlayerActivity.this, baseBean.getMessage());
                                } catch (Exception e) {
                                    showLoadFailure();
                                }
                            }

                            /**
                             * 数据获取成功处理逻辑
                             */
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                try {
                                    String responseStr = new String(responseBody);
                                    LessonStateBean lessonStateBean = new JsonParser().fromJson(responseStr, LessonStateBean.class);

                                    if (lessonStateBean.getData().getCourse().getPublishState() == 2) {
                                        CommonUtils.showToast(OpenClassMediaPlayerActivity.this, getString(R.string.course_undercarriage));
                                    } else {
                                        Intent intent = new Intent(OpenClassMediaPlayerActivity.this, OpenClassStudyActivity.class);
                                        MyOpenLessonListBean.DataBean myOpenLessonBean = new MyOpenLessonListBean.DataBean();
                                        myOpenLessonBean.setCourseId(courseBean.getId());
                                        myOpenLessonBean.setOpenCourseName(courseBean.getName());
                                        myOpenLessonBean.setOrgName(courseBean.getOrgName());
                                        myOpenLessonBean.setImagePath(courseBean.getLogoPath());
                                        myOpenLessonBean.setStudyEndTime(courseBean.getStudyEndTime());
                                        myOpenLessonBean.setTeachers(courseBean.getTeachers());
                                        myOpenLessonBean.setStudyTimeConfig(courseBean.getStudyTimeConfig());
                                        // 期号
                                        myOpenLessonBean.setTerm(courseBean.getTerm());
                                        intent.putExtra("myOpenClass", myOpenLessonBean);
                                        intent.putExtra("myLessonState", lessonStateBean.getData().getCourse());
                                        intent.putExtra("myOpenClassTag", 4);
                                        OpenClassMediaPlayerActivity.this.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The loading view is hidden after success whether or not the
                                // study screen opened.
                                hideLoading();
                            }
                        });

                    }

                }
                break;
            case R.id.tv_share:
                // 分享
                showShareDialog();
                break;
            case R.id.iv_back:
                if (openClassTag == 13) {
                    if (openClassJumpTag == 27 || openClassJumpTag == 28||openClassJumpTag == 29 || openClassJumpTag == 30) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, TrainLessonActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation requested by the stretch, back-list and back-key handlers arrives here, and the
        // layout follows the new orientation.
        if (OrientationUtils.isLandscape(activity)) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        Intent intent = getIntent();
        // Extras are read first because initViews and showLessonDetailFragment branch on them; the
        // default -1 falls into the elective branch.
        openClassTag = intent.getIntExtra("openClassTag", -1);
        if (openClassTag == 13) {
            openClassId = intent.getStringExtra("openClassId");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
        } else if (openClassTag == 12) {
            openClassId = intent.getStringExtra("openClassId");
            openLessonData = intent.getParcelableExtra("openCourse");
        } else {
            requiredElectiveCourse = getIntent().getParcelableExtra("requiredElectiveClicked");
        }

        app = (MyApplication) getApplication();
        // Resets the application's DRM server before the player is created; playVideo later sets
        // the server's port on each reset player.
        MyApplication.getDRMServer().reset();


        activity = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // initPlayer runs before initViews, and initHandler before startRefreshTimer, whose tasks
        // send messages through handler.
        initPlayer();
        initViews();
        if (openClassTag != 13) {
            rlTopIntroduce.setVisibility(View.GONE);
            mediaPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            rlTopIntroduce.setVisibility(View.VISIBLE);
            mediaPlayerLayout.setVisibility(View.GONE);
        }
        // 二级Fragment加载
        showLessonDetailFragment();
        initHandler();
        startRefreshTimer();
        if (openClassTag == 12) {
            llAuditionEnroll.setVisibility(View.GONE);
        } else if (openClassTag == 13) {
            rlTopLayout.setVisibility(View.VISIBLE);
            flBottomLayout.setVisibility(View.VISIBLE);
            llBottomButton.setVisibility(View.VISIBLE);
        }
        if (openClassTag == 12 || openClassTag == 13) {
            loadCourseDetail();
        }
    }


    @Override
    public void onDestroy() {
        // The network monitor stops first, then the progress task and shared timer are cancelled
        // under the same class lock that startUpdateTimer takes.
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        synchronized (OpenClassMediaPlayerActivity.class) {
            if (updateTask != null) {
                updateTask.cancel();
                updateTask = null;
            }
            if (OpenClassMediaPlayerActivity.playTimer != null) {
                OpenClassMediaPlayerActivity.playTimer.cancel();
                OpenClassMediaPlayerActivity.playTimer = null;
            }
        }
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        // The current DRM stream is disconnected after the player is released.
        MyApplication.getDRMServer().disconnectCurrentStream();
        // removeTick runs while delayHandler still exists, since it needs the handler to remove
        // pending ticks.
        removeTick();
        wasPlayingBeforePause = false;
        delayHandler = null;
        resetState();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors are not handled here; false tells the player the error was not handled.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case DWMediaPlayer.MEDIA_INFO_BUFFERING_START://当开始缓冲数据时调用
                // The spinner appears for buffering only while playing; the end of buffering
                // always hides it.
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case DWMediaPlayer.MEDIA_INFO_BUFFERING_END://在填充了足够的数据的时候触发，从而恢复播放
                bufferProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Portrait back leaves the screen by the tag rule and consumes the key; landscape back
        // only requests portrait and returns false without calling super.
        boolean isLandscape = CommonUtils.isScreenLandscape(activity);
        if (keyCode == KeyEvent.KEYCODE_BACK && !isLandscape) {
            // 销毁当前页面
            if (openClassTag == 13) {
                if (openClassJumpTag == 27 || openClassJumpTag == 28||openClassJumpTag == 29 || openClassJumpTag == 30) {
                    finish();
                } else {
                    Intent intent = new Intent(this, TrainLessonActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and rebuilds player, views, fragment, handler and refresh timer as
        // onCreate does, after cancelling the old refresh task, stopping the network monitor and
        // releasing the old player.
        openClassTag = intent.getIntExtra("openClassTag", -1);
        if (openClassTag == 13) {
            openClassId = intent.getStringExtra("openClassId");
        } else if (openClassTag == 12) {
            openClassId = intent.getStringExtra("openClassId");
            openLessonData = intent.getParcelableExtra("openCourse");
        } else {
            requiredElectiveCourse = intent.getParcelableExtra("requiredElectiveClicked");
        }

        app = (MyApplication) getApplication();
        MyApplication.getDRMServer().reset();
        activity = this;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (player != null) {
            isPlayerPrepared = false;
            player.reset();
            player.release();
        }
        initPlayer();
        initViews();
        if (openClassTag != 13) {
            rlTopIntroduce.setVisibility(View.GONE);
            mediaPlayerLayout.setVisibility(View.VISIBLE);
        } else {
            rlTopIntroduce.setVisibility(View.VISIBLE);
            mediaPlayerLayout.setVisibility(View.GONE);
        }
        // 二级Fragment加载
        showLessonDetailFragment();
        initHandler();
        startRefreshTimer();
        if (openClassTag == 12) {
            llAuditionEnroll.setVisibility(View.GONE);
        } else if (openClassTag == 13) {
            rlTopLayout.setVisibility(View.VISIBLE);
            flBottomLayout.setVisibility(View.VISIBLE);
            llBottomButton.setVisibility(View.VISIBLE);
        }
        if (openClassTag == 12 || openClassTag == 13) {
            loadCourseDetail();
        }
    }

    @Override
    public void onPause() {
        // Before the first prepare nothing is recorded. Afterwards a prepared player records
        // whether it was playing and pauses, while an unprepared one sets wasPausedWhilePlaying so
        // onPrepared will not auto-start; the tick chain stops either way.
        isSurfacePaused = true;
        isPaused = true;
        if (!isIdle) {
            if (isPlayerPrepared) {
                if (player.isPlaying()) {
                    wasPlayingBeforePause = true;
                } else {
                    wasPlayingBeforePause = false;
                }
                pausePlayer();
            } else{
              wasPausedWhilePlaying = true;
            }
            removeTick();
        }
        super.onPause();
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // 开启进度条更新
        startPositionTimer();
        // 修改播放器空闲状态
        isIdle = false;
        // Every prepare clears the audition-end and low-buffer flags so the handler's checks run
        // for the new source.
        isAuditionEnded = false;
        isBufferLow = false;
        // With an expired login the player is left unprepared and not started; only the spinner is
        // hidden below.
        if (!isLoginInvalid) {
            // 播放器准备完毕
            isPlayerPrepared = true;
            // 暂停后播放
            if (!wasPausedWhilePlaying) {
                startPlayback();
            }

            // 播放位置设置
            if (!isFromStart) {
                // Resumes at the saved position only for non-audition starts; a playPosition of 0
                // skips the seek.
                if (playPosition > 0) {
                    player.seekTo(playPosition);
                }
            }
            tvVideoDuration.setText(TimeUtils.formatTime(player.getDuration()));
        }
        bufferProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        isPaused = false;
        // After the first prepare, a video paused before it was ready and since prepared, or one
        // that was playing, is loaded again from playPosition with playVideo, since
        // surfaceDestroyed resets the player whenever the surface goes away. The tick chain is
        // scheduled on every resume.
        if (!isIdle) {
            if (wasPausedWhilePlaying || !isPlayerPrepared) {
                if (isLoginInvalid) {
                    bufferProgressBar.setVisibility(View.GONE);
                } else {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                bufferProgressBar.setVisibility(View.GONE);
            }
            if (wasPausedWhilePlaying) {
                wasPausedWhilePlaying = false;
                if (isPlayerPrepared) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    playVideo(playPosition);
                }
            } else {
                if (wasPlayingBeforePause != null) {
                    if (wasPlayingBeforePause) {
                        bufferProgressBar.setVisibility(View.VISIBLE);
                        playVideo(playPosition);
                    }
                }
            }
        }
        scheduleDelayedTick();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (requiredElectiveCourse != null) {
            Map<String, String> params = new HashMap<>();
            params.put(
                    "u-token",
                    User.getInstance()
                            .getUserToken(activity));
            params.put("User-Agent", "grtapp,android-V1.0.0");

        }
        // 注册网络监听广播
        netChangeReceiver = new NetworkChangeReceiver();
        // Listens for connectivity changes while the screen is started; onStop unregisters this
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(netChangeReceiver, filter);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the receiver registered in onStart.
        if (netChangeReceiver != null) {
            // 取消网络监听

            activity.unregisterReceiver(netChangeReceiver);
        }
    }

    /**
     * Sizes the surface buffer to the video's pixel size as the player reports it.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // 设置播放器大小
        surfaceHolder.setFixedSize(width, height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Matches the buffer to the surface's new width and height.
        surfaceholder.setFixedSize(j, k);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the player's listeners and output surface each time the surface is created,
        // including on return from the background; exceptions are swallowed, leaving the player
        // without them.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setOnInfoListener(this);
            player.setSurface(holder.getSurface());
            player.setScreenOnWhilePlaying(true);
            if (isSurfacePaused) {
                isSurfacePaused = false;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Saves the position only from a prepared player, then stops and resets it because the
        // surface it draws on is gone; playback must be prepared again afterwards.
        if (player == null) {
            return;
        }
        if (isPlayerPrepared) {
            playPosition = player.getCurrentPosition();
        }
        isPlayerPrepared = false;
        isPlaybackStarted = false;
        isStopped = true;
        player.stop();
        player.reset();
    }

    /**
     * 检查账户状态，登录失效时提示并停止播放，正常时上报播放进度
     *
     * @param activity
     */
    public void checkAccountStatus(final Activity activity) {
        // Asks the server for the account status. A 400 failure or a success whose status is any
        // of 1100 to 1104 shows the login dialog and stops, resets and clears the player; status 0
        // on success reports play progress; other results are ignored.
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().getAccountStatusUrl(activity), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                int status = -1;
                try {
                    // Only a non-empty body with HTTP 400 is parsed; otherwise status stays -1 and
                    // nothing happens.
                    if (responseBody != null && responseBody.length > 0 && statusCode == 400) {
                        String responseBodyStr = new String(responseBody);
                        status = JsonUtil.parseStatus(responseBodyStr);
                    }
                    if (status == 1102 || status == 1103 || status == 1101 || status == 1100 || status == 1104) {
                        showLoginExpiredDialog(status);
                        player.stop();
                        player.reset();
                        player.clearMediaData();
                    }
                } catch (Exception e1) {

                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String responseBodyStr = new String(responseBody);
                    int status = JsonUtil.parseStatus(responseBodyStr);
                    if (status == 0) {
                        // 进行学习上报
                        reportPlayProgress();
                    } else if (status == 1102 || status == 1103 || status == 1101 || status == 1100 || status == 1104) {
                        showLoginExpiredDialog(status);
                        player.stop();
                        player.reset();
                        player.clearMediaData();
                    }
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource used for this screen.
        return R.layout.meidiaplayer_open_class_courselayout;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }
}
