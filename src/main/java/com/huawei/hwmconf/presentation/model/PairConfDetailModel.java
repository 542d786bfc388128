/*
 * Mutable holder for a paired conference's ID, chairman, subject and start time, all kept as the
 * strings that were set; any field not set stays null. The start time is stored as text, so no
 * parsing happens here.
 */
package com.huawei.hwmconf.presentation.model;

public class PairConfDetailModel {
    public String confId;
    public String chairman;
    public String startTime;
    public String subject;

    public String getChairman() {
        return chairman;
    }

    public String getConfId() {
        return confId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSubject() {
        return subject;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
