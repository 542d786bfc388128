/*
 * Pairs a window display mode with a render window type; both setters return this so they chain,
 * an unset field stays null, and displayType is read through its public field since it has no
 * getter.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.VideoWndDisplayMode;
import com.huawei.hwmsdk.enums.VideoWndType;

/**
 * VideoRenderDisplayModeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VideoRenderDisplayModeInfo {
    public VideoWndDisplayMode displayType;
    public VideoWndType renderType;

    public VideoRenderDisplayModeInfo setDisplayType(VideoWndDisplayMode displayType) {
        this.displayType = displayType;
        return this;
    }

    public VideoWndType getRenderType() {
        return renderType;
    }

    public VideoRenderDisplayModeInfo setRenderType(VideoWndType renderType) {
        this.renderType = renderType;
        return this;
    }
}
