package com.huawei.hwmcommonui.ui.popup.dialog.interfacees;

/**
 * Lets an in-meeting prompt dialog tell its host when it closes and how tall it is, so the host
 * can place its other floating parts.
 */
public interface DialogParamListener {
    void updateDialogCloseStatus(boolean isCloseDialog);

    void updateDialogParamYByHeight(int height);
}
