/*
 * Callbacks that report a selection with a click flag and ask, through a boolean result, whether a
 * Calendar is intercepted.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarInterceptListener {
    void onCalendarSelect(Calendar calendar, boolean isClick);

    boolean onCalendarIntercept(Calendar calendar);
}
