/*
 * Keeps a pair of audio modes, a current one and a cached background one, that can be swapped in
 * place. changeMode() toggles between them, while the two getters choose from the pair by whether
 * a value is greater than 1: the plug-in getter returns that value and the unplug getter returns
 * the other one.
 */
package com.huawei.hwrouter.audiorouter.entity;

/**
 * AudioAction
 */
public class AudioAction {
    /**
     * 当前的切换模式，点击按钮为切换后的结果
     */
    public int mAudioMode;

    /**
     * 原先模式，缓存到此变量中
     */
    public int mBackgroundAudioMode;

    /**
     * AudioAction
     * @param mode mAudioMode
     */
    public AudioAction(int mode) {
        this.mAudioMode = mode;
    }

    /**
     * AudioAction
     * @param mode mAudioMode
     * @param backgroundAudioMode mBackgroundAudioMode
     */
    public AudioAction(int mode, int backgroundAudioMode) {
        this.mAudioMode = mode;
        this.mBackgroundAudioMode = backgroundAudioMode;
    }

    /**
     * changeMode
     * @return 交换后的当前模式
     */
    public int changeMode() {
        // Swap through a temporary: with current 0 and background 3, after the call current is 3,
        // background is 0, and 3 is returned.
        int oldMode = mAudioMode;
        mAudioMode = mBackgroundAudioMode;
        mBackgroundAudioMode = oldMode;
        return mAudioMode;
    }

    /**
     * getAudioMode
     * @return mAudioMode
     */
    public int getAudioMode() {
        return mAudioMode;
    }

    /**
     * 获取设备接入时候的类型，排除none
     * @return AudioMode
     */
    public int getPluginMode() {
        // Example: modes (1, 2) give 2, because the background value is the first one above 1; (0,
        // 1) gives 0.
        if (mAudioMode > 1) {
            return mAudioMode;
        }
        if (mBackgroundAudioMode > 1) {
            return mBackgroundAudioMode;
        }
        return 0;
    }

    /**
     * 获取设备移除时候的类型，处理逻辑和上面一样 getUnPluginMode
     * @return AudioMode
     */
    public int getUnPluginMode() {
        // Mirror of getPluginMode: modes (2, 1) give 1 and (1, 2) also give 1, since the value
        // opposite the one above 1 is returned; if neither exceeds 1 the result is 0.
        if (mAudioMode > 1) {
            return mBackgroundAudioMode;
        }
        if (mBackgroundAudioMode > 1) {
            return mAudioMode;
        }
        return 0;
    }
}
