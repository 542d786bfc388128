package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarConfig;
import app.calendar.CalendarUtil;

/**
 * The grid of one month: the days of its weeks (items, seven a row), the cell size, the paints the
 * month views draw with, and which cell a tap hit. calcMonthHeight sets the month it shows.
 */
public abstract class BaseMonthView extends View implements View.OnClickListener, View.OnLongClickListener {

    public CalendarConfig calendarConfig;
    public List<Calendar> items = new ArrayList<>();
    public int year;
    public int month;
    public int itemWidth;
    public int itemHeight;
    public int lineCount;
    /** The days of the month after that close the last week. */
    public int nextMonthDiff;
    /** The index in items of the selected day, -1 for none. */
    public int selectedIndex = -1;
    /** False once the finger moved away from where it went down, so the touch is no tap. */
    public boolean isClick = true;
    public float touchX;
    public float touchY;
    public float textBaseLine;

    public Paint curMonthTextPaint = new Paint();
    public Paint otherMonthTextPaint = new Paint();
    public Paint curDayTextPaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint selectTextPaint = new Paint();
    public Paint curMonthLunarTextPaint = new Paint();
    public Paint otherMonthLunarTextPaint = new Paint();
    public Paint curDayLunarTextPaint = new Paint();
    public Paint schemeLunarTextPaint = new Paint();
    public Paint selectedLunarTextPaint = new Paint();
    public Paint selectedPaint = new Paint();
    public Paint schemeColorPaint = new Paint();

    public BaseMonthView(Context context) {
        this(context, null);
    }

    public BaseMonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(curMonthTextPaint, 0xFF333333, 14);
        initPaint(otherMonthTextPaint, 0xFFBBBBBB, 14);
        initPaint(curDayTextPaint, 0xFF3B70FF, 14);
        initPaint(schemeTextPaint, 0xFF333333, 14);
        initPaint(selectTextPaint, Color.WHITE, 14);
        initPaint(curMonthLunarTextPaint, 0xFF999999, 10);
        initPaint(otherMonthLunarTextPaint, 0xFFBBBBBB, 10);
        initPaint(curDayLunarTextPaint, 0xFF3B70FF, 10);
        initPaint(schemeLunarTextPaint, 0xFF999999, 10);
        initPaint(selectedLunarTextPaint, Color.WHITE, 10);
        curDayTextPaint.setFakeBoldText(true);
        selectTextPaint.setFakeBoldText(true);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(0xFF3B70FF);
        schemeColorPaint.setAntiAlias(true);
        schemeColorPaint.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private void initPaint(Paint paint, int color, float textSizeDp) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(CalendarUtil.dipToPx(getContext(), textSizeDp));
    }

    /** Takes the shared config: the cell height, and the baseline that centres text in a cell. */
    public void setup(CalendarConfig config) {
        this.calendarConfig = config;
        this.itemHeight = config.getItemHeight();
        Paint.FontMetrics metrics = curMonthTextPaint.getFontMetrics();
        textBaseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    /**
     * Shows the given month: builds its weeks, marks the selected day and the schemes, and gives
     * the height those weeks take (six in show mode 0, the month's own weeks otherwise).
     */
    public int calcMonthHeight(int year, int month) {
        this.year = year;
        this.month = month;
        items = CalendarUtil.initCalendarForMonthView(year, month, calendarConfig.getToday());
        for (Calendar calendar : items) {
            calendarConfig.applyScheme(calendar);
        }
        int monthCells = CalendarUtil.getWeekDay(year, month, 1) + CalendarUtil.getMonthDaysCount(year, month);
        int monthLines = (monthCells + 6) / 7;
        nextMonthDiff = items.size() - monthCells;
        lineCount = calendarConfig.getShowMode() == 0 ? 6 : monthLines;
        setSelectedCalendar(calendarConfig.selectedCalendar);
        invalidate();
        return lineCount * itemHeight;
    }

    /** Marks the day as selected when this month's grid shows it. */
    public void setSelectedCalendar(Calendar calendar) {
        selectedIndex = calendar == null ? -1 : items.indexOf(calendar);
    }

    /** The day under the last touch, or null when it hit no cell. */
    public Calendar getIndex() {
        if (itemWidth == 0 || itemHeight == 0) {
            return null;
        }
        int column = (int) ((touchX - calendarConfig.getStartPadding()) / itemWidth);
        int row = (int) (touchY / itemHeight);
        if (column < 0 || column >= 7 || row < 0 || row >= lineCount) {
            return null;
        }
        int index = row * 7 + column;
        return index < items.size() ? items.get(index) : null;
    }

    public boolean isInRange(Calendar calendar) {
        return calendarConfig != null && CalendarUtil.isCalendarInRange(calendar, calendarConfig);
    }

    public boolean isDisabled(Calendar calendar) {
        return calendarConfig.disabledHandler != null && calendarConfig.disabledHandler.isDisabled(calendar);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (isClick && (Math.abs(event.getX() - touchX) > slop || Math.abs(event.getY() - touchY) > slop)) {
                    isClick = false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Called before a draw pass, for views that lay out per pass. */
    public void onDrawStart() {
    }

    /** Called before each cell is drawn at (x, y). */
    public void onItemDrawStart(int x, int y) {
    }

    /** The scheme map changed: the days take their new schemes and the month redraws. */
    public void onSchemesChanged() {
        for (Calendar calendar : items) {
            calendarConfig.applyScheme(calendar);
        }
        invalidate();
    }
}
