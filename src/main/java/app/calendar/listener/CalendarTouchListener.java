/*
 * Single touch callback given two floats, a click flag, a Calendar and an untyped Object c.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarTouchListener {

    void onTouchCalendar(float y, float m, boolean isClick,Calendar calendar,Object c);

}
