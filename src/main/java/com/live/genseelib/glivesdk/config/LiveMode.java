/*
 * Lists the modes a live session can run in and offers a name lookup with a fallback.
 */
package com.live.genseelib.glivesdk.config;

import java.io.Serializable;

public enum LiveMode implements Serializable{
    WATCH,                          //观看直播或点播
    PUBLISH_VIDEO_DOC,              //视频连麦+特殊文档
    PUBLISH_PURE_VIDEO_LANDSCAPE,   //纯视频连麦终端横屏
    PUBLISH_PURE_VIDEO_PORTRAIT,    //纯视频连麦竖屏
    VOD;                            //点播

    /**
     * Matches exact, case-sensitive constant names; an unknown or null name falls back to WATCH,
     * so "vod" yields WATCH rather than VOD.
     */
    public static LiveMode toEnum(String name) {
        try {
            return valueOf(name);
        } catch (Exception e) {
            return WATCH;
        }
    }
}
