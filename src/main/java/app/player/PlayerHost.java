package app.player;

import cn.jzvd.custom.AGVideo;

/**
 * A screen that holds a course video player; the clock-in dialogs pause and resume it.
 */
public interface PlayerHost {
    AGVideo getPlayer();
}
