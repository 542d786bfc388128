package com.gensee.adapter;

/* Stand-in for the Gensee streaming SDK class AbsGridViewAvatarAdapter, which no registry serves: only the members the app calls. */
public abstract class AbsGridViewAvatarAdapter {
}
