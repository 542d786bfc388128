package com.huawei.mmr.models;

import com.huawei.mmrallplatform.HRTCEnums;

/**
 * Parameters for media stream
 */
public class HRTCMediaOptions {
    /**
     * Media type
     */
    public HRTCEnums.HRTCMediaType mediaType = HRTCEnums.HRTCMediaType.HRTC_MEDIA_TYPE_VIDEO;

    /**
     * Whether to automatically subscribe to all audio streams
     */
    public boolean autoSubscribeAudio = true;

    /**
     * Whether to automatically subscribe to all video streams
     */
    public boolean autoSubscribeVideo = true;

    /**
     * Defaults are video media with automatic subscription to both audio and video streams.
     * Turning either subscription off needs an explicit setter call.
     */
    public HRTCEnums.HRTCMediaType getMediaType() { return mediaType; }
    public boolean isAutoSubscribeAudio() { return autoSubscribeAudio; }
    public boolean isAutoSubscribeVideo() { return autoSubscribeVideo; }

    public void setAutoSubscribeAudio(boolean autoSubscribeAudio) { this.autoSubscribeAudio = autoSubscribeAudio; }
    public void setAutoSubscribeVideo(boolean autoSubscribeVideo) { this.autoSubscribeVideo = autoSubscribeVideo; }
    public void setMediaType(HRTCEnums.HRTCMediaType mediaType) { this.mediaType = mediaType; }
}
