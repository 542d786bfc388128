/*
 * Hosts a scrolling list of month pages under a fixed week bar and a header label that shows the
 * year and month of the first visible page. All state is kept in one CalendarConfig, which is
 * shared with the CalendarMonthAdapter and, through it, with the month views; the public methods
 * here only change that config and then refresh or scroll the list. A scroll listener keeps the
 * header current and reports the visible range to the config's layout listener once scrolling
 * stops. Smooth jumps run through scrollToPositionAligned. When the target lies below the screen,
 * that method stores it and the idle-state handler calls the method again to align it to the top.
 */
package com.zalvodex.guorentong.myapplication.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.test.calendar.custom.CalendarMonthAdapter;
import com.zalvodex.guorentong.myapplication.R;

import app.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import app.calendar.CalendarUtil;
import app.calendar.CalendarConfig;

import app.calendar.listener.CalendarLayoutListener;
import app.calendar.listener.CalendarLongClickListener;
import app.calendar.listener.CalendarStateListener;
import app.calendar.listener.RecyclerScrollListener;

public class CalendarView extends FrameLayout {

    /**
     * Created before initView, because the inflate step, the paddings, the header text and the
     * adapter all read it. It is final, so every listener installed here keeps pointing at the
     * same config.
     */
    public final CalendarConfig calendarConfig;
    public RecyclerView recyclerView;
    public CalendarMonthAdapter monthAdapter;
    public TextView monthTipsView;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        calendarConfig = new CalendarConfig(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The attachToRoot argument is true, so the layout's views become children of this
        // FrameLayout, and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.cv_layout_calendar_view, this, true);
        recyclerView = findViewById(R.id.rvMonth);
        monthTipsView = findViewById(R.id.tvMonthTips);
        LinearLayout llWeekBar = findViewById(R.id.llWeekBar);

        // Adds the configured start and end padding on top of the week bar's XML padding. This
        // keeps the weekday labels lined up with the day columns, which MonthView.drawItem also
        // shifts by the start padding.
        llWeekBar.setPadding(llWeekBar.getPaddingLeft() + calendarConfig.getStartPadding(), llWeekBar.getPaddingTop(), llWeekBar.getPaddingRight() + calendarConfig.getEndPadding(), llWeekBar.getPaddingBottom());
        calendarConfig.getToday().getYear();
        // Shows today's month in the header until the first scroll event replaces the text.
        monthTipsView.setText(calendarConfig.getToday().getYear() + "年" + calendarConfig.getToday().getMonth() + "月");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        monthAdapter = new CalendarMonthAdapter(context, calendarConfig);
        recyclerView.setAdapter(monthAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils2.e("CalendarView", "onScrollStateChanged=======");
                Pair visibleRange = getVisibleRange(recyclerView);
                // Stays -1 when the layout manager is not a LinearLayoutManager. In that case the
                // layout listener is still called at idle, but with -1 for both positions.
                int firstVisiblePosition = -1;
                int lastVisiblePosition = -1;
                if (visibleRange != null) {
                    firstVisiblePosition = (int) visibleRange.first;
                    lastVisiblePosition = (int) visibleRange.second;

                    // Passes the configured start year, start month and the first visible adapter
                    // position to CalendarUtil.getYearAndMonth, and prints the returned pair as
                    // the header text.
                    Pair<Integer, Integer> yearAndMonth = CalendarUtil.getYearAndMonth(calendarConfig.getStartYear(), calendarConfig.getStartMonth(), firstVisiblePosition);
                    monthTipsView.setText(yearAndMonth.first + "年" + yearAndMonth.second + "月");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Second stage of a downward smooth jump. scrollToPositionAligned set the flag
                    // after smoothScrollToPosition, and the flag is cleared before the call so the
                    // jump runs only once. By now the target should be on screen, so this pass
                    // reaches the branch that aligns it to the top.
                    if (isPendingScroll) {
                        isPendingScroll = false;
                        //真正进行目标定位
                        scrollToPositionAligned(CalendarView.this.recyclerView, pendingPosition);
                    }

                    if (calendarConfig.layoutListener != null) {
                        calendarConfig.layoutListener.onLayoutChanged(firstVisiblePosition, lastVisiblePosition, calendarConfig.getStartYear(), calendarConfig.getStartMonth(), calendarConfig.getEndYear(), calendarConfig.getEndMonth());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils2.e("CalendarView", "onScrolled=======" + "dy======" + dy + "===recyclerView.getScrollState()======" + recyclerView.getScrollState());

                // RecyclerView also calls onScrolled with dx and dy of 0 after a layout pass
                // changes the visible range. This branch therefore reports the range after the
                // first layout or after a data change, when no scroll state change occurs.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && dy == 0) {
                    if (calendarConfig.layoutListener != null) {
                        Pair<Integer, Integer> visibleRange = getVisibleRange(recyclerView);
                        if (visibleRange != null) {
                            calendarConfig.layoutListener.onLayoutChanged(visibleRange.first, visibleRange.second, calendarConfig.getStartYear(), calendarConfig.getStartMonth(), calendarConfig.getEndYear(), calendarConfig.getEndMonth());
                        }
                    }
                }

                // Forwarded on every scroll step, together with the current scroll state, so a
                // listener can tell drags, flings and settled states apart.
                if (calendarConfig.scrollListener!=null){
                    calendarConfig.scrollListener.onScrolled(recyclerView,dx,dy,recyclerView.getScrollState());
                }
            }
        });


        // Installed on the shared config so month views can report taps back here.
        // MonthView.onClick calls onStateChanged with isClick true.
        calendarConfig.stateListener = new CalendarStateListener() {
            @Override
            public void onStateChanged(Calendar calendar, boolean isClick) {
                calendarConfig.clickedCalendar = calendar;
                // With select mode 0, or any call where isClick is true, the tapped day becomes
                // the selection. clickedCalendar is updated in every case. updateDelegate then
                // hands the config to the adapter so all pages redraw with the new selection.
                if (calendarConfig.getSelectMode() == 0 || isClick) {
                    calendarConfig.selectedCalendar = calendar;
                }
                monthAdapter.updateDelegate(calendarConfig);
            }

            @Override
            public void onStateSelect(Calendar calendar, boolean isClick) {
                calendarConfig.clickedCalendar = calendar;
                // Unlike onStateChanged, this also replaces the selection when the tapped day
                // already equals the current selection. It only records state and does not refresh
                // the adapter.
                if (calendarConfig.getSelectMode() == 0 || isClick || calendarConfig.clickedCalendar.equals(calendarConfig.selectedCalendar)) {
                    calendarConfig.selectedCalendar = calendar;
                }

                calendar.getYear();
                calendarConfig.getStartYear();
                calendarConfig.clickedCalendar.getMonth();
                calendarConfig.getStartMonth();
            }
        };


    }

    /**
     * Returns null for any layout manager other than LinearLayoutManager. With no items laid out,
     * both positions can be RecyclerView.NO_POSITION (-1).
     */
    private Pair<Integer, Integer> getVisibleRange(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            return new Pair<>(firstVisible, lastVisible);
        }
        return null;
    }

    /**
     * Shared between scrollToPositionAligned and the idle branch of the scroll listener. The flag
     * is set only when the target lies below the last child, and pendingPosition is the adapter
     * position to align once scrolling stops.
     */
    public boolean isPendingScroll;
    public int pendingPosition;


    /**
     * Picks one of three moves by comparing the target with the adapter positions of the first and
     * last attached children. A target above them is smooth-scrolled to directly. A target among
     * them is scrolled by its child's top offset, so it ends flush with the top. For example, with
     * first 3 and target 5, child index 2 at top 840 gives smoothScrollBy(0, 840). A target below
     * them is first brought into view, and the alignment is left to the idle handler.
     */
    private void scrollToPositionAligned(RecyclerView recyclerView, int position) {

        // Posted so that it runs after any pending layout pass, letting getChildAt and getTop
        // reflect the current scroll position.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {

                // 获取当前可见 item 位置区间
                int firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                int lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (position < firstVisible) {
                    // 上滑
                    recyclerView.smoothScrollToPosition(position);
                } else if (position <= lastVisible) {
                    // 在已显示区间内，精细滑动
                    int offset = position - firstVisible;
                    // Guards the child index: offset is only valid when it falls inside the
                    // attached children.
                    if (offset >= 0 && offset < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(offset).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // 下滑，注册等待，滚动完成后再滑动到目标
                    recyclerView.smoothScrollToPosition(position);
                    // Set after the smooth scroll starts. The scroll listener checks them only
                    // when the state returns to idle, at the end of this scroll.
                    pendingPosition = position;
                    isPendingScroll = true;
                }
            }
        });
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
     * 获取当前日历控件初始位置
     */
    public final int getCurrentCalendarPosition() {
        // Treated as the position of today's month: setCurrentCalendarPosition and
        // setSmoothCurrentCalendarPosition scroll to it.
        return calendarConfig.currentPosition;
    }


    public final void addScheme(Calendar calendar) {
        // Only calendars for which isAvailable() is true are stored. The map is keyed by
        // calendar.toString(), so adding the same day again replaces its entry.
        if (calendar != null && calendar.isAvailable()) {
            if (calendarConfig.schemeMap == null) {
                calendarConfig.schemeMap = new HashMap<>();
            }
            calendarConfig.schemeMap.remove(calendar.toString());
            calendarConfig.schemeMap.put(calendar.toString(), calendar);
            calendarConfig.updateScheme();
        }
    }

    public final void addSchemes(Map<String, Calendar> schemes) {
        // Returns early on a null or empty map. A missing map is created first so that
        // config.addSchemes has one to merge into, and updateScheme then applies the result.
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
    }

    /**
     * 清空标记
     */
    public final void clearSchemes() {
        // Drops the whole map rather than emptying it. Methods that add schemes recreate it when
        // it is null.
        calendarConfig.schemeMap = null;
        calendarConfig.resetSelected();
    }

    /**
     * 判断当前月份是否在顶部
     * <p>
     * @return bool
     */

    public boolean isCurrentMonthAtTop() {
        // Returns true when the current month's page is attached and its top edge is at 0. It also
        // returns true when that page is the last attached child and also the last fully visible
        // item, as happens when the list cannot scroll any further. A negative position or a
        // detached page gives false.
        int position = getCurrentCalendarPosition();

        // 判断位置是否可见
        View child = position >= 0 ? recyclerView.getLayoutManager().findViewByPosition(position) : null;
        if (child != null) {

            View header = child.findViewById(R.id.llWeekBar);
            if (child.getTop() == 0) {
                return true;
            }

            int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            if (recyclerView.indexOfChild(child) == recyclerView.getChildCount() - 1 && position == lastVisiblePosition) {
                return true;
            }
        }

        return false;
    }

    public final boolean isInRange(Calendar calendar) {
        return calendarConfig != null && CalendarUtil.isCalendarInRange(calendar, calendarConfig);
    }


    public final void removeScheme(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        if (calendarConfig.schemeMap == null || calendarConfig.schemeMap.size() == 0) {
            return;
        }

        // Removes by the same toString() key used when adding. If the removed day is the current
        // selection, the selection is reset as well.
        calendarConfig.schemeMap.remove(calendar.toString());
        if (calendarConfig.selectedCalendar.equals(calendar)) {
            calendarConfig.resetSelected();
        }
    }


    /**
     * 跳转到当前
     */
    public final void setCurrentCalendarPosition() {
        // Scrolls only when today lies inside the configured range. Otherwise it just shows the
        // start month in the header and leaves the list where it is.
        if (isInRange(calendarConfig.getToday())) {
            setSpecificCalendarPosition(calendarConfig.currentPosition);
            monthTipsView.setText(calendarConfig.getToday().getYear() + "年" + calendarConfig.getToday().getMonth() + "月");
        } else {
            monthTipsView.setText(calendarConfig.getStartYear() + "年" + calendarConfig.getStartMonth() + "月");
        }
    }

    /**
     * 跳转到开始月份的第一个月
     */
    public final void setFirstCalendarPosition() {
        monthTipsView.setText(calendarConfig.getStartYear() + "年" + calendarConfig.getStartMonth() + "月");
        // Position 0 is the start month. The header is set directly because an instant jump may
        // not produce the scroll state change that would update it.
        setSpecificCalendarPosition(0);
    }

    /**
     * 跳到终点月的最后一个月
     */
    public final void setLastCalendarPosition() {
        monthTipsView.setText(calendarConfig.getEndYear() + "年" + calendarConfig.getEndMonth() + "月");
        // The last adapter position holds the end month.
        setSpecificCalendarPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    public void setOnCalendarScrollListener(RecyclerScrollListener scrollListener) {
        calendarConfig.scrollListener = scrollListener;
    }

    /**
     * 日期选择事件监听
     */
    public void setOnCalendarSelectListener(CalendarLongClickListener longClickListener) {

        // The listener is stored in every case. A scheme refresh follows only when the listener is
        // non-null, select mode is 0, and the current selection lies within the range.
        calendarConfig.longClickListener = longClickListener;
        if (longClickListener == null) {
            return;
        }
        if (calendarConfig.getSelectMode() != 0) {
            return;
        }
        if (!isInRange(calendarConfig.selectedCalendar)) {
            return;
        }
        calendarConfig.updateScheme();
    }

    /**
     * 日历显示监听
     */
    public void setOnCalendarVisibilityChangedListener(CalendarLayoutListener layoutListener) {
        this.calendarConfig.layoutListener = layoutListener;
    }

    /**
     * 设置日历的日期范围
     * setRange
     */
    public void setRange(int startYear, int startMonth, int startMonthDay, int endYear, int endMonth, int endMonthDay) {
        // A positive result from compareDate leaves the range and the view unchanged.
        int minDiffMonth = CalendarUtil.compareDate(startYear, startMonth, startMonthDay, endYear, endMonth, endMonthDay);
        if (minDiffMonth > 0) {
            return;
        }
        calendarConfig.setRange(startYear, startMonth, startMonthDay, endYear, endMonth, endMonthDay);

        // A selection that falls outside the new range is replaced by the config's default
        // calendar, and clickedCalendar is set to match. updateDelegate then redraws the pages for
        // the new range.
        if (!isInRange(calendarConfig.selectedCalendar)) {
            calendarConfig.selectedCalendar = calendarConfig.getDefaultCalendar();
            calendarConfig.updateScheme();
            calendarConfig.clickedCalendar = calendarConfig.selectedCalendar;
        }

        monthAdapter.updateDelegate(calendarConfig);
    }


    /**
     * 设置日期集合
     */
    public final void setSchemeDate(Map<String, Calendar> schemeDate) {
        // Stores the caller's map itself, so later changes the caller makes to that map also
        // change the config's schemes.
        calendarConfig.schemeMap = schemeDate;
        calendarConfig.updateScheme();
    }

    public final void setShowSchemeTag(boolean show) {
        calendarConfig.setShowSchemeTag(show);
    }

    /**
     * 平滑滚动到当前日期
     */
    public final void setSmoothCurrentCalendarPosition() {
        if (isInRange(calendarConfig.getToday())) {
            // Same rule as setCurrentCalendarPosition: an out-of-range today only resets the
            // header to the start month, with no scroll.
            setSmoothSpecificCalendarPosition(calendarConfig.currentPosition);
        } else {
            monthTipsView.setText(calendarConfig.getStartYear() + "年" + calendarConfig.getStartMonth() + "月");
        }
    }

    /**
     * 平滑滚动到开始日期
     */
    public final void setSmoothFirstCalendarPosition() {
        monthTipsView.setText(calendarConfig.getStartYear() + "年" + calendarConfig.getStartMonth() + "月");
        setSmoothSpecificCalendarPosition(0);
    }

    /**
     * 平滑滚动到结束日期
     */
    public final void setSmoothLastCalendarPosition() {
        monthTipsView.setText(calendarConfig.getEndYear() + "年" + calendarConfig.getEndMonth() + "月");
        setSmoothSpecificCalendarPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    /**
     * 平滑滚动到指定位置
     */
    public final void setSmoothSpecificCalendarPosition(int position) {

        // -1 is mapped to position 0, so a NO_POSITION lookup scrolls to the first month instead
        // of being passed on.
        if (position != -1) {
            scrollToPositionAligned(recyclerView, position);
        } else {
            scrollToPositionAligned(recyclerView, position + 1);
        }
    }

    /**
     * 滚动到指定的item，并使其对齐顶部
     */
    public final void setSpecificCalendarPosition(int position) {
        // -1 is ignored. scrollToPositionWithOffset with offset 0 places the item's top at the
        // list's top, which scrollToPosition alone does not guarantee.
        if (position != -1) {
            recyclerView.scrollToPosition(position);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 刷新界面
     */
    public final void refreshMonths() {
        // Hands the shared config back to the adapter so every month page rebuilds from its
        // current state.
        monthAdapter.updateDelegate(calendarConfig);
    }

    /**
     * 刷新配置
     */
    public void refreshConfig() {
        calendarConfig.updateConfig();
    }

    /**
     * 设置日期
     */
    public void setToDate(int year, int month, int day) {
        calendarConfig.setDate(year, month, day);
    }
}
