/*
 * Only the unread count is used; the message, query and unread-message callbacks are empty.
 * addListener and removeListener register and drop the one listener instance held in a final
 * field, so removal finds the same object. destroy clears the view reference, after which counts
 * still arriving are ignored.
 */
package com.huawei.hwmconf.presentation.interactor;

import com.huawei.hwmchat.ChatListener;
import com.huawei.hwmchat.ImChatManager;
import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmconf.presentation.view.InMeetingView;

import java.util.List;

/**
 * Shows on the meeting screen's chat button how many chat messages are unread.
 */
public class ChatHelperImpl implements ChatHelper {
    private InMeetingView mInMeetingView;

    private final ChatListener mChatListener = new ChatListener() {
        @Override
        public void notifyUnReadCount(int count) {
            // This check covers counts that arrive after destroy but before removeListener.
            if (mInMeetingView != null) {
                mInMeetingView.setMessageNum(count);
            }
        }

        @Override
        public void onMsgUpdate(List<ChatItemModel> list, boolean isHideByClick) {
        }

        @Override
        public void onMsgUpdate(ChatItemModel chatItemModel) {
        }

        @Override
        public void onQueryRtmMessageState(boolean queryRtmRresult, String messageId) {
        }

        @Override
        public void onUnreadMessageUpdate(ChatItemModel chatItemModel) {
        }
    };

    public ChatHelperImpl(InMeetingView inMeetingView) {
        mInMeetingView = inMeetingView;
    }

    @Override
    public void addListener() {
        ImChatManager.getInstance().addListener(mChatListener);
    }

    @Override
    public void removeListener() {
        ImChatManager.getInstance().removeListener(mChatListener);
    }

    @Override
    public void destroy() {
        mInMeetingView = null;
    }
}
