package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.view.View;
import com.gensee.media.IVideoIndication;

/* Stand-in for the Gensee streaming SDK class GSVideoViewEx, which no registry serves: only the members the app calls. */
/* Renders the room's video: a device feature; the stand-in shows a plain view. */
public class GSVideoViewEx extends View implements IVideoIndication {
    public GSVideoViewEx(Context context) { super(context); }
    public GSVideoViewEx(Context context, AttributeSet attrs) { super(context, attrs); }
    public void renderDefault() { }
    public void renderDrawble(Bitmap bitmap, boolean fit) { }
    public void setDefColor(int color) { setBackgroundColor(color); }
    private RenderMode renderMode = RenderMode.RM_FILL_XY;
    public void setRenderMode(RenderMode mode) { renderMode = mode; }
    public void onReceiveFrame(byte[] data, int width, int height) { }
}
