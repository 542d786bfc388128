package com.gensee.rtlib;

import android.content.Context;
import com.gensee.chat.gif.SpanResource;

/* Stand-in for the Gensee streaming SDK class ChatResourceEx, which no registry serves: only the members the app calls. */
public class ChatResourceEx {
    public static void initChatResource(Context context) { SpanResource.getBrowMap(context); }
}
