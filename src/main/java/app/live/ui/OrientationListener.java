package app.live.ui;

/**
 * Told when the user asks from the menu to fix or free the screen's orientation.
 */
public interface OrientationListener {
    void toggleFixOrientation();
}
