package com.gensee.entity.chat;


/* Stand-in for the Gensee streaming SDK class AbsChatMessage, which no registry serves: only the members the app calls. */
public abstract class AbsChatMessage {
    private long sendUserId;
    private String sendUserName;
    private long receiveUserId;
    private String text;
    private String rich;
    private long time;
    private String id;

    public long getSendUserId() { return sendUserId; }
    public void setSendUserId(long id) { this.sendUserId = id; }
    public String getSendUserName() { return sendUserName; }
    public void setSendUserName(String name) { this.sendUserName = name; }
    public long getReceiveUserId() { return receiveUserId; }
    public void setReceiveUserId(long id) { this.receiveUserId = id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getRich() { return rich; }
    public void setRich(String rich) { this.rich = rich; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
