package com.huawei.hwmchat.view;

import com.huawei.hwmchat.model.PrivateChatTarget;

/**
 * 私聊对象改变需要更新的View
 *
 */
public interface ChatTargetObserver {
    /**
     * 私聊对象改变需要更新的View
     *
     * @param oldChatTarget 旧的私聊对象
     * @param newChatTarget 新的私聊对象
     */
    void ChatTargetChanged(PrivateChatTarget oldChatTarget, PrivateChatTarget newChatTarget);
}
