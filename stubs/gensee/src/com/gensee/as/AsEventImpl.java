package com.gensee.as;

import android.graphics.Bitmap;

/* Stand-in for the Gensee streaming SDK class AsEventImpl, which no registry serves: only the members the app calls. */
/* Screen sharing (AS) of the room: a device feature; the stand-in only keeps whether it runs. */
public class AsEventImpl {
    private boolean playing;
    private boolean selfPlaying;
    private Object listener;

    public boolean isAsPlaying() { return playing; }
    public boolean isSelfAsPlaying() { return selfPlaying; }
    public void setOnAsServiceListener(OnAsServiceListener listener) { this.listener = listener; }
    public void asEndConfirm() { selfPlaying = false; playing = false; }
    public void asDestroy() { asEndConfirm(); listener = null; }
    public void setVideoDataPng(Bitmap bitmap, int rotation, int encoderType) { }
}
