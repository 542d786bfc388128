/*
 * Shows a paged list of notices for one open course and opens the detail page for a notice when it
 * is tapped. The list state lives in an OpenCourseNoticeListViewModel scoped to the host activity.
 * Swipe-refresh, load-more and retry all call into that view model. Each PageResult it emits is
 * bound back to srv, and then the adapter is refreshed. mAdapter is lateinit, so initData must
 * create it before initListeners runs or the first page arrives.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import kotlinx.android.synthetic.main.fragment_open_course_notice_list.*

class OpenCourseNoticeListFragment : CommonBaseFragment() {

    private var openCourseId: String = ""

    // The activity owns this view model, so any fragment of the same activity that asks for this
    // class gets the same instance and its loaded pages. The cast throws if any other activity
    // hosts this fragment.
    private val viewModel by lazy {
        ViewModelProvider(
            activity as OpenCourseStudyActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(OpenCourseNoticeListViewModel::class.java)
    }

    private val dataList: List<OpenCourseNoticeListResponseData> = emptyList()
    private var listResult: PageResult<OpenCourseNoticeListResponseData>? = null
    private lateinit var mAdapter: NoticeListAdapter

    companion object {
        fun newInstance(openCourseId: String): OpenCourseNoticeListFragment {
            val bundle = Bundle()
            bundle.putString("openCourseId", openCourseId)

            return OpenCourseNoticeListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initViews() {
        // The value falls back to "0" when the fragment was created without newInstance.
        openCourseId = arguments?.getString("openCourseId") ?: "0"

        viewModel.commonState.bind(this, this)
        viewModel.list.observe(this) { result ->
            if (result == null) return@observe
            // Null emissions are skipped. Otherwise the refresh indicator is stopped before the
            // page is bound.
            srv.setRefreshing(false)
            listResult = result
            viewModel.bindListResult(srv, result)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initListeners() {
        srv.setOnSwipeRefreshListener {
            viewModel.refreshPage()
        }

        srv.setOnLoadMoreListener { _, _ ->
            viewModel.loadNextPage()
        }
        mAdapter.setOnItemClickListener(object : NoticeListAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: OpenCourseNoticeListResponseData?,
                position: Int
            ) {
                val intent = Intent(activity, Html5CurrencyActivity::class.java)
                // This passes the string resource id as an Int, not the resolved text.
                intent.putExtra("Events", R.string.noticebulletin_detail)
                intent.putExtra("noticeFlag", 18)
                // data is nullable, so the extra can be null.
                intent.putExtra("noticeId", data?.id)
                intent.putExtra("openClassId", openCourseId)
                activity!!.startActivity(intent)
            }
        })

    }

    override fun initData() {
        // dataList is an empty val that is never filled, so the adapter starts with no rows.
        mAdapter = NoticeListAdapter(activity as CommonBaseActivity, dataList.toList())
        // Pages are numbered from 1 and requested 10 at a time.
        srv.setFirstPageNo(1)
        srv.setPageSize(10)
        srv.setAdapter(mAdapter)
        srv.setup()
        srv.setup()
        srv.setSwipeFlag(true)
    }


    override fun onRetry() {
        super.onRetry()
        // After the base retry handling, this reloads from the first page.
        viewModel.refreshPage()
    }


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_open_course_notice_list
    }


}
