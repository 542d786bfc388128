/*
 * Shows one user's training-project archive as a paged list, with a header holding the names and
 * qualification passed in by the caller. start packs the caller's values into Intent extras, and
 * initData reads them back into fields, fills the header views, sets up paging and observes the
 * view model. initView builds the adapter, wires pull-to-refresh, load-more and row clicks, and
 * sends the first request. initView reads type, userId, tenantId, name, fromMgName and id, so it
 * depends on initData having filled them. The request URL and parameters are kept in fields so
 * onRetry can send the same request again.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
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

class TrainingProjcetArchivesActivity : CommonBaseActivity() {
    companion object {
        /**
         * Each extra key here must match the key initData reads back; itemName may be null, and
         * the title then shows "--".
         */
        fun start(
            context: Context,
            type: Int,
            userId: String,
            tenantId: String,
            name: String,
            tenantName: String,
            education: String,
            itemName: String?,
            data: UserMenuRelationlistVo
        ) {
            val intent = Intent(context, TrainingProjcetArchivesActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("userId", userId)
            intent.putExtra("tenantId", tenantId)
            intent.putExtra("infoName", name)
            intent.putExtra("tenantName", tenantName)
            intent.putExtra("education", education)
            intent.putExtra("itemName", itemName)
            intent.putExtra(EmojiFilter.KEY_DATA, data)
            context.startActivity(intent)
        }
    }

    /**
     * The same value goes to the adapter, where 0 hides the credit line, and to the detail screen
     * opened from a row.
     */
    private var type: Int = 0
    private var menuRelation: UserMenuRelationlistVo? = null
    /**
     * Built in initView, but the message observer in initData calls it, so a message arriving
     * before initView has run would throw.
     */
    lateinit var mAdapter: TrainingProjcetArchivesAdapter
    private var userId: String = ""
    private var tenantId: String = ""
    private var infoName: String = ""
    private var tenantName: String = ""
    private var education: String = ""
    private var itemName: String = ""
    /**
     * These three come from menuRelation and are passed on to the detail screen when a row is
     * tapped.
     */
    private var name:String = ""
    private var id:String = ""
    private var fromMgName:String = ""

    /**
     * Both are kept so onRetry can repeat the first request unchanged.
     */
    private var queryParams = ""
    private var pageUrl = ""



    /**
     * NewInstanceFactory creates the view model reflectively, so it needs a no-argument
     * constructor.
     */
    private val viewModel: FixedFormPageLsitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FixedFormPageLsitViewModel::class.java)
    }

    private fun showUserDetails(organizationName: String) {
        // Opens a dialog for the tenant name; the selection the dialog reports is ignored.
        UserDetailsDialog(this,organizationName) { _: UserSelData ->
            // 此处不处理选择结果
        }.apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }
    override fun initListeners() {

        val titleLayout = findViewById<ConstraintLayout>(R.id.clTitle)
        titleLayout.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 800 毫秒内的重复点击不处理
                if (currentTimeMillis - titleLayout.getLastClickTime() > 800L || titleLayout is Checkable) {
                    titleLayout.setLastClickTime(currentTimeMillis)
                    finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })


        val organizationNameView = findViewById<TextView>(R.id.tvOrganizationName)
        organizationNameView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // 800 毫秒内的重复点击不处理
                if (currentTimeMillis - organizationNameView.getLastClickTime() > 800L || organizationNameView is Checkable) {
                    organizationNameView.setLastClickTime(currentTimeMillis)
                    showUserDetails(tenantName)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun initData() {
        // A missing userId or tenantId becomes empty, while the display strings below fall back to
        // "--".
        type = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        infoName = intent.getStringExtra("infoName") ?: "--"
        tenantName = intent.getStringExtra("tenantName") ?: "--"
        education = intent.getStringExtra("education") ?: "--"
        itemName = intent.getStringExtra("itemName") ?: "--"
        // If no parcel was sent, menuRelation is null and name, id and fromMgName all end up
        // empty.
        menuRelation = intent.getParcelableExtra(EmojiFilter.KEY_DATA)

        name = menuRelation?.name ?: ""
        id = menuRelation?.id ?: ""
        fromMgName = menuRelation?.fromMgName ?: ""



        findViewById<TextView>(R.id.titleTv).text = itemName
        findViewById<TextView>(R.id.tvArchiverName).text = infoName
        findViewById<TextView>(R.id.tvQualification).text = education
        findViewById<TextView>(R.id.tvOrganizationName).text = tenantName

        findViewById<TextView>(R.id.tvTrainingProjcetHeader).text = name

        // Passes a page limit of 10 and a first-page value of 0 before any page is requested.
        viewModel.setPageLimit(10)
        viewModel.resetFirstPage(0)
        viewModel.commonState.bind(this, this)
        viewModel.getListResult().observe(this) { ret ->
            if (ret == null) return@observe
            findViewById<SwipeRecyclerView>(R.id.srv_training_projcet).setRefreshing(false)
            viewModel.bindListResult(findViewById<SwipeRecyclerView>(R.id.srv_training_projcet), ret)
        }

        // Every message is handled the same way, whatever its content: refreshing stops and the
        // footer is put in state 3.
        viewModel.message.observe(this) { m ->
            findViewById<SwipeRecyclerView>(R.id.srv_training_projcet).setRefreshing(false)
            mAdapter.setFooterState(3)
        }
    }

    override fun initView() {
        StatusBarHelper.applyStatusBarPadding(this,findViewById<ConstraintLayout>(R.id.clTitle))
        val drawable = resources.getDrawable(R.drawable.no_content_archives)
        // The empty-state drawable goes in the top slot, so it appears above the empty text.
        findViewById<TextView>(R.id.tv_empty).setCompoundDrawablesWithIntrinsicBounds(null, drawable,null,null)
        // The adapter starts with an empty mutable list, and its type is fixed here for the
        // adapter's lifetime.
        mAdapter = TrainingProjcetArchivesAdapter(this,emptyList<FixedFormPageData>().toMutableList(),type)
        findViewById<SwipeRecyclerView>(R.id.srv_training_projcet).setAdapter(mAdapter)
        findViewById<SwipeRecyclerView>(R.id.srv_training_projcet).setOnSwipeRefreshListener {
            // 下拉刷新的逻辑
            viewModel.refreshPage()
        }
        findViewById<SwipeRecyclerView>(R.id.srv_training_projcet).setOnLoadMoreListener { view, position ->
            // 加载更多的逻辑
            viewModel.loadNextPage()
        }
        mAdapter.setOnItemClickListener(object : TrainingProjcetArchivesAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: FixedFormPageData?, position: Int) {
                // Taps with null data do nothing; otherwise the row's _id and this screen's
                // context values open the detail page.
                data?.let {
                    TrainingProjcetArchivesDetailWebActivity.startActivity(
                        this@TrainingProjcetArchivesActivity,
                        it._id,
                        type,
                        userId,
                        tenantId,
                        name,
                        fromMgName,
                        id,
                        false
                    )
                }
            }

        })

        // The TGC value is read when this line runs, and the string is stored for reuse by
        // onRetry.
        queryParams = "userId=$userId&tenantId=$tenantId&formType=1&TGC=${User.getInstance().getAuthorizationTGC(this)}&type=jwt"
        pageUrl = ApiUrls.getInstance().fixedFormPageListUrl(this)
        viewModel.loadUrlWithData(pageUrl, queryParams)
    }

    /**
     * Resends the stored URL and parameters rather than building them again.
     */
    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(pageUrl, queryParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById call in this class looks up views in this layout.
        setContentView(R.layout.activity_training_projcet_archives)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, not only when the activity finishes.
        viewModel.clearDisposables()
    }

}
