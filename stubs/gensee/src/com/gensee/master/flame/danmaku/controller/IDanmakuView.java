package com.gensee.master.flame.danmaku.controller;

/* Stand-in for the Gensee streaming SDK class IDanmakuView, which no registry serves: only the members the app calls. */
public interface IDanmakuView {
}
