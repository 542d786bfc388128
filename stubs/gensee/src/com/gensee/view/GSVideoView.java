package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import com.gensee.media.IVideoIndication;

/* Stand-in for the Gensee streaming SDK class GSVideoView, which no registry serves: only the members the app calls. */
/* Renders the room's video: a device feature; the stand-in shows a plain view. */
public class GSVideoView extends View implements IVideoIndication {
    public GSVideoView(Context context) { super(context); }
    public GSVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onReceiveFrame(byte[] data, int width, int height) { }
}
