/*
 * Receives the new checked state each time the toggle changes.
 */
package app.callback;

public interface StateChangeListener {
	void onStateChanged(boolean isChecked);
}
