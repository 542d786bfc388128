/*
 * Filter screen for study records. It is opened through start with an optional year and a start
 * and end date. The user picks one of the last three years or a custom year range, plus an
 * optional date range. The four field listeners call showYearPicker or showDatePicker, which write
 * picked values straight into the TextViews. SubmitClickListener later reads those TextViews back
 * into the internal fields, checks them and posts the result. The custom-year fields are cleared
 * whenever a fixed year is chosen, and trainYear is emptied when the custom option is chosen.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import app.util.text.formatDate
import app.util.text.formatYear
import java.util.Calendar

class StudyRecordFilterActivity : CommonBaseActivity() {
    /**
     * Defaults to the current year. initView overwrites it with a non-empty extra. The radio
     * listener sets it to a year tag, or to "" for the custom option.
     */
    internal var trainYear = Calendar.getInstance().get(Calendar.YEAR).toString() // 当前年份

    private val currentYear = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Number of years between the current year and the incoming trainYear. It chooses which radio
     * button starts checked.
     */
    private var yearOffset = 0

    /**
     * Filled in only by SubmitClickListener from the custom start-year field just before it posts
     * the result.
     */
    internal var customStartTime = ""

    internal var customEndTime = ""

    // 开始时间
    internal var startDate = ""

    // 结束时间
    internal var endDate = ""

    internal fun showDatePicker(view: View) {
        // Uses the picker's year, month and day columns only, with the time columns hidden. It
        // opens on today rather than on the value already in the field.
        val pickerView: TimePickerView = TimePickerBuilder(this) { date, _ ->
            (view as TextView).text = date.formatDate()
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        pickerView.setDate(Calendar.getInstance())
        pickerView.show()
    }

    internal fun showYearPicker(view: View) {
        // Uses the year column only. The picked date's year is written into the field.
        val pickerView: TimePickerView = TimePickerBuilder(this) { date, _ ->
            (view as TextView).text = date.formatYear()
        }.setType(booleanArrayOf(true, false, false, false, false, false)).build()
        pickerView.setDate(Calendar.getInstance())
        pickerView.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_record_filter)
    }

    override fun initView() {
        intent.getStringExtra("trainYear")?.let {
            if (it.isNotEmpty()) {
                trainYear = it
            }
        }
        // toInt throws unless trainYear is numeric, so a non-empty trainYear extra must be a plain
        // year.
        val oldYear = trainYear.toInt()
        // If the current year is Y and trainYear is Y-1, the offset is 1 and rbLastYear starts
        // checked. An offset that is negative or above 2 leaves no button checked.
        yearOffset = currentYear - oldYear

        startDate = intent.getStringExtra("searchStartTime") ?: ""
        endDate = intent.getStringExtra("searchEndTime") ?: ""

        // Null date extras became "" above, so both fields start empty.
        findViewById<TextView>(R.id.tvStartTimeValue).text = startDate
        findViewById<TextView>(R.id.tvEndTimeValue).text = endDate

        showTitleLayout(
            resources.getString(R.string.filter),
            showBack = false)

        when (yearOffset) {
            // The check happens before the change listener is attached below, so it does not fire
            // the listener, and trainYear keeps its incoming value.
            0 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbCurrentYear).id)
            1 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbLastYear).id)
            2 -> findViewById<RadioGroup>(R.id.rgYear).check(findViewById<RadioButton>(R.id.rbYearBeforeLast).id)
        }
        // The tags hold the actual year numbers, which the listener copies into trainYear.
        findViewById<RadioButton>(R.id.rbCurrentYear).tag = "${(currentYear)}"
        findViewById<RadioButton>(R.id.rbLastYear).tag = "${(currentYear - 1)}"
        findViewById<RadioButton>(R.id.rbYearBeforeLast).tag = "${(currentYear - 2)}"
        findViewById<RadioGroup>(R.id.rgYear).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                findViewById<RadioButton>(R.id.rbCurrentYear).id -> {
                    trainYear = findViewById<RadioButton>(R.id.rbCurrentYear).tag.toString()
                    // Choosing a fixed year clears both custom fields. SubmitClickListener then
                    // reads them as empty and skips the year-range check.
                    findViewById<TextView>(R.id.tvCustomStartTimeValue).text = ""
                    findViewById<TextView>(R.id.tvCustomEndTimeValue).text = ""
                    findViewById<LinearLayout>(R.id.llCustom).visibility = View.GONE
                }

                findViewById<RadioButton>(R.id.rbLastYear).id -> {
                    trainYear = findViewById<RadioButton>(R.id.rbLastYear).tag.toString()
                    findViewById<TextView>(R.id.tvCustomStartTimeValue).text = ""
                    findViewById<TextView>(R.id.tvCustomEndTimeValue).text = ""
                    findViewById<LinearLayout>(R.id.llCustom).visibility = View.GONE
                }

                findViewById<RadioButton>(R.id.rbYearBeforeLast).id -> {
                    trainYear = findViewById<RadioButton>(R.id.rbYearBeforeLast).tag.toString()
                    findViewById<TextView>(R.id.tvCustomStartTimeValue).text = ""
                    findViewById<TextView>(R.id.tvCustomEndTimeValue).text = ""
                    findViewById<LinearLayout>(R.id.llCustom).visibility = View.GONE
                }

                findViewById<RadioButton>(R.id.rbCustomLast).id -> {
                    // With the custom option, trainYear is empty and the range in the custom
                    // fields stands in for it.
                    trainYear = ""
                    findViewById<LinearLayout>(R.id.llCustom).visibility = View.VISIBLE
                }
            }
            // Reports every selection to analytics after the state above has been updated.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    override fun initData() {
    }

    override fun initListeners() {
        // Every field and the OK button use the same 800 ms repeat-tap window. Each listener is
        // given the view it is attached to as its target.
        findViewById<TextView>(R.id.tvCustomStartTimeValue).setOnClickListener(CustomStartTimeClickListener(findViewById<TextView>(R.id.tvCustomStartTimeValue), 800, this))
        findViewById<TextView>(R.id.tvCustomEndTimeValue).setOnClickListener(CustomEndTimeClickListener(findViewById<TextView>(R.id.tvCustomEndTimeValue), 800, this))
        findViewById<TextView>(R.id.tvStartTimeValue).setOnClickListener(StartDateClickListener(findViewById<TextView>(R.id.tvStartTimeValue), 800, this))
        findViewById<TextView>(R.id.tvEndTimeValue).setOnClickListener(EndDateClickListener(findViewById<TextView>(R.id.tvEndTimeValue), 800, this))
        findViewById<Button>(R.id.btnOK).setOnClickListener(SubmitClickListener(findViewById<Button>(R.id.btnOK), 800, this))
    }

    override fun finish() {
        super.finish()
        // Pairs with the slide-in started by start, so the screen slides out to the right on
        // close.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    companion object {
        /**
         * Null extras are still put into the intent. initView then treats a null or empty
         * trainYear as the current year and a null date as "".
         */
        fun start(
            context: Activity,
            trainYear: String? = null,
            searchStartTime: String? = null,
            searchEndTime: String? = null
        ) {
            val intent = Intent(context, StudyRecordFilterActivity::class.java)
            intent.putExtra("searchStartTime", searchStartTime)
            intent.putExtra("searchEndTime", searchEndTime)
            intent.putExtra("trainYear", trainYear)
            context.startActivity(intent)
            // Runs after startActivity so that it applies to this transition.
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
