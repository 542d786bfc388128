/*
 * Shows one user's paged list of lesson-evaluation records inside an archive, plus a header with
 * the user's name, qualification, organization and archive name. `start` packs these values into
 * the launching Intent, and `initData` reads them back into fields, fills the header and
 * subscribes to the view model's results. `initView` builds the adapter and wires the list's
 * refresh, load-more and item-click callbacks. It also assembles the request URL and query string
 * and starts the first load. That URL and query are kept in fields so `onRetry` can repeat the
 * same request.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import app.util.ApiUrls
import app.util.EmojiFilter
import app.util.StatusBarHelper

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.bean.UserSelData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.UserDetailsDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class ListenEvaluateArchivesActivity : CommonBaseActivity() {

    /**
     * Created lazily on first use with the plain NewInstanceFactory, so the view model has no
     * constructor arguments; every later call here shares that one instance.
     */
    private val viewModel: FixedFormPageLsitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(FixedFormPageLsitViewModel::class.java)
    }
    /**
     * Filled from the launching Intent; an absent extra becomes an empty string, which then goes
     * into `queryParams` unchanged.
     */
    private var userId = ""
    private var tenantId = ""

    private var infoName = ""
    private var tenantName = ""
    private var education = ""
    private var itemName = ""
    private var archiveName = ""
    private var menuRelation: UserMenuRelationlistVo? = null
    /**
     * Kept after the first load so that `onRetry` resends exactly the same request.
     */
    private var queryParams = ""
    private var fixedFormPageList = ""

    private lateinit var adapter: ListenEvaluateArchivesAdapter


    companion object {
        /**
         * `itemName` may be null here; `initData` shows "--" in the title in that case.
         */
        fun start(
            context: Context,
            userId: String,
            tenantId: String,
            name: String,
            tenantName: String,
            education: String,
            itemName: String?,
            data: UserMenuRelationlistVo
        ) {
            val intent = Intent(context, ListenEvaluateArchivesActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("tenantId", tenantId)
            intent.putExtra("infoName", name)
            intent.putExtra("tenantName", tenantName)
            intent.putExtra("education", education)
            intent.putExtra("itemName", itemName)

            intent.putExtra(EmojiFilter.KEY_MENU_RELATION, data)
            context.startActivity(intent)
        }

        private fun onUserSelected(data: UserSelData) {

        }
    }

    private fun showUserDetailsDialog(details: String) {
        // The dialog's selection callback is `onUserSelected`, so choosing an entry has no effect
        // on this screen.
        val dialog: Dialog = UserDetailsDialog(this, details, ::onUserSelected)
        // The dialog can only be closed through its own controls, not by tapping outside it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listen_evaluate_archives)
    }

    override fun initView() {
        StatusBarHelper.fitTitleBar(this, findViewById(R.id.clTitle))

        val emptyView = findViewById<TextView>(R.id.tv_empty)
        val drawable = resources.getDrawable(R.drawable.no_content_archives)
        emptyView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
         adapter = ListenEvaluateArchivesAdapter(
            context = this,
            datas = emptyList<FixedFormPageData>().toMutableList(),
        )
        findViewById<SwipeRecyclerView>(R.id.srv_listen_evaluatr).setAdapter(adapter)
        // Load-more ignores the page and size the list passes in; the view model tracks paging
        // itself after `setPageLimit(10)` and `resetFirstPage(0)`.
        findViewById<SwipeRecyclerView>(R.id.srv_listen_evaluatr).setOnLoadMoreListener { page, size -> viewModel.loadNextPage() }
        findViewById<SwipeRecyclerView>(R.id.srv_listen_evaluatr).setOnSwipeRefreshListener { viewModel.refreshPage() }
        adapter.setOnItemClickListener(object: ListenEvaluateArchivesAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, data: FixedFormPageData?, position: Int) {
                // Passes the record's `_id`, which is null if the clicked row had no data,
                // together with this screen's tenant id.
                ListenEvaluateArchivesDetailActivity.getLauncher(this@ListenEvaluateArchivesActivity, data?._id, tenantId)

            }
        })

        // Query string built from the `userId` and `tenantId` fields plus the stored authorization
        // TGC, asking for form type 3 with jwt auth.
        queryParams = "userId=$userId&tenantId=$tenantId&formType=3&TGC=${
            User.getInstance().getAuthorizationTGC(this)
        }&type=jwt"
        fixedFormPageList=  ApiUrls.getInstance().fixedFormPageListUrl(this)
        viewModel.loadUrlWithData(url = fixedFormPageList,data = queryParams)
    }
    override fun initData() {
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        infoName = intent.getStringExtra("infoName") ?: "--"
        tenantName = intent.getStringExtra("tenantName") ?: "--"
        education = intent.getStringExtra("education") ?: "--"
        itemName = intent.getStringExtra("itemName") ?: "--"
        menuRelation =
            intent.getParcelableExtra(EmojiFilter.KEY_MENU_RELATION)
        // Falls back to an empty header label when the menu relation extra is missing or has no
        // name.
        archiveName = menuRelation?.name?: ""
        findViewById<TextView>(R.id.titleTv).text = itemName
        findViewById<TextView>(R.id.tvArchiverName).text = infoName
        findViewById<TextView>(R.id.tvQualification).text = education
        findViewById<TextView>(R.id.tvOrganizationName).text = tenantName
        findViewById<TextView>(R.id.tvArchiveHeader).text = archiveName
        viewModel.setPageLimit(10)
        viewModel.resetFirstPage(0)
        viewModel.getCommonState().observeState(this, this)

        // A null list result is ignored entirely, so the refresh spinner keeps spinning for that
        // emission.
        viewModel.getListResult().observe( this){
            val pageResult = it ?: return@observe
            findViewById<SwipeRecyclerView>(R.id.srv_listen_evaluatr).setRefreshing(false)
            // The list and its paging state are updated through the view model rather than through
            // the adapter directly.
            viewModel.bindListResult(
                findViewById(R.id.srv_listen_evaluatr),
                pageResult
            )
        }
        // Any message, whatever its content, stops the spinner and sets footer state 3 on the
        // adapter.
        viewModel.message.observe( this){
            findViewById<SwipeRecyclerView>(R.id.srv_listen_evaluatr).setRefreshing(false)
            adapter.setFooterState(3)
        }


    }

    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData( fixedFormPageList,queryParams)
    }


    override fun initListeners() {
        // clicks within 800 ms of the last one are ignored
        val titleLayout = findViewById<ConstraintLayout>(R.id.clTitle)
        titleLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A view that implements Checkable skips the 800 ms check and always acts.
            if (currentTimeMillis - titleLayout.getLastClickTime() > 800L || titleLayout is Checkable) {
                titleLayout.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        val organizationView = findViewById<TextView>(R.id.tvOrganizationName)
        organizationView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - organizationView.getLastClickTime() > 800L || organizationView is Checkable) {
                organizationView.setLastClickTime(currentTimeMillis)
                showUserDetailsDialog(tenantName)
            }
        }


    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The view model's disposables are cleared only when the activity is destroyed.
        viewModel.clearDisposables()
        super.onDestroy()
    }

}
