/*
 * Keeps one post or diary entry in private fields set once by the ten-argument constructor; only
 * id, title, content and categoryName can be changed afterwards through setters.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * CommunicationDiscussAndJournal as ResponseParser builds it from the platform's answer.
 */
public class CommunicationDiscussAndJournal {
    private String id;
    private String title;
    private String content;
    private String memberId;
    private String memberName;
    /**
     * Spelled creatTime but read through getCreateTime; a long, unlike the string count
     * replyCount.
     */
    private long creatTime;
    private String replyCount;
    private String categoryName;
    private String assessLogId;
    private String myType;

    /**
     * Arguments are positional and eight of them are Strings, so swapping two, such as memberId
     * and memberName, still compiles and silently mixes the values; match the order exactly.
     */
    public CommunicationDiscussAndJournal(String id, String title, String content, String memberId, String memberName, long creatTime, String replyCount, String categoryName, String assessLogId, String myType) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.memberId = memberId;
        this.memberName = memberName;
        this.creatTime = creatTime;
        this.replyCount = replyCount;
        this.categoryName = categoryName;
        this.assessLogId = assessLogId;
        this.myType = myType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public long getCreateTime() {
        return creatTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getType() {
        return myType;
    }
}
