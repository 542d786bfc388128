/*
 * Callback for accepting an incoming meeting. Failure reports a join statistic with the error's
 * value and description. Success checks the video windows, then, if the helper's view is present,
 * hides the incoming page and records whether the meeting is video. It then switches to the role
 * strategy's video layout or to the audio page, shows the toolbar in a disabled state, prepares
 * the chat layout and lets the sensor choose the orientation.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AcceptConfResultInfo;

public class ConfHelperImpl$7 implements SdkCallback<AcceptConfResultInfo> {
    public final ConfHelperImpl helper;
    /**
     * Whether the accepted meeting is video; it is copied into helper.mIsVideoConf on success.
     */
    public final boolean isVideo;

    public ConfHelperImpl$7(ConfHelperImpl confHelperImpl, boolean isVideo) {
        this.helper = confHelperImpl;
        this.isVideo = isVideo;
    }

    @Override
    public void onFailed(SDKERR sdkerror) {
        // Failure only records statistics; no view is updated.
        Foundation.getUTHandle().addUTCommonJoinConf("", 4, String.valueOf(sdkerror.getValue()), sdkerror.getDescription());
    }

    @Override
    public void onSuccess(AcceptConfResultInfo acceptConfResultInfo) {
        HCLog.i(ConfHelperImpl.TAG, " acceptConf Success ");
        // Runs even when the view is null, before any view update.
        this.helper.checkVideoWindows();
        if (this.helper.mInMeetingView != null) {
            // Hides the incoming-call page.
            this.helper.mInMeetingView.setIncomingPageVisibility(View.GONE);
            this.helper.mIsVideoConf = this.isVideo;
            if (this.isVideo) {
                // The strategy is chosen by the current self role, so audience members and
                // attendees get different video handling.
                ConfRoleStrategyFactory.getStrategy().switchVideoView(this.helper.mInMeetingView);
            } else {
                // The audio path shows the audio page, rebuilds the toolbar menu and sets the
                // speaker button to the current audio route.
                this.helper.mInMeetingView.setAudioConfPageVisibility(View.VISIBLE);
                this.helper.mInMeetingView.reloadToolbarMenu();
                this.helper.mInMeetingView.updateSpeakerBtn(NativeSDK.getDeviceMgrApi().getAudioRoute());
            }
            this.helper.mInMeetingView.setToolbarVisibility(View.VISIBLE);
            this.helper.mInMeetingView.setConfToolbarEnable(false);
            this.helper.mConfStateNotifyCallback.initChatMessageLayout();
            // The sensor decides rotation.
            this.helper.mInMeetingView.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }
}
