/*
 * Single callback for a layout change, passed rootH, left, top, currY, year and month as ints.
 */
package app.calendar.listener;

public interface CalendarLayoutListener {

    void onLayoutChanged(int rootH, int left, int top, int currY, int year, int month);
}
