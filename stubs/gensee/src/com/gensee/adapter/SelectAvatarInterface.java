package com.gensee.adapter;

import android.graphics.drawable.Drawable;

/* Stand-in for the Gensee streaming SDK class SelectAvatarInterface, which no registry serves: only the members the app calls. */
public interface SelectAvatarInterface {
    void selectAvatar(String name, Drawable drawable);
}
