/*
 * Holds one paged list of homework entries as plain data. An envelope carries a success flag, a
 * result code, a PageBean, an ExtraBean and the DataBean list, and every field is public and also
 * has a getter and setter. Only DataBean implements Parcelable, so single entries can travel
 * through an Android Parcel but the envelope cannot. Its Parcel constructor must consume values in
 * exactly the order writeToParcel produces them, because nothing in the parcel marks which field a
 * value belongs to.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeWorkListBean {

    public boolean success;
    public int resultCode;
    public PageBean page;
    public ExtraBean extra;
    public List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Keeps totalCount as a String and pageSize as an int. Any numeric use of totalCount needs
     * parsing, and a plan for null or non-numeric text.
     */
    public static class PageBean {

        public String totalCount;
        public int pageSize;

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Carries a single long named now, which stays 0 when never set.
     */
    public static class ExtraBean {

        public long now;

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }
    }

    /**
     * One homework entry with 17 fields and no nested lists. The no-argument constructor leaves
     * strings null and numbers zero, and the Parcel constructor rebuilds all 17.
     */
    public static class DataBean implements Parcelable{

        public String id;
        public String examResourceId;
        public String name;
        public long startTime;
        public long endTime;
        public int score;
        public long submitTime;
        public long readTime;
        public String backReason;
        public double lastScore;
        public int btnDisplay;
        public int resitState;
        public long segmentStartTime;
        public long segmentEndTime;
        public int resitProgress;
        public int examType;
        public String levelScore;

        /**
         * Declared explicitly because declaring DataBean(Parcel) removes the implicit no-argument
         * constructor.
         */
        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExamResourceId() {
            return examResourceId;
        }

        public void setExamResourceId(String examResourceId) {
            this.examResourceId = examResourceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public long getReadTime() {
            return readTime;
        }

        public void setReadTime(long readTime) {
            this.readTime = readTime;
        }

        public String getBackReason() {
            return backReason;
        }

        public void setBackReason(String backReason) {
            this.backReason = backReason;
        }

        public double getLastScore() {
            return lastScore;
        }

        public void setLastScore(double lastScore) {
            this.lastScore = lastScore;
        }

        public int getBtnDisplay() {
            return btnDisplay;
        }

        public void setBtnDisplay(int btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public int getResitState() {
            return resitState;
        }

        public void setResitState(int resitState) {
            this.resitState = resitState;
        }

        public long getSegmentStartTime() {
            return segmentStartTime;
        }

        public void setSegmentStartTime(long segmentStartTime) {
            this.segmentStartTime = segmentStartTime;
        }

        public long getSegmentEndTime() {
            return segmentEndTime;
        }

        public void setSegmentEndTime(long segmentEndTime) {
            this.segmentEndTime = segmentEndTime;
        }

        public int getResitProgress() {
            return resitProgress;
        }

        public void setResitProgress(int resitProgress) {
            this.resitProgress = resitProgress;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public String getLevelScore() {
            return levelScore;
        }

        public void setLevelScore(String levelScore) {
            this.levelScore = levelScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Sequence: three Strings, two longs, an int, two longs, a String, a double, two ints, two
         * longs, two ints, a String. DataBean(Parcel) must read exactly this sequence. An extra or missing
         * field on either side shifts every value after it.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The flags argument i plays no part in the output, so the bytes written are the same
            // in every calling context.
            parcel.writeString(this.id);
            parcel.writeString(this.examResourceId);
            parcel.writeString(this.name);
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.endTime);
            parcel.writeInt(this.score);
            parcel.writeLong(this.submitTime);
            parcel.writeLong(this.readTime);
            parcel.writeString(this.backReason);
            // Parcel stores no type tags, so reading this slot with readLong instead of readDouble
            // would not raise an error; it would silently give the raw bits.
            parcel.writeDouble(this.lastScore);
            parcel.writeInt(this.btnDisplay);
            parcel.writeInt(this.resitState);
            parcel.writeLong(this.segmentStartTime);
            parcel.writeLong(this.segmentEndTime);
            parcel.writeInt(this.resitProgress);
            parcel.writeInt(this.examType);
            // A null levelScore is written as a null marker, not an empty string, and the reader
            // gives back null.
            parcel.writeString(this.levelScore);
        }

        /**
         * Android finds this field by the name CREATOR. createFromParcel hands the parcel to
         * DataBean(Parcel), and newArray returns an array of nulls of size i.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel parcel) {
                return new DataBean(parcel);
            }

            @Override
            public DataBean[] newArray(int i) {
                return new DataBean[i];
            }
        };

        /**
         * Reads the 17 values back in the writer's order. A string written as null comes back
         * null, and a number that was never set comes back 0.
         */
        public DataBean(Parcel parcel){
            this.id = parcel.readString();
            this.examResourceId = parcel.readString();
            this.name = parcel.readString();
            this.startTime = parcel.readLong();
            this.endTime = parcel.readLong();
            this.score = parcel.readInt();
            this.submitTime = parcel.readLong();
            this.readTime = parcel.readLong();
            this.backReason = parcel.readString();
            this.lastScore = parcel.readDouble();
            this.btnDisplay = parcel.readInt();
            this.resitState = parcel.readInt();
            this.segmentStartTime = parcel.readLong();
            this.segmentEndTime = parcel.readLong();
            this.resitProgress = parcel.readInt();
            this.examType = parcel.readInt();
            this.levelScore = parcel.readString();
        }
    }
}
