package com.gensee.view;

/* Stand-in for the Gensee streaming SDK class ChatEditText, which no registry serves: only the members the app calls. */
public class ChatEditText extends android.widget.EditText {
    public ChatEditText(android.content.Context context) { super(context); }
    public ChatEditText(android.content.Context context, android.util.AttributeSet attrs) { super(context, attrs); }
}
