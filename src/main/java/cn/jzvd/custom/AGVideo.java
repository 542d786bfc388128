package cn.jzvd.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zalvodex.guorentong.myapplication.bean.VideoPosition;

import java.util.List;
import java.util.Map;

import app.db.VideoPositionDbManager;
import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import cn.jzvd.custom.seekbar.DotSeekBar;

/**
 * The course player: plays a lesson's video, keeps the study time (a report every minute of play
 * and one at the end), holds the user to what the course allows (no seeking past the studied
 * progress without fast-forward, a free trial length for experience sources), shows the clock-in
 * dots and the user's marquee, and keeps the position of each video (VideoPositionDbManager) so that
 * a source set without a start position resumes where the user left it.
 * <p>
 * Screens follow it through JzVideoListener (its buttons), JzVideoStateListener (every state or
 * screen change), OnTickDotListener and OnStudyTimeKeepListener; it follows the screen's
 * lifecycle as an observer.
 */
public class AGVideo extends JzvdStd implements LifecycleEventObserver {
    /** A study-time report: the source, the position in ms, and whether the video has ended. */
    public interface OnStudyTimeKeepListener {
        void onTimeKeep(JZDataSource source, long position, boolean isFinish);
    }

    // A time-keep report goes out after each minute of play.
    public static final long TIME_KEEP_INTERVAL_MS = 60_000L;
    private static final long TICK_MS = 1000L;
    // A seek that ends this close to a clock-in dot counts as reaching it.
    private static final long DOT_TOLERANCE_MS = 1000L;

    public FrameLayout defaultPlayFl;
    public ImageView ivDefault;
    public boolean tinyEnable = true;
    public boolean videoFinishFlag;

    private final ImageView defaultStartButton;
    private final TextView marqueeText;
    private final TextView tipsText;
    private final DotSeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private JzVideoListener jzVideoListener;
    private JzVideoStateListener jzVideoStateListener;
    private OnTickDotListener onTickDotListener;
    private OnStudyTimeKeepListener studyTimeKeeperListener;

    private int mediaType = 1;
    private boolean timeKeeperFlag = true;
    private long playedSinceReport;
    private long fixProgressMaxMills = -1;
    private int fastForwardFlag = 1;
    private int videoSpeedPlay;
    private String videoSpeedItems = "";
    // Positive for an experience source: playback ends there and the screen is told.
    private long experienceMills;
    private int preScreen = SCREEN_NORMAL;
    private float playSpeed = 1f;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            onTick();
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AGVideo(Context context) {
        this(context, null);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Positions are kept by VideoPositionDbManager, not by the player library.
        SAVE_PROGRESS = false;
        setBackgroundColor(Color.BLACK);
        seekBar = new DotSeekBar(context);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(seekBar, barParams);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seekByUser(bar.getProgress());
            }
        });

        marqueeText = new TextView(context);
        marqueeText.setTextColor(0x80FFFFFF);
        marqueeText.setVisibility(View.GONE);
        addView(marqueeText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        tipsText = new TextView(context);
        tipsText.setTextColor(Color.WHITE);
        tipsText.setGravity(Gravity.CENTER);
        tipsText.setVisibility(View.GONE);
        addView(tipsText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The cover with its play button, shown until the screen starts the video.
        defaultPlayFl = new FrameLayout(context);
        ivDefault = new ImageView(context);
        ivDefault.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultPlayFl.addView(ivDefault, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        defaultStartButton = new ImageView(context);
        defaultStartButton.setImageResource(android.R.drawable.ic_media_play);
        defaultPlayFl.addView(defaultStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        defaultPlayFl.setVisibility(View.GONE);
        defaultPlayFl.setOnClickListener(v -> {
            if (jzVideoListener != null) {
                jzVideoListener.defaultClick();
            }
        });
        addView(defaultPlayFl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A tap on the picture pauses or plays on.
        setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                pause();
            } else {
                playOnRusume();
            }
        });
    }

    public void setJzVideoListener(JzVideoListener listener) {
        this.jzVideoListener = listener;
    }

    public void setJzVideoStateListener(JzVideoStateListener listener) {
        this.jzVideoStateListener = listener;
    }

    public void setOnTickDotListener(OnTickDotListener listener) {
        this.onTickDotListener = listener;
    }

    public void setStudyTimeKeeperListener(OnStudyTimeKeepListener listener) {
        this.studyTimeKeeperListener = listener;
    }

    public void setTimeKeeperFlag(boolean timeKeeperFlag) {
        this.timeKeeperFlag = timeKeeperFlag;
    }

    public void setTinyEnable(boolean tinyEnable) {
        this.tinyEnable = tinyEnable;
    }

    public void showDots(boolean show) {
        seekBar.showDots(show);
    }

    public void setTickDotsPositions(List<? extends Number> positions) {
        seekBar.setDots(positions);
    }

    /**
     * Plays url from the position kept for this video, or from the start when none is kept.
     * params comes back as jzDataSource.objects[0].
     */
    public void setSource(String url, String title, int mediaType, Object params) {
        prepareSource(url, title, mediaType, params, false);
        VideoPosition kept = new VideoPositionDbManager(getContext()).getPositionByVideoId(positionKey());
        seekToInAdvance = kept == null ? 0 : kept.getPosition();
    }

    /** Plays url from showTimeMills, the progress the platform holds for the user. */
    public void setShowTimeSource(String url, String title, long showTimeMills, int mediaType, Object params) {
        prepareSource(url, title, mediaType, params, false);
        seekToInAdvance = Math.max(0, showTimeMills);
    }

    /**
     * A trial: plays url from the start and stops after freeTimeMills, when the screen gets
     * experienceEnd. jzDataSource.objects[1] is true for such a source.
     */
    public void setExperienceSource(String url, String title, long freeTimeMills, int mediaType, Object params) {
        prepareSource(url, title, mediaType, params, true);
        experienceMills = freeTimeMills;
        seekToInAdvance = 0;
    }

    private void prepareSource(String url, String title, int mediaType, Object params, boolean experience) {
        savePosition();
        JZDataSource source = new JZDataSource(url, title);
        source.objects = experience ? new Object[]{params, Boolean.TRUE} : new Object[]{params};
        this.mediaType = mediaType;
        experienceMills = 0;
        videoFinishFlag = false;
        playedSinceReport = 0;
        // Before its first source the player has no screen (-1), which Jzvd.backPress takes for a
        // floating one: the page's own screen is the normal one.
        setUp(source, screen == -1 ? SCREEN_NORMAL : screen);
    }

    /** Seeking is held below this position (ms) while fast-forward is off; negative means none. */
    public void setFixProgressMaxMills(long fixProgressMaxMills) {
        this.fixProgressMaxMills = fixProgressMaxMills;
    }

    /** 1 lets the user seek anywhere; any other value holds seeks to what was studied. */
    public void setFastForwardFlag(int fastForwardFlag) {
        this.fastForwardFlag = fastForwardFlag;
    }

    /** Whether the course allows speed changes, and the speeds it offers (comma separated). */
    public void setVideoSpeedPlay(int videoSpeedPlay, String videoSpeedItems) {
        this.videoSpeedPlay = videoSpeedPlay;
        this.videoSpeedItems = videoSpeedItems == null ? "" : videoSpeedItems;
    }

    public void speedChange(float speed) {
        playSpeed = speed;
        if (mediaInterface != null && state >= STATE_PREPARED && state <= STATE_PAUSE) {
            mediaInterface.setSpeed(speed);
        }
    }

    public void showMarquee(String text) {
        marqueeText.setText(text);
        marqueeText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // While in picture in picture the screen's dialogs can't show, so the player says why it stopped.
    public void showTinyReloginTips(int code) {
        showTips("登录已失效，请重新登录（" + code + "）");
    }

    public void showTinyRestrictionTips(String message) {
        showTips(message);
    }

    public void showTinyClockInTips() {
        showTips("请返回课程页面完成打卡");
    }

    private void showTips(String message) {
        tipsText.setText(message);
        tipsText.setVisibility(View.VISIBLE);
    }

    public void setdefaultStartView(boolean show) {
        defaultStartButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setdefaultPlayFlView(boolean show) {
        defaultPlayFl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Plays on after a pause (a dialog, a clock-in, the screen going to the background). */
    public void playOnRusume() {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode && !tinyEnable) {
            return;
        }
        setScreen(isInPictureInPictureMode ? SCREEN_TINY : SCREEN_NORMAL);
        if (!isInPictureInPictureMode) {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScreen(int screen) {
        preScreen = this.screen;
        super.setScreen(screen);
        notifyState();
        preScreen = screen;
    }

    @Override
    public void startVideo() {
        tipsText.setVisibility(View.GONE);
        defaultPlayFl.setVisibility(View.GONE);
        super.startVideo();
    }

    public void pause() {
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
        savePosition();
    }

    /** Lets the media go when the screen closes; the position is kept first. */
    public void release() {
        reset();
    }

    @Override
    public void reset() {
        savePosition();
        handler.removeCallbacks(ticker);
        super.reset();
    }

    private void seekByUser(long position) {
        long limit = seekLimit();
        if (limit >= 0 && position > limit) {
            position = limit;
            seekBar.setProgress((int) position);
        }
        if (mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaInterface.seekTo(position);
        } else {
            seekToInAdvance = position;
        }
        long dot = seekBar.dotNear(position, DOT_TOLERANCE_MS);
        if (dot >= 0 && onTickDotListener != null) {
            onTickDotListener.onTickDot(seekBar, dot, jzDataSource);
        }
    }

    /** The furthest position a seek may reach, or -1 when any is allowed. */
    public long seekLimit() {
        if (fastForwardFlag == 1 || fixProgressMaxMills < 0) {
            return -1;
        }
        return Math.max(fixProgressMaxMills, getCurrentPositionWhenPlaying());
    }

    private void onTick() {
        long position = getCurrentPositionWhenPlaying();
        seekBar.setMax((int) getDuration());
        seekBar.setProgress((int) position);
        if (fixProgressMaxMills >= 0 && position > fixProgressMaxMills) {
            fixProgressMaxMills = position;
        }
        if (experienceMills > 0 && position >= experienceMills) {
            pause();
            if (jzVideoListener != null) {
                jzVideoListener.experienceEnd();
            }
            return;
        }
        playedSinceReport += TICK_MS;
        if (playedSinceReport >= TIME_KEEP_INTERVAL_MS) {
            playedSinceReport = 0;
            keepTime(position, false);
        }
    }

    private void keepTime(long position, boolean isFinish) {
        if (timeKeeperFlag && studyTimeKeeperListener != null && jzDataSource != null) {
            studyTimeKeeperListener.onTimeKeep(jzDataSource, position, isFinish);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, TICK_MS);
        notifyState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        handler.removeCallbacks(ticker);
        notifyState();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyState();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (playSpeed != 1f) {
            mediaInterface.setSpeed(playSpeed);
        }
        notifyState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        handler.removeCallbacks(ticker);
        notifyState();
    }

    @Override
    public void onStateAutoComplete() {
        long duration = getDuration();
        super.onStateAutoComplete();
        handler.removeCallbacks(ticker);
        videoFinishFlag = true;
        // A finished video starts from the beginning next time.
        if (positionKey() != null) {
            new VideoPositionDbManager(getContext()).savePosition(new VideoPosition(positionKey(), 0));
        }
        keepTime(duration, true);
        notifyState();
    }

    private void notifyState() {
        if (jzVideoStateListener == null) {
            return;
        }
        long position = getCurrentPositionWhenPlaying();
        // Before the media is prepared (a source just set up) there is no duration to read.
        long duration = mediaInterface == null ? 0 : getDuration();
        float progress = duration > 0 ? position / (float) duration : 0f;
        jzVideoStateListener.onVideoState(jzDataSource, preScreen, screen, state, progress, position, duration);
    }

    /** The key a position is kept under: the lesson's video id, else the url. */
    private String positionKey() {
        if (jzDataSource == null) {
            return null;
        }
        if (jzDataSource.objects != null && jzDataSource.objects.length > 0 && jzDataSource.objects[0] instanceof Map) {
            Object videoId = ((Map<?, ?>) jzDataSource.objects[0]).get("videoId");
            if (videoId != null && !TextUtils.isEmpty(videoId.toString())) {
                return videoId.toString();
            }
        }
        return String.valueOf(jzDataSource.getCurrentUrl());
    }

    private void savePosition() {
        String key = positionKey();
        long position = getCurrentPositionWhenPlaying();
        if (key != null && position > 0 && state != STATE_AUTO_COMPLETE) {
            new VideoPositionDbManager(getContext()).savePosition(new VideoPosition(key, (int) position));
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE && screen != SCREEN_TINY) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            reset();
        }
    }
}
