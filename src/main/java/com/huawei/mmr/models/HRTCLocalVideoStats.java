/*
 * Holds one snapshot of local video sending figures, including frame size and both frameRate and
 * sendFrameRate, as public fields whose getters and setters do nothing but read or write them.
 */
package com.huawei.mmr.models;

public class HRTCLocalVideoStats {
    public int width;

    public int height;

    public int jitter;

    public int delay;

    public int frameRate;

    /**
     * sendFrameRate is stored apart from frameRate and neither is derived from the other, so each
     * must be filled in on its own.
     */
    public int sendFrameRate;

    public int packetLoss;

    public int bitRate;

    /**
     * Only bytes is long; the other fields are ints that start at zero.
     */
    public long bytes;

    public int getBitRate() { return bitRate; }

    public long getBytes() { return bytes; }

    public int getDelay() { return delay; }

    public int getFrameRate() { return frameRate; }

    public int getHeight() { return height; }

    public int getJitter() { return jitter; }

    public int getPacketLoss() { return packetLoss; }

    public int getSendFrameRate() { return sendFrameRate; }

    public int getWidth() { return width; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public void setBytes(long bytes) { this.bytes = bytes; }

    public void setDelay(int delay) { this.delay = delay; }

    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }

    public void setHeight(int height) { this.height = height; }

    public void setJitter(int jitter) { this.jitter = jitter; }

    public void setPacketLoss(int packetLoss) { this.packetLoss = packetLoss; }

    public void setSendFrameRate(int sendFrameRate) { this.sendFrameRate = sendFrameRate; }

    public void setWidth(int width) { this.width = width; }
}
