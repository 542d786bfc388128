/*
 * Holds one medal or like event between two users: who sent it and to whom, an optional comment, a
 * time, and running counts for both sides. The fields are public and also reachable through plain
 * getters and setters, so both routes read and write the same state. No field is checked here or
 * computed from another.
 */
package com.gensee.entity;

public class MedalPraiseResult {

    /**
     * msgType holds free text, and nothing here limits it to these two strings, so compare it with
     * equals and allow for other values.
     */
    public static final String MSG_MEDAL = "medal";// 奖牌
    public static final String MSG_FAVOUR = "favour";// 点赞

    public String comment;// 留言的内容
    public String msgType;//消息类型medal，favour
    public String name;// 发送人的名字
    /**
     * User ids are long, while the time and all counts below are int.
     */
    public long receiveUserId;// 接收的用户id
    public String receiver;// 接收的用户名字
    /**
     * Each side has three counters: remaining, total received and total sent. They are stored as
     * given and never recomputed from one another, so keeping them consistent is up to the code
     * that fills them.
     */
    public int receiverRemainNum;// 接收者剩余的个数
    public int receiverRevNum;// 接收者累计收到的个数
    public int receiverSendNum;// 接收者累计发出的个数
    public int senderRemainNum;// 发送者剩余的个数
    public int senderRevNum;// 发送者累计收到的个数
    public int senderSendNum;// 发送者累计发出的个数
    /**
     * Stored as a plain int with no unit fixed by this class, unlike the long user ids.
     */
    public int time;// 时间
    public long userId;// 发送的用户id

    public String getComment() {
        return comment;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiver() {
        return receiver;
    }

    public int getReceiverRemainNum() {
        return receiverRemainNum;
    }

    public int getReceiverRevNum() {
        return receiverRevNum;
    }

    public int getReceiverSendNum() {
        return receiverSendNum;
    }

    public int getSenderRemainNum() {
        return senderRemainNum;
    }

    public int getSenderRevNum() {
        return senderRevNum;
    }

    public int getSenderSendNum() {
        return senderSendNum;
    }

    public int getTime() {
        return time;
    }

    public long getUserId() {
        return userId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverRemainNum(int receiverRemainNum) {
        this.receiverRemainNum = receiverRemainNum;
    }

    public void setReceiverRevNum(int receiverRevNum) {
        this.receiverRevNum = receiverRevNum;
    }

    public void setReceiverSendNum(int receiverSendNum) {
        this.receiverSendNum = receiverSendNum;
    }

    public void setSenderRemainNum(int senderRemainNum) {
        this.senderRemainNum = senderRemainNum;
    }

    public void setSenderRevNum(int senderRevNum) {
        this.senderRevNum = senderRevNum;
    }

    public void setSenderSendNum(int senderSendNum) {
        this.senderSendNum = senderSendNum;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
