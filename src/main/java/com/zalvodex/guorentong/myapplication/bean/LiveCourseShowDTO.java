/*
 * Carries one live course's details as public fields with matching getters and setters, and turns
 * two raw status codes into Chinese display labels. The codes are held in courseStatus and
 * operationState. getNewCourseStatus and getNewOperationState compare them against the English
 * code constants and return the paired Chinese label constant. Anything they do not match falls
 * back to a default label. Instances are built through one of two positional constructors that
 * differ only in whether teacherPhotoURL is set. Every field is a primitive or a String, so the
 * whole object can go through Java serialization.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.io.Serializable;

/**
 * 直播课程的实体类
 */
public class LiveCourseShowDTO implements Serializable {

    /**
     * Chinese display labels returned by getNewCourseStatus. COURSE_STATUS_NEW_PREPLAYING is also
     * the fallback, so a courseStatus that is null or matches neither English code below is shown
     * with that label.
     */
    public static final String COURSE_STATUS_NEW_PLAYING = "直播中";
    public static final String COURSE_STATUS_NEW_PREPLAYING = "预告";
    public static final String COURSE_STATUS_NEW_PLAYED = "已结束";

    //课程状态 正在播放:playing
    public static final String COURSE_STATUS_PLAYING = "playing";
    //课程状态 过往已经结束:played
    public static final String COURSE_STATUS_PLAYED = "played";

    //操作状态 即将开始 toBegin
    public static final String OPERATION_STATUS_NO_START = "toBegin";
    //操作状态 进入课堂 intoClass
    public static final String OPERATION_STATUS_COME_IN = "intoClass";
    //操作状态 观看录像 watchVideo
    public static final String OPERATION_STATUS_WATCH_VIDDEO = "watchVideo";
    //操作状态 课程结束 over
    public static final String OPERATION_STATUS_END = "over";
    //操作状态 不能报名 signUpDisabled
    public static final String OPERATION_STATUS_NO_ENROLL = "signUpDisabled";
    //操作状态 无权观看 noAccess
    public static final String OPERATION_STATUS_NO_ACCESS = "noAccess";


    /**
     * Chinese display labels returned by getNewOperationState, each paired with the English
     * operation code of the same suffix above; for example OPERATION_STATUS_COME_IN maps to
     * OPERATION_STATUS_NEW_COME_IN.
     */
    public static final String OPERATION_STATUS_NEW_NO_START = "即将开始";
    public static final String OPERATION_STATUS_NEW_COME_IN = "进入课堂";
    public static final String OPERATION_STATUS_NEW_WATCH_VIDDEO = "观看录像";
    public static final String OPERATION_STATUS_NEW_END = "课程结束";
    public static final String OPERATION_STATUS_NEW_NO_ENROLL = "不能报名";
    public static final String OPERATION_STATUS_NEW_NO_ACCESS = "无权观看";
    /**
     * Has no English code counterpart. getNewOperationState returns it for null or for any code it
     * does not recognise, so that method never returns null.
     */
    public static final String OPERATION_STATUS_NEW_DEFAULT = "暂无状态";

    //是否只有一节课(boolean)
    public boolean isOneCourse;
    //课程简介(String)
    public String courseDescription;
    //课程创建者姓名(String)
    public String createrName;
    //课程是否有密码(boolean)
    public boolean isPassword;
    //课程标签字符串(String)
    public String tagDTOList;
    //课程封面图路径(String)
    public String coursePhotoPath;
    //课程结束时间(String)
    public String endTime;
    //课程密码(String)
    public String password;
    //讲师姓名(String)
    public String teacherName;
    //课程开始时间(String)
    public String startTime;
    //课程标题(String)
    public String title;
    //是否有视频(boolean)
    public boolean hasVideo;
    //当前课程状态(String)
    public String courseStatus;
    //课程的ID(long)
    public long ID;
    /**
     * Within this class gsPlan is only assigned by the constructors and setGsPlan, returned by its
     * getter and printed by toString; no logic here reads or interprets it, and the same holds for
     * the other uncommented fields below.
     */
    public String gsPlan;
    //课程时长(String)
    public String courseTime;
    /**
     * panToken and panUrl are plain strings like attToken and attUrl; no method here checks,
     * combines or builds a URL from them.
     */
    public String panToken;
    /**
     * contentLength is a long while courseTime is a String; no method here converts between them
     * or rejects negative values.
     */
    public long contentLength;
    /**
     * gsNumber, gsId and gsPlan are all Strings stored exactly as given; the class does not parse
     * them.
     */
    public String gsNumber;
    //课程标签 (String)
    public String tags;
    //直播总时长(long)
    public long liveLength;
    //班级允许最大人数(int)
    public int studentMaxNum;
    //课程是否已结束(boolean)
    public boolean isOver;
    //目前课程已学习人数或报名人数(int)
    public int studyNumber;
    //课件文件路径
    public String attUrl;
    //观看次数
    public int watchTimes;
    public String attToken;
    //操作状态
    public String operationState;
    public String panUrl;
    public int courseNum;
    /**
     * playLiveLength and liveLength are separate longs; nothing here derives one from the other or
     * caps playLiveLength at liveLength.
     */
    public long playLiveLength;
    //面向所有人公开(boolean)
    public boolean openForEveryone;
    public String lectureDescription;
    public String gsId;
    //老师ID(long)
    public long teacherId;

    //老师头像地址(String)
    public String teacherPhotoURL;

    /**
     * Assigns every field, including teacherPhotoURL, by position. Many neighbouring parameters
     * share a type; for example endTime, password, teacherName and startTime are all String.
     * Passing two of them in swapped order still compiles and silently stores the wrong values.
     * Because the class declares constructors, Java adds no no-arg constructor, so every new
     * instance must go through one of these two.
     */
    public LiveCourseShowDTO(boolean isOneCourse, String courseDescription, String createrName, boolean isPassword,
            String tagDTOList, String coursePhotoPath, String endTime, String password, String teacherName,
            String startTime, String title, boolean hasVideo, String courseStatus, long ID, String gsPlan,
            String courseTime, String panToken, long contentLength, String gsNumber, String tags, long liveLength,
            int studentMaxNum, boolean isOver, int studyNumber, String attUrl, int watchTimes, String attToken,
            String operationState, String panUrl, int courseNum, long playLiveLength, boolean openForEveryone,
            String lectureDescription, String gsId, long teacherId, String teacherPhotoURL) {
        this.isOneCourse = isOneCourse;
        this.courseDescription = courseDescription;
        this.createrName = createrName;
        this.isPassword = isPassword;
        this.tagDTOList = tagDTOList;
        this.coursePhotoPath = coursePhotoPath;
        this.endTime = endTime;
        this.password = password;
        this.teacherName = teacherName;
        this.startTime = startTime;
        this.title = title;
        this.hasVideo = hasVideo;
        this.courseStatus = courseStatus;
        this.ID = ID;
        this.gsPlan = gsPlan;
        this.courseTime = courseTime;
        this.panToken = panToken;
        this.contentLength = contentLength;
        this.gsNumber = gsNumber;
        this.tags = tags;
        this.liveLength = liveLength;
        this.studentMaxNum = studentMaxNum;
        this.isOver = isOver;
        this.studyNumber = studyNumber;
        this.attUrl = attUrl;
        this.watchTimes = watchTimes;
        this.attToken = attToken;
        this.operationState = operationState;
        this.panUrl = panUrl;
        this.courseNum = courseNum;
        this.playLiveLength = playLiveLength;
        this.openForEveryone = openForEveryone;
        this.lectureDescription = lectureDescription;
        this.gsId = gsId;
        this.teacherId = teacherId;
        this.teacherPhotoURL = teacherPhotoURL;
    }

    /**
     * Makes the same assignments as the first constructor except teacherPhotoURL, which stays null
     * until setTeacherPhotoURL is called. Code that reads getTeacherPhotoURL after this
     * constructor must handle null.
     */
    public LiveCourseShowDTO(boolean isOneCourse, String courseDescription, String createrName, boolean isPassword,
            String tagDTOList, String coursePhotoPath, String endTime, String password, String teacherName,
            String startTime, String title, boolean hasVideo, String courseStatus, long ID, String gsPlan,
            String courseTime, String panToken, long contentLength, String gsNumber, String tags, long liveLength,
            int studentMaxNum, boolean isOver, int studyNumber, String attUrl, int watchTimes, String attToken,
            String operationState, String panUrl, int courseNum, long playLiveLength, boolean openForEveryone,
            String lectureDescription, String gsId, long teacherId) {
        this.isOneCourse = isOneCourse;
        this.courseDescription = courseDescription;
        this.createrName = createrName;
        this.isPassword = isPassword;
        this.tagDTOList = tagDTOList;
        this.coursePhotoPath = coursePhotoPath;
        this.endTime = endTime;
        this.password = password;
        this.teacherName = teacherName;
        this.startTime = startTime;
        this.title = title;
        this.hasVideo = hasVideo;
        this.courseStatus = courseStatus;
        this.ID = ID;
        this.gsPlan = gsPlan;
        this.courseTime = courseTime;
        this.panToken = panToken;
        this.contentLength = contentLength;
        this.gsNumber = gsNumber;
        this.tags = tags;
        this.liveLength = liveLength;
        this.studentMaxNum = studentMaxNum;
        this.isOver = isOver;
        this.studyNumber = studyNumber;
        this.attUrl = attUrl;
        this.watchTimes = watchTimes;
        this.attToken = attToken;
        this.operationState = operationState;
        this.panUrl = panUrl;
        this.courseNum = courseNum;
        this.playLiveLength = playLiveLength;
        this.openForEveryone = openForEveryone;
        this.lectureDescription = lectureDescription;
        this.gsId = gsId;
        this.teacherId = teacherId;
    }

    public String getTeacherPhotoURL() {
        return teacherPhotoURL;
    }

    public void setTeacherPhotoURL(String teacherPhotoURL) {
        this.teacherPhotoURL = teacherPhotoURL;
    }

    /**
     * The field and the method share the name isOneCourse, which Java allows because fields and
     * methods live in separate namespaces; the matching setter drops the is prefix.
     */
    public boolean isOneCourse() {
        return isOneCourse;
    }

    public void setOneCourse(boolean oneCourse) {
        isOneCourse = oneCourse;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public boolean isPassword() {
        return isPassword;
    }

    /**
     * Overloaded on argument type. setPassword(true) changes only the isPassword flag, while the
     * String overload replaces only the password text. The two values are independent, so a false
     * flag can sit beside a non-null password.
     */
    public void setPassword(boolean password) {
        isPassword = password;
    }

    public String getTagDTOList() {
        return tagDTOList;
    }

    public void setTagDTOList(String tagDTOList) {
        this.tagDTOList = tagDTOList;
    }

    public String getCoursePhotoPath() {
        return coursePhotoPath;
    }

    public void setCoursePhotoPath(String coursePhotoPath) {
        this.coursePhotoPath = coursePhotoPath;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Takes a String, so it updates the password text, not the isPassword flag set by the boolean
     * overload.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    /**
     * Compares constant-first, so a null courseStatus returns the preview label instead of
     * throwing. Matching is exact and case-sensitive. "playing" yields COURSE_STATUS_NEW_PLAYING
     * and "played" yields COURSE_STATUS_NEW_PLAYED. "Playing" or null both fall through to
     * COURSE_STATUS_NEW_PREPLAYING.
     */
    public String getNewCourseStatus() {
        if (COURSE_STATUS_PLAYING.equals(courseStatus)) {
            return COURSE_STATUS_NEW_PLAYING;
        } else if (COURSE_STATUS_PLAYED.equals(courseStatus)) {
            return COURSE_STATUS_NEW_PLAYED;
        } else {
            return COURSE_STATUS_NEW_PREPLAYING;
        }
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    /**
     * ID is a long here, whereas LiveListBean.DataBean keeps its id as a String. Matching the two
     * needs a conversion such as Long.parseLong, which throws on null or non-numeric text.
     */
    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getGsPlan() {
        return gsPlan;
    }

    public void setGsPlan(String gsPlan) {
        this.gsPlan = gsPlan;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public String getPanToken() {
        return panToken;
    }

    public void setPanToken(String panToken) {
        this.panToken = panToken;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public String getGsNumber() {
        return gsNumber;
    }

    public void setGsNumber(String gsNumber) {
        this.gsNumber = gsNumber;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getLiveLength() {
        return liveLength;
    }

    public void setLiveLength(long liveLength) {
        this.liveLength = liveLength;
    }

    public int getStudentMaxNum() {
        return studentMaxNum;
    }

    public void setStudentMaxNum(int studentMaxNum) {
        this.studentMaxNum = studentMaxNum;
    }

    /**
     * Returns the stored isOver flag as set. It is not derived from courseStatus or endTime, so it
     * can disagree with them if they are set separately.
     */
    public boolean isOver() {
        return isOver;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public int getStudyNumber() {
        return studyNumber;
    }

    public void setStudyNumber(int studyNumber) {
        this.studyNumber = studyNumber;
    }


    public String getAttToken() {
        return attToken;
    }

    public void setAttToken(String attToken) {
        this.attToken = attToken;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }

    public int getWatchTimes() {
        return watchTimes;
    }

    public void setWatchTimes(int watchingTimes) {
        this.watchTimes = watchingTimes;
    }

    public String getOperationState() {
        return operationState;
    }

    /**
     * Checks the six English codes with constant-first equals, so a null operationState is
     * handled, and returns the Chinese counterpart of the one that matches. Since the codes are
     * distinct, their order does not change the result. For example "watchVideo" returns
     * OPERATION_STATUS_NEW_WATCH_VIDDEO, while an unknown code such as "paused" returns
     * OPERATION_STATUS_NEW_DEFAULT.
     */
    public String getNewOperationState() {
        if (OPERATION_STATUS_NO_START.equals(operationState)) {
            return OPERATION_STATUS_NEW_NO_START;
        } else if (OPERATION_STATUS_COME_IN.equals(operationState)) {
            return OPERATION_STATUS_NEW_COME_IN;
        } else if (OPERATION_STATUS_WATCH_VIDDEO.equals(operationState)) {
            return OPERATION_STATUS_NEW_WATCH_VIDDEO;
        } else if (OPERATION_STATUS_END.equals(operationState)) {
            return OPERATION_STATUS_NEW_END;
        } else if (OPERATION_STATUS_NO_ENROLL.equals(operationState)) {
            return OPERATION_STATUS_NEW_NO_ENROLL;
        } else if (OPERATION_STATUS_NO_ACCESS.equals(operationState)) {
            return OPERATION_STATUS_NEW_NO_ACCESS;
        } else {
            return OPERATION_STATUS_NEW_DEFAULT;
        }
    }

    public void setOperationState(String operationState) {
        this.operationState = operationState;
    }

    public String getPanUrl() {
        return panUrl;
    }

    public void setPanUrl(String panUrl) {
        this.panUrl = panUrl;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public long getPlayLiveLength() {
        return playLiveLength;
    }

    public void setPlayLiveLength(long playLiveLength) {
        this.playLiveLength = playLiveLength;
    }

    public boolean isOpenForEveryone() {
        return openForEveryone;
    }

    public void setOpenForEveryone(boolean openForEveryone) {
        this.openForEveryone = openForEveryone;
    }

    public String getLectureDescription() {
        return lectureDescription;
    }

    public void setLectureDescription(String lectureDescription) {
        this.lectureDescription = lectureDescription;
    }

    public String getGsId() {
        return gsId;
    }

    public void setGsId(String gsId) {
        this.gsId = gsId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Lists the fields in the same order as the second constructor's parameters. It wraps String
     * values in single quotes, and a null String prints as the text null inside those quotes.
     */
    @Override
    public String toString() {
        return "LiveCourseShowDTO{" +
                "isOneCourse=" + isOneCourse +
                ", courseDescription='" + courseDescription + '\'' +
                ", createrName='" + createrName + '\'' +
                ", isPassword=" + isPassword +
                ", tagDTOList='" + tagDTOList + '\'' +
                ", coursePhotoPath='" + coursePhotoPath + '\'' +
                ", endTime='" + endTime + '\'' +
                ", password='" + password + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", startTime='" + startTime + '\'' +
                ", title='" + title + '\'' +
                ", hasVideo=" + hasVideo +
                ", courseStatus='" + courseStatus + '\'' +
                ", ID=" + ID +
                ", gsPlan='" + gsPlan + '\'' +
                ", courseTime='" + courseTime + '\'' +
                ", panToken='" + panToken + '\'' +
                ", contentLength=" + contentLength +
                ", gsNumber='" + gsNumber + '\'' +
                ", tags='" + tags + '\'' +
                ", liveLength=" + liveLength +
                ", studentMaxNum=" + studentMaxNum +
                ", isOver=" + isOver +
                ", studyNumber=" + studyNumber +
                ", attUrl='" + attUrl + '\'' +
                ", watchTimes=" + watchTimes +
                ", attToken='" + attToken + '\'' +
                ", operationState='" + operationState + '\'' +
                ", panUrl='" + panUrl + '\'' +
                ", courseNum=" + courseNum +
                ", playLiveLength=" + playLiveLength +
                ", openForEveryone=" + openForEveryone +
                ", lectureDescription='" + lectureDescription + '\'' +
                ", gsId='" + gsId + '\'' +
                ", teacherId=" + teacherId +
                '}';
    }
}
