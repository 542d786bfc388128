/*
 * Declares the operations a meeting screen helper offers: listener add and remove, accepting or
 * rejecting an invitation, leaving or ending, muting, preparing local data from an Intent for each
 * way of entering a meeting (start, join, incoming, return, anonymous join), floating-window
 * switching, end-of-meeting and hand-raise handling, audience and cloud-live clicks, and teardown.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.content.Intent;

import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ConfEndInfo;

public interface ConfHelper {

    //添加监听
    void addListener();

    //接受会议邀请
    void acceptConf(boolean isVideoConf);

    //拒绝会议
    void rejectConf();

    //离开会议
    void leaveConf();

    //离开或结束会议
    void leaveOrEndConf();

    //退出会议
    void exit();

    void onBackPressed();

    //静音
    void muteSelf(boolean isMuted);

    /**
     * 会议开始初始化本地数据
     */
    void startConfInitData(Intent intent);

    /**
     * 加入会议初始化本地数据
     */
    void joinConfInitData(Intent intent);

    //收到会议邀请
    void incomingConfInitData(Intent intent);

    //从悬浮窗返回会议
    void floatWindowReturnConf();

    void showFloatWindow();

    void returnConfInitData(Intent intent);

    void anonymousJoinConfInitData(Intent intent);

    void handleConfEnded(SDKERR reason, ConfEndInfo confEndInfo);

    void handleRaiseHandsUp(int actionType, boolean isRaise);

    void onClickAudienceJoin();

    void onClickCloudLive();

    //销毁
    void destroy();

    //移除监听
    void removeListener();
}
