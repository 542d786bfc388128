/*
 * Plays a course lesson video with a DWMediaPlayer on a SurfaceView, with a lesson detail fragment
 * below it that lists the lessons. A lesson is chosen through onCatalogSelected or the big play
 * button, which leads to preparePlayer; onPrepared then starts playback and a one-second Timer
 * task that messages uiHandler, which refreshes the seek bar, time label and finished flag on the
 * main thread. A separate Handler runnable counts played seconds, and after every 60 it checks the
 * user token: a valid token uploads progress, and an auth error code blocks playback and offers a
 * new login. Lifecycle and surface callbacks share isPrepared, isBroke, isRecovery and the static
 * savedPosition so they can pause, tear down and resume at the same point. A connectivity receiver
 * and a 600 ms network check react to network changes and ask before playing over mobile data.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import utils.ApiUrls;
import utils.AppInfoUtils;
import utils.ClickGuard;
import utils.CommonUtils;
import utils.JsonUtil;
import utils.OrientationUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginSelectActivity;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import http.ResponseHandler;

import helper.NetworkMonitor;
import helper.TimeUtils;

/**
 * 必修选修课练习播放器页面
 */
@SuppressWarnings("unused")
public class MediaPlayerCourseActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, FragmentLessonMenu.CatalogCallback, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
    public static final String TAG = MediaPlayerCourseActivity.class.getSimpleName();
    /**
     * Shared by the progress task and the network check task, so both run on one timer thread;
     * onDestroy cancels and nulls it.
     */
    public Timer timer = new Timer(); // 定时器
    public DWMediaPlayer mediaPlayer; // 播放器Controller
    public ProgressBar bufferProgressBar; // 后台缓冲进度条
    public SeekBar progressSeekBar; // 进度条
    public ImageView playButton; // 播放按钮
    public ImageView bigPlayButton; // 大播放按钮
    public ImageView stretchButton; // 全屏小屏切换按钮
    public TextView playDurationText; // 播放的时长
    public TextView videoDurationText; // 视频的时长
    public RelativeLayout playerTopLayout; // 播放器顶部布局
    public RelativeLayout bottomLayout; // 播放器底部布局
    public RelativeLayout playArea; // 播放区域
    public RelativeLayout mediaPlayerLayout; // 视频区域布局
    public RelativeLayout defaultPlayLayout; // 默认播放器总布局
    public TimerTask progressTimerTask; // 进度条TimerTask
    public TimerTask networkCheckTask; // 网络检测TimerTask
    public RequiredElectiveCourse course; // 点击的选修课程对象
    public ConnectivityManager connectivityManager; // 网络连接管理器
    public View backButton;
    public View backPlayListButton;
    public RelativeLayout topLayout; // 页面顶部布局
    public FrameLayout bottomFrame;
    public MediaPlayerCourseActivity activityContext;
    public WindowManager windowManager;
    public TextView videoTitleText;
    public NetworkChangeReceiver networkReceiver;
    public ImageView coverImage;
    /**
     * Refreshed by uiHandler from mediaPlayer.isPlaying(); progressTicker counts seconds only
     * while this is true.
     */
    public boolean isPlayer = false; // 是否正在播放
    public boolean netPausePlay = false; // 网络断开暂停播放
    /**
     * Boxed Boolean, so every reader checks for null before unboxing.
     */
    public Boolean isRecovery = false;// 是否需要恢复播放
    public boolean isPause = false; // 页面是否处于暂停状态
    public boolean isPrepared = false; // 播放器是否准备完成
    /**
     * Set by onPause when the pause arrives before preparation finishes; onPrepared then leaves
     * the video unstarted, and onResume or restartPlayer clear it and start playback if
     * preparation has completed.
     */
    public boolean isBroke = false; // 准备完成前页面被暂停
    public boolean prepareOnSurfaceCreated = false; // SurfaceView重建后是否重新准备播放
    /**
     * The receiver sets this to false after its first broadcast and nothing here sets it back, so
     * only the first broadcast the receiver handles skips the mobile-data prompt.
     */
    public boolean mobileOpen = true; // 为true时不弹出移动网络提示（首次网络广播）
    /**
     * Raw buffering percent from onBufferingUpdate; uiHandler scales it by duration and the seek
     * bar max to get the buffered length in milliseconds.
     */
    public int cachedProgress = 0; // 缓存的进度
    /**
     * Set when uiHandler stops the player because the network is gone near the buffered end; it
     * halts uiHandler updates and the WiFi reload until onPrepared clears it.
     */
    public boolean isShowStopTip = false; // 因缓冲不足而停止播放
    /**
     * Written at the end of each broadcast, so checks earlier in onReceive see the type from the
     * previous broadcast.
     */
    public int netType = 0; // 判断网络类型，0:无网络 1:2/3G网络 2:wifi网络
    public CourseCatalogObject currentVideo = null; // 当前播放的视频数据
    public SurfaceView surfaceView; // SurfaceView
    public SurfaceHolder surfaceHolder; // SurfaceHolder
    public AudioManager audioManager;
    public MyApplication app;
    public NetworkMonitor videoCache;

    @Override
    public int getLayoutId() {
        return R.layout.meidiaplayer_courselayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: course must be read before bindViews and showLessonDetail use it, and
        // uiHandler must exist before startNetworkCheck, whose first run happens at once and
        // schedules a task that messages uiHandler.
        super.onCreate(savedInstanceState);

        //清空缓存中上次播放的id和进度
        app = (MyApplication) getApplication();
        MyApplication.getDrmServer().reset();

        activityContext = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        course = getIntent().getParcelableExtra("requiredElectiveClicked");

        initMediaPlayer();
        bindViews();
        showLessonDetail();
        initProgressHandler();
        startNetworkCheck();
    }

    /**
     * 手机屏幕根据手机的横竖屏转换播放视图的大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills the screen with the video and hides the page chrome; portrait restores
        // the 240 dp player and the lesson fragment.
        if (OrientationUtils.isLandscape(activityContext)) {
            enterFullscreen();
        } else {
            exitFullscreen();
        }
    }

    /**
     * 键盘事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Despite its name, this holds true in landscape.
        boolean isport = CommonUtils.isLandscape(activityContext);
        // In portrait, back closes the screen; in landscape it only requests portrait, and
        // onConfigurationChanged then leaves fullscreen.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isport) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && isport) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from progressTicker after every 60 counted seconds of playback, and from uiHandler on
     * each tick near the end of the video. Response code 0 uploads progress; the listed auth codes
     * block playback, show the login dialog and clear the player.
     */
    public void checkTokenValidity(Activity activity) {

        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "YOUR_PLATFORM_ID");

        // Headers are set on the shared httpClient, so later requests from this screen send them
        // too.
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));

        httpClient.get(ApiUrls.getInstance().getTokenCheckUrl(activity), requestParams, new ResponseHandler() {

            @Override
            public void handleSuccess(int i, Header[] headers, byte[] bytes) {
                // Responses can arrive after the screen is closing; returning early avoids
                // touching views or the player that onDestroy has released.
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                try {
                    String re = new String(bytes);
                    int code = JsonUtil.parseCode(re);
                    if (code == 0) {
                        reportPlayProgress();
                    } else if (code == 1102 || code == 1103 || code == 1101 || code == 1100 || code == 1104) {

                        showAuthErrorDialog(code);

                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.clearMediaData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // Stays -1 unless an HTTP 400 response carries a body, so network failures and
                // other statuses do nothing.
                int code = -1;
                try {
                    if (bytes != null && bytes.length > 0) {
                        if (i == 400) {
                            String re = new String(bytes);
                            code = JsonUtil.parseCode(re);
                        }
                    }

                    // 登录失效，需重新登录
                    if (code == 1102 || code == 1103 || code == 1101 || code == 1100 || code == 1104) {

                        showAuthErrorDialog(code);

                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.clearMediaData();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Reports the error as not handled; nothing here tries to recover playback.
     */
    @Override
    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
        return false;
    }

    /**
     * 播放窗口尺寸改变,调整播放窗口大小
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Sizes the surface buffer to the video's pixel size whenever the player reports a new
        // size.
        surfaceHolder.setFixedSize(width, height);
    }

    /**
     * 播放器关闭时的处理
     */
    public void stopPlayback() {
        // Remembers whether the video was playing so restartPlayer, reached through the exit
        // dialog, can resume it.
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                isRecovery = true;
            }
            pausePlayer();
        }
        stopProgressTicker();

        isPrepared = false;
        isPlayer = false;
        // Full teardown: after reset the player needs its video set and prepared again before it
        // can play.
        netPausePlay = true;
        mediaPlayer.stop();
        mediaPlayer.reset();
        showExitDialog(this);
    }

    @Override
    public void onPause() {
        // The surface is usually destroyed when the activity leaves the screen, and
        // surfaceDestroyed resets the player; this flag makes surfaceCreated prepare again from
        // savedPosition.
        prepareOnSurfaceCreated = true;
        isPause = true;
        // Before preparation nothing can be paused, so isBroke records the early pause and stops
        // onPrepared from starting playback in the background.
        if (isPrepared) {
            if (mediaPlayer.isPlaying()) {
                isRecovery = true;
            } else {
                isRecovery = false;
            }
            pausePlayer();
        } else {
            isBroke = true;
        }
        stopProgressTicker();
        super.onPause();
    }

    @Override
    public void onResume() {
        isPause = false;
        // Shows the spinner while preparation is still pending, except when auth failure has
        // blocked playback and no preparation will follow.
        if (isBroke || !isPrepared) {
            if (playbackBlocked) {
                bufferProgressBar.setVisibility(View.GONE);
            } else {
                bufferProgressBar.setVisibility(View.VISIBLE);
            }
        }
        // Example: paused during loading, so isBroke is true; if onPrepared has run meanwhile,
        // playback starts now, otherwise onPrepared will start it later because isBroke is cleared
        // here first.
        if (isBroke) {
            isBroke = false;
            if (isPrepared) {
                startPlayer();
            }

        } else if (isRecovery != null && isRecovery) {
            startPlayer();
        }
        // Restarts the one-second counting runnable that onPause removed; its pending flag stops
        // double posting.
        startProgressTicker();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (course != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("u-token", User.getInstance().getUserToken(activityContext));
            headers.put("User-Agent", "grtapp,android-V1.0.0");
        }

        // A new receiver is registered on every start and unregistered in onStop, so exactly one
        // is active while the screen is visible.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        activityContext.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (networkReceiver != null) {
            activityContext.unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the monitor, cancel timer work, release and null the player, drop
        // the DRM stream, then remove the pending tick before progressHandler is nulled, since
        // stopProgressTicker dereferences it.
        if (videoCache != null) {
            videoCache.stop();
        }

        if (progressTimerTask != null) {
            progressTimerTask.cancel();
            progressTimerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MyApplication.getDrmServer().disconnectCurrentStream();
        stopProgressTicker();
        isRecovery = false;
        progressHandler = null;

        resetPlaybackState();

        super.onDestroy();
    }

    /**
     * 网络变化的监听广播
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获得视频下载状态
            int videoStatus = User.getInstance().getVideoStatus(context) ? 1 : 0;

            if (NetStateManager.isConnected()) {
                // Mobile data after the first broadcast: with the setting on, the prompt appears
                // only while the app-wide needMobileTip is true and then it is cleared; with it
                // off, needMobileTip is set again and the prompt appears on each broadcast unless
                // playback is blocked.
                if (!NetStateManager.isWifi() && !mobileOpen) {
                    CourseCatalogObject video = currentVideo;
                    if (video == null) {
                        return;
                    }

                    if (videoStatus == 1) {
                        if (MyApplication.needMobileTip) {
                            MyApplication.needMobileTip = false;
                            showMobileDataDialog(context, videoStatus, false, video, -1);
                        }
                    } else {

                        MyApplication.needMobileTip = true;
                        if (!playbackBlocked) {
                            showMobileDataDialog(context, videoStatus, false, video, -1);
                        }
                    }
                } else if (NetStateManager.isWifi() && !isShowStopTip && netType == 2) {
                    // WiFi网络下重新加载
                    preparePlayer(savedPosition);
                }
            }

            if (NetStateManager.isConnected()) {
                if (NetStateManager.isWifi()) {
                    netType = 2;
                } else {
                    netType = 1;
                }
            } else {
                netType = 0;
            }
            mobileOpen = false;
        }
    }


    /**
     * Replaces any open prompt with one whose text depends on videoStatus. Cancel pauses and
     * clears the media; confirm selects the video and highlights row index in the lesson list,
     * where the receiver passes -1; settings opens SettingActivity.
     */
    public void showMobileDataDialog(Context context, int videoStatus, boolean isPlayer, CourseCatalogObject video, int index) {
        if (wifiDialog != null) {
            wifiDialog.dismiss();
        }

        CustomWifiDialog.WifiDialogBuilder builder = new CustomWifiDialog.WifiDialogBuilder(context);

        if (videoStatus == 0) { // 非wifi播放
            builder.setMessage("当前非WiFi网络，使用3G/4G网络播放运营商会收取流量费");
        } else {

            builder.setMessage("当前非WiFi网络，您已开启“允许3G/4G网络播放视频”，是否继续播放");
        }
        wifiDialog = builder.create(videoStatus);
        builder.setListener(new CustomWifiDialog.WifiDialogListener() {
            @Override
            public void onCancel() {
                // 取消
                mediaPlayer.pause();
                mediaPlayer.clearMediaData();
                playButton.setImageResource(R.drawable.btn_play);

                playButton.setTag(0);

                wifiDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Confirm while a video is already playing only closes the prompt, so the current
                // playback is not restarted.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    wifiDialog.dismiss();
                    return;
                }

                showPlayArea();
                // 确认
                MediaPlayerCourseActivity.this.onCatalogSelected(video, true);

                // The lesson list is page 0 of the ViewPager inside the fragment added by
                // showLessonDetail under this tag; instantiateItem returns the page fragment the
                // adapter already holds.
                Fragment lessonDetailFragment = getSupportFragmentManager().findFragmentByTag("FragmentLessonDetail");
                ViewPager mViewPager = lessonDetailFragment.getView().findViewById(R.id.main_vp);
                FragmentLessonMenu fragment = (FragmentLessonMenu) ((FragmentStatePagerAdapter) mViewPager.getAdapter())
                        .instantiateItem(mViewPager, 0);
                fragment.lessonAdapter.selectItem(index, FragmentLessonMenu.displayedLessons);
                wifiDialog.dismiss();
            }

            @Override
            public void onSettings() {
                // 设置流量提示
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                wifiDialog.dismiss();
            }

        });
        wifiDialog.setCanceledOnTouchOutside(false);
        wifiDialog.show();
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        // Only the surface callback is registered here; the player's listeners and surface are
        // attached in surfaceCreated, once a surface exists.
        mediaPlayer = new DWMediaPlayer();
        mediaPlayer.setLooping(false);

        // Started here and stopped in onDestroy.
        videoCache = new NetworkMonitor(getApplicationContext());
        videoCache.start();

        surfaceView = findViewById(R.id.playerSurfaceView);
        surfaceView.setOnTouchListener(touchListener);
        surfaceHolder = surfaceView.getHolder();
        //noinspection deprecation
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * SurfaceHolder.Callback，SurfaceView创建成功
     */
    @Override
    @TargetApi(14)
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Listeners and settings are applied again on every surface creation, because
            // surfaceDestroyed reset the player.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setSurface(holder.getSurface());
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Listeners and the surface are attached on every creation. After a pause-driven
            // surface loss, surfaceDestroyed has reset the player, so preparePlayer sets the video
            // again here and prepares it from savedPosition; otherwise preparePlayer is called
            // when a video is chosen.
            if (prepareOnSurfaceCreated) {
                preparePlayer(savedPosition);
                prepareOnSurfaceCreated = false;
            }
        } catch (Exception e1) {
        }
    }

    /**
     * SurfaceHolder.Callback，SurfaceView销毁
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer == null) {
            return;
        }
        // The position is read only from a prepared player; otherwise the value preparePlayer
        // stored stays, so a reload during loading still seeks to it.
        if (isPrepared) {
            savedPosition = mediaPlayer.getCurrentPosition();
        }

        isPrepared = false;
        isPlayer = false;
        netPausePlay = true;
        mediaPlayer.stop();
        mediaPlayer.reset();

    }

    /**
     * SurfaceHolder.Callback，SurfaceView尺寸变化
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the surface buffer at the size the view now has.
        holder.setFixedSize(width, height);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        cachedProgress = percent;
        // The percent is used without scaling, unlike the primary progress set in uiHandler.
        progressSeekBar.setSecondaryProgress(percent);
    }

    /**
     * 播放器准备事件回调方法
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The progress task starts even when playback is blocked, but its run checks isPrepared,
        // which stays false in that case.
        startProgressTimer(); // 开启UI线程定时更新进度条
        isShowStopTip = false;
        if (!playbackBlocked) {
            isPrepared = true;
            // A pause during loading leaves the video unstarted; onResume starts it later.
            if (!isBroke) {
                startPlayer();
            }
            // Resume: seek after start to the position saved by preparePlayer or surfaceDestroyed;
            // 0 means play from the beginning.
            if (savedPosition > 0) { // 续播处理
                mediaPlayer.seekTo(savedPosition);
            }
            videoDurationText.setText(TimeUtils.formatTime(mediaPlayer.getDuration()));
        }
        bufferProgressBar.setVisibility(View.GONE);
    }

    /**
     * 播放器卡顿中状态切换
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 702
                bufferProgressBar.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 701
                // The buffering spinner appears only while playback is running, so a paused video
                // never shows it.
                if (mediaPlayer.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
        return false;
    }

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnPlay) {
                // Taps before onPrepared are ignored because start or pause on an unprepared
                // player is not valid.
                if (!isPrepared) {
                    return;
                }

                if (mediaPlayer.isPlaying()) {
                    pausePlayer();
                } else {
                    startPlayer();
                }
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Target seek position in milliseconds, converted from bar units on every change and
        // applied only when the drag ends.
        private int progress = 0;

        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
            // Example: max 1000, duration 600000 ms, bar at 250 gives 250 * 600000 / 1000 = 150000
            // ms; programmatic setProgress calls also land here, but they cause no seek.
            this.progress = progress * mediaPlayer.getDuration() / progressSeekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            mediaPlayer.seekTo(progress);
        }
    };

    /**
     * 初始化控件
     */
    private void bindViews() {
        playArea = findViewById(R.id.play_area);
        topLayout = findViewById(R.id.top_relative_mediaplayer);
        playerTopLayout = findViewById(R.id.playerTopLayout);
        bottomLayout = findViewById(R.id.playerBottomLayout);
        mediaPlayerLayout = findViewById(R.id.mediaPlayer_layout);
        backPlayListButton = findViewById(R.id.backPlayList);
        backButton = findViewById(R.id.back_back_mediaplayer);
        stretchButton = findViewById(R.id.iv_stretch);
        playDurationText = findViewById(R.id.playDuration);
        videoDurationText = findViewById(R.id.videoDuration);
        videoTitleText = findViewById(R.id.videoIdText);
        // Both time labels start at the formatted value of zero until a video is prepared.
        playDurationText.setText(TimeUtils.formatTime(0));
        videoDurationText.setText(TimeUtils.formatTime(0));
        playButton = findViewById(R.id.btnPlay);
        bufferProgressBar = findViewById(R.id.bufferProgressBar);
        progressSeekBar = findViewById(R.id.skbProgress);
        coverImage = findViewById(R.id.iv_play_default);
        bigPlayButton = findViewById(R.id.iv_big_play);
        defaultPlayLayout = findViewById(R.id.rl_play_default);
        bottomFrame = findViewById(R.id.fl_bottom_layout);

        progressSeekBar.setOnSeekBarChangeListener(seekListener);

        // The cover image is loaded only when the intent carried a course.
        if (course != null) {
            ImageLoader.getInstance().displayImage(this, course.getLogoPath(), coverImage, 7);
        }

        playButton.setOnClickListener(playClickListener);
        stretchButton.setOnClickListener(this);
        backPlayListButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);
    }

    /**
     * 目录选择回调
     */
    @Override
    public void onCatalogSelected(CourseCatalogObject video, boolean jump) {
        // jump true validates and plays the video from the current savedPosition; callers that
        // want the start reset savedPosition first, as the big play button does. jump false pauses
        // and clears the media.
        if (jump) {

            if (video != null) {

                currentVideo = video;
                // A missing or empty CC video id, or a video id of -1, cannot be played, so the
                // user gets a toast and nothing is prepared.
                if (currentVideo.getCCvideoID() == null || "".equals(currentVideo.getCCvideoID()) || currentVideo.getVideoId() == -1) {
                    CommonUtils.showToast(activityContext, "数据不全，无法播放");
                } else {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    if (!playbackBlocked) preparePlayer(savedPosition);
                }
            }
        } else {
            mediaPlayer.pause();
            mediaPlayer.clearMediaData();
            playButton.setImageResource(R.drawable.btn_play);
            playButton.setTag(0);
        }

    }

    public CustomBVideoDialog tipDialog;
    public CustomBVideoDialog.DialogBuilder tipDialogBuilder;
    public CustomWifiDialog wifiDialog;
    /**
     * Set by showAuthErrorDialog; once true, onPrepared, onCatalogSelected and the receiver stop
     * starting playback.
     */
    public boolean playbackBlocked = false; // 登录失效后禁止播放

    /**
     * Offers to leave the screen or keep playing; keep playing runs restartPlayer.
     */
    public void showExitDialog(Activity context) {
        if (null != tipDialog) {
            tipDialog.dismiss();
        }
        tipDialogBuilder = new CustomBVideoDialog.DialogBuilder(context);
        tipDialogBuilder.setMessageId(R.string.caution_net);
        tipDialogBuilder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.finish();
            }
        });
        tipDialogBuilder.setNegativeButton(R.string.go_on_play, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                restartPlayer();
            }
        });

        tipDialog = tipDialogBuilder.create(0);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * 中途断网，重新开始播放
     */
    private void restartPlayer() {
        if (null != tipDialog) {
            tipDialog.dismiss();
        }
        // Uses the same resume logic as onResume, but only starts a player that is still prepared,
        // then tries prepareAsync again; any exception from that call is ignored.
        if (isBroke || !isPrepared) {
            bufferProgressBar.setVisibility(View.VISIBLE);
        }
        if (isBroke) {
            isBroke = false;
            if (isPrepared) {
                startPlayer();
            }

        } else if (isRecovery != null && isRecovery) {
            if (isPrepared) {
                startPlayer();
            }
        }
        playButton.setImageResource(R.drawable.btn_pause);
        playButton.setTag(0);
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
    }

    // 控制栏是否正在显示
    public boolean controlsShown = false;

    /**
     * 隐藏或显示控制栏
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches before preparation pass through without toggling the controls.
            if (!isPrepared) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controlsShown) {
                    applyControlsVisibility(View.GONE, false);
                } else {
                    applyControlsVisibility(View.VISIBLE, true);
                }
            }
            // Returning false lets the touch continue to other handlers; only ACTION_DOWN toggles,
            // so a single tap flips the controls once.
            return false; // 此处设为true，onClick事件失效
        }
    };

    /**
     * 显示隐藏进度条控件
     *
     * @param visibility 可见性
     * @param show 是否显示标志
     */
    private void applyControlsVisibility(int visibility, boolean show) {
        if (this.mediaPlayer == null) {
            return;
        }
        // With no positive duration nothing is loaded, so the controls and the controlsShown flag
        // stay as they are.
        if (this.mediaPlayer.getDuration() <= 0) {
            return;
        }
        this.controlsShown = show;
        playerTopLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    /**
     * 停止暂停播放
     */
    private void pausePlayer() {
        mediaPlayer.pause();
        playButton.setImageResource(R.drawable.btn_play);
        // Tag 0 is the idle marker that uiHandler's end-of-video logic compares against.
        playButton.setTag(0);
    }

    /**
     * 开始播放器
     */
    private void startPlayer() {
        mediaPlayer.start();
        playButton.setImageResource(R.drawable.btn_pause);
        playButton.setTag(0);
    }

    // 播放位置（毫秒）
    public static int savedPosition;

    /**
     * 加载并准备播放当前视频
     */
    private void preparePlayer(int position) {
        // 播放器加载列表时显示播放窗口
        showPlayArea();

        // showPlayArea runs before this check, so the cover is hidden even when no player exists.
        if (null == mediaPlayer) {
            return;
        }

        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The player is reset so the new video info applies to a fresh player; isPrepared false
        // pauses uiHandler updates until onPrepared.
        isPrepared = false;
        mediaPlayer.reset();
        playButton.setImageResource(R.drawable.btn_play);
        playButton.setTag(0);
        mediaPlayer.setDRMServerPort(MyApplication.getDrmServerPort());
        try {
            if (currentVideo != null) {
                String videoId = currentVideo.getCCvideoID();
                String userId = currentVideo.getCcSiteId();
                String vid = currentVideo.getCcKey();

                // Stored before preparing so onPrepared seeks here once the video is ready.
                savedPosition = position;
                mediaPlayer.setVideoPlayInfo(videoId, userId, vid, null, this);
                mediaPlayer.prepareAsync();
                videoTitleText.setText(currentVideo.getName());
            }
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * 进入全屏状态
     */
    private void enterFullscreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playArea.getLayoutParams();
        // -1 is MATCH_PARENT, so the play area fills the window in both directions.
        params.width = -1;
        params.height = -1;
        playArea.setLayoutParams(params);
        backPlayListButton.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        bottomFrame.setVisibility(View.GONE);
    }

    /**
     * 退出全屏状态
     */
    private void exitFullscreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playArea.getLayoutParams();
        params.width = -1;
        // Portrait keeps full width with a fixed 240 dp height.
        params.height = CommonUtils.dpToPx(240, activityContext);
        playArea.setLayoutParams(params);
        backPlayListButton.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        bottomFrame.setVisibility(View.VISIBLE);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any button is handled.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_back_mediaplayer:
                finish();
                break;
            case R.id.backPlayList:
                // 退出全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.iv_stretch:
                // 全屏和小屏切换
                if (OrientationUtils.isLandscape(activityContext)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.iv_big_play:// 默认播放器点击事件
                // Scans the displayed lessons for the first one of type "3" with a non-empty CC
                // video id and site id, then starts only that one and returns.
                if (FragmentLessonMenu.displayedLessons != null && FragmentLessonMenu.displayedLessons.size() > 0) {
                    for (int i = 0; i < FragmentLessonMenu.displayedLessons.size(); i++) {
                        final String cCvideoID = FragmentLessonMenu.displayedLessons.get(i).getCcVideoId();
                        final String userId = FragmentLessonMenu.displayedLessons.get(i).getCcSiteId();
                        String vid = FragmentLessonMenu.displayedLessons.get(i).getCcKey();
                        String strVId = FragmentLessonMenu.displayedLessons.get(i).getVideoId();
                        long videoId = 0;
                        // A missing or empty id leaves videoId at 0.
                        if (strVId != null && !TextUtils.isEmpty(strVId)) {
                            videoId = Long.valueOf(strVId);
                        }
                        String name = FragmentLessonMenu.displayedLessons.get(i).getName();
                        if (cCvideoID == null || cCvideoID.equals("") || userId == null || userId.equals("")
                                || !FragmentLessonMenu.displayedLessons.get(i).getType().equals("3")) {
                            continue;
                        }
                        CourseCatalogObject video = new CourseCatalogObject();
                        video.setCCvideoID(cCvideoID);
                        video.setName(name);
                        video.setCcSiteId(userId);
                        video.setCcKey(vid);
                        video.setVideoId(videoId);
                        video.setPlayProgress(FragmentLessonMenu.displayedLessons.get(i).getPlayProgress());

                        boolean videoStatus = User.getInstance().getVideoStatus(activityContext);

                        // The default play button always starts from the beginning.
                        savedPosition = 0;

                        final int index = i;
                        // On mobile data the prompt takes over and plays the video only if
                        // confirmed; on WiFi or with no connection, playback is requested at once.
                        if (NetStateManager.isConnected() && !NetStateManager.isWifi()) {
                            if (!videoStatus) {
                                showMobileDataDialog(activityContext, 0, true, video, i);
                            } else {
                                showMobileDataDialog(activityContext, 1, true, video, i);
                            }
                            return;
                        }
                        onCatalogSelected(video, true);

                        Fragment lessonDetailFragment = getSupportFragmentManager().findFragmentByTag("FragmentLessonDetail");
                        ViewPager mViewPager = lessonDetailFragment.getView().findViewById(R.id.main_vp);
                        FragmentLessonMenu fragment = (FragmentLessonMenu) ((FragmentStatePagerAdapter) mViewPager.getAdapter())
                                .instantiateItem(mViewPager, 0);
                        fragment.lessonAdapter.selectItem(index, FragmentLessonMenu.displayedLessons);
                        return;
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }


    /**
     * 是否播放完成
     */
    public boolean isPlaybackComplete() {
        // Compares the last saved position with the duration; the rule for complete is inside
        // TimeUtils.
        boolean bComplete = TimeUtils.isPlayComplete(savedPosition, mediaPlayer.getDuration());
        return bComplete;
    }

    public final int tickIntervalMs = 1000; // 进度条刷新时间
    public final int ticksPerMinute = 60; // 1分钟

    /**
     * Counted only while prepared and playing, so a token check follows each 60 seconds of actual
     * playback; pauses and loading do not count.
     */
    public int tickCount = 0; // 刷新记数，每60次校验一次登录状态
    public int playTickCount = 0; // 播放中的刷新记数
    public Handler progressHandler = new Handler();
    /**
     * Guards startProgressTicker so the runnable is never posted twice.
     */
    public boolean progressTickPending = false;
    public Runnable progressTicker;
    public boolean finished = false; // 是否播放完成

    {
        progressTicker = new Runnable() {
            @Override
            public void run() {
                if (isPrepared) {
                    if (isPlayer) {
                        tickCount += 1;
                        playTickCount += 1;
                    }
                }
                // Reposts itself on every run, so it keeps running once a second until
                // stopProgressTicker removes it.
                postProgressTick();

                // tickCount rises by one and is reset at 60, so the equality check fires once per
                // 60 counted seconds.
                if (tickCount == 60) {
                    checkTokenValidity(MediaPlayerCourseActivity.this);
                    tickCount = 0;
                }
            }
        };
    }

    private void postProgressTick() {
        progressHandler.postDelayed(progressTicker, tickIntervalMs);
    }

    private void startProgressTicker() {
        // Returns at once if a tick is already pending, so repeated onResume calls do not double
        // the rate.
        if (progressTickPending) {
            return;
        }
        progressTickPending = true;
        progressHandler.postDelayed(progressTicker, 1000);

    }

    private void stopProgressTicker() {
        progressTickPending = false;
        progressHandler.removeCallbacks(progressTicker);

    }

    /**
     * 上传播放进度
     */
    private void reportPlayProgress() {
        // Sends nothing unless the course, its examination content and the current video are all
        // present.
        if (course != null) {
            if (course.getExaminationContent() != null) {
                if (null != currentVideo) {
                    ExaminationContent cocs = course.getExaminationContent();

                    String courseId = course.getId();
                    long itemId = cocs.getId();
                    long segId = cocs.getSegmentId();
                    long videoId = currentVideo.getVideoId();

                    RequestParams requestParams = new RequestParams();

                    httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));
                    // The course id is stored as a string and sent as a long; isFinish comes from
                    // the finished flag set by uiHandler, and playProgress is the player position
                    // in milliseconds.
                    requestParams.put("courseId", Long.parseLong(courseId));
                    requestParams.put("itemId", itemId);
                    requestParams.put("segId", segId);
                    requestParams.put("videoId", videoId);
                    requestParams.put("isFinish", Boolean.valueOf(finished));
                    requestParams.put("playProgress", mediaPlayer.getCurrentPosition());

                    httpClient.post(ApiUrls.getInstance().getSaveProgressUrl(activityContext),
                            requestParams, new ResponseHandler() {

                                @Override
                                public void handleSuccess(int i, Header[] headers, byte[] bytes) {
                                    if (isDestroyed() || isFinishing()) {
                                        return;
                                    }

                                    try {
                                        String re = new String(bytes);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void handleFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                                }
                            });
                }
            }
        }
    }

    /**
     * 初始化进度条刷新Handler
     */
    private void initProgressHandler() {
        // Created on the main thread in onCreate, so the timer thread's messages are handled where
        // views can be touched.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Skips updates while the player is missing, stopped for lost buffer, paused by
                // the lifecycle, or not prepared.
                if (mediaPlayer == null || isShowStopTip || isPause || !isPrepared) {
                    return;
                }

                isPlayer = mediaPlayer.isPlaying();
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();

                if (duration > 0) {
                    // 计算进度
                    long pos = progressSeekBar.getMax() * currentPosition / duration;
                    savedPosition = mediaPlayer.getCurrentPosition();

                    // 距结束不足3秒视为播放完成
                    if (currentPosition > 0 && currentPosition + 3000 >= duration) {
                        finished = true;

                        if (!playbackBlocked) {
                            checkTokenValidity(MediaPlayerCourseActivity.this);
                        }
                    } else {
                        finished = false;
                    }

                    // 更新进度及时间
                    if (currentPosition >= duration && !playbackBlocked) {
                        // Tag values here: 0 from start and pause, the play drawable id once the
                        // next second would reach the end, and 1 on a later tick that finds the
                        // position at or past the end; within this class only this handler reads
                        // the tag.
                        if (playButton.getTag().equals(R.drawable.btn_play)) {
                            playButton.setTag(1);
                        }
                    }
                    currentPosition += 1000; // 补上1000ms
                    if (currentPosition >= duration) {
                        playButton.setImageResource(R.drawable.btn_play);
                        if (!playButton.getTag().equals(1)) {
                            playButton.setTag(R.drawable.btn_play);
                        }
                    }
                    playDurationText.setText(TimeUtils.formatTime(savedPosition));
                    progressSeekBar.setProgress((int) pos);
                    // Buffered length in milliseconds. Example: max 100, 50 percent, duration
                    // 600000 ms gives 300000 ms, so with no connection the player stops once the
                    // position reaches 270000 ms.
                    int bufferLength = cachedProgress * duration / progressSeekBar.getMax();
                    connectivityManager.getActiveNetworkInfo();
                    if ((savedPosition >= bufferLength - 30000) && !NetStateManager.isConnected()) {
                        savedPosition = mediaPlayer.getCurrentPosition();
                        bufferProgressBar.setVisibility(View.VISIBLE);
                        // Tears the player down and sets isShowStopTip; a later WiFi broadcast or
                        // new selection must prepare it again.
                        isPrepared = false;
                        netPausePlay = true;
                        isPlayer = false;
                        isShowStopTip = true;
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                    }
                }
            }
        };
    }

    /**
     * 启动进度条定时更新
     */
    private void startProgressTimer() {
        // The previous task is cancelled first, so only one periodic progress task runs at a time.
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPrepared) {
                    return;
                }
                uiHandler.sendEmptyMessage(0);
            }
        };
        // First run is immediate, then every 1000 ms on the timer thread, which can only message
        // uiHandler.
        timer.schedule(progressTimerTask, 0, 1000);
    }

    public Handler uiHandler;


    /**
     * 重新启动进度条定时更新
     */
    private void restartProgressTimer() {
        // Same as startProgressTimer; the network check calls it every 600 ms while a network is
        // available, so the progress task is replaced each time and runs at once.
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
        progressTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPrepared) {
                    return;
                }
                uiHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(progressTimerTask, 0, 1000);
    }

    private void startNetworkCheck() {
        networkCheckTask = new TimerTask() {
            @Override
            public void run() {
                checkNetworkAndRestart();
            }
        };
        // Runs at once and then every 600 ms on the shared timer for the life of the screen.
        timer.schedule(networkCheckTask, 0, 600);
    }

    /**
     * 检测网络是否可用，可用时重新启动进度条更新
     */
    private void checkNetworkAndRestart() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isAvailable()) { // 网络连接
            restartProgressTimer();
        }
    }

    /**
     * Fetches the course's video data, stores it as currentVideo and, if its ids are complete,
     * prepares it from the start.
     */
    private void loadCourseInfo() {
        if (course != null) {
            if (course.getExaminationContent() != null) {
                String courseId = course.getId();

                RequestParams requestParams = new RequestParams();

                httpClient.addHeader("u-token", User.getInstance().getUserToken(activityContext));
                requestParams.put("coursed", Long.parseLong(courseId));

                httpClient.get(ApiUrls.getInstance().getCourseVideoUrl(activityContext, courseId),
                        requestParams, new ResponseHandler() {

                            @Override
                            public void handleSuccess(int i, Header[] headers, byte[] bytes) {
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }

                                try {
                                    String re = new String(bytes);
                                    currentVideo = JsonUtil.parseCourseCatalog(re);
                                    if (currentVideo != null) {
                                        if (currentVideo.getCCvideoID() == null || currentVideo.getCCvideoID().isEmpty() || currentVideo.getVideoId() == -1) {
                                            CommonUtils.showToast(activityContext, "数据不全，无法播放");
                                        } else {
                                            preparePlayer(0);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void handleFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                            }
                        });
            }
        }
    }

    /**
     * Clears the tick counters and the pending flag so a fresh start begins counting from zero.
     */
    private void resetPlaybackState() {
        tickCount = 0;
        playTickCount = 0;
        progressTickPending = false;
    }

    private void showPlayArea() {
        // Swaps the cover layout with the big play button for the live play area.
        defaultPlayLayout.setVisibility(View.GONE);
        playArea.setVisibility(View.VISIBLE);
    }


    private void showAuthErrorDialog(int code) {
        // Set before the dialog appears, so ticks arriving while it is open no longer trigger
        // checks near the end or start playback.
        playbackBlocked = true;

        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialogBuilder = new CustomBVideoDialog.DialogBuilder(activityContext);
        // 1102 shows the login-expired message; the other auth codes show the login-invalid
        // message.
        if (code == 1102) {
            tipDialogBuilder.setMessage(getString(R.string.my_login_outdate));

        } else {
            tipDialogBuilder.setMessage(getString(R.string.my_login_invalid));
        }
        tipDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the stored project, token and video setting before opening login
                // selection, so the new login starts without stale values.
                User.getInstance().clearProject(MediaPlayerCourseActivity.this);
                User.getInstance().clearUserToken(MediaPlayerCourseActivity.this);
                User.getInstance().clearVideoStatus(MediaPlayerCourseActivity.this);

                dialog.dismiss();

                Intent intent = new Intent(activityContext, LoginSelectActivity.class);
                activityContext.startActivity(intent);
            }
        });

        tipDialog = tipDialogBuilder.create(1);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    private void showLessonDetail() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        FragmentLessonDetail fragment = new FragmentLessonDetail();
        Bundle b = new Bundle();
        b.putParcelable("requiredElectiveClicked", course);
        fragment.setArguments(b);
        // The tag is the one showMobileDataDialog and the big play button use to find the lesson
        // list; the course travels under the same key the intent used.
        transaction.replace(R.id.fl_bottom_layout, fragment, "FragmentLessonDetail");
        transaction.commit();
    }
}
