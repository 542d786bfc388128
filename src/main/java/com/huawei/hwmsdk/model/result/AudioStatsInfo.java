/*
 * Holds audio statistics for one stream: a name, whether the data is local, bit rate in kbit/s,
 * jitter and delay in milliseconds, packet loss on a 0 to 100 scale and the codec name. Each value
 * is a public field with a getter and a fluent setter that returns this. The setters store values
 * as given and derive nothing.
 */
package com.huawei.hwmsdk.model.result;

public class AudioStatsInfo {
    public String name;
    public boolean isLocalData;
    /**
     * The ints default to 0, so a stats object that was never filled reads as 0 kbit/s with 0 ms
     * jitter.
     */
    public int bitRate;
    public int jitter;
    /**
     * On the 0 to 100 scale, a value of 5 means 5 packets lost per 100.
     */
    public int packetLoss;
    public int delay;

    /**
     * 获取名称
     *
     * @return String - 名称
     */
    public String getName() {
        return name;
    }

    public AudioStatsInfo setName(String name) {
        this.name = name;
        return this;
    }

    /**
     *  是否为本地参数
     *
     * @return boolean - 是否为本地数据
     */
    public boolean getIsLocalData() {
        return isLocalData;
    }

    public AudioStatsInfo setIsLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
        return this;
    }

    /**
     * 音频码率，单位:kbit/秒
     *
     * @return int --单位:kbit/秒
     */
    public int getBitRate() {
        return bitRate;
    }

    public AudioStatsInfo setBitRate(int bitRate) {
        this.bitRate = bitRate;
        return this;
    }

    /**
     * 音频抖动，单位：毫秒
     *
     * @return int --单位：毫秒
     */
    public int getJitter() {
        return jitter;
    }

    public AudioStatsInfo setJitter(int jitter) {
        this.jitter = jitter;
        return this;
    }

    /**
     * 音频丢包率，统计范围:0-100
     * @return int --音频丢包率，统计范围:0-100
     */
    public int getPacketLoss() {
        return packetLoss;
    }

    /**
     * Stores any int as given, so a value outside 0 to 100 is not clamped here.
     */
    public AudioStatsInfo setPacketLoss(int packetLoss) {
        this.packetLoss = packetLoss;
        return this;
    }

    /**
     *音频延时,单位：毫秒
     * @return int --音频延时
     */
    public int getDelay() {
        return delay;
    }

    public AudioStatsInfo setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    /**
     * 音频编码方式
     * 示例：aac、Opus、g722等
     */
    public String getCodecName() {
        return codecName;
    }

    public AudioStatsInfo setCodecName(String codecName) {
        this.codecName = codecName;
        return this;
    }

    /**
     * Declared after the methods that use it, which is legal in Java because fields are visible in
     * the whole class body.
     */
    public String codecName;
}
