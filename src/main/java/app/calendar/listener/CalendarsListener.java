/*
 * Single callback handed a whole List of Calendar values in one call.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import java.util.List;

public interface CalendarsListener {

    void onCalendarsLoaded(List<Calendar> h);
}
