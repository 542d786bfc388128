package com.gensee.master.flame.danmaku.danmaku.model;

/* Stand-in for the Gensee streaming SDK class DanmakuTimer, which no registry serves: only the members the app calls. */
public class DanmakuTimer {
}
