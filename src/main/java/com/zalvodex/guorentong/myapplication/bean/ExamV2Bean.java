/*
 * Holds the fields that describe one exam as public state, with a getter and a setter for each and
 * an assessList of AssessListV2Bean entries; ExamTodoV2Bean.DataBean refers to an instance of it
 * through its exam field. No method computes or checks anything: every setter assigns its argument
 * unchanged, and every getter returns the stored value.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

public class ExamV2Bean {
    public String content;
    public int displayState;
    /**
     * The duration is stored as given, and nothing here ties it to startTime or endTime, so the
     * three values can disagree.
     */
    public int duration;
    public int examNum;
    public int examOrder;
    public String id;
    public String memPaperId;
    public String name;
    /**
     * passScore is a String while totalScore is a double, so any numeric comparison between them
     * needs passScore parsed first.
     */
    public String passScore;
    public String readState;
    public int scoreMode;
    /**
     * The three toggle fields are plain ints with no range enforced; zero or negative values are
     * stored as given.
     */
    public int toggleCheck;
    public int toggleScreenTimes;
    public int toggleStayTime;
    public double totalScore;
    public String types;
    public String used;
    public int viewDetailsMode;
    /**
     * The four time stamps are long, so values above 2147483647 fit without overflow.
     */
    public long createTime;
    public long endTime;
    public long openingTime;
    public long startTime;
    /**
     * Stored by reference: setAssessList keeps the caller's list and getAssessList returns that
     * same list, so a change through either side shows in both, and null stays null.
     */
    public List<AssessListV2Bean> assessList;

    public List<AssessListV2Bean> getAssessList() {
        return assessList;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDisplayState() {
        return displayState;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExamNum() {
        return examNum;
    }

    public int getExamOrder() {
        return examOrder;
    }

    public String getId() {
        return id;
    }

    public String getMemPaperId() {
        return memPaperId;
    }

    public String getName() {
        return name;
    }

    public long getOpeningTime() {
        return openingTime;
    }

    public String getPassScore() {
        return passScore;
    }

    public String getReadState() {
        return readState;
    }

    public int getScoreMode() {
        return scoreMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getToggleCheck() {
        return toggleCheck;
    }

    public int getToggleScreenTimes() {
        return toggleScreenTimes;
    }

    public int getToggleStayTime() {
        return toggleStayTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getTypes() {
        return types;
    }

    public String getUsed() {
        return used;
    }

    public int getViewDetailsMode() {
        return viewDetailsMode;
    }

    public void setAssessList(List<AssessListV2Bean> assessList) {
        this.assessList = assessList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * From here on the setters take snake_case parameter names but assign them straight to the
     * matching camelCase field, with no conversion or validation.
     */
    public void setDisplayState(int display_state) {
        this.displayState = display_state;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long end_time) {
        this.endTime = end_time;
    }

    public void setExamNum(int exam_num) {
        this.examNum = exam_num;
    }

    public void setExamOrder(int exam_order) {
        this.examOrder = exam_order;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemPaperId(String mem_paper_id) {
        this.memPaperId = mem_paper_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpeningTime(long openingTime) {
        this.openingTime = openingTime;
    }

    public void setPassScore(String pass_score) {
        this.passScore = pass_score;
    }

    public void setReadState(String read_state) {
        this.readState = read_state;
    }

    public void setScoreMode(int score_mode) {
        this.scoreMode = score_mode;
    }

    public void setStartTime(long start_time) {
        this.startTime = start_time;
    }

    public void setToggleCheck(int toggle_check) {
        this.toggleCheck = toggle_check;
    }

    public void setToggleScreenTimes(int toggle_screen_times) {
        this.toggleScreenTimes = toggle_screen_times;
    }

    public void setToggleStayTime(int toggle_stay_time) {
        this.toggleStayTime = toggle_stay_time;
    }

    /**
     * Because totalScore is a double, a fractional total such as 99.5 is kept exactly as passed,
     * and nothing derives it from or checks it against passScore.
     */
    public void setTotalScore(double total_score) {
        this.totalScore = total_score;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public void setViewDetailsMode(int view_details_mode) {
        this.viewDetailsMode = view_details_mode;
    }


}
