/*
 * Applies an audio mode number to the platform AudioManager: 0 is speaker, 1 earpiece, 2 wired
 * headset and 3 Bluetooth SCO. It also keeps wired and Bluetooth headset flags, read once at
 * construction and then updated through the setters. Bluetooth SCO is only started while
 * HWAudioManager reports an active call.
 */
package com.huawei.mmrallplatform.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.media.AudioManager;

public class RouterChangeHelper {
    public static final String TAG = "RouterChangeHelper";

    public AudioManager audioManager;

    public boolean isWireHeadSetConnected;

    public boolean isBluetoothHeadSetConnected;

    /**
     * Any state other than 0 (disconnected), including connecting, counts as connected. If
     * anything throws, for example a null adapter on a device without Bluetooth, both flags become
     * false.
     */
    public RouterChangeHelper(AudioManager audioManager) {
        this.audioManager = audioManager;

        try {
            isWireHeadSetConnected = audioManager.isWiredHeadsetOn();
            isBluetoothHeadSetConnected =
                (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET) != 0);
        } catch (Exception e) {
            String errmsg = "getProfileConnectionState error: " + e.getMessage();
            isBluetoothHeadSetConnected = false;
            isWireHeadSetConnected = false;
        }

        String log = "WireHeadSetConnected: " + isWireHeadSetConnected + ", BluetoothHeadSetConnected: "
            + isBluetoothHeadSetConnected;
    }

    /**
     * Leaves the speakerphone setting untouched.
     */
    private void changeToBlueTooth() {
        enableBluetooth(true);
    }

    /**
     * Only switches the speaker off and leaves SCO in its current state.
     */
    private void changeToEarpieceMode() {
        audioManager.setSpeakerphoneOn(false);
    }

    private void changeToSpeakerMode() {
        enableBluetooth(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * A wired headset takes precedence: it gives 1, Bluetooth gives 2, and neither gives 0.
     */
    private int isHeadSetOrBluetoothConnect() {
        if (isWireHeadSetConnected) {
            return 1;
        }

        if (isBluetoothHeadSetConnected) {
            return 2;
        }

        return 0;
    }

    public void audioRouteChangeWithMode(int audioMode) {
        // Unknown mode values are ignored and leave the route unchanged.
        switch (audioMode) {
            case 0:
                changeToSpeakerMode();
                break;

            case 2:
                changeToHeadsetMode();
                break;

            case 1:
                changeToEarpieceMode();
                break;

            case 3:
                changeToBlueTooth();
                break;

            default:
                break;
        }
    }

    public void changeToHeadsetMode() {
        enableBluetooth(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * The flag is passed on as the SCO connect request, and the result is 0 on every path.
     */
    public int enableBluetooth(boolean isForCall) {
        String log = "====>enableBluetooth is " + "enable: " + isForCall;
        int result = setBluetoothScoService(isForCall);
        return result;
    }

    /**
     * Values other than 0 and 1 leave SCO unchanged.
     */
    public void enableBluetoothSco(int mode) {
        if (mode == 0) {
            audioManager.setBluetoothScoOn(false);
        } else if (mode == 1) {
            audioManager.setBluetoothScoOn(true);
        }
    }

    public boolean isBluetoothHeadSetConnected() {
        return isBluetoothHeadSetConnected;
    }

    public boolean isWireHeadSetConnected() {
        return isWireHeadSetConnected;
    }

    /**
     * Stops SCO and then blocks the calling thread for 500 ms before routing to A2DP; an interrupt
     * during the wait skips the routing call.
     */
    public void setBluetoothA2dpOn() {
        try {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            String log = "setBluetoothA2dpOn isBluetoothScoOn = " + audioManager.isBluetoothScoOn();
            Thread.sleep(500);
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_BLUETOOTH_A2DP,
                AudioManager.ROUTE_BLUETOOTH_A2DP | AudioManager.ROUTE_BLUETOOTH_SCO);
        } catch (InterruptedException e) {
        }
    }

    public void setBluetoothHeadSetConnected(boolean isBluetoothHeadSetConnected) {
        this.isBluetoothHeadSetConnected = isBluetoothHeadSetConnected;
    }

    /**
     * Connecting outside a call does nothing, while disconnecting always stops SCO.
     */
    public int setBluetoothScoService(boolean connect) {
        if (connect && (HWAudioManager.getInstance().getInCall())) {
            audioManager.startBluetoothSco();
        } else if (!connect) {
            audioManager.stopBluetoothSco();
        }
        return 0;
    }

    /**
     * Only stores the flag; no route change happens until a change method is called.
     */
    public void setWireHeadSetConnected(boolean isWireHeadSetConnected) {
        this.isWireHeadSetConnected = isWireHeadSetConnected;
    }
}
