package com.huawei.hwmchat.view.widget;

import com.huawei.hwmcommonui.utils.CustomSelectionActionModeCallback;

/**
 * Refuses the text selection menu of the chat input, so that its text can't be shared.
 */
public class ForbidShareActionMode extends CustomSelectionActionModeCallback {
}
