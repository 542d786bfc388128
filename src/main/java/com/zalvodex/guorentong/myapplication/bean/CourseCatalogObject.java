package com.zalvodex.guorentong.myapplication.bean;

/**
 * One video of a course's catalog: the CC video id and the keys the player needs, its name and
 * type, and how much of it may be watched free and has been watched.
 */
public class CourseCatalogObject {
    private String cCvideoID;
    private long videoId;
    private String name;
    private int videoType;
    private String ccKey;
    private String ccSiteId;
    private long freeTime;
    private long playProgress;

    public String getCCvideoID() {
        return cCvideoID;
    }

    public void setCCvideoID(String cCvideoID) {
        this.cCvideoID = cCvideoID;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getCcKey() {
        return ccKey;
    }

    public String getCcSiteId() {
        return ccSiteId;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public long getPlayProgress() {
        return playProgress;
    }
}
