package com.huawei.imsdk;

/**
 * A message that the client sends: its message code, the sequence number it went out under, the
 * client's own id for it, and the JSON that carries it.
 */
public abstract class MessageDatamodel {
    private int msgCode;

    private String sno = "";

    private String clientMsgId = "";

    public abstract String buildJson();

    public abstract long getGroupId();

    public int getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }
}
