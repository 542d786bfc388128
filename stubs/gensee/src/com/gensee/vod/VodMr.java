package com.gensee.vod;

/* Stand-in for the Gensee streaming SDK class VodMr, which no registry serves: only the members the app calls. */
public class VodMr {
}
