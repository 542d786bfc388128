/*
 * Holds one page of the BBS list answer: the envelope flags, the posts in data and the overall
 * total in page. Only the post entries are Parcelable, so a single post can be passed on without
 * its page, while the envelope and the page holder stay plain objects.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of BBS posts, with the total count in page.
 */
public class CommunicationDiscussListBean {
    /**
     * Null until filled, so check it before iterating; its size is this page's count, while
     * page.totalCount is the count over all pages.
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
         * A string, so comparing it with a loaded count needs parsing first: "25" parses to 25,
         * but Integer.parseInt throws on null or an empty string.
         */
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    /**
     * top "1" marks a post pinned to the top.
     */
    public static class DataBean implements Parcelable {
        public String id;
        public String title;
        public long createTime;
        public String memberId;
        public String memberName;
        public String browseCount;
        public String likeCount;
        public String replyCount;
        /**
         * Compare as "1".equals(top) so that a value left null reads as not pinned instead of
         * throwing.
         */
        public String top;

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

        public String getBrowseCount() {
            return browseCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getReplyCount() {
            return replyCount;
        }

        public String getTop() {
            return top;
        }

        public DataBean() {
        }

        /**
         * Reads back in writeToParcel's order; createTime is the only long between the strings,
         * and moving it on one side alone would misread every later field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            createTime = in.readLong();
            memberId = in.readString();
            memberName = in.readString();
            browseCount = in.readString();
            likeCount = in.readString();
            replyCount = in.readString();
            top = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeLong(createTime);
            dest.writeString(memberId);
            dest.writeString(memberName);
            dest.writeString(browseCount);
            dest.writeString(likeCount);
            dest.writeString(replyCount);
            dest.writeString(top);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this field by the name CREATOR when it rebuilds a DataBean from a Parcel
         * or Bundle.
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
