package com.gensee.view.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.view.View;
import com.gensee.view.ILocalVideoView;

/* Stand-in for the Gensee streaming SDK class GSLocalVideoView, which no registry serves: only the members the app calls. */
/* The camera preview the room publishes: a device; the stand-in keeps its settings only. */
public class GSLocalVideoView extends android.widget.FrameLayout implements ILocalVideoView, IGSLocalVideoView {
    public GSLocalVideoView(Context context) { super(context); }
    public GSLocalVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    private int orientation;
    private boolean front = true;
    private boolean flash;
    private boolean beauty;

    public void doCameraSwitch() { front = !front; }
    public void setOnCameraPermissionListener(OnCameraPermissionListener l) { }
    public void setOnCameraInfoListener(OnCameraInfoListener l) { }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setVideoSize(int width, int height) { }
    public void setHardEncode(boolean hard) { }
    public boolean isSupportFlashOnOrOff() { return false; }
    public void switchFlashOnOrOff(boolean on) { flash = on; }
    public void switchBeauty(boolean on) { beauty = on; }
    public void setVideoDataPng(Bitmap logo, int y, int x, int width, int height) { }
    public void release() { }
    public void reOpenCamera() { }
}
