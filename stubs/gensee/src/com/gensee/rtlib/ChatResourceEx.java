package com.gensee.rtlib;

/* Stand-in for the Gensee streaming SDK class ChatResourceEx, which no registry serves: only the members the app calls. */
public class ChatResourceEx {
}
