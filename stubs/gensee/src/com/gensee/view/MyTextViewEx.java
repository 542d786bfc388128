package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class MyTextViewEx, which no registry serves: only the members the app calls. */
public class MyTextViewEx extends android.widget.TextView {
    public MyTextViewEx(android.content.Context context) { super(context); }
    public MyTextViewEx(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
