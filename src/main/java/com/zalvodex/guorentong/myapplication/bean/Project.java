/*
 * Carries one project row that ResponseParser assembles field by field through the 16-argument
 * constructor, plus two values set afterwards: the training year and the raw row. It is
 * Serializable, so a Project can be passed whole inside a Bundle or Intent through Java
 * serialization. Some fields can be changed through setters, while others are fixed once the
 * constructor has run.
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * Project as ResponseParser builds it from the platform's answer.
 */
public class Project implements java.io.Serializable {
    private long id;
    private long courseProjectId;
    private String className;
    private String orgName;
    /**
     * startTime and endTime are longs taken exactly as passed in, and nothing here checks that the
     * start comes before the end.
     */
    private long startTime;
    private long endTime;
    private String studyState;
    private String imgPath;
    private String onState;
    private int resultCode;
    private long classId;
    private String grouppingState;
    /**
     * Kept as text as received, not as a number.
     */
    private String maxPersonNum;
    /**
     * auditState and reason are fixed at construction because neither has a setter.
     */
    private int auditState;
    private String reason;
    private String orgId;

    /**
     * The arguments are positional, and several share a type: id, courseProjectId, startTime,
     * endTime and classId are all long, and most of the rest are String. Swapping two of them
     * still compiles and silently mixes up the values, so keep this order in step with the call
     * that builds a Project.
     */
    public Project(long id, long courseProjectId, String className, String orgName, long startTime, long endTime, String studyState, String imgPath, String onState, int resultCode, long classId, String grouppingState, String maxPersonNum, int auditState, String reason, String orgId) {
        this.id = id;
        this.courseProjectId = courseProjectId;
        this.className = className;
        this.orgName = orgName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.studyState = studyState;
        this.imgPath = imgPath;
        this.onState = onState;
        this.resultCode = resultCode;
        this.classId = classId;
        this.grouppingState = grouppingState;
        this.maxPersonNum = maxPersonNum;
        this.auditState = auditState;
        this.reason = reason;
        this.orgId = orgId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourseProjectId() {
        return courseProjectId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public String getImgPath() {
        return imgPath;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public long getClassId() {
        return classId;
    }

    public String getGrouppingState() {
        return grouppingState;
    }

    public String getMaxPersonNum() {
        return maxPersonNum;
    }

    public int getAuditState() {
        return auditState;
    }

    public String getReason() {
        return reason;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /** The training year a team project's row shows. */
    private int projectYear;

    /**
     * Returns zero until setProjectYear is called, because the constructor does not set this
     * field.
     */
    public int getProjectYear() {
        return projectYear;
    }

    public void setProjectYear(int projectYear) {
        this.projectYear = projectYear;
    }

    /** The list answer's row this project was built from. */
    private Object obj;

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /** The server's publishState, which ResponseParser stores as grouppingState. */
    public String getPublishState() {
        return grouppingState;
    }
}
