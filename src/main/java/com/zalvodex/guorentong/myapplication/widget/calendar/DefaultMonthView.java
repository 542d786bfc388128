/*
 * Draws each day cell of a month page. A selected day gets an inset filled rectangle, a scheme day
 * gets a small red-filled circle in the top-right corner with the scheme text drawn in white over
 * it, and every cell shows its day number above its lunar text, each in a paint chosen by
 * selected, scheme, today and current-month state. The paints and sizes are set up once in the
 * constructor. MonthView.drawItem calls the three hooks per cell.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.calendar.CalendarUtil;

public final class DefaultMonthView extends MonthView {

    public float schemeRadius;
    public float schemeTextBaseline;
    public int padding;

    public Paint textPaint = new Paint();
    public Paint schemePaint = new Paint();

    public DefaultMonthView(Context context) {
        super(context);
        textPaint.setTextSize(CalendarUtil.dipToPx(context, 8));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(0xffed5353);
        schemePaint.setFakeBoldText(true);
        this.schemeRadius = CalendarUtil.dipToPx(getContext(), 7);
        this.padding = CalendarUtil.dipToPx(getContext(), 4);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();
        // Places the scheme text's baseline relative to the circle's top, from the paint's font
        // metrics plus 1 dp, so the text sits inside the circle.
        this.schemeTextBaseline = this.schemeRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + CalendarUtil.dipToPx(getContext(), 1);
    }

    private float measureTextWidth(String text) {
        return this.textPaint.measureText(text);
    }


    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        selectedPaint.setStyle(Paint.Style.FILL);
        // Each side is inset by padding. For example, x 0, y 0, itemWidth 100, itemHeight 120 and
        // padding 8 give the rectangle (8, 8, 92, 112). The method returns true, so MonthView
        // still draws the badge on a selected scheme day.
        canvas.drawRect(x+padding, y+padding, x + itemWidth-padding, y + itemHeight-padding, selectedPaint);
        return true;
    }


    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectTextBold, boolean isSelected) {
        int cx = x + itemWidth / 2;
        // The day number sits itemHeight/6 above the shared baseline and the lunar text sits
        // itemHeight/10 below it. With itemHeight 120 the two are 20 + 12 = 32 px apart.
        int cy = y - itemHeight / 6;
        if (isSelected) {
            String s = String.valueOf(calendar.getDay());
            canvas.drawText(s, cx, cy + textBaseLine, selectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            String s = String.valueOf(calendar.getDay());
            canvas.drawText(s, cx, cy + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : schemeLunarTextPaint);
        } else {
            String s = String.valueOf(calendar.getDay());
            canvas.drawText(s, cx, cy + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : calendar.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, textBaseLine + y + itemHeight / 10, calendar.isCurrentDay() ? curDayLunarTextPaint : calendar.isCurrentMonth() ? curMonthLunarTextPaint : otherMonthLunarTextPaint);
        }
    }


    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // drawItem has put the day's scheme color, or the config's default for a color of 0, here.
        schemePaint.setColor(schemeColorPaint.getColor());
        // The circle's centre is half a radius in from the cell's inner right edge. textPaint
        // keeps the default left alignment, so half the measured text width is subtracted to
        // centre the text on the circle.
        canvas.drawCircle(x + itemWidth - padding - schemeRadius / 2, y + padding + schemeRadius, schemeRadius, schemePaint);
        canvas.drawText(calendar.getScheme(), x + itemWidth - padding - schemeRadius / 2 - measureTextWidth(calendar.getScheme()) / 2, y + padding + schemeTextBaseline, textPaint);
    }
}
