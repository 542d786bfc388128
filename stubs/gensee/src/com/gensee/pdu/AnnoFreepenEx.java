package com.gensee.pdu;

import android.graphics.drawable.BitmapDrawable;

/* Stand-in for the Gensee streaming SDK class AnnoFreepenEx, which no registry serves: only the members the app calls. */
public class AnnoFreepenEx extends AbsAnno {
    private static BitmapDrawable drawable;

    public static void setFreepenExDrawable(BitmapDrawable d) { drawable = d; }
}
