package com.zalvodex.guorentong.myapplication.bean;

/**
 * A local draft of a journal (type 44) or discussion (type 47) entry: whose it is, what was
 * typed, and the project, segment and item it belongs to.
 */
public class AddCommunicationDataBean {
    public String account;
    public String title;
    public String content;
    public int type;
    public String categoryId;
    public String projectId;
    public String segmentId;
    public String itemId;

    public AddCommunicationDataBean(String account, String title, String content, int type, String categoryId,
                                    String projectId, String segmentId, String itemId) {
        this.account = account;
        this.title = title;
        this.content = content;
        this.type = type;
        this.categoryId = categoryId;
        this.projectId = projectId;
        this.segmentId = segmentId;
        this.itemId = itemId;
    }

    public AddCommunicationDataBean(String account, String title, String content, int type,
                                    String projectId, String segmentId, String itemId) {
        this(account, title, content, type, null, projectId, segmentId, itemId);
    }
}
