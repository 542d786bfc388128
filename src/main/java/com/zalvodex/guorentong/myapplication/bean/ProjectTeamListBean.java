/*
 * Models a paged list response: a result code and success flag, an ExtraBean with one long value,
 * a PageBean with a page size and a string total, and a list of DataBean entries, one per project.
 * Only DataBean and its two nested state beans implement Parcelable, so a single entry can be
 * handed between Android components while the envelope itself cannot. DataBean writes and reads
 * all of its fields in one fixed order, with the nested progress and publish states written as
 * Parcelables inside that stream. Everything else is public fields with plain getters and setters
 * that neither check nor copy values.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 项目列表
 */

public class ProjectTeamListBean {

    /**
     * resultCode and success are separate fields, and nothing here derives one from the other.
     */
    public int resultCode;
    public boolean success;
    public ExtraBean extra;
    public PageBean page;
    /**
     * Null when never set and possibly empty, so callers must check both cases before indexing
     * into it.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public PageBean getPage() {
        return page;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Carries one long value, ct, which stays 0 when never assigned.
     */
    public static class ExtraBean {

        public long ct;

        public long getCt() {
            return ct;
        }

        public void setCt(long ct) {
            this.ct = ct;
        }
    }

    /**
     * pageSize is an int but totalCount is a String. A caller that needs the total as a number
     * must parse totalCount itself and handle null or non-numeric text.
     */
    public static class PageBean {
        public int pageSize;
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * One project entry. Besides its plain accessors, it implements Parcelable so it can be put
     * into an Intent or Bundle and rebuilt through CREATOR.
     */
    public static class DataBean implements Parcelable {

        public String projectId;
        public String projectName;
        public String logoImage;
        public String categoryId;
        public String categoryName;
        public int projectYear;
        public String projectLevel;
        /**
         * Times are held as long, while year, period and score are int. Nothing here converts or
         * compares them, so their units are whatever the source supplied.
         */
        public long projectStartTime;
        public long projectEndTime;
        public int trainMode;
        public int projectPeriod;
        public int projectScore;
        public String subid;
        public String subname;
        public String surveyTargetId;
        public String tccProjectid;
        public String wjxUrl;
        public long studentAppraiseStartTime;
        public long studentAppraiseEndTime;
        public int appraiseState;
        public long now;
        public int ifScore;
        public String checkFailType;
        public int quoteType;
        public String usedWj;
        public String orgId;
        public String orgName;
        /**
         * These two nested beans may be null; writeToParcel and the Parcel constructor carry a
         * null through as null.
         */
        public ProjectProgressStateBean projectProgressState;
        public ProjectPublishStateBean projectPublishState;
        public String checkFailReason;
        public String domain;
        public String selId;
        public int faceTeachingEnableState;
        public int isTrainSelf;

        /**
         * Needed alongside the Parcel constructor so the bean can still be built empty and filled
         * by setters. Declaring the Parcel constructor removes the implicit no-argument one, so
         * without this only Parcel-based creation would remain.
         */
        public DataBean() {
        }

        public int getAppraiseState() {
            return appraiseState;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCheckFailReason() {
            return checkFailReason;
        }

        public String getCheckFailType() {
            return checkFailType;
        }

        public String getDomain() {
            return domain;
        }

        public int getFaceTeachingEnableState() {
            return faceTeachingEnableState;
        }

        public int getIfScore() {
            return ifScore;
        }

        public int getIsTrainSelf() {
            return isTrainSelf;
        }

        public String getLogoImage() {
            return logoImage;
        }

        public long getNow() {
            return now;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public long getProjectEndTime() {
            return projectEndTime;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getProjectLevel() {
            return projectLevel;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getProjectPeriod() {
            return projectPeriod;
        }

        public ProjectProgressStateBean getProjectProgressState() {
            return projectProgressState;
        }

        public ProjectPublishStateBean getProjectPublishState() {
            return projectPublishState;
        }

        public int getProjectScore() {
            return projectScore;
        }

        public long getProjectStartTime() {
            return projectStartTime;
        }

        public int getProjectYear() {
            return projectYear;
        }

        public int getQuoteType() {
            return quoteType;
        }

        public String getSelId() {
            return selId;
        }

        public long getStudentAppraiseEndTime() {
            return studentAppraiseEndTime;
        }

        public long getStudentAppraiseStartTime() {
            return studentAppraiseStartTime;
        }

        public String getSubid() {
            return subid;
        }

        public String getSubname() {
            return subname;
        }

        public String getSurveyTargetId() {
            return surveyTargetId;
        }

        public String getTccProjectid() {
            return tccProjectid;
        }

        public int getTrainMode() {
            return trainMode;
        }

        public String getUsedWj() {
            return usedWj;
        }

        public String getWjxUrl() {
            return wjxUrl;
        }

        public void setAppraiseState(int appraiseState) {
            this.appraiseState = appraiseState;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCheckFailReason(String checkFailReason) {
            this.checkFailReason = checkFailReason;
        }

        public void setCheckFailType(String checkFailType) {
            this.checkFailType = checkFailType;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setFaceTeachingEnableState(int faceTeachingEnableState) {
            this.faceTeachingEnableState = faceTeachingEnableState;
        }

        public void setIfScore(int ifScore) {
            this.ifScore = ifScore;
        }

        public void setIsTrainSelf(int isTrainSelf) {
            this.isTrainSelf = isTrainSelf;
        }

        public void setLogoImage(String logoImage) {
            this.logoImage = logoImage;
        }

        public void setNow(long now) {
            this.now = now;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setProjectEndTime(long projectEndTime) {
            this.projectEndTime = projectEndTime;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setProjectLevel(String projectLevel) {
            this.projectLevel = projectLevel;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectPeriod(int projectPeriod) {
            this.projectPeriod = projectPeriod;
        }

        public void setProjectProgressState(ProjectProgressStateBean projectProgressState) {
            this.projectProgressState = projectProgressState;
        }

        public void setProjectPublishState(ProjectPublishStateBean projectPublishState) {
            this.projectPublishState = projectPublishState;
        }

        public void setProjectScore(int projectScore) {
            this.projectScore = projectScore;
        }

        public void setProjectStartTime(long projectStartTime) {
            this.projectStartTime = projectStartTime;
        }

        public void setProjectYear(int projectYear) {
            this.projectYear = projectYear;
        }

        public void setQuoteType(int quoteType) {
            this.quoteType = quoteType;
        }

        public void setSelId(String selId) {
            this.selId = selId;
        }

        public void setStudentAppraiseEndTime(long studentAppraiseEndTime) {
            this.studentAppraiseEndTime = studentAppraiseEndTime;
        }

        public void setStudentAppraiseStartTime(long studentAppraiseStartTime) {
            this.studentAppraiseStartTime = studentAppraiseStartTime;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        public void setSurveyTargetId(String surveyTargetId) {
            this.surveyTargetId = surveyTargetId;
        }

        public void setTccProjectid(String tccProjectid) {
            this.tccProjectid = tccProjectid;
        }

        public void setTrainMode(int trainMode) {
            this.trainMode = trainMode;
        }

        public void setUsedWj(String usedWj) {
            this.usedWj = usedWj;
        }

        public void setWjxUrl(String wjxUrl) {
            this.wjxUrl = wjxUrl;
        }

        /**
         * Returns 0 because no field is a file descriptor, which is what the Parcelable contract
         * asks this bit mask to report.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is a contract with the Parcel constructor below: each write pairs with
         * the read at the same position and of the same kind (writeString with readString,
         * writeInt with readInt, writeLong with readLong). Inserting a field in only one place
         * would make every later value land in the wrong field or fail to read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.projectId);
            dest.writeString(this.projectName);
            dest.writeString(this.logoImage);
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
            dest.writeInt(this.projectYear);
            dest.writeString(this.projectLevel);
            dest.writeLong(this.projectStartTime);
            dest.writeLong(this.projectEndTime);
            dest.writeInt(this.trainMode);
            dest.writeInt(this.projectPeriod);
            dest.writeInt(this.projectScore);
            dest.writeString(this.subid);
            dest.writeString(this.subname);
            dest.writeString(this.surveyTargetId);
            dest.writeString(this.tccProjectid);
            dest.writeString(this.wjxUrl);
            dest.writeLong(this.studentAppraiseStartTime);
            dest.writeLong(this.studentAppraiseEndTime);
            dest.writeInt(this.appraiseState);
            dest.writeLong(this.now);
            dest.writeInt(this.ifScore);
            dest.writeString(this.checkFailType);
            dest.writeInt(this.quoteType);
            dest.writeString(this.usedWj);
            dest.writeString(this.orgId);
            dest.writeString(this.orgName);
            // writeParcelable records the object's class name before its contents and records a
            // null object as null. The reader can then rebuild the right nested type or get null
            // back. The flags are passed through unchanged.
            dest.writeParcelable(this.projectProgressState, flags);
            dest.writeParcelable(this.projectPublishState, flags);
            dest.writeString(this.checkFailReason);
            dest.writeString(this.domain);
            dest.writeString(this.selId);
            dest.writeInt(this.faceTeachingEnableState);
            dest.writeInt(this.isTrainSelf);
        }


        /**
         * Lets Parcel and Bundle code create DataBean instances and typed arrays of them;
         * createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {

            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }

        };

        /**
         * Mirrors writeToParcel field for field. The class loaders of the two nested bean types
         * are supplied so readParcelable can locate their CREATOR fields from the recorded class
         * names.
         */
        public DataBean(Parcel in) {
            this.projectId = in.readString();
            this.projectName = in.readString();
            this.logoImage = in.readString();
            this.categoryId = in.readString();
            this.categoryName = in.readString();
            this.projectYear = in.readInt();
            this.projectLevel = in.readString();
            this.projectStartTime = in.readLong();
            this.projectEndTime = in.readLong();
            this.trainMode = in.readInt();
            this.projectPeriod = in.readInt();
            this.projectScore = in.readInt();
            this.subid = in.readString();
            this.subname = in.readString();
            this.surveyTargetId = in.readString();
            this.tccProjectid = in.readString();
            this.wjxUrl = in.readString();
            this.studentAppraiseStartTime = in.readLong();
            this.studentAppraiseEndTime = in.readLong();
            this.appraiseState = in.readInt();
            this.now = in.readLong();
            this.ifScore = in.readInt();
            this.checkFailType = in.readString();
            this.quoteType = in.readInt();
            this.usedWj = in.readString();
            this.orgId = in.readString();
            this.orgName = in.readString();
            this.projectProgressState = in.readParcelable(ProjectProgressStateBean.class.getClassLoader());
            this.projectPublishState = in.readParcelable(ProjectPublishStateBean.class.getClassLoader());
            this.checkFailReason = in.readString();
            this.domain = in.readString();
            this.selId = in.readString();
            this.faceTeachingEnableState = in.readInt();
            this.isTrainSelf = in.readInt();
        }


        /**
         * Pairs an int code with a string value; nothing here checks that the code and the value
         * agree.
         */
        public static class ProjectPublishStateBean implements Parcelable {

            public int code;
            public String value;

            public int getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes code, then value, the same order the Parcel constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.code);
                dest.writeString(this.value);
            }

            /**
             * Kept for building an empty instance once the Parcel constructor exists; code stays 0
             * and value stays null.
             */
            public ProjectPublishStateBean() {
            }

            public ProjectPublishStateBean(Parcel in) {
                this.code = in.readInt();
                this.value = in.readString();
            }

            /**
             * Used by readParcelable in DataBean after it resolves this class from the recorded
             * name.
             */
            public static final Creator<ProjectPublishStateBean> CREATOR = new Creator<ProjectPublishStateBean>() {
                @Override
                public ProjectPublishStateBean createFromParcel(Parcel source) {
                    return new ProjectPublishStateBean(source);
                }

                @Override
                public ProjectPublishStateBean[] newArray(int size) {
                    return new ProjectPublishStateBean[size];
                }
            };
        }

        /**
         * Same shape and Parcel layout as ProjectPublishStateBean: an int code and a string value,
         * written and read in that order. The two classes are separate types, so the class name
         * recorded by writeParcelable decides which one the reader rebuilds.
         */
        public static class ProjectProgressStateBean implements Parcelable {

            public int code;
            public String value;

            public int getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setValue(String value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor below, which reads code first and then
             * value.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.code);
                dest.writeString(this.value);
            }

            /**
             * Empty constructor for setter-based filling; code defaults to 0 and value to null.
             */
            public ProjectProgressStateBean() {
            }

            public ProjectProgressStateBean(Parcel in) {
                this.code = in.readInt();
                this.value = in.readString();
            }

            /**
             * Found by readParcelable through the class loader that DataBean passes in, then used
             * to build each instance from the Parcel.
             */
            public static final Creator<ProjectProgressStateBean> CREATOR = new Creator<ProjectProgressStateBean>() {
                @Override
                public ProjectProgressStateBean createFromParcel(Parcel source) {
                    return new ProjectProgressStateBean(source);
                }

                @Override
                public ProjectProgressStateBean[] newArray(int size) {
                    return new ProjectProgressStateBean[size];
                }
            };
        }
    }
}
