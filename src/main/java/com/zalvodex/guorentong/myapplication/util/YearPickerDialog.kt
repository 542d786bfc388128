/*
 * Lets the user pick a year from a wheel and hands the choice to an optional listener. onCreate
 * sets the wheel's range and starting value and seeds selectedYear. Every scroll then overwrites
 * selectedYear through the value-change callback. The two buttons are wired in show(), after the
 * content view exists: one only dismisses, the other reports selectedYear and then dismisses.
 */
package com.zalvodex.guorentong.myapplication.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import java.util.Calendar

class YearPickerDialog(
    private val context: Context,
    private val listener: OnYearSelectedListener? = null,
    @ColorInt private val textColor: Int = Color.BLACK
) : Dialog(context), NumberPicker.OnValueChangeListener {

    interface OnYearSelectedListener {
        fun onYearSelected(year: Int)
    }

    /**
     * Set to the initial picker value in onCreate, then updated by onValueChange.
     */
    private var selectedYear: Int = 0

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * With no listener given, confirming only closes the dialog.
     */
    private fun confirm() {
        listener?.onYearSelected(selectedYear)
        dismiss()
    }

    @SuppressLint("MissingInflatedId")
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_year_picker_layout)
        setTitle("选择年份")

        val numberPicker = findViewById<NumberPicker>(R.id.numberPickerYear)
        numberPicker.setOnValueChangedListener(this)
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // For current year Y, the range is Y-20 through Y+5, which is 26 choices, and the wheel
        // starts at Y.
        numberPicker.minValue = currentYear - 20
        numberPicker.maxValue = currentYear + 5
        numberPicker.value = currentYear
        // Setting the value in code does not fire onValueChange, so without this line confirming
        // straight away would report 0.
        selectedYear = currentYear
        // Scrolling stops at the range ends instead of jumping from Y+5 back to Y-20.
        numberPicker.wrapSelectorWheel = false
        numberPicker.setTextColor(textColor)
        // 格式化年份为四位数字
        numberPicker.setFormatter { i -> String.format("%04d", i) }
    }

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        selectedYear = newVal
    }

    override fun show() {
        super.show()
        // Looked up after super.show(), since the first show runs onCreate, which sets the
        // content. Each show call attaches fresh listeners.
        val view = findViewById<LinearLayout>(R.id.button1)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignores a repeat tap within 800 ms of the last recorded click unless the view is
                // Checkable; the confirm button below uses the same check.
                if (currentTimeMillis - getClickTime(view) > 800 || view is Checkable) {
                    setClickTime(view, currentTimeMillis)
                    //取消
                    dismissDialog()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        val view2 = findViewById<Button>(R.id.button2)
        view2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - getClickTime(view2) > 800 || view2 is Checkable) {
                    setClickTime(view2, currentTimeMillis)
                    //完成
                    confirm()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

}
