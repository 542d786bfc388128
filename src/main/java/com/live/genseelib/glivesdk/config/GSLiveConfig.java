/*
 * Serializable settings for a live session: the mode, which defaults to WATCH, and the video
 * publishing settings, which start as a new PublishVideoConfig. Setters return the same instance
 * so calls can be chained, and toString prints both fields.
 */
package com.live.genseelib.glivesdk.config;

import publish.PublishVideoConfig;

import java.io.Serializable;

public class GSLiveConfig implements Serializable {
    /**
     * Fixed label string; nothing in this class reads it.
     */
    public static final String GS_LIVE_SDK_VERSION = "G直播SDK_DEMO V1.0";

    public LiveMode liveMode = LiveMode.WATCH;
    public PublishVideoConfig publishVideoConfig = new PublishVideoConfig();

    public LiveMode getLiveMode() {
        return liveMode;
    }

    public GSLiveConfig setLiveMode(LiveMode liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PublishVideoConfig getPublishVideoConfig() {
        return publishVideoConfig;
    }

    public GSLiveConfig setPublishVideoConfig(PublishVideoConfig publishVideoConfig) {
        this.publishVideoConfig = publishVideoConfig;
        return this;
    }

    @Override
    public String toString() {
        return "GSLiveConfig{" +
                "liveMode=" + liveMode +
                ", publishVideoConfig=" + publishVideoConfig +
                '}';
    }
}
