package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.Html;
import android.widget.EditText;
import com.gensee.chat.gif.SpanResource;

/* Stand-in for the Gensee streaming SDK class ChatEditText, which no registry serves: only the members the app calls. */
/* The chat input: plain text, with expressions kept by their names. */
public class ChatEditText extends EditText {
    public ChatEditText(Context context) { super(context); }
    public ChatEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public CharSequence getChatText() { return getText(); }

    /** The rich (html) form the room sends: the text, escaped. */
    public String getRichText() { return Html.escapeHtml(getText().toString()); }

    public void insertAvatar(String name, int start) {
        int at = Math.max(0, getSelectionStart());
        getText().insert(at, name);
        setText(SpanResource.convetToSpan(getText().toString(), getContext()));
        setSelection(Math.min(getText().length(), at + name.length()));
    }
}
