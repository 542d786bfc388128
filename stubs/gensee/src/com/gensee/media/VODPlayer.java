package com.gensee.media;

import com.gensee.entity.DocInfo;
import com.gensee.entity.VodObject;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodMr;
import com.gensee.vod.VodSite;
import java.util.ArrayList;

/* Stand-in for the Gensee streaming SDK class VODPlayer, which no registry serves: only the members the app calls. */
/* Plays a recorded room: the media engine is a device here, so the stand-in walks the timeline only. */
public class VODPlayer {
    private GSOLPlayer.OnOLPlayListener listener;
    private String vodId;
    private int position;
    private boolean paused;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;

    public void setGSVideoView(GSVideoView view) { }
    public void setGSDocViewGx(GSDocViewGx view) { }

    public void play(String vodId, GSOLPlayer.OnOLPlayListener listener, String path, boolean local) {
        this.vodId = vodId;
        this.listener = listener;
        VodObject vod = VodMr.getIns().getVodObjById(vodId);
        if (vod == null) {
            listener.onError(VodSite.ERR_VOD_NUM_UNEXIST);
            return;
        }
        position = 0;
        listener.onInit(0, true, vod.getDuration(), new ArrayList<DocInfo>());
    }

    public void pause() { paused = true; if (listener != null) listener.onPlayPause(); }
    public void resume() { paused = false; if (listener != null) listener.onPlayResume(); }
    public void stop() { if (listener != null) listener.onPlayStop(); }
    public void seekTo(int timestamp) { position = timestamp; if (listener != null) listener.onSeek(timestamp); }
    public void setSpeed(PlaySpeed speed, Object ret) { this.speed = speed; }
    public PlaySpeed getSpeed() { return speed; }
    public void release() { listener = null; }
}
