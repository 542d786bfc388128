package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class PageInfo, which no registry serves: only the members the app calls. */
public class PageInfo {
    private int timeStamp;
    public int getTimeStamp() { return timeStamp; }
    public void setTimeStamp(int timeStamp) { this.timeStamp = timeStamp; }
    private String title;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
