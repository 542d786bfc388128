/*
 * Models a paged list response as plain public fields. Overall status is in resultCode and
 * success, paging figures are in PageBean, a single currentTime value is in ExtraBean, and the
 * rows are a list of DataBean. Getters and setters only read or write those fields and supply no
 * defaults, so any part not filled in stays null, 0 or false.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class LiveListBean {

    /**
     * May be null if never set, so getExtra().getCurrentTime() needs a null check on extra first.
     */
    public ExtraBean extra;
    public PageBean page;
    /**
     * resultCode and success are independent fields; no method here derives one from the other.
     */
    public int resultCode;
    public boolean success;
    public List<DataBean> data;

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, null included, rather than an empty default or a copy.
     * Null-check it before iterating; changes made to the returned list are seen through this bean
     * too.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class ExtraBean {

        public long currentTime;

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }

    public static class PageBean {

        public int pageSize;
        /**
         * totalCount is text while pageSize is an int. Turning it into a number, for example with
         * Integer.parseInt, throws on null or non-numeric text.
         */
        public String totalCount;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Here the time fields are longs and id is a String, whereas LiveCourseShowDTO uses Strings
     * for its times and a long ID.
     */
    public static class DataBean {

        /**
         * The Object-typed fields accept any value with no type checking, so readers must test
         * with instanceof before casting.
         */
        public Object courseState;
        public Object createTime;
        public long endTime;
        public String id;
        public String logoPath;
        public String name;
        public String platformRange;
        public Object publishState;
        public long startTime;
        public Object teacherList;

        public Object getCourseState() {
            return courseState;
        }

        public void setCourseState(Object courseState) {
            this.courseState = courseState;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogoPath() {
            return logoPath;
        }

        public void setLogoPath(String logoPath) {
            this.logoPath = logoPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlatformRange() {
            return platformRange;
        }

        public void setPlatformRange(String platformRange) {
            this.platformRange = platformRange;
        }

        public Object getPublishState() {
            return publishState;
        }

        public void setPublishState(Object publishState) {
            this.publishState = publishState;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public Object getTeacherList() {
            return teacherList;
        }

        public void setTeacherList(Object teacherList) {
            this.teacherList = teacherList;
        }
    }
}
