/*
 * Has no state; the empty constructor builds an instance that carries only its type.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 视频播放器提示点击状态
 */
public class VideoPlayerTipClickState {

    public VideoPlayerTipClickState() {
    }
}
