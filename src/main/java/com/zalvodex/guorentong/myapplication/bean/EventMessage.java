/*
 * Wraps an integer event code and an optional payload of any type into one message object; the
 * codes themselves are int constants in the nested EventType class. A sender builds a message with
 * a code and, when needed, a payload. Code that reads a message can compare getEventType() against
 * those constants before using getData().
 */
package com.zalvodex.guorentong.myapplication.bean;

/**
 * equals and hashCode are not overridden, so two messages with the same code and payload are still
 * different objects for comparisons and hash sets.
 */
public class EventMessage<T>{

    /**
     * Both fields are public and mutable, so any holder of the message can change the code or the
     * payload after it is built.
     */
    public int eventType;

    public T data;

    /**
     * Code-only form for events with no payload; data stays null, so readers must not assume
     * getData() returns a value.
     */
    public EventMessage(int eventType){
        this.eventType = eventType;
    }

    /**
     * The payload is stored by reference, not copied, so later changes to that object are visible
     * through the message.
     */
    public EventMessage(int eventType,T data){
        this.eventType = eventType;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getEventType() {
        return eventType;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Concatenation calls the payload's own toString and prints null when there is none; for
     * example, new EventMessage<>(5) gives EventMessage{eventType=5, data=null}.
     */
    @Override
    public String toString() {
        return "EventMessage{" +
                "eventType=" + eventType +
                ", data=" + data +
                '}';
    }

    /**
     * Each code is a compile-time int constant, so it is copied into the classes that use it.
     * Changing a value means recompiling those callers, and the codes can serve as switch case
     * labels.
     */
    public static class EventType {
        public static final int CLEAR_SELECT_VIDEO = 0;
        public static final int WANGYUAN_LOGIN_STATE = 1;
        public static final int REBIND_MOBILE_STATE = 2;
        public static final int COMMENT_COMPLETE = 3;
        public static final int DOWNLOAD_APK_START = 4;
        public static final int DOWNLOAD_APK_PROGRESS = 5;
        public static final int DOWNLOAD_APK_COMPLETE = 6;
        public static final int FIX_PERSON_INFO = 7;
        public static final int FIX_EXAM_ANSWER_FAILURE = 8;
        public static final int CHOOSE_STUDY_PROJECT_INFO = 8;
        public static final int CHOOSE_STUDY_PROJECT_SIGN_INFO = 9;
        public static final int CHOOSE_PROJECT_ENROLL_SUCCESS = 10;
        public static final int PARTY_FEE_LIST_FILTER = 11;
        public static final int PROJECT_CLASS_CLOCK_IN_COUNT_DOWN = 12;
        public static final int PROJECT_CLASS_CLOCK_IN_COUNT_DOWN_FINISH = 13;
        public static final int EXAM_LOOK_PICTURE = 14;
        public static final int UPDATE_STUDY_PROGRESS = 15;
        //人脸识别成功后关闭全部页面
        public static final int FACE_RECOGNIZED_SUCCESS_END = 16;
        public static final int SIGN_IN_STATE = 17;
        public static final int ENROLL_CHECK_PROJECT_STATE = 18;
        public static final int ENROLL_CHECK_COURSE_STATE = 19;
        public static final int CLOSE_BIND_INFO = 20;
        public static final int OPEN_COURSE_MENU = 20;
        public static final int OPEN_COURSE_ORPROJECT_DEFAULT_FIX_MENU = 21;
        public static final int OPEN_COURSE_ORPROJECT_DEFAULT = 22;
        public static final int PLAY_COURSE_MEDIA = 23;
        //当前播放视频的mediaId
        public static final int EXPERIMENT_CURRENT_MEDIA_ID = 24;
        //公开课堂点击播放视频详情代码
        public static final int OPEN_COURSE_CURRENT_MEDIA_ID = 25;
        //开学课堂点击播放视频详情代码
        public static final int PROJECT_CURRENT_MEDIA_ID = 26;
        //镜头签到倒计时
        public static final int LIVE_CHECK_IN_COUNT_DOWN = 27;
        public static final int LIVE_CHECK_IN_COUNT_DOWN_FINISH = 28;
        public static final int PLAY_COURSE_MEDIA_LIST = 29;
        public static final int OPEN_COURSE_ORPROJECT_FIX_MENU = 30;
        /**
         * The numbering skips 31 here; 32 follows 30 directly.
         */
        public static final int CLOSE_OTHER_PIP_PLAYER_ACTIVITY = 32;
        //APP启动检查token成功
        public static final int APPSTART_UPDATE_TOKEN_CHECK_SUCCESS = 33;
        //考试状态中点击了'做题'实践
        public static final int EXAM_STATE_AUTO_REVIEW_CLICK_SUBMIT = 34;
        //登录成功
        public static final int LOGIN_SUCCESS = 35;
        public static final int PLAY_COURSE_MEDIA_OPEN_COURSE_DESC = 36;
        public static final int PLAY_COURSE_MEDIA_OPEN_COURSE_STUDY = 37;
        //开学课堂课件学习
        public static final int PLAY_COURSE_MEDIA_PROJECT_COURSE_STUDY = 38;
        //APP启动检查版本成功无更新
        public static final int APPSTART_CHECK_VERSION_NO_UPDATE = 39;
        public static final int FACE_HOMEWORK_SAVE = 40;
        public static final int FACE_HOMEWORK_SUBMIT = 41;
        public static final int FACE_HOMEWORK_EMPTY = 42;
        public static final int TO_DO_THING_NOTICE = 43;
        public static final int PROJECT_CLOCK_IN_STATE_START = 44;
        public static final int PROJECT_CLOCK_IN_STATE_END = 45;
        public static final int OPEN_COURSE_IS_AI_COURSE = 46;
        //人脸指数问卷提交后同步数据
        public static final int FACE_FORCE_QUESTIONNAIRE_ANSWER_SUCCESS = 47;
        public static final int PROJECT_CLOCK_IN_STATE_FAILURE = 48;
        public static final int PROJECT_TIMING_FAILURE = 49;
        public static final int COMMUNICATION_REPLY_FIRST_LEVEL = 50;
        public static final int COMMUNICATION_REPLY_SECOND_LEVEL_LIKE = 51;
        public static final int COMMUNICATION_REPLY_SECOND_LEVEL_EDIT = 52;
        public static final int COMMUNICATION_REPLY_LIKE = 53;
        public static final int COMMUNICATION_REPLY_EXPIRE = 54;
        public static final int STUDY_RECORD_FILTER = 55;
        public static final int COURSE_STUDY_AI = 56;
        public static final int COURSE_STUDY_LESSON_ARTICLE = 57;
        public static final int COURSE_STUDY_LESSON_ARTICLE_KEYWORDS = 58;
        public static final int SELECT_UNIT = 59;
        //申请证明材料选择证明材料类型后通知
        public static final int CERTIFICATE_SUBMISSION = 60;
        public static final int EXAM_PRECAUTIONS = 61;
        public static final int OFFLINE_COURSE = 62;
        public static final int AUDIO_OFF_AI = 63;
        //职工问题反馈结果页-》问题反馈订单状态页
        public static final int JUMP_ORDER_INFO_RERESULT = 64;
        //个人档案页面编辑-》个人档案页
        public static final int CUSTOMIZE_ARCHIVE_REFRESH = 65;
        public static final int CHOOSE_PROJECT_DETAIL_SUCCESS = 66;

        /**
         * 67 is the highest value defined here.
         */
        public static final int IS_OFFLINE_COURSE = 67;
    }

}
