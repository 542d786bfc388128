package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class VodPlayParam, which no registry serves: only the members the app calls. */
public class VodPlayParam {
    private String vodSubject;
    public String getVodSubject() { return vodSubject; }
    public void setVodSubject(String vodSubject) { this.vodSubject = vodSubject; }
}
