/*
 * Lists the user's own join-unit applications in a paged swipe list and lets a tapped entry be
 * deleted after confirmation. Loading starts in onStart with a refresh; page results arrive
 * through resultLiveData and go to showPageData for the list, while swipe-to-refresh and load-more
 * ask the same view model for the first or next page. Tapping an item opens a confirm dialog whose
 * positive button asks the delete view model to remove that applyId; a delete result shows a toast
 * and re-requests the current page. onStop calls clearDisposables on both view models, and the
 * next onStart loads the list again.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ApplyJoinedUnitsAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.ApiUrls
import app.util.CommonUtils

/**
 * 我申请的挂靠
 */
class ApplyJoinUnitListActivity : CommonBaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ApplyJoinUnitListActivity::class.java))
        }
    }

    /**
     * ViewModelProvider scopes this to the activity and creates it with NewInstanceFactory, so the
     * class needs a no-argument constructor; lazy defers creation until first use.
     */
    private val mApplyJoinedUnitsViewModel: ApplyJoinedUnitsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ApplyJoinedUnitsViewModel::class.java
        )
    }
    private val mDeleteJoinUnitViewModel: DeleteJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            DeleteJoinUnitViewModel::class.java
        )
    }

    private lateinit var mAdapter: ApplyJoinedUnitsAdapter
    /**
     * Holds the most recently shown confirm dialog so a later call can dismiss it first.
     */
    private var dialog: CustomBVideoDialog? = null
    private lateinit var builder: CustomBVideoDialog.Builder

    private fun showDeleteDialog(applyId: String) {
        // Dismissing the previous dialog means repeated taps replace the confirmation instead of
        // stacking dialogs in this field.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.conmfirm_delete_tips))
        // The lambda's own dialog parameter shadows the field, so this closes the clicked dialog.
        // The delete URL is built from the applyId captured when the dialog was created.
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
            mDeleteJoinUnitViewModel.deleteJoinUnit(
                ApiUrls.getInstance().deleteJoinUnitRecordUrl(
                    this,
                    applyId
                )
            )
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        dialog = builder.create(0)
        dialog?.also {
            // Touching outside does not close it, so the user has to choose a button.
            it.setCanceledOnTouchOutside(false)
            it.show()

        }
    }

    override fun initData() {
        mApplyJoinedUnitsViewModel.commonState.observeStates(this, this)
        mApplyJoinedUnitsViewModel.resultLiveData.observe(this) { data ->
            data ?: return@observe
            // Stops the pull-to-refresh spinner before the page data is applied.
            findViewById<SwipeRecyclerView>(R.id.srv).setRefreshing(false)
            mApplyJoinedUnitsViewModel.showPageData(findViewById(R.id.srv), data)
        }
        mApplyJoinedUnitsViewModel.messageLiveData.observe(this) {
            // Any message emission sets the footer to state 3 and leaves the list items unchanged;
            // mAdapter is lateinit, so initView must have assigned it before this fires.
            mAdapter.setFooterState(3)
        }

        mDeleteJoinUnitViewModel.commonState.observeStates(this, this)
        mDeleteJoinUnitViewModel.resultLiveData.observe(this) {
            CommonUtils.showToast(
                this,
                getString(R.string.delete_unit_success)
            )
            // Reloads the page at the view model's current pageIndex, not the first page, so the
            // list reflects the deletion where the user is.
            mApplyJoinedUnitsViewModel.requestPage(
                mApplyJoinedUnitsViewModel.pageIndex,
                ApiUrls.getInstance().joinUnitRecordUrl(this)
            )
        }
    }

    override fun initListeners() {
        findViewById<LoadingButton>(R.id.loadingButtonApply).setOnLoadingClickListener {
           ApplyJoinUnitActivity.start(this)
        }
    }

    override fun initView() {
        showTitleLayout(resources.getString(R.string.apply_join_unit), showBack = true)



        // The adapter starts with an empty mutable list; showPageData fills it when results
        // arrive.
        mAdapter = ApplyJoinedUnitsAdapter(this, listOf<ApplyJoinedUnitsResponseData>().toMutableList())

        findViewById<SwipeRecyclerView>(R.id.srv).setAdapter(mAdapter)
        val decoration = LinearItemDecoration(this)
            .color(resources.getColor(R.color.white))
            .dividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
        findViewById<SwipeRecyclerView>(R.id.srv).addItemDecoration(decoration)
        // Pull-to-refresh always restarts from the first page of the same record URL.
        findViewById<SwipeRecyclerView>(R.id.srv).setOnSwipeRefreshListener {
            mApplyJoinedUnitsViewModel.reloadFirstPage(ApiUrls.getInstance().joinUnitRecordUrl(this))
        }
        mAdapter.setOnItemClickListener(object : ApplyJoinedUnitsAdapter.ApplyJoinedUnitsItemClickListener {
            override fun onItemClick(
                itemView: View?,
                itemData: ApplyJoinedUnitsResponseData?,
                position: Int
            ) {
                // Entries without data or without an applyId do nothing, since deletion needs the
                // id.
                itemData ?: return
                itemData.applyId?.let { id ->
                    showDeleteDialog(id)
                }
            }
        })
        findViewById<SwipeRecyclerView>(R.id.srv).setOnLoadMoreListener { currentPagerIndex, pageSize ->
            mApplyJoinedUnitsViewModel.loadMore(ApiUrls.getInstance().joinUnitRecordUrl(this))
        }
    }

    override fun onRetry() {
        super.onRetry()
        // After the base retry handling, a failed load is retried with the same record URL used
        // everywhere else.
        mApplyJoinedUnitsViewModel.refresh(ApiUrls.getInstance().joinUnitRecordUrl(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_join_unit_list)
    }


    override fun onStart() {
        super.onStart()

        // Runs on every return to the screen, including coming back from ApplyJoinUnitActivity, so
        // a new application shows up without a manual refresh.
        mApplyJoinedUnitsViewModel.refresh(ApiUrls.getInstance().joinUnitRecordUrl(this))
    }

    override fun onStop() {
        super.onStop()
        mApplyJoinedUnitsViewModel.clearDisposables()
        mDeleteJoinUnitViewModel.clearDisposables()
    }
}
