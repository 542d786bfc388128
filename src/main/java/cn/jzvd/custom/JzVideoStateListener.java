package cn.jzvd.custom;

import cn.jzvd.JZDataSource;

/**
 * Reports the player's type, state, mode and speed, with position and duration, for the given
 * source.
 */
public interface JzVideoStateListener {
    /**
     * @param jzDataSource 当前video的data信息
     * @param type
     * @param state
     * @param current      当前播放位置
     * @param duration     视频总时长
     */
    public void onVideoState(JZDataSource jzDataSource, int type, int state, int mode, float speed, long current, long duration);
}
