package com.huawei.hwmbiz.push;

import io.reactivex.rxjava3.core.Observable;

/**
 * The push service the program hands to the business layer: registration after login and its
 * usage report.
 */
public interface PushApi {
    void setPushSuccess(boolean success);

    void registerW3Push();

    void addUTPush();

    /**
     * Stops the push of the W3 service; emits whether it is stopped.
     */
    Observable<Boolean> unRegisterW3Push();
}
