package com.huawei.hwmsdk.jni.callback;

import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.rtm.QueryChannelRtmMessageAck;

/**
 * Stand-in for the meeting SDK's IHwmPrivateConfChatNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the conference chat tells
 * the code, one method a notification.
 */
public interface IHwmPrivateConfChatNotifyCallback {
    void onReceiveTextMessage(ChatInfo chatInfo);

    void onReceiveRtmMessage(QueryChannelRtmMessageAck queryChannelRtmMessageAck);

    void onLoginError(int errId, String desc);

    void onLoginSuccess();

    void onReLoginSuccess(long groupId);

    void onQueryRtmMessageFailed(int errorId, String error);
}
