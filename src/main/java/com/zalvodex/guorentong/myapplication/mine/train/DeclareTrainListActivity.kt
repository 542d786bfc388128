/*
 * An Android screen that lists training-experience entries in a swipe-refresh, load-more list and
 * lets the user open an entry, edit it, or start a new declaration. ApplyTrainExperienceViewModel
 * is queried with the list URL on every onStart and after a delete result, and its results are
 * bound into the SwipeRecyclerView; errors stop the refresh spinner and change the adapter footer.
 * The apply button requests declaration types for rootSelId and shows them in a dialog, and the
 * chosen type opens EditTrainExperienceActivity. rootSelId comes from the intent extra set by
 * start and must be read in initData before the apply button is used.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListData
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeclareTypeListModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomApplyDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class DeclareTrainListActivity : CommonBaseActivity() {

    /**
     * Created lazily on first access with NewInstanceFactory and scoped to this activity's
     * ViewModelStore, so every observer and call below shares one instance.
     */
    private val applyTrainExperienceViewModel: ApplyTrainExperienceViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            ApplyTrainExperienceViewModel::class.java
        )
    }
    private val deleteJoinUnitViewModel: DeleteJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            DeleteJoinUnitViewModel::class.java
        )
    }


    private var videoDialog: CustomBVideoDialog? = null
    private lateinit var videoDialogListener: CustomBVideoDialog.Builder

    /**
     * Assigned in initData; reading it before that, for example from the apply click, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootSelId: String
    private lateinit var mAdapter: ApplyTrainExperienceAdapter
    private val declareTypeListModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeclareTypeListModel::class.java)
    }

    /**
     * After the base class shows its network-error state, the content layout is forced visible
     * again; showLoading4 and showEmpty below follow the same pattern.
     */
    override fun showNetError() {
        super.showNetError()
        findViewById<View>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun initListeners() {
        // Only sends the request; the type list arrives through
        // declareTypeListModel.resultLiveData, which initData routes to onDeclareTypeListLoaded.
        findViewById<LoadingButton>(R.id.loadingButtonApply).setOnLoadingClickListener {

            val url: String = ApiUrls.getInstance().declareTypeListUrl(this)

            declareTypeListModel.requestDeclareTypeList(url, rootSelId)

        }
    }

    override fun initData() {
        // The !! throws if the activity was launched without the extra; start in the companion
        // always puts it.
        rootSelId = intent.getStringExtra(KEY_RSID)!!

        // All observers use this activity as lifecycle owner, so results are delivered only while
        // it is at least started and are removed on destroy.
        applyTrainExperienceViewModel.commonState.observeState(this, this)
        applyTrainExperienceViewModel.getResult().observe(
            this,
            Observer { result -> onTrainListLoaded(result) })
        applyTrainExperienceViewModel.getMessage().observe(this, Observer { msg ->
            handleListError(
                msg
            )
        })

        deleteJoinUnitViewModel.commonState.observeState(this, this)
        deleteJoinUnitViewModel.resultLiveData.observe(
            this,
            Observer { response -> onDeleteUnitSuccess(response) })

        declareTypeListModel.resultLiveData.observe(
            this,
            Observer { response -> onDeclareTypeListLoaded(response) })

    }

    override fun initView() {

        showTitleLayout(
            resources.getString(R.string.apply_train_experience),
            showLine = true
        )

        // The cast assumes the error layout sits directly in a ConstraintLayout and throws
        // ClassCastException otherwise.
        val params =
            findViewById<FrameLayout>(R.id.baseErrorLayout).layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp_80)

        // Starts with an empty mutable list; rows are filled later when bindList receives a
        // response.
        mAdapter = ApplyTrainExperienceAdapter(this, listOf<TrainExperienceListResponseData>().toMutableList())
        findViewById<SwipeRecyclerView>(R.id.srv).setAdapter(mAdapter)
        val divider = LinearItemDecoration(this)
            .setColor(resources.getColor(R.color.white))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
            .setMargins(
                resources.getDimensionPixelSize(R.dimen.dp_15),
                resources.getDimensionPixelSize(R.dimen.dp_15)
            )
        findViewById<SwipeRecyclerView>(R.id.srv).addItemDecoration(divider)
        findViewById<SwipeRecyclerView>(R.id.srv).setOnSwipeRefreshListener { onSwipeRefresh() }
        mAdapter.setItemClickListener(object : ApplyTrainExperienceAdapter.ApplyItemClickListener {
            override fun onItemClick(view: View?, data: TrainExperienceListResponseData?, position: Int) {

                data?.let {

                    // Missing id becomes an empty string here, but the clItem branch uses the
                    // nullable it.id instead, so only the edit branch can pass an empty id.
                    var id = it.id ?: ""
                    val rsid = it.reportType.toString()
                    val name = it.aliasName ?: ""
                    var aliasName = it.industryReportName ?: ""
                    // A null type falls back to 1.
                    val type = it.type ?: 1

                    // The alias wins when non-empty, otherwise industryReportName, otherwise
                    // empty: aliasName "A" with industryReportName "B" gives "A"; aliasName null
                    // with "B" gives "B".
                    if (name.isNotEmpty()) {
                        aliasName = name
                    }

                    // Clicks on any view other than clItem or ivEdit are ignored.
                    when (view?.id) {
                        R.id.clItem -> {
                            // Opening the entry is skipped entirely when the row has no id.
                            it.id?.let { joinId ->
                                DeclareTrainExperienceActivity.start(
                                    this@DeclareTrainListActivity,
                                    joinId,
                                    rsid,
                                    aliasName,
                                    type
                                )
                            }
                        }

                        R.id.ivEdit -> {
                            // Passes the entry's id and the value 1, whereas a new declaration
                            // from the type dialog passes a null id and 2.
                            EditTrainExperienceActivity.start(
                                this@DeclareTrainListActivity,
                                rsid,
                                aliasName,
                                type,
                                id,
                                1
                            )

                        }
                    }
                }
            }
        })

        // The scroll position arguments are not used; paging state lives in the view model's
        // loadNextPage.
        findViewById<SwipeRecyclerView>(R.id.srv).setOnLoadMoreListener { itemCount, lastVisibleItem ->
            onLoadMore(
                itemCount,
                lastVisibleItem
            )
        }

    }

    /**
     * Retry repeats the same list query that onStart issues.
     */
    override fun onRetry() {
        super.onRetry()
        val url: String = ApiUrls.getInstance().trainExperienceListUrl(this)
        applyTrainExperienceViewModel.search(url)
    }

    override fun showLoading4() {
        super.showLoading4()
        findViewById<View>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun showEmpty() {
        super.showEmpty()
        findViewById<View>(R.id.baseContentLayout).visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_train_list)

    }

    /**
     * Because this runs on every start, returning from the detail or edit screens reloads the
     * list.
     */
    override fun onStart() {
        super.onStart()
        val url: String = ApiUrls.getInstance().trainExperienceListUrl(this)
        applyTrainExperienceViewModel.search(url)
    }

    /**
     * Only the list and delete view models have their disposables cleared here;
     * declareTypeListModel is not.
     */
    override fun onStop() {
        super.onStop()
        applyTrainExperienceViewModel.clearDisposables()
        deleteJoinUnitViewModel.clearDisposables()
    }

    /**
     * A null bean returns before isRefreshing is reset, so the spinner keeps showing until another
     * result or error arrives.
     */
    private fun onTrainListLoaded(bean: TrainExperienceListResponseBean?) {
        if (bean == null) {
            return
        }
        findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing = false
        applyTrainExperienceViewModel.bindList(findViewById<SwipeRecyclerView>(R.id.srv), bean)
    }

    /**
     * The message text is not used; any error stops refreshing and sets footer state 3.
     */
    private fun handleListError(msg: String?) {
        findViewById<SwipeRecyclerView>(R.id.srv).isRefreshing = false
        mAdapter.setFooterState(3)
    }

    private fun onSwipeRefresh() {
        applyTrainExperienceViewModel.refresh()
    }

    private fun onLoadMore(itemCount: Int, lastVisibleItem: Int) {
        applyTrainExperienceViewModel.loadNextPage()
    }

    /**
     * The response body is not inspected, so any emission shows the success toast and then reloads
     * the list with a fresh search.
     */
    private fun onDeleteUnitSuccess(bean: DeleteJoinUnitResponseBean?) {
        CommonUtils.showToast(
            this,
            getString(R.string.delete_unit_success)
        )
        val url: String = ApiUrls.getInstance().trainExperienceListUrl(this)
        applyTrainExperienceViewModel.search(url)
    }


    /**
     * A null result shows nothing, leaving the user on the list.
     */
    private fun onDeclareTypeListLoaded(bean: DeclareTypeListBean?) {
        if (bean == null) {
            return
        }
        showDeclareTypeDialog(bean)
    }

    private fun showDeclareTypeDialog(bean: DeclareTypeListBean) {

        // The lambda runs with the DeclareTypeListData the user picks from bean.data.
        val customApplyDialog: Dialog = CustomApplyDialog(this, bean.data) { onDeclareTypeChosen(it) }
        // Disabling outside-touch cancel means the dialog closes only through its own controls.
        customApplyDialog.setCanceledOnTouchOutside(false)
        customApplyDialog.show()
    }

    private fun onDeclareTypeChosen(data: DeclareTypeListData) {
        val reportType = data.id
        val reportName = data.name
        val reportTitle = data.aliasName
        val type = data.type

        // Prefer the alias name, fall back to the plain name
        var title = reportName
        // An empty alias counts as missing: aliasName "" with name "X" gives title "X".
        if (reportTitle != null && reportTitle.isNotEmpty()) {
            title = reportTitle
        }

        // A null id and the value 2 distinguish this from editing an existing entry, which passes
        // its id and 1.
        EditTrainExperienceActivity.start(
            this,
            reportType,
            title,
            type,
            null,
            2
        )
    }

    companion object {
        private const val KEY_RSID = "rootSelId"
        /**
         * The only way shown here to launch the screen; it guarantees the rootSelId extra that
         * initData unwraps with !!.
         */
        fun start(context: Context, rootSelId: String) {
            val intent = Intent(context, DeclareTrainListActivity::class.java)
            intent.putExtra(KEY_RSID, rootSelId)
            context.startActivity(intent)
        }
    }

}
