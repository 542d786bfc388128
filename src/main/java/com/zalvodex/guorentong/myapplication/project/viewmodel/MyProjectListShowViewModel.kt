/*
 * Loads a paged list of either personal or team projects through ApiRequests and publishes the
 * results as LiveData. refreshList, reloadList and loadNextPage set loadMode and the page counter,
 * then choose the request by isTeamPage. Each request creates an observer that holds the requested
 * page number and a reference to this view model. On success, the observer converts the response
 * items into Project objects and posts one MyProjectBean to projects. On failure, it posts a
 * message and steps the page counter back if the failed page was above 1.
 */
package com.zalvodex.guorentong.myapplication.project.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.MyProjectBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

import app.api.ApiRequests

import io.reactivex.rxjava3.disposables.Disposable

import app.util.CommonUtils

import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean
import com.zalvodex.guorentong.myapplication.bean.GetStudyListResponseData
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse
import com.zalvodex.guorentong.myapplication.bean.Project

class MyProjectListShowViewModel : BaseNetViewModel() {
    /**
     * The last requested page number. Refresh and reload reset it to 1 and loadNextPage advances
     * it before sending. The observers decrement it when a page above 1 fails, so the next
     * load-more asks for the same page again.
     */
    private var page: Int = 1
    /**
     * Sent unchanged with every request, both personal and team.
     */
    private var pageSize = 10
    //加载类型：1：下拉刷新；2：重新加载；3：加载更多
    private var loadMode = 1
    /**
     * Written only by the observers' handleResult through setValue, which LiveData allows only on
     * the main thread.
     */
    private val projectData = MutableLiveData<MyProjectBean>()
    private val messageData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageData

    val projects: LiveData<MyProjectBean>
        get() = projectData

    /**
     * 下拉刷新
     * @param isTeamPage 是否是我的团队页面
     * @param category 项目分类
     * @param myProjectListUrl 我的个人项目请求url
     * @param myTeamProjectUrl 我的团队项目请求url
     */
    fun refreshList(isTeamPage: Int, category: Int, myProjectListUrl: String, myTeamProjectUrl: String) {
        loadMode = 1
        page = 1
        // 0 selects the personal list; any other value selects the team list.
        if (isTeamPage == 0) {
            requestMyProjects(1, category, myProjectListUrl)
        } else {
            requestMyTeamProjects(1, category, myTeamProjectUrl)
        }
    }

    /**
     * 加载更多
     *
     * @param isTeamPage 是否是我的团队页面
     * @param category 项目分类
     * @param myProjectListUrl 我的个人项目请求url
     * @param myTeamProjectUrl 我的团队项目请求url
     */
    fun loadNextPage(isTeamPage: Int, category: Int, myProjectListUrl: String, myTeamProjectUrl: String) {
        loadMode = 3
        // Example: after page 1 has loaded, page becomes 2 and 2 is requested. If that request
        // fails, the observer sets page back to 1.
        page += 1
        if (isTeamPage == 0) {
            requestMyProjects(page, category, myProjectListUrl)
        } else {
            requestMyTeamProjects(page, category, myTeamProjectUrl)
        }
    }

    /**
     * 重新加载当前列表
     *
     * @param isTeamPage 是否是我的团队页面
     * @param category 项目分类
     * @param myProjectListUrl 我的个人项目请求url
     * @param myTeamProjectUrl 我的团队项目请求url
     */
    fun reloadList(isTeamPage: Int, category: Int, myProjectListUrl: String, myTeamProjectUrl: String) {
        loadMode = 2
        page = 1
        if (isTeamPage == 0) {
            requestMyProjects(1, category, myProjectListUrl)
        } else {
            requestMyTeamProjects(1, category, myTeamProjectUrl)
        }
    }

    /**
     * 获取我的个人项目列表
     */
    fun requestMyProjects(pageNo: Int, category: Int, url: String) {
        // The observer receives pageNo when it is built, so results are handled against the page
        // actually requested rather than the field's current value.
        val disposable: Disposable = ApiRequests.requestMyProjectList(pageNo, pageSize, category, "13145854983311", "", url,
                MyProjectListObserver(pageNo, this, commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.CUSTOMIZE))
        // Registered so the request is disposed together with the view model.
        addDisposable(disposable)
    }

    /**
     * 我的团队项目列表
     */
    fun requestMyTeamProjects(pageNo: Int, category: Int, url: String) {
        val disposable: Disposable =
            ApiRequests.requestTeamStudyList(pageNo, pageSize, url, MyTeamProjectListObserver(pageNo, this, commonState, BaseObserver.ERROR_MODEL.TOAST,
                        BaseObserver.LOADING_STYLE.CUSTOMIZE))
        addDisposable(disposable)
    }

    /**
     * As a nested class, it can write directly to the outer view model's private page, messageData
     * and projectData.
     */
    internal class MyProjectListObserver(private val page: Int, private val model: MyProjectListShowViewModel, commonState:BaseNetUIState, errorModel:BaseObserver.ERROR_MODEL, style:BaseObserver.LOADING_STYLE)
        : BaseObserver<MyProjectListBean>(commonState, errorModel, style) {

        override fun notifyFailure(t: MyProjectListBean?, e: Throwable?) {
            super.notifyFailure(t, e)
            // A failed first page leaves page at 1, because there is nothing earlier to fall back
            // to.
            if (page > 1) {
                //加载失败，回退页码
                model.page -= 1
            }
            // Precedence: the response's failMessage when a response body exists, otherwise the
            // throwable's message, otherwise empty. A null result becomes "".
            val message = if (t != null) t.failMessage() else if (e != null) e.message else ""
            model.messageData.setValue(message ?: "")
        }

        /**
         * 拦截条件。此处拦截第一页列表没数据的情况。
         */
        override fun isIntercepted(t: MyProjectListBean): Boolean {
            // Only the first page checks for emptiness, and a null data list counts as not empty.
            // Later pages are never intercepted.
            return if (page == 1) t.data?.isEmpty() ?: false else false
        }

        override fun handleResult(t: MyProjectListBean) {
            super.handleResult(t)
            val projectList = mutableListOf<Project>()
            var success = t.isSuccess
            var code = t.resultCode
            var message = t.failMessage()
            val projectSource: List<MyProjectListBean.DataBean> = t.data
            if (projectSource.isNotEmpty()) {
                val size = projectSource.size
                for (i in 0 until size) {
                    val projectSourceSingle = projectSource[i]
                    // When CommonUtils.isBlank reports an id as blank, -1L is used; otherwise the
                    // string is parsed with toLong. For example, "42" becomes 42L and a blank id
                    // becomes -1L.
                    val id = CommonUtils.isBlank(projectSourceSingle.id)
                    val idUpdate = if (id) -1L else projectSource[i].id.toLong()
                    val courseProjectId = CommonUtils.isBlank(projectSourceSingle.courseProjectId)
                    val projectCourseId = if (courseProjectId) -1L else projectSource[i].courseProjectId.toLong()
                    val classId = CommonUtils.isBlank(projectSourceSingle.classId)
                    val classIdUpdate = if (classId) -1L else projectSource[i].classId.toLong()
                    val name = projectSource[i].name
                    val orgName = projectSource[i].orgName
                    val startTime = projectSource[i].startTime
                    val endTime = projectSource[i].endTime
                    val studyState = projectSource[i].studyState
                    val imagePath = projectSource[i].imagePath
                    val giveState = projectSource[i].giveState
                    val publishState = projectSource[i].publishState
                    val maxPersonNum = projectSource[i].maxPersonNum
                    val auditState = projectSource[i].auditState
                    val reason = projectSource[i].reason
                    val orgId = projectSource[i].orgId
                    // Every Project carries the response's resultCode, or 0 when that code is
                    // null.
                    projectList.add(Project(idUpdate, projectCourseId, name, orgName, startTime, endTime, studyState, imagePath, giveState, code ?: 0,
                                            classIdUpdate, publishState, maxPersonNum, auditState, reason, orgId))
                }
            }

            //在此处包装成MyProjectBean
            val myProjectList = MyProjectBean(success, code, message, projectList, page, t.page.totalCount.toInt(), t.page.pageSize)
            // An empty projectList is still published, along with the response's totals.
            model.projectData.setValue(myProjectList)
        }
    }

    /**
     * Follows the same flow as the personal observer, but reads GetTeamStudyListResponse, whose
     * data and page may be null.
     */
    internal class MyTeamProjectListObserver(private val page: Int, private val model: MyProjectListShowViewModel, commonState:BaseNetUIState,
                                             errorModel:BaseObserver.ERROR_MODEL, style:BaseObserver.LOADING_STYLE)
        : BaseObserver<GetTeamStudyListResponse>(commonState, errorModel, style) {

        override fun notifyFailure(t: GetTeamStudyListResponse?, e: Throwable?) {
            super.notifyFailure(t, e)
            if (page > 1) {
                //加载失败，回退页码
                model.page -= 1
            }
            val message = if (t != null) t.failMessage() else if (e != null) e.message else ""
            model.messageData.setValue(message ?: "")
        }

        /**
         * 拦截条件。此处拦截第一页列表没数据的情况。
         */
        override fun isIntercepted(t: GetTeamStudyListResponse): Boolean {
            return if (page == 1) t.data?.isEmpty() ?: false else false
        }

        override fun handleResult(t: GetTeamStudyListResponse) {
            super.handleResult(t)
            val projectList = mutableListOf<Project>()
            var success = t.isSuccess
            var code = t.resultCode
            var message = t.failMessage()
            // A null list and an empty list both produce an empty projectList.
            val projectSource: List<GetStudyListResponseData>? = t.data
            if (projectSource != null) {
                if (projectSource.isNotEmpty()) {
                    val size = projectSource.size
                    for (i in 0 until size) {
                        // A null or empty projectId maps to -1L; anything else is parsed with
                        // toLong.
                        val idUpdate = if (projectSource[i].projectId.isNullOrEmpty()) -1L
                                        else projectSource[i].projectId!!.toLong()
                        val projectCourseId = if (projectSource[i].projectId.isNullOrEmpty()) -1L
                                                else projectSource[i].projectId!!.toLong()
                        // Team items do not supply these fields, so fixed defaults (-1L, empty
                        // strings and auditState 0) fill the Project constructor.
                        val classIdUpdate = -1L
                        val name = projectSource[i].subname
                        val orgName = projectSource[i].orgName
                        val startTime = projectSource[i].projectStartTime
                        val endTime = projectSource[i].projectEndTime
                        val studyState = ""
                        val imagePath = projectSource[i].logoImage
                        val giveState = ""
                        val publishState = ""
                        val maxPersonNum = ""
                        val auditState = 0
                        val reason = ""
                        val orgId = projectSource[i].orgId
                        projectList.add(Project(idUpdate, projectCourseId, name, orgName, startTime, endTime, studyState, imagePath, giveState, code!!,
                            classIdUpdate, publishState, maxPersonNum, auditState, reason, orgId))
                    }
                }
            }

            //在此处包装成MyProjectBean
            val myProjectList = MyProjectBean(success, code, message, projectList, page, t.page?.totalCount?.toInt(), t.page?.pageSize)
            model.projectData.setValue(myProjectList)
        }
    }
}
