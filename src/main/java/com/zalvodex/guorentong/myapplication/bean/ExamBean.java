/*
 * Describes one exam as public fields with plain getters and setters: identity, name and type
 * strings, creation time, scoring and display settings, duration, content, pass and total scores,
 * and a list of assessment entries.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamBean {

    public String id;
    /**
     * Declared as Object, so it can hold any value type that is put in, and readers must check its
     * type before use. The score records in ExamInfoBean and ExamInfoV2Bean use a String field of
     * the same name.
     */
    public Object readState;
    public String types;
    public String used;
    public String name;
    public long createTime;
    /**
     * These int settings read 0 on a new instance until they are set.
     */
    public int scoreMode;
    public int duration;
    public String content;
    /**
     * The pass score is a string while totalScore is a double, so comparing them needs the pass
     * score parsed first, e.g. "60" becomes 60.0 to compare against 100.0.
     */
    public String passScore;
    public int examNum;
    public int viewDetailsMode;
    public int displayState;
    public double totalScore;
    /**
     * Holds the list by reference and may be null; getAssessList returns that same list, so
     * changes made through it alter this bean.
     */
    public List<AssessListBean> assessList;

    public String getId() {
        return id;
    }

    public Object getReadState() {
        return readState;
    }

    public String getTypes() {
        return types;
    }

    public String getUsed() {
        return used;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScoreMode() {
        return scoreMode;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public String getPassScore() {
        return passScore;
    }

    public int getExamNum() {
        return examNum;
    }

    public int getViewDetailsMode() {
        return viewDetailsMode;
    }

    public int getDisplayState() {
        return displayState;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public List<AssessListBean> getAssessList() {
        return assessList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReadState(Object readState) {
        this.readState = readState;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setScoreMode(int scoreMode) {
        this.scoreMode = scoreMode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPassScore(String passScore) {
        this.passScore = passScore;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public void setViewDetailsMode(int viewDetailsMode) {
        this.viewDetailsMode = viewDetailsMode;
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public void setAssessList(List<AssessListBean> assessList) {
        this.assessList = assessList;
    }
}
