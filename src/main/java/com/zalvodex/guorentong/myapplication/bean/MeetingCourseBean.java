/*
 * Holds a paged list response of meeting or course entries: a result code and success flag, page
 * info, an untyped extra value and a list of DataDTO entries. Numbers and flags use wrapper types,
 * so an absent value stays null instead of 0 or false. Unboxing getResultCode() or getSuccess()
 * into a primitive throws NullPointerException in that case. The DataDTO entries are also what
 * MeetingHistoryListBean groups under a date.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import org.json.JSONObject;

public class MeetingCourseBean {

    /**
     * Null when never set; check before iterating.
     */
    public List<DataDTO> data;
    /**
     * Typed Object, so any value may land here and readers must check its type before casting.
     */
    public Object extra;
    public PageDTO page;
    /**
     * Integer rather than int: null means no code was set, which stays distinct from code 0.
     */
    public Integer resultCode;
    public Boolean success;

    public List<DataDTO> getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public PageDTO getPage() {
        return page;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setPage(PageDTO page) {
        this.page = page;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Extends org.json.JSONObject but keeps its values in its own public fields. The setters only
     * assign fields and never call put, so the inherited map and methods such as has, opt and
     * toString do not see them. For an entry filled only through setters, toString returns "{}".
     */
    public static class DataDTO extends JSONObject {

        public String conferenceId;
        public String createBy;
        /**
         * Time values here are Long and may be null; unboxing into long without a check throws
         * NullPointerException.
         */
        public Long createTime;
        /**
         * detailUrl, logoPath and vmrId are typed Object, so their runtime type depends on
         * whatever filled them and a cast is needed to use them.
         */
        public Object detailUrl;
        public Long endTime;
        public String id;
        public Object logoPath;
        /**
         * Integer fields such as maxNum, meetStatus, meetingMode, restrictDays and sort stay null
         * when absent.
         */
        public Integer maxNum;
        public String meetName;
        public Integer meetStatus;
        public Long meetTime;
        public Integer meetingMode;
        public String orgId;
        public String orgName;
        public String platformRange;
        public String progress;
        public Integer restrictDays;
        public Integer sort;
        public Long startTime;
        public String teachers;
        public Object vmrId;

        public String getConferenceId() {
            return conferenceId;
        }

        public String getCreateBy() {
            return createBy;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public Object getDetailUrl() {
            return detailUrl;
        }

        public Long getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public Object getLogoPath() {
            return logoPath;
        }

        public Integer getMaxNum() {
            return maxNum;
        }

        public String getMeetName() {
            return meetName;
        }

        public Integer getMeetStatus() {
            return meetStatus;
        }

        public Long getMeetTime() {
            return meetTime;
        }

        public Integer getMeetingMode() {
            return meetingMode;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getPlatformRange() {
            return platformRange;
        }

        public String getProgress() {
            return progress;
        }

        public Integer getRestrictDays() {
            return restrictDays;
        }

        public Integer getSort() {
            return sort;
        }

        public Long getStartTime() {
            return startTime;
        }

        public String getTeachers() {
            return teachers;
        }

        public Object getVmrId() {
            return vmrId;
        }

        public void setConferenceId(String conferenceId) {
            this.conferenceId = conferenceId;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public void setDetailUrl(Object detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogoPath(Object logoPath) {
            this.logoPath = logoPath;
        }

        public void setMaxNum(Integer maxNum) {
            this.maxNum = maxNum;
        }

        public void setMeetName(String meetName) {
            this.meetName = meetName;
        }

        public void setMeetStatus(Integer meetStatus) {
            this.meetStatus = meetStatus;
        }

        public void setMeetTime(Long meetTime) {
            this.meetTime = meetTime;
        }

        public void setMeetingMode(Integer meetingMode) {
            this.meetingMode = meetingMode;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public void setPlatformRange(String platformRange) {
            this.platformRange = platformRange;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setRestrictDays(Integer restrictDays) {
            this.restrictDays = restrictDays;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public void setVmrId(Object vmrId) {
            this.vmrId = vmrId;
        }
    }

    /**
     * Page info for this response; it has the same two fields as
     * MineInvoiceFinishListBean.PageBean but with an Integer pageSize.
     */
    public static class PageDTO {

        public Integer pageSize;
        /**
         * Held as a String, so it must be parsed before arithmetic, e.g. Integer.parseInt("25")
         * gives 25; a null or non-numeric value makes parseInt throw NumberFormatException.
         */
        public String totalCount;

        public Integer getPageSize() {
            return pageSize;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
