package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of an exam paper as the server sends it (questionsId, the text in name, types,
 * score, the reference answer and its explanation, the options), plus what the app fills in after
 * loading: the group it belongs to (itemId, typeName, typeTotalScore, questionTypeCount), its
 * running number, the user's answer, files and score, the right answers and whether the user's
 * answer is right.
 */
public class QuestionListBean implements Parcelable {
    public String questionsId;
    public String name;
    public String types;
    public double score;
    public String answer;
    public String anserExplain;
    public List<AnswersBean> answers;

    public String itemId;
    public String typeName;
    public double typeTotalScore;
    public int questionTypeCount;
    public int wantNumber;
    public String myAnswer;
    public double myScore;
    public ArrayList<AnswerFilesBean> myAnswerFiles;
    public String rightAnswers;
    public boolean correctFlag;

    public QuestionListBean() {
    }

    public String getQuestionsId() {
        return questionsId;
    }

    public String getName() {
        return name;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public double getScore() {
        return score;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnserExplain() {
        return anserExplain;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public double getTypeTotalScore() {
        return typeTotalScore;
    }

    public void setTypeTotalScore(double typeTotalScore) {
        this.typeTotalScore = typeTotalScore;
    }

    public void setQuestionTypeCount(int questionTypeCount) {
        this.questionTypeCount = questionTypeCount;
    }

    public int getWantNumber() {
        return wantNumber;
    }

    public void setWantNumber(int wantNumber) {
        this.wantNumber = wantNumber;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public double getMyScore() {
        return myScore;
    }

    public void setMyScore(double myScore) {
        this.myScore = myScore;
    }

    public ArrayList<AnswerFilesBean> getMyAnswerFiles() {
        return myAnswerFiles;
    }

    public void setMyAnswerFiles(ArrayList<AnswerFilesBean> myAnswerFiles) {
        this.myAnswerFiles = myAnswerFiles;
    }

    public String getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(String rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public boolean isCorrectFlag() {
        return correctFlag;
    }

    public void setCorrectFlag(boolean correctFlag) {
        this.correctFlag = correctFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionsId);
        dest.writeString(name);
        dest.writeString(types);
        dest.writeDouble(score);
        dest.writeString(answer);
        dest.writeString(anserExplain);
        dest.writeTypedList(answers);
        dest.writeString(itemId);
        dest.writeString(typeName);
        dest.writeDouble(typeTotalScore);
        dest.writeInt(questionTypeCount);
        dest.writeInt(wantNumber);
        dest.writeString(myAnswer);
        dest.writeDouble(myScore);
        dest.writeTypedList(myAnswerFiles);
        dest.writeString(rightAnswers);
        dest.writeByte((byte) (correctFlag ? 1 : 0));
    }

    protected QuestionListBean(Parcel in) {
        questionsId = in.readString();
        name = in.readString();
        types = in.readString();
        score = in.readDouble();
        answer = in.readString();
        anserExplain = in.readString();
        answers = in.createTypedArrayList(AnswersBean.CREATOR);
        itemId = in.readString();
        typeName = in.readString();
        typeTotalScore = in.readDouble();
        questionTypeCount = in.readInt();
        wantNumber = in.readInt();
        myAnswer = in.readString();
        myScore = in.readDouble();
        myAnswerFiles = in.createTypedArrayList(AnswerFilesBean.CREATOR);
        rightAnswers = in.readString();
        correctFlag = in.readByte() != 0;
    }

    public static final Parcelable.Creator<QuestionListBean> CREATOR = new Parcelable.Creator<QuestionListBean>() {
        @Override
        public QuestionListBean createFromParcel(Parcel source) {
            return new QuestionListBean(source);
        }

        @Override
        public QuestionListBean[] newArray(int size) {
            return new QuestionListBean[size];
        }
    };
}
