package com.gensee.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Stand-in for the Gensee streaming SDK class AbsHandler, which no registry serves: only the members the app calls. */
public abstract class AbsHandler {
    public static boolean isNetConneced(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
