/*
 * Holds one mutable isAdd flag, set at construction and changeable through setAdd or the public
 * field.
 */
package com.huawei.hwmconf.presentation.eventbus;

public class LocalViewState {

    public boolean isAdd;

    public LocalViewState(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

}
