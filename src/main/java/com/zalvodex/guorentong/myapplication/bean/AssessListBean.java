package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * A group of questions of one type on an exam paper: its id (which the app copies onto each
 * question as itemId), its name, its type ("0" single, "1" multiple, "2" judge, else essay), its
 * total score and its questions.
 */
public class AssessListBean {
    public String id;
    public String itemId;
    public String name;
    public String types;
    public double totalScore;
    public List<QuestionListBean> questionList;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getTypes() {
        return types;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }
}
