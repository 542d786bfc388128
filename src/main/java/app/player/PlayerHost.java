package app.player;

import android.app.Activity;

import com.zalvodex.guorentong.myapplication.R;

import cn.jzvd.custom.AGVideo;

/**
 * A screen that holds a course video player; the clock-in dialogs pause and resume it. A host
 * Activity whose player is the view with id videoView needs no override.
 */
public interface PlayerHost {
    default AGVideo getPlayer() {
        return ((Activity) this).findViewById(R.id.videoView);
    }

    /** The player, as the clock-in dialogs ask for it. */
    default AGVideo K() {
        return getPlayer();
    }
}
