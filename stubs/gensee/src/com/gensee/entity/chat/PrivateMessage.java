package com.gensee.entity.chat;


/* Stand-in for the Gensee streaming SDK class PrivateMessage, which no registry serves: only the members the app calls. */
public class PrivateMessage extends AbsChatMessage {
    private String receiveName;

    public String getReceiveName() { return receiveName; }
    public void setReceiveName(String name) { this.receiveName = name; }
}
