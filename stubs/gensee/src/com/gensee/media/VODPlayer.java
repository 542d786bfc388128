package com.gensee.media;

/* Stand-in for the Gensee streaming SDK class VODPlayer, which no registry serves: only the members the app calls. */
public class VODPlayer {
}
