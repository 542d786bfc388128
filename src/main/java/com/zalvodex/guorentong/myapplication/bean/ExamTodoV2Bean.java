/*
 * Holds one parsed response in three nested layers: the outer object carries message, resultCode
 * and success beside a DataBean payload, and DataBean groups an ExamV2Bean, an ItemBean, a now
 * string and two answer lists. Only ItemBean implements Parcelable, so its four int settings can
 * be written into an Android Parcel and rebuilt later through CREATOR. Every field is public, so
 * the getters and setters are just a second route to the same state.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExamTodoV2Bean {
    public DataBean data;
    public String message;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {
        public ExamV2Bean exam;
        public ItemBean item;
        public String now;
        /**
         * The list setters store the reference they are given, so the caller and this bean share
         * one list, and a null list stays null and comes back unchanged from the getter.
         */
        public List<AnswerFilesV2Bean> answerFiles;
        public List<AnswersV2BeanX> answers;

        public List<AnswerFilesV2Bean> getAnswerFiles() {
            return answerFiles;
        }

        public List<AnswersV2BeanX> getAnswers() {
            return answers;
        }

        public void setAnswerFiles(List<AnswerFilesV2Bean> answerFiles) {
            this.answerFiles = answerFiles;
        }

        public void setAnswers(List<AnswersV2BeanX> answers) {
            this.answers = answers;
        }

        public ExamV2Bean getExam() {
            return exam;
        }

        public ItemBean getItem() {
            return item;
        }

        public String getNow() {
            return now;
        }

        public void setExam(ExamV2Bean exam) {
            this.exam = exam;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public static class ItemBean implements Parcelable {
            public int autoReview;
            public int checkSubmit;
            public int fileNum;
            public int wordsNum;

            /**
             * Declared explicitly because adding the Parcel constructor removes Java's implicit
             * no-arg constructor; it leaves all four counts at 0.
             */
            public ItemBean() {
            }

            public int getAutoReview() {
                return autoReview;
            }

            public int getCheckSubmit() {
                return checkSubmit;
            }

            public int getFileNum() {
                return fileNum;
            }

            public int getWordsNum() {
                return wordsNum;
            }

            public void setAutoReview(int autoReview) {
                this.autoReview = autoReview;
            }

            public void setCheckSubmit(int checkSubmit) {
                this.checkSubmit = checkSubmit;
            }

            public void setFileNum(int fileNum) {
                this.fileNum = fileNum;
            }

            public void setWordsNum(int wordsNum) {
                this.wordsNum = wordsNum;
            }

            @Override
            public int describeContents() {
                // Returning 0 says the flattened form holds no file descriptors, which fits four
                // plain ints.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order is autoReview, wordsNum, fileNum, checkSubmit, not the
                // declaration order, and the Parcel constructor must read the same sequence.
                // Swapping two reads would, for example, put fileNum 3 into wordsNum and wordsNum
                // 500 into fileNum.
                dest.writeInt(this.autoReview);
                dest.writeInt(this.wordsNum);
                dest.writeInt(this.fileNum);
                dest.writeInt(this.checkSubmit);
            }

            /**
             * Reads the four ints back in exactly the order writeToParcel wrote them.
             */
            public ItemBean(Parcel in) {
                this.autoReview = in.readInt();
                this.wordsNum = in.readInt();
                this.fileNum = in.readInt();
                this.checkSubmit = in.readInt();
            }

            /**
             * Android looks up this static CREATOR field by name to rebuild an ItemBean from a
             * Parcel; newArray only allocates an array of nulls of the requested size.
             */
            public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel source) {
                    return new ItemBean(source);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };
        }
    }
}
