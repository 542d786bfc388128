package com.gensee.master.flame.danmaku.danmaku.model.android;

/* Stand-in for the Gensee streaming SDK class SpannedCacheStuffer, which no registry serves: only the members the app calls. */
public class SpannedCacheStuffer extends com.gensee.master.flame.danmaku.danmaku.model.android.SimpleTextCacheStuffer {
}
