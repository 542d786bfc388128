package com.gensee.net;

import android.content.Context;

/* Stand-in for the Gensee streaming SDK class RtComp, which no registry serves: only the members the app calls. */
public class RtComp extends AbsRoomSite {
    private final Callback callback;

    public RtComp(Context context, Callback callback) { this.callback = callback; }

    @Override
    protected void onErr(int errCode) { callback.onErr(errCode); }

    @Override
    protected void onInited(String inviteMsg) { callback.onInited(inviteMsg); }

    public interface Callback {
        void onErr(int errCode);

        void onInited(String inviteMsg);
    }
}
