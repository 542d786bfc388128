/*
 * Holds bit rate, delay, jitter and packet loss for one direction of a network test as int fields,
 * each zero until written and read back unchanged by its getter.
 */
package com.huawei.mmr.models;

/**
 * Parameters of network test
 */
public class HRTCNetworkTestResultParam {

    public int bitRate;

    public int delay;

    public int jitter;

    public int packetLoss;

    public int getBitRate() { return bitRate; }

    public int getDelay() { return delay; }

    public int getJitter() { return jitter; }

    public int getPacketLoss() { return packetLoss; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public void setDelay(int delay) { this.delay = delay; }

    public void setJitter(int jitter) { this.jitter = jitter; }

    public void setPacketLoss(int packetLoss) { this.packetLoss = packetLoss; }
}
