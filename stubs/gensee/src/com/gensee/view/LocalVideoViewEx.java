package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.view.beauty.GSLocalVideoView;

/* Stand-in for the Gensee streaming SDK class LocalVideoViewEx, which no registry serves: only the members the app calls. */
/* The camera preview without beauty filters: the stand-in keeps the same settings as GSLocalVideoView. */
public class LocalVideoViewEx extends GSLocalVideoView {
    public LocalVideoViewEx(Context context) { super(context); }
    public LocalVideoViewEx(Context context, AttributeSet attrs) { super(context, attrs); }
}
