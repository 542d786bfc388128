/*
 * Single callback that reports a toggle as one boolean.
 */
package app.calendar.listener;

public interface ToggleListener {

    void onToggled(boolean v);
}
