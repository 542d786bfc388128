package com.gensee.player;

/* Stand-in for the Gensee streaming SDK class Player, which no registry serves: only the members the app calls. */
public class Player {
}
