/*
 * Mutable wrapper around a single VoteState value, set at construction and replaceable through its
 * setter.
 */
package com.huawei.hwmconf.sdk.model.im;

import com.huawei.hwmconf.sdk.model.conf.entity.VoteState;

public class VoteStatus {
    public VoteState voteState;

    public VoteStatus(VoteState state) {
        this.voteState = state;
    }

    public VoteState getVoteState() {
        return voteState;
    }

    public void setVoteState(VoteState voteState) {
        this.voteState = voteState;
    }
}
