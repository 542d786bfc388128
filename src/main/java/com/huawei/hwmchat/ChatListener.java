/*
 * Callback contract for chat observers: unread count, full-list or single-item message updates,
 * unread message updates, and the boolean result of an Rtm message state query for a message id.
 */
package com.huawei.hwmchat;

import com.huawei.hwmchat.model.ChatItemModel;

import java.util.List;

public interface ChatListener {
    void notifyUnReadCount(int count);

    void onMsgUpdate(List<ChatItemModel> list, boolean isHideByClick);

    void onMsgUpdate(ChatItemModel chatItemModel);

    void onQueryRtmMessageState(boolean queryRtmRresult, String messageId);

    void onUnreadMessageUpdate(ChatItemModel chatItemModel);
}
