/*
 * Holds the dialog's button texts, message, theme, request code and permissions as public mutable
 * fields. CLRationaleDialogFragment builds one from its arguments and reads it when it creates the
 * dialog.
 */
package com.huawei.clpermission;

/**
 * What the rationale dialog shows and which request it answers.
 */
public class CLRationaleDialogConfig {
    public String positiveButton;
    public String negativeButton;
    public String rationaleMsg;
    public int requestCode;
    public int theme;
    /**
     * Stored as given, not copied, so the caller's array is shared with this config.
     */
    public String[] permissions;

    public CLRationaleDialogConfig(String positiveButton, String negativeButton, String rationaleMsg,
            int requestCode, int theme, String[] permissions) {
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.rationaleMsg = rationaleMsg;
        this.requestCode = requestCode;
        this.theme = theme;
        this.permissions = permissions;
    }
}
