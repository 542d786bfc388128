package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.VirtualBackgroundMode;

/**
 * VirtualBackgroundInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class VirtualBackgroundInfo {
    public String imagePath;
    public VirtualBackgroundMode mode;

    public String getImagePath() {
        return imagePath;
    }

    public VirtualBackgroundInfo setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public VirtualBackgroundMode getMode() {
        return mode;
    }

    public VirtualBackgroundInfo setMode(VirtualBackgroundMode mode) {
        this.mode = mode;
        return this;
    }
}
