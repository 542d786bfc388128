package app.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;
import com.zalvodex.guorentong.myapplication.widget.calendar.DefaultMonthView;

import java.util.HashMap;
import java.util.Map;

import app.calendar.listener.CalendarClickListener;
import app.calendar.listener.CalendarLayoutListener;
import app.calendar.listener.CalendarLongClickListener;
import app.calendar.listener.CalendarStateListener;
import app.calendar.listener.RecyclerScrollListener;

/**
 * The state that a CalendarView shares with its month pages: the date range (a year either side
 * of today until setRange), today, the selected and clicked days, the day schemes keyed by
 * Calendar.toString(), the colours and paddings, and the listeners.
 */
public class CalendarConfig {

    /** Decides which days can't be picked and hears a tap on one. */
    public interface DisabledHandler {
        boolean isDisabled(Calendar calendar);

        void onCalendarDisabled(Calendar calendar, boolean isClick);
    }

    public Calendar selectedCalendar;
    public Calendar clickedCalendar;
    public Map<String, Calendar> schemeMap;
    /** The position of today's month in the month list. */
    public int currentPosition;

    public CalendarLayoutListener layoutListener;
    public RecyclerScrollListener scrollListener;
    public CalendarStateListener stateListener;
    public CalendarLongClickListener longClickListener;
    public CalendarClickListener clickListener;
    public DisabledHandler disabledHandler;

    private Calendar today;
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    private int startPadding;
    private int endPadding;
    /** 0 every day of the six weeks, 1 only the month's own days, 2 only the weeks the month spans. */
    private int showMode;
    /** 0 a tap on a day always selects it. */
    private int selectMode;
    private boolean longClickSelectOnly;
    private boolean showSchemeTag;
    private int defaultSchemeColor = 0xFFED5353;
    private int itemHeight;
    private Class<?> monthViewClass = DefaultMonthView.class;

    public CalendarConfig(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        itemHeight = CalendarUtil.dipToPx(context, 56);
        String monthView = array.getString(R.styleable.CalendarView_month_view);
        array.recycle();
        if (monthView != null) {
            try {
                monthViewClass = Class.forName(monthView);
            } catch (ClassNotFoundException e) {
                // An unknown name keeps the default month view.
            }
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        setDate(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        setRange(today.getYear() - 1, today.getMonth(), 1, today.getYear() + 1, today.getMonth(),
                CalendarUtil.getMonthDaysCount(today.getYear() + 1, today.getMonth()));
        selectedCalendar = getDefaultCalendar();
        clickedCalendar = selectedCalendar;
    }

    public Calendar getToday() {
        return today;
    }

    /** Sets the day the calendar takes as today. */
    public void setDate(int year, int month, int day) {
        today = CalendarUtil.newCalendar(year, month, day);
        today.setCurrentDay(true);
        today.setCurrentMonth(true);
        updateConfig();
    }

    public void setRange(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
        updateConfig();
    }

    /** Recounts today's month position after the range or today changed. */
    public void updateConfig() {
        if (today != null) {
            currentPosition = CalendarUtil.getMonthPosition(startYear, startMonth, today.getYear(), today.getMonth());
        }
    }

    /** Today when it lies in the range, else the range's first day. */
    public Calendar getDefaultCalendar() {
        if (CalendarUtil.isCalendarInRange(today, this)) {
            return today;
        }
        Calendar first = CalendarUtil.newCalendar(startYear, startMonth, startDay);
        first.setCurrentMonth(true);
        return first;
    }

    public void resetSelected() {
        selectedCalendar = getDefaultCalendar();
        clickedCalendar = selectedCalendar;
    }

    /** Puts the schemes into the scheme map, a later one replacing an earlier one of the same day. */
    public void addSchemes(Map<String, Calendar> schemes) {
        if (schemeMap == null) {
            schemeMap = new HashMap<>();
        }
        for (Map.Entry<String, Calendar> entry : schemes.entrySet()) {
            schemeMap.remove(entry.getKey());
            schemeMap.put(entry.getKey(), entry.getValue());
        }
    }

    /** Copies the scheme of the selected day from the scheme map onto it, or clears it. */
    public void updateScheme() {
        if (selectedCalendar == null) {
            return;
        }
        Calendar scheme = schemeMap == null ? null : schemeMap.get(selectedCalendar.toString());
        selectedCalendar.setScheme(scheme == null ? null : scheme.getScheme());
        selectedCalendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
    }

    /** Gives a day of a month page the scheme that the scheme map holds for it, or none. */
    public void applyScheme(Calendar calendar) {
        Calendar scheme = schemeMap == null ? null : schemeMap.get(calendar.toString());
        calendar.setScheme(scheme == null ? null : scheme.getScheme());
        calendar.setSchemeColor(scheme == null ? 0 : scheme.getSchemeColor());
    }

    public int getStartYear() {
        return startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getCurrentYear() {
        return today.getYear();
    }

    public int getCurrentMonth() {
        return today.getMonth();
    }

    public int getStartPadding() {
        return startPadding;
    }

    public int getEndPadding() {
        return endPadding;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public boolean isLongClickSelectOnly() {
        return longClickSelectOnly;
    }

    public boolean isShowSchemeTag() {
        return showSchemeTag;
    }

    public void setShowSchemeTag(boolean showSchemeTag) {
        this.showSchemeTag = showSchemeTag;
    }

    public int getDefaultSchemeColor() {
        return defaultSchemeColor;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public Class<?> getMonthViewClass() {
        return monthViewClass;
    }
}
