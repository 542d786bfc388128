package com.zalvodex.guorentong.myapplication.widget.calendar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.listener.CalendarLongClickListener;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    private CalendarView calendarView;
    private DefaultMonthView december;
    private final List<String> outOfRangeTaps = new ArrayList<>();

    @Before
    public void setUp() {
        calendarView = new CalendarView(RuntimeEnvironment.getApplication());
        calendarView.setToDate(2026, 12, 16);
        calendarView.setOnCalendarSelectListener(new CalendarLongClickListener() {
            @Override
            public void onCalendarLongPress(Calendar calendar) {
                outOfRangeTaps.add(calendar.toString());
            }

            @Override
            public void onCalendarLongSelect(Calendar calendar, boolean byUser) {
            }
        });
    }

    /** Shows December 2026 in a 700px wide month page, as the month adapter binds it. */
    private int showDecember() {
        december = new DefaultMonthView(RuntimeEnvironment.getApplication());
        december.setup(calendarView.calendarConfig);
        int height = december.calcMonthHeight(2026, 12);
        december.layout(0, 0, 700, height);
        december.onDraw(new Canvas(Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888)));
        return height;
    }

    /** Taps the cell of the given week row and weekday column (Sunday 0). */
    private void tap(int row, int column) {
        float x = column * december.itemWidth + december.itemWidth / 2f;
        float y = row * december.itemHeight + december.itemHeight / 2f;
        long now = SystemClock.uptimeMillis();
        december.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        december.onClick(december);
    }

    @Test
    public void monthListSpansTheRangeAndTappingADaySelectsIt() {
        calendarView.setRange(2026, 11, 1, 2027, 2, 28);
        assertEquals(4, calendarView.monthAdapter.getItemCount());
        assertEquals(1, calendarView.getCurrentCalendarPosition());
        // laid out, each month's row is as high as its month (the first one's title hidden), not the whole list
        calendarView.measure(android.view.View.MeasureSpec.makeMeasureSpec(700, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(3000, android.view.View.MeasureSpec.EXACTLY));
        calendarView.layout(0, 0, 700, 3000);
        android.view.ViewGroup row = (android.view.ViewGroup) calendarView.recyclerView.getChildAt(0);
        assertEquals(row.findViewWithTag("monthView").getHeight(), row.getHeight());

        int height = showDecember();
        // 2026-12-01 is a Tuesday: the grid starts with Nov 29 and 30, and shows six weeks.
        assertEquals(6 * december.itemHeight, height);
        assertEquals("20261129", december.items.get(0).toString());
        assertEquals("20261201", december.items.get(2).toString());

        // The 23rd is in the fourth row (index 3), Wednesday column.
        tap(3, 3);
        assertEquals("20261223", calendarView.calendarConfig.selectedCalendar.toString());
        assertEquals(0, outOfRangeTaps.size());
    }

    @Test
    public void dayBeforeTheRangeIsReportedAndNotSelected() {
        calendarView.setRange(2026, 12, 5, 2027, 1, 31);
        showDecember();
        // The 16th (third row, Wednesday) is in range and taken as the selection.
        tap(2, 3);
        assertEquals("20261216", calendarView.calendarConfig.selectedCalendar.toString());

        tap(0, 2);
        assertEquals("20261216", calendarView.calendarConfig.selectedCalendar.toString());
        assertEquals("[20261201]", outOfRangeTaps.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the badge drawn as the user sees it
    public void aSchemeOfNoColourOfItsOwnGetsTheDefaultBadge() {
        Calendar signed = new Calendar();
        signed.setYear(2026);
        signed.setMonth(12);
        signed.setDay(23);
        signed.setScheme("签");
        Map<String, Calendar> schemes = new HashMap<>();
        schemes.put(signed.toString(), signed);
        calendarView.setSchemeDate(schemes);
        int height = showDecember();
        Bitmap drawn = Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888);
        december.onDraw(new Canvas(drawn));
        // the 23rd's cell (fourth row, Wednesday): the left of its badge, beside the badge's text
        float x = 4 * december.itemWidth - december.padding - december.schemeRadius * 1.3f;
        float y = 3 * december.itemHeight + december.padding + december.schemeRadius;
        assertEquals(0xFFED5353, drawn.getPixel((int) x, (int) y));
    }
}
