package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class PageInfo, which no registry serves: only the members the app calls. */
public class PageInfo {
    private long timeStamp;
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
    private String title;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
