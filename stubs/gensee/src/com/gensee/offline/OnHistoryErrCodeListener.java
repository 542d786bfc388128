package com.gensee.offline;


/* Stand-in for the Gensee streaming SDK type OnHistoryErrCodeListener, which no registry serves: only the members the app calls. */
public interface OnHistoryErrCodeListener {
    void onErrCode(int code);
}
