package com.gensee.pdu;

/* Stand-in for the Gensee streaming SDK class AnnoPointerEx, which no registry serves: only the members the app calls. */
public class AnnoPointerEx extends com.gensee.pdu.AbsAnno {
}
