/*
 * Holds one paged list of exam entries as plain data. An outer envelope carries a success flag, a
 * result code, a PageBean, an untyped extra value and the DataBean list, and every field is public
 * and also has a getter and setter. Only DataBean and its nested MemberScoreListBean implement
 * Parcelable. Single exam entries, with their member score lists, can therefore be flattened into
 * an Android Parcel and rebuilt, but the envelope and PageBean cannot. Rebuilding works only while
 * DataBean(Parcel) reads values in exactly the order writeToParcel writes them, and
 * MemberScoreListBean keeps the same rule for its three fields.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExaminationListBean {

    public boolean success;
    public int resultCode;
    public PageBean page;
    public List<DataBean> data;
    /**
     * Declared as Object, so it holds whatever value was assigned; a caller must check its runtime
     * type before casting it to anything narrower.
     */
    public Object extra;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * Keeps totalCount as a String and pageSize as an int, and does no arithmetic with them. Any
     * page count worked out elsewhere has to parse totalCount first and cope with a null or
     * non-numeric value.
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
     * One exam entry. Besides the no-argument constructor it has a Parcel constructor, which
     * CREATOR calls; together with writeToParcel, that pair is the only serialisation logic in the
     * file.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String examResourceId;
        public String name;
        public long startTime;
        public long endTime;
        public int duration;
        public int examNum;
        public int memberNum;
        public int resitMode;
        public int scoreMode;
        public int score;
        public String passScore;
        public double finalScore;
        public String finalScoreId;
        public long finalSubmitTime;
        public long finalReadTime;
        public int examOrder;
        public int viewDetailsMode;
        public int btnDisplay;
        public int examType;
        public int examState;
        public int customItemType;
        public int resitState;
        /**
         * May be null. The Parcel round trip keeps a null list as null, because writeTypedList
         * records a null list as length -1 and createTypedArrayList returns null for that length.
         */
        public List<MemberScoreListBean> memberScoreList;

        /**
         * Leaves every field at its Java default: null strings and list, zero numbers. It has to
         * be declared because declaring DataBean(Parcel) removes the implicit no-argument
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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getExamNum() {
            return examNum;
        }

        public void setExamNum(int examNum) {
            this.examNum = examNum;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(int memberNum) {
            this.memberNum = memberNum;
        }

        public int getResitMode() {
            return resitMode;
        }

        public void setResitMode(int resitMode) {
            this.resitMode = resitMode;
        }

        public int getScoreMode() {
            return scoreMode;
        }

        public void setScoreMode(int scoreMode) {
            this.scoreMode = scoreMode;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getPassScore() {
            return passScore;
        }

        public void setPassScore(String passScore) {
            this.passScore = passScore;
        }

        public double getFinalScore() {
            return finalScore;
        }

        public void setFinalScore(double finalScore) {
            this.finalScore = finalScore;
        }

        public String getFinalScoreId() {
            return finalScoreId;
        }

        public void setFinalScoreId(String finalScoreId) {
            this.finalScoreId = finalScoreId;
        }

        public long getFinalSubmitTime() {
            return finalSubmitTime;
        }

        public void setFinalSubmitTime(long finalSubmitTime) {
            this.finalSubmitTime = finalSubmitTime;
        }

        public long getFinalReadTime() {
            return finalReadTime;
        }

        public void setFinalReadTime(long finalReadTime) {
            this.finalReadTime = finalReadTime;
        }

        public int getExamOrder() {
            return examOrder;
        }

        public void setExamOrder(int examOrder) {
            this.examOrder = examOrder;
        }

        public int getViewDetailsMode() {
            return viewDetailsMode;
        }

        public void setViewDetailsMode(int viewDetailsMode) {
            this.viewDetailsMode = viewDetailsMode;
        }

        public int getBtnDisplay() {
            return btnDisplay;
        }

        public void setBtnDisplay(int btnDisplay) {
            this.btnDisplay = btnDisplay;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public int getExamState() {
            return examState;
        }

        public void setExamState(int examState) {
            this.examState = examState;
        }

        public int getCustomItemType() {
            return customItemType;
        }

        public void setCustomItemType(int customItemType) {
            this.customItemType = customItemType;
        }

        public int getResitState() {
            return resitState;
        }

        public void setResitState(int resitState) {
            this.resitState = resitState;
        }

        public List<MemberScoreListBean> getMemberScoreList() {
            return memberScoreList;
        }

        public void setMemberScoreList(List<MemberScoreListBean> memberScoreList) {
            this.memberScoreList = memberScoreList;
        }


        @Override
        public int describeContents() {
            // Zero means the flattened data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.id);
            parcel.writeString(this.examResourceId);
            parcel.writeString(this.name);
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.endTime);
            parcel.writeInt(this.duration);
            parcel.writeInt(this.examNum);
            parcel.writeInt(this.memberNum);
            parcel.writeInt(this.resitMode);
            parcel.writeInt(this.scoreMode);
            parcel.writeInt(this.score);
            parcel.writeString(this.passScore);
            // Parcel stores no type tags, so a reader that used readLong here instead of
            // readDouble would not fail; it would silently get the raw bits.
            parcel.writeDouble(this.finalScore);
            parcel.writeString(this.finalScoreId);
            parcel.writeLong(this.finalSubmitTime);
            parcel.writeLong(this.finalReadTime);
            parcel.writeInt(this.examOrder);
            parcel.writeInt(this.viewDetailsMode);
            parcel.writeInt(this.btnDisplay);
            parcel.writeInt(this.examType);
            parcel.writeInt(this.examState);
            parcel.writeInt(this.customItemType);
            parcel.writeInt(this.resitState);
            // Writes the list length, or -1 for null, then each MemberScoreListBean through its
            // own writeToParcel, so the element type must stay Parcelable.
            parcel.writeTypedList(this.memberScoreList);
        }

        /**
         * Android looks up this public static field by the name CREATOR when unparcelling a
         * DataBean, including DataBean items held in a typed list or array. newArray only
         * allocates an array of nulls of size i.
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
         * Mirrors writeToParcel: each read takes the next value in the same order and with the
         * same type, so this list must change in step with the writer.
         */
        public DataBean(Parcel parcel){
            this.id = parcel.readString();
            this.examResourceId = parcel.readString();
            this.name = parcel.readString();
            this.startTime = parcel.readLong();
            this.endTime = parcel.readLong();
            this.duration = parcel.readInt();
            this.examNum = parcel.readInt();
            this.memberNum = parcel.readInt();
            this.resitMode = parcel.readInt();
            this.scoreMode = parcel.readInt();
            this.score = parcel.readInt();
            this.passScore = parcel.readString();
            this.finalScore = parcel.readDouble();
            this.finalScoreId = parcel.readString();
            this.finalSubmitTime = parcel.readLong();
            this.finalReadTime = parcel.readLong();
            this.examOrder = parcel.readInt();
            this.viewDetailsMode = parcel.readInt();
            this.btnDisplay = parcel.readInt();
            this.examType = parcel.readInt();
            this.examState = parcel.readInt();
            this.customItemType = parcel.readInt();
            this.resitState = parcel.readInt();
            // Rebuilds each element through MemberScoreListBean.CREATOR, and gives back null when
            // the writer stored a null list.
            this.memberScoreList = parcel.createTypedArrayList(MemberScoreListBean.CREATOR);
        }

        /**
         * Score record for one member within an entry. Its parcel layout is a String, a double,
         * then a String. The no-argument constructor leaves id and readState null and memberScore
         * at 0.0.
         */
        public static class MemberScoreListBean implements Parcelable {

            public String id;
            public double memberScore;
            public String readState;

            public MemberScoreListBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getMemberScore() {
                return memberScore;
            }

            public void setMemberScore(double memberScore) {
                this.memberScore = memberScore;
            }

            public String getReadState() {
                return readState;
            }

            public void setReadState(String readState) {
                this.readState = readState;
            }


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(this.id);
                parcel.writeDouble(this.memberScore);
                parcel.writeString(this.readState);
            }

            /**
             * DataBean(Parcel) uses this through createTypedArrayList, so renaming or removing it
             * also breaks rebuilding of the outer entry.
             */
            public static final Creator<MemberScoreListBean> CREATOR = new Creator<MemberScoreListBean>() {
                @Override
                public MemberScoreListBean createFromParcel(Parcel parcel) {
                    return new MemberScoreListBean(parcel);
                }

                @Override
                public MemberScoreListBean[] newArray(int i) {
                    return new MemberScoreListBean[i];
                }
            };

            public MemberScoreListBean(Parcel parcel){
                this.id = parcel.readString();
                this.memberScore = parcel.readDouble();
                this.readState = parcel.readString();
            }

        }
    }
}
