package com.huawei.hwmcommonui.ui.popup.dialog.interfacees;

/**
 * Told when the user removes an entry from the edit dialog's history list.
 */
public interface DialogEditListItemClick {
    void onClearClicked(String item);
}
