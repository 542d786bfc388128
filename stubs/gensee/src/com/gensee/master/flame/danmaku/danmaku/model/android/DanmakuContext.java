package com.gensee.master.flame.danmaku.danmaku.model.android;

/* Stand-in for the Gensee streaming SDK class DanmakuContext, which no registry serves: only the members the app calls. */
public class DanmakuContext {
}
