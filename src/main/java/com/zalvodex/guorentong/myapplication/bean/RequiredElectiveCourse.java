package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * RequiredElectiveCourse as ResponseParser builds it from the platform's answer.
 */
public class RequiredElectiveCourse {
    private String id;
    private String name;
    private String duration;
    private String durationTxt;
    private double progress;
    private List<String> teacherNameList;
    private String logoPath;
    private int thirdPlatform;
    private int thirdCourse;
    private int courseType;
    private int coursewareType;
    private int coursewareCode;
    private String coursewareAddress;

    public RequiredElectiveCourse(String id, String name, String duration, String durationTxt, double progress, List<String> teacherNameList, String logoPath, int thirdPlatform, int thirdCourse, int courseType, int coursewareType, int coursewareCode, String coursewareAddress) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.durationTxt = durationTxt;
        this.progress = progress;
        this.teacherNameList = teacherNameList;
        this.logoPath = logoPath;
        this.thirdPlatform = thirdPlatform;
        this.thirdCourse = thirdCourse;
        this.courseType = courseType;
        this.coursewareType = coursewareType;
        this.coursewareCode = coursewareCode;
        this.coursewareAddress = coursewareAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationTxt() {
        return durationTxt;
    }

    public void setDurationTxt(String durationTxt) {
        this.durationTxt = durationTxt;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public List<String> getTeacherNameList() {
        return teacherNameList;
    }

    public void setTeacherNameList(List<String> teacherNameList) {
        this.teacherNameList = teacherNameList;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public int getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(int thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public int getThirdCourse() {
        return thirdCourse;
    }

    public void setThirdCourse(int thirdCourse) {
        this.thirdCourse = thirdCourse;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCoursewareType() {
        return coursewareType;
    }

    public void setCoursewareType(int coursewareType) {
        this.coursewareType = coursewareType;
    }

    public int getCoursewareCode() {
        return coursewareCode;
    }

    public void setCoursewareCode(int coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public String getCoursewareAddress() {
        return coursewareAddress;
    }

    public void setCoursewareAddress(String coursewareAddress) {
        this.coursewareAddress = coursewareAddress;
    }
}
