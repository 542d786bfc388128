/*
 * Shows a paged project list that can be filtered by a sort category and by team. The two click
 * listeners open one shared popup, each with its own option list and type tag. The popup's
 * callback parses the chosen code into categoryCode or teamCode and asks the view model to
 * refresh. Every load request passes both codes and both URLs. The view model's projects result
 * flows back through the observer in initViews, which replaces or appends rows and sets the
 * adapter footer. That footer state then decides whether scrolling to the end asks for the next
 * page.
 */
package com.zalvodex.guorentong.myapplication.project

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter4.SelectableAdapter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SearchListBean
import com.zalvodex.guorentong.myapplication.project.adapter.MyProjectListAdapter
import com.zalvodex.guorentong.myapplication.project.viewmodel.MyProjectListShowViewModel
import com.zalvodex.guorentong.myapplication.util.addLoadMoreListener
import kotlinx.android.synthetic.main.fragment_my_project_list.*

class MyProjectListFragment : com.zalvodex.guorentong.myapplication.base.CommonBaseFragment() {

    // Set from the "teamBy" selection to 0 or 1, the codes in teamCategoryBeans, and passed to
    // every load.
    var teamCode: Int = 0
    // Filled by initFilterData and read by FilterCategoryClickListener, so a category tap before
    // initData would hit an uninitialized lateinit.
    internal lateinit var listBeans: java.util.ArrayList<com.zalvodex.guorentong.myapplication.bean.SearchListBean>
    internal lateinit var teamCategoryBeans: java.util.ArrayList<com.zalvodex.guorentong.myapplication.bean.SearchListBean>
    // Nullable because onDestroyView clears it; both listeners skip opening the popup while it is
    // null.
    internal var filterPopup: app.adapter4.ThreeLevelLinkagePopup? = null
    var adapter: MyProjectListAdapter? = null
    // Starts at 1, which is the code initFilterData gives the titles[0] entry, so initData labels
    // the category with titles[0] by default.
    private var categoryCode = 1
    private val titles by lazy { resources.getStringArray(R.array.my_project_title) }
    private val categoryTitles by lazy { resources.getStringArray(R.array.my_project_category_title) }
    // Both URLs are resolved once, on first use, from the current activity.
    private val projectListUrl by lazy { app.util.ApiUrls.getInstance().projectSelectUrl(activity) }
    private val teamProjectListUrl by lazy { app.util.ApiUrls.getInstance().teamMyProjectListUrl(activity) }
    private val viewModel by lazy {
        androidx.lifecycle.ViewModelProvider(
            this,
            androidx.lifecycle.ViewModelProvider.NewInstanceFactory()
        )[MyProjectListShowViewModel::class.java]
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_project_list
    }

    override fun initViews() {
        viewModel.commonState.observeState(this, this)
        viewModel.projects.observe(this) { myProjectBean ->
            myProjectBean?.let { resultData ->
                refreshLayout.isRefreshing = false
                // Page 1 replaces the rows; any other page, including a null pageNo, is appended.
                if (resultData.pageNo != null && resultData.pageNo == 1) {
                    adapter?.resetDatas(resultData.projectList)
                } else {
                    adapter?.addData(resultData.projectList)
                }
                // Missing sizes count as 0. pageSize 20 with totalCount 45 gives state 2 (more to
                // load); 20 with 20 gives state 1 (finished); both null give 0 < 0, so state 1.
                val pageSize = resultData.pageSize ?: 0
                val totalCount = resultData.totalCount ?: 0
                if (pageSize < totalCount) {
                    adapter?.setFooterState(2)
                } else {
                    adapter?.setFooterState(1)
                }
            }
        }
    }

    // After this, filter taps find no popup until initData builds it again.
    override fun onDestroyView() {
        filterPopup = null
        super.onDestroyView()
    }

    override fun initListeners() {
        refreshLayout.setOnRefreshListener {
            viewModel.reloadList(teamCode, categoryCode, projectListUrl, teamProjectListUrl)
        }
        rv.addLoadMoreListener {
            // Footer state 1 is what the observer sets when no more items are expected, so no
            // further page is requested.
            if (adapter?.getFooterState() == 1) {
                return@addLoadMoreListener
            }
            viewModel.loadNextPage(

                teamCode, categoryCode, projectListUrl, teamProjectListUrl
            )
        }
        // Both labels ignore repeat taps within 800 ms unless the label view is Checkable.
        tvCategory.setOnClickListener(FilterCategoryClickListener(tvCategory, 800L, this))
        tvTeam.setOnClickListener(FilterTeamClickListener(tvTeam, 800L, this))
    }

    override fun initData() {
        // The option lists must exist before the popup can show them, and both read the lazily
        // loaded title arrays.
        initFilterData()
        setupFilterPopup()
        rv.isFocusableInTouchMode = false
        rv.isFocusable = false
        rv.layoutManager = LinearLayoutManager(activity)
        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        adapter = MyProjectListAdapter(activity as CommonBaseActivity, null)
        rv.adapter = adapter
        // Codes do not match array indices for 0 and 1: code 0 shows titles[1] and code 1 shows
        // titles[0], the same pairing initFilterData uses. A code outside 0..3 leaves the label
        // unchanged.
        when (categoryCode) {
            0 -> tvCategory.text = titles[1]
            1 -> tvCategory.text = titles[0]
            2 -> tvCategory.text = titles[2]
            3 -> tvCategory.text = titles[3]
        }

        // Team codes map straight to categoryTitles indices; any other value leaves the label
        // unchanged.
        when (teamCode) {
            0 -> tvTeam.text = categoryTitles[0]
            1 -> tvTeam.text = categoryTitles[1]
        }
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.refreshList(teamCode, categoryCode, projectListUrl, teamProjectListUrl)
    }

    private fun setupFilterPopup() {
        filterPopup = app.adapter4.ThreeLevelLinkagePopup.create(activity, object : app.adapter4.ThreeLevelLinkagePopup.SelectionCallback {
            // The type tag shows which listener opened the popup. Any other tag is ignored.
            // parseInt throws on a non-numeric code; every code built in initFilterData is
            // numeric.
            override fun onValueSelected(selectedValue: Any, type: String) {
                println("======$selectedValue=========$type")
                if (type == "orderBy") {
                    categoryCode = Integer.parseInt((selectedValue as SearchListBean).code)
                    viewModel.refreshList(teamCode, categoryCode, projectListUrl, teamProjectListUrl)
                } else if (type == "teamBy") {
                    teamCode = Integer.parseInt((selectedValue as SearchListBean).code)
                    viewModel.refreshList(teamCode, categoryCode, projectListUrl, teamProjectListUrl)
                }
            }

            override fun onAdapterSelected(adapter: SelectableAdapter, view: View) {
                // No-op.
            }

            override fun onDismissed(type: String, dismissedByTouchOutside: Boolean) {
                // No-op.
            }

            override fun onCleared() {
                // No-op.
            }
        })

        filterPopup?.apply {
            setHighlightColorRes(R.color.white)
            setDismissEnabled(true)
            // Level 1 is keyed by "name" and level 2 by "code", the two fields set on each
            // SearchListBean in initFilterData.
            setLevel1Key("name")
            setLevel2Key("code")
            setNormalTextColorRes(R.color.gray_353535)
            setSelectedTextColorRes(R.color.blue_4D83EF)
            setNormalColorRes(R.color.white)
        }
    }

    private fun initFilterData() {
        // The order of the add calls is the order the options appear in; the first entry uses code
        // 1, the default categoryCode.
        listBeans = java.util.ArrayList()
        val sourceBean = SearchListBean().apply {
            setName(titles[0])
            setCode("1")
        }
        val recommendBean = SearchListBean().apply {
            setName(titles[1])
            setCode("0")
        }
        val expiringBean = SearchListBean().apply {
            setName(titles[2])
            setCode("2")
        }
        val expiredBean = SearchListBean().apply {
            setName(titles[3])
            setCode("3")
        }
        listBeans.apply {
            add(sourceBean)
            add(recommendBean)
            add(expiringBean)
            add(expiredBean)
        }

        // Code 0 maps to categoryTitles[0] and code 1 to categoryTitles[1], matching the label
        // mapping in initData.
        teamCategoryBeans = java.util.ArrayList()
        val selfBean = SearchListBean().apply {
            setName(categoryTitles[0])
            setCode("0")
        }
        val teammateBean = SearchListBean().apply {
            setName(categoryTitles[1])
            setCode("1")
        }
        teamCategoryBeans.apply {
            add(selfBean)
            add(teammateBean)
        }
    }
}
