/*
 * Lays out and draws one month page as a grid of lineCount rows by 7 columns, walking the
 * inherited items list in order and calling the three abstract drawing hooks for each cell. It
 * also turns taps and long presses into selection changes on the shared calendarConfig. The checks
 * run in a fixed order: click enabled, a day under the touch, show mode, disabled, then range.
 * Listeners are notified afterwards. onClick forwards the tap to the config's stateListener, which
 * another view can use to refresh every page. The scheme methods edit the config's scheme map and
 * then call onSchemesChanged so the page can react.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import app.calendar.CalendarUtil;

import app.calendar.listener.CalendarClickListener;
import app.calendar.listener.CalendarLongClickListener;
import app.calendar.listener.CalendarStateListener;

/**
 * 月视图
 */
public abstract class MonthView extends BaseMonthView {

    public MonthView(Context context) {
        super(context);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绘制选中的日期
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     * @return true 则绘制onDrawScheme
     */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * 绘制文本
     *
     * @param canvas             canvas
     * @param calendar           日历calendar
     * @param x                  日历Card x起点坐标
     * @param y                  日历Card y起点坐标
     * @param hasScheme          是否是标记的日期
     * @param isSelectTextBold   是否选中文本加粗
     * @param isSelected         是否选中
     */
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y,
                                       boolean hasScheme, boolean isSelectTextBold, boolean isSelected);


    /**
     * 绘制标记的日期
     * @param canvas           canvas
     * @param calendar         日历calendar
     * @param x                日历Card x起点坐标
     * @param y                日历Card y起点坐标
     */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Reports the config's selection to the long-click listener with false as its second argument,
     * then redraws. setRange calls it after changing the range.
     */
    private void notifySelectListener() {
        Calendar selectedCalendar = calendarConfig.selectedCalendar;
        if (null != calendarConfig.longClickListener) {
            calendarConfig.longClickListener.onCalendarLongSelect(selectedCalendar, false);
        }
        invalidate();
    }

    /**
     * Copies the config's selection into this view through setSelectedCalendar and then redraws.
     */
    private void updateSelectedCalendar() {
        Calendar selectedCalendar = calendarConfig.selectedCalendar;
        setSelectedCalendar(selectedCalendar);
        invalidate();
    }

    /**
     * 绘制第 i 行第 j 列、下标为 d 的日期
     */
    private void drawItem(Canvas canvas, Calendar calendar, int i, int j, int d) {
        // Columns are offset by the configured start padding. For example, row 2, column 3,
        // itemWidth 100, itemHeight 120 and start padding 16 give x 316 and y 240.
        int x = j * itemWidth + calendarConfig.getStartPadding();
        int y = i * itemHeight;
        LogUtils2.e("MonthView", "draw: " + "i---" + i + "----j-----" + j + "----d-----" + d + "----mItemHeight-----" + itemHeight);
        onItemDrawStart(x, y);

        // selectedIndex is an index into items, set by the click handlers through items.indexOf. A
        // day that is not in this page's items yields -1 and so matches no cell.
        boolean selected = d == selectedIndex;
        boolean isHasScheme = calendar.hasScheme();

        if (isHasScheme) {
            // On a selected scheme day, the badge is drawn only if onDrawSelected returns true. An
            // unselected scheme day always gets its badge. The day text is drawn last in every
            // case, so it sits above both.
            if ((selected ? onDrawSelected(canvas, calendar, x, y, true) : false) || !selected) {
                schemeColorPaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : calendarConfig.getDefaultSchemeColor());
                onDrawScheme(canvas, calendar, x, y);
            }
        } else if (selected) {
            onDrawSelected(canvas, calendar, x, y, false);
        }
        // The config's show-scheme-tag flag is passed as the isSelectTextBold argument.
        onDrawText(canvas, calendar, x, y, isHasScheme, calendarConfig.isShowSchemeTag(), selected);
    }


    @Override
    public boolean onLongClick(View v) {
        // A long press does nothing without a click listener. Each later filter returns false,
        // which leaves the press unconsumed.
        final CalendarClickListener clickListener = calendarConfig.clickListener;
        if (null == clickListener) {
            return false;
        }

        if (!isClick) {
            return false;
        }

        Calendar calendar = getIndex();
        if (null == calendar) {
            return false;
        }

        if (calendarConfig.getShowMode() == 1 && !calendar.isCurrentMonth()) {
            return false;
        }

        if (isDisabled(calendar)) {
            calendarConfig.disabledHandler.onCalendarDisabled(calendar, true);
            return false;
        }

        // An out-of-range day gets onCalendarLongClick and consumes the press without changing the
        // selection. An in-range day in long-click-select-only mode gets onCalendarClick, also
        // without selecting.
        if (!isInRange(calendar)) {
            if (null != clickListener) {
                clickListener.onCalendarLongClick(calendar);
            }
            return true;
        } else {
            if (calendarConfig.isLongClickSelectOnly()) {
                if (null != clickListener) {
                    clickListener.onCalendarClick(calendar);
                }
                return true;
            }
        }

        // From here the press selects the day: the index is set for drawing, then both listeners
        // are told, then the config is updated.
        selectedIndex = items.indexOf(calendar);

        //第一步，处理选中的日历事件
        final CalendarLongClickListener longClickListener = calendarConfig.longClickListener;
        if (null != longClickListener) {
            longClickListener.onCalendarLongSelect(calendar, true);
        }

        final CalendarClickListener selectClickListener = calendarConfig.clickListener;
        if (null != selectClickListener) {
            selectClickListener.onCalendarClick(calendar);
        }

        //第二步，处理自定义事件
        calendarConfig.clickedCalendar = calendar;
        // Same rule as the tap path: select mode 0 or a true isClick makes this day the selection.
        // clickedCalendar is updated either way.
        if (calendarConfig.getSelectMode() == 0 || isClick) {
            calendarConfig.selectedCalendar = calendar;
        }

        // A long press on today redraws and returns early.
        if (calendar.getYear() == calendarConfig.getToday().getYear() &&
                calendar.getMonth() == calendarConfig.getToday().getMonth() && calendar.getDay() == calendarConfig.getToday().getDay()) {
            invalidate();
            return true;
        }

        //最后一步，处理重新绘制界面
        invalidate();

        return true;
    }


    /**
     * 点击选择日期
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit path reports the tap to SensorsDataAutoTrackHelper before returning,
        // including each early return.
        if (!isClick) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        Calendar calendar = getIndex();
        if (null == calendar) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (calendarConfig.getShowMode() == 1 && !calendar.isCurrentMonth()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (isDisabled(calendar)) {
            calendarConfig.disabledHandler.onCalendarDisabled(calendar, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // An out-of-range day is passed to onCalendarLongPress and leaves the selection unchanged.
        if (!isInRange(calendar)) {
            final CalendarLongClickListener pCalendarSelectListener = calendarConfig.longClickListener;
            if (null != pCalendarSelectListener) {
                pCalendarSelectListener.onCalendarLongPress(calendar);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        selectedIndex = items.indexOf(calendar);

        //第一步，处理选中的日历事件
        final CalendarLongClickListener pCalendarSelectListener = calendarConfig.longClickListener;
        if (null != pCalendarSelectListener) {
            pCalendarSelectListener.onCalendarLongSelect(calendar, true);
        }

        //第二步，处理自定义事件
        calendarConfig.clickedCalendar = calendar;

        if (calendarConfig.getSelectMode() == 0 || isClick) {
            calendarConfig.selectedCalendar = calendar;
        }

        final CalendarStateListener stateChangeListener = calendarConfig.stateListener;
        if (null != stateChangeListener) {
            // This method does not call invalidate itself. The redraw depends on the state
            // listener; CalendarView's listener refreshes every page through the adapter.
            stateChangeListener.onStateChanged(calendar, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // A page with no rows draws nothing and never reads items.
        if (lineCount == 0) {
            return;
        }

        // Integer division drops the remainder. For example, width 1080 with 16 px padding on each
        // side gives 1048 / 7 = 149 px per column.
        itemWidth = (getWidth() - calendarConfig.getStartPadding() - calendarConfig.getEndPadding()) / 7; // 7 列

        onDrawStart();

        int row_count = lineCount * 7;
        int d = 0;
        for (int i = 0; i < lineCount; i++) {
            for (int j = 0; j < 7; j++) {
                // The item is fetched before the mode checks, so items must hold an entry for
                // every cell that the loops reach.
                Calendar calendar = items.get(d);
                if (calendarConfig.getShowMode() == 1) {
                    // In show mode 1 the loop stops once d passes items.size() - nextMonthDiff.
                    // For example, with 42 items and a diff of 5 it stops at d = 38. Days outside
                    // the current month are skipped but still advance d, which leaves their cells
                    // blank.
                    if (d > items.size() - nextMonthDiff) {
                        return;
                    }
                    if (calendar.isCurrentMonth()) {
                        drawItem(canvas, calendar, i, j, d);
                    }
                } else {
                    if (calendarConfig.getShowMode() == 2 && d >= row_count) {
                        return;
                    }

                    drawItem(canvas, calendar, i, j, d);
                }
                d++;
            }
        }
    }


    /**
     * 移除标记
     */
    public final void removeScheme(Calendar calendar) {

        // Mirrors CalendarView.removeScheme (same key and selection reset) and adds
        // onSchemesChanged so this page can react.
        if (calendar == null) {
            return;
        }

        if (calendarConfig.schemeMap == null || calendarConfig.schemeMap.size() == 0) {
            return;
        }

        calendarConfig.schemeMap.remove(calendar.toString());
        if (calendarConfig.selectedCalendar.equals(calendar)) {
            calendarConfig.resetSelected();
        }
        onSchemesChanged();
    }

    /**
     * 获取设置的当前日
     */
    public int getCurDay() {
        return calendarConfig.getToday().getDay();
    }

    /**
     * 获取设置的当前月份
     */
    public int getCurMonth() {
        return calendarConfig.getToday().getMonth();
    }

    /**
     * 获取设置的当前年份
     */
    public int getCurYear() {
        return calendarConfig.getToday().getYear();
    }

    /**
     * 设置日期范围
     */
    public void setRange(int startYear, int startMonth, int startMonthDay,
                               int endYear, int endMonth, int endMonthDay) {

        // A positive compareDate result leaves the range unchanged. After a change, the long-click
        // listener is told the current selection and the page redraws.
        int minDiffMonth = CalendarUtil.compareDate(startYear, startMonth, startMonthDay, endYear, endMonth, endMonthDay);
        if (minDiffMonth > 0) {
            return;
        }
        calendarConfig.setRange(startYear, startMonth, startMonthDay, endYear, endMonth, endMonthDay);
        notifySelectListener();
    }

    /**
     * 设置日期集合
     */
   public final void setSchemeDate(Map<String, Calendar> schemeDate) {
        // Stores the caller's map itself, then applies it and notifies this page.
        calendarConfig.schemeMap = schemeDate;
        calendarConfig.updateScheme();
        onSchemesChanged();
    }

    /**
     * 添加标记
     */
   public final void addScheme(Calendar calendar) {

        // Only available calendars are stored, keyed by toString(), so re-adding a day replaces
        // its entry.
        if (calendar != null && calendar.isAvailable()) {
            if (calendarConfig.schemeMap == null) {
                calendarConfig.schemeMap = new HashMap<>();
            }
            calendarConfig.schemeMap.remove(calendar.toString());
            calendarConfig.schemeMap.put(calendar.toString(), calendar);
            calendarConfig.updateScheme();
            onSchemesChanged();
        }
    }

    /**
     * add schemes at one time
     */
    public final void addSchemes(Map<String, Calendar> schemes) {
        // Null or empty input is ignored. A missing map is created before config.addSchemes merges
        // into it.
        if (calendarConfig == null) {
            return;
        }

        if (schemes == null || schemes.size() == 0) {
            return;
        }

        if (calendarConfig.schemeMap == null) {
            calendarConfig.schemeMap = new HashMap<>();
        }

        calendarConfig.addSchemes(schemes);
        calendarConfig.updateScheme();
        onSchemesChanged();
    }

    /**
     * clear schemes
     */
    public final void clearSchemes() {
        // Drops the map, resets the selection, and then notifies the page.
        calendarConfig.schemeMap = null;
        calendarConfig.resetSelected();
        onSchemesChanged();
    }
}
