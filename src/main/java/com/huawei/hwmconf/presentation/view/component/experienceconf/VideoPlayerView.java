/*
 * A RelativeLayout that inflates a cover image, play and close buttons and a SurfaceView, and
 * drives one MediaPlayer behind them, reporting state changes, errors, menu taps and play
 * completion to a single VideoPlayerStateListener. Both prepare and play go through doPlay, which
 * resets or creates the player and points it at the URI from VideoCache. Once the player is
 * prepared, doPlay seeks to the position VideoCache holds for that URL and then either stays
 * paused or starts. While playing, a main-thread Handler polls the position every 20 ms, writes it
 * back to VideoCache and detects the end of a looping clip; the same Handler runs the prepare and
 * buffering timeouts. Clicks on the child views reach onClick, which hands UiHook a ClickClosure
 * wrapping handleClick. Speaker and download events are followed only while attached, and stop or
 * close release the player so the next play builds a fresh one.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.eventbus.FileDownLoadState;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfDeviceNotifyCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.aspectj.lang.JoinPoint;

/**
 * 视频播放
 */
public class VideoPlayerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Upper limit in milliseconds for one buffering stall: MEDIA_INFO_BUFFERING_START schedules
     * loadingTimeout this far ahead and MEDIA_INFO_BUFFERING_END cancels it.
     */
    public static final long MAX_LOADING_DURATION = 10000;

    /**
     * Milliseconds doPlay waits after prepareAsync before prepareTimeout reports an error; the
     * prepared callback cancels it first when preparation finishes in time.
     */
    public static final long PREPARE_TIME_OUT = 10000;

    /**
     * Polling period of updatePosition in milliseconds, and also the window before the clip end in
     * which a looping play counts as finished.
     */
    public static final long UPDATE_POSITION_INTERVAL = 20;

    /**
     * Ten milliseconds: the least position change between two polls for updatePosition to treat
     * playback as advancing.
     */
    public static final long HALF_UPDATE_POSITION_INTERVAL = UPDATE_POSITION_INTERVAL / 2;

    /**
     * Height divided by width, used by onMeasure when no custom ratio is set and the player
     * reports no video size; a value above 1 describes a frame taller than it is wide.
     */
    public static final float DEFAULT_ASPECT_RATIO = 1.8213333F;

    /**
     * Passed as the what argument of onError by prepareTimeout, so listeners can tell a
     * preparation timeout apart from MediaPlayer error codes.
     */
    public static final int VIDEO_PREPARE_TIMEOUT_ERROR_CODE = -99999999;

    public static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Margin in dp kept on each side of the video; initView converts it to pixels in marginValue.
     */
    public static final int PLAYER_MARGIN = 12;

    /**
     * Static join point describing onClick, filled once by ajc$preClinit from the static
     * initializer and used by every onClick call to build the runtime JoinPoint.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public ImageView videoCoverView;

    public View playBtn;

    public View closeBtn;

    public SurfaceView surfaceView;

    /**
     * Null until the first doPlay and again after stopPlay releases it; doPlay recreates it
     * through initPlayer.
     */
    public MediaPlayer player;

    /**
     * Position seen on the previous updatePosition tick, compared with the current one to detect a
     * loop restart near the end.
     */
    public int lastPosition;

    /**
     * Changed only through stateReport; play() and the click handling branch on it.
     */
    public PlayerState state = PlayerState.STATE_IDLE;

    public VideoPlayerStateListener listener;

    /**
     * Key for the saved position in VideoCache and the source of the media URI; doPlay sets it
     * before touching the player.
     */
    public String url;

    /**
     * Height over width; any value not above zero leaves onMeasure to use the video size or the
     * default.
     */
    public float customAspectRatio = -1;

    /**
     * Applied through setLooping on every doPlay and also gates the end check in updatePosition,
     * because a looping MediaPlayer does not call its completion listener.
     */
    public boolean loopPlay = true;

    /**
     * Bound to the main looper, so every runnable below runs on the UI thread and may touch child
     * views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires when a buffering stall lasts MAX_LOADING_DURATION: it releases the player, reports
     * STATE_STOP and shows the play button, from which play() resumes at the saved position.
     */
    public Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            HCLog.i(TAG, "loading timeout");
            stop();
            playBtn.setVisibility(VISIBLE);
        }
    };

    /**
     * 视频准备超时
     */
    public Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            HCLog.i(TAG, "prepare timeout");
            errorReport(VIDEO_PREPARE_TIMEOUT_ERROR_CODE, 0, "prepare timeout");
        }
    };

    /**
     * Once posted it keeps rescheduling itself every UPDATE_POSITION_INTERVAL, even while not
     * playing, until pause, stopPlay or detaching removes it.
     */
    public Runnable updatePosition = new Runnable() {
        @Override
        public void run() {
            if (state == PlayerState.STATE_PLAYING) {
                int pos = player.getCurrentPosition();
                // Saving on every tick lets a later doPlay resume from here after the player has
                // been released.
                VideoCache.getInstance().setPosition(url, pos);

                // Example: with a 5000 ms clip, a last position of 4970 and a current one of 4990,
                // the change of 20 exceeds 10 and the remaining 10 is under 20, so onPlayFinished
                // fires; a position that moved 10 ms or less since the last tick never triggers
                // it.
                if (loopPlay && Math.abs(lastPosition - pos) > HALF_UPDATE_POSITION_INTERVAL
                        && player.getDuration() - pos < UPDATE_POSITION_INTERVAL && listener != null) {
                    HCLog.d(TAG, "play finished " + pos);
                    listener.onPlayFinished();
                }
                HCLog.d(TAG, "play pos " + pos);

                lastPosition = pos;
            }

            handler.postDelayed(updatePosition, UPDATE_POSITION_INTERVAL);
        }
    };

    public boolean prepareOnly;

    public int bgImgResId;

    public int videoCoverResId;

    public boolean isSurfaceReady;

    public int marginValue;

    /**
     * Mutes the player when the speaker becomes unavailable and restores full volume when it
     * returns; it is registered only while the view is attached.
     */
    public ConfDeviceNotifyCallback confDeviceNotifyCallback = new ConfDeviceNotifyCallback() {
        @Override
        public void onSpeakStateChanged(boolean hasSpeaker) {
            float device = hasSpeaker ? 1.0f : 0;
            HCLog.i(TAG, "onSpeakStateChanged " + hasSpeaker);
            if (player != null) {
                player.setVolume(device, device);
            }
        }
    };

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view before initView looks up its children, so every id that
     * initView reads must exist in that layout.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.hwmconf_video_player_layout, this);

        initView();
    }

    /**
     * 准备播放，不自动播放，使用播放暂停
     *
     * @param url 视频地址
     * @param pos 位置
     */
    public void prepare(String url, int pos) {
        // Stores pos under url before preparing, so the prepared callback seeks there.
        HCLog.i(TAG, "prepare position " + pos);
        VideoCache.getInstance().setPosition(url, pos);
        prepare(url);
    }

    /**
     * 准备播放，不自动播放，使用播放暂停
     *
     * @param url 视频地址
     */
    public void prepare(String url) {
        // Read by the prepared callback in doPlay: true leaves the video paused at the saved
        // position with the play button shown.
        prepareOnly = true;

        doPlay(url);
    }

    /**
     * 从pos位置开始播放
     *
     * @param url 视频地址
     * @param pos 位置
     */
    public void play(String url, int pos) {
        HCLog.i(TAG, "play position " + pos);
        VideoCache.getInstance().setPosition(url, pos);
        play(url);
    }

    /**
     * 播放视频
     *
     * @param url 视频地址
     */
    public void play(String url) {
        // Clears any earlier prepare-only request, so the prepared callback starts playback.
        prepareOnly = false;

        doPlay(url);
    }

    /**
     * 重置保存的视频播放进度
     */
    public void resetPosition() {
        // Uses the current url field, so it affects only the video most recently passed to doPlay.
        VideoCache.getInstance().setPosition(url, 0);
    }

    public void setVideoPlayerStateListener(VideoPlayerStateListener listener) {
        this.listener = listener;
    }

    public PlayerState getPlayState() {
        return state;
    }

    /**
     * Resumes according to state: from STATE_STOP it rebuilds the player and resumes from the
     * saved position, and from STATE_PAUSE with a live player it restarts playback and the poller;
     * in any other state, such as STATE_CLOSE or STATE_PREPARING, it only logs when the player is
     * null.
     */
    public void play() {
        if (player == null) {
            HCLog.i(TAG, "player not init");
        }
        if (state == PlayerState.STATE_STOP) {
            play(url);
            playBtn.setVisibility(INVISIBLE);
        } else if (player != null && state == PlayerState.STATE_PAUSE) {
            player.start();
            stateReport(PlayerState.STATE_PLAYING);
            // Removing before posting keeps a single poller chain running.
            handler.removeCallbacks(updatePosition);
            handler.postDelayed(updatePosition, UPDATE_POSITION_INTERVAL);

            playBtn.setVisibility(INVISIBLE);
        }
    }

    /**
     * Does nothing once the player has been released; otherwise it stops polling, so the saved
     * position stays at the last tick before the pause.
     */
    public void pause() {
        if (player != null) {
            player.pause();

            stateReport(PlayerState.STATE_PAUSE);

            playBtn.setVisibility(VISIBLE);

            handler.removeCallbacks(updatePosition);
        }
    }

    /**
     * Unlike closing, this keeps the view visible and sets STATE_STOP, the one state from which
     * play() rebuilds the player.
     */
    public void stop() {
        stopPlay();

        stateReport(PlayerState.STATE_STOP);
    }

    /**
     * set custom aspect ratio
     *
     * @param customAspectRatio custom aspect ratio
     */
    public void setCustomAspectRatio(float customAspectRatio) {
        this.customAspectRatio = customAspectRatio;
    }

    /**
     * set the value for if the video should be played loopally
     *
     * @param loopPlay play loopally.
     */
    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    /**
     * 是否是ResId 预览图
     *
     * @param resId 预览图资源id
     */
    public void setVideoCoverResId(@DrawableRes int resId) {
        // Shows the cover at once, because initView hid it during construction.
        this.videoCoverResId = resId;
        videoCoverView.setImageResource(resId);
        videoCoverView.setVisibility(VISIBLE);
    }

    /**
     * 设置视频播放窗口的背景图片
     *
     * @param imgResId 图片id
     */
    public void setBackgroundImg(@DrawableRes int imgResId) {
        this.bgImgResId = imgResId;
        // stopPlay restores this background, and the player's first rendered frame clears it.
        surfaceView.setBackgroundResource(bgImgResId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the video inside the measured area, less marginValue on each side, by padding one
        // dimension; a custom ratio wins, then the video's own size, then the default.
        float aspectRatio = DEFAULT_ASPECT_RATIO;
        if (customAspectRatio > 0) {
            aspectRatio = customAspectRatio;
        } else if (player != null) {
            int width = player.getVideoWidth();
            int height = player.getVideoHeight();
            if (width > 0 && height > 0) {
                aspectRatio = (float) height / width;
            }
        }
        int inWidth = MeasureSpec.getSize(widthMeasureSpec) - marginValue * 2;
        int inHeight = MeasureSpec.getSize(heightMeasureSpec) - marginValue * 2;
        // Example: for a 1000 by 1500 inner area and a ratio of 1.8213, currentRatio is 1.5, so
        // the video is relatively taller and the width is padded by (1000 - 1500 / 1.8213) / 2,
        // about 88 pixels per side.
        float currentRatio = (float) inHeight / inWidth;
        if (aspectRatio > currentRatio) {
            int padding = (int) ((inWidth - inHeight / aspectRatio) / 2);
            setPadding(padding, 0, padding, 0);
        } else {
            // Otherwise the height is padded: a 1000 by 1000 area with a ratio of 0.5 gets (1000 -
            // 500) / 2 = 250 pixels at top and bottom.
            int padding = (int) ((inHeight - inWidth * aspectRatio) / 2);
            setPadding(0, padding, 0, padding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // Builds the runtime join point for this click and gives UiHook a closure that, when
            // run, calls handleClick with this view, the clicked view and the join point; the
            // click is then tracked by the analytics helper.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook.aspectOf()
                    .aroundJoinClickPoint(new ClickClosure(new Object[] {this, v, joinPoint})
                            .linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Rethrows whatever escapes without wrapping it, checked exceptions included.
            throw rethrowUnchecked(throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFileDownLoadState(FileDownLoadState fileDownLoadState) {
        // Restarts preparation only after a successful download of the URL now in use; resetPlay
        // further limits this to STATE_PREPARING.
        if (fileDownLoadState != null && fileDownLoadState.isSuccess()
                && Objects.equals(fileDownLoadState.getUrl(), url)) {
            resetPlay();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow undoes both registrations made here.
        NativeSDK.getDeviceMgrApi().addConfDeviceNotifyCallback(confDeviceNotifyCallback);
        // EventBus throws when a subscriber that is already registered registers again, so this
        // check allows repeated attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancels every pending poll and timeout; the player itself is not released here.
        handler.removeCallbacksAndMessages(null);
        NativeSDK.getDeviceMgrApi().removeConfDeviceNotifyCallback(confDeviceNotifyCallback);
        EventBus.getDefault().unregister(this);
    }

    public void doPlay(String url) {
        // An empty or null URL is reported as error -1/-1, and the player is left untouched.
        if (TextUtils.isEmpty(url)) {
            errorReport(-1, -1, "url null");
            return;
        }

        // Logs only the last 8 characters of longer URLs; shorter ones go through
        // StringUtil.formatString.
        if (url.length() > 8) {
            HCLog.i(TAG, "play url " + url.substring(url.length() - 8));
        } else {
            HCLog.i(TAG, "play url " + StringUtil.formatString(url));
        }

        this.url = url;

        if (player == null) {
            initPlayer();
        }

        // Cancels a timeout left by an earlier preparation, so it cannot fire against this one.
        handler.removeCallbacks(prepareTimeout);
        player.reset();
        player.setLooping(loopPlay);
        // Without a ready surface the player is prepared anyway, and surfaceCreated attaches the
        // surface later.
        if (isSurfaceReady) {
            player.setSurface(surfaceView.getHolder().getSurface());
        }

        // The prepared listener reads the saved position when preparation finishes, not now, so a
        // position stored in the meantime is used.
        Uri uri = VideoCache.getInstance().getVideoUri(url);
        try {
            player.setDataSource(getContext(), uri);
            player.setOnPreparedListener(mp -> {
                handler.removeCallbacks(prepareTimeout);
                int pos = VideoCache.getInstance().getPosition(url);
                HCLog.d(TAG, "seek to " + pos);

                // SEEK_CLOSEST, available from API 26, seeks to the exact frame; the older seekTo
                // may land on a nearby sync frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mp.seekTo(pos, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mp.seekTo(pos);
                }
                if (prepareOnly) {
                    stateReport(PlayerState.STATE_PAUSE);
                    playBtn.setVisibility(VISIBLE);
                } else {
                    mp.start();
                    handler.removeCallbacks(updatePosition);
                    handler.postDelayed(updatePosition, UPDATE_POSITION_INTERVAL);

                    stateReport(PlayerState.STATE_PLAYING);
                }
            });
            stateReport(PlayerState.STATE_PREPARING);
            // STATE_PREPARING is reported before this call, so a download event can restart
            // preparation through resetPlay.
            player.prepareAsync();

            handler.postDelayed(prepareTimeout, PREPARE_TIME_OUT);
        } catch (IOException e) {
            // On a source that cannot be set, the whole view and its surface are hidden and no
            // prepare timeout is scheduled.
            errorReport(-1, -1, e.getMessage());
            setVisibility(GONE);
            surfaceView.setVisibility(GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.VISIBLE);

        // Places the video surface above any other SurfaceView in the window while it stays behind
        // this view's buttons.
        surfaceView.setZOrderMediaOverlay(true);
    }

    private void initView() {
        marginValue = DensityUtil.dp2px(PLAYER_MARGIN);

        closeBtn = findViewById(R.id.video_player_close_btn);
        closeBtn.setOnClickListener(this);

        playBtn = findViewById(R.id.video_play_btn);
        playBtn.setOnClickListener(this);

        surfaceView = findViewById(R.id.surface_view);
        surfaceView.setOnClickListener(this);

        videoCoverView = findViewById(R.id.video_cover_view);
        // During construction videoCoverResId is still 0, so this hides the cover until
        // setVideoCoverResId is called.
        if (videoCoverResId != 0) {
            videoCoverView.setImageResource(videoCoverResId);
            videoCoverView.setVisibility(VISIBLE);
        } else {
            videoCoverView.setVisibility(GONE);
        }

        initSurfaceView();
    }

    /**
     * Called only from doPlay when player is null, so each released player is replaced by a fresh
     * one with its listeners and the current speaker volume.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        player.setOnErrorListener((mp, what, extra) -> {
            errorReport(what, extra, "player error happened with what " + what + " extra " + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        // Fires only for non-looping play; looping play reaches onPlayFinished through
        // updatePosition.
        player.setOnCompletionListener(mp -> {
            if (this.listener != null) {
                listener.onPlayFinished();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                handler.postDelayed(loadingTimeout, MAX_LOADING_DURATION);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                handler.removeCallbacks(loadingTimeout);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Hides the play button only while playing, so a prepare-only video keeps it
                // visible over its first frame.
                if (state == PlayerState.STATE_PLAYING) {
                    playBtn.setVisibility(GONE);
                }
                // Clearing the background uncovers the video; stopPlay puts bgImgResId back.
                surfaceView.setBackground(null);
            }
            return true;
        });

        initPlayerVolume();
    }

    private void initPlayerVolume() {
        // Starts muted when no speaker is present; confDeviceNotifyCallback keeps the volume in
        // step afterwards.
        float volume = NativeSDK.getDeviceMgrApi().getSpeakState() ? 1.0f : 0;
        HCLog.i(TAG, "initPlayerVolume " + volume);
        player.setVolume(volume, volume);
    }

    private void initSurfaceView() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                HCLog.i(TAG, "surfaceCreated");
                // Remembered so that doPlay can attach the surface when the player is created
                // after the surface.
                isSurfaceReady = true;
                if (player != null) {
                    player.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                HCLog.i(TAG, "surfaceChanged " + w + " * " + h);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                HCLog.i(TAG, "surfaceDestroyed");
                isSurfaceReady = false;
            }
        });

        surfaceView.setZOrderMediaOverlay(true);
    }

    private void stateReport(PlayerState state) {
        // The field is set before the listener runs, so getPlayState inside onStateChanged sees
        // the new state.
        this.state = state;
        HCLog.i(TAG, "stateReport: " + state);
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private void stopPlay() {
        // Restores the placeholder background even when no player exists.
        surfaceView.setBackgroundResource(bgImgResId);
        if (player != null) {
            player.stop();
            player.release();
            // Setting player to null makes the next doPlay create a new player, and the three
            // runnables are removed so none of them touches the released one.
            player = null;

            handler.removeCallbacks(updatePosition);
            handler.removeCallbacks(prepareTimeout);
            handler.removeCallbacks(loadingTimeout);
        }
    }

    private void resetPlay() {
        // Only a preparation still in progress is restarted; a playing or paused video keeps its
        // current source.
        if (state == PlayerState.STATE_PREPARING) {
            player.reset();
            doPlay(url);
        }
    }

    /**
     * Releases the player, reports STATE_CLOSE and hides the view; play() has no branch for
     * STATE_CLOSE, so only a new prepare or play call shows video again.
     */
    private void doClose() {
        closePlayer();

        surfaceView.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void closePlayer() {
        stopPlay();

        stateReport(PlayerState.STATE_CLOSE);
    }

    /**
     * Only logs and notifies the listener; callers decide whether to stop or hide anything.
     */
    private void errorReport(int what, int extra, String msg) {
        HCLog.i(TAG, "errorReport: " + what + " " + extra + " " + msg);
        if (listener != null) {
            listener.onError(what, extra, msg);
        }
    }

    private void menuReport(PlayerMenuType menuType) {
        HCLog.i(TAG, "menuReport: " + menuType);
        if (listener != null) {
            listener.onMenuClicked(menuType);
        }
    }

    /**
     * Dispatches by child id and reports the menu event to the listener before acting: the close
     * button closes, the play button plays and a tap on the video pauses; other ids are ignored.
     */
    public static final void handleClick(VideoPlayerView videoPlayerView, View view, JoinPoint joinPoint) {
        int id = view.getId();

        if (id == R.id.video_player_close_btn) {
            videoPlayerView.menuReport(PlayerMenuType.MENU_CLOSE);

            videoPlayerView.doClose();
        } else if (id == R.id.video_play_btn) {
            videoPlayerView.menuReport(PlayerMenuType.MENU_PLAY);

            videoPlayerView.play();
        } else if (id == R.id.surface_view) {
            videoPlayerView.menuReport(PlayerMenuType.MENU_PAUSE);
            videoPlayerView.pause();
        }
    }

    static {
        // Fills clickJoinPoint before any instance can receive a click.
        ajc$preClinit();
    }

    /**
     * Describes the onClick(View) method of this class for the static join point.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("VideoPlayerView.java", VideoPlayerView.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.hwmconf.presentation.view.component.experienceconf.VideoPlayerView", "android.view.View",
                "v", "", "void"), 490);
    }

    /**
     * 不声明受检异常而重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }

    /**
     * 回调视频播放状态
     */
    public interface VideoPlayerStateListener {

        /**
         * 播放状态切换
         *
         * @param state 播放状态
         */
        void onStateChanged(PlayerState state);

        /**
         * 播放出错
         *
         * @param what 错误信息
         * @param extra extra
         * @param msg 消息
         */
        void onError(int what, int extra, String msg);

        /**
         * 播放器菜单点击事件
         *
         * @param menuType 菜单类别
         */
        void onMenuClicked(PlayerMenuType menuType);

        /**
         * 播放完毕
         */
        void onPlayFinished();
    }

    /**
     * 菜单类别
     */
    public enum PlayerMenuType {
        MENU_PAUSE(0, "pause menu"),

        MENU_PLAY(1, "play menu"),

        MENU_CLOSE(2, "close menu");

        public int value;

        public String description;

        PlayerMenuType(int val, String desc) {
            this.value = val;
            this.description = desc;
        }

        public String getDescription() {
            return description;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 播放状态
     */
    public enum PlayerState {
        /**
         * STATE_IDLE is the value before any prepare or play call; play() resumes only from
         * STATE_STOP or STATE_PAUSE.
         */
        STATE_IDLE(-1, "idle state"),

        STATE_PREPARING(0, "preparing state"),

        STATE_PLAYING(1, "playing state"),

        STATE_PAUSE(2, "pause state"),

        STATE_STOP(3, "stop state"),

        STATE_CLOSE(4, "close state");

        public int value;

        public String description;

        PlayerState(int val, String desc) {
            this.value = val;
            this.description = desc;
        }

        /**
         * Searches the constants one by one by value; an unknown value such as 5 returns null,
         * while -1 returns STATE_IDLE.
         */
        public static PlayerState enumOf(int val) {
            PlayerState[] values = PlayerState.values();
            for (PlayerState tp : values) {
                if (tp.getValue() == val) {
                    return tp;
                }
            }
            return null;
        }

        public String getDescription() {
            return description;
        }

        public int getValue() {
            return value;
        }
    }
}
