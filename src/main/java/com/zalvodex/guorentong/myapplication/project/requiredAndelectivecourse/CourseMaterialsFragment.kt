/*
 * Displays the materials list for one course and opens a file when an entry is tapped. initViews
 * reads the course id from the arguments and builds the list URL. It then configures the shared
 * list view model and observes its list, error and state streams. initData creates the adapter and
 * wires refresh and load-more on the activity's SwipeRecyclerView. Those list events route back
 * into the view model, whose results land in applyListData or onLoadError.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import app.api.PageResult
import app.util.ApiUrls
import app.util.CommonUtils

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.LessonMaterialsList
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonMaterialsListAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonMaterialsListViewMode
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class CourseMaterialsFragment : CommonBaseFragment() {

    /**
     * newInstance stores courseId under the "courseId" key, and initViews reads it back with that
     * same key.
     */
    companion object Factory {
        /**
         * 每个对象之间传递参数，通过bundle方式传递，不要通过构造函数传递
         **/
        fun newInstance(courseId: String?) = CourseMaterialsFragment().apply {
            arguments = Bundle().apply {
                putString("courseId", courseId)
            }
        }
    }

    /**
     * Despite its name, this holds the course id read from the arguments. It defaults to an empty
     * string when the argument is missing.
     */
    private var memberToken: String = ""

    /**
     * Assigned in initViews; onRetry reads it, so onRetry must not run before initViews.
     */
    private lateinit var url: String

    private lateinit var adapter: LessonMaterialsListAdapter

    /**
     * 获取资源ID
     */
    override fun getContentLayoutId(): Int = R.layout.fragment_course_materials

    /**
     * Created lazily on first access with NewInstanceFactory, so LessonMaterialsListViewMode needs
     * a no-argument constructor.
     */
    private val viewModel: LessonMaterialsListViewMode by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LessonMaterialsListViewMode::class.java)
    }

    /**
     * The URL is set before the paging values are configured. The page limit is Int.MAX_VALUE, the
     * largest Int value.
     */
    override fun initViews() {
        memberToken = requireArguments().getString("courseId") ?: ""

        url = ApiUrls.getInstance().lessonMaterialsListUrl(activity, memberToken)

        viewModel.loadUrl(url)
        viewModel.resetFirstPage(0)
        viewModel.setPageLimit(Int.MAX_VALUE)

        viewModel.commonState.observeState(this, this)

        viewModel.listLiveData.observe(this) { result ->
            applyListData(result)
        }

        viewModel.errorMessageLiveData.observe(this) { message ->
            onLoadError(message)
        }
    }

    /**
     * Disposes the view model's pending requests each time the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        viewModel.clearDisposables()
    }

    /**
     * adapter is a lateinit assigned in initData, so this must run after initData or it throws
     * UninitializedPropertyAccessException. Taps with a null bean are ignored.
     */
    override fun initListeners() {
        adapter.setOnItemListener(object : LessonMaterialsListAdapter.MaterialsOnItemFixListener {
            override fun onItemClick(view: View?, bean: LessonMaterialsList?, position: Int) {
                if (bean == null) {
                    return
                }
                // The view and the download button behave the same: both open the file at fileUrl.
                when (view?.id) {
                    R.id.tv_view -> {
                        val fileUrl = bean.fileUrl
                        CommonUtils.getInstance().openFile(activity, fileUrl)
                    }

                    R.id.tv_download -> {
                        val fileUrl = bean.fileUrl
                        CommonUtils.getInstance().openFile(activity, fileUrl)
                    }
                }
            }
        })
    }

    /**
     * The list view is looked up through the activity, not this fragment's view. The whole block
     * is skipped when the fragment has no activity, leaving adapter uninitialized.
     */
    override fun initData() {
        activity?.run {
            findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setTextContent(getString(R.string.no_content_new))
            findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setBackgroundColor(Color.TRANSPARENT)
            adapter = LessonMaterialsListAdapter(this, mutableListOf())
            findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setAdapter(adapter)
            findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setOnSwipeRefreshListener { refreshContent() }
            // The page and vsCount values are received but ignored; the view model tracks paging
            // itself.
            findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setOnLoadMoreListener { page, vsCount ->
                loadMore(page, vsCount)
            }
        }
    }

    /**
     * A null result is ignored. Otherwise swiping is re-enabled and the refresh spinner is stopped
     * before the result is bound to the list.
     */
    private fun applyListData(result: PageResult<LessonMaterialsList>?) {
        if (result == null) {
            return
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setSwipeFlag(true)
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setRefreshing(false)
        viewModel.bindListResult(requireView().findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials), result)
    }

    /**
     * A failure on page 1 shows the full network error screen. A failure on a later page only sets
     * the adapter footer to state 3, so already-loaded items stay visible.
     */
    private fun onLoadError(message: String) {
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_lesson_materials).setRefreshing(false)
        if (viewModel.getCurrentPageNum() == 1) {
            showNetError()
        } else {
            adapter.setFooterState(3)
        }
    }

    private fun refreshContent() {
        viewModel.refreshPage()
    }

    private fun loadMore(page: Int, vsCount: Int) {
        viewModel.loadNextPage()
    }

    /**
     * Retries using the stored url and memberToken values, so initViews must already have run.
     */
    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(url, memberToken)
    }
}
