/*
 * Holds one video's descriptive strings plus three boolean flags, and flattens all ten fields into
 * an Android Parcel and back. Four constructors set different subsets of the strings, one more
 * sets only an offline path, and the Parcel constructor that CREATOR uses restores every field.
 * Reading from a Parcel relies on the same field order that writeToParcel writes.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描            述:视频实体类
 */

public class GrtVideoInfo implements Parcelable{

    public String videoTitle;
    public String videoId;
    public String userId;
    public String ccKey;
    public String videoCover;
    public String customVideoID;
    public String offlinePath;
    /**
     * All three flags start false. Only the constructors that take isSelected change it, and only
     * the Parcel constructor sets isSelectedDownload or isShowSelectButton.
     */
    public boolean isSelected = false;
    public boolean isSelectedDownload = false;
    public boolean isShowSelectButton = false;

    /**
     * Sets only offlinePath; every other string stays null and every flag stays false.
     */
    public GrtVideoInfo(String offlinePath){
        this.offlinePath = offlinePath;
    }

    /**
     * Leaves videoCover and offlinePath null.
     */
    public GrtVideoInfo(String videoTitle, String videoId, String userId, String ccKey,String customVideoID) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.userId = userId;
        this.ccKey = ccKey;
        this.customVideoID = customVideoID;
    }

    /**
     * Like the five-argument form but also sets videoCover; offlinePath stays null.
     */
    public GrtVideoInfo(String videoTitle, String videoId, String userId, String ccKey, String videoCover,String customVideoID) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.userId = userId;
        this.ccKey = ccKey;
        this.videoCover = videoCover;
        this.customVideoID = customVideoID;
    }

    /**
     * Sets isSelected along with four of the strings and customVideoID; videoCover and offlinePath
     * stay null.
     */
    public GrtVideoInfo(String videoTitle, String videoId, String userId, String ccKey,boolean isSelected,String customVideoID) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.userId = userId;
        this.ccKey = ccKey;
        this.isSelected = isSelected;
        this.customVideoID = customVideoID;
    }

    /**
     * The fullest named constructor, yet it still leaves offlinePath null and the two download and
     * button flags false.
     */
    public GrtVideoInfo(String videoTitle, String videoId, String userId, String ccKey, String videoCover,boolean isSelected,String customVideoID) {
        this.videoTitle = videoTitle;
        this.videoId = videoId;
        this.userId = userId;
        this.ccKey = ccKey;
        this.videoCover = videoCover;
        this.isSelected = isSelected;
        this.customVideoID = customVideoID;
    }

    public String getCustomVideoID() {
        return customVideoID;
    }

    public void setCustomVideoID(String customVideoID) {
        this.customVideoID = customVideoID;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public boolean isSelectedDownload() {
        return isSelectedDownload;
    }

    public void setSelectedDownload(boolean selectedDownload) {
        isSelectedDownload = selectedDownload;
    }

    public boolean isShowSelectButton() {
        return isShowSelectButton;
    }

    public void setShowSelectButton(boolean showSelectButton) {
        isShowSelectButton = showSelectButton;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCcKey() {
        return ccKey;
    }

    public void setCcKey(String ccKey) {
        this.ccKey = ccKey;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    @Override
    public String toString() {
        // Prints only videoTitle, videoId, userId and ccKey. The cover, custom id, offline path
        // and the three flags are left out, so two objects can print the same and still differ.
        return "GrtVideoInfo{" +
                "videoTitle='" + videoTitle + '\'' +
                ", videoId='" + videoId + '\'' +
                ", userId='" + userId + '\'' +
                ", ccKey='" + ccKey + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoId);
        dest.writeString(this.userId);
        dest.writeString(this.ccKey);
        dest.writeString(this.videoCover);
        dest.writeString(this.customVideoID);
        dest.writeString(this.offlinePath);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelectedDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSelectButton ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the seven Strings and three bytes in the writer's order. Any nonzero byte counts as
     * true, so a written 1 comes back as true.
     */
    public GrtVideoInfo(Parcel in) {
        this.videoTitle = in.readString();
        this.videoId = in.readString();
        this.userId = in.readString();
        this.ccKey = in.readString();
        this.videoCover = in.readString();
        this.customVideoID = in.readString();
        this.offlinePath = in.readString();
        this.isSelected = in.readByte() != 0;
        this.isSelectedDownload = in.readByte() != 0;
        this.isShowSelectButton = in.readByte() != 0;
    }

    /**
     * Android needs this exact name to rebuild instances from a Parcel; newArray returns an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<GrtVideoInfo> CREATOR = new Parcelable.Creator<GrtVideoInfo>() {
        @Override
        public GrtVideoInfo createFromParcel(Parcel source) {
            return new GrtVideoInfo(source);
        }

        @Override
        public GrtVideoInfo[] newArray(int size) {
            return new GrtVideoInfo[size];
        }
    };
}
