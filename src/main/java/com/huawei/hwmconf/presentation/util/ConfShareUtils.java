/*
 * Helpers for meeting sharing: analytics for share actions, the two dial-in numbers to display,
 * and analytics for switching the video layout. Each tracking call collects values from the
 * conference info, the share model's runtime type, or native attendee counts and UI config flags.
 * It then reports them through Foundation's UT handle. The dial-in helper always returns exactly
 * two entries, with the CN number first and the CN-and-EN number second.
 */
package com.huawei.hwmconf.presentation.util;

import android.text.TextUtils;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.dependency.share.model.CopyShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.EmailShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.QRCodeShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.SmsShareModel;
import com.huawei.hwmconf.presentation.dependency.share.model.WeChatShareModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeSizeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfShareUtils {
    public static final String TAG = "ConfShareUtils";

    /**
     * 默认的非海外区域的拨入号码
     */
    public static final String DIAL_CONF_CN_AND_EN = "000-00000002";
    /**
     * Used together with DIAL_CONF_CN_AND_EN only when neither configured number is set.
     */
    public static final String DIAL_CONF_CN = "000-00000001";

    /**
     * 当前分享类型
     *
     * @param shareModel 分享model
     * @param confInfo   会议信息
     */
    public static void confShareTrack(IShareModel shareModel, ConfInfo confInfo, String shareType, ConfRole role) {
        // A null role also stops the call, although the log message names only the model and the
        // conference info.
        if (shareModel == null || confInfo == null || role == null) {
            HCLog.e(TAG, " shareModel or confInfo obj is null ");
            return;
        }
        Foundation.getUTHandle().addUTConfShare(
            String.valueOf(confInfo.getConfType().getType()), String.valueOf(role.getValue()),
            shareType, getShareType(shareModel),
            "".equals(confInfo.getAudienceJoinPwd()) ? "panelist" : "audience");
    }

    /**
     * 获取当前会话要显示的拨入号码
     *
     * @return 拨入号码
     */
    public static List<String> getOutGoingShowNumbers() {
        List<String> outgoingshowNumbers = new ArrayList<>();
        String defaultPhoneNumberCn = DIAL_CONF_CN;
        String defaultPhoneNumberCNAndEN = DIAL_CONF_CN_AND_EN;
        String outGoingShowNumberCN = ConfUIConfig.getInstance().getOutGoingShowNumberCN();
        String outGoingShowNumberCNAndEN = ConfUIConfig.getInstance().getOutGoingShowNumberCNAndEN();
        // The defaults apply only when both configured numbers are empty. Example: with CN set to
        // "x" and CN-and-EN null, the result is ["x", ""], with no default filled in.
        if (TextUtils.isEmpty(outGoingShowNumberCN) && TextUtils.isEmpty(outGoingShowNumberCNAndEN)) {
            outGoingShowNumberCN = defaultPhoneNumberCn;
            outGoingShowNumberCNAndEN = defaultPhoneNumberCNAndEN;
        } else {
            // In this branch at most one value is empty, so the else-if covers the other case. An
            // empty value, including null, becomes "".
            if (TextUtils.isEmpty(outGoingShowNumberCN)) {
                outGoingShowNumberCN = "";
            } else if (TextUtils.isEmpty(outGoingShowNumberCNAndEN)) {
                outGoingShowNumberCNAndEN = "";
            }
        }
        outgoingshowNumbers.add(outGoingShowNumberCN);
        outgoingshowNumbers.add(outGoingShowNumberCNAndEN);
        return outgoingshowNumbers;
    }


    /**
     * 获取分享类型
     *
     * @param shareModel 分享模型
     * @return 分享类型
     */
    public static String getShareType(IShareModel shareModel) {
        // Checks are instanceof tests in a fixed order, so a model that extends one of these types
        // reports the first match. Any other type, including null, yields "Invalid type".
        String result;

        if (shareModel instanceof WeChatShareModel) {
            result = "WeChat";
        } else if (shareModel instanceof SmsShareModel) {
            result = "SMS";
        } else if (shareModel instanceof EmailShareModel) {
            result = "Email";
        } else if (shareModel instanceof CopyShareModel) {
            result = "Copy link";
        } else if (shareModel instanceof QRCodeShareModel) {
            result = "QR code";
        } else {
            result = "Invalid type";
        }
        return result;
    }

    /**
     * 会中画面平铺与聚焦的模式切换上报埋点
     */
    public static void switchVideoViewTrack() {
        AttendeeSizeInfo sizeInfo = NativeSDK.getConfStateApi().getConfAttendeeSize();
        int videoAttendeeCount = 0;
        // When native size info is missing, the event still goes out with a participant count of
        // 0.
        if (sizeInfo == null) {
            HCLog.e(TAG, "getConfAttendeeSize null struct");
        } else {
            videoAttendeeCount = sizeInfo.getVideoAttendeeSize();
        }

        try {
            // The reported status is 1 when share-window-switched is set and 0 otherwise.
            Foundation.getUTHandle().addUTUiUserClick(
                    "InMeeting",
                    "share_window_switch",
                    new JSONObject()
                            .put("participant_count", videoAttendeeCount)
                            .put("status", ConfUIConfig.getInstance().isShareWindowSwitched() ? 1 : 0)
            );
            // The log line prints the window-switched flag, which is a different flag from the one
            // used for the reported status.
            HCLog.i(TAG, "[switchVideoViewTrack]"
                    + " participant_count:" + videoAttendeeCount
                    + " status:" + ConfUIConfig.getInstance().isWindowSwitched()
            );
        } catch (JSONException e) {
            HCLog.e(TAG, "[switchVideoViewTrack] exception");
        }
    }
}
