/*
 * Shows a filter screen for the choose-study list, with a project-name field and a four-column
 * grid of years seeded from the extras given to start, and returns the chosen name and year to the
 * caller with result code 9. initData reads the extras and builds the year list, initView binds
 * them to the views and adapter, and initListeners wires the grid and button; they must run in
 * that order, or reading an unset lateinit field throws.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable

import androidx.recyclerview.widget.GridLayoutManager

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.lastClickTime

import kotlinx.android.synthetic.main.activity_choose_filter.*

import app.util.CommonUtils

import java.util.ArrayList
import java.util.Calendar

/**
 * 选课系统筛选页面
 */
class ChooseFilterActivity : CommonBaseActivity() {
    private lateinit var mAdapter: ChooseFilterYearAdapter
    private var maxYear = 2021
    private var currentYear = 2021
    private lateinit var yearList: MutableList<Int>

    /**
     * 项目名称
     */
    private lateinit var searchName: String

    /**
     * 年度
     */
    private var selectedYear: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_filter)
    }

    companion object {
        /**
         * Starts the screen for a result with request code 8, so the caller gets the filter values
         * back in its result callback; the slide-in here pairs with the slide-out in finish.
         */
        fun start(context: Activity, searchName: String? = null, searchYear: Int? = null) {

            val intent = Intent(context, ChooseFilterActivity::class.java)
            intent.putExtra("searchYear", searchYear)
            intent.putExtra("searchName", searchName)
            context.startActivityForResult(intent, 8)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private fun updateButtonState() {
        if (etProjectName.text.isBlank())
            btnFilter.isEnabled = false
        else
            btnFilter.setEnabled(true)
    }

    override fun initListeners() {
        val filterButton = btnFilter
        filterButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - filterButton.lastClickTime > 800L || filterButton is Checkable) {
                filterButton.lastClickTime = currentTimeMillis
                // Reuses the incoming intent as the result data, overwriting its extras with the
                // current field text and selected year.
                intent.putExtra("searchName", etProjectName.text.toString())
                intent.putExtra("searchYear", selectedYear)
                setResult(9, intent)
                finish()
            }
        }

        mAdapter.setOnItemClickListener { _, position ->
            mAdapter.setSelectedPosition(position)
            // Grid positions map directly onto yearList, so position 0 gives -1, meaning no year.
            selectedYear = yearList.get(position)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun initData() {
        //项目名称
        searchName = intent.getStringExtra("searchName") ?: ""
        //选择年份
        selectedYear = intent.getIntExtra("searchYear", -1)
        currentYear = Calendar.getInstance().get(Calendar.YEAR)
        maxYear = currentYear + 5
        yearList = ArrayList()
        // The leading -1 is the "any year" entry and matches the default read when no searchYear
        // extra is present.
        yearList.add(-1)
        // Adds 15 years counting down from five years ahead: in 2024 the list is -1, 2029, 2028 …
        // 2015, 16 entries in all.
        for (i in 0..14) {
            yearList.add(maxYear - i)
        }
    }

    override fun initView() {
        showTitleLayout(getResources().getString(R.string.filter), false, null, null, null, false, true)
        etProjectName.addClearWatcher(ivProjectClear) {}
        etProjectName.setText(searchName)
        etProjectName.requestFocus()
        rvYear.layoutManager = GridLayoutManager(this, 4)
        mAdapter = ChooseFilterYearAdapter(this, yearList, selectedYear)
        rvYear.adapter = mAdapter
        // Enabled regardless of the field's content, so an empty name can still be submitted.
        btnFilter.setEnabled(true)

        CommonUtils.toggleSoftInput(etProjectName, true, this)
    }
}
