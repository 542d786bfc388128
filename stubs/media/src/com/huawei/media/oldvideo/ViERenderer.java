package com.huawei.media.oldvideo;

/**
 * Stand-in for the media engine's video renderer registry under this engine's package (com.huawei.media.oldvideo, a
 * native engine the tree does not hold): the same registry as com.huawei.media.video's.
 */
public final class ViERenderer extends com.huawei.media.video.ViERenderer {
    private ViERenderer() {
    }
}
