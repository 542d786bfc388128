package com.gensee.master.flame.danmaku.danmaku.parser.android;

/* Stand-in for the Gensee streaming SDK class BiliDanmukuParser, which no registry serves: only the members the app calls. */
public class BiliDanmukuParser extends com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
}
