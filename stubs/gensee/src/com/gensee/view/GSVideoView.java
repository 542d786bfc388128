package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class GSVideoView, which no registry serves: only the members the app calls. */
public class GSVideoView extends android.view.View {
    public GSVideoView(android.content.Context context) { super(context); }
    public GSVideoView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
