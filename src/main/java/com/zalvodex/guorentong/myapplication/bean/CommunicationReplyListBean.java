/*
 * Holds one page of replies as the envelope flags, the reply entries in data and the overall count
 * in page. Each reply entry can go into a Parcel, so a single reply can be passed between screens,
 * while the page and the envelope cannot.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of replies to a post or diary, with the total count in page.
 */
public class CommunicationReplyListBean {
    /**
     * Null until filled; its size is this page's count, while page.totalCount is the total over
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
         * A string, so paging arithmetic must parse it, and Integer.parseInt throws on null or
         * empty.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    /**
     * adminReply is 1 for a reply by an administrator; sfDiary 1 for a reply to a diary.
     */
    public static class DataBean implements Parcelable {
        public String id;
        public String bbsId;
        public String content;
        public String headerUrl;
        public String memberId;
        public String memberName;
        public String replyCount;
        public long replyTime;
        /**
         * Ints, unlike the string counts, so a value never set stays 0, which reads as neither an
         * administrator reply nor a diary reply.
         */
        public int adminReply;
        public int sfDiary;

        public String getId() {
            return id;
        }

        public String getBbsId() {
            return bbsId;
        }

        public String getContent() {
            return content;
        }

        public String getHeaderUrl() {
            return headerUrl;
        }

        public String getMemberId() {
            return memberId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public long getReplyTime() {
            return replyTime;
        }

        public int getAdminReply() {
            return adminReply;
        }

        public int getSfDiary() {
            return sfDiary;
        }

        public DataBean() {
        }

        /**
         * Order must match writeToParcel exactly: seven strings, the long replyTime, then the two
         * ints; a Parcel holds no names, so any mismatch shifts later fields.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            bbsId = in.readString();
            content = in.readString();
            headerUrl = in.readString();
            memberId = in.readString();
            memberName = in.readString();
            replyCount = in.readString();
            replyTime = in.readLong();
            adminReply = in.readInt();
            sfDiary = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(bbsId);
            dest.writeString(content);
            dest.writeString(headerUrl);
            dest.writeString(memberId);
            dest.writeString(memberName);
            dest.writeString(replyCount);
            dest.writeLong(replyTime);
            // adminReply goes before sfDiary, as the constructor reads them; both are ints, so a
            // swap would raise no error and would only exchange their meanings.
            dest.writeInt(adminReply);
            dest.writeInt(sfDiary);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static CREATOR to rebuild a reply entry from a Parcel.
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
