/*
 * Shows the project statistics list for one organisation and one training year, with a year picker
 * to switch years. The organisation id comes from the arguments set by newInstance and is read in
 * initViews. initViews must therefore run before initData, which builds the query string from it.
 * The query is kept as a string such as orgId=…&trainingYear=… and passed with the endpoint url to
 * the view model, which parses it back and loads the data. The fragment observes the view model's
 * list, error and whole-response streams to fill the list, stop the refresh spinner and show or
 * hide the empty view.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectList
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectListBean
import com.zalvodex.guorentong.myapplication.util.YearPickerDialog2
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.fragment_mgt_end_statistics_project.*
import java.util.Calendar

/**
 *
 * 管培生涯-数量统计页面-项目统计
 *
 */
class MgtEndStatisticsProjectFragment : CommonBaseFragment(), YearPickerDialog2.YearSelectedListener {

    /**
     * Holds an empty string when no "orgId" argument was supplied; it is set once in initViews.
     */
    lateinit var orgId: String
    /**
     * Starts as the current calendar year and is replaced only by a non-zero year from the picker.
     */
    var year: String = Calendar.getInstance().get(Calendar.YEAR).toString()
    var adapter: MgtEndStatisticsProjectListAdapter? = null
    /**
     * url and params are first set in initData; onYearSelected reuses url, so a year selection
     * must not come before initData.
     */
    lateinit var url: String
    lateinit var params: String

    /**
     * Created through NewInstanceFactory and scoped to this fragment, so the view model needs a
     * no-argument constructor.
     */
    private val viewModel: MgtEndStatisticsProjectListViewMode by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(MgtEndStatisticsProjectListViewMode::class.java)
    }

    companion object FragmentFactory {
        fun newInstance(orgId:String): MgtEndStatisticsProjectFragment {
            val bundle = Bundle()
            bundle.putString("orgId", orgId)
            val fragment = MgtEndStatisticsProjectFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mgt_end_statistics_project
    }

    override fun initViews() {
        val arg = arguments?.getString("orgId")
        orgId = arg ?: ""
        // The view model gets Int.MAX_VALUE as its page limit and 0 as its first page before any
        // observer is attached.
        viewModel.setPageLimit(Int.MAX_VALUE)
        viewModel.resetFirstPage(0)
        viewModel.commonState.observeState(this, this)
        // list2 carries the rows of each successful response, errorMessage each failure, and
        // projectStatistics2 the whole response, which is used here only for the empty view.
        viewModel.list2.observe(this) {
            onListChanged(it)
        }
        viewModel.errorMessage.observe(this) {
            onListError(it)
        }
        viewModel.projectStatistics2.observe(this){
            updateEmptyView(it)
        }
    }

    override fun initListeners() {
        val yearView: TextView = tvYear
        // Ignore clicks that follow the previous one within 800 ms
        yearView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - yearView.getLastClickTime() > 800L || yearView is Checkable) {
                yearView.setLastClickTime(currentTimeMillis)
                onYearTextClick()
            }
        }
        srvStatisticsProject.setOnLoadMoreListener { pos, size -> onLoadMore(pos, size) }
        srvStatisticsProject.setOnSwipeRefreshListener { onRefresh() }
        adapter?.setOnItemClickListener(object : MgtEndStatisticsProjectListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, bean: MgtEndStatisticsProjectList?, position: Int) {
                bean ?: return
                when (view?.id) {

                }
            }
        })
    }

    override fun initData() {
        srvStatisticsProject.setBackgroundColor(Color.TRANSPARENT)
        adapter = activity?.let { MgtEndStatisticsProjectListAdapter(it, emptyList<MgtEndStatisticsProjectList>().toMutableList()) }
        srvStatisticsProject.setAdapter(adapter)
        // For example, orgId "A1" gives "orgId=A1&trainingYear=" followed by the year; fetchData
        // parses these same two key names back out.
        params = "orgId=$orgId&trainingYear=$year"
        url = ApiUrls.getInstance().mgtEndStatisticsProjectListUrl(activity)
        viewModel.loadUrlWithData(url, params)
    }

    private fun onYearTextClick() {
        showYearPicker()
    }

    /**
     * A year of 0 keeps the previous value, but the label is still refreshed and the same year is
     * requested again.
     */
    override fun onYearSelected(year: Int) {
        if (year != 0) {
            this.year = year.toString()
        }
        tvYear.text = "${this.year}" + "年"
        params = "orgId=$orgId&trainingYear=${this.year}"
        viewModel.loadUrlWithData(url, params)
    }

    private fun onRefresh() {
        viewModel.refreshPage()
    }

    private fun onLoadMore(pos: Int, size: Int) {
        viewModel.loadNextPage()
    }

    /**
     * Null results are ignored; otherwise the spinner is stopped and binding the rows into the
     * list view is left to the view model.
     */
    private fun onListChanged(result: PageResult<MgtEndStatisticsProjectList>?) {
        result ?: return
        srvStatisticsProject.setRefreshing(false)
        viewModel.bindListResult(srvStatisticsProject, result)
    }

    private fun onListError(errorMessage: String?) {
        srvStatisticsProject.setRefreshing(false)
        // Footer state 3 is set for every error; the message itself is not shown here.
        adapter?.setFooterState(3)
    }

    private fun updateEmptyView(bean: MgtEndStatisticsProjectListBean?){
        if (bean == null) {
            return
        }
        // Only an isShow value of 0 reveals the empty view with its fixed text; any other value
        // hides it.
        if (bean.data.isShow == 0) {
            tv_empty.text = "暂无数据"
            emptyView1.visibility = View.VISIBLE
        } else {
            emptyView1.visibility = View.GONE
        }
    }

    private fun showYearPicker() {
        val dialogyear = activity?.let { YearPickerDialog2(it, this, resources.getColor(R.color.color_5D6C8F)) }
        dialogyear?.show()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onRetry() {
        super.onRetry()
        // Retry reloads through refreshPage, reusing the url and params that were last given to
        // the view model.
        viewModel.refreshPage()
    }
}
