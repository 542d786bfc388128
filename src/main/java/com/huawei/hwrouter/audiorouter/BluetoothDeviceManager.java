/*
 * Keeps a duplicate-free list of device address strings so the caller can tell whether Bluetooth
 * may be stopped: canStopBluetooth is true only while the list is empty. Add and delete ignore
 * null and empty addresses, and no method takes a lock.
 */
package com.huawei.hwrouter.audiorouter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceManager {

    public static final String TAG = "BluetoothDeviceManager ";

    /**
     * Entries are compared with String.equals, so addresses that differ only in letter case count
     * as separate devices.
     */
    public final List<String> mBluetoothDevices = new ArrayList<String>();

    /**
     * add bluetooth device
     *
     * @param address
     */
    public void addBluetoothDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            LogUI.i(TAG, "device address empty");
            return;
        }

        if (mBluetoothDevices.contains(address)) {
            LogUI.i(TAG, "device address exist");
            return;
        } else {
            LogUI.i(TAG, "device address = " + address);
            mBluetoothDevices.add(address);
        }
    }

    /**
     * delete bluetooth device *
     */
    public void deleteBluetoothDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            LogUI.i(TAG, "device address empty");
            return;
        }

        if (!mBluetoothDevices.contains(address)) {
            LogUI.i(TAG, "device address not exist");
            return;
        } else {
            LogUI.i(TAG, "device address = " + address);
            // On a List<String> this call resolves to remove(Object), so it deletes the equal
            // entry rather than an index.
            mBluetoothDevices.remove(address);
        }
    }

    /**
     * clear bluetooth device *
     */
    public void clearBluetoothDevice() {
        LogUI.i(TAG, "clear device address");
        mBluetoothDevices.clear();
    }

    /**
     * can stop bluetooth device *
     */
    public boolean canStopBluetooth() {
        if (mBluetoothDevices.size() == 0) {
            LogUI.i(TAG, "canStopBluetooth = true !");
            return true;
        } else {
            LogUI.i(TAG, "canStopBluetooth mBluetoothDevices.size() = " + mBluetoothDevices.size());
            return false;
        }
    }
}
