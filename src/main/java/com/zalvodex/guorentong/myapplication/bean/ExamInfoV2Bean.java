/*
 * Holds the second form of the exam detail response: a success flag and a result code around data
 * made of a V2 exam description, a score record, and V2 answer and answer-file lists.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamInfoV2Bean {

    public DataBean data;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Shaped like ExamInfoBean.DataBean but typed with the V2 classes, so the two data objects
     * cannot be swapped or cast into each other.
     */
    public static class DataBean {

        public ExamV2Bean exam;
        public MemExamBean memExam;
        public List<AnswersV2BeanX> answers;
        /**
         * Both lists are held by reference and returned as is by their getters, so they may be
         * null, and edits made through a getter change this bean.
         */
        public List<AnswerFilesV2Bean> answerFiles;

        public ExamV2Bean getExam() {
            return exam;
        }

        public void setExam(ExamV2Bean exam) {
            this.exam = exam;
        }

        public MemExamBean getMemExam() {
            return memExam;
        }

        public void setMemExam(MemExamBean memExam) {
            this.memExam = memExam;
        }

        public List<AnswersV2BeanX> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersV2BeanX> answers) {
            this.answers = answers;
        }

        public List<AnswerFilesV2Bean> getAnswerFiles() {
            return answerFiles;
        }

        public void setAnswerFiles(List<AnswerFilesV2Bean> answerFiles) {
            this.answerFiles = answerFiles;
        }

        /**
         * Adds levelScore and scorePublishState to the fields of ExamInfoBean's record of the same
         * name; it is a separate class, not a subclass of that one.
         */
        public static class MemExamBean {

            public String id;
            public double score;
            /**
             * Kept as a string beside the numeric score, so the two are stored independently and
             * nothing here keeps them in step.
             */
            public String levelScore;
            /**
             * An int flag that reads 0 on a fresh instance; no meaning for its values is fixed in
             * this class.
             */
            public int scorePublishState;
            public String readState;
            public String remark;

            public String getId() {
                return id;
            }

            public double getScore() {
                return score;
            }

            public String getLevelScore() {
                return levelScore;
            }

            public int getScorePublishState() {
                return scorePublishState;
            }

            public String getReadState() {
                return readState;
            }

            public String getRemark() {
                return remark;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public void setLevelScore(String levelScore) {
                this.levelScore = levelScore;
            }

            public void setScorePublishState(int scorePublishState) {
                this.scorePublishState = scorePublishState;
            }

            public void setReadState(String readState) {
                this.readState = readState;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
