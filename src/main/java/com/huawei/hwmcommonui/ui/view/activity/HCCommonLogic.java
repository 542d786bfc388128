package com.huawei.hwmcommonui.ui.view.activity;

import android.os.Bundle;
import android.view.View;

/**
 * What each page of the base activity and fragment supplies: its layout, its tag for the log,
 * and the steps the base runs in order (views and listeners, then data; data again on resume).
 */
public interface HCCommonLogic {
    int getLayoutResId();

    String getTAG();

    void initViewAndEventListeners(View view);

    void initData(Bundle savedInstanceState);

    void resumeData();

    void onRefresh();
}
