/*
 * Event pairing an UpgradeInfoModel with a flag for whether to show a dialog; getState() returns
 * the model, not a status.
 */
package com.huawei.hwmbiz.eventbus;

import com.huawei.hwmbiz.login.model.UpgradeInfoModel;

public class UpgradeState {
    public UpgradeInfoModel model;

    public boolean isShowDialog;
    public UpgradeState(UpgradeInfoModel model, boolean isShowDialog) {
        this.model = model;
        this.isShowDialog = isShowDialog;
    }

    public UpgradeInfoModel getState() {
        return model;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }
}
