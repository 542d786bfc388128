/*
 * Receives the message server's login outcome and what arrives afterwards: text messages, kick-out
 * notices, app notifications and RTM message query results.
 */
package com.huawei.imsdk;

import com.huawei.imsdk.msg.appnotify.AppNotify;
import com.huawei.imsdk.msg.data.ChatInfo;
import com.huawei.imsdk.msg.data.DeviceInfo;
import com.huawei.imsdk.msg.rtm.QueryChannelRtmMessageAck;

/**
 * What the message server tells a logged-in client: the login's outcome and what arrives.
 */
public interface HwMLoginCallBack {
    void onLoginSuccess();

    void onLoginError(int statusCode, String description);

    /**
     * Relogin success carries the IM user id as a long; its failure, like onLoginError, gives a
     * status code and description.
     */
    void onReLoginSuccess(long iMUserId);

    void onReLoginFail(int statusCode, String description);

    void onReceiveTextMessage(ChatInfo chatInfo);

    void onReceiveKickoutNotify(DeviceInfo deviceInfo, long userId, int sdkVersion);

    void onReceiveAppNotify(AppNotify notify);

    void onQueryRtmMessageFailed(int ret, String retDesc);

    void onReceiveRtmMessage(QueryChannelRtmMessageAck queryChannelRtmMessageAck);
}
