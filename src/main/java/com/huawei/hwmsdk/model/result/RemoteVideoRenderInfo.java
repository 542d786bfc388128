package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.VideoWndOrientation;

/**
 * RemoteVideoRenderInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class RemoteVideoRenderInfo {
    public VideoWndOrientation orientation;
    public int render;

    public VideoWndOrientation getOrientation() {
        return orientation;
    }

    public RemoteVideoRenderInfo setOrientation(VideoWndOrientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public int getRender() {
        return render;
    }

    public RemoteVideoRenderInfo setRender(int render) {
        this.render = render;
        return this;
    }
}
