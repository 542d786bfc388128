/*
 * Holds an active audio mode and a background mode that changeMode swaps. Modes above 1 count as
 * plug-in modes: getPluginMode returns whichever slot holds one, and getUnPluginMode returns the
 * other slot.
 */
package com.huawei.mmrallplatform.audiorouter;

public class AudioAction {
    public int mAudioMode;

    public int mBackgroundAudioMode;

    public AudioAction(int mode) {
        mAudioMode = mode;
    }

    public AudioAction(int mode, int background) {
        mAudioMode = mode;
        mBackgroundAudioMode = background;
    }

    public int changeMode() {
        int temp = mAudioMode;
        mAudioMode = mBackgroundAudioMode;
        mBackgroundAudioMode = temp;
        return mAudioMode;
    }

    public int getAudioMode() {
        return mAudioMode;
    }

    /**
     * Example: with (1, 3), the plug-in mode is 3 and the unplug mode is 1. When neither slot is
     * above 1, both methods return 0.
     */
    public int getPluginMode() {
        if (mAudioMode > 1) {
            return mAudioMode;
        }

        if (mBackgroundAudioMode > 1) {
            return mBackgroundAudioMode;
        }

        return 0;
    }

    public int getUnPluginMode() {
        if (mAudioMode > 1) {
            return mBackgroundAudioMode;
        }
        if (mBackgroundAudioMode > 1) {
            return mAudioMode;
        }

        return 0;
    }
}
