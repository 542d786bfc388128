/*
 * Shows a dialog with a year wheel and passes the chosen year to a listener. onCreate sets up the
 * wheel around the current year and stores the value in selectedYear each time scrolling comes to
 * rest. show() then wires the two buttons: one only closes the dialog, the other passes
 * selectedYear to yearListener and then closes it. Both button listeners apply the same click
 * throttle before calling back into the dialog.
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
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.shawnlin.numberpicker.NumberPicker
import com.zalvodex.guorentong.myapplication.R
import app.util.LogUtils2
import java.util.Calendar
import java.util.Locale

/**
 * yearListener may be null, in which case confirming only closes the dialog; textColor is applied
 * to the wheel's numbers.
 */
class YearPickerDialog2(private val context: Context, private var yearListener: YearSelectedListener? = null, @ColorInt private val textColor: Int = Color.BLACK) :
        Dialog(context) {
    /**
     * Starts as the current year, so confirming without scrolling reports the year the wheel opens
     * on.
     */
    private var selectedYear = Calendar.getInstance().get(Calendar.YEAR)
    interface YearSelectedListener {
        fun onYearSelected(year: Int)
    }
    @RequiresApi(Build.VERSION_CODES.Q)
    @SuppressLint("MissingInflatedId")

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_year_picker_layout2)
        setTitle("选择年份")
        val yearPicker = findViewById<NumberPicker>(R.id.numberPickerYear)
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // With current year Y, the wheel spans Y-9 to Y+5, which is fifteen values. With wrapping
        // off, it stops at both ends instead of cycling.
        yearPicker.minValue = currentYear - 9
        yearPicker.maxValue = currentYear + 5
        yearPicker.value = currentYear
        yearPicker.wrapSelectorWheel = false
        yearPicker.setTextColor(textColor)
        yearPicker.setFormatter { formatYear(it) }

        yearPicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LogUtils2.e("TAG", "Click on current value")
            }
        })
        yearPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            LogUtils2.e(
                "TAG",
                String.format(Locale.US, "oldVal: %d, newVal: %d", oldVal, newVal)
            )

        }
        // Only the idle scroll state updates selectedYear, so confirm reads the value the wheel
        // settled on after a fling.
        yearPicker.setOnScrollListener { picker, scrollState ->
            if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) {
                LogUtils2.e("TAG", String.format(Locale.US, "newVal: %d", picker.value))
                selectedYear = picker.value
            }
        }


    }

    private fun formatYear(year: Int): String {
        return String.format("%04d", year)
    }
    // 上次点击时间由 CommonViewUtils 记录在 view 上，间隔内的重复点击被忽略
    class ThrottledClickListener(private val view: View, private val intervalMillis: Long,private val dialog: YearPickerDialog2) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // Passes when more than intervalMillis have passed since the last accepted click, and
            // always passes for Checkable views. With 800 ms, a click 500 ms after the last one is
            // dropped, and one 900 ms after goes through.
            if (currentTime - getLastClickTime(view) > intervalMillis || view is Checkable) {
                setLastClickTime(view, currentTime)
                dialog.dismissDialog()
            }
        }
    }
    class ThrottledButtonClickListener(private val view: View, private val intervalMillis: Long,private val dialog: YearPickerDialog2) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(view) > intervalMillis || view is Checkable) {
                setLastClickTime(view, currentTime)
                dialog.confirmYear()
            }
        }
    }
    private fun confirmYear() {
        yearListener?.onYearSelected(selectedYear)
        dismiss()
    }
    private fun dismissDialog() {
        dismiss()
    }
    override fun show() {
        super.show()
        // Wired after super.show(), which runs onCreate on the first show, so the layout's buttons
        // can be found; each show installs fresh listeners.
        val button1 = findViewById<LinearLayout>(R.id.button1)
        button1.setOnClickListener(ThrottledClickListener(button1, 800,this))
        val button2 = findViewById<Button>(R.id.button2)
        button2.setOnClickListener(ThrottledButtonClickListener(button2, 800,this))
    }
}
