package com.zalvodex.guorentong.myapplication.bean;

/**
 * An answer the user saved on an exam paper: the question and its group (assessId) it belongs to,
 * the answer text (a JSON list of option ids, or an essay's text) and the score given.
 */
public class AnswersBeanX {
    public String questionId;
    public String assessId;
    public String answer;
    public double score;

    public String getQuestionId() {
        return questionId;
    }

    public String getAssessId() {
        return assessId;
    }

    public String getAnswer() {
        return answer;
    }

    public double getScore() {
        return score;
    }
}
