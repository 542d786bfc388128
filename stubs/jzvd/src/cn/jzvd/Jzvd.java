// Stands in for Jzvd of the JiaoZi video player library (cn.jzvd), which no registry serves: a
// FrameLayout that plays one JZDataSource through android.media.MediaPlayer, with the states and
// screens its hosts compare against and the static helpers that act on the player in front.
package cn.jzvd;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Jzvd extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    // Picture in picture.
    public static final int SCREEN_TINY = 2;

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    // The player that started last; the static helpers act on it.
    public static Jzvd CURRENT_JZVD;

    public int state = STATE_IDLE;
    public int screen = SCREEN_NORMAL;
    public JZDataSource jzDataSource;
    public MediaPlayer mediaPlayer;
    // Where playback starts once the source is prepared.
    public long seekToInAdvance;
    protected float speed = 1f;
    protected TextureView textureView;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUp(JZDataSource dataSource, int screen) {
        releaseMediaPlayer();
        this.jzDataSource = dataSource;
        this.screen = screen;
        onStateNormal();
    }

    public void startVideo() {
        if (jzDataSource == null || jzDataSource.url == null) {
            return;
        }
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        releaseMediaPlayer();
        onStatePreparing();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(jzDataSource.url);
            player.setLooping(jzDataSource.looping);
            player.setOnPreparedListener(mp -> onPrepared());
            player.setOnCompletionListener(mp -> onCompletion());
            player.setOnErrorListener((mp, what, extra) -> {
                onStateError();
                return true;
            });
            if (textureView.isAvailable()) {
                player.setSurface(new Surface(textureView.getSurfaceTexture()));
            }
            player.prepareAsync();
        } catch (Exception e) {
            onStateError();
        }
    }

    protected void onPrepared() {
        onStatePrepared();
        if (seekToInAdvance > 0) {
            mediaPlayer.seekTo((int) seekToInAdvance);
            seekToInAdvance = 0;
        }
        applySpeed();
        mediaPlayer.start();
        onStatePlaying();
    }

    protected void onCompletion() {
        onStateAutoComplete();
    }

    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            onStatePause();
        }
    }

    // Plays on from a pause, or starts the source when nothing plays yet.
    public void goOnPlay() {
        if (mediaPlayer != null && state == STATE_PAUSE) {
            mediaPlayer.start();
            onStatePlaying();
        } else if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE || state == STATE_ERROR) {
            startVideo();
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_AUTO_COMPLETE) {
            mediaPlayer.seekTo((int) position);
        } else {
            seekToInAdvance = position;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    protected void applySpeed() {
        if (mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_PAUSE) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
            } catch (Exception ignored) {
                // A source that does not support rate changes keeps playing at normal speed.
            }
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_AUTO_COMPLETE) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null && state >= STATE_PREPARED && state <= STATE_AUTO_COMPLETE) {
            try {
                return mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                return 0;
            }
        }
        return 0;
    }

    public void reset() {
        releaseMediaPlayer();
        onStateNormal();
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    public void release() {
        reset();
    }

    protected void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    // Each state change goes through one of these, so subclasses can follow them.
    public void onStateNormal() {
        state = STATE_NORMAL;
    }

    public void onStatePreparing() {
        state = STATE_PREPARING;
    }

    public void onStatePrepared() {
        state = STATE_PREPARED;
    }

    public void onStatePlaying() {
        state = STATE_PLAYING;
    }

    public void onStatePause() {
        state = STATE_PAUSE;
    }

    public void onStateAutoComplete() {
        state = STATE_AUTO_COMPLETE;
    }

    public void onStateError() {
        state = STATE_ERROR;
        releaseMediaPlayer();
    }

    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    // Leaves full screen when the player in front is in it; true when the press was used so.
    public static boolean backPress() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.screen == SCREEN_FULLSCREEN) {
            CURRENT_JZVD.setScreen(SCREEN_NORMAL);
            return true;
        }
        return false;
    }

    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PAUSE) {
            CURRENT_JZVD.goOnPlay();
        }
    }

    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
