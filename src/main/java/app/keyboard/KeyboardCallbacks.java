/*
 * Callbacks for the keyboard being shown, hidden or reset; implementers supply all three.
 */
package app.keyboard;

public interface KeyboardCallbacks {
    void onShow();

    void onHide();

    void onReset();
}
