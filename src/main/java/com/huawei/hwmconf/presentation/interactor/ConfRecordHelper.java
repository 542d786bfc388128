/*
 * Declares the recording operations of a meeting screen: listener add and remove, button clicks,
 * configuration changes, request-status reset and the cloud record state.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.res.Configuration;

import com.huawei.hwmsdk.enums.CloudRecordState;

public interface ConfRecordHelper {

    void addListener();

    void removeListener();

    void onClickRecord();

    void onConfigurationChanged(Configuration newConfig);

    void resetRecordRequestStatus();

    CloudRecordState getCloudRecordState();

    void onClickGrantLocalRecord();

}
