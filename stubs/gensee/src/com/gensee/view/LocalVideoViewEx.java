package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class LocalVideoViewEx, which no registry serves: only the members the app calls. */
public class LocalVideoViewEx extends android.view.View {
    public LocalVideoViewEx(android.content.Context context) { super(context); }
    public LocalVideoViewEx(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
