package com.huawei.hwmconf.sdk.videocapture;

/**
 * VideoFrame : YUV数据 和 OpenGL纹理数据 的父类
 */
public class VideoFrame {

    /**
     * Holds no state. The consumer dispatches on the subclass type, and EmptyFrame serves as the
     * stop marker.
     */
    public VideoFrame() {

    }
}
