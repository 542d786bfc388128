package com.gensee.master.flame.danmaku.controller;

/* Stand-in for the Gensee streaming SDK class DrawHandler, which no registry serves: only the members the app calls. */
public class DrawHandler {
}
