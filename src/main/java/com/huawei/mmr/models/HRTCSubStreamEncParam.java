package com.huawei.mmr.models;

/**
 * Encoding of the sub stream (the shared screen): frame rate, size and bitrate.
 */
public class HRTCSubStreamEncParam {
    public int frameRate;

    public int width;

    public int height;

    public int bitrate;

    public int getFrameRate() { return frameRate; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getBitrate() { return bitrate; }
}
