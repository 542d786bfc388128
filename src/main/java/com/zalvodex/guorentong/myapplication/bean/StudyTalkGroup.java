package com.zalvodex.guorentong.myapplication.bean;

/**
 * One study talk group of the main screen's list: a class of a project the user takes part in,
 * with its head count and the time of its last message (epoch millis).
 */
public class StudyTalkGroup {
    private final String projectId;
    private final String classId;
    private final String className;
    private final int classStudentCount;
    private final long lastMessageTime;
    private final String projectLogoImage;

    public StudyTalkGroup(String projectId, String classId, String className, int classStudentCount,
                          long lastMessageTime, String projectLogoImage) {
        this.projectId = projectId;
        this.classId = classId;
        this.className = className;
        this.classStudentCount = classStudentCount;
        this.lastMessageTime = lastMessageTime;
        this.projectLogoImage = projectLogoImage;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getClassStudentCount() {
        return classStudentCount;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public String getProjectLogoImage() {
        return projectLogoImage;
    }
}
