package com.huawei.hwmprivatesdk;

import com.huawei.hwmsdk.common.SdkApi;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.enums.GeneralWatchResolutionLevel;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.jni.IHwmPrivateConfCtrl;

/**
 * Java front for the private conference control of the native SDK: the host sets who may chat;
 * the callback gets the permission now in force. It also sets how a shared screen is watched.
 */
public class IPrivateConfCtrl extends SdkApi {

    public IPrivateConfCtrl(long nativeObject) {
        super(nativeObject);
    }

    public void setChatPermission(ChatPermission permission, SdkCallback<ChatPermission> callback) {
        int ret = IHwmPrivateConfCtrl.getInstance().setChatPermission(permission);
        if (callback == null) {
            return;
        }
        if (0 == ret) {
            callback.onSuccess(IHwmPrivateConfCtrl.getInstance().getChatPermission());
        } else {
            callback.onFailed(SDKERR.enumOf(ret));
        }
    }

    public SDKERR setDataShareWatchParam(boolean isWatch, GeneralWatchResolutionLevel resolution) {
        return SDKERR.enumOf(IHwmPrivateConfCtrl.getInstance().setDataShareWatchParam(isWatch, resolution));
    }
}
