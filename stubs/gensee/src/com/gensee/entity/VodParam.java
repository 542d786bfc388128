package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class VodParam, which no registry serves: only the members the app calls. */
public class VodParam extends VodPlayParam {
    private boolean loop;
    public boolean isLoop() { return loop; }
}
