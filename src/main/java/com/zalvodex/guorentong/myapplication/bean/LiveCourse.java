/*
 * Holds one live course as a Serializable bean with private fields. It is built either with all
 * thirteen values at once or with only an id. Being Serializable, it can be stored or passed in a
 * bundle through Java serialization, which writes every field shown here.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

/**
 * LiveCourse as ResponseParser builds it from the platform's answer.
 */
public class LiveCourse implements Serializable {
    private long id;
    private String name;
    private String logoPath;
    private long startTime;
    private long endTime;
    private int liveState;
    private String platformRange;
    private String orgName;
    private String liveType;
    private int lessonCount;
    private long nextStartTime;
    private long nextEndTime;
    private int lessonState;

    /**
     * Sets every field in parameter order. Several neighbouring parameters share a type (startTime
     * then endTime, later nextStartTime then nextEndTime), so swapping two at a call site still
     * compiles but stores the wrong times.
     */
    public LiveCourse(long id, String name, String logoPath, long startTime, long endTime, int liveState, String platformRange, String orgName, String liveType, int lessonCount, long nextStartTime, long nextEndTime, int lessonState) {
        this.id = id;
        this.name = name;
        this.logoPath = logoPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liveState = liveState;
        this.platformRange = platformRange;
        this.orgName = orgName;
        this.liveType = liveType;
        this.lessonCount = lessonCount;
        this.nextStartTime = nextStartTime;
        this.nextEndTime = nextEndTime;
        this.lessonState = lessonState;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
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

    public int getLiveState() {
        return liveState;
    }

    public String getPlatformRange() {
        return platformRange;
    }

    public void setPlatformRange(String platformRange) {
        this.platformRange = platformRange;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public long getNextStartTime() {
        return nextStartTime;
    }

    public int getLessonState() {
        return lessonState;
    }

    /**
     * Sets only the id; every other field keeps its Java default. For example, new LiveCourse(42)
     * has name, logoPath, platformRange, orgName and liveType null, and every time, count and
     * state 0.
     */
    public LiveCourse(long id) {
        this.id = id;
    }
}
