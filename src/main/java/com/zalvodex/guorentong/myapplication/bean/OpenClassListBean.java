/*
 * Holds one page of open courses read from a response, and lets a single course row be passed
 * between Android components as a Parcelable. The total count stays in PageBean, which is not
 * Parcelable, so only DataBean rows can travel in a Parcel. A row can come from deserialization,
 * or be built with the no-argument constructor and the setters, or be rebuilt through CREATOR from
 * a Parcel that writeToParcel produced.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/** A page of the open courses, as the train lesson list reads it; a course also travels in intents. */
public class OpenClassListBean {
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
         * The count is text rather than a number, so callers parse it before paging.
         */
        private String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    public static class DataBean implements Parcelable {
        private String id;
        private String orgId;
        private String name;
        private String orgName;
        private String logoPath;
        private String teachers;
        /**
         * The price is carried as text exactly as received, and nothing here rounds or reformats
         * it.
         */
        private String price;
        private int studentNum;
        private int publishState;
        private int audition;
        private int enrollType;
        private int freeConfig;

        public String getId() {
            return id;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getName() {
            return name;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public String getTeachers() {
            return teachers;
        }

        public String getPrice() {
            return price;
        }

        public int getStudentNum() {
            return studentNum;
        }

        public int getPublishState() {
            return publishState;
        }

        public int getAudition() {
            return audition;
        }

        public int getEnrollType() {
            return enrollType;
        }

        public int getFreeConfig() {
            return freeConfig;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public void setStudentNum(int studentNum) {
            this.studentNum = studentNum;
        }

        /**
         * This constructor exists beside the Parcel constructor so a row can be built empty and
         * then filled through the setters. Only id, name, orgName, logoPath, teachers and
         * studentNum have setters.
         */
        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them: seven strings, then five
         * ints. A Parcel holds no field names, so adding, dropping or reordering a field on one
         * side only shifts every later value.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            orgId = in.readString();
            name = in.readString();
            orgName = in.readString();
            logoPath = in.readString();
            teachers = in.readString();
            price = in.readString();
            studentNum = in.readInt();
            publishState = in.readInt();
            audition = in.readInt();
            enrollType = in.readInt();
            freeConfig = in.readInt();
        }

        /**
         * Null strings survive the round trip, because writeString and readString both carry null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(orgId);
            dest.writeString(name);
            dest.writeString(orgName);
            dest.writeString(logoPath);
            dest.writeString(teachers);
            dest.writeString(price);
            dest.writeInt(studentNum);
            dest.writeInt(publishState);
            dest.writeInt(audition);
            dest.writeInt(enrollType);
            dest.writeInt(freeConfig);
        }

        /**
         * Returns zero because the row holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks this static field up by name to rebuild rows from a Parcel. It uses
         * createFromParcel for a single object and newArray for arrays.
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
