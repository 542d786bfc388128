package com.huawei.hwmconf.presentation.dependency;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Extra buttons that the host app adds to the meeting's title bar.
 */
public interface IInMeetingTitleBarMenu {
    List<View> getOtherExtMenu(Context context);
}
