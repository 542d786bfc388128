package com.gensee.net;


/* Stand-in for the Gensee streaming SDK class StringRes, which no registry serves: only the members the app calls. */
public interface StringRes {
    void onRes(String res);

    void onConnectError(int statusCode, String reason);
}
