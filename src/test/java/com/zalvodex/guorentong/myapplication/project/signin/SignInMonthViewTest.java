package com.zalvodex.guorentong.myapplication.project.signin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;
import com.zalvodex.guorentong.myapplication.widget.calendar.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.CalendarUtil;

@RunWith(RobolectricTestRunner.class)
public class SignInMonthViewTest {

    /** Once the records are loaded, a day with a record shows its text, other days up to today "未签". */
    @Test
    public void pastDaysShowTheirRecordOrNotSigned() {
        Context context = RuntimeEnvironment.getApplication();
        CalendarView calendarView = new CalendarView(context);
        calendarView.setToDate(2026, 12, 16);
        calendarView.setRange(2026, 12, 1, 2026, 12, 31);
        Calendar signed = CalendarUtil.newCalendar(2026, 12, 10);
        signed.setScheme("已签");
        Map<String, Calendar> records = new HashMap<>();
        records.put(signed.toString(), signed);
        calendarView.setSchemeDate(records);
        calendarView.setShowSchemeTag(true);

        SignInMonthView month = new SignInMonthView(context);
        month.setup(calendarView.calendarConfig);
        int height = month.calcMonthHeight(2026, 12);
        month.layout(0, 0, 700, height);
        final List<String> texts = new ArrayList<>();
        month.onDraw(new Canvas(Bitmap.createBitmap(700, height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });

        // Dec 1 to 16 are in range and not after today: the 10th has its record, the other 15 none.
        // Nov 29 and 30 are out of range and the days after today get no status line.
        assertEquals(1, Collections.frequency(texts, "已签"));
        assertEquals(15, Collections.frequency(texts, "未签"));
    }
}
