package com.gensee.doc;

/* Stand-in for the Gensee streaming SDK class DrawMode, which no registry serves: only the members the app calls. */
public enum DrawMode { PEN, ERASE }
