/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * option and date pickers the app builds, with only the members its code calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the date the wheels show when the user confirms. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
