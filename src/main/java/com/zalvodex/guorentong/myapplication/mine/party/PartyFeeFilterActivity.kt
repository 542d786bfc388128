/*
 * Lets the user pick one year from a four-column grid and sends it back to the screen that started
 * it. start launches it for a result with the incoming year, and initData builds the year list
 * around the current calendar year. Grid item clicks update selectedYear. The confirm button's
 * ConfirmClickListener then returns selectedYear and finishes, which plays the slide-out
 * animation.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseFilterYearAdapter
import java.util.Calendar

class PartyFeeFilterActivity : CommonBaseActivity() {

    /**
     * ConfirmClickListener reads this when it returns the result; -1 means no year was passed in
     * and none was picked.
     */
    var selectedYear: Int = -1
    /**
     * Both bounds are recomputed from the calendar in initData.
     */
    private var maxYear : Int = 2021
    private var minYear: Int = 2021
    private lateinit var yearAdapter: ChooseFilterYearAdapter
    private lateinit var yearList:MutableList<Int>

    companion object {
        fun start(
            context: Activity,
            searchYear: Int? = null
        ) {
            val intent = Intent(context, PartyFeeFilterActivity::class.java)
            intent.putExtra("searchYear", searchYear)
            context.startActivityForResult(intent, 14)
            context.overridePendingTransition(R.anim.slide_in_from_right,R.anim.no_anim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee_filter)
    }

    override fun initView() {
        showTitleLayout(
            titleStr = resources.getString(R.string.filter))
        val textListener = {}
        findViewById<RecyclerView>(R.id.rvYear).layoutManager = GridLayoutManager(this, 4)
        // yearList is lateinit and must already have been filled by initData; selectedYear is
        // passed so the adapter starts from the incoming year.
        yearAdapter = ChooseFilterYearAdapter(this, yearList, selectedYear)
        findViewById<RecyclerView>(R.id.rvYear).apply {
            adapter = yearAdapter
        }
        findViewById<Button>(R.id.btnFilter).isEnabled = true
    }

    override fun initListeners() {
        val filterButton = findViewById<Button>(R.id.btnFilter)
        filterButton.setOnClickListener(ConfirmClickListener(filterButton, 800L, this))
        yearAdapter.setOnItemClickListener { view, position ->
            yearAdapter.setSelectedPosition(position)
            // position indexes yearList, the same list the adapter was built with.
            selectedYear = yearList[position]
        }
    }

    override fun initData() {
        selectedYear = intent.getIntExtra("searchYear", -1)
        minYear = Calendar.getInstance().get(Calendar.YEAR)
        maxYear = minYear + 5
        yearList = mutableListOf()
        // 0..10 is inclusive, giving 11 years: with current year Y the list runs Y+5, Y+4, down to
        // Y-5.
        for (i in 0..10) {
            val yearItem = maxYear - i
            yearList.add(yearItem)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim,R.anim.slide_out_to_right)
    }
}
