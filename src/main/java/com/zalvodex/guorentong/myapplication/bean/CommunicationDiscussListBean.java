package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One page of BBS posts, with the total count in page.
 */
public class CommunicationDiscussListBean {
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
        public String totalCount;

        public String getTotalCount() {
            return totalCount;
        }
    }

    /**
     * top "1" marks a post pinned to the top.
     */
    public static class DataBean {
        public String id;
        public String title;
        public long createTime;
        public String memberId;
        public String memberName;
        public String browseCount;
        public String likeCount;
        public String replyCount;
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
    }
}
