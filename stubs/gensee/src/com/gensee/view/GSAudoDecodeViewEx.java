package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class GSAudoDecodeViewEx, which no registry serves: only the members the app calls. */
public class GSAudoDecodeViewEx extends android.view.View {
    public GSAudoDecodeViewEx(android.content.Context context) { super(context); }
    public GSAudoDecodeViewEx(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
