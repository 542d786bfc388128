/*
 * Describes one microphone as an index, a device id, a name and an in-use flag, with fluent
 * setters that return this.
 */
package com.huawei.hwmsdk.model.result;

public class MicDetailInfo {
    public int index;
    public int deviceId;
    public String deviceName;
    /**
     * isUsing is set per instance, so setting it on one device does not clear it on any other.
     * Keeping a single device marked as in use is up to the caller.
     */
    public boolean isUsing;

    public int getIndex() {
        return index;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean getIsUsing() {
        return isUsing;
    }

    public MicDetailInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public MicDetailInfo setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public MicDetailInfo setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public MicDetailInfo setIsUsing(boolean isUsing) {
        this.isUsing = isUsing;
        return this;
    }
}
