package app.chat.ui;

import android.view.View;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PublicMessage;

import java.util.ArrayList;
import java.util.List;

import app.chat.PublicChatAdapter;
import app.chat.manager.VodPlayer;
import app.chat.panel.SelfChatView;

/**
 * The recorded room's chat: the messages the recording replays, in the order they come, shown
 * with the public chat's rows. Nothing can be sent from here.
 */
public class ChatView2 extends SelfChatView implements VodPlayer.ChatListener2 {
    public PublicChatAdapter adapter;
    public final List<AbsChatMessage> messages = new ArrayList<>();

    public ChatView2(View rootView, Object data) {
        super(rootView, data);
    }

    @Override
    public void initView3(Object data) {
        super.initView3(data);
        listView.setPullRefreshEnable(false);
        adapter = new PublicChatAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    /** Called on the player's thread: the rows are added on the panel's. */
    @Override
    public void onChatMessages(final List<ChatMsg> chatMsgs) {
        final List<AbsChatMessage> received = new ArrayList<>();
        for (ChatMsg msg : chatMsgs) {
            PublicMessage m = new PublicMessage();
            m.setId(msg.getId());
            m.setSendUserId(msg.getSenderId());
            m.setSendUserName(msg.getSender());
            m.setText(msg.getContent());
            m.setRich(msg.getRichText());
            m.setTime(msg.getTimeStamp());
            received.add(m);
        }
        post(new Runnable() {
            @Override
            public void run() {
                messages.addAll(received);
                adapter.notifyData(new ArrayList<>(messages));
                if (isAtBottom()) {
                    listView.setSelection(messages.size());
                }
            }
        });
    }

    /** A seek or a new recording starts the chat afresh. */
    public void resetChatCache() {
        messages.clear();
        adapter.notifyData(new ArrayList<AbsChatMessage>());
    }
}
