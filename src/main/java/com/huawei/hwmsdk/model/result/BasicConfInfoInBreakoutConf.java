/*
 * Holds what a breakout conference knows about its main conference: the main conference details, a
 * broadcast IM group ID, the broadcast start and stop times, the return mode and a countdown. Each
 * value is a public field with a getter and a fluent setter that returns this. Nothing is computed
 * between fields, so the time values are stored exactly as set.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AllowReturnType;

public class BasicConfInfoInBreakoutConf {
    public BreakoutMainConfInfo mainConfInfo;
    public String broadcastIMGroupID;
    /**
     * Both broadcast times are Unix milliseconds and default to 0 when unset, so their difference
     * gives a duration in ms, for example 61000 - 1000 = 60000 ms, or 60 seconds.
     */
    public long startBCTime;
    public long stopBCTime;
    public AllowReturnType allowReturn;
    /**
     * Counted in seconds, unlike the millisecond timestamps, so 90 here matches 90 * 1000 = 90000
     * ms on that scale.
     */
    public long countdownSeconds;

    /**
     * 主会议内容
     *
     * @return 主会议信息
     */
    public BreakoutMainConfInfo getMainConfInfo() {
        return mainConfInfo;
    }

    public BasicConfInfoInBreakoutConf setMainConfInfo(BreakoutMainConfInfo mainConfInfo) {
        this.mainConfInfo = mainConfInfo;
        return this;
    }

    /**
     * 组消息ID
     *
     * @return 组消息ID
     */
    public String getBroadcastIMGroupID() {
        return broadcastIMGroupID;
    }

    public BasicConfInfoInBreakoutConf setBroadcastIMGroupID(String broadcastIMGroupID) {
        this.broadcastIMGroupID = broadcastIMGroupID;
        return this;
    }

    /**
     * 开始广播的Unix时间戳（毫秒）
     *
     * @return 开始广播的Unix时间戳（毫秒）
     */
    public long getStartBCTime() {
        return startBCTime;
    }

    /**
     * Stores the timestamp as given, with no check that it comes before the stop time.
     */
    public BasicConfInfoInBreakoutConf setStartBCTime(long startBCTime) {
        this.startBCTime = startBCTime;
        return this;
    }

    /**
     * 停止广播的Unix时间戳（毫秒）
     *
     * @return 停止广播的Unix时间戳（毫秒）
     */
    public long getStopBCTime() {
        return stopBCTime;
    }

    public BasicConfInfoInBreakoutConf setStopBCTime(long stopBCTime) {
        this.stopBCTime = stopBCTime;
        return this;
    }

    /**
     * 返回主会议模式
     *
     * @return 返回主会议模式
     */
    public AllowReturnType getAllowReturn() {
        return allowReturn;
    }

    public BasicConfInfoInBreakoutConf setAllowReturn(AllowReturnType allowReturn) {
        this.allowReturn = allowReturn;
        return this;
    }

    /**
     * 会议倒计时时间
     *
     * @return 会议倒计时时间
     */
    public long getCountdownSeconds() {
        return countdownSeconds;
    }

    /**
     * Any long is accepted, including 0 or negative values, and no countdown is started.
     */
    public BasicConfInfoInBreakoutConf setCountdownSeconds(long countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        return this;
    }
}
