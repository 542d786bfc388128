package com.gensee.pdu;


/* Stand-in for the Gensee streaming SDK class DocViewImpl, which no registry serves: only the members the app calls. */
public class DocViewImpl {
    public interface OnDocLabelListener {
        void onDocLabel(boolean enable);
    }
}
