package com.live.genseelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The room's public chat: each message the player hands in is added as "sender: text" at the
 * bottom of the list.
 */
public class GSImplChatView extends ListView {
    private final ArrayAdapter<String> messages;

    public GSImplChatView(Context context) {
        this(context, null);
    }

    public GSImplChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messages = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(messages);
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void onChatMessage(String sender, String text) {
        messages.add(sender + ": " + text);
    }
}
