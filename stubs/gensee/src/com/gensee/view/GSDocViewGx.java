package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class GSDocViewGx, which no registry serves: only the members the app calls. */
public class GSDocViewGx extends android.view.View {
    public GSDocViewGx(android.content.Context context) { super(context); }
    public GSDocViewGx(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
