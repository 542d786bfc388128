package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.gensee.chat.gif.SpanResource;

/* Stand-in for the Gensee streaming SDK class MyTextViewEx, which no registry serves: only the members the app calls. */
public class MyTextViewEx extends TextView {
    public MyTextViewEx(Context context) { super(context); }
    public MyTextViewEx(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRichText(String text) { setText(SpanResource.convetToSpan(text, getContext())); }

    public void setChatContent(String text, String rich) { setRichText(text); }
}
