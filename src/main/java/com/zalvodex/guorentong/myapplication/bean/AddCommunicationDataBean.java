package com.zalvodex.guorentong.myapplication.bean;

/**
 * A draft of a post (type 47) or a diary (type 44) that the user has not published yet, kept on
 * the device per account, project, segment and item. categoryId is the diary's category.
 */
public class AddCommunicationDataBean {
    public Long id;
    public String account;
    public String title;
    public String content;
    public int type;
    public String categoryId;
    public String projectId;
    public String segmentId;
    public String itemId;

    public AddCommunicationDataBean(Long id, String account, String title, String content, int type, String categoryId,
                                    String projectId, String segmentId, String itemId) {
        this.id = id;
        this.account = account;
        this.title = title;
        this.content = content;
        this.type = type;
        this.categoryId = categoryId;
        this.projectId = projectId;
        this.segmentId = segmentId;
        this.itemId = itemId;
    }

    public AddCommunicationDataBean(String account, String title, String content, int type, String categoryId,
                                    String projectId, String segmentId, String itemId) {
        this(null, account, title, content, type, categoryId, projectId, segmentId, itemId);
    }

    /** A draft with no category, as posts have. */
    public AddCommunicationDataBean(String account, String title, String content, int type,
                                    String projectId, String segmentId, String itemId) {
        this(null, account, title, content, type, null, projectId, segmentId, itemId);
    }
}
