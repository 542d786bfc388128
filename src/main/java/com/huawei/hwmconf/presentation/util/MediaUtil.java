package com.huawei.hwmconf.presentation.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;

/**
 * Plays the meeting's rings: the ring of an outgoing call (a sound file of the app) and the ring
 * and vibration of an incoming call, which follow both the app's settings and the phone's ringer
 * mode. One ring plays at a time.
 */
public class MediaUtil {
    public static final String TAG = "MediaUtil";
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    private static final MediaUtil INSTANCE = new MediaUtil();

    private MediaPlayer mPlayer;
    private boolean mVibrating;

    private MediaUtil() {
    }

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    /** Plays an asset sound file, repeated loopTimes more times (0 plays it once). */
    public synchronized void playResponseRing(int loopTimes, String fileName) {
        stopPlayer();
        Context context = Utils.getApp();
        MediaPlayer player = null;
        try (AssetFileDescriptor fd = context.getAssets().openFd(fileName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build());
            int[] remaining = {loopTimes};
            player.setOnCompletionListener(mp -> {
                if (remaining[0]-- > 0) {
                    mp.start();
                }
            });
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (IOException | RuntimeException e) {
            HCLog.e(TAG, "playResponseRing failed: " + e.getMessage());
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Rings only when the app's setting allows it and the phone is on normal ringer mode; vibrates
     * when the app's setting allows it and the phone is not silent.
     */
    public synchronized void playCallRingNoticeBySystemAndAppSetting(boolean isRing, boolean isShock) {
        stopPlayer();
        Context context = Utils.getApp();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
        if (isRing && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            MediaPlayer player = null;
            try {
                player = new MediaPlayer();
                player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                player.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                player.setLooping(true);
                player.prepare();
                player.start();
                mPlayer = player;
            } catch (IOException | RuntimeException e) {
                HCLog.e(TAG, "play ringtone failed: " + e.getMessage());
                if (player != null) {
                    player.release();
                }
            }
        }
        if (isShock && ringerMode != AudioManager.RINGER_MODE_SILENT) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_PATTERN, 0);
                mVibrating = true;
            }
        }
    }

    public synchronized void stopPlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                HCLog.e(TAG, "stopPlayer: " + e.getMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
        if (mVibrating) {
            Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
            mVibrating = false;
        }
    }
}
