/*
 * Inflates a switch-camera button; a tap records a UI click event and asks the device manager to
 * switch cameras. Visibility is gated. Every setVisibility call first re-checks conference, device
 * and role state through isSwitchCameraShow and forces GONE when any check fails. Callers must
 * therefore call setVisibility again after that state changes for the button to reappear.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.model.result.CameraDetailInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.util.List;

public class SwitchCameraComponent extends LinearLayout implements View.OnClickListener {

    public View switchCameraView;

    /**
     * Reads live SDK state on every call; nothing is cached.
     */
    private boolean isSwitchCameraShow() {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // True when no meeting info is available or the meeting's media type is video, so only a
        // known non-video meeting counts as non-video.
        boolean isVideoConfMediaType = confBaseInfo != null
                && confBaseInfo.getMediaType() != ConfMediaType.CONF_MEDIA_VIDEO ?
                false : true;

        List<CameraDetailInfo> mCameraList = NativeSDK.getDeviceMgrApi().getCameraDevices();
        int count = mCameraList == null ? 0 : mCameraList.size();

        JoinStatusType currJoinStatus = NativeSDK.getConfStateApi().getJoinStatus();
        boolean isCurrStatus = currJoinStatus == JoinStatusType.JOIN_STATUS_WAITINGROOM
                || currJoinStatus == JoinStatusType.JOIN_STATUS_GUEST_WAITING_BEFORE_CONF;
        // The button is hidden when any of these holds: the call is neither a video meeting nor a
        // private video call, video bandwidth is low, there is no camera device, or the camera is
        // not on. It is also hidden when an external-frame push strategy is configured, the user
        // is in a waiting state, the role is audience, or AR assistance is active.
        if ((!isVideoConfMediaType && !PrivateNativeSDK.getPrivateCallApi().isVideoCall())
                || ConfUIConfig.getInstance().isLowVideoBw() || count == 0
                || NativeSDK.getDeviceMgrApi().getCameraState() != DeviceStatus.DEVICE_ON
                || (HWMBizSdk.getBizSdkConfig() != null
                && HWMBizSdk.getBizSdkConfig().getPushExternalFrameStrategy() != null)
                || isCurrStatus || NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_AUDIENCE
                || ArUtil.isArAssisting()) {
            return false;
        }
        return true;
    }

    public SwitchCameraComponent(Context context) {
        super(context);
        init(context);
    }

    public SwitchCameraComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchCameraComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hwmconf_component_switch_camera_layout,
                this, true);
        switchCameraView = findViewById(R.id.hwmconf_switch_camera_component_wrapper);
        // The wrapper view is the click target and is matched by id in onClick.
        switchCameraView.setOnClickListener(this);
    }

    @Override
    public void setVisibility(int visibility){
        // The requested value is honored only when every condition passes; for example,
        // setVisibility(VISIBLE) while the camera is off results in GONE.
        if(isSwitchCameraShow()){
            super.setVisibility(visibility);
        }else{
            super.setVisibility(View.GONE);
        }
    }

    @Throttle
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.hwmconf_switch_camera_component_wrapper) {
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", "video_swap", null);
            NativeSDK.getDeviceMgrApi().switchCamera();
        }
    }
}
