/*
 * Draws each day cell of a sign-in month calendar on top of MonthView. It paints a rounded blue
 * background behind today, the day number above the cell's baseline, and a status line below it.
 * The status line shows only when the cell is in range, has a scheme, and CalendarUtil.differDays
 * from the cell to today is zero or below. A selected cell shows its scheme text there, and any
 * other cell shows the fixed label "未签". The constructor sets up three text paints and a
 * background paint of its own, and clears fake bold on the paints inherited from MonthView.
 */
package com.zalvodex.guorentong.myapplication.project.signin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar;
import com.zalvodex.guorentong.myapplication.widget.calendar.MonthView;

import app.util.LogUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.calendar.CalendarUtil;

public class SignInMonthView extends MonthView {
    /**
     * 日期文本
     */
    public Paint dayTextPaint = new Paint();
    /**
     * 日期文本今天
     */
    public Paint todayTextPaint = new Paint();
    /**
     * 签到状态文本
     */
    public Paint signTextPaint = new Paint();
    /**
     * Fill paint for today's rounded background; it is only used when calendar.isCurrentDay() is
     * true.
     */
    public Paint todayBackgroundPaint = new Paint();

    /**
     * Set to 7dp in the constructor, converted to pixels by CalendarUtil.dipToPx.
     */
    public float textOffset;
    /**
     * Gap in pixels, 4dp, kept between today's rounded background and each edge of the cell. At a
     * density of 2 it is 8px, so a cell from x = 0 with itemWidth = 100 gets a background from 8
     * to 92.
     */
    public int backgroundInset;

    public SignInMonthView(Context context) {
        super(context);

        dayTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10f));
        dayTextPaint.setColor(0xFF08CC15);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setTextAlign(Paint.Align.CENTER);

        signTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10f));
        signTextPaint.setColor(0xFFFF3200);
        signTextPaint.setAntiAlias(true);
        signTextPaint.setTextAlign(Paint.Align.CENTER);

        todayTextPaint.setTextSize(CalendarUtil.dipToPx(context, 10f));
        todayTextPaint.setColor(Color.WHITE);
        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);

        todayBackgroundPaint.setAntiAlias(true);
        todayBackgroundPaint.setStyle(Paint.Style.FILL);
        todayBackgroundPaint.setColor(0xFF3B70FF);

        // The inherited MonthView paints are set to regular weight, so day numbers and lunar text
        // never draw with fake bold.
        curDayTextPaint.setFakeBoldText(false);
        selectTextPaint.setFakeBoldText(false);

        curMonthLunarTextPaint.setFakeBoldText(false);
        selectedLunarTextPaint.setFakeBoldText(false);

        otherMonthTextPaint.setFakeBoldText(false);
        curMonthTextPaint.setFakeBoldText(false);

        textOffset = CalendarUtil.dipToPx(getContext(), 7f);
        backgroundInset = CalendarUtil.dipToPx(getContext(), 4f);
    }

    /**
     * @param text 文本内容
     * @return 文本宽度
     */
    private float measureTextWidth(String text) {
        // Measures with dayTextPaint, so the width matches text drawn at its 10dp size.
        return dayTextPaint.measureText(text);
    }


    /**
     * Paints nothing for the selection. It only switches selectedPaint to fill style.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        selectedPaint.setStyle(Paint.Style.FILL);
        return true;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean hasScheme, boolean isToday) {
        // Horizontal center of the cell. For example, x = 0 and itemWidth = 100 give cx = 50.
        int cx = x + itemWidth / 2;
        // Lifts the day number above the cell's text baseline. With itemHeight = 120, top = y -
        // 20. The status line goes at y + 12, so the two lines do not overlap.
        int top = y - itemHeight / 6;
        // Year, month and day of the cell, compared below with the configured today.
        int y_year = calendar.getYear();
        int m_month = calendar.getMonth();
        int d_day = calendar.getDay();

        /*当前年月日*/
        String currentTimeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] split = currentTimeString.split("-");
        Calendar today = calendarConfig.getToday();
        int differenceOfDays = CalendarUtil.differDays(y_year,m_month,d_day, today.getYear(),today.getMonth(),today.getDay());

        // Drawn before any text, so the day number and status line paint on top of the blue fill
        // with 10px corner radii.
        if (calendar.isCurrentDay()) {
            canvas.drawRoundRect(x + backgroundInset, y + backgroundInset,
                    x + itemWidth - backgroundInset, y + itemHeight - backgroundInset,
                    10f, 10f, todayBackgroundPaint);
        }
        boolean inRange = isInRange(calendar);

        LogUtils2.e("SignInMonthView","onDrawText====="+isSelected+"----"+calendar);
        if(isSelected) {
            // Three paints are tried in order: curDayTextPaint for today, curMonthTextPaint for an
            // in-range day of the current month, and otherMonthTextPaint for every other day.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, textBaseLine + top,
                    calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() && inRange ? curMonthTextPaint : otherMonthTextPaint);

            if (differenceOfDays <= 0 && inRange && hasScheme) {
                // The status baseline sits a tenth of the cell height below the day's baseline
                // offset. For example, itemHeight = 120 puts it 12px down.
                canvas.drawText(calendar.getScheme(), cx, textBaseLine + y + itemHeight / 10,
                        calendar.isCurrentDay() ? todayTextPaint : dayTextPaint);
            }
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, textBaseLine + top,
                    calendar.isCurrentDay() ? curDayTextPaint :
                            calendar.isCurrentMonth() && inRange ? curMonthTextPaint : otherMonthTextPaint);

            if (differenceOfDays <= 0 && inRange && hasScheme) {
                // Unselected cells show the fixed label instead of the scheme. On today it uses
                // white todayTextPaint so it stays readable on the blue background, and elsewhere
                // it uses red signTextPaint.
                canvas.drawText("未签", cx, textBaseLine + y + itemHeight / 10,
                    calendar.isCurrentDay() ? todayTextPaint : signTextPaint );
            }
        }

    }

    /**
     * Left empty, so schemes add no marker beyond the text drawn in onDrawText.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

}
