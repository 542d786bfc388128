// Stand-in for the CC (bokecc) video cloud SDK's player, which no registry serves. The CC cloud
// that turns a video id into a stream can't be had here, so this player hands its work on to
// android.media.MediaPlayer: a CC video is opened as the uri bokecc://<siteId>/<videoId> (an
// offline one as its file path), which a test can register with Robolectric's ShadowMediaPlayer.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class DWMediaPlayer extends MediaPlayer {
    private Context context;
    private Uri source;
    private String customId;
    private int drmServerPort;
    private boolean audioPlay;
    private MediaMode playMode = MediaMode.VIDEOAUDIO;

    public void setDRMServerPort(int port) {
        drmServerPort = port;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /** Names the CC video to play; the key and verification code stay with the CC cloud. */
    public void setVideoPlayInfo(String videoId, String siteId, String key, String verificationCode, Context context) {
        this.context = context;
        source = videoId == null ? null : Uri.parse("bokecc://" + siteId + "/" + videoId);
    }

    public void setOfflineVideoPath(String path, Context context) {
        this.context = context;
        source = path == null ? null : Uri.fromFile(new java.io.File(path));
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }

    /** Only VIDEOAUDIO and AUDIO exist here; audio is played when asked for it. */
    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        playMode = audioPlay ? MediaMode.AUDIO : mode;
        if (listener != null) {
            listener.onPlayMode(playMode);
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (source != null) {
            try {
                setDataSource(context, source);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            source = null;
        }
        super.prepareAsync();
    }

    /** Drops the video that was named, so that the next one starts clean. */
    public void clearMediaData() {
        source = null;
    }
}
