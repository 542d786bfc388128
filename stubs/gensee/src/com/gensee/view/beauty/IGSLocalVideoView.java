package com.gensee.view.beauty;


/* Stand-in for the Gensee streaming SDK class IGSLocalVideoView, which no registry serves: only the members the app calls. */
public interface IGSLocalVideoView {
    void reOpenCamera();
}
