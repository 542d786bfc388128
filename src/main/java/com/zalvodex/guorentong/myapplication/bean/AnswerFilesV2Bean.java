/*
 * Carries one answer attachment between Android components as a Parcelable. writeToParcel writes
 * the five strings in field order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. A Parcel keeps no field names, so adding, removing or reordering a
 * field must be done in both places, or values shift into the wrong fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file the user attached to an essay answer (version 2): its name, address and size in bytes,
 * and the question and group (assessId) it answers.
 */
public class AnswerFilesV2Bean implements Parcelable {
    public String name;
    public String fileUrl;
    /**
     * The size is kept as a string, not a number.
     */
    public String fileSize;
    public String questionId;
    public String assessId;

    public AnswerFilesV2Bean() {
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAssessId() {
        return assessId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fileUrl);
        dest.writeString(fileSize);
        dest.writeString(questionId);
        dest.writeString(assessId);
    }

    protected AnswerFilesV2Bean(Parcel in) {
        name = in.readString();
        fileUrl = in.readString();
        fileSize = in.readString();
        questionId = in.readString();
        assessId = in.readString();
    }

    public static final Parcelable.Creator<AnswerFilesV2Bean> CREATOR = new Parcelable.Creator<AnswerFilesV2Bean>() {
        @Override
        public AnswerFilesV2Bean createFromParcel(Parcel source) {
            return new AnswerFilesV2Bean(source);
        }

        @Override
        public AnswerFilesV2Bean[] newArray(int size) {
            return new AnswerFilesV2Bean[size];
        }
    };
}
