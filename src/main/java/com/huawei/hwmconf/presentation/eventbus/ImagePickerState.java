/*
 * Holds one isEnterImagePicker flag, set at construction and read via the getter or the public
 * field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class ImagePickerState {

    public boolean isEnterImagePicker;

    public ImagePickerState(boolean isEnterImagePicker) {
        this.isEnterImagePicker = isEnterImagePicker;
    }

    public boolean isEnterImagePicker() {
        return isEnterImagePicker;
    }
}
