package com.gensee.pdu;

/* Stand-in for the Gensee streaming SDK class AnnoFreepenEx, which no registry serves: only the members the app calls. */
public class AnnoFreepenEx extends com.gensee.pdu.AbsAnno {
}
