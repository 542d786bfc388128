/*
 * Shows the enrollment list for one project, passed in through newInstance. From that list the
 * user can open an item, start a sign-up, cancel one, or read a refusal reason. initData builds
 * the adapter and starts the first load, and initViews routes each view model's LiveData to one of
 * the on-handlers. A tap on btnOperate stores the item's subid in a field and requests validation;
 * the validation result then opens the enroll-info screen with projectId, subid and the rootSelId
 * from the latest list response. Reloads after a cancel, a retry or an event of type 10 all reuse
 * the same url, projectId and rootSelId.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectEnrollListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpCancelViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_project_enroll.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ProjectEnrollFragment: CommonBaseFragment(){

    private var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null
    /**
     * Holds only the latest cancel-confirmation dialog; showCancelConfirmDialog dismisses it
     * before building another.
     */
    var videoDialog : CustomBVideoDialog? = null
    /**
     * Assigned only in showCancelConfirmDialog, so reading this lateinit before the first cancel
     * prompt throws.
     */
    lateinit var dialogBuilder: CustomBVideoDialog.Builder
    // adapter
    private var adapter: ChooseProjectEnrollAdapter? = null
    // viewmodel
    private val listViewModel: ChooseProjectEnrollListViewModel by lazy {
        // NewInstanceFactory builds the view model through its no-argument constructor, and
        // scoping it to this fragment gives one instance per fragment.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseProjectEnrollListViewModel::class.java)
    }
    // viewmodel
    private val validateViewModel: SignUpValidateViewModel  by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpValidateViewModel::class.java)
    }
    // viewmodel
    private val cancelViewModel: SignUpCancelViewModel  by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SignUpCancelViewModel::class.java)
    }
    companion object {
        /**
         * A null projectId is stored as is, read back as an empty string in initData, and the
         * first load is then skipped.
         */
        fun newInstance(projectId: String?= null): ProjectEnrollFragment {
            val args = Bundle()
            args.putString("projectId", projectId)
            val fragment = ProjectEnrollFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set when btnOperate is pressed and read in onSignUpValidated, so the screen opened after
     * validation uses the last item whose button was pressed.
     */
    var subid=""
    private var projectId = ""
    /**
     * Empty until the first list response arrives, so the initial startLoad sends an empty
     * rootSelId.
     */
    private var rootSelId = ""

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_project_enroll
    }

    override fun initViews() {
        // listViewModel
        listViewModel.commonState.observeStates(this, this)
        listViewModel.responseLiveData.observe(this, Observer { data: ChooseProjectEnrollListResponseBean? ->
            onEnrollListLoaded(data)
        })
        listViewModel.errorLiveData.observe(this, Observer { state: String ->
            onLoadMoreState(state)
        })

        // validateViewModel
        validateViewModel.commonState.observeStates(this, this)
        validateViewModel.getValidateResult().observe(this, Observer { data: ApiResponse? ->

            onSignUpValidated(data)
        })

        // cancel
        cancelViewModel.commonState.observeStates(this, this)
        cancelViewModel.getCancelResult().observe(this, Observer { data: ApiResponse? ->
            onSignUpCancelled(data)
        })
    }

    /**
     * Stops the pull-to-refresh spinner and hands the response, the list and the adapter to
     * bindFirstPage. Without an adapter nothing is bound, but rootSelId is still updated.
     */
    private fun onEnrollListLoaded(response: ChooseProjectEnrollListResponseBean?) {
        if (response == null) {
            return
        }

        refreshLayout.isRefreshing = false

        adapter?.let {
            listViewModel.bindFirstPage(rv, it, response)
        }

        // If extra or its rootSelId is null, this stores an empty string, and that value is then
        // sent with later reloads and passed to the next screen.
        rootSelId = response.extra?.rootSelId?.toString() ?: ""
    }

    /**
     * Every error string from listViewModel sets footer state 3 on the adapter; the string itself
     * is not used.
     */
    private fun onLoadMoreState(state: String) {
        adapter?.setFooterState(3)
    }

    /**
     * Reads the fields rather than the tapped item, so subid is whatever was stored at the last
     * btnOperate press.
     */
    private fun onSignUpValidated(response: ApiResponse?) {
        if (response == null) {
            return
        }
        ChooseStudyEnrollInfoActivity.start(activity!!, projectId,subid, rootSelId)
        hideLoading()
    }

    /**
     * After a cancel succeeds, the list is requested again with the current rootSelId so the item
     * can show its new state, and then a success toast appears.
     */
    private fun onSignUpCancelled(response: ApiResponse?) {
        if (response == null) {
            return
        }

        val apiUrl = ApiUrls.getInstance().chooseProjectEnrollListUrl(activity)

        listViewModel.startLoad(apiUrl, projectId, rootSelId)

        CommonUtils.showToast(activity, getString(R.string.choose_sign_up_cancel_success))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>){
        val eventType = msg.eventType
        if (eventType == 10){
            val url = ApiUrls.getInstance().chooseProjectEnrollListUrl(
                activity
            )

            listViewModel.startLoad(url, projectId, rootSelId)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Each stop clears listViewModel's disposables; onStart starts nothing new.
     */
    override fun onStop() {
        super.onStop()
        listViewModel.clearDisposables()
    }

    override fun initListeners() {
        // The click listener is set only if adapter is already non-null; initData creates the
        // adapter, so if this runs first, item clicks are not handled.
        adapter?.setOnItemClickListener(object : ChooseProjectEnrollAdapter.OnItemClickListener{
            override fun onItemClick(
                v: View?,
                data: ChooseProjectEnrollListResponseData?,
                position: Int,
            ) {
                if (data == null) return
                when (v?.id) {
                    R.id.clItem -> {//整项
                        LogUtils2.e("onItemClick","clItem")
                        // Opens the project detail only when both ids are present; iscollected is
                        // true when meProjectState is 1 or 2.
                        if (data.projectId != null && data.subid != null) {
                            activity?.let {
                                val projectId = data.projectId
                                val subid = data.subid
                                val iscollected = data.meProjectState == 1 || data.meProjectState == 2
                                ChooseProjectInfoActivity.start(it, projectId, subid,rootSelId, iscollected )
                            }
                        }
                    }
                    R.id.btnOperate -> {
                        LogUtils2.e("onItemClick","btnOperate")
                        // Stored before the null check, so an item without a subid resets it to an
                        // empty string even though no request follows.
                        subid=data.subid?:""
                        if (data.projectId != null && data.subid != null) {
                            // State 5 does nothing and state 6 asks to confirm a cancel. Any other
                            // state, null included, starts validation, whose result arrives in
                            // onSignUpValidated.
                            when(data.meProjectState) {
                                5 -> {
                                }
                                6 -> {
                                    showCancelConfirmDialog(data.projectId, data.subid)
                                }
                                else->{
                                    validateViewModel.requestSignUpValidate(ApiUrls.getInstance().chooseSignupValidateUrl(context), data.projectId, data.subid)
                                }
                            }
                        }
                    }
                    R.id.tvRefuseReason -> {//查看原因
                        LogUtils2.e("onItemClick","tvRefuseReason")
                        // A new sheet is built on every tap with failReason as given, and it is
                        // shown only while a fragment manager is available.
                        backReasonDialog = BackReasonBottomSheetDialogFragment2.createWithReason(data.failReason)
                        backReasonDialog?.let {
                            fragmentManager?.let { fm ->
                                it.show(fm, "Dialog")
                            }
                        }
                    }
                }
            }
        })
        refreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }

        // Loads the next page once scrolling stops at the bottom, where canScrollVertically(1) is
        // false, unless the footer state is 1. Nothing loads while adapter is null.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    if (adapter != null) {
                        if (adapter!!.getFooterState() != 1) {
                            listViewModel.loadNextPage()
                        }
                    }
                }
            }
        })
    }

    override fun onRetry() {
        super.onRetry()

        val url = ApiUrls.getInstance().chooseProjectEnrollListUrl(
            activity
        )
        listViewModel.startLoad(url, projectId, rootSelId)
    }

    /**
     * The parameters shadow the fields of the same name, so the cancel request uses the tapped
     * item's ids.
     */
    private fun showCancelConfirmDialog(projectId: String, subid: String){
        videoDialog?.dismiss()
        dialogBuilder  = CustomBVideoDialog.Builder(activity)
        dialogBuilder.let { it.setTitle(activity!!.getString(R.string.confirm_cancel_choose_signup))
            it.setPositiveButton(
                getString(R.string.ok),
                fun(di: DialogInterface, i: Int) {
                    // 取消报名
                    cancelViewModel.requestSignUpCancel(
                        ApiUrls.getInstance().chooseSignupCancelUrl(context),
                        projectId, subid)

                    di.dismiss()
                }
            )
            it.setNegativeButton(
                getString(R.string.cancel),
                fun(di: DialogInterface, i: Int){
                    di.dismiss()
                }
            )
            videoDialog=it.create(0)}
        // Tapping outside does not close the dialog; only its two buttons dismiss it.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }

    override fun initData() {
        projectId = arguments?.getString("projectId")?:""

        // The list, adapter and divider are set up before the load is requested, so a response has
        // an adapter to bind into.
        rv.layoutManager = LinearLayoutManager(context)
        adapter = if (activity != null) {
            ChooseProjectEnrollAdapter(
                activity!!,
                mutableListOf()
            )
        }else null
        rv.adapter = adapter

        val itemDecoration = LinearItemDecoration(activity)
            .setDividerColor(resources.getColor(R.color.color_eeeeee)) //色值
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1)) //线宽
        itemDecoration.setMargins(
            resources.getDimensionPixelSize(R.dimen.dp_11),
            resources.getDimensionPixelSize(R.dimen.dp_11)
        ) //左右边距
        itemDecoration.setShowLastDivider(false)

        rv.addItemDecoration(itemDecoration)

        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        // With the layout disabled, swiping cannot trigger onRefreshRequested unless something
        // enables it again.
        refreshLayout.isEnabled = false

        // Without a projectId no request is made and the list stays empty.
        if (projectId.isNotEmpty()) {
            val url = ApiUrls.getInstance().chooseProjectEnrollListUrl(activity)

            listViewModel.startLoad(url, projectId, rootSelId)
        }
    }

    /**
     * Shows the spinner here; onEnrollListLoaded hides it once a non-null response arrives.
     */
    private fun onRefreshRequested() {
        refreshLayout.isRefreshing = true
        listViewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
