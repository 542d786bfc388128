/*
 * Watches the platform's audio devices and turns each added or removed output device of a wired or
 * Bluetooth type into one state for a single observer. The singleton holds at most one
 * AudioDeviceCallback. A new registration unregisters the old one first, so only the latest
 * observer hears. Every matching device in a batch gives its own notification, in array order.
 */
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * Tells an observer when a wired headset or a Bluetooth audio device is plugged in or taken away
 * (from Android 6, which reports audio devices).
 */
public final class WLAudioRouterManager {
    /**
     * Eager singleton, built when the class loads; the callback field below is shared by all
     * callers.
     */
    private static final WLAudioRouterManager INSTANCE = new WLAudioRouterManager();

    /**
     * The callback now registered with the AudioManager, null until a registration gets past the
     * checks; kept so the next registration can unregister it.
     */
    private AudioDeviceCallback deviceCallback;

    /** A change of the audio output devices. */
    public enum AudioRouterState {
        HEADSET_CONNECTED,
        HEADSET_DISCONNECTED,
        BLUETOOTH_CONNECTED,
        BLUETOOTH_DISCONNECTED
    }

    /** Hears the changes of the audio output devices. */
    public interface OutputDevicesChangeObserver {
        void onOutputDevicesChanged(AudioRouterState audioRouterState);
    }

    private WLAudioRouterManager() {
    }

    public static WLAudioRouterManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the observer registered before, if any. */
    public synchronized void registerOutputDevicesChangeObserver(Context context,
            final OutputDevicesChangeObserver observer) {
        // Without a context, or below Android 6 where AudioDeviceCallback does not exist, nothing
        // changes and any callback registered before stays.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // getSystemService may return null; the old callback stays registered then too.
        if (audioManager == null) {
            return;
        }
        // Unregistering first keeps two observers from both being told of the same change.
        if (deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        }
        deviceCallback = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                tell(addedDevices, true);
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                tell(removedDevices, false);
            }

            private void tell(AudioDeviceInfo[] devices, boolean connected) {
                // A batch holding a wired headset sink and then a Bluetooth A2DP sink gives
                // HEADSET_CONNECTED, then BLUETOOTH_CONNECTED.
                for (AudioDeviceInfo device : devices) {
                    // Only output devices count; source entries, such as a microphone, are
                    // skipped.
                    if (!device.isSink()) {
                        continue;
                    }
                    int type = device.getType();
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                        observer.onOutputDevicesChanged(connected ? AudioRouterState.HEADSET_CONNECTED
                                : AudioRouterState.HEADSET_DISCONNECTED);
                    } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                        // SCO and A2DP both map to the Bluetooth states; any other type gives no
                        // notification.
                        observer.onOutputDevicesChanged(connected ? AudioRouterState.BLUETOOTH_CONNECTED
                                : AudioRouterState.BLUETOOTH_DISCONNECTED);
                    }
                }
            }
        };
        // A null handler makes the platform run the callback on the main looper's thread. On
        // registration the platform also reports the devices already connected through
        // onAudioDevicesAdded, so the observer hears CONNECTED states for them at once.
        audioManager.registerAudioDeviceCallback(deviceCallback, null);
    }
}
