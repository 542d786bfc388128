/*
 * Describes one share option: its popup item ID, icon, name text and click action.
 */
package com.huawei.hwmcommonui.ui.dependency;

import android.content.Context;

import androidx.annotation.IdRes;

public interface IShareModel {
    @IdRes int getPopupWinItemId();

    int getPopupWinIconRes();

    int getPopupWinItemNameRes();

    void handleShareAction(Context context);
}
