/*
 * Holds an exam detail response: a success flag and a result code around a data object. That
 * object combines the exam description, a record with score, read state and remark, and lists of
 * answers and answer files.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamInfoBean {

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
     * Any of the four parts may be null on a fresh instance, so readers check each one before use,
     * for example data.getMemExam() before getScore().
     */
    public static class DataBean {

        public ExamBean exam;
        public MemExamBean memExam;
        public List<AnswersBeanX> answers;
        public List<AnswerFilesBean> answerFiles;

        public ExamBean getExam() {
            return exam;
        }

        public void setExam(ExamBean exam) {
            this.exam = exam;
        }

        public MemExamBean getMemExam() {
            return memExam;
        }

        public void setMemExam(MemExamBean memExam) {
            this.memExam = memExam;
        }

        public List<AnswersBeanX> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswersBeanX> answers) {
            this.answers = answers;
        }

        public List<AnswerFilesBean> getAnswerFiles() {
            return answerFiles;
        }

        public void setAnswerFiles(List<AnswerFilesBean> answerFiles) {
            this.answerFiles = answerFiles;
        }

        /**
         * Nested here, so it is a different type from the record classes of the same name in
         * ExamInfoV2Bean and ExamTodoBean and cannot be assigned across them.
         */
        public static class MemExamBean {

            public String id;
            /**
             * A double, so a score such as 87.5 keeps its fraction. On a fresh instance it reads
             * 0.0, the same as a real zero score.
             */
            public double score;
            public String readState;
            //成绩评语
            public String remark;

            public String getId() {
                return id;
            }

            public double getScore() {
                return score;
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

            public void setReadState(String readState) {
                this.readState = readState;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }


    }
}
