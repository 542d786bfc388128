/*
 * Event pairing an int invitee count with a CorpApplicantStatus; the constructor's second
 * argument, named status, fills corpApplicantStatus.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmsdk.enums.CorpApplicantStatus;

public class QueryInviteeCount {
    public int inviteeCount;

    public CorpApplicantStatus corpApplicantStatus;

    public QueryInviteeCount(int inviteeCount, CorpApplicantStatus status) {
        this.inviteeCount = inviteeCount;
        this.corpApplicantStatus = status;
    }

    public CorpApplicantStatus getCorpApplicantStatus() {
        return corpApplicantStatus;
    }

    public int getInviteeCount() {
        return inviteeCount;
    }
}
