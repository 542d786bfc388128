package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

/**
 * A video frame the app pushes to the engine: its format, its bytes and its size.
 */
public class HRTCVideoFrame {
    public HRTCEnums.HRTCVideoFrameFormat format = HRTCEnums.HRTCVideoFrameFormat.HRTC_VIDEO_FRAME_FORMAT_YUV420P;

    public byte[] videoData;

    public int width;

    public int height;

    public HRTCEnums.HRTCVideoFrameFormat getFormat() { return format; }

    public byte[] getVideoData() { return videoData; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
