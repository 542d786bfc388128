/*
 * Forwards conference-manager notifications from the native SDK callback to the handlers held in
 * the current BizSdkConfig. Each override fetches the config from HWMBizSdk on every call and does
 * nothing when the config or the specific handler is null, so handlers can be installed or
 * replaced after this listener is registered. Connect and end events drive the external video
 * frame strategy, while incoming-call and conference-list events go to the business notification
 * handler.
 */
package com.huawei.hwmbiz;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;
import com.huawei.hwmsdk.model.result.ConfListInfo;

import java.util.Collections;
import java.util.List;

public class BizConfMrgListener extends ConfMgrNotifyCallback {
    @Override
    public void onConfConnectedNotify(ConfConnectedInfo info) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy()) {
            // A null info counts as video, so mirror set-up and push start still run when the SDK
            // gives no details; only a non-null info with another media type skips them.
            boolean isVideo = null == info || info.getConfMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            if (isVideo) {
                // Mirror type is set before pushing starts, so the first pushed frame already uses
                // it.
                HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy().onSetLocalVideoMirrorTypeNotify();
                HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy().onStartPushExternalVideoFrameNotify();
            }
        }
    }

    @Override
    public void onConfEndedNotify(SDKERR reason, String reasonDesc, ConfEndInfo confEndInfo) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy()) {
            // Runs for every end reason; the reason, description and end info are not inspected.
            HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy().onEndPushExternalVideoFrameNotify();
        }
    }

    @Override
    public void onConfIncomingNotify(ConfIncomingInfo incomingInfo) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onConfIncomingNotify(incomingInfo);
        }
    }

    @Override
    public void onConfListInfoChanged(ConfListInfo confList) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            // A null list becomes an empty list, so the handler always receives a non-null list
            // and can treat it as no conferences.
            List<ConfBaseInfo> confBaseInfoList = confList == null ? Collections.emptyList() :
                    ConfBaseInfo.transformFrom(confList.getConfListItem());
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onConfListChanged(confBaseInfoList);
        }
    }
}
