package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class GSVideoViewEx, which no registry serves: only the members the app calls. */
public class GSVideoViewEx extends android.view.View {
    public GSVideoViewEx(android.content.Context context) { super(context); }
    public GSVideoViewEx(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
