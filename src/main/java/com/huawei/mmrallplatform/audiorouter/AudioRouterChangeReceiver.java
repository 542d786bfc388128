package com.huawei.mmrallplatform.audiorouter;

/**
 * Told by HWAudioManager when the audio output changes (earpiece, speaker, headset, Bluetooth).
 */
public interface AudioRouterChangeReceiver {
    void onAudioRouterChanged(int audioRouterType);
}
