/*
 * Carries one required or elective course, with its duration, progress, teachers, courseware
 * details and project item, and lets it cross between screens as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR links the
 * two for the platform. The long constructor sets every field except type and examinationContent,
 * which only their setters fill.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * RequiredElectiveCourse as ResponseParser builds it from the platform's answer.
 */
public class RequiredElectiveCourse implements Parcelable {
    private String id;
    private String name;
    private String duration;
    private String durationTxt;
    /**
     * Stored as a double; nothing here limits its range.
     */
    private double progress;
    private List<String> teacherNameList;
    private String logoPath;
    private int thirdPlatform;
    private int thirdCourse;
    private int courseType;
    private int coursewareType;
    private int coursewareCode;
    private String coursewareAddress;
    private int type;
    // The course's own item in the project, handed on to the study screens with the course.
    private ExaminationContent examinationContent;

    /**
     * Leaves every field at its default (null references, 0 numbers) for callers that fill the
     * course through setters.
     */
    public RequiredElectiveCourse() {
    }

    /**
     * type stays 0 and examinationContent null after this constructor until their setters are
     * called.
     */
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

    public int getThirdCourse() {
        return thirdCourse;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ExaminationContent getExaminationContent() {
        return examinationContent;
    }

    public void setExaminationContent(ExaminationContent examinationContent) {
        this.examinationContent = examinationContent;
    }

    // The study screens receive the course as a Parcelable extra ("requiredElectiveClicked").
    protected RequiredElectiveCourse(Parcel in) {
        // Each read must sit at the same position as its write in writeToParcel; adding a field to
        // one side only shifts every later value into the wrong field.
        id = in.readString();
        name = in.readString();
        duration = in.readString();
        durationTxt = in.readString();
        progress = in.readDouble();
        // Pairs with writeStringList, so a null teacher list written out comes back as null rather
        // than empty.
        teacherNameList = in.createStringArrayList();
        logoPath = in.readString();
        thirdPlatform = in.readInt();
        thirdCourse = in.readInt();
        courseType = in.readInt();
        coursewareType = in.readInt();
        coursewareCode = in.readInt();
        coursewareAddress = in.readString();
        type = in.readInt();
        // Uses ExaminationContent's own class loader so the parcel can find that class's CREATOR;
        // a null written by writeParcelable comes back null.
        examinationContent = in.readParcelable(ExaminationContent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(durationTxt);
        dest.writeDouble(progress);
        dest.writeStringList(teacherNameList);
        dest.writeString(logoPath);
        dest.writeInt(thirdPlatform);
        dest.writeInt(thirdCourse);
        dest.writeInt(courseType);
        dest.writeInt(coursewareType);
        dest.writeInt(coursewareCode);
        dest.writeString(coursewareAddress);
        dest.writeInt(type);
        // The same flags received here are handed on to the nested Parcelable.
        dest.writeParcelable(examinationContent, flags);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The platform finds this static field by name to rebuild courses from a parcel; newArray
     * serves when an array of them is unparcelled.
     */
    public static final Creator<RequiredElectiveCourse> CREATOR = new Creator<RequiredElectiveCourse>() {
        @Override
        public RequiredElectiveCourse createFromParcel(Parcel source) {
            return new RequiredElectiveCourse(source);
        }

        @Override
        public RequiredElectiveCourse[] newArray(int size) {
            return new RequiredElectiveCourse[size];
        }
    };
}
