package cn.jzvd.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;
import cn.jzvd.custom.seekbar.DotSeekBar;

/**
 * The course player: JzvdStd with what the study screens add. A cover (ivDefault) and play overlay
 * (defaultPlayFl) before the first start; the source's study parameters kept as the data source's
 * first object; a time keeper that reports the position every minute of playing and at the end;
 * tick dots on the progress bar that are reported as playback passes them; a fast-forward lock
 * that keeps seeks within what was already watched; speed; a watermark marquee; and small tips
 * laid over the picture. It follows its host's lifecycle: paused with it, released when it ends.
 */
public class AGVideo extends JzvdStd implements LifecycleEventObserver {

    /** Told the source, the position in milliseconds and whether the video has been watched to the end. */
    public interface StudyTimeKeeperListener {
        void onTimeKeep(JZDataSource source, long progress, boolean videoFinish);
    }

    /** How often the time keeper reports while playing. */
    static final long TIME_KEEP_INTERVAL = 60_000L;

    public ImageView ivDefault;
    public FrameLayout defaultPlayFl;
    /** Set once playback reached the end of the current source. */
    public boolean videoFinishFlag;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private JzVideoListener jzVideoListener;
    private JzVideoStateListener jzVideoStateListener;
    private StudyTimeKeeperListener studyTimeKeeperListener;
    private OnTickDotListener onTickDotListener;
    private DotSeekBar dotSeekBar;
    private final List<Long> tickDots = new ArrayList<>();
    private long lastTickPosition;
    private TextView tipsView;
    private TextView marqueeView;
    private boolean tinyEnable;
    /** 1: the source may be played past the farthest point watched; otherwise seeks stop there. */
    private int fastForwardFlag = 1;
    private long fixProgressMaxMills = -1;
    private boolean speedEnabled = true;
    private float[] speedItems = {1f};
    private float speed = 1f;
    private int sourceType;

    private final Runnable timeKeeper = new Runnable() {
        @Override
        public void run() {
            keepTime();
            handler.postDelayed(this, TIME_KEEP_INTERVAL);
        }
    };

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The progress bar becomes a DotSeekBar in the same place, so tick dots can be drawn on it.
        dotSeekBar = new DotSeekBar(context);
        ViewGroup parent = (ViewGroup) progressBar.getParent();
        int index = parent.indexOfChild(progressBar);
        dotSeekBar.setId(progressBar.getId());
        dotSeekBar.setLayoutParams(progressBar.getLayoutParams());
        dotSeekBar.setMax(progressBar.getMax());
        parent.removeViewAt(index);
        parent.addView(dotSeekBar, index);
        progressBar = dotSeekBar;
        progressBar.setOnSeekBarChangeListener(this);

        defaultPlayFl = new FrameLayout(context);
        defaultPlayFl.setBackgroundColor(Color.BLACK);
        ivDefault = new ImageView(context);
        ivDefault.setScaleType(ImageView.ScaleType.CENTER_CROP);
        defaultPlayFl.addView(ivDefault, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        defaultPlayFl.setOnClickListener(v -> {
            if (jzVideoListener != null) {
                jzVideoListener.defaultClick();
            }
        });
        defaultPlayFl.setVisibility(View.GONE);
        addView(defaultPlayFl, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setBackgroundColor(0xAA000000);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setVisibility(View.GONE);
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        marqueeView = new TextView(context);
        marqueeView.setTextColor(0x66FFFFFF);
        marqueeView.setVisibility(View.GONE);
        addView(marqueeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** Sets the source to play from its start; params travel with it as jzDataSource.objects[0]. */
    public void setSource(String url, String title, int type, Map<String, ?> params) {
        setShowTimeSource(url, title, 0L, type, params);
    }

    /** Sets the source to play from startMillis (the progress already studied). */
    public void setShowTimeSource(String url, String title, long startMillis, int type, Map<String, ?> params) {
        JZDataSource source = new JZDataSource(url, title);
        source.objects = new Object[]{params != null ? params : new LinkedHashMap<String, Object>()};
        sourceType = type;
        videoFinishFlag = false;
        lastTickPosition = startMillis;
        setUp(source, SCREEN_NORMAL);
        seekToInAdvance = Math.max(startMillis, 0);
    }

    public void setJzVideoListener(JzVideoListener listener) {
        jzVideoListener = listener;
    }

    public void setJzVideoStateListener(JzVideoStateListener listener) {
        jzVideoStateListener = listener;
    }

    public void setStudyTimeKeeperListener(StudyTimeKeeperListener listener) {
        studyTimeKeeperListener = listener;
    }

    public void setOnTickDotListener(OnTickDotListener listener) {
        onTickDotListener = listener;
    }

    /** The dots, in seconds of the video; each is reported once as playback passes it. */
    public void setTickDotsPositions(List<? extends Number> seconds) {
        tickDots.clear();
        for (Number n : seconds) {
            tickDots.add(n.longValue());
        }
        dotSeekBar.setDots(tickDots, getDuration());
    }

    public void showDots(boolean show) {
        dotSeekBar.showDots(show);
    }

    /** 1 allows seeking anywhere; any other value keeps seeks within what was already watched. */
    public void setFastForwardFlag(int flag) {
        fastForwardFlag = flag;
    }

    /** The farthest point already watched on an earlier visit, in milliseconds (negative: none). */
    public void setFixProgressMaxMills(long maxMills) {
        fixProgressMaxMills = maxMills;
    }

    /**
     * Whether the viewer may change the speed (1: yes) and the speeds offered, comma separated
     * ("0.75,1,1.25,1.5"). Without speed change playback stays at 1x.
     */
    public void setVideoSpeedPlay(int videoSpeedPlay, String items) {
        speedEnabled = videoSpeedPlay == 1;
        List<Float> parsed = new ArrayList<>();
        for (String item : items == null ? new String[0] : items.split(",")) {
            try {
                parsed.add(Float.parseFloat(item.trim()));
            } catch (NumberFormatException ignored) {
                // an empty or malformed entry offers no speed
            }
        }
        speedItems = new float[parsed.size()];
        for (int i = 0; i < speedItems.length; i++) {
            speedItems[i] = parsed.get(i);
        }
        if (!speedEnabled) {
            speedChange(1f);
        }
    }

    public float[] getSpeedItems() {
        return speedItems;
    }

    /** Plays at the given speed, where speed change is allowed. */
    public void speedChange(float newSpeed) {
        if (!speedEnabled && newSpeed != 1f) {
            return;
        }
        speed = newSpeed;
        if (mediaInterface != null && (state == STATE_PLAYING || state == STATE_PAUSE)) {
            mediaInterface.setSpeed(newSpeed);
        }
        notifyState();
    }

    public float getSpeed() {
        return speed;
    }

    public void pause() {
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    /** Resumes after pause(). */
    public void playOnRusume() {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }

    /** Stops playback for good: reports the position once more and frees the media player. */
    public void release() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            keepTime();
        }
        handler.removeCallbacksAndMessages(null);
        if (CURRENT_JZVD == this) {
            releaseAllVideos();
        } else {
            reset();
        }
    }

    public void setTinyEnable(boolean enable) {
        tinyEnable = enable;
    }

    /** The login ran out (resultCode from the check): playback stops and the tip says so. */
    public void showTinyReloginTips(int resultCode) {
        showTips("登录已失效，请重新登录（" + resultCode + "）");
    }

    public void showTinyClockInTips() {
        showTips("请先完成打卡再继续学习");
    }

    public void showTinyRestrictionTips(String message) {
        showTips(message);
    }

    private void showTips(String text) {
        pause();
        if (!tinyEnable && screen == SCREEN_TINY) {
            return;
        }
        tipsView.setText(text);
        tipsView.setVisibility(View.VISIBLE);
    }

    /** A watermark of the viewer's name that moves across the picture. */
    public void showMarquee(String text) {
        marqueeView.setText(text);
        marqueeView.setVisibility(View.VISIBLE);
        TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.1f,
                Animation.RELATIVE_TO_PARENT, 0.8f);
        move.setDuration(15_000L);
        move.setRepeatCount(Animation.INFINITE);
        move.setRepeatMode(Animation.REVERSE);
        marqueeView.startAnimation(move);
    }

    public void setdefaultPlayFlView(boolean show) {
        defaultPlayFl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setdefaultStartView(boolean show) {
        startButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** In picture-in-picture only the picture shows. */
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        int controls = isInPictureInPictureMode ? View.INVISIBLE : View.VISIBLE;
        topContainer.setVisibility(controls);
        bottomContainer.setVisibility(controls);
        startButton.setVisibility(controls);
    }

    @Override
    public void startVideo() {
        tipsView.setVisibility(View.GONE);
        defaultPlayFl.setVisibility(View.GONE);
        super.startVideo();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyState();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mediaInterface != null && speed != 1f) {
            mediaInterface.setSpeed(speed);
        }
        handler.removeCallbacks(timeKeeper);
        handler.postDelayed(timeKeeper, TIME_KEEP_INTERVAL);
        notifyState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        handler.removeCallbacks(timeKeeper);
        keepTime();
        notifyState();
    }

    @Override
    public void onStateAutoComplete() {
        videoFinishFlag = true;
        handler.removeCallbacks(timeKeeper);
        keepTime();
        super.onStateAutoComplete();
        notifyState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        handler.removeCallbacks(timeKeeper);
        notifyState();
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (fixProgressMaxMills < position) {
            fixProgressMaxMills = position;
        }
        if (onTickDotListener != null) {
            for (long tick : tickDots) {
                long tickMillis = tick * 1000;
                if (lastTickPosition < tickMillis && tickMillis <= position) {
                    onTickDotListener.onTickDot(dotSeekBar, tick, jzDataSource);
                }
            }
        }
        lastTickPosition = position;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fastForwardFlag != 1 && getDuration() > 0) {
            long target = seekBar.getProgress() * getDuration() / 100;
            if (target > allowedMax()) {
                seekBar.setProgress((int) (allowedMax() * 100 / getDuration()));
            }
        }
        lastTickPosition = seekBar.getProgress() * getDuration() / 100;
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    protected void touchActionUp() {
        if (mChangePosition && fastForwardFlag != 1 && mSeekTimePosition > allowedMax()) {
            mSeekTimePosition = allowedMax();
        }
        super.touchActionUp();
    }

    private long allowedMax() {
        return Math.max(fixProgressMaxMills, getCurrentPositionWhenPlaying());
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        if (jzVideoListener != null) {
            jzVideoListener.gotoFullscreen();
        }
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (jzVideoListener != null) {
            jzVideoListener.gotoNormalScreen();
        }
    }

    @Override
    protected void clickBack() {
        if (jzVideoListener != null && screen != SCREEN_FULLSCREEN) {
            jzVideoListener.backClick();
            return;
        }
        super.clickBack();
    }

    private void keepTime() {
        if (studyTimeKeeperListener != null && jzDataSource != null) {
            long position = videoFinishFlag ? getDuration() : getCurrentPositionWhenPlaying();
            studyTimeKeeperListener.onTimeKeep(jzDataSource, position, videoFinishFlag);
        }
    }

    private void notifyState() {
        if (jzVideoStateListener != null) {
            jzVideoStateListener.onVideoState(jzDataSource, sourceType, state, screen, speed,
                    getCurrentPositionWhenPlaying(), getDuration());
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }
}
