package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class GSGPUVideoView, which no registry serves: only the members the app calls. */
public class GSGPUVideoView extends android.view.View {
    public GSGPUVideoView(android.content.Context context) { super(context); }
    public GSGPUVideoView(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
