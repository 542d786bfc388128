/*
 * Callbacks for picking a Calendar, for a scroll carrying an int _y, and for a month change; note
 * that month is passed before year.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarMonthListener {
    void onCalendarPick(Calendar calendar);

    void onCalendarScroll(Calendar calendar, int _y);

    void onMonthChanged(Calendar calendar,int month, int year);
}
