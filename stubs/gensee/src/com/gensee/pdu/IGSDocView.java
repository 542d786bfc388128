package com.gensee.pdu;


/* Stand-in for the Gensee streaming SDK class IGSDocView, which no registry serves: only the members the app calls. */
public interface IGSDocView {
    boolean isDragScale();

    void showAdaptViewHeightAlignLeft();

    void showAdaptViewWidthAlignTop();
}
