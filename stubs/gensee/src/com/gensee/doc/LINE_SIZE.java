package com.gensee.doc;

/* Stand-in for the Gensee streaming SDK class LINE_SIZE, which no registry serves: only the members the app calls. */
public enum LINE_SIZE { L, M, H }
