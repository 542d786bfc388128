package com.huawei.hwmsdk;

import com.huawei.hwmconf.sdk.model.dataconf.entity.DataQosInfo;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.media.data.ConfExtendAsParamMsg;

/**
 * Stand-in for the SDK's screen sharing part as the SDK makes it (see IConfShare), with the quality
 * of the shared stream. No media flows through the stand-in: a joined data conference reports an
 * empty stream (all figures 0).
 */
public class IConfShareImpl extends IConfShare {
    IConfShareImpl(IConfMgr confMgr) {
        super(confMgr);
    }

    public void getDataQos(SdkCallback<DataQosInfo> callback) {
        if (!DataConfManager.getIns().isDataConfJoined()) {
            callback.onFailed(SDKERR.CMS_MEDIARES_CONF_NOT_EXIST);
            return;
        }
        callback.onSuccess(DataQosInfo.transform(new ConfExtendAsParamMsg()));
    }
}
