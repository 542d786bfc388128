/*
 * Callbacks for the start, end and change of a range, each given a Calendar, with end and change
 * also taking a boolean.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarRangeListener {

    void onRangeEnd(Calendar calendar,boolean q);

    void onRangeStart(Calendar calendar);

    void onRangeChanged(Calendar calendar,boolean v);

}
