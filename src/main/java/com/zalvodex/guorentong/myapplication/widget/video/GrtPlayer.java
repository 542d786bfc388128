/*
 * Wraps a DWMediaPlayer in a RelativeLayout that draws onto a TextureView and adds controls, front
 * ads, a trial limit, resume-from-progress, network-change handling and fullscreen switching.
 * Online items go setupVideo, then getAdInfo (network check), then loadFrontAd, whose adListener
 * plays each usable ad through playFrontAd before startPlayback prepares the main item; offline
 * items go from setupVideo straight to startPlayback. onPrepared seeks to a saved position, sizes
 * the view and starts three Timers whose tasks post to the UI thread and share the public state
 * fields. Events go out through GrtVideoListener, and releasePlayer ends the view's use.
 */
package com.zalvodex.guorentong.myapplication.widget.video;

import util.CommonUtils;

import util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.ad.DWMediaAD;
import com.bokecc.sdk.mobile.ad.DWMediaADListener;
import com.bokecc.sdk.mobile.ad.FrontADInfo;
import com.bokecc.sdk.mobile.ad.PauseADInfo;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MarqueeInfo;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnAuthMsgListener;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnHotspotListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.bokecc.sdk.mobile.play.PlayInfo;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.GrtVideoInfo;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoPosition;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseMediaPlayerActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomWifiDialog;

import videoutil.DeviceUtils;
import videoutil.MediaHelper;
import videoutil.MoreSettingsListener;
import videoutil.SelectVideoListener;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 集播放器、控制台于一体，默认8秒后隐藏控制按钮<br/>
 * 布局：grt_media_play.xml<br/>
 */
public class GrtPlayer extends RelativeLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, OnDreamWinErrorListener,
        MediaPlayer.OnErrorListener, View.OnClickListener, TextureView.SurfaceTextureListener {
    public static final String TAG = "GrtPlayer";
    /**
     * 完整播放
     */
    public static final int STATE_2 = 2;
    /**
     * 试看播放中
     */
    public static final int STATE_0 = 0;
    /**
     * 试看结束
     */
    public static final int STATE_1 = 1;
    /**
     * 只允许开始播放，正在播放时不暂停
     */
    public static final int STATE_3 = 3;
    /**
     * 只允许暂停，未播放时不开始
     */
    public static final int STATE_4 = 4;
    /**
     * 播放/暂停切换
     */
    public static final int STATE_5 = 5;

    /**
     * Cast to Activity throughout (runOnUiThread, window flags, orientation), so the view must be
     * built with an Activity context; isWindowFullscreen already casts it during construction.
     */
    public Context context;

    /**
     * Network kind as 0 none, 1 Wi-Fi, 2 mobile, 3 both, refreshed by DeviceUtils.getNetworkType
     * and by NetworkChangeReceiver; getAdInfo stops on 0 and asks for confirmation on 2, and the
     * onError retry refuses while it is 0.
     */
    public int networkType;
    public RelativeLayout playVideoLayout;
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public TextView errorText;
    public TextView retryText;
    public LinearLayout progressLayout;
    public ImageView lockButton;
    public LinearLayout titleAudioLayout;
    public LinearLayout extraLayout;
    public ImageView backButton;
    public TextView titleText;
    public ImageView settingsButton;
    public ImageView playPauseButton;
    public ImageView nextButton;
    public TextView currentTimeText;
    public TextView durationText;
    public LinearLayout moreLayout;
    public LinearLayout selectContainer;
    public LinearLayout speedDefinitionLayout;
    public TextView definitionText;
    public TextView selectVideoText;
    public ImageView fullscreenButton;
    public LinearLayout previewOverLayout;
    public RelativeLayout previewOverRootLayout;
    public ImageView previewBackButton;
    public TextView previewOverText;
    public ImageView replayIcon;
    public TextView tipsText;
    /**
     * 重看
     */
    public LinearLayout rewatchLayout;

    public SubtitleView subtitleView;
    public LinearLayout audioLayout;
    public ImageView audioViewIcon;
    public LinearLayout learnedTipsLayout;
    public ImageView learnedTipsIcon;
    public TextView learnedTipsText;
    /**
     * Seconds left before the "learned up to" tip hides: onPrepared sets 8 and each
     * ProgressUpdateTask tick subtracts 1, hiding the tip only on the tick that lands exactly on
     * 0.
     */
    public int learnedTipsCountdown;
    public ImageView extraIcon;

    public TextView selectVideoTextExtra;

    public ImageView coverImage;

    /**
     * Handed to SelectVideoDialog as the list to choose from; items are only read there.
     */
    public ArrayList<GrtVideoInfo> videoList = new ArrayList<>();
    /**
     * 当前正在播放的播放信息
     */
    public GrtVideoInfo videoInfo;
    /**
     * Created in onSurfaceTextureAvailable and released to null when the texture is destroyed;
     * startPlayback and playFrontAd pass whatever value it holds at that moment to the player.
     */
    public Surface surface;
    /**
     * 播放地址
     */
    public String playUrl;

    /**
     * videoId through videoTitle are copied from the GrtVideoInfo in setupVideo; the select-video
     * dialog overwrites videoId and videoTitle only, so a chosen item plays with the previous
     * userId and ccKey.
     */
    public String videoId;
    public String customVideoId;
    public String userId;
    public String ccKey;
    public String videoTitle;
    public String selectedVideoPath;
    /**
     * 默认清晰度
     */
    public int defaultDefinition;
    /**
     * 是否准备完成
     */
    public boolean isPrepared;
    /**
     * Passed as the fourth argument of setVideoPlayInfo in startPlayback; initView sets it to
     * null.
     */
    public String extraPlayKey;
    public VideoPosition videoPosition = null;

    /**
     * Filled by adListener.onFrontAD; frontAdIndex is reset to 0 in loadFrontAd and advanced in
     * onCompletion after each ad, so it always points at the ad being played or the next one to
     * play.
     */
    public List<FrontADInfo.AdBean> frontAdBeans;
    public FrontADInfo frontADInfo;
    public PauseADInfo pauseAdInfo;
    public DWMediaAD frontAd;
    public int frontAdCount;
    public int frontAdIndex;

    /**
     * 是否正在播放广告
     */
    public boolean isAdPlaying;
    /**
     * adClickUrl comes from the current front ad and is read by logFrontAdInfo when the surface is
     * tapped during an ad; pauseAdClickUrl is taken from the first pause ad in pauseWithAd.
     */
    public String adClickUrl;
    public String pauseAdClickUrl;

    /**
     * Both are copied from frontADInfo in playFrontAd; skipTime only when the ad is skippable.
     */
    public int skipTime;
    public int adTime;
    public TextView adTipText;
    public TextView skipAdText;
    public TextView adClickableButton;
    public TextView countdownText;
    public ListView listView;

    //拖拽的时间
    public long lastSeekTime;
    // 是否在拖拽中
    public boolean seekPending;
    //视频尺寸
    public int videoHeight;
    public int videoWidth;
    public int viewHeight;
    public int viewWidth;
    public ViewGroup rootView;
    public ViewGroup.LayoutParams originalLayoutParams;
    public ViewGroup.LayoutParams fullLayoutParams;
    public TextureView textureView;
    /**
     * Receives ad metadata from DWMediaAD; main playback is started through runOnUiThread whenever
     * there is no ad left at frontAdIndex or the front-ad request fails, so an ad error never
     * blocks the video.
     */
    public DWMediaADListener adListener = new DWMediaADListener() {
        @Override
        public void onFrontAD(FrontADInfo playerFrontADInfo) {
            frontADInfo = playerFrontADInfo;

            if (null != playerFrontADInfo && null != playerFrontADInfo.getAd()) {
                frontAdBeans = playerFrontADInfo.getAd();
                frontAdCount = frontAdBeans.size();

                // With an empty ad list frontAdCount is 0 and index 0 >= 0, so the main item
                // starts at once; the same branch ends the chain once every ad has played.
                if (frontAdIndex >= frontAdCount) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPlayback(isAudioMode, true);
                        }
                    });
                    return;
                }
                FrontADInfo.AdBean adBean = frontAdBeans.get(frontAdIndex);
                if (adBean != null) {
                    playFrontAd(adBean);
                }
            }
        }

        // Any front-ad failure falls back to the main item with isStart true, which discards a
        // pending seekPosition.
        @Override
        public void onFrontADError(HuodeException error) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startPlayback(isAudioMode, true);
                }
            });
        }

        @Override
        public void onPauseAD(PauseADInfo playerPauseADInfo) {
            // Kept for pauseWithAd, which reads the first pause ad when the user pauses.
            pauseAdInfo = playerPauseADInfo;
        }

        @Override
        public void onPauseADError(HuodeException error) {
        }
    };

    /**
     * True while playback is wanted: resumePlayer only restarts when it is set, and
     * ProgressUpdateTask only moves the time label and seek bar while it is true.
     */
    public boolean isPlayVideo = true;

    /**
     * Set by onCompletion; while true, ProgressUpdateTask pins currentPosition to the full
     * duration instead of asking the player.
     */
    public boolean isPlayOver;
    /**
     * Resume point in ms computed by getLastPlayPosition; onPrepared seeks here when no
     * audio/video switch position is pending.
     */
    public long startPositionMs;
    public HotspotSeekBar seekBar;
    public DWMediaPlayer mediaPlayer;
    /**
     * Hotspot markers delivered by the player's OnHotspotListener, keyed by Integer.
     */
    public TreeMap<Integer, String> hotspotMap;
    public String offlinePath;
    //是否播放本地视频
    public boolean isOfflinePlay;
    /**
     * True while the mobile-network dialog raised by getAdInfo is pending; checkNetworkAndLoad
     * returns early meanwhile, and each dialog button clears it.
     */
    public boolean isRequestingAd = false;
    // 由于网络错误导致的播放错误
    public boolean hasNetworkError = false;

    /**
     * Whether the host window already had FLAG_FULLSCREEN at construction; setPortrait only clears
     * that flag when this is false, so a window that started fullscreen stays so.
     */
    public boolean isInFullscreenWindow = false;
    /**
     * playVideoLayout's top margin and height saved by enterFullScreen and restored by
     * setPortrait; both hold 0 until the first enterFullScreen.
     */
    public int savedTopMargin;
    public int savedHeight;

    public MediaHelper mediaHelper = new MediaHelper(getContext());
    /**
     * Set from the player in onPrepared; the "check network" setting opens CheckNetworkDialog only
     * when it is non-null.
     */
    public PlayInfo playInfo;
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so each start method cancels the old
     * Timer and task and creates new ones.
     */
    public Timer progressTimer;
    public Timer playRecordTimer;
    public Timer controlsTimer;
    public ProgressUpdateTask progressUpdateTask;
    public PlayRecordTask playRecordTask;
    public ControlsHideTask controlsHideTask;
    /**
     * Ticks left before ControlsHideTask hides the controls; with an 8 and a task that fires at 0
     * ms then every 1000 ms, it reaches 0 on the eighth tick, about 7 s after the timer starts.
     */
    public int controlsHideCountdown = 8;
    /**
     * Playback position in ms, updated each second by ProgressUpdateTask and directly by seeks; it
     * is the value reported through onProgressSaved.
     */
    public long currentPosition = 0L;
    /**
     * Read once per preparation in onPrepared; 0 until then, so progress and clamp logic see a
     * zero-length item before preparation.
     */
    public long videoDurationMs = 0L;
    public GrtVideoListener grtVideoListener;
    /**
     * Pair of customVideoId and furthest reached position in ms; drives both the no-fast-forward
     * limit and the resume point, and its second value is unboxed without a null check.
     */
    public Pair<String, Long> maxDragProgressPair;
    /**
     * Can be switched to true behind the caller's back when the player reports MediaMode.AUDIO or
     * when the player raises error 102.
     */
    public boolean isAudioMode;
    /**
     * Created and registered once by registerNetworkReceiver and unregistered in releasePlayer.
     */
    public NetworkChangeReceiver networkReceiver;
    public boolean isFullScreen;
    /**
     * 播放阶段，0：试看中，1：试看结束，2：完整播放
     */
    public int playbackStage = STATE_2;
    /**
     * 试看时长（秒）
     */
    public int playModeFlag = 0;
    //音视频切换时记录的播放位置
    public int seekPosition;
    public boolean isLocked;
    // 画面尺寸 0：铺满屏幕 1：原始比例 2：75% 3：50%
    public int sizeMode;
    // 倍速下标
    public int selectedSpeed;
    // 快进标识：0：不禁止快进  1：禁止快进
    public int fastForwardFlag;
    /**
     * Current mobile-network dialog; showNetworkDialog builds a new one only when this one is
     * absent or not showing, so at most one is on screen.
     */
    public CustomWifiDialog wifiDialog;
    public CustomWifiDialog.Builder wifiDialogBuilder;
    public IsUseMobileNetworkDialog mobileNetworkDialog;

    public GrtPlayer(Context context) {
        this(context, null);
    }

    public GrtPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first: it stores context, which initMediaPlayer needs for
     * isWindowFullscreen, and it wires the TextureView whose surface the player later receives.
     */
    public GrtPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initMediaPlayer();
    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        // Captured before this view changes any window flag, so it reflects the host's own
        // setting.
        isInFullscreenWindow = isWindowFullscreen();
        mediaPlayer = new DWMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnDreamWinErrorListener(this);
        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.setCustomId("HIHA2019");
        mediaPlayer.setOnAuthMsgListener(new OnAuthMsgListener() {
            @Override
            public void onAuthMsg(final int what, int arg1, String obj, MarqueeInfo marqueeInfo) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
        // Replaces the stored map on every hotspot callback.
        mediaPlayer.setOnHotspotListener(new OnHotspotListener() {
            @Override
            public void onHotspots(TreeMap<Integer, String> tMap) {
                hotspotMap = tMap;
                Set<Integer> keySet = hotspotMap.keySet();
            }
        });
        // The player talks to the application's DRM server on this port; startPlayback and
        // playFrontAd reset that server before each prepareAsync.
        mediaPlayer.setDRMServerPort(MyApplication.getDRMServerPort());
    }

    /**
     * 是否在全屏窗口模式
     *
     * @return
     */
    private boolean isWindowFullscreen() {
        // Masks the window flags with FLAG_FULLSCREEN; the result equals the flag only when that
        // bit is set, whatever other flags are present.
        return (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent, so the layout root's own layout_* attributes are not applied;
        // addView below then attaches it to this RelativeLayout with default parameters.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.grt_media_play, null);
        coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        coverImage.setVisibility(View.VISIBLE);
        learnedTipsLayout = (LinearLayout) rootView.findViewById(R.id.llVideoProgressTips);
        learnedTipsText = (TextView) rootView.findViewById(R.id.tvVideoProgressTips);
        learnedTipsIcon = (ImageView) rootView.findViewById(R.id.ivVideoProgressTips);
        learnedTipsLayout.setVisibility(View.GONE);
        playVideoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_play_video);
        textureView = (TextureView) rootView.findViewById(R.id.tv_video);
        subtitleView = (SubtitleView) rootView.findViewById(R.id.sv_subtitle);
        audioLayout = (LinearLayout) rootView.findViewById(R.id.ll_audio_view);
        previewOverLayout = (LinearLayout) rootView.findViewById(R.id.ll_pre_watch_over);
        previewOverRootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pre_watch_over);
        previewBackButton = (ImageView) rootView.findViewById(R.id.iv_pre_watch_back);
        previewOverText = (TextView) rootView.findViewById(R.id.tv_pre_watch_over);
        rewatchLayout = (LinearLayout) rootView.findViewById(R.id.ll_rewatch);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.ll_play_error);
        errorText = (TextView) rootView.findViewById(R.id.tv_error_info);
        retryText = (TextView) rootView.findViewById(R.id.tv_operation);
        titleAudioLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_and_audio);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        titleText = (TextView) rootView.findViewById(R.id.tv_video_title);
        settingsButton = (ImageView) rootView.findViewById(R.id.iv_more_settings);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_video);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_progress_and_fullscreen);
        playPauseButton = (ImageView) rootView.findViewById(R.id.iv_play_pause);
        nextButton = (ImageView) rootView.findViewById(R.id.iv_next_video);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        durationText = (TextView) rootView.findViewById(R.id.tv_video_time);
        seekBar = (HotspotSeekBar) rootView.findViewById(R.id.sb_progress);
        speedDefinitionLayout = (LinearLayout) rootView.findViewById(R.id.ll_speed_def_select);
        definitionText = (TextView) rootView.findViewById(R.id.tv_play_definition);
        selectVideoText = (TextView) rootView.findViewById(R.id.tv_video_select);
        fullscreenButton = (ImageView) rootView.findViewById(R.id.iv_video_full_screen);
        lockButton = (ImageView) rootView.findViewById(R.id.iv_lock_or_unlock);
        audioViewIcon = (ImageView) rootView.findViewById(R.id.iv_audio_view);
        skipAdText = (TextView) rootView.findViewById(R.id.tv_skip_ad);
        adClickableButton = (TextView) rootView.findViewById(R.id.tv_ad_click);
        // Hidden until setupVideo makes it visible for a loaded item.
        seekBar.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        previewBackButton.setOnClickListener(this);
        playVideoLayout.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        definitionText.setOnClickListener(this);
        selectVideoText.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        rewatchLayout.setOnClickListener(this);
        // Surface creation and release happen in the SurfaceTextureListener callbacks implemented
        // below.
        textureView.setSurfaceTextureListener(this);
        learnedTipsIcon.setOnClickListener(this);

        this.addView(rootView);

        // Deferred with post so getLayoutParams returns the parameters assigned by the parent; the
        // original ones are kept for applyVideoSize unless already fullscreen.
        this.post(new Runnable() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public void run() {
                if (!isFullScreen) {
                    originalLayoutParams = getLayoutParams();
                }

                try {
                    // Builds a MATCH_PARENT instance of whatever LayoutParams class the parent
                    // uses, through its (int, int) constructor; if that fails the exception is
                    // printed and fullLayoutParams stays null, which applyFullscreenVideoSize
                    // checks.
                    Constructor rlLayoutParamsCons = getLayoutParams().getClass().getDeclaredConstructor(int.class, int.class);
                    fullLayoutParams = (ViewGroup.LayoutParams) rlLayoutParamsCons.newInstance(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        extraPlayKey = null;

        seekBar.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekListener() {
            @Override
            public void onSeekTo(HotspotSeekBar seekBar, float percentageProgress) {
                // Converts the drag fraction into ms, e.g. 0.25 of a 600000 ms item seeks to
                // 150000; with fastForwardFlag 1 a target at or beyond the saved furthest point is
                // dropped, leaving playback where it was.
                int seekTo = (int) (percentageProgress * mediaPlayer.getDuration());

                // 不允许快进
                if (maxDragProgressPair != null && fastForwardFlag == 1
                        && seekTo >= maxDragProgressPair.second) {
                    return;
                }
                currentPosition = seekTo;
                seekPending = false;
                // In trial stage a target beyond playModeFlag seconds ends the trial instead of
                // seeking, e.g. a 30 s trial rejects any target above 30000 ms and shows the
                // trial-over overlay.
                if (playbackStage == STATE_0 && currentPosition > playModeFlag * 1000) {
                    playbackStage = STATE_1;
                    isPlayVideo = false;
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    previewOverLayout.setVisibility(View.VISIBLE);
                    previewOverRootLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);

                    hideControls();

                    if (grtVideoListener != null) {
                        grtVideoListener.onPreviewEnded(videoId, customVideoId);
                    }
                } else {
                    isPlayVideo = true;
                    isPlayOver = false;
                    mediaPlayer.seekTo(seekTo);
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.iv_pause);
                }
            }

            @Override
            public void onSeekStart(HotspotSeekBar seekBar) {
                // Records the seek bar's progress at drag start; onPrepared clears it after a
                // resume seek.
                lastSeekTime = seekBar.getProgress();
            }
        });
    }

    /**
     * 隐藏控制栏、返回键和锁屏键
     */
    private void hideControls() {
        // Progress and title rows become INVISIBLE and keep their space, while back and lock
        // buttons become GONE.
        hideProgressLayout();
        backButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
    }

    /**
     * Leaves isPlayVideo untouched, so a later resumePlayer restarts playback; pauseWithAd is the
     * user-level pause that clears it.
     */
    public void pausePlayer() {
        mediaPlayer.pause();
    }

    public void resumePlayer() {
        // isPrepared blocks start before prepareAsync completes, and isPlayVideo keeps a
        // user-paused item paused when the host resumes.
        if (isPrepared && isPlayVideo) {
            mediaPlayer.start();
        }
    }

    /**
     * Stops the minute-level progress saving, marks playback as paused and reads click data from
     * the first pause ad when one exists.
     */
    public void pauseWithAd() {
        cancelPlayRecordTimer();
        mediaPlayer.pause();
        isPlayVideo = false;
        playPauseButton.setImageResource(R.drawable.iv_play);
        PauseADInfo pauseADInfo = pauseAdInfo;
        if (pauseADInfo != null) {
            List<PauseADInfo.AdBean> ads = pauseADInfo.getAd();
            if (ads != null && !ads.isEmpty() && ads.get(0) != null) {
                String imgUrl = ads.get(0).getMaterial();
                pauseAdClickUrl = ads.get(0).getClickurl();
            }
        }
    }

    /**
     * 加载要播放的视频
     *
     * @param videoInfo       视频信息
     * @param playbackStage   播放阶段
     * @param playPreviewFlag 试看时长（秒），大于0时生效
     * @param isAudioMode     true:音频播放，false:视频播放
     */
    public void playVideo(GrtVideoInfo videoInfo, int playbackStage, int playPreviewFlag, boolean isAudioMode) {
        // Goes through setupVideo as an online item, so ads and the network check run before
        // playback.
        setupVideo(videoInfo, false, playbackStage, playPreviewFlag, isAudioMode);
    }

    /**
     * 播放下载之后的本地视频
     *
     * @param grtVideoInfo  视频信息
     * @param isAudioOnly   true:音频播放，false:视频播放
     */
    public void playOfflineVideo(GrtVideoInfo grtVideoInfo, boolean isAudioOnly) {
        // Local files use the full-playback stage with no trial length and skip ads and the
        // network receiver.
        setupVideo(grtVideoInfo, true, STATE_2, 0, isAudioOnly);
    }

    /**
     * 在线视频播放，带前贴
     */
    public void playOnlineVideo(GrtVideoInfo videoInfo, boolean isAudioOnly) {
        // Full-playback stage; the 0 trial length leaves playModeFlag at its previous value
        // because setupVideo only overwrites it with positive numbers.
        setupVideo(videoInfo, false, STATE_2, 0, isAudioOnly);
    }

    public void setOnGrtVideoListener(GrtVideoListener grtVideoListener) {
        this.grtVideoListener = grtVideoListener;
    }

    /**
     * 视频播放或暂停
     */
    public void togglePlayPause() {
        handlePlayPause(STATE_5);
    }

    /**
     * 视频播放控制
     *
     * @param playbackPolicy 3：只开始播放，4：只暂停，其他：播放/暂停切换
     */
    public void handlePlayPause(int playbackPolicy) {
        // The cover is hidden whichever branch runs. With STATE_3 a playing item is left alone,
        // with STATE_4 a stopped one is left alone, and STATE_5 or any other value toggles.
        coverImage.setVisibility(GONE);
        if (mediaPlayer.isPlaying()) {
            if (playbackPolicy == STATE_3) {
                return;
            }
            pauseWithAd();

        } else {
            if (playbackPolicy == STATE_4) {
                return;
            }
            startPlayer();
        }
    }

    /**
     * Restarting the record timer also resets PlayRecordTask.hasRun, so the first save after
     * resuming comes a minute later rather than immediately.
     */
    public void startPlayer() {
        //开启定时器，保存进度
        startPlayRecordTimer();
        mediaPlayer.start();
        isPlayVideo = true;
        isPlayOver = false;
        playPauseButton.setImageResource(R.drawable.iv_pause);
        previewOverLayout.setVisibility(View.GONE);
        previewOverRootLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the main item: notifies onVideoStopped, resets the overlays, resets the player to
     * idle, sets the offline path or online ids plus the current surface, resets the DRM server
     * and calls prepareAsync; playback continues in onPrepared or in an error callback.
     */
    public void startPlayback(boolean isAudioOnly, boolean isStart) {
        coverImage.setVisibility(GONE);
        isAdPlaying = false;
        //停止上一次
        if (grtVideoListener != null) {
            grtVideoListener.onVideoStopped(videoId, customVideoId);
        }

        backButton.setVisibility(View.VISIBLE);
        previewOverLayout.setVisibility(View.GONE);
        previewOverRootLayout.setVisibility(View.GONE);

        //如果是起播状态,重置
        if (isStart) {
            // isStart true discards a position saved by an audio/video switch; false keeps
            // seekPosition so onPrepared seeks there, which retries and mode switches rely on.
            seekPosition = 0;
        }
        clearPlayerCache();
        // While false, surface taps, resumePlayer and ProgressUpdateTask ignore the player until
        // onPrepared sets it again.
        isPrepared = false;
        //上次播放进度
        getLastVideoPostion();
        if (isAudioOnly) {
            // Audio-only playback uses the music stream; both branches then request
            // MediaMode.VIDEOAUDIO and differ in this stream type and in definition visibility.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
                @Override
                public void onPlayMode(final MediaMode mediaMode) {
                    String msg = "onPlayMode: " + mediaMode;
                    // The callback can only set isAudioMode to true, never back to false; the icon
                    // update is posted to the UI thread.
                    if (mediaMode == MediaMode.AUDIO)
                        isAudioMode = true;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaMode == MediaMode.AUDIO) {
                                audioViewIcon.setImageResource(R.drawable.iv_audio_playing);
                            } else {
                                audioViewIcon.setImageResource(R.color.black);
                            }
                        }
                    });
                }
            });
            audioLayout.setVisibility(View.VISIBLE);
            definitionText.setVisibility(View.GONE);
        } else {
            // In fullscreen, online playback hides the settings button; definition text is shown
            // for every online video item.
            if (isFullScreen) {
                if (!isOfflinePlay) {
                    settingsButton.setVisibility(View.GONE);
                }
            }
            if (!isOfflinePlay) {
                definitionText.setVisibility(View.VISIBLE);
            }
            mediaPlayer.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
                @Override
                public void onPlayMode(final MediaMode mediaMode) {
                    String msg = "onPlayMode: " + mediaMode;
                    if (mediaMode == MediaMode.AUDIO)
                        isAudioMode = true;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mediaMode == MediaMode.AUDIO) {
                                audioViewIcon.setImageResource(R.drawable.iv_audio_playing);
                            } else {
                                audioViewIcon.setImageResource(R.color.black);
                            }
                        }
                    });
                }
            });
        }

        loadingLayout.setVisibility(View.VISIBLE);
        hideProgressLayout();

        titleText.setText(videoTitle);

        try {
            // pause, stop and reset bring the player back to idle from whatever state it was in,
            // which is required before setting a new data source.
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();

            // Offline playback uses resetLocalPlay on the DRM server, online playback uses reset.
            if (isOfflinePlay) {
                mediaPlayer.setOfflineVideoPath(offlinePath, context);
                mediaPlayer.setSurface(surface);
                MyApplication.getDRMServer().resetLocalPlay();

            } else {
                mediaPlayer.setVideoPlayInfo(videoId, userId, ccKey, extraPlayKey, context);
                mediaPlayer.setSurface(surface);
                MyApplication.getDRMServer().reset();

            }
            //提前设置参数
            mediaPlayer.setAudioPlay(isAudioOnly);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            errorText.setText("播放出现异常");
            showErrorLayout();
            hideProgressLayout();
        }
    }


    /**
     * 加载要播放的视频
     *
     * @param grtVideoInfo      视频信息
     * @param isOffline         是播放离线视频还是在线视频
     * @param playbackStage     播放阶段
     * @param playModeFlag      试看时长（秒），大于0时生效
     * @param isAudioOnly       true:音频播放，false:视频播放
     */
    public void setupVideo(GrtVideoInfo grtVideoInfo, boolean isOffline, int playbackStage, int playModeFlag, boolean isAudioOnly) {
        // Entry for every load: resets the seek bar, stores stage, trial length and item identity,
        // refreshes the UI for audio or video mode, then hands off to startVideo for offline items
        // or getAdInfo for online ones.
        seekBar.reset();

        playVideoLayout.setVisibility(View.VISIBLE);

        this.playbackStage = playbackStage;
        // Only positive values replace the trial length, e.g. passing 0 after a 30 s trial leaves
        // 30 stored.
        if (playModeFlag > 0) {
            this.playModeFlag = playModeFlag;
        }

        videoInfo = grtVideoInfo;
        ccKey = grtVideoInfo.getCcKey();
        userId = grtVideoInfo.getUserId();
        videoId = grtVideoInfo.getVideoId();
        videoTitle = grtVideoInfo.getVideoTitle();
        customVideoId = grtVideoInfo.getCustomVideoID();
        offlinePath = grtVideoInfo.getOfflinePath();
        isOfflinePlay = isOffline;
        titleText.setText(videoTitle);

        isAudioMode = isAudioOnly;
        // The audio layout is shown in both modes; in video mode it carries a black image until
        // onPrepared hides it.
        audioLayout.setVisibility(View.VISIBLE);
        if (isAudioOnly) {
            audioViewIcon.setImageResource(R.drawable.iv_audio_playing);
        } else {
            audioViewIcon.setImageResource(R.color.black);
        }
        previewOverLayout.setVisibility(View.GONE);
        previewOverRootLayout.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        //清除缓存
        clearPlayerCache();
        //上次播放进度
        getLastVideoPostion();

        //注册网络监听
        if (!isOffline) {
            // Online only; the receiver restarts or pauses playback when the connection changes.
            registerNetworkReceiver();
        }
        // Notified before any ad or preparation work begins.
        if (grtVideoListener != null) {
            grtVideoListener.onPlayRequested();
        }
        // Exceptions thrown by the reset or by the hand-off are caught here without any UI change.
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (isOffline) {
                startVideo(isAudioOnly);
            } else {
                getAdInfo();
            }

        } catch (Exception e) {

        }
    }

    private void registerNetworkReceiver() {
        // Refreshed on every call even when the receiver already exists, because getAdInfo reads
        // it right after.
        networkType = DeviceUtils.getNetworkType(context);

        // Guards against registering a second receiver for repeated loads.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * 获取前贴和暂停广告；无网络时提示重试，移动网络时先弹框确认
     */
    private void getAdInfo() {
        //隐藏封面
        coverImage.setVisibility(GONE);
        //网络情况校验
        if (networkType == 0) {
            // No network: shows the error layout with a retry that re-runs this check using
            // whatever networkType the receiver has stored since.
            errorText.setText("请检查你的网络连接");
            showErrorLayout();
            hideProgressLayout();
            retryText.setText("重试");
            retryText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重试播放
                    showLoading();
                    getAdInfo();
                }

            });
            return;
        }
        // On mobile data the ad request waits for the dialog; confirming calls loadFrontAd because
        // isFromAdRequest is true, and cancelling restores the cover since isPrepared is false.
        if (networkType == 2) {
            isPrepared = false;
            isRequestingAd = true;
            // The dialog text depends on the user's mobile-playback setting: type 0 when it is
            // off, type 1 when it is on.
            if (!User.getInstance().getVideoStatus(context)) {
                showNetworkDialog(context, 0, true);
            } else {
                showNetworkDialog(context, 1, true);
            }
            return;
        }
        // Wi-Fi or Wi-Fi plus mobile goes straight to the ad request.
        loadFrontAd();
    }

    /**
     * 切换到移动网络时提示用户
     */
    private void checkNetworkAndLoad() {
        // Reacts to a switch to mobile data during online playback; skipped for local files and
        // while the pre-ad dialog is already pending.
        if (isOfflinePlay) {
            return;
        }
        if (isRequestingAd) {
            return;
        }
        if (!User.getInstance().getVideoStatus(context)) {
            showNetworkDialog(context, 0, false);
        } else {
            showNetworkDialog(context, 1, false);
        }
        // togglePlayPause pauses when the player is playing, so the dialog appears over a paused
        // item.
        if (isPlayVideo) {
            togglePlayPause();
        }
    }

    /**
     * 网络类型：0：无网络，1：WiFi，2：移动网络，3：WiFi和移动网络
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Classifies the connection into networkType and reacts: Wi-Fi alone may restart a
         * network-failed item, mobile alone raises the mobile dialog, other states only update the
         * field.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Before API 21 each transport is queried by type; newer versions walk
                // getAllNetworks.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    NetworkInfo wifiNetworkInfo;
                    NetworkInfo mobNetworkInfo;
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    wifiNetworkInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    mobNetworkInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    // Both connected gives 3, Wi-Fi only 1, mobile only 2, neither 0.
                    if (wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
                        networkType = 3;
                    } else if (wifiNetworkInfo.isConnected() && !mobNetworkInfo.isConnected()) {
                        networkType = 1;
                        retryIfNetworkError();
                    } else if (!wifiNetworkInfo.isConnected() && mobNetworkInfo.isConnected()) {
                        networkType = 2;
                        // In this branch the mobile dialog is raised only when the user has not
                        // enabled mobile playback; the newer branch calls checkNetworkAndLoad in
                        // both cases.
                        if (!User.getInstance().getVideoStatus(GrtPlayer.this.context)) {
                            checkNetworkAndLoad();
                        }
                    } else {
                        networkType = 0;
                    }
                } else {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Scores networks: each connected mobile network adds 2 and each Wi-Fi network
                    // adds 8, e.g. Wi-Fi alone scores 8 giving 1, Wi-Fi plus connected mobile
                    // scores 10 giving 3, mobile alone scores 2 giving 2, nothing scores 0 giving
                    // 0.
                    int type = 0;
                    Network[] networks = manager.getAllNetworks();
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                        if (networkInfo != null) {
                            boolean isConnect = false;
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                isConnect = networkInfo.isConnected();
                            }
                            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && isConnect) {
                                type += 2;
                            }
                            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                type += 8;
                            }
                        }
                    }
                    if (type > 8) {
                        networkType = 3;
                    } else if (type == 8) {
                        networkType = 1;
                        retryIfNetworkError();
                    } else if (type > 0 && type < 8) {
                        networkType = 2;
                        checkNetworkAndLoad();
                    } else {
                        networkType = 0;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 网络恢复后，重新播放因网络错误中断的视频
     */
    private void retryIfNetworkError() {
        // Only online items whose failure was flagged as a network error are restarted; isStart
        // false keeps any pending seekPosition.
        if (hasNetworkError && !isOfflinePlay) {
            if (errorLayout.getVisibility() == View.VISIBLE) {
                showLoading();
            }
            startPlayback(isAudioMode, false);
        }
    }

    /**
     * 播放前贴片广告
     * @param adBean
     */
    private void playFrontAd(FrontADInfo.AdBean adBean) {
        // Plays one front ad through the same player; onCompletion then advances frontAdIndex, and
        // the last ad or an unplayable one hands over to startPlayback.
        try {
            String adImg = adBean.getMaterial();
            // Only materials ending in .mp4 or .pcm are played; any other material skips to the
            // main item.
            if (!TextUtils.isEmpty(adImg) && (adImg.endsWith(".mp4") || adImg.endsWith(".pcm"))) {
                adClickUrl = adBean.getClickurl();
                // isAdPlaying makes onCompletion chain ads instead of finishing the item, makes
                // surface taps log the ad click and keeps the lock button hidden when entering
                // fullscreen.
                isAdPlaying = true;
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                // Clears the video ids before setting the ad URL directly as the data source.
                mediaPlayer.setVideoPlayInfo(null, null, null, null, context);
                mediaPlayer.setDataSource(adImg);
                mediaPlayer.setSurface(surface);
                MyApplication.getDRMServer().reset();
                // The ad's preparation is delivered to onPrepared, the only prepared listener,
                // which starts it.
                mediaPlayer.prepareAsync();

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //播放广告控制条不显示
                        hideControls();
                        if (frontADInfo != null) {
                            if (frontADInfo.getCanskip() == 1) {
                                //可跳过
                                skipAdText.setVisibility(VISIBLE);
                                // Skippable ads show the skip text and store the skip time from
                                // frontADInfo.
                                skipTime = frontADInfo.getSkipTime();
                            } else {
                                //不可跳过
                                skipAdText.setVisibility(GONE);
                            }

                            //广告剩余播放时间
                            adTime = frontADInfo.getTime();

                            //可点击
                            if (frontADInfo.getCanclick() == 1) {
                                adClickableButton.setVisibility(VISIBLE);
                            } else {
                                adClickableButton.setVisibility(GONE);
                            }
                        }
                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(isAudioMode, true);
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载图片
     */
    public void showLoading() {
        // Swaps the error layout for the loading layout; retries call it before reloading.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * 重置播放状态并立即保存当前进度
     */
    private void playNextVideo() {
        // Called from the next button and when the main item finishes: resets stage, trial and
        // subtitles, reports progress with immediate set, then zeroes the position.
        resetPlayState();

        // Must run before the reset below, otherwise the report would carry 0 instead of the
        // reached position.
        if (grtVideoListener != null) {
            grtVideoListener.onProgressSaved(videoId, customVideoId, currentPosition, true);
        }
        currentPosition = 0L;

    }

    /**
     * 重置播放阶段、试看时长和字幕
     */
    private void resetPlayState() {
        // Returns to full playback with no trial length and cleared subtitles.
        playbackStage = STATE_2;
        playModeFlag = 0;
        subtitleView.resetSubtitle();
    }

    /**
     * Each call builds a new DWMediaAD and starts from the first ad; results arrive in adListener.
     */
    private void loadFrontAd() {
        isPrepared = false;
        frontAdIndex = 0;
        frontAd = new DWMediaAD(adListener, userId, videoId);
        frontAd.getFrontAD();
        frontAd.getPauseAD();
    }

    /**
     * Resizes this view for a size mode (0 fill screen, 1 original ratio, 2 at 75%, 3 at 50%);
     * nothing happens until onPrepared has measured viewHeight.
     */
    private void setSize(int mode) {
        sizeMode = mode;
        if (viewHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int height = DeviceUtils.getScreenHeight(context);
            // Fits the measured view ratio to the screen height, falling back to the screen width
            // when too wide, e.g. view 1080x607 on a 1080x1920 screen gives width 3416, so height
            // becomes 607 and width 1080; mode 2 then gives 810x455.
            int width = viewWidth * height / viewHeight;
            int screenWidth = DeviceUtils.getScreenWidth(context);
            if (width > screenWidth) {
                height = viewHeight * screenWidth / viewWidth;
                width = screenWidth;
            }
            if (mode == 0) {
                height = DeviceUtils.getScreenHeight(context);
                width = DeviceUtils.getScreenWidth(context);
            } else if (mode == 1) {
                // 原始比例，保持不变
            } else if (mode == 2) {
                height = (int) (height * 0.75);
                width = (int) (width * 0.75);
            } else if (mode == 3) {
                height = (int) (height * 0.5);
                width = (int) (width * 0.5);
            }
            layoutParams.height = height;
            layoutParams.width = width;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Passes the buffered percentage to the seek bar's secondary progress unchanged.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * View点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dispatches taps on the controls registered in initView; the video area itself uses
        // rl_play_video.
        switch (view.getId()) {
            case R.id.ivVideoProgressTips:
                learnedTipsLayout.setVisibility(GONE);
                break;
            case R.id.iv_back:
                // Online fullscreen leaves fullscreen; otherwise the host decides what back means,
                // told whether fullscreen was active.
                if (isFullScreen && !isOfflinePlay) {
                    setPortrait();
                } else {
                    if (grtVideoListener != null) {
                        grtVideoListener.onBackPressed2(isFullScreen);
                    }
                }
                break;
            case R.id.iv_lock_or_unlock:
                // Locking hides every control; unlocking shows them and restarts the hide
                // countdown.
                if (isLocked) {
                    isLocked = false;
                    lockButton.setImageResource(R.drawable.iv_unlock);
                    unlockControls();
                } else {
                    isLocked = true;
                    lockButton.setImageResource(R.drawable.iv_lock);
                    hideControls();
                }
                break;
            case R.id.iv_more_settings:
                showMoreSettingsDialog();
                break;
            case R.id.iv_next_video:
                playNextVideo();
                break;
            case R.id.iv_play_pause:
                togglePlayPause();
                break;
            case R.id.iv_pre_watch_back:
                if (isFullScreen && !isOfflinePlay) {
                    setPortrait();
                } else {
                    if (grtVideoListener != null) {
                        grtVideoListener.onBackPressed2(isFullScreen);
                    }
                }
                break;
            case R.id.iv_video_full_screen:
                if (isFullScreen) {
                    setPortrait();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.ll_rewatch:
                // Rewatch restarts from 0 and puts the item back into trial stage, so the trial
                // limit applies again.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                isPlayVideo = true;
                isPlayOver = false;
                previewOverLayout.setVisibility(View.GONE);
                previewOverRootLayout.setVisibility(View.GONE);
                playbackStage = STATE_0;
                if (grtVideoListener != null)
                    grtVideoListener.onVideoStarted(videoId, customVideoId);
                break;
            case R.id.rl_play_video:
                // The order of checks matters: trial-over overlay blocks taps, an ad tap only logs
                // the click, an unprepared player ignores taps, visible controls are hidden, and
                // only then are controls shown.
                if (previewOverLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isAdPlaying) {
                    logFrontAdInfo();
                    return;
                }
                if (!isPrepared) {
                    return;
                }
                if (backButton.getVisibility() == VISIBLE) {
                    hideControls();
                    return;
                }
                // When locked, the tap reveals only the lock button; unlockControls is skipped.
                if (isFullScreen) {
                    lockButton.setVisibility(VISIBLE);
                }
                // 锁屏时只显示锁屏按钮
                if (isLocked) {
                    lockButton.setImageResource(R.drawable.iv_lock);
                    lockButton.setVisibility(VISIBLE);
                    break;
                }
                lockButton.setImageResource(R.drawable.iv_unlock);
                unlockControls();
                break;
            case R.id.tv_video_select:
                hideControls();
                showSelectVideoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Fires for both ads and the main item, so onVideoCompleted is reported for ad completions
     * too.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Forces the UI to the end because the last ProgressUpdateTask tick may have run before
        // the final position.
        currentTimeText.setText(DeviceUtils.formatTime((int) (videoDurationMs)));
        isPlayOver = true;
        seekBar.setProgress(videoDurationMs, videoDurationMs);
        isPlayVideo = false;
        if (grtVideoListener != null) {
            grtVideoListener.onVideoCompleted(videoId, customVideoId);
        }
        // Local items stop here with position 0 and never reach the ad logic.
        if (isOfflinePlay) {
            currentPosition = 0L;
            playPauseButton.setImageResource(R.drawable.iv_play);
            //清空播放缓存
            clearPlayerCache();
            return;
        }
        if (isAdPlaying) {
            //播放广告切换
            frontAdIndex++;
        }
        // With two ads, the first completion makes the index 1, which is below 2, so the second ad
        // plays; the second completion makes it 2, so startPlayback begins the main item.
        if (isAdPlaying && frontAdIndex < frontAdCount) {
            //播放下一个广告
            playFrontAd(frontAdBeans.get(frontAdIndex));
        } else {
            playPauseButton.setImageResource(R.drawable.iv_play);
            // The main item finishing saves progress through playNextVideo; an ad chain ending
            // starts the main item with isStart true.
            if (!isAdPlaying) {
                playNextVideo();
            } else {
                startPlayback(isAudioMode, true);
            }
        }
    }

    /**
     * Shows a playback error with the error code and a retry button; returning true marks the
     * error handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer player, final int what, int extra) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 忽略 -38 错误
                if (what == -38)
                    return;

                // Re-reads the network so a failure without connectivity is flagged for the Wi-Fi
                // restart in retryIfNetworkError.
                networkType = DeviceUtils.getNetworkType(context);

                if (networkType == 0) {
                    hasNetworkError = true;
                }
                // Stops the per-second progress updates so they do not query a player that is
                // being reset.
                stopTimers();
                errorText.setText("播放出现异常（" + what + "）");
                //关闭播放
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                //提示用户出现播放问题
                showErrorLayout();
                hideProgressLayout();
                retryText.setText("重试");
                retryText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry is refused while the stored networkType is 0; otherwise the whole
                        // load runs again through setupVideo, including ads for online items.
                        if (networkType == 0) {
                            DeviceUtils.showToast((Activity) context, "请检查你的网络连接");
                            return;
                        }
                        showLoading();
                        setupVideo(videoInfo, isOfflinePlay, playbackStage, playModeFlag, isAudioMode);
                    }

                });
            }
        });

        return true;
    }

    /**
     * Buffering start checks connectivity for online items; a lost network turns the loading state
     * into an error with retry, and buffering end clears the network-error flag.
     */
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲
                networkType = DeviceUtils.getNetworkType(context);
                if (networkType == 0 && !isOfflinePlay) {
                    hasNetworkError = true;
                    showErrorLayout();
                    hideProgressLayout();
                    errorText.setText("请检查你的网络连接");
                    retryText.setText("重试");
                    retryText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            setupVideo(videoInfo, isOfflinePlay, playbackStage, playModeFlag, isAudioMode);
                        }

                    });
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    previewOverLayout.setVisibility(View.GONE);
                    previewOverRootLayout.setVisibility(View.GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束
                if (!isOfflinePlay) {
                    hasNetworkError = false;
                }
                loadingLayout.setVisibility(View.GONE);
                break;
        }
        // Returning false leaves default info handling in place.
        return false;
    }

    /**
     * Handles the player's own error codes: 102 restarts in audio mode keeping any pending seek
     * position, 103 offers a switch back to video, 104 shows an authorization failure without a
     * retry; other codes change nothing.
     */
    @Override
    public void onPlayError(final HuodeException exception) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (exception.getIntErrorCode()) {
                    case 102:
                        //转为音频播放
                        isAudioMode = true;
                        startPlayback(true, false);
                        break;
                    case 103:
                        errorText.setText("音频无播放节点（" + exception.getIntErrorCode() + "）");
                        showErrorLayout();
                        hideProgressLayout();
                        retryText.setText("切换到视频");
                        retryText.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isAudioMode = false;
                                showLoading();
                                startPlayback(isAudioMode, false);
                            }
                        });
                        break;
                    case 104:
                        errorText.setText("授权验证失败（" + exception.getIntErrorCode() + "）");
                        showErrorLayout();
                        hideProgressLayout();
                        retryText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Completes every preparation, ads included: reads duration and play info, picks the start
     * position, starts playback, sizes the view, shows controls and starts the progress, record
     * and hide timers.
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        if (grtVideoListener != null) {
            grtVideoListener.onVideoPrepared();
            // In trial stage each preparation also reports the item as started.
            if (playbackStage == STATE_0)
                grtVideoListener.onVideoStarted(videoId, customVideoId);
        }

        videoDurationMs = mediaPlayer.getDuration();
        // Needs videoDurationMs from the line above to clamp the resume point.
        getLastPlayPosition();

        playInfo = mediaPlayer.getPlayInfo();
        if (playInfo != null) {
            playUrl = playInfo.getPlayUrl();
            defaultDefinition = playInfo.getDefaultDefinition();
        }

        // Set before the seek and start so taps and ProgressUpdateTask act on the player from here
        // on.
        isPrepared = true;

        // A position saved by an audio/video switch takes priority over the stored resume point.
        if (seekPosition > 0) {
            mediaPlayer.seekTo(seekPosition);
            mediaPlayer.start();
        } else {
            if (startPositionMs > 0) {
                mediaPlayer.seekTo((int) startPositionMs);
                mediaPlayer.start();
                seekPending = false;
                lastSeekTime = 0L;
            } else {
                mediaPlayer.start();

            }
            // Only this branch syncs currentPosition; after a switch seek the next
            // ProgressUpdateTask tick updates it.
            currentPosition = startPositionMs;
        }
        isPlayOver = false;
        isPlayVideo = true;
        // Hides any error layout; the loading layout it shows is hidden again a few steps below.
        showLoading();

        //获取视频高宽度
        videoHeight = mediaPlayer.getVideoHeight();
        videoWidth = mediaPlayer.getVideoWidth();
        LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的宽：getVideoWidth  " + videoWidth);
        LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的高：getVideoHeight  " + videoHeight);
        // The measured view size feeds setSize and applyVideoSize.
        viewHeight = getHeight();
        viewWidth = getWidth();
        LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的宽：getWidth  " + viewWidth);
        LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的高：getHeight  " + viewHeight);

        // Outside fullscreen the TextureView is fitted to the inline area; in fullscreen the view
        // keeps the original ratio through setSize(1).
        if (!isFullScreen) {
            applyVideoSize();
        } else {
            setSize(1);
        }
        loadingLayout.setVisibility(View.GONE);
        if (!isAudioMode) {
            audioLayout.setVisibility(View.GONE);
        }
        durationText.setText(DeviceUtils.formatTime(videoDurationMs));
        showControls();

        startProgressTimer();
        startPlayRecordTimer();
        //定时隐藏控制栏
        startControlsTimer();

        if (startPositionMs > 0) {
            learnedTipsLayout.setVisibility(View.VISIBLE);
            learnedTipsCountdown = 8;
            // Shows the saved furthest point itself, which can exceed startPositionMs when that
            // was clamped to the duration.
            learnedTipsText.setText("已学习到 " + DeviceUtils.formatTime(maxDragProgressPair.second.longValue()));
        } else {
            learnedTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the new texture in a Surface and gives it to the player at once, so an item that is
     * already prepared starts drawing.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets TextureView release the SurfaceTexture itself.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    private void showSelectVideoDialog() {

        // Selecting an item replaces videoId, title and path, resets trial state and restarts with
        // isStart false, so a pending seekPosition still applies.
        Dialog selectVideoDialog = new SelectVideoDialog(context,
                videoList,
                videoId,
                new SelectVideoListener() {
                    @Override
                    public void onVideoSelected(String videoTitle, String videoId, String selectedVideoPath) {
                        GrtPlayer.this.videoId = videoId;
                        GrtPlayer.this.videoTitle = videoTitle;
                        GrtPlayer.this.selectedVideoPath = selectedVideoPath;
                        resetPlayState();
                        startPlayback(isAudioMode, false);
                    }
                });
        selectVideoDialog.show();
        hideProgressLayout();
        // Controls hidden while the dialog is open come back when it is dismissed.
        selectVideoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showControls();
            }
        });
    }

    /**
     * Opens the settings dialog with the current mode, size, subtitle and speed selections; its
     * callbacks apply each change and its dismissal shows the controls again.
     */
    private void showMoreSettingsDialog() {
        int selectedSubtitle = subtitleView.getSelectedSubtitle();
        String firstSubName = subtitleView.getFirstSubName();
        String secondSubName = subtitleView.getSecondSubName();
        Dialog moreSettingsDialog = new MoreSettingsDialog(context, isAudioMode, sizeMode, selectedSubtitle,
                firstSubName, secondSubName, selectedSpeed, new MoreSettingsListener() {
            @Override
            public void onSpeedChanged(int speed) {
                // Only the index is stored; it is passed back to the dialog on its next opening.
                selectedSpeed = speed;
            }

            @Override
            public void onCheckNetwork() {
                if (playInfo != null) {
                    new CheckNetworkDialog((Activity) context, videoId, playInfo).show();
                }
            }

            @Override
            public void onDownload() {
                downloadVideo();
            }

            @Override
            public void onAudioVideoSwitch() {
                if (isOfflinePlay) {
                    DeviceUtils.showToast((Activity) context, "本地播放不支持切换");
                    return;
                }
                // Switching only happens during playback: the position is saved, the mode flipped
                // and the item reloaded with isStart false, e.g. at 95000 ms onPrepared seeks back
                // to 95000 in the other mode.
                if (!mediaPlayer.isPlaying()) {
                    return;
                }
                seekPosition = mediaPlayer.getCurrentPosition();
                if (isAudioMode) {
                    isAudioMode = false;
                } else {
                    isAudioMode = true;
                }
                startPlayback(isAudioMode, false);
            }

            @Override
            public void onSizeChanged(int mode) {
                setSize(mode);
            }

            @Override
            public void onSubtitleChanged(int subtitle) {
                subtitleView.setSubtitle(subtitle);
            }

            @Override
            public void onPortraitRequested() {
                setPortrait();
            }
        });
        moreSettingsDialog.show();
        hideControls();
        moreSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showControls();
            }
        });
    }

    /**
     * Implemented by the host to persist progress and react to player events; every callback is
     * skipped while no listener is set.
     */
    public interface GrtVideoListener {

        /**
         * 停止视频时
         * @param videoId
         * @param videoCustomId
         */
        void onVideoStopped(String videoId, String videoCustomId);

        /**
         * 视频试看结束时
         */
        void onPreviewEnded(String videoId, String customVideoId);

        /**
         * 视频播放结束时
         */
        void onVideoCompleted(String vid, String customVideoId);

        /**
         * 返回键点击时
         */
        void onBackPressed2(boolean isFullScreen);

        /**
         * 视频进入全屏时
         */
        void onEnterFullScreen();

        /**
         * 视频退出全屏时
         */
        void onExitFullScreen();

        /**
         * 学习进度保存
         * @param videoId
         * @param customVideoId
         * @param currentPosition  当前学习进度
         * @param immediate 是否立即保存
         */
        void onProgressSaved(String videoId, String customVideoId, long currentPosition, boolean immediate);

        /**
         * 视频开始播放
         * @param videoId
         * @param customVideoId
         */
        void onVideoStarted(String videoId, String customVideoId);

        /**
         * Called for every preparation, ad preparations included.
         */
        void onVideoPrepared();

        /**
         * Called together with onNetworkResumed when the mobile-network dialog is cancelled before
         * the item was prepared.
         */
        void onPlayReset();

        void onNetworkResumed();

        /**
         * Called by setupVideo before the ad request or local playback starts.
         */
        void onPlayRequested();
    }

    /**
     * 判断当前视频是否在全屏
     *
     * @return
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isOfflinePlay() {
        return isOfflinePlay;
    }

    /**
     * 横屏
     */
    private void enterFullScreen() {
        // Switches the Activity to fullscreen landscape: hides inline-only buttons, sets the
        // window flag, stretches playVideoLayout after saving its height and margin, then resizes
        // the video.
        fullscreenButton.setVisibility(View.GONE);
        speedDefinitionLayout.setVisibility(View.GONE);
        if (!isOfflinePlay) {
            nextButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.GONE);
        }
        // No lock button during an ad.
        if (!isAdPlaying) {
            lockButton.setVisibility(View.VISIBLE);
        }
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        RelativeLayout.LayoutParams untilScreenLayoutParams = (RelativeLayout.LayoutParams) playVideoLayout.getLayoutParams();
        savedHeight = untilScreenLayoutParams.height;
        savedTopMargin = untilScreenLayoutParams.topMargin;
        untilScreenLayoutParams.topMargin = 0;
        untilScreenLayoutParams.width = LayoutParams.MATCH_PARENT;
        untilScreenLayoutParams.height = LayoutParams.MATCH_PARENT;
        playVideoLayout.setLayoutParams(untilScreenLayoutParams);
        applyFullscreenVideoSize();

        // Set after the resize, so applyFullscreenVideoSize and setSize see the pre-switch value.
        isFullScreen = true;
        if (grtVideoListener != null) {
            grtVideoListener.onEnterFullScreen();
        }
    }

    /**
     * Makes this view match its parent, then fits the TextureView into the screen with screen
     * width and height used swapped, the width as height limit and the height as width limit.
     */
    private void applyFullscreenVideoSize() {
        if (viewHeight > 0 && fullLayoutParams != null) {
            setLayoutParams(fullLayoutParams);
        }
        if (videoHeight > 0) {
            ViewGroup.LayoutParams textLayoutParams = textureView.getLayoutParams();
            // E.g. on a 1080x1920 screen, a 1280x720 video has ratio 1.77777778, scaled width 1920
            // fits the 1920 limit, so it shows at 1920x1080; a 720x1280 video shows at 607x1080.
            int limitVideoHeight = DeviceUtils.getScreenWidth(context);
            int limitedVideoWidth = DeviceUtils.getScreenHeight(context);
            int showheight = DeviceUtils.getScreenHeight(context);
            int showwidth = DeviceUtils.getScreenWidth(context);

            // Formatting with Locale.US guarantees a '.' decimal separator, so Float.parseFloat
            // accepts the text on devices whose locale uses a comma.
            DecimalFormat decimalFormat = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));

            float formatRadio = Float.parseFloat(decimalFormat.format((float) videoWidth / videoHeight));

            int scaledWidth = (int) (limitVideoHeight * formatRadio);
            if (scaledWidth <= limitedVideoWidth) {//按高度铺满
                showheight = limitVideoHeight;
                showwidth = scaledWidth;
            } else {//按宽度铺满
                int scaledHeight = (int) (limitedVideoWidth / formatRadio);
                if (scaledHeight <= limitVideoHeight) {
                    showheight = scaledHeight;
                    showwidth = limitedVideoWidth;
                }
            }

            LogUtils.d("videoParams", "radio===" + formatRadio);
            LogUtils.d("videoParams", "limitVideoHeight===" + limitVideoHeight + "-----limitedVideoWidth====" + limitedVideoWidth);
            LogUtils.d("videoParams", "height===" + videoHeight + "-----width====" + videoWidth);
            LogUtils.d("videoParams", "showheight===" + showheight + "-----showwidth====" + showwidth);

            textLayoutParams.height = showheight;
            textLayoutParams.width = showwidth;

            textureView.setLayoutParams(textLayoutParams);
        }
    }

    /**
     * Fits the TextureView inside the inline area, whose height is the measured view height or,
     * before measurement, the dp_214 dimension, then restores the original layout parameters and
     * syncs the seek bar.
     */
    private void applyVideoSize() {
        if (videoHeight > 0) {
            ViewGroup.LayoutParams textLayoutParams = textureView.getLayoutParams();
            int limitedVideoWidth = DeviceUtils.getScreenWidth(context);
            int limitVideoHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_214);
            if (viewHeight > 0) {
                limitVideoHeight = viewHeight;
            }
            int showwidth = DeviceUtils.getScreenWidth(context);
            int showheight;

            DecimalFormat decimalFormat = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));

            float formatRadio = Float.parseFloat(decimalFormat.format((float) videoWidth / videoHeight));

            // E.g. screen width 1080 and height limit 602: 1280x720 gives width 1070 and height
            // 602; 1920x800 (ratio 2.4) gives 1444, too wide, so height 450 and width 1080.
            int scaledWidth = (int) (limitVideoHeight * formatRadio);
            if (scaledWidth <= limitedVideoWidth) {//按高度铺满
                showwidth = scaledWidth;
                showheight = limitVideoHeight;
            } else {//按宽度铺满
                showheight = (int) (limitedVideoWidth / formatRadio);
                if (showheight <= limitVideoHeight) {
                    showwidth = limitedVideoWidth;
                } else {
                    showheight = limitVideoHeight;
                }
            }

            LogUtils.d("videoParams", "radio===" + formatRadio);
            LogUtils.d("videoParams", "limitVideoHeight===" + limitVideoHeight + "-----limitedVideoWidth====" + limitedVideoWidth);
            LogUtils.d("videoParams", "height===" + videoHeight + "-----width====" + videoWidth);
            LogUtils.d("videoParams", "showheight===" + showheight + "-----showwidth====" + showwidth);

            textLayoutParams.height = showheight;
            textLayoutParams.width = showwidth;

            textureView.setLayoutParams(textLayoutParams);
        }

        // Restores the parameters saved in initView once the view has been measured.
        if (viewHeight > 0 && originalLayoutParams != null) {
            setLayoutParams(originalLayoutParams);
        }
        seekBar.setProgress((int) currentPosition, (int) videoDurationMs);
    }

    /**
     * 竖屏
     */
    public void setPortrait() {
        // Undoes enterFullScreen: inline buttons, window flag, portrait orientation and the saved
        // height and top margin of playVideoLayout, then refits the video.
        fullscreenButton.setVisibility(View.VISIBLE);
        speedDefinitionLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        if (!isInFullscreenWindow) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams untilScreenLayoutParams = (RelativeLayout.LayoutParams) playVideoLayout.getLayoutParams();
        untilScreenLayoutParams.topMargin = savedTopMargin;
        untilScreenLayoutParams.width = LayoutParams.MATCH_PARENT;
        untilScreenLayoutParams.height = savedHeight;
        playVideoLayout.setLayoutParams(untilScreenLayoutParams);
        // Runs while isFullScreen is still true; the flag is cleared afterwards.
        applyVideoSize();
        isFullScreen = false;
        if (grtVideoListener != null) {
            grtVideoListener.onExitFullScreen();
        }
    }

    /**
     * 播放本地视频
     */
    private void startVideo(boolean isAudioOnly) throws IOException {
        // Local items start with isStart true, so no earlier switch position is reused.
        isPrepared = false;
        startPlayback(isAudioOnly, true);
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Ends use of this view: disconnects the DRM stream, cancels all three timers, releases
        // the player and unregisters the receiver; the fields keep their references afterwards.
        MyApplication.getDRMServer().disconnectCurrentStream();
        clearPlayerCache();
        // Timers are cancelled before the release so they stop scheduling player queries.
        stopTimers();
        cancelPlayRecordTimer();
        cancelControlsTimer();
        DWMediaPlayer player = this.mediaPlayer;
        if (player != null) {
            player.pause();
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        // The receiver exists only if an online item was loaded; unregistering it twice would
        // throw IllegalArgumentException.
        NetworkChangeReceiver receiver = networkReceiver;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 清理播放器缓存
     */
    public void clearPlayerCache() {
    }

    private void downloadVideo() {
    }

    private void getLastVideoPostion() {
    }

    private void getLastPlayPosition() {
        // Preview playback never resumes from saved progress. In that stage startPositionMs is 0,
        // and whenever maxDragProgressPair is null, it keeps whatever value it already had.
        if (playbackStage != STATE_0) {
            if (maxDragProgressPair != null) {
                if (CommonUtils.isEqual(maxDragProgressPair.first, customVideoId)) {
                    if (maxDragProgressPair.second.longValue() > 0L) {
                        // Whole seconds are compared, e.g. with a 600000 ms item a saved 599800
                        // gives 599 < 600 and resumes there, while 600500 gives 600 >= 600 and
                        // resumes at 600000.
                        if ((maxDragProgressPair.second.longValue() / 1000L) >= videoDurationMs / 1000L) {
                            startPositionMs = videoDurationMs;
                        } else {
                            startPositionMs = maxDragProgressPair.second.longValue();
                        }
                    } else {
                        startPositionMs = 0L;
                    }
                } else {
                    startPositionMs = 0L;
                }
            }
        } else {
            startPositionMs = 0L;
        }
    }

    private void fetchVideoDimensions(String videoUrl) {

        // The data source is set on the calling thread; extraction, logging and release happen on
        // a new background thread.
        final MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "videoUrl-----" + videoUrl);

        // Parse failures or missing metadata leave all three values at 0.
        mmr.setDataSource(videoUrl, new HashMap<String, String>());
        new Thread() {
            @Override
            public void run() {
                super.run();
                float widthTemp = 0.0F;
                float heightTemp = 0.0F;
                float durationTemp = 0.0F;
                try {
                    durationTemp = Float.parseFloat(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    widthTemp = Float.parseFloat(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    heightTemp = Float.parseFloat(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    durationTemp = 0.0F;
                    widthTemp = 0.0F;
                    heightTemp = 0.0F;
                } finally {
                    LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的宽：  " + widthTemp);
                    LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的高：  " + heightTemp);
                    LogUtils.d("getVideoWidthAndHeightAndVideoTimes", "视频的长度：  " + durationTemp);
                    mmr.release();
                }
            }
        }.start();

    }

    private void logFrontAdInfo() {
        if (!TextUtils.isEmpty(adClickUrl)) {
            String msg = "knowMoreFrontAdInfo: " + adClickUrl;
        }
    }

    /**
     * 移动网络提示框
     *
     * @param ctx             上下文
     * @param dialogType      0：未开启移动网络播放，1：已开启移动网络播放
     * @param isFromAdRequest 是否在请求广告前弹出
     */
    public void showNetworkDialog(final Context ctx, int dialogType, final boolean isFromAdRequest) {
        // Builds a new dialog only when none is showing, so repeated network events do not stack
        // dialogs.
        Dialog dialog = this.wifiDialog;
        if (dialog == null || !dialog.isShowing()) {
            CustomWifiDialog.Builder builder = new CustomWifiDialog.Builder(ctx);
            wifiDialogBuilder = builder;
            if (dialogType == 0) {
                builder.setMessage(ctx.getString(R.string.use_4g));
            } else {
                builder.setMessage(ctx.getString(R.string.opened_4g));
            }
            this.wifiDialog = wifiDialogBuilder.create(dialogType);
            wifiDialogBuilder.setOnButtonClickListener(new CustomWifiDialog.OnButtonClickListener() {
                @Override
                public void onCancelClick() {
                    wifiDialog.dismiss();
                    // Cancelling before preparation returns to the cover and tells the host both
                    // reset and network callbacks.
                    if (!isPrepared) {
                        loadingLayout.setVisibility(View.GONE);
                        coverImage.setVisibility(View.VISIBLE);
                        if (grtVideoListener != null) {
                            grtVideoListener.onPlayReset();
                            grtVideoListener.onNetworkResumed();
                        }
                    }
                    isRequestingAd = false;
                }

                @Override
                public void onConfirmClick() {
                    wifiDialog.dismiss();
                    // Before the ad request, confirming starts it; during playback, confirming
                    // restarts a network-failed item or toggles back to playing after
                    // checkNetworkAndLoad paused it.
                    if (isFromAdRequest) {
                        loadFrontAd();
                        isRequestingAd = false;
                    } else {
                        if (errorLayout.getVisibility() == View.VISIBLE) {
                            showLoading();
                        }
                        if (hasNetworkError) {
                            isPlayVideo = true;
                            isPlayOver = false;
                            playPauseButton.setImageResource(R.drawable.iv_pause);
                            startPlayback(isAudioMode, false);
                        } else {
                            togglePlayPause();
                        }
                    }
                }

                @Override
                public void onSettingClick() {
                    // Opens settings with request code 38 on the context cast to
                    // OpenCourseMediaPlayerActivity, so this button requires that Activity as
                    // host.
                    Intent intent = new Intent(ctx, SettingActivity.class);
                    intent.putExtra("fromTag", 38);
                    ((OpenCourseMediaPlayerActivity) context).startActivityForResult(intent, 38);
                    wifiDialog.dismiss();
                    isRequestingAd = false;
                }
            });
            this.wifiDialog.setCanceledOnTouchOutside(false);
            this.wifiDialog.show();
        }
    }

    /**
     * 显示错误布局
     */
    private void showErrorLayout() {
        // Shows the error layout and hides loading.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the pause icon only while playing; the play icon is left as set elsewhere.
     */
    private void showControls() {
        progressLayout.setVisibility(View.VISIBLE);
        titleAudioLayout.setVisibility(View.VISIBLE);
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.iv_pause);
        }
        titleAudioLayout.setBackgroundColor(getResources().getColor(R.color.play_ope_bac_color));
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting the countdown to 8 makes the still-running ControlsHideTask hide the controls
     * again after 8 more ticks; the lock button is visible only in fullscreen.
     */
    private void unlockControls() {
        controlsHideCountdown = 8;
        showControls();
        if (isFullScreen) {
            lockButton.setVisibility(View.VISIBLE);
        } else {
            lockButton.setVisibility(View.GONE);
        }
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the rows' space so the layout does not shift when they reappear.
     */
    private void hideProgressLayout() {
        progressLayout.setVisibility(View.INVISIBLE);
        titleAudioLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * At most one progress timer runs, ticking at 0 ms and then every 1000 ms.
     */
    private void startProgressTimer() {
        stopTimers();
        progressTimer = new Timer();
        progressUpdateTask = new ProgressUpdateTask();
        progressTimer.schedule(progressUpdateTask, 0L, 1000L);
    }

    /**
     * Cancels the progress timer and task only; the record and hide timers have their own cancel
     * methods.
     */
    private void stopTimers() {
        if (progressTimer != null)
            progressTimer.cancel();
        if (progressUpdateTask != null)
            progressUpdateTask.cancel();
    }

    public void startPlayRecordTimer() {
        cancelPlayRecordTimer();
        playRecordTimer = new Timer();
        playRecordTask = new PlayRecordTask();
        // Runs at once and then every 60000 ms; PlayRecordTask skips the immediate run, so the
        // first save comes after a minute.
        playRecordTimer.schedule(playRecordTask, 0L, 60 * 1000L);
    }

    public void cancelPlayRecordTimer() {
        if (playRecordTimer != null)
            playRecordTimer.cancel();
        if (playRecordTask != null)
            playRecordTask.cancel();
    }

    /**
     * Restarting also restores the 8-tick countdown.
     */
    private void startControlsTimer() {
        cancelControlsTimer();
        controlsHideCountdown = 8;

        controlsTimer = new Timer();
        controlsHideTask = new ControlsHideTask();
        controlsTimer.schedule(controlsHideTask,
                0L,
                1000L);
    }

    private void cancelControlsTimer() {
        if (controlsTimer != null)
            controlsTimer.cancel();
        if (controlsHideTask != null)
            controlsHideTask.cancel();
    }

    /**
     * Reads the seek bar's furthest drag position and stores it paired with the current
     * customVideoId, the form the host saves and later passes to setMaxDragProgress.
     */
    public Pair<String, Long> getMaxDragProgress() {
        long progress = seekBar.getMaxDragProgress();
        maxDragProgressPair = new Pair<>(customVideoId, progress);
        return maxDragProgressPair;
    }

    public long getVideoDuration() {
        return mediaPlayer.getDuration();
    }

    public void setCoverImage(String url) {
        ImageLoader.getInstance().loadImage(context, url, coverImage, 7);
    }

    /**
     * Stored here for the seek listener and ProgressUpdateTask, and passed to the seek bar, which
     * applies its own limit.
     */
    public void setFastForwardFlag(int flag) {
        fastForwardFlag = flag;
        seekBar.setFastForwardFlag(flag);
    }

    /**
     * The pair and its second value must be non-null; the value also becomes the seek bar's drag
     * limit.
     */
    public void setMaxDragProgress(Pair<String, Long> pair) {
        maxDragProgressPair = pair;
        seekBar.setMaxDragProgress(pair.second.longValue());
    }

    /**
     * 每分钟回调一次学习进度，跳过首次执行
     */
    public class PlayRecordTask extends TimerTask {
        /**
         * Starts false for each new task, so the first tick after every restart is skipped.
         */
        public boolean hasRun = false;

        @Override
        public void run() {
            if (DeviceUtils.isActivityRunning((Activity) context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trial playback never reports progress.
                        if (grtVideoListener != null && playbackStage != STATE_0) {
                            if (hasRun) {
                                grtVideoListener.onProgressSaved(videoId, customVideoId, currentPosition, false);
                            }
                        }
                        // Set even when nothing was reported, so only the first tick is skipped.
                        hasRun = true;
                    }
                });
            }
        }
    }

    /**
     * 每秒更新播放进度
     */
    public class ProgressUpdateTask extends TimerTask {
        @Override
        public void run() {
            // Each tick posts to the UI thread only while the Activity runs; the runnable
            // refreshes position, seek bar, drag limit, tip countdown, subtitles and the trial
            // limit.
            if (DeviceUtils.isActivityRunning((Activity) context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Nothing updates before onPrepared has run.
                            if (!isPrepared) {
                                return;
                            }
                            // The player's position is capped at the duration, and after
                            // completion the duration itself is used.
                            if (!isPlayOver) {
                                currentPosition = mediaPlayer.getCurrentPosition();
                                if (currentPosition >= videoDurationMs) {
                                    currentPosition = videoDurationMs;
                                }
                            } else {
                                currentPosition = videoDurationMs;
                            }
                            LogUtils.d("sb_progress.setProgress", "isPlayVideo-----" + isPlayVideo);
                            // Reaching the end stops further label and seek-bar updates by
                            // clearing isPlayVideo.
                            if (isPlayVideo) {
                                if (currentPosition >= videoDurationMs) {
                                    currentTimeText.setText(DeviceUtils.formatTime(videoDurationMs));
                                    seekBar.setProgress((int) videoDurationMs, (int) videoDurationMs);
                                    isPlayVideo = false;
                                } else {
                                    currentTimeText.setText(DeviceUtils.formatTime(currentPosition));
                                    seekBar.setProgress((int) currentPosition, (int) videoDurationMs);
                                }
                            }
                            LogUtils.d("sb_progress.setProgress",
                                    "currentPosition:" + currentPosition + "---videoDuration:" + videoDurationMs);
                            if (maxDragProgressPair != null) {
                                // With fast-forward blocked the limit only grows with playback,
                                // e.g. limit 120000 and position 121000 raise it to 121000;
                                // otherwise the whole item becomes draggable.
                                if (fastForwardFlag == 1) {
                                    if (currentPosition > maxDragProgressPair.second) {
                                        setMaxDragProgress(new Pair<>(maxDragProgressPair.first, currentPosition));
                                    }
                                } else {
                                    setMaxDragProgress(new Pair<>(maxDragProgressPair.first, videoDurationMs));
                                }
                            }
                            // The countdown keeps decreasing past 0, so the tip is hidden only on
                            // the tick that reaches exactly 0.
                            learnedTipsCountdown = learnedTipsCountdown - 1;
                            if (learnedTipsCountdown == 0) {
                                learnedTipsLayout.setVisibility(View.GONE);
                            }
                            // Subtitles follow the clamped position.
                            subtitleView.updateSubtitle(currentPosition);
                            LogUtils.d("sb_progress.setProgress",
                                    "currentPosition-----" + (int) currentPosition / 1000);
                            // 试看时间到
                            if (playbackStage == STATE_0 && currentPosition > playModeFlag * 1000) {
                                playbackStage = STATE_1;
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }
                                previewOverLayout.setVisibility(View.VISIBLE);
                                previewOverRootLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                hideControls();
                                if (grtVideoListener != null) {
                                    grtVideoListener.onPreviewEnded(videoId, customVideoId);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * 倒计时结束后隐藏控制栏
     */
    public class ControlsHideTask extends TimerTask {
        /**
         * Ticks every second on the UI thread while the Activity runs; the countdown keeps going
         * below 0 until unlockControls or startControlsTimer resets it.
         */
        @Override
        public void run() {
            if (DeviceUtils.isActivityRunning((Activity) context)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controlsHideCountdown = controlsHideCountdown - 1;
                        if (controlsHideCountdown == 0) {
                            hideControls();
                        }
                    }
                });
            }
        }
    }
}
