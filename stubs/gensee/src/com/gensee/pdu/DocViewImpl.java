package com.gensee.pdu;


/* Stand-in for the Gensee streaming SDK class DocViewImpl, which no registry serves: only the members the app calls. */
public class DocViewImpl {
    /** Told when the user starts a stroke, taps the page, and ends a stroke while labelling. */
    public interface OnDocLabelListener {
        void onDocLabelStart();

        void onDocLabelSingleClick();

        void onDocLabelStop();
    }
}
