package com.huawei.hwmconf.sdk.videocapture;

/**
 * VideoFrame : 空的视频帧
 */
public class EmptyFrame extends VideoFrame{
}
