package app.calendar;

import android.content.Context;
import android.util.Pair;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * Date arithmetic of the month calendar: month lengths, the day grid of a month, distances between
 * days and the months counted from the range's start month.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public static int getMonthDaysCount(int year, int month) {
        if (month == 2) {
            return isLeapYear(year) ? 29 : 28;
        }
        return month == 4 || month == 6 || month == 9 || month == 11 ? 30 : 31;
    }

    /** Days since 1970-01-01 of a date (proleptic Gregorian calendar). */
    private static long epochDay(int year, int month, int day) {
        long y = year;
        long total = 365 * y;
        total += (y + 3) / 4 - (y + 99) / 100 + (y + 399) / 400;
        total += (367 * month - 362) / 12;
        total += day - 1;
        if (month > 2) {
            total--;
            if (!isLeapYear(year)) {
                total--;
            }
        }
        return total - 719528;
    }

    /** The days from the second date to the first: negative when the first comes earlier. */
    public static int differDays(int year1, int month1, int day1, int year2, int month2, int day2) {
        return (int) (epochDay(year1, month1, day1) - epochDay(year2, month2, day2));
    }

    /** Above 0 when the first date is after the second, 0 when equal, below 0 when before. */
    public static int compareDate(int year1, int month1, int day1, int year2, int month2, int day2) {
        return Integer.signum(differDays(year1, month1, day1, year2, month2, day2));
    }

    /** The year and month that lies position months after the start month. */
    public static Pair<Integer, Integer> getYearAndMonth(int startYear, int startMonth, int position) {
        int index = startYear * 12 + (startMonth - 1) + position;
        return new Pair<>(index / 12, index % 12 + 1);
    }

    /** The months from the start month to the given month (0 for the start month itself). */
    public static int getMonthPosition(int startYear, int startMonth, int year, int month) {
        return (year - startYear) * 12 + month - startMonth;
    }

    /** 0 for Sunday to 6 for Saturday. */
    public static int getWeekDay(int year, int month, int day) {
        return (int) Math.floorMod(epochDay(year, month, day) + 4, 7L);
    }

    public static boolean isCalendarInRange(Calendar calendar, CalendarConfig config) {
        if (calendar == null) {
            return false;
        }
        return compareDate(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                config.getStartYear(), config.getStartMonth(), config.getStartDay()) >= 0
                && compareDate(calendar.getYear(), calendar.getMonth(), calendar.getDay(),
                config.getEndYear(), config.getEndMonth(), config.getEndDay()) <= 0;
    }

    public static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * The six weeks (Sunday first) that show a month: the last days of the month before, the
     * month's days, then the first days of the month after. Each day knows whether it is in the
     * month and whether it is today.
     */
    public static List<Calendar> initCalendarForMonthView(int year, int month, Calendar today) {
        List<Calendar> items = new ArrayList<>();
        int preDiff = getWeekDay(year, month, 1);
        int preYear = month == 1 ? year - 1 : year;
        int preMonth = month == 1 ? 12 : month - 1;
        int preDays = getMonthDaysCount(preYear, preMonth);
        for (int i = preDiff; i > 0; i--) {
            items.add(newCalendar(preYear, preMonth, preDays - i + 1));
        }
        int days = getMonthDaysCount(year, month);
        for (int d = 1; d <= days; d++) {
            Calendar calendar = newCalendar(year, month, d);
            calendar.setCurrentMonth(true);
            items.add(calendar);
        }
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        for (int d = 1; items.size() < 42; d++) {
            items.add(newCalendar(nextYear, nextMonth, d));
        }
        for (Calendar calendar : items) {
            calendar.setCurrentDay(calendar.equals(today));
        }
        return items;
    }
}
