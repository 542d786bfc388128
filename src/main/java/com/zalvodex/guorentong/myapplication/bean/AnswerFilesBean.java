package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file the user attached to an essay answer: its name, the address it opens from (path), its
 * size in bytes, and the question and group (assessId) it answers.
 */
public class AnswerFilesBean implements Parcelable {
    public String name;
    public String path;
    public String fileSize;
    public String questionId;
    public String assessId;

    public AnswerFilesBean() {
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(fileSize);
        dest.writeString(questionId);
        dest.writeString(assessId);
    }

    protected AnswerFilesBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        fileSize = in.readString();
        questionId = in.readString();
        assessId = in.readString();
    }

    public static final Parcelable.Creator<AnswerFilesBean> CREATOR = new Parcelable.Creator<AnswerFilesBean>() {
        @Override
        public AnswerFilesBean createFromParcel(Parcel source) {
            return new AnswerFilesBean(source);
        }

        @Override
        public AnswerFilesBean[] newArray(int size) {
            return new AnswerFilesBean[size];
        }
    };
}
