package com.gensee.pdu;


/* Stand-in for the Gensee streaming SDK type OnReAndUndoListener, which no registry serves: only the members the app calls. */
public interface OnReAndUndoListener {
    void onNextStepEnable(boolean isEnable);
    void onPreStepEnable(boolean isEnable);
    void onSwitchDocOrPage();
}
