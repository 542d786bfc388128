/*
 * Addresses calls only. addListener and removeListener bracket listening and destroy ends the
 * helper. The four init-data methods each take an Intent: one to start a call, one for an incoming
 * call, one for returning to a call and one for a CTD call.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;
import com.huawei.hwmsdk.model.result.CallRecordInfo;

/**
 * The meeting screen's part for calls: starting, answering, switching and ending a call.
 */
public interface CallHelper {
    void acceptCall(boolean isAcceptVideo);

    void addListener();

    void destroy();

    void endCall();

    void exit();

    void handleCallEnded(CallRecordInfo callRecordInfo);

    void incomingCallInitData(Intent intent);

    void onBackPressed();

    void rejectCall();

    void removeListener();

    void returnCallInitData(Intent intent);

    void startCTDCallInitData(Intent intent);

    void startCallInitData(Intent intent);

    void switchToAudio();

    void switchToVideo();

    void showFloatWindow();
}
