/*
 * Wraps one VideoPlayerView.PlayerState value from the constructor and returns it unchanged from
 * getPlayerState; the public field can still be reassigned directly.
 */
package com.huawei.hwmconf.presentation.eventbus;

import com.huawei.hwmconf.presentation.view.component.experienceconf.VideoPlayerView;

/**
 * 体验会议视频播放状态
 */

public class ExperienceConfVideoPlayerState {

    public VideoPlayerView.PlayerState playerState;

    public ExperienceConfVideoPlayerState(VideoPlayerView.PlayerState playerState) {
        this.playerState = playerState;
    }

    public VideoPlayerView.PlayerState getPlayerState() {
        return playerState;
    }
}
