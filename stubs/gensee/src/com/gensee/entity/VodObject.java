package com.gensee.entity;


/* Stand-in for the Gensee streaming SDK class VodObject, which no registry serves: only the members the app calls. */
public class VodObject extends VodParam {
    private String vodId;
    private String subject;
    private int duration;

    public VodObject(String vodId, String subject, int duration) { this.vodId = vodId; this.subject = subject; this.duration = duration; setVodSubject(subject); }

    public String getVodId() { return vodId; }
    public String getSubject() { return subject; }
    public int getDuration() { return duration; }
}
