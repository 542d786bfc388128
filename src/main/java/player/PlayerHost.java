package player;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.R;

import cn.jzvd.custom.AGVideo;

/**
 * A screen that plays a course video, so that dialogs and helpers shown over it (clock-in,
 * restriction tips) can pause and resume its player. An Activity host whose player is the view
 * with id videoView needs to override nothing.
 */
public interface PlayerHost {

    default AGVideo getPlayerView() {
        return ((Activity) this).findViewById(R.id.videoView);
    }

    /** The player, as the clock-in helpers ask for it. */
    default AGVideo getPlayer() {
        return getPlayerView();
    }

    /** The player, as the clock-in dialogs ask for it. */
    default AGVideo K() {
        return getPlayerView();
    }
}
