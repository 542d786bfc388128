package com.gensee.master.flame.danmaku.danmaku.loader.android;

/* Stand-in for the Gensee streaming SDK class DanmakuLoaderFactory, which no registry serves: only the members the app calls. */
public class DanmakuLoaderFactory {
}
