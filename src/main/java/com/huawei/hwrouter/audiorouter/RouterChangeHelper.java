/*
 * Turns a numeric route mode into AudioManager calls that switch the speakerphone and Bluetooth
 * audio. AudioRouteChangeWithMode dispatches to one of four change methods. The three that touch
 * Bluetooth go through enableBluetooth, which chooses between starting or stopping SCO and A2DP
 * routing depending on whether HWAudioManager reports audio playing. The connection flags are read
 * once in the constructor and afterwards change through their setters.
 */
package com.huawei.hwrouter.audiorouter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.media.AudioManager;

public class RouterChangeHelper {
    public static final String TAG = "RouterChangeHelper ";

    public final AudioManager audioManager;
    public boolean isWireHeadSetConnected;
    public boolean isBluetoothHeadSetConnected;
    public boolean _startSco = false;

    public RouterChangeHelper(AudioManager audioManager) {
        this.audioManager = audioManager;
        try {
            isWireHeadSetConnected = audioManager.isWiredHeadsetOn();
            // Any state other than disconnected, connecting included, counts as connected.
            // getDefaultAdapter returns null on devices without Bluetooth, and the catch then
            // resets both flags, which clears a wired headset already detected.
            isBluetoothHeadSetConnected =
                    BluetoothAdapter.getDefaultAdapter()
                            .getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED;
        } catch (Exception e) {
            LogUI.e(TAG, "getProfileConnectionState error: " + e.getMessage());
            isWireHeadSetConnected = false;
            isBluetoothHeadSetConnected = false;
        }

        LogUI.i(TAG, "isWireHeadSetConnected : " + isWireHeadSetConnected);
        LogUI.i(TAG, "isBluetoothHeadSetConnected : " + isBluetoothHeadSetConnected);
    }

    /**
     * The wired flag takes precedence: with both flags true the result is 1, Bluetooth alone gives
     * 2, and neither gives 0.
     */
    private int isHeadSetOrBluetoothConnect() {
        int result = 0;

        if (isWireHeadSetConnected) {
            result = 1;
        } else if (isBluetoothHeadSetConnected) {
            result = 2;
        }

        return result;
    }

    public void AudioRouteChangeWithMode(int audioMode) {
        LogUI.i(TAG, "AudioRouteChangeWithMode : mode = " + audioMode);
        // Modes outside 0 to 3 fall to default and change nothing.
        switch (audioMode) {
            case 3:
                changeToBlueTooth();
                break;
            case 2:
                changeToHeadsetMode();
                break;
            case 0:
                changeToSpeakerMode();
                break;
            case 1:
                changeSpeakerPhone();
                break;
            default:
                break;
        }
    }

    /**
     * bluetooth service
     *
     * @param isSetBlueTooth,为1时是指定使用蓝牙设备，为0时是指定不使用蓝牙设备.
     */
    public int setBluetoothScoService(int isSetBlueTooth) {
        // Values other than 0 and 1 do nothing, and the result is 0 in every case.
        if (isSetBlueTooth == 1) {
            audioManager.startBluetoothSco();
            LogUI.i(TAG, "setBluetoothScoService 启动蓝牙 ");
        } else if (isSetBlueTooth == 0) {
            audioManager.stopBluetoothSco();
            LogUI.i(TAG, "setBluetoothScoService 关闭蓝牙 ");
        }
        return 0;
    }

    public void changeToBlueTooth() {
        LogUI.i(TAG, "changeToBlueTooth!!");
        audioManager.setSpeakerphoneOn(false);
        enableBluetooth(1);
    }


    public void changeToHeadsetMode() {
        LogUI.i(TAG, "changeToHeadsetMode create ");
        // While audio is playing, enableBluetooth(0) does nothing, so in that state only the
        // speakerphone changes here.
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(false);
        LogUI.i(TAG, "changeToHeadsetMode setSpeakerphoneOff done ");
    }

    public void changeToSpeakerMode() {
        LogUI.i(TAG, "changeToSpeakerMode create ");
        enableBluetooth(0);
        audioManager.setSpeakerphoneOn(true);
        LogUI.i(TAG, "changeToHeadsetMode setSpeakerphoneOn done ");
    }

    public void changeSpeakerPhone() {
        LogUI.i(TAG, "changeSpeakerPhone create ");
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * enable bluetooth
     *
     * @param mode
     */
    public void enableBluetooth(int mode) {
        LogUI.i(TAG, "====>enableBluetooth mode: " + mode
                + ", IsPlayingAudio: " + HWAudioManager.getInstance().getIsPlayingAudio());
        // When audio is not playing, mode 1 starts SCO and mode 0 stops it. While audio plays,
        // mode 1 switches to A2DP routing instead and mode 0 leaves Bluetooth as it is.
        if (!HWAudioManager.getInstance().getIsPlayingAudio()) {
            setBluetoothScoService(mode);
        } else {
            if (mode == 1) {
                setBluetoothA2dpOn();
            }
        }
    }

    /**
     * set bluetooth sco on or off
     */
    public void enableBluetoothSco(int newMode) {
        // Only sets the SCO audio flag and never starts or stops the SCO link. Other values are
        // ignored.
        if (newMode == 0) {
            audioManager.setBluetoothScoOn(false);
        } else if (newMode == 1) {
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
     * These setters let the connection flags follow device changes after construction.
     */
    public void setBluetoothHeadSetConnected(boolean isBluetoothHeadSetConnected) {
        this.isBluetoothHeadSetConnected = isBluetoothHeadSetConnected;
    }


    public void setWireHeadSetConnected(boolean isWireHeadSetConnected) {
        this.isWireHeadSetConnected = isWireHeadSetConnected;
    }

    public void setBluetoothA2dpOn() {
        LogUI.i(TAG,
                "setBluetoothA2dpOn, isBluetoothScoOn = " + audioManager.isBluetoothScoOn());
        // SCO is switched off and its link stopped first. The mask then limits setRouting to the
        // A2DP and SCO bits, setting A2DP and clearing SCO in normal mode.
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
        audioManager.setRouting(
                AudioManager.MODE_NORMAL, AudioManager.ROUTE_BLUETOOTH_A2DP,
                AudioManager.ROUTE_BLUETOOTH_A2DP | AudioManager.ROUTE_BLUETOOTH_SCO);
    }
}
