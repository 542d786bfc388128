/*
 * Second step of removing a user: tapping the kick-out button of the user action dialog formats a
 * confirmation message with the user's name and opens a dialog whose cancel and confirm buttons
 * get KickOutCancelListener and KickOutConfirmListener. Each of them holds this listener to reach
 * the target user.
 */
package app.room.users;

import android.content.DialogInterface;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;

public class KickOutClickListener implements DialogInterface.OnClickListener {

    public final MoreClickListener moreListener;

    public KickOutClickListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The panel's context must be a BaseActivity, or the cast below throws ClassCastException.
        String message = moreListener.holder.getOuter().getString(R.string.gl_user_kick_out_confirm);
        message = String.format(message, moreListener.user.getName());
        ((BaseActivity) moreListener.holder.getOuter().getContext2()).showCustomDialog("", message,
                moreListener.holder.getOuter().getString(R.string.gl_cancel), moreListener.holder.getOuter().getColor2(R.color.gl_dialog_btn_text2), new KickOutCancelListener(this),
                moreListener.holder.getOuter().getString(R.string.gl_user_kick_out), moreListener.holder.getOuter().getColor2(R.color.gl_dialog_btn_text2), new KickOutConfirmListener(this),
                null);
    }
}
