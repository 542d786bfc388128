package app.live.ui;

/**
 * The panel that holds a private conversation: told when its message list changed and when the
 * conversation was closed.
 */
public interface ChatOwner {
    void onPrivateMsgChanged();

    void onPrivateChatClosed();
}
