package com.gensee.pdu;


/* Stand-in for the Gensee streaming SDK class AbsAnno, which no registry serves: only the members the app calls. */
public abstract class AbsAnno {
    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
}
