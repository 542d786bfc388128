/*
 * Wraps one isContinuePlay flag set at construction and read through isContinuePlay(); the class
 * has no setter.
 */
package com.huawei.hwmconf.presentation.eventbus;

/**
 * 在线体验 视频播放或暂停事件
 */
public class ExperienceConfVideoPlayEvent {

    public boolean isContinuePlay;

    public ExperienceConfVideoPlayEvent(boolean isContinuePlay) {
        this.isContinuePlay = isContinuePlay;
    }

    public boolean isContinuePlay() {
        return isContinuePlay;
    }
}
