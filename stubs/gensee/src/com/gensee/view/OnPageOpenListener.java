package com.gensee.view;


/* Stand-in for the Gensee streaming SDK type OnPageOpenListener, which no registry serves: only the members the app calls. */
public interface OnPageOpenListener {
    void onPageOpenComplete(int pageId, int errcode);
    void onPageOpenFileFailure(int pageId);
}
