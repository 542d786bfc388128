package com.gensee.as;


/* Stand-in for the Gensee streaming SDK type OnAsServiceListener, which no registry serves: only the members the app calls. */
public interface OnAsServiceListener {
    void onAsRotationChanged(int rotation);

    void showAsStopConfirmDialog(android.content.Context context);
}
