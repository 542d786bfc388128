package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

/**
 * One page of diaries (daily records), with the total count in page.
 */
public class DailyRecordListBean {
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
     * sfDiary is 1 for a diary, 0 for a BBS post.
     */
    public static class DataBean {
        public String id;
        public String title;
        public long createTime;
        public String memberId;
        public String memberName;
        public String temAssessLogId;
        public String categoryName;
        public String commentNumber;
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
    }
}
