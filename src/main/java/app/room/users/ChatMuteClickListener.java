/*
 * Handles the mute-toggle button of a user's action dialog: it reads the target id and user from
 * the MoreClickListener that opened the dialog and passes the user's current IsChatMute flag to
 * chatEable.
 */
package app.room.users;

import android.content.DialogInterface;

import app.chat.manager.RtLiveRoom;

public class ChatMuteClickListener implements DialogInterface.OnClickListener {

    public final MoreClickListener moreListener;

    public ChatMuteClickListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RtLiveRoom.getInstance().getRtSdk().chatEable(moreListener.userId, moreListener.user.IsChatMute(), null);
    }
}
