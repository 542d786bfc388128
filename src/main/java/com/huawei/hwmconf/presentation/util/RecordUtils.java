/*
 * Answers recording questions for the current conference by querying the native SDK's conference
 * state on every call, with no caching. Local and cloud states are read separately, and each
 * defaults to stopped when the SDK returns no record info. The boolean checks build on those two
 * reads. The remaining methods map the local client recording mode to a display string and to a
 * popup item id.
 */
package com.huawei.hwmconf.presentation.util;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.LocalRecordState;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;

public class RecordUtils {

    /**
     * True when either kind of recording is running; local is checked first, so the cloud query is
     * skipped while local recording is running.
     */
    public static boolean isCloudOrLocalRecording() {
        return isLocalRecording() || isCloudRecording();
    }

    public static boolean isLocalRecording() {
        LocalRecordState localRecordState = getLocalRecordState();
        return localRecordState == LocalRecordState.LOCAL_RECORD_RUNNING;
    }

    public static boolean isCloudRecording() {
        CloudRecordState cloudRecordState = getCloudRecordState();
        return cloudRecordState == CloudRecordState.CLOUD_RECORD_RUNNING;
    }

    /**
     * A null LocalRecordInfo yields LOCAL_RECORD_STOPPED; otherwise the info's own state is
     * returned as is.
     */
    public static LocalRecordState getLocalRecordState() {
        LocalRecordState recordState = LocalRecordState.LOCAL_RECORD_STOPPED;
        LocalRecordInfo localRecordInfo = NativeSDK.getConfStateApi().getConfLocalRecord();
        if (localRecordInfo != null) {
            recordState = localRecordInfo.getLocalRecordState();
        }
        return recordState;
    }

    /**
     * Mirrors the local read: a null CloudRecordInfo yields CLOUD_RECORD_STOPPED.
     */
    public static CloudRecordState getCloudRecordState() {
        CloudRecordState recordState = CloudRecordState.CLOUD_RECORD_STOPPED;
        CloudRecordInfo cloudRecordInfo = NativeSDK.getConfStateApi().getConfCloudRecord();
        if (cloudRecordInfo != null) {
            recordState = cloudRecordInfo.getCloudRecordState();
        }
        return recordState;
    }

    /**
     * Returns a localized description of who may record locally, or an empty string when there is
     * no record info, no mode, or a mode outside the three handled cases.
     */
    public static String getLocalRecordStateDesc() {
        String recordLocalDesc = "";
        LocalRecordInfo localRecordInfo = NativeSDK.getConfStateApi().getConfLocalRecord();
        if (localRecordInfo == null) {
            return recordLocalDesc;
        }
        ClientRecordMode mode = localRecordInfo.getClientRecMode();
        if (mode == null) {
            return recordLocalDesc;
        }
        switch (mode) {
            case ALLOW_ONLY_CHAIR:
                recordLocalDesc = Utils.getResContext().getString(R.string.hwmconf_record_onlyone);
                break;
            case ALLOW_ALL_ATTENDEE:
                recordLocalDesc = Utils.getResContext().getString(R.string.hwmconf_record_everyone);
                break;
            case ALLOW_PART_ATTENDEE:
                recordLocalDesc = Utils.getResContext().getString(R.string.hwmconf_record_partuser);
                break;
        }
        return recordLocalDesc;
    }

    /**
     * Maps a recording mode to the view id of its item in the local-record popup; -1 is returned
     * for a null or unhandled mode, so callers must check for it before looking up a view.
     */
    public static int getLocalRecordPopWindowItemId(ClientRecordMode mode) {
        int layoutId = -1;
        if (mode == null) {
            return layoutId;
        }
        switch (mode) {
            case ALLOW_ALL_ATTENDEE:
                layoutId = R.id.hwmconf_confsetting_local_record_allow_all_attendee;
                break;
            case ALLOW_PART_ATTENDEE:
                layoutId = R.id.hwmconf_confsetting_local_record_allow_part_attendee;
                break;
            case ALLOW_ONLY_CHAIR:
                layoutId = R.id.hwmconf_confsetting_local_record_allow_only_chair;
                break;
        }
        return layoutId;
    }
}
