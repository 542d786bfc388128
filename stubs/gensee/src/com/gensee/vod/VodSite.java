package com.gensee.vod;

/* Stand-in for the Gensee streaming SDK class VodSite, which no registry serves: only the members the app calls. */
public class VodSite {
}
