package com.zalvodex.guorentong.myapplication.bean;

/**
 * NoticeBulletinTitle as ResponseParser builds it from the platform's answer.
 */
public class NoticeBulletinTitle {
    private String id;
    private String title;
    private long publishTime;

    public NoticeBulletinTitle(String id, String title, long publishTime) {
        this.id = id;
        this.title = title;
        this.publishTime = publishTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The notice's title, which its callers read as its name. */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
