/*
 * Holds one snapshot of video receive figures tagged with a userId string, including frame size,
 * two frame rates, freeze figures and a buffered count, as public fields with getter and setter
 * pairs that only read or write them.
 */
package com.huawei.mmr.models;

public class HRTCRemoteVideoStats {
    public int width;

    public int height;

    public int frameRate;

    public int jitter;

    public int delay;

    /**
     * rendererOutputFrameRate is kept beside frameRate with no link between them in this class;
     * each is set on its own and neither is derived from the other.
     */
    public int rendererOutputFrameRate;

    public int frozenRate;

    public int totalFrozenTime;

    public int packetLoss;

    public int bitRate;

    /**
     * buffered is an int like the other measures; only bytes is long, and only userId is a
     * reference, starting null.
     */
    public int buffered;

    public long bytes;

    public String userId;

    public int getBitRate() { return bitRate; }

    public int getBuffered() { return buffered; }

    public long getBytes() { return bytes; }

    public int getDelay() { return delay; }

    public int getFrameRate() { return frameRate; }

    public int getFrozenRate() { return frozenRate; }

    public int getHeight() { return height; }

    public int getJitter() { return jitter; }

    public int getPacketLoss() { return packetLoss; }

    public int getRendererOutputFrameRate() { return rendererOutputFrameRate; }

    public int getTotalFrozenTime() { return totalFrozenTime; }

    public String getUserId() { return userId; }

    public int getWidth() { return width; }

    public void setBitRate(int bitRate) { this.bitRate = bitRate; }

    public void setBuffered(int buffered) { this.buffered = buffered; }

    public void setBytes(long bytes) { this.bytes = bytes; }

    public void setDelay(int delay) { this.delay = delay; }

    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }

    public void setFrozenRate(int frozenRate) { this.frozenRate = frozenRate; }

    public void setHeight(int height) { this.height = height; }

    public void setJitter(int jitter) { this.jitter = jitter; }

    public void setPacketLoss(int packetLoss) { this.packetLoss = packetLoss; }

    /**
     * Like the other setters this stores its argument unchanged, with no range check.
     */
    public void setRendererOutputFrameRate(int rendererOutputFrameRate) {
        this.rendererOutputFrameRate = rendererOutputFrameRate;
    }

    public void setTotalFrozenTime(int totalFrozenTime) { this.totalFrozenTime = totalFrozenTime; }

    public void setUserId(String userId) { this.userId = userId; }

    public void setWidth(int width) { this.width = width; }

}
