package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class BroadCastMsg, which no registry serves: only the members the app calls. */
/* A broadcast notice of the room: its text. */
public class BroadCastMsg {
    private String content;

    public BroadCastMsg() { }
    public BroadCastMsg(String content) { this.content = content; }

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
