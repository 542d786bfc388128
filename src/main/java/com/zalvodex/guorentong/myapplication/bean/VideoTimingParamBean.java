package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a third-party or AI course screen needs to time the study: the course, the project item and
 * its segment, the video (0 when there is none) and the tag of the screen that opened it. Handed on
 * as the Parcelable extra "aiCourseTimingParam".
 */
public class VideoTimingParamBean implements Parcelable {
    private String courseId;
    private long itemId;
    private long segId;
    private long videoIdLong;
    private int openClassTag;

    public VideoTimingParamBean() {
    }

    protected VideoTimingParamBean(Parcel in) {
        courseId = in.readString();
        itemId = in.readLong();
        segId = in.readLong();
        videoIdLong = in.readLong();
        openClassTag = in.readInt();
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getSegId() {
        return segId;
    }

    public void setSegId(long segId) {
        this.segId = segId;
    }

    public long getVideoIdLong() {
        return videoIdLong;
    }

    public void setVideoIdLong(long videoIdLong) {
        this.videoIdLong = videoIdLong;
    }

    public int getOpenClassTag() {
        return openClassTag;
    }

    public void setOpenClassTag(int openClassTag) {
        this.openClassTag = openClassTag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeLong(itemId);
        dest.writeLong(segId);
        dest.writeLong(videoIdLong);
        dest.writeInt(openClassTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTimingParamBean> CREATOR = new Creator<VideoTimingParamBean>() {
        @Override
        public VideoTimingParamBean createFromParcel(Parcel source) {
            return new VideoTimingParamBean(source);
        }

        @Override
        public VideoTimingParamBean[] newArray(int size) {
            return new VideoTimingParamBean[size];
        }
    };
}
