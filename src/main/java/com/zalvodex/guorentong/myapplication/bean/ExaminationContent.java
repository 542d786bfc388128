/*
 * Models one item of a class's study content (course, homework, exam, live session and so on) and
 * turns its string type code into a display title and drawable icons. The code-to-title and
 * code-to-icon mappings are pairs of constants that the switch statements match on. The icon
 * chosen by getImageBackGroundResource also depends on studyState. Instances cross Android
 * component boundaries through the Parcelable contract: writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, and CREATOR links the two.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvodex.guorentong.myapplication.R;

/**
 * Fields are public and also exposed through getters and setters, so callers may change them
 * either way; implementing Parcelable lets instances be put into an Intent or Bundle.
 */
public class ExaminationContent implements Parcelable {

    //必修课
    public static final String RequiredCourse_Type="1";
    public static final String RequiredCourse="我的课堂-必修课";
    //选修课
    public static final String ElectiveCourse_Type="2";
    public static final String ElectiveCourse="我的课堂-选修课";
    //交流研讨
    public static final String CommunicationDiscuss_Type  ="3";
    public static final String CommunicationDiscuss="我的课堂-交流研讨";
    //作业
    public static final String HomeWork_Type="4";
    public static final String HomeWork="我的课堂-作业";
    //研修成果
    public static final String ResearchResults_Type="5";
    public static final String ResearchResults="我的课堂-研修成果";
    //试卷
    public static final String Examination_Type="6";
    public static final String Examination="我的课堂-试卷";
    //线下活动
    public static final String OfflineActivity_Type="7";
    public static final String OfflineActivity="我的课堂-线下活动";
    //资源共享
    public static final String ResearchShare_Type="8";
    public static final String ResearchShare="我的课堂-资源共享";
    //日志
    public static final String Journal_Type="9";
    public static final String Journal="我的课堂-日志";
    //直播课
    public static final String Live_Type="10";
    public static final String Live="我的课堂-直播课";
    //会议课
    public static final String Meeting_Type="12";
    public static final String Meeting="我的课堂-会议";

    /**
     * Offline_Classes is a type code, not a title, even though its name lacks the _Type suffix;
     * its title is OfflineClass.
     */
    public static final String Offline_Classes="13";

    //线下课
    public static final String OfflineClass="我的课堂-线下课";

    //课程与测验
    public static final String CourseAndTest="我的课堂-课程与测验";

    public static final String CourseAndTest_Type="11";

    /**
     * getModelTile returns this when type matches no known code.
     */
    public static final String DEFAULT="我的课堂";

    //尚未学习
    public static final String studyState_no_study="2";
    //尚未完成
    public static final String studyState_no_finish="1";
    //已完成
    public static final String studyState_finish="0";


    public long id;
    public long segmentId;
    public int courseType;
    public String assessNumTimes;
    public String chooseNumTimes;
    public String userHour;
    public String userScore;
    /**
     * Unlike the other progress values, which are Strings, this is a long, and it is parcelled
     * with writeLong.
     */
    public long userPercentage;
    /**
     * Holds one of the *_Type codes above; it must be non-null before calling getModelTile or
     * either icon method, because a Java switch on a null String throws NullPointerException.
     */
    public String type;
    public String title;
    public String studyState;
    public int checkAssessment;

    /**
     * The parameter order differs from the field order, for example type and title come before
     * assessNumTimes and courseType comes last, so check positions carefully when calling it.
     */
    public ExaminationContent(long id, long segmentId, String type,
                              String title, String assessNumTimes, String chooseNumTimes,
                              String userHour, long userPercentage, String studyState, String userScore, int checkAssessment, int courseType) {
        this.id = id;
        this.segmentId = segmentId;
        this.type = type;
        this.title = title;
        this.assessNumTimes = assessNumTimes;
        this.chooseNumTimes = chooseNumTimes;
        this.userHour = userHour;
        this.userPercentage = userPercentage;
        this.studyState = studyState;
        this.userScore=userScore;
        this.checkAssessment=checkAssessment;
        this.courseType=courseType;
    }

    public long getId() {
        return id;
    }

    public long getSegmentId() {
        return segmentId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
    public String getAssessNumTimes() {
        return assessNumTimes;

    }

    public String getChooseNumTimes() {
        return chooseNumTimes;
    }

    public String getUserHour() {
        return userHour;
    }

    public long getUserPercentage() {
        return userPercentage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSegmentId(long segmentId) {
        this.segmentId = segmentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAssessNumTimes(String assessNumTimes) {
        this.assessNumTimes = assessNumTimes;
    }

    public void setChooseNumTimes(String chooseNumTimes) {
        this.chooseNumTimes = chooseNumTimes;
    }

    public void setUserHour(String userHour) {
        this.userHour = userHour;
    }

    public void setUserPercentage(long userPercentage) {
        this.userPercentage = userPercentage;
    }

    public String getStudyState() {
        return studyState;
    }

    public void setStudyState(String studyState) {
        this.studyState = studyState;
    }

    public void setCourseType(int courseType){
        this.courseType=courseType;
    }
    public int getCourseType(){
        return  courseType;
    }

    public void setUserScore(String userScore){
        this.userScore=userScore;
    }
    public String getUserScore(){
        return userScore;
    }
    public void setCheckAssessment(int checkAssessment){
        this.checkAssessment=checkAssessment;
    }
    public int getCheckAssessment(){
        return checkAssessment;
    }
    /**
     * Looks up the title for the current type code, for example "12" gives Meeting and "13" gives
     * OfflineClass; any other non-null code such as "99" falls through the switch and gets
     * DEFAULT.
     */
    public String getModelTile(){
        switch (this.type){
            case CourseAndTest_Type:
                return CourseAndTest;
            case RequiredCourse_Type:
                return RequiredCourse;
            case ElectiveCourse_Type:
                return ElectiveCourse;
            case CommunicationDiscuss_Type:
                return CommunicationDiscuss;
            case HomeWork_Type:
                return HomeWork;
            case ResearchResults_Type:
                return ResearchResults;
            case Examination_Type:
                return Examination;
            case OfflineActivity_Type:
                return OfflineActivity;
            case ResearchShare_Type:
                return ResearchShare;
            case Journal_Type:
                return Journal;
            case Live_Type:
                return  Live;
            case Meeting_Type:
                return Meeting;
            case Offline_Classes:
                return OfflineClass;
        }
        return DEFAULT;
    }
    /**
     * Picks an icon pair by type code, then uses the prevent_ or *_default variant only when
     * studyState equals "2"; a null studyState gives the regular icon, because equals is called on
     * the constant. Codes "11" and "1" share the required-course pair, Live and Meeting share the
     * same live pair, and "13" or unknown codes reach the default branch. For example, type "6"
     * with studyState "2" returns prevent_projectpage_icon_paper_default2x.
     */
    public int getImageBackGroundResource(){
        switch (this.type){
            case CourseAndTest_Type:
            case RequiredCourse_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_requiredcourse_default2x;
                }else{
                    return  R.drawable.projectpage_icon_requiredcourse_default2x;
                }

            case ElectiveCourse_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_electivecourse_default2x;
                }else{
                    return  R.drawable.projectpage_icon_electivecourse_default2x;
                }
            case CommunicationDiscuss_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_discussion_default2x;
                }else{
                    return  R.drawable.projectpage_icon_discussion_default2x;
                }
            case HomeWork_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_homework_default2x;
                }else{
                    return  R.drawable.projectpage_icon_homework_default2x;
                }
            case ResearchResults_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_research_default2x;
                }else{
                    return  R.drawable.projectpage_icon_research_default2x;
                }
            case Examination_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_paper_default2x;
                }else{
                    return  R.drawable.projectpage_icon_paper_default2x;
                }
            case OfflineActivity_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_offline_default2x;
                }else{
                    return  R.drawable.projectpage_icon_offline_default2x;
                }
            case ResearchShare_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_resourceshare_default2x;
                }else{
                    return  R.drawable.projectpage_icon_resourceshare_default2x;
                }
            case Journal_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_log_default2x;
                }else{
                    return  R.drawable.projectpage_icon_log_default2x;
                }
            // These cases return without an else, unlike the others, but the result is the same:
            // the default icon when not yet studied, otherwise live_icon.
            case Live_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.live_icon_default;
                }
                return  R.drawable.live_icon;
            case Meeting_Type:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.live_icon_default;
                }
                return  R.drawable.live_icon;
            default:
                if(studyState_no_study.equals(studyState)){
                    return  R.drawable.prevent_projectpage_icon_requiredcourse_default2x;
                }else{
                    return  R.drawable.projectpage_icon_requiredcourse_default2x;
                }
        }

        }

    /**
     * Returns an icon that ignores study state. Here, unlike getImageBackGroundResource, Meeting
     * gets its own icon, and "13" maps to the offline-class icon instead of the default. Code "11"
     * has no case here, so it gets the required-course icon through default.
     */
    public  int getImageBackGroundResources(){
        switch (this.type){
            case RequiredCourse_Type:return  R.drawable.projectpage_icon_requiredcourse;
            case ElectiveCourse_Type:return  R.drawable.projectpage_icon_electivecourse;
            case CommunicationDiscuss_Type:return  R.drawable.projectpage_icon_discussion;
            case HomeWork_Type:return  R.drawable.projectpage_icon_homework;
            case ResearchResults_Type:return  R.drawable.projectpage_icon_research;
            case Examination_Type:return  R.drawable.projectpage_icon_paper;
            case OfflineActivity_Type:return  R.drawable.projectpage_icon_offline;
            case ResearchShare_Type:return  R.drawable.projectpage_icon_resourceshare;
            case Journal_Type:return  R.drawable.projectpage_icon_log;
            case Live_Type:return R.drawable.live_lesson_icon;
            case Meeting_Type:return R.drawable.meeting_lesson_icon;
            case Offline_Classes:return R.drawable.projectpage_icon_offline_class;

            default:return  R.drawable.projectpage_icon_requiredcourse;
        }
    }
        /**
         * Debug text covering every field that is parcelled.
         */
        @Override
    public String toString() {
        return "ExaminationContent{" +
                "id=" + id +
                ", segmentId=" + segmentId +
                ", courseType=" + courseType +
                ", assessNumTimes=" + assessNumTimes +
                ", chooseNumTimes=" + chooseNumTimes +
                ", userHour=" + userHour +
                ", userScore=" + userScore +
                ", userPercentage=" + userPercentage +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", studyState='" + studyState + '\'' +
                ", checkAssessment='" + checkAssessment + '\'' +
                '}';
    }

    // 以上为set,get方法
    // 以下是用来进行序列化的重写方法
    public static final Creator<ExaminationContent> CREATOR = new Creator<ExaminationContent>() {
        // 将序列化传过来的Parcel对象 返回一个实体对象
        @Override
        public ExaminationContent createFromParcel(Parcel source) {
            // Rebuilds the object through the Parcel constructor, which reads fields in the order
            // writeToParcel wrote them.
            ExaminationContent examinationCounter = new ExaminationContent(source);
            return examinationCounter;
        }

        @Override
        public  ExaminationContent[] newArray(int size) {
            // Used by the platform when a typed array of this class is unparcelled; the slots
            // start as null.
            return new ExaminationContent[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Write order is the wire format: the sequence is long, long, int, four Strings, long, three
     * Strings, int. Adding, removing or reordering a field here without the same change in the
     * Parcel constructor shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 序列化 把对象中的成员变量转化成parcel
        dest.writeLong(id);
        dest.writeLong(segmentId);
        dest.writeInt(courseType);
        dest.writeString(assessNumTimes);
        dest.writeString(chooseNumTimes);
        dest.writeString(userHour);
        // userScore is written right after userHour here, although in the constructor argument
        // list it comes after studyState.
        dest.writeString(userScore);
        dest.writeLong(userPercentage);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(studyState);
        dest.writeInt(checkAssessment);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. For example, swapping
     * courseType and id would read the int's bytes as part of a long and misalign every later
     * field.
     */
    public ExaminationContent(Parcel parcel) {
        // 将parcel对象转化成实体对象中的数据成员
        id = parcel.readLong();
        segmentId = parcel.readLong();
        // Read third as an int because it was written third, even though it is the last
        // constructor argument.
        courseType=parcel.readInt();
        assessNumTimes = parcel.readString();
        chooseNumTimes = parcel.readString();
        userHour = parcel.readString();
        userScore = parcel.readString();
        userPercentage = parcel.readLong();
        type = parcel.readString();
        title = parcel.readString();
        studyState = parcel.readString();
        // Last read, matching the final writeInt; any field appended in writeToParcel must be read
        // after this.
        checkAssessment = parcel.readInt();
    }

}
