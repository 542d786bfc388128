/*
 * Shows a swipe-refreshable, paged list of classmates' homework for one task and opens a
 * classmate's detail screen when a row is tapped. The start helper packs the caller's identifiers
 * into Intent extras, initData unpacks them and builds the query string, and onStart fetches the
 * list through the view model. Results reach the list through the view model's LiveData observers
 * registered in initData. The lateinit fields set up the order of calls: initData must set params
 * before onStart runs, and initView must create mAdapter before initListeners or the message
 * observer touch it.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkClassListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class HomeworkClassListActivity : CommonBaseActivity() {
    companion object {
        fun start(
            context: Activity,
            homeworkUserId: String?,
            homeworkTemplateId: String?,
            projectID: String?,
            classesId: String?,
            className: String?,
            courseId: String?,
            courseName: String?,
            submitStatus: Int,
            reviewState: Int,
            viewFlag: Int,
            taskName: String?
        ) {
            // Every extra key written here must match the key read back in initData character for
            // character, including "homeworkYemplateId", or the value arrives as an empty string.
            val intent = Intent(context, HomeworkClassListActivity::class.java)
            intent.putExtra("homeworkUserId", homeworkUserId)
            intent.putExtra("homeworkYemplateId", homeworkTemplateId)
            intent.putExtra("projectID", projectID)
            intent.putExtra("classesId", classesId)
            intent.putExtra("className", className)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("submitStatus", submitStatus)
            intent.putExtra("reviewState", reviewState)
            intent.putExtra("viewFlag", viewFlag)
            intent.putExtra("taskName", taskName)
            context.startActivity(intent)
        }
    }

    private var homeworkData: FaceHomeworkDescData? = null

    private lateinit var mAdapter: FaceHomeworClasskListAdapter
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance outlives
     * configuration changes. NewInstanceFactory builds it with a no-argument constructor.
     */
    private val viewModel: HomeworkClassListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(HomeworkClassListViewModel::class.java)
    }
    /**
     * Filled in onStart and reused by onRetry, so a retry repeats the last request.
     */
    private var url = ""
    private lateinit var params: String
    var score = "0"
    var comment = ""
    var reviewResult = ""
    var reviewStatus = ""
    var reviewState: Int = -1
    var viewFlag = -1
    var submitStatus = -1
    private var courseName = ""
    private var courseId = ""
    private var className = ""
    private var classId = ""
    private var projectId = ""
    private var homeworkTemplateId = ""
    private var homeworkUserId = ""
    private var taskName = ""
    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : FaceHomeworClasskListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: HomeworkClassListData?, position: Int) {
                when (view?.id) {
                    R.id.llHomeworkClass -> {
                        // This shadows the field of the same name. The row's id goes in as the
                        // last argument, while the screen's own homeworkUserId is passed
                        // explicitly through this@HomeworkClassListActivity.
                        val homeworkUserId = data?.id
                        FaceHomeworkClassmateDescActivity.start(
                            this@HomeworkClassListActivity,
                            this@HomeworkClassListActivity.homeworkUserId,
                            homeworkTemplateId,
                            projectId,
                            classId,
                            className,
                            courseId,
                            courseName,
                            submitStatus,
                            reviewState,
                            viewFlag,
                            homeworkUserId
                        )

                    }
                }
            }

        })
    }

    override fun initData() {
        // orEmpty turns a missing string extra into "", and missing int extras fall back to -1.
        homeworkUserId = intent.getStringExtra("homeworkUserId").orEmpty()
        projectId = intent.getStringExtra("projectID").orEmpty()
        classId = intent.getStringExtra("classesId").orEmpty()
        className = intent.getStringExtra("className").orEmpty()
        courseId = intent.getStringExtra("courseId").orEmpty()
        courseName = intent.getStringExtra("courseName").orEmpty()
        submitStatus = intent.getIntExtra("submitStatus", -1)
        reviewState = intent.getIntExtra("reviewState", -1)
        viewFlag = intent.getIntExtra("viewFlag", -1)
        val user = User.getInstance().getId(this)
        homeworkTemplateId = intent.getStringExtra("homeworkYemplateId").orEmpty()
        taskName = intent.getStringExtra("taskName").orEmpty()


        // The values go into the query without encoding. For example, user 42 and template t7 give
        // "memberId=42&taskTemplateId=t7".
        params = "memberId=$user&taskTemplateId=$homeworkTemplateId"
        viewModel.commonState.observeStates(this, this)

        // A null value is ignored. For any other value, swipe-to-refresh is turned on, which
        // initView had left off until the first result arrives. The refresh spinner is then
        // stopped and the list and paging are updated through bindListResult.
        viewModel.listLiveData.observe(this, Observer { value ->
            if (value == null) return@Observer
            findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setSwipeFlag(true)
            findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setRefreshing(false)
            viewModel.bindListResult(findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework), value)
            if (value.list.isNullOrEmpty()) return@Observer
        })
        // The spinner is also stopped on a message, so a failed refresh does not keep spinning.
        viewModel.messageLiveData.observe(this, Observer { value ->
            findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setRefreshing(false)
            mAdapter.setFooterState(3)

        })
    }

    override fun initView() {
        showTitleLayout(
            resources.getString(R.string.homework_mutual_viewing),
            false,
            null,
            null,
            null,
            true,
            true
        )
        findViewById<TextView>(R.id.tvHomeworkName).text = taskName
        mAdapter = FaceHomeworClasskListAdapter(this, mutableListOf())
        // Swiping stays disabled until the first list result turns it on in the listLiveData
        // observer.
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setSwipeFlag(false)
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setAdapter(mAdapter)
        // Refresh and load-more go straight to the view model, which keeps the paging state and
        // posts results back through listLiveData.
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setOnSwipeRefreshListener {
            viewModel.refreshPage()
        }
        findViewById<SwipeRecyclerView>(R.id.rvFaceClassHomework).setOnLoadMoreListener { _, _ ->
            viewModel.loadNextPage()
        }

    }


    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(url, params)
    }

    /**
     * The layout is inflated here, and the findViewById calls in initView and initData depend on
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_class_list)
    }

    override fun onStart() {
        super.onStart()

        // The URL and a fresh load are requested on every start, so coming back to this screen
        // reloads the list from the beginning.
        url = ApiUrls.getInstance().faceClassHomeworkListUrl(this)
        viewModel.loadUrlWithData(url, params)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with onStart: each visible period starts one load, and clearDisposables is
        // called when the screen stops.
        viewModel.clearDisposables()
    }


}
