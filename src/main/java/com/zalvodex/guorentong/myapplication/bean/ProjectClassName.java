/*
 * Carries one project-class row that ResponseParser fills through the 15-argument constructor. The
 * row holds project and class names, logo, organisation, start and end times, and int codes for
 * project state, message state, study percentage and certificate display. Start and end each
 * arrive twice, as a long and as text (startTime1, endTime1), and only the long forms have getters
 * and setters. messageState, studyPct and showCert can be read but not changed after construction.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * ProjectClassName as ResponseParser builds it from the platform's answer.
 */
public class ProjectClassName {
    private long id;
    private long projectId;
    private String projectName;
    private String className;
    private String logoImage;
    private String orgId;
    private long startTime;
    private String startTime1;
    private long endTime;
    private String endTime1;
    private int projectState;
    private int messageState;
    /**
     * Taken as an int exactly as passed, and nothing here limits it to a range.
     */
    private int studyPct;
    private int showCert;
    /**
     * Text, unlike the long startTime and endTime, and passed through unchanged.
     */
    private String updateTime;

    /**
     * The arguments are positional and their types repeat: id, projectId, startTime and endTime
     * are long, and four int codes follow one another. A swapped argument compiles without error
     * and stores the wrong value, so the order must match the caller's.
     */
    public ProjectClassName(long id, long projectId, String projectName, String className, String logoImage, String orgId, long startTime, String startTime1, long endTime, String endTime1, int projectState, int messageState, int studyPct, int showCert, String updateTime) {
        this.id = id;
        this.projectId = projectId;
        this.projectName = projectName;
        this.className = className;
        this.logoImage = logoImage;
        this.orgId = orgId;
        this.startTime = startTime;
        this.startTime1 = startTime1;
        this.endTime = endTime;
        this.endTime1 = endTime1;
        this.projectState = projectState;
        this.messageState = messageState;
        this.studyPct = studyPct;
        this.showCert = showCert;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public int getProjectState() {
        return projectState;
    }

    public void setProjectState(int projectState) {
        this.projectState = projectState;
    }

    public int getMessageState() {
        return messageState;
    }

    public int getStudyPct() {
        return studyPct;
    }

    public int getShowCert() {
        return showCert;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
