/*
 * Serializable holder for an instant-message vote: its id, content text and state. All three are
 * plain strings, set and read through accessors with no checks.
 */
package com.huawei.hwmconf.sdk.model.im;

import java.io.Serializable;

public class IMVoteInfo implements Serializable {

    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    public static final long serialVersionUID = -7975077592828090623L;

    public String voteId;

    public String content;

    public String voteState;

    public IMVoteInfo() {
    }

    public String getContent() {
        return content;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVoteState() {
        return voteState;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteState(String voteState) {
        this.voteState = voteState;
    }
}
