/*
 * Holds one page of the student's enrolled open courses. The page info carries the total count as
 * a string, and the data list carries one bean per course. The course bean has getters for all
 * fourteen fields but setters for only eight, so a course can also be built by hand through the
 * no-argument constructor. It writes six strings, six ints and two longs in a fixed order. Its
 * parcel constructor reads them back in the same order.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A page of the open courses the student has enrolled in; a course also travels in intents and arguments. */
public class MyOpenLessonListBean {
    private PageBean page;
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PageBean {
        /**
         * totalCount is a string. Parsing it, for example with Integer.parseInt, throws on null or
         * non-numeric text.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean implements Parcelable {
        private String courseId;
        private String openCourseName;
        private String orgName;
        private String imagePath;
        private String teachers;
        private String reason;
        private int studentNum;
        private int auditState;
        private int publishState;
        private int state;
        private int studyTimeConfig;
        private int term;
        private long studyStartTime;
        private long studyEndTime;

        public String getCourseId() {
            return courseId;
        }

        public String getOpenCourseName() {
            return openCourseName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getTeachers() {
            return teachers;
        }

        public String getReason() {
            return reason;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public int getAuditState() {
            return auditState;
        }

        public int getPublishState() {
            return publishState;
        }

        public int getState() {
            return state;
        }

        public int getStudyTimeConfig() {
            return studyTimeConfig;
        }

        public int getTerm() {
            return term;
        }

        public long getStudyStartTime() {
            return studyStartTime;
        }

        public long getStudyEndTime() {
            return studyEndTime;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setOpenCourseName(String openCourseName) {
            this.openCourseName = openCourseName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public void setStudyTimeConfig(int studyTimeConfig) {
            this.studyTimeConfig = studyTimeConfig;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public void setStudyEndTime(long studyEndTime) {
            this.studyEndTime = studyEndTime;
        }

        /**
         * A course built here starts with every string null and every number 0. The eight setters
         * can then fill in the fields a screen needs. reason, studentNum, auditState,
         * publishState, state and studyStartTime stay at those defaults because they have no
         * setters.
         */
        public DataBean() {
        }

        /**
         * Read order must match writeToParcel exactly: six strings, then six ints, then
         * studyStartTime and studyEndTime with readLong. Swapping the two longs still compiles and
         * runs, but it exchanges the start and end times.
         */
        protected DataBean(Parcel in) {
            courseId = in.readString();
            openCourseName = in.readString();
            orgName = in.readString();
            imagePath = in.readString();
            teachers = in.readString();
            reason = in.readString();
            studentNum = in.readInt();
            auditState = in.readInt();
            publishState = in.readInt();
            state = in.readInt();
            studyTimeConfig = in.readInt();
            term = in.readInt();
            studyStartTime = in.readLong();
            studyEndTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(courseId);
            dest.writeString(openCourseName);
            dest.writeString(orgName);
            dest.writeString(imagePath);
            dest.writeString(teachers);
            dest.writeString(reason);
            dest.writeInt(studentNum);
            dest.writeInt(auditState);
            dest.writeInt(publishState);
            dest.writeInt(state);
            dest.writeInt(studyTimeConfig);
            dest.writeInt(term);
            dest.writeLong(studyStartTime);
            dest.writeLong(studyEndTime);
        }

        @Override
        public int describeContents() {
            // 0 as no file descriptors are written.
            return 0;
        }

        /**
         * Android uses this static field to rebuild a course from a parcel or intent extra;
         * newArray gives typed arrays.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
