/*
 * Shows one tab of the management-end project list, filtered by a publish state, and lets the user
 * publish, unpublish or re-list a project. newInstance stores orgId and listType in the arguments,
 * and initViews reads them back and subscribes to both view models. initData then builds an
 * orgId/publishState query string and hands it to the list view model, which loads pages into the
 * SwipeRecyclerView; swipe-refresh and load-more go through that same view model. Tapping an
 * item's operate button opens a confirm dialog that sends the next state through the publish view
 * model, and a successful reply refreshes the list.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.ApiUrls
import app.util.CommonUtils

/**
 *@from 管理端 项目管理 列表（未发布、已发布、已下架）
 */
class MgtEndProjectListFragment: CommonBaseFragment() {

    /**
     * 未发布：0    已发布：1    已下架：2
     * Unpublished   Published   off-shelf
     */
    companion object{
        /**
         * These codes are sent as publishState in the list query and in the update request, and
         * are matched against each item's publishState to choose the dialog action.
         */
        const val STATE_UNPUBLISHED = "0"   //未发布
        const val STATE_PUBLISHED = "1" //已发布
        const val STATE_OFF_SHELF = "2" //已下架

        /**
         * Used when an argument is missing, so orgId and listType are never null once initViews
         * has run.
         */
        const val EMPTY_VALUE = ""

        /**
         * The bundle keys must match the ones read in initViews, or both values fall back to
         * EMPTY_VALUE.
         */
        fun newInstance(orgId:String, listType: String) : MgtEndProjectListFragment {
            val arguments = Bundle()
            arguments.putString("orgId",orgId)
            arguments.putString("listType",listType)
            val fragment = MgtEndProjectListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Stays null until initData runs, and also stays null if the fragment has no activity at that
     * moment.
     */
    private var adapter: MgtEndProjectListAdapter? = null
    private lateinit var orgId: String
    private lateinit var listType: String
    private lateinit var listUrl:String
    private lateinit var queryParams:String

    /**
     * Both view models are created lazily and scoped to this fragment; NewInstanceFactory builds
     * them through their no-argument constructors.
     */
    private val listViewModel by lazy { ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(MgtEndProjectListViewMode::class.java)}
    private val publishUpdateViewModel by lazy { ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(MgtEndProjectPublishUpdateViewMode::class.java)}

    override fun initViews() {
        orgId = arguments?.getString("orgId") ?: EMPTY_VALUE
        listType = arguments?.getString("listType") ?: EMPTY_VALUE
        // Page size 10 and first page 1 must agree with setPageSize and setFirstPageNo in initData
        // so that paging stays in step.
        listViewModel.setPageLimit(10)
        listViewModel.resetFirstPage(1)
        listViewModel.commonState.observeStates(this,this)
        listViewModel.getListResult().observe(this,{
            handleListResult(it)
        })
        listViewModel.getErrorMessage().observe(this,{
            handleListError(it)
        })

        publishUpdateViewModel.commonState.observeStates(this,this)
        publishUpdateViewModel.getPublishResult().observe(this,{
            handlePublishResult(it)
        })
    }

    override fun initListeners() {
        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).setOnLoadMoreListener { _, _ ->
            onLoadMore()
        }

        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).setOnSwipeRefreshListener {
            onRefresh()
        }

        adapter?.setOnItemFixListener(object : MgtEndProjectListAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, itemBean: MgtEndProjectListData?, position: Int) {
                if (itemBean == null) return
                when (view?.id) {
                    R.id.tvOperate -> {
                        val id = itemBean.id
                        // The transitions are 0 to 1 (publish), 1 to 2 (take down) and 2 to 1 (put
                        // back on sale); any other state opens no dialog.
                        when(itemBean.publishState){
                            STATE_UNPUBLISHED -> showPublishDialog(activity,"确定发布项目？", STATE_PUBLISHED,id)
                            STATE_PUBLISHED -> showPublishDialog(activity,"确定下架项目？", STATE_OFF_SHELF,id)
                            STATE_OFF_SHELF -> showPublishDialog(activity,"确定上架项目？", STATE_PUBLISHED,id)
                        }
                    }
                    R.id.clMgtEnd -> {
                        activity?.let {
                            MgtEndProjectDatails.start(it,orgId,itemBean)
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).setBackgroundColor(Color.TRANSPARENT)
        adapter = activity?.let { MgtEndProjectListAdapter(it, mutableListOf()) }
        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).apply {
            setPageSize(10)
            setFirstPageNo(1)
            setAdapter(adapter)
        }
        // For example, orgId "A" and listType "1" give "orgId=A&publishState=1"; the key names
        // must match the ones fetchData parses out of requestData.
        queryParams = "orgId=$orgId&publishState=$listType"
        listUrl = ApiUrls.getInstance().mgtEndProjectListUrl(activity)
        listViewModel.loadUrlWithData(listUrl,queryParams)
    }

    override fun onRetry() {
        super.onRetry()
        listViewModel.refreshPage()
    }

    private fun onLoadMore(){
        listViewModel.loadNextPage()
    }

    private fun onRefresh(){
        listViewModel.refreshPage()
    }

    private fun handleListResult(result: PageResult<MgtEndProjectListData>?) {
        if (result == null) return
        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).isRefreshing = false
        listViewModel.bindListResult(getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView,result)
    }

    /**
     * The error text is not shown here; only the spinner and the adapter footer change.
     */
    private fun handleListError(error: String?) {
        (getCachedView(R.id.srvMgtEndProject) as SwipeRecyclerView).isRefreshing = false
        adapter?.setFooterState(3)
    }

    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private var dialog: CustomBVideoDialog? = null
    /**
     * Any open dialog is dismissed first, so only one is tracked at a time. Confirming builds the
     * update URL from the item id and orgId and sends the target state, and the reply arrives in
     * handlePublishResult.
     */
    fun showPublishDialog(activity: Activity?, titleRes:String, publishState:String, id:String?){
        if (dialog != null){
            dialog?.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(this.activity)
        dialogBuilder?.setTitle(titleRes)
        dialogBuilder?.setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
            val url = ApiUrls.getInstance().mgtEndProjectPublishUpdateUrl(this.activity, id, orgId)
            publishUpdateViewModel.publishProject(url,publishState)
            dialog.dismiss()
        }
        dialogBuilder?.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        dialog = dialogBuilder?.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun handlePublishResult(result: ApiResponse?) {
        if (result == null) return
        val success = result.success
        val message = result.message
        // A null or false success counts as failure. On success the list is reloaded through
        // refreshPage, so the changed item's new state is read from the server.
        if (success == true){
            CommonUtils.showToast(activity,"操作成功")
            listViewModel.refreshPage()
        }else{
            CommonUtils.showToast(activity,"操作失败")
        }
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * On a cache miss the view is looked up with findViewById and stored; the result is null while
     * the fragment has no view.
     */
    override fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache here keeps views from a destroyed hierarchy from being returned after
        // the view is created again.
        clearViewCache()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mgt_end_project_list
    }
}
