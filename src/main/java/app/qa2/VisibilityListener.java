/*
 * Callback reporting that something was shown or hidden.
 */
package app.qa2;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
