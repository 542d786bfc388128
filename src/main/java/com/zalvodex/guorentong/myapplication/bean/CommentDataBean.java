package com.zalvodex.guorentong.myapplication.bean;

/**
 * A comment draft: whose it is, what it replies to (reply id, type, level) and its text, kept in
 * the local database (CommentDataBeanDao) until it is sent.
 */
public class CommentDataBean {
    public Long id;
    public String userName;
    public String replyId;
    public String content;
    public int type;
    public String level;

    public CommentDataBean() {
    }

    public CommentDataBean(String userName, String replyId, String content, int type, String level) {
        this.userName = userName;
        this.replyId = replyId;
        this.content = content;
        this.type = type;
        this.level = level;
    }

    public CommentDataBean(Long id, String userName, String replyId, String content, int type, String level) {
        this(userName, replyId, content, type, level);
        this.id = id;
    }
}
