/*
 * Carries one answer for one question inside an assessment identified by a numeric id.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class ExamAnswerUpdateBean {

    public long assessId;
    public String questionId;
    public String answer;

    /**
     * The empty constructor leaves assessId at 0 and both strings null until the setters fill
     * them.
     */
    public ExamAnswerUpdateBean() {
    }

    /**
     * Stores the three values as given with no checks, so null or empty answers pass through.
     */
    public ExamAnswerUpdateBean(long assessId, String questionId, String answer) {
        this.assessId = assessId;
        this.questionId = questionId;
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public long getAssessId() {
        return assessId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAssessId(long assessId) {
        this.assessId = assessId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
