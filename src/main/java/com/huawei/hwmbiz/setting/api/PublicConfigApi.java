/*
 * Mixes synchronous calls, for the site check and the assets version, with Observable ones for the
 * log collection choice and the camera and microphone updates.
 */
package com.huawei.hwmbiz.setting.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * The PublicConfigApi calls that its implementation in the tree serves.
 */
public interface PublicConfigApi extends UnClearableApi {
    boolean isChinaSite();

    int getAssetsVersion();

    void setAssetsVersion(int assetsVersion);

    Observable<Boolean> setAutoCollectLogUser(boolean isAuto);

    Observable<Boolean> isAutoCollectLogUser();

    Observable<Boolean> updateDbCamera();

    Observable<Boolean> updateDbMic();
}
