/*
 * Cancel button of the kick-out confirmation dialog; tapping it only dismisses the dialog and
 * leaves the user in the room.
 */
package app.room.users;

import android.content.DialogInterface;

public class KickOutCancelListener implements DialogInterface.OnClickListener {

    public final KickOutClickListener kickOutListener;

    public KickOutCancelListener(KickOutClickListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
