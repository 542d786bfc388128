/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * option and date pickers the app builds, with only the members its code calls.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/** Everything a builder sets, handed whole to the picker view it builds. */
public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }

    public final int buildType;
    public Context context;
    public ViewGroup decorView;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public View.OnClickListener cancelListener;
    public CustomListener customListener;
    public int layoutRes;

    // options wheels
    public String label1, label2, label3;
    public boolean cyclic1, cyclic2, cyclic3;
    public int option1, option2, option3;
    public int x_offset_one, x_offset_two, x_offset_three;
    public boolean isRestoreItem;
    /** Whether a row too wide for its wheel is cut with an ellipsis; otherwise its text shrinks to fit. */
    public boolean isEllipsize = true;

    // date wheels: year, month, day, hours, minutes, seconds
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    // title bar and look
    public String textContentConfirm, textContentCancel, textContentTitle;
    public int textColorConfirm, textColorCancel, textColorTitle;
    public int bgColorWheel, bgColorTitle;
    public int textSizeSubmitCancel = 17, textSizeTitle = 18, textSizeContent = 18;
    public int textColorOut, textColorCenter, dividerColor;
    public int outSideColor = -1;
    public float lineSpacingMultiplier = 1.6f;
    public WheelView.DividerType dividerType;
    public Typeface font = Typeface.MONOSPACE;
    public boolean isCenterLabel = true;
    public boolean cancelable = true;
    public boolean isDialog;
}
