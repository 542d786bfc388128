package app.player;

/**
 * The name the clock-in plug-in gives player.PlayerHost, a screen that holds the course player;
 * a screen of either name is both, so every clock-in helper can pause and resume its player.
 */
public interface PlayerHost extends player.PlayerHost {
}
