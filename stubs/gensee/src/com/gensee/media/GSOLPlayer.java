package com.gensee.media;

/* Stand-in for the Gensee streaming SDK class GSOLPlayer, which no registry serves: only the members the app calls. */
public class GSOLPlayer {
}
