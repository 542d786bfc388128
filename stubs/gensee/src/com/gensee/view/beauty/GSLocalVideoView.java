package com.gensee.view.beauty;

/* Stand-in for the Gensee streaming SDK class GSLocalVideoView, which no registry serves: only the members the app calls. */
public class GSLocalVideoView extends android.view.View {
    public GSLocalVideoView(android.content.Context context) { super(context); }
    public GSLocalVideoView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
