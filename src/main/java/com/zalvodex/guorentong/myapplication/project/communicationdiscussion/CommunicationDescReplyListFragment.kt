/*
 * Shows a paged list of first-level replies for one discussion, identified by the bbsId argument,
 * and lets the user reply, edit and like from that list. initData reads the arguments, builds the
 * adapter and starts the first load. initViews creates the HTTP client and subscribes to three
 * fragment-scoped ViewModels: one for list paging and refresh, one for second-level replies and
 * one for likes. initListeners then wires refresh, load-more and item clicks, and needs the
 * adapter that initData assigns. Replies are posted through CommunicationDialogFragment, whose
 * callbacks reload the list on success, and EventBus events 50, 51 and 52 reload the list, like a
 * reply, or open the edit dialog.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.api.HttpClientManager
import app.api.PageResult
import app.comment.CommentCallback
import app.util.ApiUrls
import app.util.CommonUtils
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.BaseBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyBean
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.RepliesLv2ListResponseData
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment
import kotlinx.android.synthetic.main.fragment_communication_desc_reply_list.*
import org.apache.http.Header
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class CommunicationDescReplyListFragment : CommonBaseFragment() {
    /**
     * Assigned in initData; any reload that runs before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var replyListUrl: String
    /**
     * Starts at 0 and is overwritten from the arguments in initData, then forwarded unchanged to
     * every reply dialog.
     */
    var segId: Long = 0
    var itemId: Long = 0
    /**
     * Null until initViews creates it; a dialog opened earlier would receive null.
     */
    var httpClient: AsyncHttpClient? = null;
    /**
     * Assigned only in initData; initListeners and the LiveData callbacks touch it, so they must
     * not run before initData.
     */
    private lateinit var adapter: CommunicationDescReplyFirstLevelListAdapter
    /**
     * Replaced wholesale, never appended to, each time second-level replies arrive.
     */
    private var replyList: MutableList<CommunicationReplyTwoListData> = ArrayList()

    /**
     * NewInstanceFactory builds the ViewModel through its no-argument constructor; lazy means it
     * is created on first access and then reused for this fragment.
     */
    private val listViewModel: CommunicationDescReplyListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CommunicationDescReplyListViewModel::class.java)
    }

    private val reply2ViewModel : CommunicationDescReply2ListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CommunicationDescReply2ListViewModel::class.java)
    }

    private val thumbUpViewModel : CommunicationThumbUpViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CommunicationThumbUpViewModel::class.java)
    }


    /**
     * Empty until initData runs; a null or missing argument also ends up as "".
     */
    var bbsId: String = ""

    companion object {
        /**
         * Stores the three values in the arguments Bundle so they survive recreation; initData
         * reads them back under the same keys.
         */
        fun newInstance(bbsId: String? = null, segId: Long, itemId: Long): CommunicationDescReplyListFragment {
            val args = Bundle()
            args.putString("bbsId", bbsId)
            args.putLong("segId", segId)
            args.putLong("itemId", itemId)
            val fragment = CommunicationDescReplyListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun showReplyDialog(data: CommunicationReplyTwoListData?) {
        // Replies are allowed only while editFlag is "0"; any other value shows the
        // end_not_editable toast and opens no dialog.
        if (CommunicationDescActivity.editFlag == "0") {
            val replyId = data?.id
            val content = data?.content
            // Prefills the dialog with the tapped reply's id and content; a null item passes null
            // for both.
            val dialog = CommunicationDialogFragment(
                    47, CommunicationDialogFragment.requestTimeout,
                    httpClient, segId, itemId, bbsId, replyId, "2", content,object : CommentCallback {
                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            response: ByteArray?
                        ) {
                            val result = response?.let { String(it) }
                            // Parses the success body as CommunicationReplyBean; a successful HTTP
                            // call can still carry a failed result.
                            val baseBean = Gson().fromJson(result, CommunicationReplyBean::class.java)
                            if (baseBean.isSuccess) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_success) ?:"" )
                                // 发布成功后刷新评论列表
                                listViewModel.loadUrlWithData(replyListUrl, bbsId)
                            }else {
                                // The server's own message replaces the generic text only when
                                // resultCode is 400 and the message is non-empty; for example,
                                // code 500 with message "x" still shows publish_fail.
                                var msg = activity?.getString(R.string.publish_fail) ?: ""
                                if (baseBean.resultCode == 400) {
                                    if (!baseBean.message.isNullOrEmpty())
                                        msg = baseBean.message!!
                                }
                                CommonUtils.showToast(activity, msg )
                            }
                        }

                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            errorResponse: ByteArray?,
                            throwable: Throwable?
                        ) {
                            // A failure with no body cannot be parsed, so only the generic failure
                            // toast is shown.
                            if (errorResponse == null) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_fail) ?: "")
                                return
                            }
                            val response: String = String(errorResponse)
                            // The error body is read as a plain BaseBean; a toast appears only
                            // when it reports isSuccess false.
                            val baseBean = Gson().fromJson(response, BaseBean::class.javaObjectType)
                            if (!baseBean.isSuccess) {
                                CommonUtils.showToast(activity, baseBean.message)
                            }
                        }
                    })
            // Shown on childFragmentManager, so the dialog belongs to this fragment rather than
            // the activity.
            dialog.show(childFragmentManager, "CommunicationDialogFragment")
        } else {
            CommonUtils.showToast(activity, activity?.getString(R.string.end_not_editable) ?:"");
        }
    }

    private fun loadSecondLevelReplies(data: CommunicationReplyTwoListData?) {
        // 加载二级回复
        val commentId = data?.id ?: ""
        // Requests page 1 with page size 100 of the second-level replies under commentId, which
        // falls back to "" for a null item; the result returns through listLiveData to
        // onReplyListUpdated.
        var url = ApiUrls.getInstance().communicationReply2ListUrl(activity)
        reply2ViewModel.requestReply2List(url, bbsId, commentId,100,1)
    }

    private fun onListResult(response: PageResult<CommunicationReplyTwoListData>?) {
        // Null results are ignored and leave the refresh indicator as it is.
        if (response == null) return
        srv_communicationDescReply.setRefreshing(false)
        // Binding into the list view, page handling included, is left to the ViewModel.
        listViewModel.bindListResult(srv_communicationDescReply, response)
    }

    private fun onLoadMoreFailed(error: String?) {
        // The error text is not shown; the refresh indicator stops and the adapter footer is set
        // to state 3.
        srv_communicationDescReply.setRefreshing(false)
        adapter.setFooterState(3)
    }

    private fun onReplyListUpdated(response: PageResult<CommunicationReplyTwoListData>?) {
        if (response == null) return
        // The list in the response becomes the new replyList, which is then handed to the
        // adapter's updateReplies.
        replyList = response.list as MutableList<CommunicationReplyTwoListData>
        // 更新数据并刷新UI
        adapter.updateReplies(replyList)
    }

    private fun onRequestStarted(error: String?) {
        // A null error still shows a toast, with empty text.
        CommonUtils.showToast(activity, error ?: "")
    }


    private fun onReplyPublished(result: ApiResponse?) {
        if (result == null) return
        val success = result.success
        val resultCode = result.resultCode
        // Only resultCode 0 triggers a reload; a null result or any other code leaves the list
        // unchanged.
        if (resultCode == 0) {
            // 成功后延迟刷新列表
            Handler(Looper.getMainLooper()).postDelayed({
                reloadReplyList()
            }, 500) // 延迟500ms
        }
    }

    private fun reloadReplyList() {
        // Reuses the same url and bbsId that initData used for the first load.
        listViewModel.loadUrlWithData(replyListUrl, bbsId)
    }

    private fun onThumbUpFinished(message: String?) {
        // The message itself is not shown; it only stops the refresh indicator.
        srv_communicationDescReply.setRefreshing(false)
    }

    private fun thumbUpReply(data: CommunicationReplyTwoListData?) {
        val replyId = data?.id
        // Toggles the like state: a current likeFlag of "1" sends "2", and any other value, null
        // included, sends "1".
        val likeFlag = if (data?.likeFlag.equals("1")) "2" else "1"
        val url = ApiUrls.getInstance().thumbUpCommunicationUrl(activity)
        // The result comes back through getResult to onReplyPublished, which reloads the list when
        // the code is 0.
        thumbUpViewModel.requestThumbUp(url,bbsId,replyId.toString(),"1", likeFlag)

    }

    private fun thumbUpLv2Reply(data: RepliesLv2ListResponseData?) {
        val replyId = data?.id
        // Same toggle as thumbUpReply, applied to a second-level reply item.
        val likeFlag = if (data?.likeFlag.equals("1")) "2" else "1"
        val url = ApiUrls.getInstance().thumbUpCommunicationUrl(activity)
        thumbUpViewModel.requestThumbUp(url,bbsId,replyId.toString(),"1", likeFlag)
    }

    override fun initViews() {
        // Needs the fragment attached, because activity!! throws otherwise.
        httpClient = HttpClientManager.getInstance(activity!!.application).createClient();
        listViewModel.getCommonState().observeState(this, this)

        // Wires each LiveData to its handler: list data and list errors here, second-level results
        // and errors next, then the like result and message.
        listViewModel.getListData().observe(this) { response -> onListResult(response) }
        listViewModel.getErrorMessage().observe(this) { error -> onLoadMoreFailed(error) }
        reply2ViewModel.listLiveData.observe(this) { response -> onReplyListUpdated(response) }
        reply2ViewModel.errorLiveData.observe(this) { error -> onRequestStarted(error) }
        thumbUpViewModel.getResult().observe(this) {  result -> onReplyPublished(result) }
        thumbUpViewModel.getMessage().observe(this) { message -> onThumbUpFinished(message) }

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(msg : EventMessage<String>){
        // Type 50 reloads the list, 51 likes the reply carried in data, 52 opens the edit dialog
        // for it; a null payload does nothing.
        if (msg.eventType == 50) {
            listViewModel.loadUrlWithData(replyListUrl, bbsId)
        } else if (msg.eventType == 51) {
            (msg as EventMessage<*>).data?.let {
                // The payload is cast to CommunicationReplyTwoListData, so senders of 51 and 52
                // must put that type in data.
                thumbUpReply(it as CommunicationReplyTwoListData)
            }
        } else if (msg.eventType == 52) {
            (msg as EventMessage<*>).data?.let {
                showSubReplyDialog(it as CommunicationReplyTwoListData)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Each stop asks the list ViewModel to clear its disposables.
        listViewModel.clearDisposables()
    }

    override fun initListeners() {
        // pageNo and pageSize are ignored; the ViewModel keeps its own page position.
        srv_communicationDescReply.setOnLoadMoreListener { pageNo, pageSize -> onLoadMore(pageNo, pageSize) }
        srv_communicationDescReply.setOnSwipeRefreshListener { onRefresh() }

         // 注册item点击监听器
        adapter.setItemClickListener(object : CommunicationDescReplyFirstLevelListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: CommunicationReplyTwoListData?, position: Int) {
                // Dispatches on the id of the tapped child view; taps on any other view are
                // ignored.
                when (view?.id) {
                    R.id.tv_reply -> showReplyDialog(data)
                    R.id.tv_see_all -> loadSecondLevelReplies(data)
                    R.id.tv_like -> thumbUpReply(data)
                    R.id.tv_reply_edit_lv1 -> showSubReplyDialog(data)

                }
            }
        })
    }

    override fun initData() {
        // Missing arguments become "" and 0, so the fragment still loads without newInstance.
        bbsId = arguments?.getString("bbsId").orEmpty()
        segId = arguments?.getLong("segId") ?: 0
        itemId = arguments?.getLong("itemId") ?: 0
        srv_communicationDescReply.setBackgroundColor(Color.TRANSPARENT)

        replyListUrl = ApiUrls.getInstance().communicationReplyListUrl(activity)

        // The adapter starts with an empty mutable list; !! throws if the fragment is not
        // attached.
        adapter = activity?.let {
            CommunicationDescReplyFirstLevelListAdapter(it, emptyList<CommunicationReplyTwoListData>().toMutableList())
        }!!

        // Pages are numbered from 0, with 10 items per page.
        srv_communicationDescReply.setFirstPageNo(0)
        srv_communicationDescReply.setPageSize(10)
        srv_communicationDescReply.setAdapter(adapter)

        // First load; replyListUrl and bbsId must both be set above before this call.
        listViewModel.loadUrlWithData(replyListUrl, bbsId)
    }

    override fun onRetry() {
        super.onRetry()
        // Retry repeats the first-page request with the same url and bbsId.
        listViewModel.loadUrlWithData(replyListUrl, bbsId)
    }

    private fun showSubReplyDialog(data: CommunicationReplyTwoListData?) {
        if (CommunicationDescActivity.editFlag == "0") {
            val replyId = data?.id
            val content = data?.content
            // Differs from showReplyDialog only in the first constructor argument, 85 instead of
            // 47, and in passing "" where that method passes "2"; the callbacks behave the same.
            val dialog = CommunicationDialogFragment(
                    85, CommunicationDialogFragment.requestTimeout,
                    httpClient, segId, itemId, bbsId, replyId, "", content,object : CommentCallback {
                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            response: ByteArray?
                        ) {
                            val result = response?.let { String(it) }
                            val baseBean = Gson().fromJson(result, CommunicationReplyBean::class.java)
                            if (baseBean.isSuccess) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_success) ?:"" )
                                // 发布成功后刷新评论列表
                                listViewModel.loadUrlWithData(replyListUrl, bbsId)
                            }else {
                                var msg = activity?.getString(R.string.publish_fail) ?: ""
                                if (baseBean.resultCode == 400) {
                                    if (!baseBean.message.isNullOrEmpty())
                                        msg = baseBean.message!!
                                }
                                CommonUtils.showToast(activity, msg )
                            }
                        }

                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            errorResponse: ByteArray?,
                            throwable: Throwable?
                        ) {
                            if (errorResponse == null) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_fail) ?: "")
                                return
                            }
                            val response: String = String(errorResponse)
                            val baseBean = Gson().fromJson(response, BaseBean::class.javaObjectType)
                            if (!baseBean.isSuccess) {
                                CommonUtils.showToast(activity, baseBean.message)
                            }
                        }
                    })
            dialog.show(childFragmentManager, "CommunicationDialogFragment")
        } else {
            CommonUtils.showToast(activity, activity?.getString(R.string.end_not_editable) ?:"");
        }
    }

    // 处理二级回复的回调方法
    private fun showLv2ReplyDialog(data: RepliesLv2ListResponseData?) {
        // 显示回复对话框的逻辑
        if (CommunicationDescActivity.editFlag == "0") {
            val replyId = data?.id
            val content = data?.content
            // Works like showSubReplyDialog but takes a second-level reply item for its id and
            // content.
            val dialog = CommunicationDialogFragment(
                    85, CommunicationDialogFragment.requestTimeout,
                    httpClient, segId, itemId, bbsId, replyId, "", content,object : CommentCallback {
                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            response: ByteArray?
                        ) {
                            val result = response?.let { String(it) }
                            val baseBean = Gson().fromJson(result, CommunicationReplyBean::class.java)
                            if (baseBean.isSuccess) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_success) ?:"" )
                                // 使用Handler延迟刷新
                                Handler(Looper.getMainLooper()).postDelayed({
                                    reloadReplyList()
                                }, 500) // 延迟500ms刷新
                            }else {
                                var msg = activity?.getString(R.string.publish_fail) ?: ""
                                if (baseBean.resultCode == 400) {
                                    if (!baseBean.message.isNullOrEmpty())
                                        msg = baseBean.message!!
                                }
                                CommonUtils.showToast(activity, msg )
                            }
                        }

                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            errorResponse: ByteArray?,
                            throwable: Throwable?
                        ) {
                            if (errorResponse == null) {
                                CommonUtils.showToast(activity, activity?.getString(R.string.publish_fail) ?: "")
                                return
                            }
                            val response: String = String(errorResponse)
                            val baseBean = Gson().fromJson(response, BaseBean::class.javaObjectType)
                            if (!baseBean.isSuccess) {
                                CommonUtils.showToast(activity, baseBean.message)
                            }
                        }
                    })
            dialog.show(childFragmentManager, "CommunicationDialogFragment")
        } else {
            CommonUtils.showToast(activity, activity?.getString(R.string.end_not_editable) ?:"");
        }

    }

    private fun onLoadMore(pageNo: Int, pageSize: Int) {
        // Paging state is kept by the ViewModel, which picks the next page itself.
        listViewModel.loadNextPage()
    }

    private fun onRefresh() {
        // Pull-to-refresh hands off to the ViewModel's refreshPage.
        listViewModel.refreshPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 重写获取布局ID方法
    override fun getContentLayoutId(): Int {
        // This layout must contain srv_communicationDescReply, which is reached through the
        // synthetic import.
        return R.layout.fragment_communication_desc_reply_list;
    }
}
