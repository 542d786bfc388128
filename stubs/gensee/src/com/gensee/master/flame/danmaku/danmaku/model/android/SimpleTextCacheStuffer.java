package com.gensee.master.flame.danmaku.danmaku.model.android;

/* Stand-in for the Gensee streaming SDK class SimpleTextCacheStuffer, which no registry serves: only the members the app calls. */
public class SimpleTextCacheStuffer extends com.gensee.master.flame.danmaku.danmaku.model.android.BaseCacheStuffer {
}
