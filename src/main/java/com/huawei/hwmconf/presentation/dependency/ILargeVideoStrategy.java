package com.huawei.hwmconf.presentation.dependency;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Lays out the local video and the avatar over the large video page.
 */
public interface ILargeVideoStrategy {
    void addAvatarView(Context context, RelativeLayout parent, int viewId, boolean isRemoteView);

    ViewGroup.LayoutParams getLocalVideoLayoutParams();

    void setLocalVideoLayoutParams(ViewGroup.LayoutParams params);
}
