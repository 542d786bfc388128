package com.huawei.hwmconf.presentation.presenter;

import android.os.Bundle;
import android.view.View;

import com.huawei.hwmconf.presentation.model.LargeViewDisplayMode;
import com.huawei.hwmconf.presentation.view.WaitingRoomView;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;

/**
 * The waiting page: while the conference is paused it shows the half-time page, otherwise the
 * waiting room page.
 */
public class WaitingRoomPresenter extends BaseFragmentPresenter {
    public static final String TAG = "WaitingRoomPresenter";

    public WaitingRoomView mWaitingRoomView;

    public WaitingRoomPresenter(WaitingRoomView waitingRoomView) {
        mWaitingRoomView = waitingRoomView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        HCLog.i(TAG, "onCreate");
    }

    @Override
    public void onCreateView() {
        isCreateViewFinished = true;
        if (mWaitingRoomView == null) {
            return;
        }
        boolean isPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        mWaitingRoomView.setHalfTimePageVisibility(isPaused ? View.VISIBLE : View.GONE);
        mWaitingRoomView.setWaitingRoomPageVisibility(isPaused ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showOrHideToolbar() {
        // The same notice the other pages send to show or hide the meeting toolbar.
        ConfMsgHandler.getInstance().noticeDataChange(900002, null);
    }

    @Override
    public void onDisplayModeChanged(LargeViewDisplayMode preMode, LargeViewDisplayMode curMode) {
        // The waiting page shows no video, so the display mode does not change it.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWaitingRoomView = null;
    }
}
