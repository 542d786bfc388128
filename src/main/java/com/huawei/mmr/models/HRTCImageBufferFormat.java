/*
 * Pairs a video frame format with the kind of buffer that holds each image, kept in two public
 * fields that callers may fill directly, through setters, or through either constructor.
 */
package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

/**
 * Video buffer format
 */
public class HRTCImageBufferFormat {
    /**
     * Frame format
     */
    public HRTCEnums.HRTCVideoFrameFormat format;

    /**
     * Data type of each image buffer
     */
    public HRTCEnums.HRTCVideoImageBufferType bufferType;

    public HRTCImageBufferFormat(
            HRTCEnums.HRTCVideoFrameFormat format,
            HRTCEnums.HRTCVideoImageBufferType bufferType) {
        this.format = format;
        this.bufferType = bufferType;
    }

    public HRTCEnums.HRTCVideoImageBufferType getBufferType() { return bufferType; }
    public HRTCEnums.HRTCVideoFrameFormat getFormat() { return format; }

    public void setBufferType(HRTCEnums.HRTCVideoImageBufferType bufferType) { this.bufferType = bufferType; }
    public void setFormat(HRTCEnums.HRTCVideoFrameFormat format) { this.format = format; }

    /**
     * With no arguments the pair defaults to YUV420P frames held in byte arrays; the two-argument
     * constructor instead stores whatever it is given, null included.
     */
    public HRTCImageBufferFormat() {
        this.format = HRTCEnums.HRTCVideoFrameFormat.HRTC_VIDEO_FRAME_FORMAT_YUV420P;
        this.bufferType = HRTCEnums.HRTCVideoImageBufferType.HRTC_VIDEO_IMAGE_BUFFER_BYTE_ARRAY;
    }

}
