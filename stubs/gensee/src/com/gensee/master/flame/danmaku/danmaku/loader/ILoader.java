package com.gensee.master.flame.danmaku.danmaku.loader;

/* Stand-in for the Gensee streaming SDK class ILoader, which no registry serves: only the members the app calls. */
public interface ILoader {
}
