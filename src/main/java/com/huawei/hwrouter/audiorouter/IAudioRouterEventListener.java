package com.huawei.hwrouter.audiorouter;

/**
 * Asked by HWAudioManager to check a permission an audio route needs (Bluetooth).
 */
public interface IAudioRouterEventListener {
    void checkUserPermission(String permission);
}
