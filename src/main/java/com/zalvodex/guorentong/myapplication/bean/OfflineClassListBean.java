/*
 * Holds a mutable, nested data tree. The outer record has a success flag, a result code and a data
 * node, and the data node carries one item record, a paging record and a timestamp string. The
 * paging record holds a list of ListDTO entries. Every class exposes its fields both as public
 * fields and through getters and setters that store and return values as given, with no checks,
 * conversion or copying. Only ListDTO can go into a Parcel: writeToParcel and the ListDTO(Parcel)
 * constructor move a fixed subset of its fields, and CREATOR is the hook the platform uses to
 * rebuild an instance from that data.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * This outer holder and its DataDTO, ItemDTO and OfflineCourseListDTO classes declare no
 * constructors and do not implement Parcelable, so every field starts as null until set. Of all
 * these classes, ListDTO alone can be written to a Parcel.
 */
public class OfflineClassListBean {

    /**
     * May be null. Reaching the entries takes three steps, data, then offlineCourseList, then
     * list, and each one needs its own null check because no getter here creates a default object.
     */
    public DataDTO data;
    /**
     * A boxed Boolean, so it is null when never set. Unboxing it in an if condition or a boolean
     * assignment throws NullPointerException in that case. Boolean.TRUE.equals(getSuccess()) gives
     * false for null instead.
     */
    public Boolean success;
    /**
     * A boxed Integer, so == against another Integer compares references, not values. Two
     * separately boxed values of 1000 are not ==, while two boxed values of 100 are, because of
     * the small-value cache for -128 to 127. Use equals or intValue() for a value comparison.
     */
    public Integer resultCode;

    /**
     * Returns the stored reference itself, so changes made through the returned DataDTO show up in
     * this object.
     */
    public DataDTO getData() {
        return data;
    }

    /**
     * Replaces the whole data node. The previous DataDTO is left unchanged and is no longer
     * reachable from here.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested, so it can be built without an outer instance, as new
     * OfflineClassListBean.DataDTO(). It holds no hidden reference to an OfflineClassListBean.
     */
    public static class DataDTO {

        /**
         * A single ItemDTO rather than a list. It is independent of offlineCourseList, and nothing
         * here links the two.
         */
        public ItemDTO item;
        public OfflineCourseListDTO offlineCourseList;
        /**
         * Kept as text with no parsing in this class. Callers that turn it into a number or date
         * must handle null and malformed text. Long.parseLong, for example, throws
         * NumberFormatException on both.
         */
        public String timestamp;

        /**
         * Returns the stored ItemDTO or null. No copy is made.
         */
        public ItemDTO getItem() {
            return item;
        }

        public void setItem(ItemDTO item) {
            this.item = item;
        }

        /**
         * Returns the stored paging record or null. Its list is reached through getList and may be
         * null as well.
         */
        public OfflineCourseListDTO getOfflineCourseList() {
            return offlineCourseList;
        }

        public void setOfflineCourseList(OfflineCourseListDTO offlineCourseList) {
            this.offlineCourseList = offlineCourseList;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * A flat record of 33 fields, each with one getter and one setter, mixing Integer, String
         * and Object types. Only the implicit no-arg constructor exists, so every field starts as
         * null.
         */
        public static class ItemDTO {

            /**
             * All Integer fields in this class are boxed and can be null. Reading one into an int,
             * as in int n = getAssessNumTimes(), throws NullPointerException when it was never
             * set.
             */
            public Integer assessNumTimes;
            public Integer autoReview;
            /**
             * Declared as Object, so the getter hands back whatever was stored, with no type known
             * here. Check with instanceof before casting, because a cast to the wrong type throws
             * ClassCastException.
             */
            public Object breakRule;
            public Integer centralizationExam;
            public Integer checkAssessment;
            public Integer checkSubmit;
            public Integer chooseNumTimes;
            public Integer convertHour;
            public Integer convertNum;
            public Integer courseType;
            public Integer creditRule;
            /**
             * Object like breakRule, so any numeric use needs a type check and a cast first. An
             * Integer stored here cannot be cast to Double.
             */
            public Object creditScore;
            public Integer cumulativeHour;
            public Object examFaceState;
            public Integer fileNum;
            public Object fixedHour;
            /**
             * Stored independently of id. Nothing in this class compares them or requires either
             * one to be set.
             */
            public String fromItemId;
            public Integer hourConfig;
            public String id;
            /**
             * The field and its accessors keep this exact capital-O spelling, getLevelScoreCOnfigs
             * and setLevelScoreCOnfigs. Renaming any of them changes the names that callers and
             * any name-based mapping rely on.
             */
            public Object levelScoreCOnfigs;
            /**
             * A separate Object field from levelScoreCOnfigs. Setting one does not touch the
             * other.
             */
            public Object levelScoreConfigsStr;
            /**
             * The accessors keep this spelling too, getLevelSocreFlag and setLevelSocreFlag, and
             * so does studentSocreFlag further down.
             */
            public Object levelSocreFlag;
            public Object progressPercentage;
            public Object publishAdminsOnlyFlag;
            /**
             * Stored as a boxed Integer. Nothing here scales it or checks its range, so it holds
             * whatever value was set.
             */
            public Integer ratio;
            public Object scorePublishType;
            public String segmentId;
            /**
             * Only stored. This class never orders items by it, and equal or null values are
             * accepted.
             */
            public Integer sort;
            public Object studentSocreFlag;
            public String title;
            public Object totalPeriod;
            public String type;
            /**
             * Boxed Integer like the other counts, so it is null when never set rather than 0.
             */
            public Integer wordsNum;

            public Integer getAssessNumTimes() {
                return assessNumTimes;
            }

            public void setAssessNumTimes(Integer assessNumTimes) {
                this.assessNumTimes = assessNumTimes;
            }

            public Integer getAutoReview() {
                return autoReview;
            }

            public void setAutoReview(Integer autoReview) {
                this.autoReview = autoReview;
            }

            /**
             * Returns Object. The caller decides the type and must handle null.
             */
            public Object getBreakRule() {
                return breakRule;
            }

            public void setBreakRule(Object breakRule) {
                this.breakRule = breakRule;
            }

            public Integer getCentralizationExam() {
                return centralizationExam;
            }

            public void setCentralizationExam(Integer centralizationExam) {
                this.centralizationExam = centralizationExam;
            }

            public Integer getCheckAssessment() {
                return checkAssessment;
            }

            public void setCheckAssessment(Integer checkAssessment) {
                this.checkAssessment = checkAssessment;
            }

            public Integer getCheckSubmit() {
                return checkSubmit;
            }

            public void setCheckSubmit(Integer checkSubmit) {
                this.checkSubmit = checkSubmit;
            }

            public Integer getChooseNumTimes() {
                return chooseNumTimes;
            }

            public void setChooseNumTimes(Integer chooseNumTimes) {
                this.chooseNumTimes = chooseNumTimes;
            }

            public Integer getConvertHour() {
                return convertHour;
            }

            public void setConvertHour(Integer convertHour) {
                this.convertHour = convertHour;
            }

            public Integer getConvertNum() {
                return convertNum;
            }

            public void setConvertNum(Integer convertNum) {
                this.convertNum = convertNum;
            }

            public Integer getCourseType() {
                return courseType;
            }

            public void setCourseType(Integer courseType) {
                this.courseType = courseType;
            }

            public Integer getCreditRule() {
                return creditRule;
            }

            public void setCreditRule(Integer creditRule) {
                this.creditRule = creditRule;
            }

            public Object getCreditScore() {
                return creditScore;
            }

            public void setCreditScore(Object creditScore) {
                this.creditScore = creditScore;
            }

            public Integer getCumulativeHour() {
                return cumulativeHour;
            }

            public void setCumulativeHour(Integer cumulativeHour) {
                this.cumulativeHour = cumulativeHour;
            }

            public Object getExamFaceState() {
                return examFaceState;
            }

            public void setExamFaceState(Object examFaceState) {
                this.examFaceState = examFaceState;
            }

            public Integer getFileNum() {
                return fileNum;
            }

            public void setFileNum(Integer fileNum) {
                this.fileNum = fileNum;
            }

            public Object getFixedHour() {
                return fixedHour;
            }

            public void setFixedHour(Object fixedHour) {
                this.fixedHour = fixedHour;
            }

            public String getFromItemId() {
                return fromItemId;
            }

            public void setFromItemId(String fromItemId) {
                this.fromItemId = fromItemId;
            }

            public Integer getHourConfig() {
                return hourConfig;
            }

            public void setHourConfig(Integer hourConfig) {
                this.hourConfig = hourConfig;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * The getter name matches the field's spelling, so a lookup for getLevelScoreConfigs
             * with a lower-case o finds nothing.
             */
            public Object getLevelScoreCOnfigs() {
                return levelScoreCOnfigs;
            }

            public void setLevelScoreCOnfigs(Object levelScoreCOnfigs) {
                this.levelScoreCOnfigs = levelScoreCOnfigs;
            }

            public Object getLevelScoreConfigsStr() {
                return levelScoreConfigsStr;
            }

            public void setLevelScoreConfigsStr(Object levelScoreConfigsStr) {
                this.levelScoreConfigsStr = levelScoreConfigsStr;
            }

            public Object getLevelSocreFlag() {
                return levelSocreFlag;
            }

            public void setLevelSocreFlag(Object levelSocreFlag) {
                this.levelSocreFlag = levelSocreFlag;
            }

            public Object getProgressPercentage() {
                return progressPercentage;
            }

            public void setProgressPercentage(Object progressPercentage) {
                this.progressPercentage = progressPercentage;
            }

            public Object getPublishAdminsOnlyFlag() {
                return publishAdminsOnlyFlag;
            }

            public void setPublishAdminsOnlyFlag(Object publishAdminsOnlyFlag) {
                this.publishAdminsOnlyFlag = publishAdminsOnlyFlag;
            }

            public Integer getRatio() {
                return ratio;
            }

            public void setRatio(Integer ratio) {
                this.ratio = ratio;
            }

            public Object getScorePublishType() {
                return scorePublishType;
            }

            public void setScorePublishType(Object scorePublishType) {
                this.scorePublishType = scorePublishType;
            }

            public String getSegmentId() {
                return segmentId;
            }

            public void setSegmentId(String segmentId) {
                this.segmentId = segmentId;
            }

            public Integer getSort() {
                return sort;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public Object getStudentSocreFlag() {
                return studentSocreFlag;
            }

            public void setStudentSocreFlag(Object studentSocreFlag) {
                this.studentSocreFlag = studentSocreFlag;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getTotalPeriod() {
                return totalPeriod;
            }

            public void setTotalPeriod(Object totalPeriod) {
                this.totalPeriod = totalPeriod;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Integer getWordsNum() {
                return wordsNum;
            }

            public void setWordsNum(Integer wordsNum) {
                this.wordsNum = wordsNum;
            }
        }

        /**
         * Paging fields plus the entries of one page. No field is derived from another:
         * hasNextPage, isLastPage, nextPage, pages and the rest are each set on their own, so
         * keeping them consistent is up to whatever fills the object.
         */
        public static class OfflineCourseListDTO {

            /**
             * startRow and endRow are only stored. Nothing here checks that endRow is at least
             * startRow or that list has endRow - startRow + 1 entries.
             */
            public Integer endRow;
            /**
             * The boxed Boolean fields here are null when never set. Unboxing any of them, as in
             * if (page.hasNextPage), then throws NullPointerException.
             */
            public Boolean hasNextPage;
            public Boolean hasPreviousPage;
            public Boolean isFirstPage;
            public Boolean isLastPage;
            public Integer navigateFirstPage;
            public Integer navigateLastPage;
            public Integer navigatePages;
            /**
             * Declared as Object, so the getter returns no typed page numbers. A caller expecting
             * a list or an array must check with instanceof before casting.
             */
            public Object navigatepageNums;
            public Integer nextPage;
            public Integer pageNum;
            public Integer pageSize;
            public Integer pages;
            public Integer prePage;
            /**
             * A separate stored count. It is not kept in step with list.size(), so the two can
             * differ.
             */
            public Integer size;
            public Integer startRow;
            /**
             * A String, unlike the Integer counts beside it. Comparing it with pageSize or size
             * needs Integer.parseInt or Long.parseLong first, and both throw on null or
             * non-numeric text.
             */
            public String total;
            /**
             * Starts as null, not as an empty list. A for-each loop over getList() throws
             * NullPointerException until a list has been set.
             */
            public List<ListDTO> list;

            public Integer getEndRow() {
                return endRow;
            }

            public void setEndRow(Integer endRow) {
                this.endRow = endRow;
            }

            public Boolean getHasNextPage() {
                return hasNextPage;
            }

            public void setHasNextPage(Boolean hasNextPage) {
                this.hasNextPage = hasNextPage;
            }

            public Boolean getHasPreviousPage() {
                return hasPreviousPage;
            }

            public void setHasPreviousPage(Boolean hasPreviousPage) {
                this.hasPreviousPage = hasPreviousPage;
            }

            /**
             * Returns the boxed value, which may be null, not false.
             */
            public Boolean getIsFirstPage() {
                return isFirstPage;
            }

            public void setIsFirstPage(Boolean isFirstPage) {
                this.isFirstPage = isFirstPage;
            }

            public Boolean getIsLastPage() {
                return isLastPage;
            }

            public void setIsLastPage(Boolean isLastPage) {
                this.isLastPage = isLastPage;
            }

            public Integer getNavigateFirstPage() {
                return navigateFirstPage;
            }

            public void setNavigateFirstPage(Integer navigateFirstPage) {
                this.navigateFirstPage = navigateFirstPage;
            }

            public Integer getNavigateLastPage() {
                return navigateLastPage;
            }

            public void setNavigateLastPage(Integer navigateLastPage) {
                this.navigateLastPage = navigateLastPage;
            }

            public Integer getNavigatePages() {
                return navigatePages;
            }

            public void setNavigatePages(Integer navigatePages) {
                this.navigatePages = navigatePages;
            }

            public Object getNavigatepageNums() {
                return navigatepageNums;
            }

            public void setNavigatepageNums(Object navigatepageNums) {
                this.navigatepageNums = navigatepageNums;
            }

            public Integer getNextPage() {
                return nextPage;
            }

            public void setNextPage(Integer nextPage) {
                this.nextPage = nextPage;
            }

            public Integer getPageNum() {
                return pageNum;
            }

            public void setPageNum(Integer pageNum) {
                this.pageNum = pageNum;
            }

            public Integer getPageSize() {
                return pageSize;
            }

            public void setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
            }

            public Integer getPages() {
                return pages;
            }

            public void setPages(Integer pages) {
                this.pages = pages;
            }

            public Integer getPrePage() {
                return prePage;
            }

            public void setPrePage(Integer prePage) {
                this.prePage = prePage;
            }

            public Integer getSize() {
                return size;
            }

            public void setSize(Integer size) {
                this.size = size;
            }

            public Integer getStartRow() {
                return startRow;
            }

            public void setStartRow(Integer startRow) {
                this.startRow = startRow;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Returns the stored list itself, not a copy. Adding or removing entries through it
             * changes this object's list.
             */
            public List<ListDTO> getList() {
                return list;
            }

            /**
             * Keeps the caller's reference, so later changes the caller makes to that list are
             * visible here too. Passing null clears the list.
             */
            public void setList(List<ListDTO> list) {
                this.list = list;
            }

            /**
             * Implements Parcelable so that a single entry can be written to a Parcel, for example
             * as an Intent extra, and rebuilt on the other side. Only the fields handled in
             * writeToParcel and ListDTO(Parcel) make the trip.
             */
            public static class ListDTO  implements Parcelable {

                /**
                 * Object-typed fields like this one are never written to the Parcel. A rebuilt
                 * copy has null here whatever the sender held.
                 */
                public Object accountAccount;
                public Object attachmentVOList;
                public Object attendance;
                public Object categoryList;
                /**
                 * Kept as text and carried through the Parcel as a String. Any numeric comparison
                 * needs a parse step first.
                 */
                public String clockDistance;
                public String content;
                /**
                 * Boxed so it can be null. It is the only boxed number in the Parcel, sent with
                 * writeValue rather than writeInt.
                 */
                public Integer courseState;
                public String courseTime;
                public String createTime;
                public Object createTimeStr;
                public String createUserId;
                public String delFlag;
                public String endTime;
                public Object endTimeStr;
                public String id;
                /**
                 * latitude and longitude are Strings and go through the Parcel as Strings. The
                 * exact text, including its digits, arrives unchanged, and a parse is needed
                 * before any arithmetic.
                 */
                public String latitude;
                public String location;
                public Object logoPath;
                public String longitude;
                public String memberLeaveReason;
                public Object memberPeriod;
                /**
                 * Not parceled. Like the other Object fields, it is null on a rebuilt copy.
                 */
                public Object memberSignTime;
                public Object memberSignoutTime;
                /**
                 * A primitive int, so it is 0 when never set and cannot hold null. It does travel
                 * through the Parcel, via writeInt and readInt.
                 */
                public int memberState;
                public String name;
                public Object noSignCount;
                public Object noSignoutCount;
                public String orgId;
                public String period;
                public String platformId;
                public Object projectId;
                public Object projectName;
                public Object segId;
                public Object segName;
                public Object signCount;
                /**
                 * A primitive int that writeToParcel does not write. A copy rebuilt from a Parcel
                 * therefore always has signState 0: a sender holding 2 gives a receiver holding 0.
                 */
                public int signState;
                public Object signTimeStr;
                public String signinFlag;
                public String signinTimeBegin;
                public Object signinTimeBeginStr;
                public String signinTimeEnd;
                public Object signinTimeEndStr;
                public Object signoutCount;
                public String signoutFlag;
                /**
                 * Also a primitive int left out of the Parcel, so a rebuilt copy always has
                 * signoutState 0.
                 */
                public int signoutState;
                public String signoutTimeBegin;
                public Object signoutTimeBeginStr;
                public String signoutTimeEnd;
                public Object signoutTimeEndStr;
                public Object signoutTimeStr;
                public String startTime;
                public Object startTimeStr;
                public Object teacherList;
                /**
                 * Stored as a single String, while teacherList beside it is an Object. Only
                 * teachers is parceled, so teacherList is null after unparceling.
                 */
                public String teachers;
                public String updateTime;

                /**
                 * Declaring ListDTO(Parcel) removes Java's implicit no-arg constructor. This one
                 * keeps new ListDTO() working for code that builds entries directly.
                 */
                public ListDTO() {
                }

                public Object getAccountAccount() {
                    return accountAccount;
                }

                public void setAccountAccount(Object accountAccount) {
                    this.accountAccount = accountAccount;
                }

                public Object getAttachmentVOList() {
                    return attachmentVOList;
                }

                public void setAttachmentVOList(Object attachmentVOList) {
                    this.attachmentVOList = attachmentVOList;
                }

                public Object getAttendance() {
                    return attendance;
                }

                public void setAttendance(Object attendance) {
                    this.attendance = attendance;
                }

                public Object getCategoryList() {
                    return categoryList;
                }

                public void setCategoryList(Object categoryList) {
                    this.categoryList = categoryList;
                }

                public String getClockDistance() {
                    return clockDistance;
                }

                public void setClockDistance(String clockDistance) {
                    this.clockDistance = clockDistance;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public Integer getCourseState() {
                    return courseState;
                }

                public void setCourseState(Integer courseState) {
                    this.courseState = courseState;
                }

                public String getCourseTime() {
                    return courseTime;
                }

                public void setCourseTime(String courseTime) {
                    this.courseTime = courseTime;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public Object getCreateTimeStr() {
                    return createTimeStr;
                }

                public void setCreateTimeStr(Object createTimeStr) {
                    this.createTimeStr = createTimeStr;
                }

                public String getCreateUserId() {
                    return createUserId;
                }

                public void setCreateUserId(String createUserId) {
                    this.createUserId = createUserId;
                }

                public String getDelFlag() {
                    return delFlag;
                }

                public void setDelFlag(String delFlag) {
                    this.delFlag = delFlag;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public Object getEndTimeStr() {
                    return endTimeStr;
                }

                public void setEndTimeStr(Object endTimeStr) {
                    this.endTimeStr = endTimeStr;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getLocation() {
                    return location;
                }

                public void setLocation(String location) {
                    this.location = location;
                }

                public Object getLogoPath() {
                    return logoPath;
                }

                public void setLogoPath(Object logoPath) {
                    this.logoPath = logoPath;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }

                public String getMemberLeaveReason() {
                    return memberLeaveReason;
                }

                public void setMemberLeaveReason(String memberLeaveReason) {
                    this.memberLeaveReason = memberLeaveReason;
                }

                public Object getMemberPeriod() {
                    return memberPeriod;
                }

                public void setMemberPeriod(Object memberPeriod) {
                    this.memberPeriod = memberPeriod;
                }

                public Object getMemberSignTime() {
                    return memberSignTime;
                }

                public void setMemberSignTime(Object memberSignTime) {
                    this.memberSignTime = memberSignTime;
                }

                public Object getMemberSignoutTime() {
                    return memberSignoutTime;
                }

                public void setMemberSignoutTime(Object memberSignoutTime) {
                    this.memberSignoutTime = memberSignoutTime;
                }

                /**
                 * Returns the primitive, so callers get 0 rather than null when no value was set.
                 */
                public int getMemberState() {
                    return memberState;
                }

                public void setMemberState(int memberState) {
                    this.memberState = memberState;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Object getNoSignCount() {
                    return noSignCount;
                }

                public void setNoSignCount(Object noSignCount) {
                    this.noSignCount = noSignCount;
                }

                public Object getNoSignoutCount() {
                    return noSignoutCount;
                }

                public void setNoSignoutCount(Object noSignoutCount) {
                    this.noSignoutCount = noSignoutCount;
                }

                public String getOrgId() {
                    return orgId;
                }

                public void setOrgId(String orgId) {
                    this.orgId = orgId;
                }

                public String getPeriod() {
                    return period;
                }

                public void setPeriod(String period) {
                    this.period = period;
                }

                public String getPlatformId() {
                    return platformId;
                }

                public void setPlatformId(String platformId) {
                    this.platformId = platformId;
                }

                public Object getProjectId() {
                    return projectId;
                }

                public void setProjectId(Object projectId) {
                    this.projectId = projectId;
                }

                public Object getProjectName() {
                    return projectName;
                }

                public void setProjectName(Object projectName) {
                    this.projectName = projectName;
                }

                public Object getSegId() {
                    return segId;
                }

                public void setSegId(Object segId) {
                    this.segId = segId;
                }

                public Object getSegName() {
                    return segName;
                }

                public void setSegName(Object segName) {
                    this.segName = segName;
                }

                public Object getSignCount() {
                    return signCount;
                }

                public void setSignCount(Object signCount) {
                    this.signCount = signCount;
                }

                /**
                 * Returns 0 on any copy rebuilt from a Parcel, because signState is not part of
                 * what writeToParcel sends.
                 */
                public int getSignState() {
                    return signState;
                }

                public void setSignState(int signState) {
                    this.signState = signState;
                }

                public Object getSignTimeStr() {
                    return signTimeStr;
                }

                public void setSignTimeStr(Object signTimeStr) {
                    this.signTimeStr = signTimeStr;
                }

                public String getSigninFlag() {
                    return signinFlag;
                }

                public void setSigninFlag(String signinFlag) {
                    this.signinFlag = signinFlag;
                }

                public String getSigninTimeBegin() {
                    return signinTimeBegin;
                }

                public void setSigninTimeBegin(String signinTimeBegin) {
                    this.signinTimeBegin = signinTimeBegin;
                }

                public Object getSigninTimeBeginStr() {
                    return signinTimeBeginStr;
                }

                public void setSigninTimeBeginStr(Object signinTimeBeginStr) {
                    this.signinTimeBeginStr = signinTimeBeginStr;
                }

                public String getSigninTimeEnd() {
                    return signinTimeEnd;
                }

                public void setSigninTimeEnd(String signinTimeEnd) {
                    this.signinTimeEnd = signinTimeEnd;
                }

                public Object getSigninTimeEndStr() {
                    return signinTimeEndStr;
                }

                public void setSigninTimeEndStr(Object signinTimeEndStr) {
                    this.signinTimeEndStr = signinTimeEndStr;
                }

                public Object getSignoutCount() {
                    return signoutCount;
                }

                public void setSignoutCount(Object signoutCount) {
                    this.signoutCount = signoutCount;
                }

                public String getSignoutFlag() {
                    return signoutFlag;
                }

                public void setSignoutFlag(String signoutFlag) {
                    this.signoutFlag = signoutFlag;
                }

                public int getSignoutState() {
                    return signoutState;
                }

                public void setSignoutState(int signoutState) {
                    this.signoutState = signoutState;
                }

                public String getSignoutTimeBegin() {
                    return signoutTimeBegin;
                }

                public void setSignoutTimeBegin(String signoutTimeBegin) {
                    this.signoutTimeBegin = signoutTimeBegin;
                }

                public Object getSignoutTimeBeginStr() {
                    return signoutTimeBeginStr;
                }

                public void setSignoutTimeBeginStr(Object signoutTimeBeginStr) {
                    this.signoutTimeBeginStr = signoutTimeBeginStr;
                }

                public String getSignoutTimeEnd() {
                    return signoutTimeEnd;
                }

                public void setSignoutTimeEnd(String signoutTimeEnd) {
                    this.signoutTimeEnd = signoutTimeEnd;
                }

                public Object getSignoutTimeEndStr() {
                    return signoutTimeEndStr;
                }

                public void setSignoutTimeEndStr(Object signoutTimeEndStr) {
                    this.signoutTimeEndStr = signoutTimeEndStr;
                }

                public Object getSignoutTimeStr() {
                    return signoutTimeStr;
                }

                public void setSignoutTimeStr(Object signoutTimeStr) {
                    this.signoutTimeStr = signoutTimeStr;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public Object getStartTimeStr() {
                    return startTimeStr;
                }

                public void setStartTimeStr(Object startTimeStr) {
                    this.startTimeStr = startTimeStr;
                }

                public Object getTeacherList() {
                    return teacherList;
                }

                public void setTeacherList(Object teacherList) {
                    this.teacherList = teacherList;
                }

                public String getTeachers() {
                    return teachers;
                }

                public void setTeachers(String teachers) {
                    this.teachers = teachers;
                }

                public String getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(String updateTime) {
                    this.updateTime = updateTime;
                }
                /**
                 * Must be a public static final field named CREATOR, because the platform looks it
                 * up by that name when reading a ListDTO from a Parcel and throws if it is
                 * missing. The bare name Creator resolves to Parcelable.Creator because ListDTO
                 * inherits that nested type.
                 */
                public static final Creator<ListDTO> CREATOR = new Creator<ListDTO>() {
                    @Override
                    public ListDTO createFromParcel(Parcel in) {
                        // Reads from the Parcel's current position, so the Parcel must sit at the
                        // start of data written by writeToParcel.
                        return new ListDTO(in);
                    }

                    @Override
                    public ListDTO[] newArray(int size) {
                        // Returns an array of the given length with every slot null. The framework
                        // fills the slots when reading an array of entries.
                        return new ListDTO[size];
                    }
                };

                /**
                 * 实现接口后必须添加的方法
                 */
                @Override
                public int describeContents() {
                    // 0 declares that the written data holds no file descriptors. That matches
                    // writeToParcel, which writes only strings and numbers.
                    return 0;
                }

                /**
                 * 实现接口后必须添加的方法
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes 27 values in a fixed order with no field names attached: 25 strings,
                    // 1 int and 1 Integer value. The constructor ListDTO(Parcel) must read the same types in the
                    // same order. If one write is moved, added or dropped without the matching
                    // read, every later value lands in the wrong field. For example, swapping
                    // startTime and endTime here alone would leave the two times swapped on the
                    // receiving side.
                    dest.writeString(id);
                    // Null strings are allowed here: writeString records a null marker and
                    // readString returns null, so no field needs a default before writing.
                    dest.writeString(name);
                    dest.writeString(period);
                    dest.writeString(startTime);
                    dest.writeString(endTime);
                    dest.writeString(signinFlag);
                    dest.writeString(signinTimeBegin);
                    dest.writeString(signinTimeEnd);
                    dest.writeString(signoutTimeBegin);
                    dest.writeString(signoutTimeEnd);
                    dest.writeString(signoutFlag);
                    dest.writeString(location);
                    dest.writeString(longitude);
                    dest.writeString(latitude);
                    dest.writeString(clockDistance);
                    dest.writeString(content);
                    dest.writeString(delFlag);
                    dest.writeString(orgId);
                    dest.writeString(platformId);
                    dest.writeString(createUserId);
                    dest.writeString(createTime);
                    dest.writeString(updateTime);
                    dest.writeString(teachers);
                    // writeValue keeps courseState as an Integer, so a null value is carried
                    // through rather than unboxed. memberState is a primitive and cannot be null.
                    dest.writeValue(courseState);
                    dest.writeInt(memberState);
                    // These two strings come after the two numeric values. The reader must consume
                    // courseState with readValue and memberState with readInt before reading them,
                    // or courseTime would receive bytes from the number slots.
                    dest.writeString(courseTime);
                    // This is the last value written. Fields not listed in this method, such as
                    // every Object field, signState and signoutState, never leave the sender.
                    dest.writeString(memberLeaveReason);


                }

                /**
                 * Called through CREATOR. Java sets every field to null or 0 before this body
                 * runs, so any field it does not read keeps that default on the rebuilt copy.
                 */
                public ListDTO(Parcel in) {
                    // Each read consumes the next value in the Parcel. id is read first because it
                    // was the first writeString, and the rest follow the same sequence.
                    id = in.readString();
                    name = in.readString();
                    period = in.readString();
                    startTime = in.readString();
                    endTime = in.readString();
                    signinFlag = in.readString();
                    signinTimeBegin = in.readString();
                    signinTimeEnd = in.readString();
                    signoutTimeBegin = in.readString();
                    signoutTimeEnd = in.readString();
                    signoutFlag = in.readString();
                    location = in.readString();
                    longitude = in.readString();
                    latitude = in.readString();
                    clockDistance = in.readString();
                    content = in.readString();
                    delFlag = in.readString();
                    orgId = in.readString();
                    platformId = in.readString();
                    createUserId = in.readString();
                    createTime = in.readString();
                    updateTime = in.readString();
                    teachers = in.readString();
                    // readValue returns the Integer that was written, so a null courseState
                    // stays null after unparceling.
                    courseState = (Integer) in.readValue(Integer.class.getClassLoader());
                    // This must stay readInt to match writeInt. If it read a String instead, it
                    // would take the int slot as text and shift courseTime and memberLeaveReason.
                    memberState = in.readInt();
                    courseTime = in.readString();
                    // This is the last read and matches the last write. Any value added to
                    // writeToParcel after memberLeaveReason needs a matching read below this line.
                    memberLeaveReason = in.readString();

                }
            }
        }
    }
}
