/*
 * Shows a bottom-anchored dialog with a day wheel, an hour wheel, a quarter-hour minute wheel and
 * a year label, and reports the chosen time as a "yyyy-MM-dd HH:mm" string through Callback. The
 * main constructor checks its inputs, builds the views in initView, then fills the wheels in
 * initData. The day list starts at the default start year and runs to the year after the begin
 * date. Moving the day wheel updates the year label, and confirming builds the result string from
 * the wheel labels. Clicks pass through an AspectJ around-closure before reaching
 * onClickAroundBody, and mCanDialogShow gates every public call.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.picker.timepicker.PickerView;
import com.huawei.hwmcommonui.utils.DateFormatUtils;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间选择弹窗
 */
public class TimePicker implements View.OnClickListener, PickerView.OnSelectListener {

    /**
     * Bit flags combined in mScrollUnits; setCanScroll tests each one with a mask, so the default
     * sum 0x03 lets both the hour and minute wheels scroll.
     */
    public static final int SCROLL_UNIT_HOUR = 0X01;

    public static final int SCROLL_UNIT_MINUTE = 0X02;

    public static final int MAX_HOUR_UNIT = 23;

    public static final int MAX_MINUTE_UNIT = 59;

    public static final int MAX_MONTH_UNIT = 12;

    /**
     * Static join point describing onClick, built once in the static block before any instance
     * exists and reused on every click.
     */
    public static JoinPoint.StaticPart onClickStaticPart;

    public Dialog mPickerDialog;

    public TextView mDpvYear;

    public PickerView mDpvDay;

    public PickerView mDpvHour;

    public PickerView mDpvMinute;

    public Context mContext;

    /**
     * One label per calendar day from the start year to the year after the begin year; the entry
     * equal to today may be replaced by the "today" string.
     */
    public List<String> mDayUnits = new ArrayList<>();

    public List<String> mHourUnits = new ArrayList<>();

    /**
     * Holds the labels 00, 15, 30 and 45 once initDateUnits has run.
     */
    public List<String> mMinuteUnits = new ArrayList<>();

    public DecimalFormat mDecimalFormat = new DecimalFormat("00");

    public int mScrollUnits = SCROLL_UNIT_HOUR + SCROLL_UNIT_MINUTE;

    public Callback mCallback;

    /**
     * Set to true only at the end of a successful constructor; when false, no views exist and
     * canShow blocks show, setCancelable and setSelectedTime.
     */
    public boolean mCanDialogShow;

    /**
     * Starts as the caller's begin time and is then changed by setSelectedTime and onSelect; the
     * confirmed string does not read it.
     */
    public Calendar mSelectedTime;

    /**
     * Holds the caller's begin time only until initData, which resets it to the default start
     * time; after that its year is the first year of the day list.
     */
    public Calendar mBeginTime;

    public String mDataTime;

    public int mBeginYear;

    public int mBeginMonth;

    public int mBeginDay;

    public int mBeginHour;

    public int mBeginMin;

    public boolean mMinUnitInit;

    public Date mStartTime;

    public long mBeginTimeLong;

    public String mBeginTimeStr;

    /**
     * Passed as the second argument to DateFormatUtils.str2Long in setSelectedTime(String); this
     * class leaves it at its default false.
     */
    public boolean mCanShowPreciseTime;

    static {
        initStaticParts();
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 回调
     * @param beginTime 开始时间
     * @param minUnitInit 最小单位
     */
    public TimePicker(Context context, Callback callback, long beginTime, boolean minUnitInit, TimeZone timeZone) {
        // Rejected input leaves the fields unset and builds no dialog, so the public methods
        // return early afterwards.
        if (context == null || callback == null || beginTime <= 0) {
            mCanDialogShow = false;
            return;
        }

        mContext = context;
        mCallback = callback;
        // A null zone makes both calendars use the device's default time zone.
        if (timeZone == null) {
            mBeginTime = Calendar.getInstance();
            mSelectedTime = Calendar.getInstance();
        } else {
            mBeginTime = Calendar.getInstance(timeZone);
            mSelectedTime = Calendar.getInstance(timeZone);
        }

        mBeginTime.setTimeInMillis(beginTime);
        mStartTime = BaseDateUtil.getDefaultStartTime();
        mBeginTimeLong = beginTime;
        mMinUnitInit = minUnitInit;
        // initView must run first, because initDateUnits fills the wheels and the year label that
        // initView looks up.
        initView();
        initData();
        mCanDialogShow = true;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 回调
     * @param beginTimeStr 开始时间
     * @param minUnitInit 最小单位
     */
    public TimePicker(Context context, Callback callback, String beginTimeStr, boolean minUnitInit) {
        this(context, callback, DateFormatUtils.str2Long(beginTimeStr, true), minUnitInit, null);
        // Kept so that show re-parses this string rather than using the stored long.
        mBeginTimeStr = beginTimeStr;
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param callback 回调
     * @param beginTimeKey 开始时间
     * @param minUnitInit 最小单位
     * @param timeZone 时域
     */
    public TimePicker(Context context, Callback callback, String beginTimeKey, boolean minUnitInit, TimeZone timeZone) {
        this(context, callback, BaseDateUtil.convertStringToDateTime(beginTimeKey, "yyyy-MM-dd HH:mm", timeZone), minUnitInit, timeZone);
        mBeginTimeStr = beginTimeKey;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("TimePicker.java", TimePicker.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmcommonui.ui.popup.picker.timepicker.timepicker.TimePicker",
                        "android.view.View", "v", "", "void"), 160);
    }

    /**
     * Order matters: mSelectedTime copies the caller's time before mBeginTime is overwritten with
     * the default start time, so the begin fields describe the caller's date while mBeginTime
     * marks where the day list starts.
     */
    private void initData() {
        mSelectedTime.setTimeInMillis(mBeginTime.getTimeInMillis());
        mBeginTime.setTime(mStartTime);
        mBeginYear = mSelectedTime.get(Calendar.YEAR);
        mBeginMonth = mSelectedTime.get(Calendar.MONTH) + 1;
        mBeginDay = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        mBeginHour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        mBeginMin = mSelectedTime.get(Calendar.MINUTE);
        initDateUnits(mBeginYear, mBeginMonth, mBeginDay);
    }

    /**
     * Fills all three wheels and selects the begin date. Example: start year 2022 and begin date
     * 2024-03-05 give 4 years of labels; the day-of-year is 31 + 29 + 5 = 65, and the index is 365
     * + 365 + 65 - 1 = 794.
     */
    private void initDateUnits(int beginyear, int beginMonth, int beginDay) {
        initMonthAndDay(beginyear);

        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            mHourUnits.add(mDecimalFormat.format(i));
        }

        // A step of 15 gives 00, 15, 30 and 45; the bound of 59 only ends the loop after 45.
        for (int i = 0; i < MAX_MINUTE_UNIT; i = i + 15) {
            mMinuteUnits.add(mDecimalFormat.format(i));
        }

        // Both labels use the same format string as the day list, so plain string equality finds
        // them.
        String dateStr = String.format(Locale.getDefault(),
                Utils.getResContext().getString(R.string.hwmconf_data_picker_date_format),
                mDecimalFormat.format(beginMonth), mDecimalFormat.format(beginDay));
        Calendar calendar = Calendar.getInstance();
        String todayStr = String.format(Locale.getDefault(),
                Utils.getResContext().getString(R.string.hwmconf_data_picker_date_format),
                mDecimalFormat.format(calendar.get(Calendar.MONTH) + 1), mDecimalFormat.format(calendar.get(Calendar.DAY_OF_MONTH)));
        // Scanning stops at the first match for the begin date, so today's label is replaced only
        // when it lies at or before that point.
        for (int i = 0; i < mDayUnits.size(); i++) {
            if (mDayUnits.get(i).equals(dateStr)) {
                if (mDayUnits.get(i).equals(todayStr)) {
                    mDayUnits.set(i, Utils.getResContext().getString(R.string.hwmconf_time_picker_today));
                }
                mDpvDay.setDataList(mDayUnits);
                // The match is found in the start year's run of labels, so whole years are added
                // to reach the begin year and the begin date's day of year gives the offset in it.
                // Every year divisible by 4 counts as 366 days here.
                int index = getDaysBetweenYears(beginyear) + mSelectedTime.get(Calendar.DAY_OF_YEAR) - 1;
                mDpvDay.setSelected(index, mPickerDialog);
                break;
            } else if (mDayUnits.get(i).equals(todayStr)) {
                mDayUnits.set(i, Utils.getResContext().getString(R.string.hwmconf_time_picker_today));
            }
        }
        mDpvYear.setText(String.format(Locale.getDefault(),
                Utils.getResContext().getString(R.string.hwmconf_data_picker_year_format),
                beginyear));

        mDpvHour.setDataList(mHourUnits);
        // The hour list is 00 to 23 in order, so the wheel position equals mBeginHour.
        for (int i = 0; i < 24; i++) {
            if (i == mBeginHour) {
                mDpvHour.setSelected(i, null);
                break;
            }
        }

        mDpvMinute.setDataList(mMinuteUnits);
        // With minUnitInit the wheel starts at 00; otherwise the begin minute is rounded down to
        // its quarter, e.g. minute 40 gives 40 / 15 = 2, the label "30".
        if (mMinUnitInit) {
            mDpvMinute.setSelected(0, null);
        } else {
            mDpvMinute.setSelected(mBeginMin / 15, null);
        }

        setCanScroll();
    }

    /**
     * Counts the days from the start year up to, but not including, beginYear. Example: start 2023
     * and beginYear 2025 give 365 + 366 = 731. It returns 0 when beginYear is not after the start
     * year.
     */
    private int getDaysBetweenYears(int beginYear) {
        int days = 0;
        int startYear = mBeginTime.get(Calendar.YEAR);
        while (startYear < beginYear) {
            if (startYear % 4 == 0) {
                days += 366;
            } else {
                days += 365;
            }
            startYear++;
        }
        return days;
    }

    /**
     * Covers each year from the start year through beginyear + 1, with real month lengths from
     * dayOfMonth. Example: start 2024 and begin 2024 give 366 + 365 = 731 labels.
     */
    private void initMonthAndDay(int beginyear) {
        for (int i = mBeginTime.get(Calendar.YEAR); i < beginyear + 2; i++) {
            for (int j = 1; j <= MAX_MONTH_UNIT; j++) {
                for (int k = 1; k <= dayOfMonth(i, j); k++) {
                    String dateStr = String.format(Locale.getDefault(),
                            Utils.getResContext().getString(R.string.hwmconf_data_picker_date_format),
                            mDecimalFormat.format(j), mDecimalFormat.format(k));
                    mDayUnits.add(dateStr);
                }
            }
        }
    }

    /**
     * Example: year 2024 and month 2 call set(2024, 2, 0), which rolls back to 29 February, so the
     * method returns 29.
     */
    private int dayOfMonth(int year, int month) {
        Calendar time = Calendar.getInstance();
        // 日期为 0 时取上个月最后一天，即 month（从 1 开始）当月的天数
        time.set(year, month, 0);
        return time.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The dialog sits at the bottom and fills the width. Both the title and the confirm view route
     * to onClick, which dismisses on either, but only confirm reports a time.
     */
    private void initView() {
        mPickerDialog = new Dialog(mContext, com.mapp.hccommonui.R.style.hwmconf_data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(com.mapp.hccommonui.R.layout.hwmconf_comui_picker_time);
        Window dialogWindow = mPickerDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        mPickerDialog.findViewById(com.mapp.hccommonui.R.id.tv_title).setOnClickListener(this);
        mPickerDialog.findViewById(com.mapp.hccommonui.R.id.tv_confirm).setOnClickListener(this);
        mDpvYear = (TextView) mPickerDialog.findViewById(com.mapp.hccommonui.R.id.dpv_year);

        mDpvDay = (PickerView) mPickerDialog.findViewById(com.mapp.hccommonui.R.id.dpv_day);
        mDpvDay.setOnSelectListener(this);

        mDpvHour = (PickerView) mPickerDialog.findViewById(com.mapp.hccommonui.R.id.dpv_hour);
        mDpvHour.setOnSelectListener(this);

        mDpvMinute = (PickerView) mPickerDialog.findViewById(com.mapp.hccommonui.R.id.dpv_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }

    /**
     * 是否设置为可取消
     *
     * @param cancelable 是否可取消
     */
    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * The day wheel scrolls whenever it has more than one label; the hour and minute wheels also
     * need their bit set in mScrollUnits.
     */
    private void setCanScroll() {
        mDpvDay.setCanScroll(mDayUnits.size() > 1);
        mDpvHour.setCanScroll((mHourUnits.size() > 1) && ((mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR));
        mDpvMinute.setCanScroll((mMinuteUnits.size() > 1) && ((mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE));
    }

    /**
     * 设置选中时间
     *
     * @param time 时间
     * @return boolean true 表示成功
     */
    public boolean setSelectedTime(String time) {
        // Short-circuits: an unusable picker or an empty string returns false without parsing.
        return canShow() && !TextUtils.isEmpty(time) && setSelectedTime(DateFormatUtils.str2Long(time, mCanShowPreciseTime));
    }

    /**
     * 设置选中时间
     *
     * @param time 时间
     * @return boolean true 表示成功
     */
    public boolean setSelectedTime(long time) {
        if (!canShow()) {
            return false;
        }
        // Only the calendar changes; the wheels keep their positions, and the callback string is
        // still built from the wheel labels.
        mSelectedTime.setTimeInMillis(time);
        return true;
    }

    /**
     * 显示
     */
    public void show() {
        if (!canShow()) {
            return;
        }

        // Uses the original string when one was given. The dialog opens only if setSelectedTime
        // returns true.
        if (!TextUtils.isEmpty(mBeginTimeStr)) {
            if (setSelectedTime(mBeginTimeStr)) {
                mPickerDialog.show();
            }
        } else {
            if (setSelectedTime(mBeginTimeLong)) {
                mPickerDialog.show();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Packs the picker, the view and the join point into a TimePickerOnClickClosure and hands
        // it to UiHook's around advice, whose run leads to onClickAroundBody; the click is then
        // passed to the tracking helper.
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] args = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new TimePickerOnClickClosure(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Any Throwable, checked ones included, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Static so that the closure can call it with the picker as an argument; it dismisses the
     * dialog after either click.
     */
    public static final void onClickAroundBody(TimePicker picker, View v, JoinPoint joinPoint) {
        if (v.getId() == com.mapp.hccommonui.R.id.tv_confirm) {
            picker.setDataTimePickerValue();
            if (picker.mCallback != null) {
                picker.mCallback.onTimeSelected(picker.mDataTime);
            }
        }
        if (picker.mPickerDialog != null && picker.mPickerDialog.isShowing()) {
            picker.mPickerDialog.dismiss();
        }
    }

    /**
     * For the today label, or an empty one, the current date is used. Otherwise the first two
     * characters are taken as the month, the first three are dropped, and the remaining digits are
     * kept as the day; a label shaped like 03/05 gives "03-05".
     */
    private void setDataTimePickerValue() {
        String tempDay;
        if (TextUtils.isEmpty(mDpvDay.getDataContext()) || mDpvDay.getDataContext().equals(
                Utils.getResContext().getString(R.string.hwmconf_time_picker_today))) {
            mBeginMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            mBeginDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            tempDay = mDecimalFormat.format(mBeginMonth) + "-" + mDecimalFormat.format(mBeginDay);
        } else {
            tempDay = mDpvDay.getDataContext().substring(0, 2) + "-";
            String tmp = mDpvDay.getDataContext().substring(3);
            Pattern compile = Pattern.compile("[^0-9]");
            Matcher matcher = compile.matcher(tmp);
            tempDay += matcher.replaceAll("").trim();
        }

        // The year comes from characters 1 to 4 of the year label, which follows the year of the
        // chosen day (see onSelect). The result has the form yyyy-MM-dd HH:mm.
        mDataTime = mDpvYear.getText().toString().substring(1, 5) + "-" + tempDay + " " + mDpvHour.getDataContext() + ":" + mDpvMinute.getDataContext();
    }

    /**
     * Nulling the dialog makes canShow false and makes a second destroy a no-op, so the wheel
     * cleanup runs at most once.
     */
    public void destroy() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;

            mDpvDay.onDestroy();
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }

    /**
     * Updates mSelectedTime, and the year label when the day wheel moves; the confirmed string is
     * built from the wheel labels, not from this calendar.
     */
    @Override
    public void onSelect(View view, String text, int position) {
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (view.getId() == com.mapp.hccommonui.R.id.dpv_day) {
            // The day labels carry no year: the day list runs from the start year on, so the
            // position tells the year of the chosen day.
            int year = mBeginTime.get(Calendar.YEAR);
            // Example: start year 2023 and position 400; getDaysBetweenYears(2024) = 365 <= 400
            // moves to 2024, then 731 > 400 stops, so the label shows 2024.
            while (position >= getDaysBetweenYears(year + 1)) {
                year++;
            }
            mDpvYear.setText(String.format(Locale.getDefault(),
                    Utils.getResContext().getString(R.string.hwmconf_data_picker_year_format), year));
        }
        int value;
        try {
            // The today label, or any other label that does not parse, ends the method here and
            // leaves the calendar unchanged; the year label above is already updated.
            value = Integer.parseInt(text);
        } catch (Throwable t) {
            return;
        }
        int viewId = view.getId();
        if (viewId == com.mapp.hccommonui.R.id.dpv_day) {
            mSelectedTime.set(Calendar.DAY_OF_MONTH, value);
        } else if (viewId == com.mapp.hccommonui.R.id.dpv_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, value);
        } else if (viewId == com.mapp.hccommonui.R.id.dpv_minute) {
            mSelectedTime.set(Calendar.MINUTE, value);
        }
    }

    // 将受检异常原样抛出，不做包装
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 回调
     */
    public interface Callback {

        /**
         * 选中的时间作为参数返回
         *
         * @param dataTime 时间显示回调的结果
         */
        void onTimeSelected(String dataTime);
    }
}
