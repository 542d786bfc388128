package com.gensee.adapter;

/* Stand-in for the Gensee streaming SDK class SelectAvatarInterface, which no registry serves: only the members the app calls. */
public interface SelectAvatarInterface {
}
