package com.huawei.hwmconf.presentation.dependency.inmeeting;

import android.view.View;
import com.huawei.hwmconf.presentation.dependency.inmeeting.BuildInMenuType;

/**
 * An action of the meeting title bar's popup.
 */
public interface IMenuAction {
    View findView(BuildInMenuType id);

    int findViewIndex(BuildInMenuType id);

    int findViewIndex(int id);

    int findViewIndex(View view);
}
