/*
 * Callbacks for a long press on a Calendar and for a long selection flagged with byUser.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarLongClickListener {

    void onCalendarLongPress(Calendar calendar);

    void onCalendarLongSelect(Calendar calendar,boolean byUser);
}
