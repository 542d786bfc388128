/*
 * Holds a homework paper as nested beans with public fields and getters. The top level carries the
 * success flag, the result code and the message. Its data part carries the exam settings, the
 * current item's rules, the answer sheet, the server time and the answer lists. Only the item bean
 * is Parcelable, so it alone can be put into an intent or bundle. It writes and reads its four int
 * fields in one fixed order.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A homework paper to answer: the exam's settings and the current item's rules.
 */
public class HomeworkTodoBean {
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

    /**
     * now is the server time in milliseconds, as text.
     */
    public static class DataBean {
        public ExamBean exam;
        public ItemBean item;
        public MemExamBean memExam;
        /**
         * Kept as a string, so it must be parsed, for example with Long.parseLong, before it can
         * be compared with openingTime. A null or non-numeric value makes that parse throw
         * NumberFormatException.
         */
        public String now;
        public List<AnswersV2BeanX> answers;
        public List<AnswerFilesV2Bean> answerFiles;

        public ExamBean getExam() {
            return exam;
        }

        public ItemBean getItem() {
            return item;
        }

        public MemExamBean getMemExam() {
            return memExam;
        }

        public String getNow() {
            return now;
        }

        public List<AnswersV2BeanX> getAnswers() {
            return answers;
        }

        public List<AnswerFilesV2Bean> getAnswerFiles() {
            return answerFiles;
        }

        /**
         * duration is in minutes; openingTime in milliseconds.
         */
        public static class ExamBean {
            public List<AssessListV2Bean> assessList;
            /**
             * To set it against openingTime it must be scaled to milliseconds: 90 minutes is 90 ×
             * 60,000 = 5,400,000 ms.
             */
            public int duration;
            public int examOrder;
            public long openingTime;

            public List<AssessListV2Bean> getAssessList() {
                return assessList;
            }

            public int getDuration() {
                return duration;
            }

            public int getExamOrder() {
                return examOrder;
            }

            public long getOpeningTime() {
                return openingTime;
            }
        }

        /**
         * autoReview 1 means answers are scored automatically; wordsNum and fileNum bound an essay answer.
         */
        public static class ItemBean implements Parcelable {
            public int autoReview;
            public int checkSubmit;
            public int fileNum;
            public int wordsNum;

            /**
             * Leaves all four ints at 0. By the class comment, autoReview 0 then means answers are
             * not scored automatically.
             */
            public ItemBean() {
            }

            /**
             * Reads the fields in the order writeToParcel writes them: autoReview, checkSubmit,
             * fileNum, wordsNum. A new field must go at the same position in both places, or every
             * later value lands in the wrong field.
             */
            protected ItemBean(Parcel in) {
                autoReview = in.readInt();
                checkSubmit = in.readInt();
                fileNum = in.readInt();
                wordsNum = in.readInt();
            }

            /**
             * Android uses this static field to rebuild an ItemBean from a parcel; without it,
             * unparcelling fails at run time.
             */
            public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel in) {
                    return new ItemBean(in);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 because no file descriptors are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(autoReview);
                dest.writeInt(checkSubmit);
                dest.writeInt(fileNum);
                dest.writeInt(wordsNum);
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
        }

        /**
         * The user's answer sheet (transcript) for this paper.
         */
        public static class MemExamBean {
            public String id;

            public String getId() {
                return id;
            }
        }
    }
}
