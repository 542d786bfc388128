package com.gensee.player;

import android.content.Context;
import com.gensee.entity.InitParam;
import com.gensee.media.IVideoIndication;
import com.gensee.view.GSDocViewGx;
import com.gensee.vote.OnVoteListener;

/* Stand-in for the Gensee streaming SDK class Player, which no registry serves: only the members the app calls. */
/* The watch-only player of a room: joins through the same in-memory room as RtSdk. */
public class Player {
    private OnPlayListener listener;
    private OnVoteListener voteListener;
    private boolean joined;
    private boolean videoOn = true;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        if (param == null || param.getDomain() == null || param.getDomain().isEmpty() || param.getNumber() == null || param.getNumber().isEmpty()) {
            listener.onJoin(JOIN_ERR_PARAM);
            return;
        }
        joined = true;
        listener.onJoin(JOIN_OK);
    }

    public static final int JOIN_OK = 6;
    public static final int JOIN_ERR_PARAM = 8;

    public void setOnVoteListener(OnVoteListener l) { voteListener = l; }
    public void setGSVideoView(IVideoIndication view) { }
    public void setGSDocViewGx(GSDocViewGx view) { }
    public void videoSet(boolean on) { videoOn = on; }
    public void handUp(boolean up, Object ret) { }
    public boolean isJoined() { return joined; }

    public void leave() {
        joined = false;
        if (listener != null) listener.onLeave(0);
    }

    public void release(Context context) { listener = null; voteListener = null; }
}
