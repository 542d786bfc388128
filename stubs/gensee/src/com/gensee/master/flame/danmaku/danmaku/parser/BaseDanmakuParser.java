package com.gensee.master.flame.danmaku.danmaku.parser;

/* Stand-in for the Gensee streaming SDK class BaseDanmakuParser, which no registry serves: only the members the app calls. */
public abstract class BaseDanmakuParser {
}
