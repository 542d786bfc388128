package cn.jzvd.custom;

/**
 * Callbacks from the custom player's control buttons and screen-mode switches, implemented by the
 * host.
 */
public interface JzVideoListener {

    void selectPartsClick();

    void defaultClick();

    void nextClick(int jump_position);

    void throwingScreenClick();

    void gotoFullscreen();

    void gotoNormalScreen();

    void backClick();

    void speedClick(float speed);

    /**
     * 试看结束
     */
    void experienceEnd();

    // The exit button of the player; screens that name it pauseAndExit get the call there.
    default void exitPlayer() {
        pauseAndExit();
    }

    default void pauseAndExit() {
    }
}
