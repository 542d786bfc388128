package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalvodex.guorentong.myapplication.R

/**
 * A paged list: pull down to refresh the first page, scroll to the end to load the next one.
 * Pages come back through setFirstData / setLoadMoreData with the server's total count, which
 * decides whether the adapter's footer shows "loading" or "no more". An empty first page shows
 * the empty text (暂无内容 unless setTextContent gives another), or the layout of emptyViewId,
 * instead of the list.
 */
class SwipeRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private val emptyView = TextView(context)
    private val content = FrameLayout(context)
    private var emptyLayout: View? = null

    private var firstPageNo = 1
    private var pageSize = 10
    private var currentPage = firstPageNo
    private var loadingMore = false
    private var finished = false

    private var onSwipeRefreshListener: (() -> Unit)? = null
    private var onLoadMoreListener: ((Int, Int) -> Unit)? = null
    private var judgeLoadMoreFinish: ((List<*>?, Int) -> Boolean)? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        emptyView.gravity = Gravity.CENTER
        emptyView.setText(R.string.no_content_new)
        emptyView.visibility = View.GONE
        content.addView(recyclerView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        content.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setOnRefreshListener { onSwipeRefreshListener?.invoke() }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                if (!rv.canScrollVertically(1)) {
                    loadMore()
                }
            }
        })
    }

    /** A failed page load ends with setRefreshing(false), which lets the next scroll ask again. */
    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
        if (!refreshing) loadingMore = false
    }

    override fun canChildScrollUp(): Boolean {
        return recyclerView.canScrollVertically(-1)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView.adapter
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decoration)
    }

    /** Whether pulling down refreshes the list. */
    fun setSwipeFlag(flag: Boolean) {
        isEnabled = flag
    }

    fun setFirstPageNo(pageNo: Int) {
        firstPageNo = pageNo
        currentPage = pageNo
    }

    fun setPageSize(size: Int) {
        pageSize = size
    }

    /** Starts the paging over from the first page, as before any page came in. */
    fun setup() {
        currentPage = firstPageNo
        loadingMore = false
        finished = false
    }

    /** A layout shown in place of the empty text when the first page is empty; 0 keeps the text. */
    var emptyViewId: Int = 0
        set(value) {
            field = value
            emptyLayout?.let { content.removeView(it) }
            emptyLayout = if (value == 0) null else LayoutInflater.from(context).inflate(value, content, false).also {
                it.visibility = View.GONE
                content.addView(it)
            }
        }

    /** Starts over with an empty list: paging from the first page, and no empty state showing. */
    fun resetLayout() {
        setup()
        emptyView.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    fun setTextContent(text: String) {
        emptyView.text = text
    }

    fun setEmptyViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        emptyView.setPadding(left, top, right, bottom)
    }

    fun setOnSwipeRefreshListener(listener: () -> Unit) {
        onSwipeRefreshListener = listener
    }

    /** Called with the page to load and the page size. */
    fun setOnLoadMoreListener(listener: (Int, Int) -> Unit) {
        onLoadMoreListener = listener
    }

    /** Decides from a loaded page and the page size that no page follows it. */
    fun setOnJudgeLoadMoreFinishCondition(condition: (List<*>?, Int) -> Boolean) {
        judgeLoadMoreFinish = condition
    }

    /** Replaces the list with the first page. */
    fun setFirstData(list: List<*>?, totalCount: Int) {
        currentPage = firstPageNo
        footerAdapter()?.resetDatas(list?.toMutableList() ?: mutableListOf())
        val empty = list.isNullOrEmpty()
        val layout = emptyLayout
        emptyView.visibility = if (empty && layout == null) View.VISIBLE else View.GONE
        layout?.visibility = if (empty) View.VISIBLE else View.GONE
        pageLoaded(list, totalCount)
    }

    /** Appends the next page. */
    fun setLoadMoreData(list: List<*>?, totalCount: Int) {
        currentPage++
        footerAdapter()?.addData(list?.toMutableList())
        pageLoaded(list, totalCount)
    }

    private fun pageLoaded(list: List<*>?, totalCount: Int) {
        isRefreshing = false
        loadingMore = false
        val condition = judgeLoadMoreFinish
        val count = footerAdapter()?.getDataCount() ?: 0
        finished = count >= totalCount || (condition != null && condition(list, pageSize))
        footerAdapter()?.setFooterState(if (finished) FooterHolder.STATE_FINISH else FooterHolder.STATE_LOADING)
    }

    private fun loadMore() {
        if (finished || loadingMore || isRefreshing) return
        val listener = onLoadMoreListener ?: return
        if ((footerAdapter()?.getDataCount() ?: 0) == 0) return
        loadingMore = true
        listener(currentPage + 1, pageSize)
    }

    @Suppress("UNCHECKED_CAST")
    private fun footerAdapter(): BaseFooterAdapter<Any?>? {
        return recyclerView.adapter as? BaseFooterAdapter<Any?>
    }
}
