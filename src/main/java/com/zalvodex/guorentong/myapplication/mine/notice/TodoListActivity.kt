package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.comment.checkFaceProjectEntry
import app.comment.enterProject
import app.util.ApiUrls
import app.util.JsonUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.TrainWebActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoListViewModel
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoThingReadedViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity
import com.zalvodex.guorentong.myapplication.studio.StudentInfoPublishActivity
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_system_message_list.*

/**
 * 待办事项
 */
class TodoListActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TodoListActivity::class.java)
            context.startActivity(intent)
        }
    }


    val TAG = "TodoListActivity"

    // The lazy wrapper creates the ViewModel on first use. ViewModelProvider then returns the same
    // instance for this activity, and NewInstanceFactory needs a no-argument constructor.
    private val todoListViewModel: Lazy<TodoListViewModel> = lazy {
        ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
        ).get(TodoListViewModel::class.java)
    }

    private val todoListViewModels: TodoListViewModel
        get() = todoListViewModel.value

    // Used only to send the read mark; no result of this request is observed here.
    private val todoThingReadedViewModel: Lazy<TodoThingReadedViewModel> = lazy {
        ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
        ).get(TodoThingReadedViewModel::class.java)
    }
    private val todoThingReadedViewModels: TodoThingReadedViewModel
        get() = todoThingReadedViewModel.value

    // Set once in initView and reused by onRetry to reload from the start.
    lateinit var url: String
    private lateinit var adapter: SystemMessageListAdapter
    // Overwritten on each tap with the params parsed from that item's hyperlink.
    private var toDoThingParams: ToDoThingParams? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_message_list)
    }

    override fun initView() {
        showTitleLayout("待办事项", showLine = true)
        url = ApiUrls.getInstance().todoListUrl(this)
        adapter = SystemMessageListAdapter(this, mutableListOf())
        // First page 0 and page size 10 must match the resetFirstPage(0) and setPageLimit(10)
        // calls made on the ViewModel in initData.
        srv.setFirstPageNo(0)
        srv.setPageSize(10)
        srv.setAdapter(adapter)
        // Starts the first load; its rows arrive through the listResult observer registered in
        // initData.
        todoListViewModels.loadUrl(url)
    }

    override fun initData() {
        todoListViewModels.setPageLimit(10)
        todoListViewModels.resetFirstPage(0)
        todoListViewModels.commonState.observeStates(this, this)
        todoListViewModels.listResult.observe(this, Observer {
            // A null result returns before setRefreshing(false), so the refresh indicator is left
            // as it was.
            if (it == null) {
                return@Observer
            }
            srv.setRefreshing(false)
            todoListViewModels.bindListResult(srv, it)
        })
        todoListViewModels.errorMessage.observe(this, Observer {
            srv.setRefreshing(false)
            // Besides stopping the refresh, the footer is put in state 3 so the list shows the
            // error case.
            adapter.setFooterState(3)
        })
    }

    override fun initListeners() {
        // The pageNo given by the view is not used; the ViewModel keeps its own page count.
        srv.setOnLoadMoreListener { view, pageNo ->
            todoListViewModels.loadNextPage()
        }
        srv.setOnSwipeRefreshListener {
            todoListViewModels.refreshPage()
        }
        adapter.setOnItemClickListener(object : SystemMessageListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, itemData: SystemMessageListResponseData?, position: Int) {
                if (itemData == null) {
                    return
                }
                // A null hyperlink is parsed as an empty string. If parsing gives null, the check
                // before openByUrlName skips navigation, but the row is still marked read.
                val hyperlink = itemData.hyperlink ?: ""
                toDoThingParams = JsonUtils.fromJson(hyperlink, ToDoThingParams::class.java)
                //设置已阅后的状态
                adapter.getDatas()?.get(position)?.readFlag = 0
                adapter.notifyItemChanged(position)
                //设置后台已阅
                val id = itemData.id
                // With no id no request is sent, though the row already shows as read on screen.
                if (id != null) {
                    todoThingReadedViewModels.requestTodoThingReaded(
                            ApiUrls.getInstance().todoListReadedUrl(this@TodoListActivity),
                            id
                    )
                }

                val urlName = itemData.urlName
                if (toDoThingParams != null && urlName != null) {
                    openByUrlName(urlName, toDoThingParams!!)
                }
            }
        })

    }

    override fun onRetry() {
        super.onRetry()
        todoListViewModels.loadUrl(url)
    }

    fun openByUrlName(urlName: String, toDoThingParams: ToDoThingParams) {
        // Each branch needs its own fields to be non-null and otherwise does nothing, and an
        // urlName not listed here also does nothing.
        when (urlName) {
            "0", "1", "2", "3", "4" -> {
                // The three checkFaceProjectEntry groups differ only in the last argument: 1 for
                // "0" to "4", 3 for "5" and "7" to "9", and 4 for "13".
                if (toDoThingParams.tccProjectId != null && toDoThingParams.selId != null && toDoThingParams.projectId != null) {
                    checkFaceProjectEntry(this, toDoThingParams.tccProjectId, toDoThingParams
                            .selId, toDoThingParams.projectId, 1, 1)
                }

            }
            "5", "7", "8", "9" -> {
                if (toDoThingParams.tccProjectId != null && toDoThingParams.selId != null && toDoThingParams.projectId != null) {
                    checkFaceProjectEntry(this, toDoThingParams.tccProjectId, toDoThingParams
                            .selId, toDoThingParams.projectId, 1, 3)
                }

            }
            "6" -> {
                val projectId = toDoThingParams.projectId
                val projectType = toDoThingParams.projectType
                val tccProjectId = toDoThingParams.tccProjectId
                // Only projectType 1 goes to checkFaceProjectEntry; null, 0 or 2 call enterProject
                // with tccProjectId instead.
                if (projectType == null || projectType != 1) {
                    if (tccProjectId != null)
                        enterProject(this, tccProjectId)
                } else {
                    if (tccProjectId != null && toDoThingParams.selId != null && projectId != null)
                        checkFaceProjectEntry(this, tccProjectId, toDoThingParams.selId, projectId!!, 1, 1)
                }
            }
            "13" -> {
                if (toDoThingParams.tccProjectId != null && toDoThingParams.selId != null && toDoThingParams.projectId != null) {
                    checkFaceProjectEntry(this, toDoThingParams.tccProjectId, toDoThingParams.selId, toDoThingParams.projectId, 1, 4)
                }

            }
            "14" -> {
                // Here the test is against 0, not 1 as in "6". A null or non-zero projectType
                // gives TYPE_ONE, and only 0 gives TYPE_TWO.
                val type = if (toDoThingParams.projectType == null || toDoThingParams.projectType != 0) FaceProjectDiscussDetailH5Activity.TYPE_ONE else FaceProjectDiscussDetailH5Activity.TYPE_TWO
                // courseId is required, while tccProjectId is passed as it is, even when null.
                if (toDoThingParams.courseId != null) {
                    FaceProjectDiscussDetailH5Activity.start(this, toDoThingParams.courseId, toDoThingParams.tccProjectId, type)
                }

            }
            "15" -> {
                if (toDoThingParams.courseId == null)
                    return
                FaceProjectDiscussDetailH5Activity.start(this, toDoThingParams.courseId, toDoThingParams.tccProjectId, FaceProjectDiscussDetailH5Activity.TYPE_THREE)
            }
            //问卷调研
            "20", "21", "22" -> {
                // The user id and real name are read from the stored User rather than from the
                // to-do item.
                val uId = User.getInstance().getId(this)
                val mrealName = User.getInstance().getSpRealName(this)
                val wjId = toDoThingParams.wjId
                val projectId = toDoThingParams.projectId
                val apportionById = "13145854983311"
                val trainingId = "13145854983311"
                val setCoefficient = ""
                val targetSource = toDoThingParams.targetSorce
                // mode is turned into a string, so only mode 2 keeps stuType as selId. Mode 0, or
                // a null mode that gives "null", sets stuType to "2".
                val posApp = toDoThingParams.mode.toString()
                var stuType = toDoThingParams.selId ?: ""
                val subType = 2.toString()
                if (posApp != subType)
                    stuType = "2"

                val typeId = toDoThingParams.type
                // wiId is chosen only when origin is 5, mode is 0 and scopeType is 1; every other
                // combination uses questionnaireId.
                val questionnaireId = if (toDoThingParams.origin == 5 && toDoThingParams.mode == 0 && toDoThingParams.scopeType == 1) {
                    toDoThingParams.wiId
                } else {
                    toDoThingParams.questionnaireId
                }
                // A scopeType other than 0, including null, opens Html5CurrencyActivity, and 0
                // opens TrainWebActivity. In both, type 1 uses questionnaireUrl directly, and any
                // other type uses a URL built by studyQuestionUrl.
                if (toDoThingParams.scopeType != 0) {
                    if (typeId != 1) {
                        // wjId fills two parameters of studyQuestionUrl, and the empty
                        // setCoefficient fills two more.
                        Html5CurrencyActivity.launchWithUrl(this, R.string.questionnaire,
                                ApiUrls.getInstance().studyQuestionUrl(this, wjId, wjId, projectId, uId, mrealName, apportionById, stuType, questionnaireId,
                                        setCoefficient, trainingId, setCoefficient, targetSource, toDoThingParams.mode, toDoThingParams.scopeType))
                        return
                    }
                    Html5CurrencyActivity.launchWithUrl(this, R.string.questionnaire, toDoThingParams.questionnaireUrl)
                    return
                }
                if (typeId != 1) {
                    val url = ApiUrls.getInstance().studyQuestionUrl(this, wjId, wjId, projectId, uId, mrealName, apportionById, stuType, questionnaireId,
                            setCoefficient, trainingId, setCoefficient, targetSource, toDoThingParams.mode, toDoThingParams.scopeType)
                    TrainWebActivity.startWithProject(this, url, this.getString(R.string.questionnaire), projectId, typeId, "", 0)
                    return
                }
                TrainWebActivity.startWithProject(this, toDoThingParams.questionnaireUrl, this.getString(R.string.questionnaire), projectId, typeId, "", 0)
            }
            "23" -> {
                val id = toDoThingParams.id
                val orgId = toDoThingParams.orgId
                // Both orgId and id must be present, or the tap opens nothing.
                if (orgId != null&&id!=null) {
                    StudentInfoPublishActivity.start(this, orgId, id)
                }
            }
            "30" -> {
                val projectId = toDoThingParams.projectId
                if(projectId!=null)
                // Unlike "6", which calls enterProject with tccProjectId, this branch passes
                // projectId.
                enterProject(this, projectId)
            }
        }
    }
}
