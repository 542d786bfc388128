/*
 * Single callback for a scroll state change, passed the two ints i and j.
 */
package app.calendar.listener;

public interface ScrollStateListener {

    void onScrollStateChanged(int i, int j);
}
