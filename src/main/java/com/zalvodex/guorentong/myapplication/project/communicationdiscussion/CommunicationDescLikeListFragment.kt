/*
 * Shows a paged, swipe-refreshable list of likes for the post whose id arrives as the bbsId
 * argument. initData reads the id, sets up the list view with pages numbered from 0 and ten items
 * per page, and asks the view model for the first load. initViews feeds the view model's list and
 * error LiveData back into the list view, and initListeners routes load-more and swipe-refresh to
 * the view model. An event-bus message of type 53 triggers a fresh load half a second later, and
 * onStop clears the view model's disposables.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import kotlinx.android.synthetic.main.fragment_communication_desc_like_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class CommunicationDescLikeListFragment : CommonBaseFragment() {
    private val viewModel by lazy {
        ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        )[CommunicationDescLikeListViewModel::class.java]
    }
    lateinit var adapter: CommunicationDescLikeListAdapter
    var bbsId = ""
    lateinit var url: String

    override fun initData() {
        // newInstance stores null when no id is given, so getString returns null and bbsId falls
        // back to an empty string.
        bbsId = arguments?.getString("bbsId")?:""
        srv_communicationDescLike.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        url = ApiUrls.getInstance().communicationLikeListUrl(activity)
        // The adapter starts with an empty mutable list; activity!! throws if the fragment is not
        // attached to an activity.
        adapter = CommunicationDescLikeListAdapter(activity!!, listOf<CommunicationLikeListData>().toMutableList())
        srv_communicationDescLike.setFirstPageNo(0)
        srv_communicationDescLike.setPageSize(10)
        srv_communicationDescLike.setAdapter(adapter)
        // 请求数据
        viewModel.loadUrlWithData(url, bbsId)
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(url, bbsId)
    }

    override fun initViews() {
        viewModel.commonState.observeStates(this, this)
        viewModel.listLiveData.observe(this) {
            // A null result is ignored and leaves the refresh indicator as it is.
            if (it == null) return@observe
            srv_communicationDescLike.setRefreshing(false)
            viewModel.bindListResult(srv_communicationDescLike, it)
        }

        // On failure the spinner stops and the adapter footer is set to state 3; the message
        // string carried by this LiveData is not used here.
        viewModel.errorLiveData.observe(this) {
            srv_communicationDescLike.setRefreshing(false)
            adapter.setFooterState(3)
        }
    }

    override fun initListeners() {
        srv_communicationDescLike.setOnLoadMoreListener { _, _ -> viewModel.loadNextPage() }
        srv_communicationDescLike.setOnSwipeRefreshListener {
            viewModel.refreshPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        when (msg.eventType) {
            53 -> {
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    viewModel.loadUrlWithData(url, bbsId)
                }, 500)
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_communication_desc_like_list
    /**
     * Stopping the fragment clears the disposables that the view model collected through
     * addDisposable.
     */
    override fun onStop() {
        super.onStop()
        viewModel.clearDisposables()
    }
    companion object {
        fun newInstance(bbsId: String? = null): CommunicationDescLikeListFragment {
            var fragment = CommunicationDescLikeListFragment()
            val bundle = Bundle()
            bundle.putString("bbsId", bbsId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
