/*
 * A chat message whose timeStamp is the object's creation time and has no setter.
 */
package com.gensee.entity;

/* Stand-in for the Gensee streaming SDK class ChatMsg, which no registry serves: only the members the app calls. */
public class ChatMsg {
    private String content;
    private String richText;
    private int chatMsgType;
    private String id;
    private long senderId;
    private String sender;
    private long receiverId;
    private long timeStamp = System.currentTimeMillis();

    public ChatMsg() { }

    public ChatMsg(String content, String richText, int chatMsgType, String id) {
        this.content = content;
        this.richText = richText;
        this.chatMsgType = chatMsgType;
        this.id = id;
    }

    public String getContent() { return content; }
    public String getRichText() { return richText; }
    public String getId() { return id; }
    public long getSenderId() { return senderId; }
    public void setSenderId(long senderId) { this.senderId = senderId; }
    public String getSender() { return sender; }
    public void setSender(String sender) { this.sender = sender; }
    public long getReceiverId() { return receiverId; }
    public void setReceiverId(long receiverId) { this.receiverId = receiverId; }
    public long getTimeStamp() { return timeStamp; }
}
