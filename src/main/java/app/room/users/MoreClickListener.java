/*
 * Opens the per-user action dialog, titled with the user's name, when a row's more icon is tapped.
 * The holder, user and id are captured when the row is bound, and the mute and kick-out listeners
 * read them back from this object.
 */
package app.room.users;

import android.view.View;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.GsImageDialog;

public class MoreClickListener implements View.OnClickListener {
    public final UsersHolder.UserViewHolder holder;
    public final UserInfo user;
    public final long userId;

    public MoreClickListener(UsersHolder.UserViewHolder holder, UserInfo user, long userId) {
        this.holder = holder;
        this.user = user;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        GsImageDialog.Builder builder = new GsImageDialog.Builder(holder.getOuter().getContext2());
        builder.setTitle(user.getName());
        // Assistants get no mute button; other users get the allow or forbid label, chosen by
        // whether their chat is already muted.
        if (!user.isAssistant()) {
            builder.setLeftButton(user.IsChatMute() ? R.string.gl_user_allow_words : R.string.gl_user_forbidden_words, new ChatMuteClickListener(this));
        }
        builder.setRightButton(R.string.gl_user_kick_out, new KickOutClickListener(this));
        builder.create().show();
    }
}
