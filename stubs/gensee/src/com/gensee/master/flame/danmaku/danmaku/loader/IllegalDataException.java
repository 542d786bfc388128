package com.gensee.master.flame.danmaku.danmaku.loader;

/* Stand-in for the Gensee streaming SDK class IllegalDataException, which no registry serves: only the members the app calls. */
public class IllegalDataException extends Exception {
}
