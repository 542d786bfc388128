/*
 * Runnable that refreshes the audio-meeting description with the elapsed time. It reads the
 * meeting info, and for a non-video meeting with a recorded start time and a live view it sets the
 * text to the in-meeting string followed by the formatted seconds since the start.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

public class ConfHelperImpl$5 implements Runnable {
    public final ConfHelperImpl helper;

    public ConfHelperImpl$5(ConfHelperImpl confHelperImpl) {
        this.helper = confHelperImpl;
    }

    @Override
    public void run() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Missing meeting info counts as video, which skips the update.
        boolean isVideoConf = confBaseInfo != null ? confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO : true;
        if (this.helper.mInMeetingView != null && !isVideoConf && ConfUIConfig.getInstance().getStartTime() != 0) {
            // Example: a start time 90500 ms ago gives 90500 / 1000 = 90 seconds for
            // formatTimeFString, because integer division drops the partial second.
            this.helper.mInMeetingView.setAudioConfDesc(Utils.getResContext().getString(R.string.hwmconf_is_on_meeting) + " " + BaseDateUtil.formatTimeFString((System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000L));
        }
    }
}
