/*
 * Single callback that reports a checked state as one boolean.
 */
package app.calendar.listener;

public interface CheckedListener {
    void onChecked(boolean v);
}
