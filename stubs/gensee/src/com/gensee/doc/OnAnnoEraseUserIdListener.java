package com.gensee.doc;


/* Stand-in for the Gensee streaming SDK type OnAnnoEraseUserIdListener, which no registry serves: only the members the app calls. */
public interface OnAnnoEraseUserIdListener {
    long getAnnoEraseUserId();
}
