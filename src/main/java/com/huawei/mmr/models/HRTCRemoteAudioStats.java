/*
 * Holds one snapshot of audio receive figures tagged with a userId string, as public fields
 * mirrored by getter and setter pairs that only read or write them.
 */
package com.huawei.mmr.models;

public class HRTCRemoteAudioStats {
    public int recvVEL;

    public int sampleRate;

    public int channels;

    public int bitRate;

    public int packetLoss;

    public int jitter;

    public int delay;

    /**
     * frozenRate and totalFrozenTime are stored independently; neither is computed from the other
     * or from the remaining figures here, so each must be filled in.
     */
    public int frozenRate;

    public int totalFrozenTime;

    /**
     * bytes is the only long counter; all other numbers are ints starting at zero, and userId
     * starts null until set.
     */
    public long bytes;

    public String userId;

    public int getBitRate() { return bitRate; }

    public long getBytes() { return bytes; }

    public int getChannels() { return channels; }

    public int getDelay() { return delay; }

    public int getFrozenRate() { return frozenRate; }

    public int getJitter() { return jitter; }

    public int getPacketLoss() { return packetLoss; }

    public int getRecvVEL() { return recvVEL; }

    public int getSampleRate() { return sampleRate; }

    public int getTotalFrozenTime() { return totalFrozenTime; }

    public String getUserId() { return userId; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public void setBytes(long bytes) { this.bytes = bytes; }

    public void setChannels(int channels) { this.channels = channels; }

    public void setDelay(int delay) { this.delay = delay; }

    public void setFrozenRate(int frozenRate) { this.frozenRate = frozenRate; }

    public void setJitter(int jitter) { this.jitter = jitter; }

    public void setPacketLoss(int packetLoss) { this.packetLoss = packetLoss; }

    public void setRecvVEL(int recvVEL) { this.recvVEL = recvVEL; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public void setTotalFrozenTime(int totalFrozenTime) { this.totalFrozenTime = totalFrozenTime; }

    public void setUserId(String userId) { this.userId = userId; }
}
