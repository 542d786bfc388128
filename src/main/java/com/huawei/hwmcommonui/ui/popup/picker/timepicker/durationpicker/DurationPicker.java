/*
 * Shows a bottom-anchored dialog with an hour wheel (00 to 23) and a quarter-hour minute wheel
 * (00, 15, 30, 45), and reports the picked length in minutes through Callback on confirm. The
 * constructor builds the views and then fills and preselects the wheels from durationTime. The
 * reported value is read from the wheels' current text when confirm is clicked. It is converted to
 * hours times 60 plus minutes and capped by mLimitationDuration when that is non-zero. Wheel
 * selections are also copied into mSelectedTime.
 */
package com.huawei.hwmcommonui.ui.popup.picker.timepicker.durationpicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.hwmcommonui.ui.popup.picker.timepicker.PickerView;
import com.huawei.hwmcommonui.utils.DateFormatUtils;
import com.mapp.hccommonui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DurationPicker implements View.OnClickListener, PickerView.OnSelectListener {

    public interface Callback {

        // 获取到选中的时间回调
        void onDurationSelected(int duration);
    }

    public static final int MAX_HOUR_UNIT = 23;
    public static final int MAX_MINUTE_UNIT = 59;
    /**
     * Defaults to false and is passed to DateFormatUtils.str2Long when setSelectedTime parses a
     * date string.
     */
    public boolean mCanShowPreciseTime;
    public List<String> mHourUnits = new ArrayList<>();
    public List<String> mMinuteUnits = new ArrayList<>();
    /**
     * Pads wheel labels to two digits, so 5 becomes "05".
     */
    public DecimalFormat mDecimalFormat = new DecimalFormat("00");
    public TextView mTitle;
    public Dialog mPickerDialog;
    public Context mContext;
    public Callback mCallback;
    public Calendar mSelectedTime;
    public PickerView mDpvHour;
    public PickerView mDpvMinute;
    public boolean mCanDialogShow;
    public static final int SCROLL_UNIT_HOUR = 1;
    public static final int SCROLL_UNIT_MINUTE = 2;
    /**
     * Bit mask of the wheels that may scroll; the default turns on both hour and minute.
     */
    public int mScrollUnits = SCROLL_UNIT_HOUR | SCROLL_UNIT_MINUTE;

    // 上一次的记录的时间select
    public int mDurationTime;

    // 限制时长
    public int mLimitationDuration;

    // 单选选中的时间
    public int mDataTime;

    /**
     * 时间选择器构造方法
     *
     * @param context       context
     * @param callback      时间选择器的回调
     * @param durationTime  默认选中的时长，-1 表示未设置
     */
    public DurationPicker(Context context, Callback callback, int durationTime) {
        if (null == context || null == callback) {
            mCanDialogShow = false;
            return;
        }

        mContext = context;
        mCallback = callback;
        mDurationTime = durationTime;
        mSelectedTime = Calendar.getInstance();

        initView();
        initData();
        mCanDialogShow = true;
    }


    /**
     * A value of 0 means no cap; the hour wheel gets the same limit, and setDataTimePickerValue
     * clamps the confirmed minutes to it.
     */
    public void setLimitationDuration(int limitationDuration) {
        mLimitationDuration = limitationDuration;
        mDpvHour.setLimitationDuration(limitationDuration);
    }

    public void setCancelable(boolean cancelable) {
        if (!canShow()) {
            return;
        }
        mPickerDialog.setCancelable(cancelable);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        // Formats the present time as a string and parses it back into mSelectedTime; the dialog
        // opens only if that string is not empty.
        if (setSelectedTime(DateFormatUtils.long2Str(System.currentTimeMillis(), false))) {
            mPickerDialog.show();
        }
    }

    public boolean setSelectedTime(long time) {
        if (!canShow()) {
            return false;
        }
        mSelectedTime.setTimeInMillis(time);
        return true;
    }

    public boolean setSelectedTime(String date) {
        if (!canShow() || TextUtils.isEmpty(date)) {
            return false;
        }
        long time = DateFormatUtils.str2Long(date, mCanShowPreciseTime);
        return setSelectedTime(time);
    }

    public void show(long defaultTime) {
        if (!canShow()) {
            return;
        }
        if (setSelectedTime(defaultTime)) {
            mPickerDialog.show();
        }
    }

    private boolean canShow() {
        return mCanDialogShow && (mPickerDialog != null);
    }
    /**
     * 数据初始化
     *
     */
    private void initData() {
        for (int i = 0; i <= MAX_HOUR_UNIT; i++) {
            // 小时可选 00~23
            mHourUnits.add(mDecimalFormat.format(i));
        }

        // A step of 15 gives exactly four entries, because 60 is more than 59.
        for (int i = 0; i <= MAX_MINUTE_UNIT; i = i + 15) {
            // 这里分钟的间隔是15
            mMinuteUnits.add(mDecimalFormat.format(i));
        }

        mDpvHour.setDataList(mHourUnits);
        // Preselects from the minutes value: 95 gives hour index 1 ("01") and minute index (95 %
        // 60) / 15 = 2 ("30"), so minutes round down to a quarter; -1 (unset) preselects 01:00.
        if (mDurationTime != -1) {
            mDpvHour.setSelected(mDurationTime / 60, null);
        } else {
            mDpvHour.setSelected(1, null);
        }
        mDpvMinute.setDataList(mMinuteUnits);
        if (mDurationTime != -1) {
            mDpvMinute.setSelected((mDurationTime % 60) / 15, null);
        } else {
            mDpvMinute.setSelected(0, null);
        }

        setCanScroll();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext, R.style.hwmconf_data_picker);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.hwmconf_comui_picker_duration);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.hwmconf_BottomDialogAnimation);
        }
        mTitle = mPickerDialog.findViewById(R.id.tv_title);

        mPickerDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);;
        mDpvHour = mPickerDialog.findViewById(R.id.dtp_hour);
        mDpvHour.setOnSelectListener(this);
        mDpvMinute = mPickerDialog.findViewById(R.id.dtp_minute);
        mDpvMinute.setOnSelectListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view computes and delivers a duration; any click dismisses a showing
        // dialog.
        if (v.getId() == R.id.tv_confirm) {
            setDataTimePickerValue();
            if (mCallback != null) {
                mCallback.onDurationSelected(mDataTime);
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
        int content = 0;
        // A parse failure of any kind ignores the selection, so mSelectedTime is left unchanged.
        try {
            content = Integer.parseInt(selectedObj);
        } catch (Throwable e) {
            return;
        }
        int id = view.getId();
        if (id == R.id.dtp_hour) {
            mSelectedTime.set(Calendar.HOUR_OF_DAY, content);
        } else if (id == R.id.dtp_minute) {
            mSelectedTime.set(Calendar.MINUTE, content);
        }
    }

    private void setCanScroll() {
        // A wheel scrolls only when it has more than one entry and its bit is set in mScrollUnits.
        mDpvHour.setCanScroll(mHourUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_HOUR) == SCROLL_UNIT_HOUR);
        mDpvMinute.setCanScroll(mMinuteUnits.size() > 1 && (mScrollUnits & SCROLL_UNIT_MINUTE) == SCROLL_UNIT_MINUTE);
    }

    /**
     * 设置DatePicker获取的结果
     */
    private void setDataTimePickerValue() {
        // Uses the wheels' displayed text, so "02" and "15" give 135 minutes; with a limit of 90
        // the result becomes 90.
        mDataTime = Integer.parseInt(mDpvHour.getDataContext()) * 60 +
                Integer.parseInt(mDpvMinute.getDataContext());

        mDataTime = mLimitationDuration != 0 ? Math.min(mDataTime, mLimitationDuration) : mDataTime;
    }

    /**
     * Dismisses and releases the dialog and the wheels so that canShow becomes false; a second
     * call does nothing.
     */
    public void destory() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
            mPickerDialog = null;
            mDpvHour.onDestroy();
            mDpvMinute.onDestroy();
        }
    }
}
