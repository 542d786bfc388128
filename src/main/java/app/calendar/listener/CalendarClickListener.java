/*
 * Callback contract with separate methods for clicking and long-clicking a Calendar.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarClickListener {
    void onCalendarClick(Calendar calendar);

    void onCalendarLongClick(Calendar calendar);
}
