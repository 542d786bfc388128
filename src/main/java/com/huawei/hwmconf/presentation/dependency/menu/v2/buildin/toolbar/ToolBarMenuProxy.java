/*
 * Picks one of five toolbar strategies from the live call and conference state and hands each
 * build request to it. The settings and "more" results also pass through the UI strategy's
 * filters. The strategy is chosen again on every build call, so a change such as a call turning
 * into a conference shows up at the next build. Each strategy field is created on first use by its
 * getter. A setter can replace it, and the getters keep any non-null handler that was set.
 */
package com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.IToolbarMenuStrategy;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmfoundation.hook.annotation.OpenSdkClass;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import java.util.ArrayList;
import java.util.List;

@OpenSdkClass(name = "ToolBarMenuProxy")
public class ToolBarMenuProxy implements IToolbarMenuStrategy {
    /**
     * 普通语音通话工具条实现
     */
    public IToolbarMenuStrategy callAudioToolbarHandle;

    /**
     * 普通视频通话工具条实现
     */
    public IToolbarMenuStrategy callVideoToolbarHandle;

    /**
     * 语音会议工具条实现
     */
    public IToolbarMenuStrategy confAudioToolbarHandle;

    /**
     * 视频会议工具条实现
     */
    public IToolbarMenuStrategy confVideoToolbarHandle;

    /**
     * 研讨会工具条实现
     */
    public IToolbarMenuStrategy confWebinarToolbarHandle;

    /**
     * 要使用哪个工具条实现
     * @return 一个工具条实现
     */
    private IToolbarMenuStrategy getToolBarStrategy() {
        // Call state is checked before conference state. If both report true, a call toolbar wins.
        boolean bInCall = PrivateNativeSDK.getPrivateCallApi().isInCall();
        boolean bInConf = NativeSDK.getConfMgrApi().isInConf();
        boolean bVideoCall = PrivateNativeSDK.getPrivateCallApi().isVideoCall();

        // When there is no meeting info, the meeting counts as a video meeting that is not a
        // webinar. Being in a conference then gives the video conference toolbar.
        boolean isVideoMeeting = true;
        boolean isWebinar = false;
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (confBaseInfo != null) {
            isVideoMeeting = confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;
            isWebinar = confBaseInfo.getIsWebinar();
        }

        // Worked example: not in a call, in a conference, media type video and webinar true gives
        // the webinar handle. The same state with audio media gives the conference audio handle,
        // since the webinar flag is only read for video meetings.
        if (bInCall) {
            if (bVideoCall) {
                return getCallVideoToolbarHandle();
            } else {
                return getCallAudioToolbarHandle();
            }
        } else if (bInConf) {
            if (isVideoMeeting) {
                return isWebinar ? getConfWebinarToolbarHandle() : getConfVideoToolbarHandle();
            } else {
                return getConfAudioToolbarHandle();
            }
        }
        // Being in neither a call nor a conference falls back to the video call toolbar.
        return getCallVideoToolbarHandle();
    }

    @Override
    public List<IConfMenu> buildMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        // The strategy is re-resolved from live state here. An empty list is returned when no
        // strategy is resolved.
        if (getToolBarStrategy() != null) {
            items = getToolBarStrategy().buildMenuItems();
        }
        return items;
    }

    @Override
    public List<IConfMenu> buildMoreMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        if (getToolBarStrategy() != null) {
            items = getToolBarStrategy().buildMoreMenuItems();
            // Only the "more" and settings lists are filtered. The main toolbar list is returned
            // as the strategy built it.
            items = ConfUiStrategyFactory.getConfUiStrategy().filterMoreMenuItems(items);
        }
        return items;
    }

    @Override
    public List<IConfMenu> buildSettingMenuItems() {
        List<IConfMenu> items = new ArrayList<>();
        if (getToolBarStrategy() != null) {
            items = getToolBarStrategy().buildSettingMenuItems();
            items = ConfUiStrategyFactory.getConfUiStrategy().filterConfSettingMenuItems(items);
        }
        return items;
    }

    /**
     * 获取普通语音通话工具条实现
     * @return 普通语音通话工具条实现
     */
    public IToolbarMenuStrategy getCallAudioToolbarHandle() {
        // The handle is created lazily, and the instance is reused on later calls. Setting a field
        // to null makes the next get create the default handle again.
        if (callAudioToolbarHandle == null) {
            callAudioToolbarHandle = new CallAudioToolbarHandle();
        }
        return callAudioToolbarHandle;
    }

    /**
     * 获取普通视频通话工具条实现
     * @return 普通视频通话工具条实现
     */
    public IToolbarMenuStrategy getCallVideoToolbarHandle() {
        if (callVideoToolbarHandle == null) {
            callVideoToolbarHandle = new CallVideoToolbarHandle();
        }
        return callVideoToolbarHandle;
    }

    /**
     * 获取语音会议工具条实现
     * @return 语音会议工具条实现
     */
    public IToolbarMenuStrategy getConfAudioToolbarHandle() {
        if (confAudioToolbarHandle == null) {
            confAudioToolbarHandle = new ConfAudioToolbarHandle();
        }
        return confAudioToolbarHandle;
    }

    /**
     * 获取视频会议工具条实现
     * @return 视频会议工具条实现
     */
    public IToolbarMenuStrategy getConfVideoToolbarHandle() {
        if (confVideoToolbarHandle == null) {
            confVideoToolbarHandle = new ConfVideoToolbarHandle();
        }
        return confVideoToolbarHandle;
    }

    /**
     * 获取研讨会工具条实现
     * @return 研讨会工具条实现
     */
    public IToolbarMenuStrategy getConfWebinarToolbarHandle() {
        if (confWebinarToolbarHandle == null) {
            confWebinarToolbarHandle = new ConfWebinarToolbarHandle();
        }
        return confWebinarToolbarHandle;
    }

    /**
     * Setters return this so calls can be chained. A handle set here replaces the default, because
     * the getter only creates one when the field is null.
     */
    public ToolBarMenuProxy setCallAudioToolbarHandle(IToolbarMenuStrategy callAudioToolbarHandle) {
        this.callAudioToolbarHandle = callAudioToolbarHandle;
        return this;
    }

    public ToolBarMenuProxy setCallVideoToolbarHandle(IToolbarMenuStrategy callVideoToolbarHandle) {
        this.callVideoToolbarHandle = callVideoToolbarHandle;
        return this;
    }

    public ToolBarMenuProxy setConfAudioToolbarHandle(IToolbarMenuStrategy confAudioToolbarHandle) {
        this.confAudioToolbarHandle = confAudioToolbarHandle;
        return this;
    }

    public ToolBarMenuProxy setConfVideoToolbarHandle(IToolbarMenuStrategy confVideoToolbarHandle) {
        this.confVideoToolbarHandle = confVideoToolbarHandle;
        return this;
    }

    public ToolBarMenuProxy setConfWebinarToolbarHandle(IToolbarMenuStrategy confWebinarToolbarHandle) {
        this.confWebinarToolbarHandle = confWebinarToolbarHandle;
        return this;
    }
}
