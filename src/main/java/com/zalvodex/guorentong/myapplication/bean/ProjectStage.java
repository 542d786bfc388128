/*
 * Describes one stage of a project with its identifiers, times, a string progress code, score
 * fields and a list of ExaminationContent entries, and lets the object travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types, because a Parcel holds no field names. The CREATOR
 * rebuilds instances through that constructor. getRealProgressState turns the stored code into one
 * of the display constants, and the remaining members are plain accessors over public fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProjectStage implements Parcelable {

    /**
     * Carried through the Parcel as the first value, but not set by the ten-argument constructor
     * and not shown by toString. It stays 0 unless setGetFlag is called or it arrives from a
     * Parcel.
     */
    public int getFlag;

    public String segmentId;
    public String type;
    public String name;
    public long startTime;
    public long endTime;
    public long templateId;
    public String progressState;//进度状态 0=未开始，1=进行中，2=结束
    public String userScore;//分数
    public String totalRatio;//占比
    /**
     * 完成时长
     */
    public String userHour;


    public List<ExaminationContent> examinationContentList;


    /*进度状态*/
    public static final String PROGRESS_STATE_NO_START = "未开始";
    public static final String PROGRESS_STATE_GOING = "进行中";
    public static final String PROGRESS_STATE_END = "已结束";




    /*进度状态编码*/
    public static final String PROGRESS_STATE_CODE_NO_START = "0";
    public static final String PROGRESS_STATE_CODE_GOING = "1";
    public static final String PROGRESS_STATE_CODE_END = "2";



    /**
     * Sets every field except getFlag and examinationContentList, which stay 0 and null. The
     * argument order differs from the field order: userHour comes second and type last.
     */
    public ProjectStage(String segmentId, String userHour, String name, long startTime, long endTime, long templateId, String progressState, String userScore, String totalRatio, String type) {
        this.segmentId = segmentId;
        this.userHour = userHour;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.templateId = templateId;
        this.progressState = progressState;
        this.userScore = userScore;
        this.totalRatio = totalRatio;
        this.type = type;
    }


    /**
     * Reads values in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on one side without the other shifts every later read.
     * createTypedArrayList gives null when a null list was written, so examinationContentList can
     * come back null.
     */
    public ProjectStage(Parcel in) {
        getFlag = in.readInt();
        segmentId = in.readString();
        type = in.readString();
        name = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        templateId = in.readLong();
        progressState = in.readString();
        userScore = in.readString();
        totalRatio = in.readString();
        userHour = in.readString();
        examinationContentList = in.createTypedArrayList(ExaminationContent.CREATOR);
    }

    public static final Creator<ProjectStage> CREATOR = new Creator<ProjectStage>() {
        @Override
        public ProjectStage createFromParcel(Parcel in) {
            return new ProjectStage(in);
        }

        @Override
        public ProjectStage[] newArray(int size) {
            return new ProjectStage[size];
        }
    };

    public long getEndTime() {
        return endTime;
    }

    public List<ExaminationContent> getExaminationContentList() {
        return examinationContentList;
    }

    public int getGetFlag() {
        return getFlag;
    }

    public String getName() {
        return name;
    }

    public String getProgressState() {
        return progressState;
    }

    /**
     * Maps the code held in progressState to a display label: "0" gives PROGRESS_STATE_NO_START
     * and "1" gives PROGRESS_STATE_GOING. "2", or any other value including null, gives
     * PROGRESS_STATE_END, because that is the starting value. For example, a progressState of "5"
     * returns the same label as "2". Calling equals on the constant keeps a null progressState
     * from throwing.
     */
    public String getRealProgressState() {
        String stageStatr = PROGRESS_STATE_END;
        if (PROGRESS_STATE_CODE_NO_START.equals(progressState)) {
            stageStatr = PROGRESS_STATE_NO_START;
        } else if (PROGRESS_STATE_CODE_GOING.equals(progressState)) {
            stageStatr = PROGRESS_STATE_GOING;
        } else if (PROGRESS_STATE_CODE_END.equals(progressState)) {
            stageStatr = PROGRESS_STATE_END;
        }
        return stageStatr;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTemplateId() {
        return templateId;
    }

    public String getTotalRatio() {
        return totalRatio;
    }

    public String getType() {
        return type;
    }

    /**
     * 完成时长
     */
    public String getUserHour() {
        return userHour;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExaminationContentList(List<ExaminationContent> examinationContentList) {
        this.examinationContentList = examinationContentList;
    }

    public void setGetFlag(int getFlag) {
        this.getFlag = getFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgressState(String progressState) {
        this.progressState = progressState;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public void setTotalRatio(String totalRatio) {
        this.totalRatio = totalRatio;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 完成时长
     */
    public void setUserHour(String userHour) {
        this.userHour = userHour;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    @Override
    public String toString() {
        // Leaves out getFlag and segmentId; examinationContentList is printed through each
        // element's own toString.
        return "ProjectStage{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", templateId=" + templateId +
                ", progressState='" + progressState + '\'' +
                ", userScore='" + userScore + '\'' +
                ", totalRatio=" + totalRatio +
                ", userHour=" + userHour +
                ", examinationContentList=" + examinationContentList +
                '}';
    }

    /**
     * Leaves every field at its default, with null strings and a null list, for callers that fill
     * the object through setters.
     */
    public ProjectStage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes getFlag first and the typed list last, matching the Parcel constructor. The flags
     * argument is not passed on to the list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getFlag);
        dest.writeString(segmentId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(templateId);
        dest.writeString(progressState);
        dest.writeString(userScore);
        dest.writeString(totalRatio);
        dest.writeString(userHour);
        // A null list is written as a marker that the reading side turns back into null, so an
        // unset list survives the round trip as null rather than as an empty list.
        dest.writeTypedList(examinationContentList);
    }
}
