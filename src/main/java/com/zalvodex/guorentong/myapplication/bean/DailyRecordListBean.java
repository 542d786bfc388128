/*
 * Holds one page of the diary list answer: the envelope flags, the entries in data and the overall
 * total in page. Only the entries are Parcelable, so one entry can be passed on without its page.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of diaries (daily records), with the total count in page.
 */
public class DailyRecordListBean {
    /**
     * Null until filled; its size is this page's count, while page.totalCount is the count over
     * all pages.
     */
    public List<DataBean> data;
    public PageBean page;
    public String message;
    public int resultCode;
    public boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public PageBean getPage() {
        return page;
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

    public static class PageBean {
        /**
         * A string; parse it before comparing it with a loaded count, since Integer.parseInt
         * throws on null or empty, while "40" parses to 40.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    /**
     * sfDiary is 1 for a diary, 0 for a BBS post.
     */
    public static class DataBean implements Parcelable {
        public String id;
        public String title;
        public long createTime;
        public String memberId;
        public String memberName;
        public String temAssessLogId;
        public String categoryName;
        public String commentNumber;
        /**
         * An int, so a value never set stays 0 rather than null and reads as a BBS post.
         */
        public int sfDiary;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getTemAssessLogId() {
            return temAssessLogId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCommentNumber() {
            return commentNumber;
        }

        public int getSfDiary() {
            return sfDiary;
        }

        public DataBean() {
        }

        /**
         * Reads in writeToParcel's order: two strings, the long createTime, five strings, then the
         * int sfDiary; a field added or moved on one side alone misreads the rest.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            createTime = in.readLong();
            memberId = in.readString();
            memberName = in.readString();
            temAssessLogId = in.readString();
            categoryName = in.readString();
            commentNumber = in.readString();
            sfDiary = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeLong(createTime);
            dest.writeString(memberId);
            dest.writeString(memberName);
            dest.writeString(temAssessLogId);
            dest.writeString(categoryName);
            dest.writeString(commentNumber);
            // Written last, so it must stay read last.
            dest.writeInt(sfDiary);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds entries through this public static CREATOR, found by that exact name.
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
