package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

/* Stand-in for the Gensee streaming SDK type OnDocViewEventListener, which no registry serves: only the members the app calls. */
public interface OnDocViewEventListener {
    boolean onDoubleClicked(IGSDocView docView);
    boolean onEndHDirection(IGSDocView docView, int groupDiff, int pageDiff);
    boolean onSingleClicked(IGSDocView docView);
}
