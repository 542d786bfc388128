package com.gensee.entity.qa;

import com.gensee.entity.QAMsg;

/* Stand-in for the Gensee streaming SDK class RtQaMsg, which no registry serves: only the members the app calls. */
/* A question (with its latest answer) of the live room: a QAMsg with the time it was received. */
public class RtQaMsg extends QAMsg {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
