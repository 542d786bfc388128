/*
 * Final step of kicking a user out: the confirm button dismisses the dialog and asks the room SDK
 * to eject the user whose id the MoreClickListener captured.
 */
package app.room.users;

import android.content.DialogInterface;

import app.chat.manager.RtLiveRoom;

public class KickOutConfirmListener implements DialogInterface.OnClickListener {

    public final KickOutClickListener kickOutListener;

    public KickOutConfirmListener(KickOutClickListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RtLiveRoom.getInstance().getRtSdk().roomEjectUser(kickOutListener.moreListener.userId, false, null);
    }
}
