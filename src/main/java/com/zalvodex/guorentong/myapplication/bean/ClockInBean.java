/*
 * Gathers a course's clock-in settings into one mutable object. Each setting is a public field
 * that can be read and written directly or through its get and set pair, and the pair does nothing
 * more than that. The int settings stay 0, and the list and map stay null, until they are set. The
 * setters keep the reference passed in rather than a copy, so a caller that later changes that
 * list or map changes these settings too.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.HashMap;
import java.util.List;

/**
 * A course's clock-in settings that the players follow: whether and how often the learner must
 * clock in while studying, how, when and with what countdown, and the clock-in points of the
 * course's videos.
 */
public class ClockInBean {
    public int mClockIn;
    public int mClockInNum;
    public int mClockInType;
    public int mClockInCountDown;
    public int mClockInTiming;
    public int mClockInRule;
    public int mForceClock;
    public List<Integer> mICourseClockInList;
    /**
     * Holds one list of integer clock-in points per video, keyed by a string. A video with no
     * entry has no list, and a get on the map returns null for it.
     */
    public HashMap<String, List<Integer>> videosClockMap;

    public int getmClockIn() {
        return mClockIn;
    }

    public void setmClockIn(int mClockIn) {
        this.mClockIn = mClockIn;
    }

    public int getmClockInNum() {
        return mClockInNum;
    }

    public void setmClockInNum(int mClockInNum) {
        this.mClockInNum = mClockInNum;
    }

    public int getmClockInType() {
        return mClockInType;
    }

    public void setmClockInType(int mClockInType) {
        this.mClockInType = mClockInType;
    }

    public int getmClockInCountDown() {
        return mClockInCountDown;
    }

    public void setmClockInCountDown(int mClockInCountDown) {
        this.mClockInCountDown = mClockInCountDown;
    }

    public int getmClockInTiming() {
        return mClockInTiming;
    }

    public void setmClockInTiming(int mClockInTiming) {
        this.mClockInTiming = mClockInTiming;
    }

    public int getmClockInRule() {
        return mClockInRule;
    }

    public void setmClockInRule(int mClockInRule) {
        this.mClockInRule = mClockInRule;
    }

    public int getmForceClock() {
        return mForceClock;
    }

    public void setmForceClock(int mForceClock) {
        this.mForceClock = mForceClock;
    }

    public List<Integer> getmICourseClockInList() {
        return mICourseClockInList;
    }

    public void setmICourseClockInList(List<Integer> mICourseClockInList) {
        this.mICourseClockInList = mICourseClockInList;
    }

    public HashMap<String, List<Integer>> getVideosClockMap() {
        return videosClockMap;
    }

    public void setVideosClockMap(HashMap<String, List<Integer>> videosClockMap) {
        this.videosClockMap = videosClockMap;
    }
}
