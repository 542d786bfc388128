package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.gensee.media.IVideoIndication;

/* Stand-in for the Gensee streaming SDK class GSGPUVideoView, which no registry serves: only the members the app calls. */
/* Renders the room's video: a device feature; the stand-in shows a plain view. */
public class GSGPUVideoView extends View implements IVideoIndication {
    public GSGPUVideoView(Context context) { super(context); }
    public GSGPUVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void renderDefault() { }
    private RenderMode renderMode = RenderMode.RM_FILL_XY;
    /** How frames are fitted into the view; kept, as the stand-in draws no frames. */
    public void setRenderMode(RenderMode mode) { renderMode = mode; }
    public void onReceiveFrame(byte[] data, int width, int height) { }
    public void setSurfaceType(int type) { }
    public void setZOrderMediaOverlay(boolean overlay) { }
    public void setZOrderOnTop(boolean top) { }
}
