/*
 * Holds a response with a message, a result code and a success flag around a data object. That
 * object reuses the exam, answer and answer-file types of ExamInfoBean, together with its own
 * short record of an id, a creation time and a now value.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamTodoBean {

    public DataBean data;
    /**
     * A top-level message string sits beside resultCode and success; it is null when not set.
     */
    public String message;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
         * Holds only an id and two long times, not the score, read state or remark of
         * ExamInfoBean's record of the same name.
         */
        public static class MemExamBean {

            public String id;
            public long createTime;
            /**
             * Stored as raw longs with no conversion, so any difference such as now minus
             * createTime is in whatever unit the values arrive in.
             */
            public long now;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getNow() {
                return now;
            }

            public void setNow(long now) {
                this.now = now;
            }
        }
    }
}
