/*
 * Shows a bottom-anchored dialog with a month wheel and a day wheel that span two calendar years,
 * and reports the chosen date through Callback when the confirm view is clicked. The constructor
 * builds the dialog views first and then fills the wheels, because initData writes into the wheels
 * that initView looks up. The month wheel holds 24 entries: months 1 to 12 of the current year,
 * then 1 to 12 of the next. mMonthDayPattern maps each 1-based wheel position to that month's day
 * list. Wheel selections are written straight into mSelectedTime, and the year label changes when
 * the month wheel crosses into the second half.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.datepicker;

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
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatePicker implements View.OnClickListener, PickerView.OnSelectListener {
    /**
     * Months per year, and also the offset between a month's position in the first-year half and
     * in the second-year half of the month wheel.
     */
    public static final int MAX_MONTH_UNIT = 12;
    /**
     * Number of consecutive years, starting at the current-time year, whose months are placed on
     * the month wheel.
     */
    public static final int SHOWN_YEAR_RANGE = 2;

    public static final String TAG = DatePicker.class.getSimpleName();

    public interface Callback {
        void onTimeSelected(Calendar calendar);
    }

    /**
     * Despite its name, this holds the currentTime argument; its year is the first year on the
     * month wheel and the base for the year label.
     */
    public Calendar mMeetingStartTime;
    public int mSelectYear;
    public int mSelectMonth;
    public int mSelectDay;
    /**
     * Day lists keyed by 1-based month-wheel position, 1 to 24, filled once by initMonthAndDay.
     */
    public Map<Integer, List<String>> mMonthDayPattern = new HashMap();
    public List<String> mMonthList = new ArrayList();
    public Dialog mPickerDialog;
    public Context mContext;
    public Callback mCallback;
    /**
     * The date being edited; it starts at the constructor's millisecond value and is handed to the
     * callback as this same instance on confirm.
     */
    public Calendar mSelectedTime;
    public TextView mDpvYear;
    public PickerView mDpvMonth;
    public PickerView mDpvDay;
    public TextView mConfirmBtn;
    /**
     * False when construction returned early; then no dialog exists, and show and setCancelable
     * return without effect.
     */
    public boolean mCanDialogShow;

    /**
     * 日期选择器构造方法
     *
     * @param context       context
     * @param callback      时间选择器的回调
     * @param meetingStartTime 默认选择的时间
     * @param currentTime 以当前条件
     */
    public DatePicker(Context context, Callback callback, long meetingStartTime, Date currentTime) {
        // Invalid arguments leave the dialog, wheels and calendars null, so the public calls
        // depend on canShow.
        if (null == context || null == callback || meetingStartTime <= 0) {
            mCanDialogShow = false;
            return;
        }

        mContext = context;
        mCallback = callback;
        mSelectedTime = Calendar.getInstance();
        mSelectedTime.setTimeInMillis(meetingStartTime);

        mMeetingStartTime = Calendar.getInstance();
        mMeetingStartTime.setTime(currentTime);

        // initView must run first, because initData sets data and selection on the wheel views
        // that initView finds.
        initView();
        initData();
        mCanDialogShow = true;
    }

    public DatePicker(Context context, Callback callback, String defaultDateTime) {
        // Parses the string with DateFormatUtils.str2Long and uses the present moment as the
        // current time; a result of zero or less disables the picker through the main
        // constructor's check.
        this(context, callback, DateFormatUtils.str2Long(defaultDateTime, true), new Date());
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        mPickerDialog.show();
    }
    private boolean canShow() {
        return mCanDialogShow && mPickerDialog != null;
    }
    private int dayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, and day 0 rolls back to the last day of the previous month
        // in the default lenient calendar, so passing the 1-based month gives that month's length;
        // for 2024 and month 2 this sets March 0, which is February 29, and returns 29.
        calendar.set(year, month, 0);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initData() {
        mSelectYear = mSelectedTime.get(Calendar.YEAR);
        mSelectMonth = mSelectedTime.get(Calendar.MONTH) + 1;
        mSelectDay = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        int meetingStartYear = mMeetingStartTime.get(Calendar.YEAR);

        // Only a selected date exactly one year after the current year starts on the second-year
        // half; the same year, or any other difference, starts on the first half.
        if (mSelectYear - meetingStartYear == 1) {
            initDateUnits(meetingStartYear, true);
        } else {
            initDateUnits(meetingStartYear, false);
        }
    }

    private void initDateUnits(int currentYear, boolean isLatency) {
        initMonthAndDay(mMeetingStartTime.get(Calendar.YEAR));

        mDpvMonth.setDataList(mMonthList);
        // The map is keyed by the 1-based wheel position, so the second-year half is offset by
        // 12.
        int dayKey = isLatency ? mSelectMonth + MAX_MONTH_UNIT : mSelectMonth;
        if (mMonthDayPattern.containsKey(dayKey)) {
            mDpvDay.setDataList(mMonthDayPattern.get(dayKey));
        } else {
            HCLog.w(TAG, "cannot find valid day list");
            mDpvDay.setDataList(new ArrayList());
        }

        // Moves the month to its second-half wheel position and the label year forward; for a
        // current year of 2024 and a selection of 2025-03-10, month 3 becomes 15, wheel index 14
        // is selected and the label shows 2025.
        if (isLatency) {
            mSelectMonth += MAX_MONTH_UNIT;
            currentYear++;
        }
        // Wheel indices are 0-based, so one is subtracted from both the month position and the
        // day.
        mDpvMonth.setSelected(mSelectMonth - 1, mPickerDialog);
        mDpvDay.setSelected(mSelectDay - 1, mPickerDialog);
        mDpvYear.setText(String.format(Locale.getDefault(),
                Utils.getResContext().getString(R.string.hwmconf_data_picker_year_format), currentYear));
        setCanScroll();
    }

    private void initMonthAndDay(int year) {
        // The map is keyed by the 1-based wheel position: 1..12 for year, 13..24 for year + 1.
        for (int i = year; i < year + SHOWN_YEAR_RANGE; i++) {
            for (int j = 1; j <= MAX_MONTH_UNIT; j++) {
                // Appends to the list, so the month wheel ends up with 24 entries after the single
                // call from initDateUnits.
                mMonthList.add(String.valueOf(j));
                List<String> monthDay = new ArrayList();
                // Each month gets a new list of day numbers from 1 up to its length, so February's
                // list follows leap years.
                for (int k = 1; k <= dayOfMonth(i, j); k++) {
                    monthDay.add(String.valueOf(k));
                }
                mMonthDayPattern.put((i - year) * MAX_MONTH_UNIT + j, monthDay);
            }
        }
    }
    
    private void initView() {
        // Bottom-aligned, full-width dialog with no title; the layout must contain the confirm
        // view, the year label and the month and day wheels looked up below.
        mPickerDialog = new Dialog(mContext, com.mapp.hccommonui.R.style.hwmconf_data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(com.mapp.hccommonui.R.layout.hwmconf_comui_picker_date);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        mConfirmBtn = mPickerDialog.findViewById(com.mapp.hccommonui.R.id.end_by_confirm);
        mConfirmBtn.setOnClickListener(this);
        mDpvYear = mPickerDialog.findViewById(com.mapp.hccommonui.R.id.display_year);
        mDpvMonth = mPickerDialog.findViewById(com.mapp.hccommonui.R.id.picker_month);
        mDpvDay = mPickerDialog.findViewById(com.mapp.hccommonui.R.id.picker_day);

        mDpvMonth.setOnSelectListener(this);
        mDpvDay.setOnSelectListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm view delivers the date; every click, whether on confirm or not,
        // dismisses a showing dialog.
        if (view.getId() == com.mapp.hccommonui.R.id.end_by_confirm) {
            if (mCallback != null) {
                mCallback.onTimeSelected(mSelectedTime);
            }
        }
        if (null != mPickerDialog && mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    @Override
    public void onSelect(View view, String selectedObj, int index) {
        if (null == view || TextUtils.isEmpty(selectedObj)) {
            return;
        }
        int month = 0;
        // Text that is not all digits counts as 0; the parsed value is a month number on the month
        // wheel and a day number on the day wheel.
        if (TextUtils.isDigitsOnly(selectedObj)) {
            month = Integer.parseInt(selectedObj);
        }
        int id = view.getId();
        int currentyear = mMeetingStartTime.get(Calendar.YEAR);
        if (id == com.mapp.hccommonui.R.id.picker_month) {
            mSelectedTime.set(Calendar.MONTH, month - 1);
            mSelectMonth = index;
            // Positions 12 to 23 hold the next year's months; for example, index 13 shows "2",
            // sets the year to the current year plus one and loads day-list key 14, February of
            // that year.
            if (index > MAX_MONTH_UNIT - 1) {
                mDpvYear.setText(String.format(Locale.getDefault(),
                        Utils.getResContext().getString(R.string.hwmconf_data_picker_year_format), currentyear + 1));
                mSelectedTime.set(Calendar.YEAR, currentyear + 1);
            } else {
                mDpvYear.setText(String.format(Locale.getDefault(),
                        Utils.getResContext().getString(R.string.hwmconf_data_picker_year_format), currentyear));
                mSelectedTime.set(Calendar.YEAR, currentyear);
            }
            // The map keys are 1-based, so the 0-based index is shifted up by one.
            mDpvDay.refreshDayList(mMonthDayPattern.get(index + 1));
        } else if (id == com.mapp.hccommonui.R.id.picker_day) {
            mSelectDay = index;
            mSelectedTime.set(Calendar.DAY_OF_MONTH, month);
        } else {
            HCLog.i(TAG, "Invalid picker id");
        }
    }

    private void setCanScroll() {
        mDpvMonth.setCanScroll(true);
        mDpvDay.setCanScroll(true);
    }

    /**
     * Dismisses and releases the dialog and the wheels; after this canShow is false, and a second
     * call does nothing.
     */
    public void destroy() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            mDpvMonth.onDestroy();
            mDpvDay.onDestroy();
        }
    }
}
