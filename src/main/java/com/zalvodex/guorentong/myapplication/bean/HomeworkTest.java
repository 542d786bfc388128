/*
 * Holds one homework or test record as ten public fields. A single constructor sets them all at
 * once, and each also has a getter and setter. There is no no-argument constructor and no Parcel
 * support, so the only way to build an instance is to pass every value.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class HomeworkTest {
    public String examResourceId;
    public String name;
    public long startTime;
    public long endTime;
    public int score;
    public double memberScore;
    public String backReason;
    public long submitTime;
    public int readState;
    public int submitState;

    /**
     * Arguments are taken in field order. Several share a type: startTime, endTime and submitTime
     * are longs, and score, readState and submitState are ints. An int also widens to the double
     * memberScore, so a call with values in the wrong places can still compile.
     */
    public HomeworkTest(String examResourceId, String name, long startTime, long endTime, int score, double memberScore, String backReason, long submitTime, int readState, int submitState) {
        this.examResourceId = examResourceId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.score = score;
        this.memberScore = memberScore;
        this.backReason = backReason;
        this.submitTime = submitTime;
        this.readState = readState;
        this.submitState = submitState;
    }

    public String getExamResourceId() {
        return examResourceId;
    }

    public void setExamResourceId(String examResourceId) {
        this.examResourceId = examResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getMemberScore() {
        return memberScore;
    }

    public void setMemberScore(double memberScore) {
        this.memberScore = memberScore;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getSubmitState() {
        return submitState;
    }

    public void setSubmitState(int submitState) {
        this.submitState = submitState;
    }

    @Override
    public String toString() {
        // Prints only the first seven fields. submitTime, readState and submitState are not shown,
        // so two records that differ only in those print the same.
        return "HomeworkTest{" +
                "examResourceId='" + examResourceId + '\'' +
                ", name='" + name + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", score=" + score +
                ", memberScore=" + memberScore +
                ", backReason='" + backReason + '\'' +
                '}';
    }
}
