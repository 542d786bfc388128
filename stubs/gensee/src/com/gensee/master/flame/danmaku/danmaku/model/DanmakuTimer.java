package com.gensee.master.flame.danmaku.danmaku.model;


/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class DanmakuTimer {
}
