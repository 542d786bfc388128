package app.chat;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.entity.chat.SysMessage;
import com.gensee.entity.chat.TipMessage;
import com.gensee.holder.chat.impl.AbstractChatImpl;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.chat.manager.RtLiveRoom;
import app.live.ui.ChatInputBar;
import app.qa2.QaManager;
import livemessage.MessageTips;

/**
 * The live room's chat session: it receives the room's chat into the MsgQueue, sends what the
 * user writes, adds tip lines to the chat, and tells the input views when the room turns chat on
 * (mode 1) or off (mode 0).
 */
public class ChatAvatarListener extends AbstractChatImpl {

    /** Page type of the pad's private chat list. */
    public static final int PAGE_PRIVATE = 1;

    public int chatMode = 1;
    public ChatCallback inputView;
    public ChatInputBar inputBar;
    public ChatStateListener chatStateListener;
    public final List<Listener> chatListeners = new ArrayList<>();
    public MessageTips messageTips;
    public QaManager qaManager;

    /** The public chat input of a live screen. */
    public interface ChatCallback {

        void onChatMode(int chatMode);

        /** A user's avatar was tapped: the input turns to a private chat with that user. */
        void onAvatarClick(UserInfo userInfo);
    }

    public interface ChatModeListener {

        void onChatMode(int chatMode);

        void onInputModeChanged(int mode);
    }

    public interface ChatStateListener {

        void onChatStateChanged(int chatMode);
    }

    public interface Listener {

        void onModeChanged(int chatMode);
    }

    /** Shows a system line above the chat. */
    public interface SystemTipListener {

        void showSystemTip(String tip);
    }

    public int getChatMode() {
        return chatMode;
    }

    public int getChatState() {
        return chatMode;
    }

    /** 101 marks a host-side session; a watcher's session is 0. */
    public int getMode() {
        return RtLiveRoom.getInstance().isHostUser() ? 101 : 0;
    }

    public int getPageType() {
        return PAGE_PRIVATE;
    }

    public void setInputView(ChatCallback inputView) {
        this.inputView = inputView;
    }

    public void setInputBar(ChatInputBar inputBar) {
        this.inputBar = inputBar;
    }

    public void setChatStateListener(ChatStateListener listener) {
        this.chatStateListener = listener;
    }

    public void addChatListener(Listener listener) {
        if (!chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public void setMessageTips(MessageTips messageTips) {
        this.messageTips = messageTips;
    }

    public void setQaImpl(QaManager qaManager) {
        this.qaManager = qaManager;
    }

    public void setQaManager(QaManager qaManager) {
        this.qaManager = qaManager;
    }

    @Override
    public void onChatEnable(boolean enable) {
        chatMode = enable ? 1 : 0;
        if (inputView != null) {
            inputView.onChatMode(chatMode);
        }
        if (chatStateListener != null) {
            chatStateListener.onChatStateChanged(chatMode);
        }
        for (Listener listener : new ArrayList<>(chatListeners)) {
            listener.onModeChanged(chatMode);
        }
    }

    @Override
    public void onChatWithPublic(UserInfo from, ChatMsg msg) {
        super.onChatWithPublic(from, msg);
        onPublicChat(from.getId(), from.getName(), msg.getContent(), msg.getRichText(), msg.getId());
    }

    /** A public message of the room arrived; the live screens add it to their danmaku. */
    public void onPublicChat(long senderId, String senderName, String text, String richText, String msgId) {
        onChatMessage(senderId, senderName, text, richText, msgId);
    }

    public void onChatMessage(long senderId, String senderName, String text, String richText, String msgId) {
    }

    /** Sends the user's public message; once the room takes it, it shows in the chat as the user's. */
    public void sendChat(final String text, String msgId) {
        final UserInfo self = RtLiveRoom.getInstance().getSelfUser();
        RtLiveRoom.getInstance().sendPublicChat(text, text, msgId, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean ok, int id, String desc) {
                if (ok && self != null) {
                    PublicMessage message = new PublicMessage();
                    fillOwn(message, self, text);
                    MsgQueue.getIns().addMsg(message);
                }
            }
        });
    }

    public void onMessageSent(String text, String selfUserName) {
        sendChat(text, UUID.randomUUID().toString());
    }

    public void onAvatarSelected(String text, String selfUserName) {
        onMessageSent(text, selfUserName);
    }

    /** Sends a private message to one user; it shows in that conversation once the room takes it. */
    public void sendPrivateChat(final String text, String msgId, final long toUserId, final String toUserName) {
        final UserInfo self = RtLiveRoom.getInstance().getSelfUser();
        RtLiveRoom.getInstance().sendPrivateChat(text, text, toUserId, msgId, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean ok, int id, String desc) {
                if (ok && self != null) {
                    PrivateMessage message = new PrivateMessage();
                    fillOwn(message, self, text);
                    message.setReceiveUserId(toUserId);
                    message.setReceiveName(toUserName);
                    MsgQueue.getIns().addMsg(message);
                }
            }
        });
    }

    private static void fillOwn(AbsChatMessage message, UserInfo self, String text) {
        message.setSendUserId(self.getId());
        message.setSendUserName(self.getName());
        message.setText(text);
        message.setRich(text);
        message.setTime(System.currentTimeMillis());
    }

    /** A member's tip in the chat: its row reads the tipper's name (the text) after the tip icon, with 打赏了. */
    public void appendTipMessage(String text, long userId) {
        TipMessage message = new TipMessage();
        message.setRich(text);
        addMessage(message, text, userId);
    }

    /** A system line (a tip told in words, a red packet, a room notice) in the chat and the room's system tip. */
    private void appendSystemMessage(String text, long userId) {
        addMessage(new SysMessage(), text, userId);
        if (messageTips != null) {
            messageTips.showSystemTip(text);
        }
    }

    private static void addMessage(AbsChatMessage message, String text, long userId) {
        message.setSendUserId(userId);
        message.setText(text);
        message.setTime(System.currentTimeMillis());
        MsgQueue.getIns().addMsg(message);
    }

    public void notifyTip(String text, long userId) {
        appendSystemMessage(text, userId);
    }

    public void onTipReceived(String text, long userId) {
        appendSystemMessage(text, userId);
    }

    public void addTipMessage(String text) {
        appendSystemMessage(text, 0);
    }

    public void onMessage(String text) {
        appendSystemMessage(text, 0);
    }
}
