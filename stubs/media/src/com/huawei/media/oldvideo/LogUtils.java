package com.huawei.media.oldvideo;

/**
 * Stand-in for the media engine's log switch under this engine's package (com.huawei.media.oldvideo, a native engine
 * the tree does not hold): the same switch as com.huawei.media.video's.
 */
public final class LogUtils extends com.huawei.media.video.LogUtils {
    private LogUtils() {
    }
}
