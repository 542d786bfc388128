/*
 * Holds a parsed response envelope whose data part carries per-project settings: plain int and
 * string fields, a nested clock-in configuration, an untyped video object and a list of integers.
 * Every member is a public field with a matching getter and setter. None of the accessors checks,
 * converts or copies anything, so reading a field directly and calling its getter give the same
 * value. The outer object wraps one DataBean, DataBean holds at most one ClockInConfigBean, and
 * each of these references stays null until something assigns it.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * The envelope's resultCode, success and message are independent fields, and nothing here ties
 * success to a particular resultCode. Callers must choose which one to test before reading data,
 * which may be null.
 */
public class ProjectParamsResponseBean {

    public DataBean data;
    public String message;
    public int resultCode;
    public boolean success;

    public DataBean getData() {
        return data;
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Most settings arrive as int codes rather than booleans or enums, and characteristic and
     * videoSpeedItems stay raw strings. Any parsing or meaning of these values therefore lives in
     * the callers, and an unset int field reads as 0.
     */
    public static class DataBean {

        public int authentication;
        public String characteristic;
        public ClockInConfigBean clockInConfig;
        public int isFastForward;
        public int timeLimit;
        public int timeLimitType;
        /**
         * Kept as a Gson JsonObject tree instead of a typed bean, so its keys are not checked
         * here. Each reader must look them up and handle a missing or null member itself.
         */
        public JsonObject video;
        public String videoSpeedItems;
        public int videoSpeedPlay;
        /**
         * A list of boxed Integer values: elements can be null and the list itself is null when
         * never set, so unboxing a member without a check can throw.
         */
        public List<Integer> iCourse;

        public int getAuthentication() {
            return authentication;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public ClockInConfigBean getClockInConfig() {
            return clockInConfig;
        }

        /**
         * getICourse and getiCourse, like setICourse and setiCourse below, read and write the same
         * iCourse field, so either spelling gives the same result.
         */
        public List<Integer> getICourse() {
            return iCourse;
        }

        public int getIsFastForward() {
            return isFastForward;
        }

        public int getTimeLimit() {
            return timeLimit;
        }

        public int getTimeLimitType() {
            return timeLimitType;
        }

        public JsonObject getVideo() {
            return video;
        }

        public String getVideoSpeedItems() {
            return videoSpeedItems;
        }

        public int getVideoSpeedPlay() {
            return videoSpeedPlay;
        }

        public List<Integer> getiCourse() {
            return iCourse;
        }

        public void setAuthentication(int authentication) {
            this.authentication = authentication;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public void setClockInConfig(ClockInConfigBean clockInConfig) {
            this.clockInConfig = clockInConfig;
        }

        public void setICourse(List<Integer> iCourse) {
            this.iCourse = iCourse;
        }

        public void setIsFastForward(int isFastForward) {
            this.isFastForward = isFastForward;
        }

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public void setTimeLimitType(int timeLimitType) {
            this.timeLimitType = timeLimitType;
        }

        public void setVideo(JsonObject video) {
            this.video = video;
        }

        public void setVideoSpeedItems(String videoSpeedItems) {
            this.videoSpeedItems = videoSpeedItems;
        }

        public void setVideoSpeedPlay(int videoSpeedPlay) {
            this.videoSpeedPlay = videoSpeedPlay;
        }

        public void setiCourse(List<Integer> iCourse) {
            this.iCourse = iCourse;
        }

        /**
         * Clock-in settings for one project, identified by its own id string and a projectId
         * string. All other members are int codes that default to 0 and are passed through
         * unchanged.
         */
        public static class ClockInConfigBean {

            public int clockIn;
            public int clockInNum;
            public int clockInRule;
            public int clockInType;
            public int countDown;
            public int forceClock;
            public String id;
            public String projectId;
            public int timing;

            public int getClockIn() {
                return clockIn;
            }

            public int getClockInNum() {
                return clockInNum;
            }

            public int getClockInRule() {
                return clockInRule;
            }

            public int getClockInType() {
                return clockInType;
            }

            public int getCountDown() {
                return countDown;
            }

            public int getForceClock() {
                return forceClock;
            }

            public String getId() {
                return id;
            }

            public String getProjectId() {
                return projectId;
            }

            public int getTiming() {
                return timing;
            }

            public void setClockIn(int clockIn) {
                this.clockIn = clockIn;
            }

            public void setClockInNum(int clockInNum) {
                this.clockInNum = clockInNum;
            }

            public void setClockInRule(int clockInRule) {
                this.clockInRule = clockInRule;
            }

            public void setClockInType(int clockInType) {
                this.clockInType = clockInType;
            }

            public void setCountDown(int countDown) {
                this.countDown = countDown;
            }

            public void setForceClock(int forceClock) {
                this.forceClock = forceClock;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public void setTiming(int timing) {
                this.timing = timing;
            }
        }
    }
}
