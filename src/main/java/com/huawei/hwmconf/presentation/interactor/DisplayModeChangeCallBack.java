package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;

/**
 * Told when the layers the large video page shows change.
 */
public interface DisplayModeChangeCallBack {
    void onDisplayModeChanged(LargeViewDisplayMode preMode, LargeViewDisplayMode curMode);
}
