package com.zalvodex.guorentong.myapplication.widget.calendar;

import java.io.Serializable;

/**
 * A day of the calendar widget, with the scheme (a mark text and its colour) drawn on it.
 * toString() gives the day's key, yyyyMMdd, under which scheme maps hold it.
 */
public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private String lunar = "";
    private boolean currentMonth;
    private boolean currentDay;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return c.year == year && c.month == month && c.day == day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    public String getLunar() { return lunar; }

    /** Whether the day belongs to the month its grid shows (false for the leading and trailing days). */
    public boolean isCurrentMonth() { return currentMonth; }

    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }

    /** Whether the day is the calendar's today. */
    public boolean isCurrentDay() { return currentDay; }

    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    /** Whether a scheme text is set for the day. */
    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    /** Whether the fields make a real date (month 1 to 12, day within that month). */
    public boolean isAvailable() {
        return year > 0 && month >= 1 && month <= 12 && day >= 1
                && day <= app.calendar.CalendarUtil.getMonthDaysCount(year, month);
    }
}
