/*
 * Shows a paged list of lesson articles for one course, filtered by keywords. The fragment reads
 * courseId, courseName and keywords from its arguments and builds a query string. It hands that
 * string with the list URL to LessonArticleListViewMode and observes the list and error LiveData.
 * A swipe refresh, load more, retry, or event 58 all reload through the view model. Views are
 * looked up by id once and cached until onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import app.util.Logger2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleListAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleListViewMode
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class FragmentLessonArticle : CommonBaseFragment() {

    /**
     * The view model is created lazily with NewInstanceFactory and is scoped to this fragment.
     */
    private val viewModel: LessonArticleListViewMode by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            LessonArticleListViewMode::class.java
        )
    }

    private var keywords: String? = null
    private var filterKeywords: String? = null
    private var courseId: String? = null
    private var courseName: String? = null
    lateinit var mAdapter: LessonArticleListAdapter
    lateinit var url: String
    private var query: String = ""

    private fun applyKeywords(newKeywords: String?) {
        // 没有关键词时仅用课程名；有关键词时用“课程名,关键词”
        filterKeywords = if (newKeywords.isNullOrEmpty()) {
            courseName
        } else {
            "$courseName,$newKeywords"
        }
        // Example: courseId "7", courseName "Tax" and keywords "VAT" give
        // "classids=7&keywords=Tax,VAT".
        query = "classids=$courseId&keywords=$filterKeywords"
    }

    private fun refreshList() {
        viewModel.refreshPage()
    }

    private fun loadMore(page: Int, pageSize: Int) {
        viewModel.loadNextPage()
    }

    /**
     * requireArguments throws if the fragment was not created through newInstance or given a
     * bundle.
     */
    override fun initViews() {
        courseId = requireArguments().getString("courseId")
        courseName = requireArguments().getString("courseName")
        keywords = requireArguments().getString("keywords")
        // The keywords argument may be null; applyKeywords then uses the course name alone.
        applyKeywords(keywords)
        url = ApiUrls.getInstance().LessonArticleListUrl(activity)
        // The first load starts here, before the observers below are attached; LiveData still
        // delivers the latest value once they observe.
        viewModel.loadUrlWithData(url, query)
        viewModel.commonState.observeStates(this, this)
        viewModel.listLiveData.observe(this) { result ->
            onListChanged(result)
        }
        viewModel.errorMessageLiveData.observe(this) { errorMessage ->
            onLoadStateChanged(errorMessage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        Logger2.e("FragmentLessonArticle", "msg.eventType---" + msg.eventType)
        // Only event 58 is handled, and its data must be a String or the cast throws. The new
        // keywords replace the old ones and reload the list with the rebuilt query; all other
        // events are only logged.
        if (msg.eventType == 58) {
            keywords = msg.data as String
            applyKeywords(keywords!!)
            viewModel.loadUrlWithData(url, query)
        }
    }

    private fun onListChanged(data: PageResult<LessonArticleListData>?) {
        if (data == null) {
            return;
        }
        (getCachedView(R.id.srv_lesson_article) as SwipeRecyclerView).setSwipeFlag(true)
        (getCachedView(R.id.srv_lesson_article) as SwipeRecyclerView)
            .setRefreshing(false)
        // The refresh spinner is stopped first, then the view model binds the page into the list.
        viewModel.bindListResult(
            (getCachedView(R.id.srv_lesson_article) as SwipeRecyclerView), data
        )
    }

    override fun onStop() {
        super.onStop()
        // Disposables held by the view model are cleared on every stop, not only when the fragment
        // is destroyed.
        viewModel.clearDisposables()
    }

    private fun onLoadStateChanged(errorMessage: String?) {
        (getCachedView(R.id.srv_lesson_article) as SwipeRecyclerView)
            .setRefreshing(false)
        // An error on page 1 shows the full network error view; on later pages only the footer is
        // set to state 3, so the loaded items stay. mAdapter must already be set by initData.
        if (viewModel.getCurrentPageNum() == 1) {
            showNetError()
        } else {
            mAdapter.setFooterState(3)
        }
    }


    override fun initListeners() {
        // mAdapter is a lateinit set in initData, so initData must run before this call.
        mAdapter.setOnItemListener(LessonArticleClickListener())
    }

    override fun initData() {
        activity?.let {
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article)
                .setTextContent(it.getString(R.string.no_content_new))
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setBackgroundColor(0)
            // The adapter starts empty; items arrive only through bindListResult.
            mAdapter =
                LessonArticleListAdapter(
                    it,
                    emptyList<LessonArticleListData>().toMutableList()
                )
            // Paging starts at page number 0 with 10 items per page.
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setFirstPageNo(0)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setPageSize(10)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setAdapter(mAdapter)
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article).setOnSwipeRefreshListener {
                refreshList();
            }
            it.findViewById<SwipeRecyclerView>(R.id.srv_lesson_article)
                .setOnLoadMoreListener { page, pageSize ->
                    loadMore(page, pageSize);
                }
        }
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(url, query)
    }


    /**
     * Holds found views only; a failed lookup is not stored, so it is tried again on the next
     * call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        val key = id
        var cached = viewCache[key]
        if (cached == null) {
            cached = getView()?.findViewById<View>(id)
            if (cached != null) {
                viewCache[key] = cached
            }
        }
        return cached
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here stops the next view hierarchy from getting views from the
        // destroyed one.
        clearViewCache()
    }

    companion object {
        /**
         * The bundle keys must match the ones read in initViews.
         */
        fun newInstance(
            courseId: String?,
            courseName: String?,
            keywords: String?
        ): FragmentLessonArticle {
            var bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putString("courseName", courseName)
            bundle.putString("keywords", keywords)
            var fragment =
                FragmentLessonArticle()
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_lesson_article
    }
}
