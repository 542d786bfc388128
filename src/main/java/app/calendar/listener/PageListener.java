/*
 * Single callback that reports a page change as an int page number.
 */
package app.calendar.listener;

public interface PageListener {

    void onPageChanged(int currentPage);
}
