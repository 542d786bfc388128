package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of an exam question: its id, its text (name), and isAnswer, which is "0" for a right
 * option. questionId is filled in by the app after loading, from the question that holds the
 * option.
 */
public class AnswersBean extends MultiSelectBean implements Parcelable {
    public String id;
    public String name;
    public String isAnswer;
    public String questionId;

    public AnswersBean() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(isAnswer);
        dest.writeString(questionId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    protected AnswersBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        isAnswer = in.readString();
        questionId = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AnswersBean> CREATOR = new Parcelable.Creator<AnswersBean>() {
        @Override
        public AnswersBean createFromParcel(Parcel source) {
            return new AnswersBean(source);
        }

        @Override
        public AnswersBean[] newArray(int size) {
            return new AnswersBean[size];
        }
    };
}
