/*
 * Describes a video window: its display mode, a render int, the Android SurfaceView to draw into
 * and a size type int. Setters return this for chaining; displayType and wndSizeType have setters
 * only, so they are read via the public fields.
 */
package com.huawei.hwmsdk.model.result;

import android.view.SurfaceView;
import com.huawei.hwmsdk.enums.VideoWndDisplayMode;

/**
 * VideoWndBasicInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VideoWndBasicInfo {
    public VideoWndDisplayMode displayType;
    public int render;
    /**
     * Holds a reference to the caller's view, not a copy.
     */
    public SurfaceView renderView;
    public int wndSizeType;

    public VideoWndBasicInfo setDisplayType(VideoWndDisplayMode displayType) {
        this.displayType = displayType;
        return this;
    }

    public int getRender() {
        return render;
    }

    public VideoWndBasicInfo setRender(int render) {
        this.render = render;
        return this;
    }

    public SurfaceView getRenderView() {
        return renderView;
    }

    public VideoWndBasicInfo setRenderView(SurfaceView renderView) {
        this.renderView = renderView;
        return this;
    }

    public VideoWndBasicInfo setWndSizeType(int wndSizeType) {
        this.wndSizeType = wndSizeType;
        return this;
    }
}
