/*
 * Holds a set of video statistics as a mutable bean: each metric is a String, so units and
 * formatting are whatever the producer wrote, and nothing here parses or checks them. Every setter
 * returns this, letting a producer fill the object in one chained expression.
 */
package com.huawei.hwmsdk.model.result;

import java.util.List;

/**
 * VideoStatsInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VideoStatsInfo {
    public String bitRate;
    public String codecName;
    public String delay;
    public String frameRate;
    /**
     * The one boolean among the metrics; false on a new object until setIsLocalData runs.
     */
    public boolean isLocalData;
    public String jitter;
    public String name;
    /**
     * Elements are typed Object, so a reader must know and cast the element type; the setter
     * stores the caller's list reference and the getter returns that same reference, so later
     * changes to the list show through both ways.
     */
    public List<Object> packetLoss;
    public String resolution;

    public String getBitRate() {
        return bitRate;
    }

    public VideoStatsInfo setBitRate(String bitRate) {
        this.bitRate = bitRate;
        return this;
    }

    public String getCodecName() {
        return codecName;
    }

    public VideoStatsInfo setCodecName(String codecName) {
        this.codecName = codecName;
        return this;
    }

    public String getDelay() {
        return delay;
    }

    public VideoStatsInfo setDelay(String delay) {
        this.delay = delay;
        return this;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public VideoStatsInfo setFrameRate(String frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public boolean getIsLocalData() {
        return isLocalData;
    }

    public VideoStatsInfo setIsLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
        return this;
    }

    public String getJitter() {
        return jitter;
    }

    public VideoStatsInfo setJitter(String jitter) {
        this.jitter = jitter;
        return this;
    }

    public String getName() {
        return name;
    }

    public VideoStatsInfo setName(String name) {
        this.name = name;
        return this;
    }

    public List<Object> getPacketLoss() {
        return packetLoss;
    }

    public VideoStatsInfo setPacketLoss(List<Object> packetLoss) {
        this.packetLoss = packetLoss;
        return this;
    }

    public String getResolution() {
        return resolution;
    }

    public VideoStatsInfo setResolution(String resolution) {
        this.resolution = resolution;
        return this;
    }
}
