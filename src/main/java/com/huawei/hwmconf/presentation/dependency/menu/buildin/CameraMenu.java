/*
 * Represents the camera entry, whose checked state tracks whether the given attendee's video is
 * on. isChecked feeds both getItemType, which picks a close or open control string, and isVisible,
 * which hands the decision to MenuVisibleUtil.
 */
package com.huawei.hwmconf.presentation.dependency.menu.buildin;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.sdk.util.MenuVisibleUtil;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.DeviceStatus;
import com.huawei.hwmsdk.enums.ParticipantCameraState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * 参会者视频菜单
 */
@OpenSdkClass(name = "CameraMenu")
public class CameraMenu implements IConfMenuWithState {

    @Override
    public int getId() {
        return R.id.hwmconf_inmeeting_video_btn;
    }

    @Override
    public int getImage() {
        return com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_state_camera_on;
    }

    @Override
    public int getTextRes() {
        return R.string.hwmconf_toolbar_btn_camera_str;
    }

    @Override
    public int getCheckedText() {
        return R.string.hwmconf_close_video;
    }

    @Override
    public int getUnCheckedText() {
        return R.string.hwmconf_open_video;
    }

    /**
     * Checked means video is on, so the action offered is to close it: a self attendee whose
     * camera is DEVICE_ON yields CONF_CONTROL_CLOSE_CAMERA.
     */
    @Override
    public String getItemType(AttendeeInfo attendee) {
        return isChecked(attendee) ? "CONF_CONTROL_CLOSE_CAMERA" : "CONF_CONTROL_OPEN_CAMERA";
    }

    /**
     * For the local user the state comes from the device manager's camera status, and for others
     * from the attendee's reported camera state; attendee must be non-null because getIsSelf is
     * called first.
     */
    @Override
    public boolean isChecked(AttendeeInfo attendee) {
        if (attendee.getIsSelf()) {
            return NativeSDK.getDeviceMgrApi().getCameraState() == DeviceStatus.DEVICE_ON;
        }
        return attendee.getCameraState() == ParticipantCameraState.PARTICIPANT_CAMERA_STATE_OPEN;
    }

    @Override
    public boolean isVisible(AttendeeInfo attendee) {
        return MenuVisibleUtil.isStartCameraMenuVisible(attendee, isChecked(attendee));
    }
}
