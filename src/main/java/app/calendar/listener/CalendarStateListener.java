/*
 * Two callbacks, one for a state change and one for a state selection, each given a Calendar and a
 * click flag.
 */
package app.calendar.listener;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

public interface CalendarStateListener {
    void onStateChanged(Calendar calendar, boolean isClick);

    void onStateSelect(Calendar calendar, boolean Click);
}
