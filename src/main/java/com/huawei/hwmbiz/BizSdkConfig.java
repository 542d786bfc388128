/*
 * Holds the options and callbacks an integrator passes to HWMBizSdk.init, as public fields with
 * getters and chainable setters that each return this. Some values are read only once by init (the
 * feedback and chat flags, the relogin flag, both hook listeners and the push API), so changing
 * them afterwards does not affect what init already copied out. Handlers such as the notification
 * handler, CLM handler, link handle and frame strategy are read on each callback by the listener
 * classes, so they can be set or swapped later.
 */
package com.huawei.hwmbiz;

import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmconf.sdk.dependency.CLMNotifyHandler;
import com.huawei.hwmconf.sdk.dependency.IConfLinkHandle;
import com.huawei.hwmconf.sdk.dependency.UiConfigChangeHandler;
import com.huawei.hwmfoundation.hook.ApiHookListener;
import com.huawei.hwmfoundation.hook.uihook.UiHookListener;

public class BizSdkConfig {

    /**
     * Fields are public, so they can also be assigned directly; the setters add only chaining.
     */
    public boolean isResourceDynamicDownload;
    /**
     * Defaults: screen share and conference chat on, feedback off; every other flag starts false
     * and every reference starts null.
     */
    public boolean needScreenShare = true;
    public boolean needFeedback = false;
    public boolean needConfChat = true;

    public String uiSDKVersion;
    public UiHookListener uiHookListener;
    public ApiHookListener apiHookListener;
    public UiConfigChangeHandler uiConfigChangeHandler;
    /**
     * Receives attendee, role, sharing, record, incoming and conference-list events; while null
     * those events are silently dropped.
     */
    public BizNotificationHandler bizNotificationHandler;
    /**
     * Receives each conference detail after the guest link has been filled in.
     */
    public CLMNotifyHandler clmNotifyHandler;
    /**
     * Builds the guest URI on each meeting-info update; while null the URI is left as the
     * conference object had it.
     */
    public IConfLinkHandle confLinkHandle;
    public IInMeetingChatStrategy inMeetingChatStrategy;
    public PushApi pushApi;
    // app关闭时重登录会议活动重新拉起来的场景
    public boolean reloginWhileLaunchInConfMain;
    /**
     * Drives mirror set-up and start and end of external video frame pushing on conference connect
     * and end.
     */
    public IPushExternalVideoFrameStrategy pushExternalFrameStrategy;

    public boolean isResourceDynamicDownload() {
        return isResourceDynamicDownload;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public boolean isNeedConfChat() {
        return needConfChat;
    }

    public String getUiSDKVersion() {
        return uiSDKVersion;
    }

    public UiHookListener getUiHookListener() {
        return uiHookListener;
    }

    public ApiHookListener getApiHookListener() {
        return apiHookListener;
    }

    public UiConfigChangeHandler getUiConfigChangeHandler() {
        return uiConfigChangeHandler;
    }

    public BizNotificationHandler getBizNotificationHandler() {
        return bizNotificationHandler;
    }

    public CLMNotifyHandler getClmNotifyHandler() {
        return clmNotifyHandler;
    }

    public IConfLinkHandle getConfLinkHandle() {
        return confLinkHandle;
    }

    public PushApi getPushApi() {
        return pushApi;
    }

    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    public IPushExternalVideoFrameStrategy getPushExternalFrameStrategy() {
        return pushExternalFrameStrategy;
    }

    public IInMeetingChatStrategy getInMeetingChatStrategy() {
        return inMeetingChatStrategy;
    }

    public BizSdkConfig setResourceDynamicDownload(boolean resourceDynamicDownload) {
        // Writes the field isResourceDynamicDownload without this because the parameter name
        // differs from it.
        isResourceDynamicDownload = resourceDynamicDownload;
        return this;
    }

    public BizSdkConfig setNeedScreenShare(boolean needScreenShare) {
        this.needScreenShare = needScreenShare;
        return this;
    }

    public BizSdkConfig setNeedFeedback(boolean needFeedback) {
        this.needFeedback = needFeedback;
        return this;
    }

    public BizSdkConfig setNeedConfChat(boolean needConfChat) {
        this.needConfChat = needConfChat;
        return this;
    }

    public BizSdkConfig setUiSDKVersion(String uiSDKVersion) {
        this.uiSDKVersion = uiSDKVersion;
        return this;
    }

    public BizSdkConfig setUiHookListener(UiHookListener uiHookListener) {
        this.uiHookListener = uiHookListener;
        return this;
    }

    public BizSdkConfig setApiHookListener(ApiHookListener apiHookListener) {
        this.apiHookListener = apiHookListener;
        return this;
    }

    public BizSdkConfig setUiConfigChangeHandler(UiConfigChangeHandler uiConfigChangeHandler) {
        this.uiConfigChangeHandler = uiConfigChangeHandler;
        return this;
    }

    public BizSdkConfig setBizNotificationHandler(BizNotificationHandler bizNotificationHandler) {
        this.bizNotificationHandler = bizNotificationHandler;
        return this;
    }

    public BizSdkConfig setClmNotifyHandler(CLMNotifyHandler clmNotifyHandler) {
        this.clmNotifyHandler = clmNotifyHandler;
        return this;
    }

    public BizSdkConfig setConfLinkHandle(IConfLinkHandle confLinkHandle) {
        this.confLinkHandle = confLinkHandle;
        return this;
    }

    public BizSdkConfig setPushApi(PushApi pushApi) {
        this.pushApi = pushApi;
        return this;
    }

    public BizSdkConfig setReloginWhileLaunchInConfMain(boolean reloginWhileLaunchInConfMain) {
        this.reloginWhileLaunchInConfMain = reloginWhileLaunchInConfMain;
        return this;
    }

    public BizSdkConfig setPushExternalFrameStrategy(IPushExternalVideoFrameStrategy pushExternalFrameStrategy) {
        this.pushExternalFrameStrategy = pushExternalFrameStrategy;
        return this;
    }

    public BizSdkConfig setInMeetingChatStrategy(IInMeetingChatStrategy inMeetingChatStrategy) {
        this.inMeetingChatStrategy = inMeetingChatStrategy;
        return this;
    }
}
