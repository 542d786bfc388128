/*
 * Shows the to-do summary at the top and a paged, refreshable list of system messages below it.
 * initView fills the unread count from the extra, builds the list view and starts both requests,
 * and initData observes their results. initListeners wires the to-do entry, paging, refresh and
 * item taps, and it needs the adapter that initView creates, so initView must run first. Tapping a
 * message marks it read on screen and tells the server.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingNoReadResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.MessageReadedViewModel
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageListViewModel2
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.ToDoThingNoReadViewModel
import kotlinx.android.synthetic.main.activity_notice.*

/**
 * 消息通知: the to-do entry (latest to-do and its unread count) above the system messages.
 * Opened from the bell of the personal centre with the unread summary it last loaded.
 */
class NoticeActivity : CommonBaseActivity() {

    companion object {
        /**
         * systemMessageData may be null, and the screen then shows no unread count.
         */
        fun start(context: Context, systemMessageData: SystemMessageNoReadResponseData?) {
            val intent = Intent(context, NoticeActivity::class.java)
            intent.putExtra("systemMessageData", systemMessageData)
            context.startActivity(intent)
        }
    }

    // NewInstanceFactory builds each ViewModel with its no-argument constructor, and the provider
    // keeps the same instance for this activity across configuration changes.
    private val messageListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SystemMessageListViewModel2::class.java)
    }
    private val messageReadedViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MessageReadedViewModel::class.java)
    }
    private val todoNoReadViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ToDoThingNoReadViewModel::class.java)
    }

    // Set in initView and reused by onRetry, which would throw if it ran before initView.
    lateinit var url: String
    private lateinit var adapter: SystemMessageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice)
    }

    override fun initView() {
        showTitleLayout(getString(R.string.message_notice), showLine = true)
        // The unread summary the personal centre handed on is shown until the list arrives.
        val summary = intent.getParcelableExtra<SystemMessageNoReadResponseData>("systemMessageData")
        // A missing summary or count counts as 0, which hides the badge.
        tvMessageCount.text = (summary?.count ?: 0).toString()
        tvMessageCount.visibility = if ((summary?.count ?: 0) > 0) View.VISIBLE else View.GONE
        url = ApiUrls.getInstance().systemMessageListUrl(this)
        adapter = SystemMessageListAdapter(this, mutableListOf())
        // First page 0 and size 10 match resetFirstPage(0) and setPageLimit(10) in initData; the
        // view and the ViewModel count pages the same way only while these values agree.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
        messageListViewModel.loadUrl(url)
        todoNoReadViewModel.requestToDoThingNoRead(ApiUrls.getInstance().todoThingNoReadUrl(this))
    }

    override fun initData() {
        messageListViewModel.setPageLimit(10)
        messageListViewModel.resetFirstPage(0)
        messageListViewModel.commonState.observeStates(this, this)
        messageListViewModel.listResult.observe(this, Observer {
            // A null result is dropped without stopping the refresh indicator.
            if (it == null) {
                return@Observer
            }
            srv.setRefreshing(false)
            messageListViewModel.bindListResult(srv, it)
        })
        messageListViewModel.errorMessage.observe(this, Observer {
            // Any error ends the refresh and sets the footer to state 3.
            srv.setRefreshing(false)
            adapter.setFooterState(3)
        })
        todoNoReadViewModel.noReadResult.observe(this, Observer { showTodoSummary(it) })
    }

    private fun showTodoSummary(bean: ToDoThingNoReadResponseBean?) {
        // A null bean or data leaves the to-do lines empty and the count hidden.
        val data = bean?.data
        tvTodoContent.text = data?.content ?: ""
        tvTodoTime.text = data?.createTime?.formatTimestamp() ?: ""
        val count = data?.count ?: 0
        tvTodoCount.text = count.toString()
        tvTodoCount.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun initListeners() {
        llTodo.setOnClickListener { TodoListActivity.start(this) }
        srv.setOnLoadMoreListener { _, _ -> messageListViewModel.loadNextPage() }
        srv.setOnSwipeRefreshListener { messageListViewModel.refreshPage() }
        adapter.setOnItemClickListener(object : SystemMessageListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, itemData: SystemMessageListResponseData?, position: Int) {
                // A message without an id is neither marked nor sent.
                val id = itemData?.id ?: return
                // Shown as read at once; the server is told without waiting for its answer.
                adapter.getDatas()?.get(position)?.readFlag = 0
                adapter.notifyItemChanged(position)
                // Nothing here observes this request's result, so a failed request leaves the row
                // shown as read.
                messageReadedViewModel.requestMessageReaded(
                    ApiUrls.getInstance().systemMessageReadedUrl(this@NoticeActivity),
                    User.getInstance().getId(this@NoticeActivity), id
                )
            }
        })
    }

    override fun onRetry() {
        super.onRetry()
        // Only the message list is reloaded on retry; the to-do summary is not requested again.
        messageListViewModel.loadUrl(url)
    }
}
