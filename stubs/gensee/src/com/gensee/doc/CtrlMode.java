package com.gensee.doc;

/* Stand-in for the Gensee streaming SDK class CtrlMode, which no registry serves: only the members the app calls. */
public enum CtrlMode { SIGHT, EDIT }
