/*
 * Base for chat lists that render message batches pushed through onMessage, keep the view at the
 * newest entry and resolve a tapped row to the user it refers to. onMessage casts each batch to a
 * message list and hands it to showMessages, which refreshes the adapter and scrolls after 500 ms
 * if the view was at the bottom. It also reports load completion, and some codes notify the
 * OnNewDataListener or clear loading. getClickedUser combines the adapter row, the room's self
 * user and canShowMessage to pick the other party.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.view.xlistview.XListView;

import java.util.List;

import app.chat.ChatAvatarListener;
import app.chat.manager.RtLiveRoom;
import app.chat.panel.SelfChatView;

/**
 * 聊天列表视图抽象
 */
public abstract class ChatListHolder extends SelfChatView implements XListView.ListViewListener, AbsListView.OnScrollListener {

    public AbstractAdapter adapter;
    public OnNewDataListener listener;
    public String tag = getClass().getSimpleName();
    public ChatAvatarListener session;

    public ChatListHolder(View rootView, Object data) {
        super(rootView, data);
        // data must implement ChatAvatarListener or be null. A null session makes getClickedUser
        // return null.
        session = (ChatAvatarListener) data;
    }

    public void showMessages(List<AbsChatMessage> messages) {
        if (adapter != null) {
            adapter.notifyData(messages);
            // Waits 500 ms before checking isAtBottom, then setSelection(messages.size()) moves to
            // the list end. A user who has scrolled up stays in place.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isAtBottom()) {
                        listView.setSelection(messages.size());
                    }
                }
            }, 500);
        }
    }

    public UserInfo getClickedUser(int position, long id) {
        UserInfo userInfo = null;
        final AbsChatMessage message;
        if (adapter != null && session != null) {
            // The row position is shifted by one before the lookup, so position 1 reads adapter
            // item 0.
            message = (AbsChatMessage) adapter.getItem(position - 1);
            if (message instanceof PrivateMessage && canShowMessage(message)) {
                UserInfo self = RtLiveRoom.getInstance().getSelfUser();
                if (self != null) {
                    // For a private message the other party is returned: the receiver if self sent
                    // it, the sender if self received it. A message involving neither yields null.
                    if (message.getSendUserId() == self.getId()) {
                        userInfo = new UserInfo();
                        userInfo.setId(message.getReceiveUserId());
                        userInfo.setName(((PrivateMessage) message).getReceiveName());
                    } else if (message.getReceiveUserId() == self.getId()) {
                        userInfo = new UserInfo();
                        userInfo.setId(message.getSendUserId());
                        userInfo.setName(message.getSendUserName());
                    }
                } else {
                    GenseeLog.e(tag, "onChatItemClick self is null abschatmessage = " + message);
                }
            }
            // 点击公聊头像
            else if (message instanceof PublicMessage && canShowMessage(message)) {
                UserInfo self = RtLiveRoom.getInstance().getSelfUser();
                if (self != null) {
                    // A public message resolves to its sender, except for self's own messages,
                    // which yield null.
                    if (message.getSendUserId() != self.getId()) {
                        userInfo = new UserInfo();
                        userInfo.setId(message.getSendUserId());
                        userInfo.setName(message.getSendUserName());
                    }
                } else {
                    GenseeLog.e(tag, "onChatItemClick self is null abschatmessage = " + message);
                }
            }

            // Every failed resolution is logged and falls through to null.
            if (userInfo == null) {
                GenseeLog.e(tag, "onChatItemClick to user is null abschatmessage = " + message);
            } else {
                return userInfo;
            }
        }
        return null;
    }

    private boolean canShowMessage(AbsChatMessage message) {
        UserInfo sendUser = UserManager.getIns().getUserByUserId(message.getSendUserId());
        UserInfo receiveUser = UserManager.getIns().getUserByUserId(message.getReceiveUserId());

        // Hosts, or a session in mode 101, may open any row. Otherwise a user missing from
        // UserManager counts as neither host nor panelist.
        boolean hostUser = RtLiveRoom.getInstance().isHostUser() || session.getMode() == 101;
        if (hostUser) {
            return true;
        }
        boolean canShowSendUser = (sendUser != null && (sendUser.IsPanelist() || sendUser.IsHost()));
        boolean canShowReceiveUser = (receiveUser != null && (receiveUser.IsHost() || receiveUser.IsPanelist()));
        // 仅主持人和嘉宾允许点击头像
        return canShowSendUser || canShowReceiveUser;

    }

    /**
     * 设置新消息监听
     *
     * @param listener
     */
    public void setOnNewDataListener(OnNewDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(int what, Object msgObj, Bundle bundle) {
        super.onMessage(what, msgObj, bundle);
        switch (what) {
            case 10000:
            case 10004:
            case 30000:
                // These codes notify the listener before showing the batch, then report load
                // completion. bundle must be non-null here and msgObj must be a List of
                // AbsChatMessage.
                boolean isLatest = bundle.getBoolean("LATEST");
                if (listener != null) {
                    listener.onNewData();
                }
                showMessages((List<AbsChatMessage>) msgObj);
                onLoadFinished(isLatest);
                break;
            case 10001:
            case 10007:
                showMessages((List<AbsChatMessage>) msgObj);
                if (what == 10001) {
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Marks bottom and latest when the last row is visible: for example,
                            // first visible 5 plus 10 children equals a count of 15.
                            if (listView.getFirstVisiblePosition() + listView.getChildCount() == listView.getCount()) {
                                ChatListHolder.this.updateAtBottom(true);
                                ChatListHolder.this.updateAtLatest(true);
                            }
                        }
                    }, 500);
                }
                onLoadFinished(bundle.getBoolean("LATEST"));
                break;
            case 10002:
            case 10005:
            case 30002:
                // This group reports completion before showing, then raises the new-message notice
                // and clears loading.
                onLoadFinished(bundle.getBoolean("LATEST"));
                showMessages((List<AbsChatMessage>) msgObj);
                notifyNewMessage();
                loading = false;
                break;
            case 10003:
            case 10006:
            case 30003:
                // Stops the list's refresh state first, then shows the batch and clears loading.
                listView.stopRefresh();
                showMessages((List<AbsChatMessage>) msgObj);
                onLoadFinished(bundle.getBoolean("LATEST"));
                loading = false;
                break;
            // Other codes are ignored after the parent's handling.
            default:
                break;
        }
    }

    /**
     * 监听新消息获取
     */
    public interface OnNewDataListener {
        /**
         * 新的聊天数据
         */
        void onNewData();
    }

}
