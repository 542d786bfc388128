package com.gensee.pdu;

import android.graphics.drawable.BitmapDrawable;

/* Stand-in for the Gensee streaming SDK class AnnoPointerEx, which no registry serves: only the members the app calls. */
public class AnnoPointerEx extends AbsAnno {
    private static BitmapDrawable circle;
    private static BitmapDrawable cross;

    public static void setPointerCircleDrawable(BitmapDrawable d) { circle = d; }
    public static void setPointerCrossDrawable(BitmapDrawable d) { cross = d; }
}
