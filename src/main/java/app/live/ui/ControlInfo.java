package app.live.ui;

import android.view.View;

import app.chat.ui.PublicChatHolder;

/**
 * The pad's public chat: the public chat list beside the pad's input bar, which sends through it.
 */
public class ControlInfo extends PublicChatHolder {

    /** data is the room's chat session (a ChatAvatarListener). */
    public ControlInfo(View view, Object data) {
        super(view, data);
    }

    public void setChatInputBar(ChatInputBar inputBar) {
        setSelfPanel(inputBar);
    }

    public void sendChatMessage(String msg, String nickname) {
        sendSelfMessage(msg, nickname);
    }
}
