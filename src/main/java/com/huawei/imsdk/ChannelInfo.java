/*
 * Tracks one message channel's client-side state. Identity, the channel id and the RTM flag, is
 * fixed at construction; everything else is volatile so that a change made on one thread is seen
 * by others without locking. Callers move the status through ChannelStatus values and update
 * counters with plain get and set pairs.
 */
package com.huawei.imsdk;

/**
 * One chat channel (a conference's group) as the client knows it: whether it is joined, the last
 * message id it has seen, and how many messages went each way.
 */
public class ChannelInfo {
    /**
     * A channel starts IDLE; nothing here enforces the order of transitions, so setChannelStatus
     * accepts any value at any time.
     */
    public enum ChannelStatus {
        IDLE,
        JOINING,
        JOINED,
        LEAVING,
        LEFT
    }

    private final long channelId;

    private final boolean isRtm;

    private volatile ChannelStatus channelStatus = ChannelStatus.IDLE;

    private volatile long lastMessageId;

    private volatile boolean needReQuery;

    private volatile boolean broadcastChannel;

    private volatile int recvMsgNum;

    private volatile int sendMsgNum;

    public ChannelInfo(long channelId, boolean isRtm) {
        this.channelId = channelId;
        this.isRtm = isRtm;
    }

    public long getChannelId() {
        return channelId;
    }

    public boolean isRtm() {
        return isRtm;
    }

    public ChannelStatus getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(ChannelStatus channelStatus) {
        this.channelStatus = channelStatus;
    }

    public long getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(long lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public boolean isNeedReQuery() {
        return needReQuery;
    }

    public void setNeedReQuery(boolean needReQuery) {
        this.needReQuery = needReQuery;
    }

    public boolean isBroadcastChannel() {
        return broadcastChannel;
    }

    public void setBroadcastChannel(boolean broadcastChannel) {
        this.broadcastChannel = broadcastChannel;
    }

    public int getRecvMsgNum() {
        return recvMsgNum;
    }

    /**
     * volatile gives visibility, not atomicity: setRecvMsgNum(getRecvMsgNum() + 1) from two
     * threads can lose an increment, and the int wraps negative past Integer.MAX_VALUE.
     */
    public void setRecvMsgNum(int recvMsgNum) {
        this.recvMsgNum = recvMsgNum;
    }

    public int getSendMsgNum() {
        return sendMsgNum;
    }

    public void setSendMsgNum(int sendMsgNum) {
        this.sendMsgNum = sendMsgNum;
    }
}
