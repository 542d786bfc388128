/*
 * Holds four String identifiers and an int tag and makes them Parcelable so they can be passed
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. CREATOR links that constructor to the Parcelable framework.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveTimingParamBean implements Parcelable {

    /**
     * The source type codes are Strings, not ints, to match the String type of sourceType.
     */
    public static final String SOURCE_TYPE_PROJECT = "1";

    public static final String SOURCE_TYPE_ACTIVITY = "2";

    public static final String SOURCE_TYPE_OPEN = "0";

    public static final String SOURCE_TYPE_FACE_PROJECT_AUDITORIUM = "4";

    public String sourceType;

    public String sourceId;

    public String courseId;

    public String itemId;

    public int openClassTag;

    public LiveTimingParamBean() {
    }

    public String getCourseId() {
        return courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public int getOpenClassTag() {
        return openClassTag;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpenClassTag(int openClassTag) {
        this.openClassTag = openClassTag;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, so
     * unparcelling has a single read path.
     */
    public static final Creator<LiveTimingParamBean> CREATOR = new Creator<LiveTimingParamBean>() {
        @Override
        public LiveTimingParamBean createFromParcel(Parcel source) {
            return new LiveTimingParamBean(source);
        }

        @Override
        public LiveTimingParamBean[] newArray(int size) {
            return new LiveTimingParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes courseId, sourceId, sourceType, itemId, then openClassTag, and this must match
        // the read order in the Parcel constructor. Swapping two writeString calls would swap
        // those values on the receiving side without any error. Null Strings come back as null.
        dest.writeString(this.courseId);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceType);
        dest.writeString(this.itemId);
        dest.writeInt(this.openClassTag);
    }

    public LiveTimingParamBean(Parcel in) {
        this.courseId = in.readString();
        this.sourceId = in.readString();
        this.sourceType = in.readString();
        this.itemId = in.readString();
        this.openClassTag = in.readInt();
    }
}
