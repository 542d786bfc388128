package com.gensee.chat.gif;

/* Stand-in for the Gensee streaming SDK class SpanResource, which no registry serves: only the members the app calls. */
public class SpanResource {
}
