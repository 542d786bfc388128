/*
 * Holds an open course's state as nested beans; data wraps a single course whose seven fields are
 * read through getters only. The course bean is Parcelable and writes six ints and then one long
 * in a fixed order. Its parcel constructor reads them back in the same order, so the course can be
 * handed on in an intent or bundle.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The state of an open course for the student: published, shelved, whether the study time still runs. */
public class LessonStateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CourseBean course;

        public CourseBean getCourse() {
            return course;
        }

        public static class CourseBean implements Parcelable {
            private int publishState;
            private int parentPublishState;
            private int validityState;
            private int studyTimeConfig;
            private int studyTimeState;
            private int remainDay;
            private long studyEndTime;

            public int getPublishState() {
                return publishState;
            }

            public int getParentPublishState() {
                return parentPublishState;
            }

            public int getValidityState() {
                return validityState;
            }

            public int getStudyTimeConfig() {
                return studyTimeConfig;
            }

            public int getStudyTimeState() {
                return studyTimeState;
            }

            public int getRemainDay() {
                return remainDay;
            }

            public long getStudyEndTime() {
                return studyEndTime;
            }

            /**
             * Leaves every state, remainDay and studyEndTime at 0. With no setters, a course built
             * this way keeps those values.
             */
            public CourseBean() {
            }

            /**
             * Read order must match writeToParcel: the six ints first, then studyEndTime with
             * readLong. Reading the long with readInt, or moving it, would misalign the parcel and
             * put wrong values into the fields after it.
             */
            protected CourseBean(Parcel in) {
                publishState = in.readInt();
                parentPublishState = in.readInt();
                validityState = in.readInt();
                studyTimeConfig = in.readInt();
                studyTimeState = in.readInt();
                remainDay = in.readInt();
                studyEndTime = in.readLong();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(publishState);
                dest.writeInt(parentPublishState);
                dest.writeInt(validityState);
                dest.writeInt(studyTimeConfig);
                dest.writeInt(studyTimeState);
                dest.writeInt(remainDay);
                dest.writeLong(studyEndTime);
            }

            @Override
            public int describeContents() {
                // 0 since no file descriptors are written.
                return 0;
            }

            /**
             * Android finds this static field to rebuild the course from a parcel; newArray gives
             * typed arrays.
             */
            public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
                @Override
                public CourseBean createFromParcel(Parcel in) {
                    return new CourseBean(in);
                }

                @Override
                public CourseBean[] newArray(int size) {
                    return new CourseBean[size];
                }
            };
        }
    }
}
