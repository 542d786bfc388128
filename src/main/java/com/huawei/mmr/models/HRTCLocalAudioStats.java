/*
 * Holds one snapshot of local audio sending figures as public fields mirrored by getter and setter
 * pairs; no method computes or checks a value, so each number is only what its writer stored.
 */
package com.huawei.mmr.models;

public class HRTCLocalAudioStats {
    public int sendVEL;

    public int sampleRate;

    public int channels;

    public int bitRate;

    public int packetLoss;

    public int jitter;

    public int delay;

    /**
     * bytes is the only long field, so a byte total beyond the int range fits here, while every
     * other figure stays an int and starts at zero.
     */
    public long bytes;

    public int getBitRate() { return bitRate; }

    public long getBytes() { return bytes; }

    public int getChannels() { return channels; }

    public int getDelay() { return delay; }

    public int getJitter() { return jitter; }

    public int getPacketLoss() { return packetLoss; }

    public int getSampleRate() { return sampleRate; }

    public int getSendVEL() { return sendVEL; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public void setBytes(long bytes) { this.bytes = bytes; }

    public void setChannels(int channels) { this.channels = channels; }

    public void setDelay(int delay) { this.delay = delay; }

    public void setJitter(int jitter) { this.jitter = jitter; }

    public void setPacketLoss(int packetLoss) { this.packetLoss = packetLoss; }

    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }

    public void setSendVEL(int sendVEL) { this.sendVEL = sendVEL; }
}
