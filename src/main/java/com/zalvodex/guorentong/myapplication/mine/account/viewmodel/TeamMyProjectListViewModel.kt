/*
 * Wraps one paged team-study-list request in a view model. requestTeamStudyList passes the page
 * number, page size and URL to ApiRequests, along with an observer that shows a loading dialog and
 * toasts errors. A successful response goes whole into studyList. A failure writes a text into the
 * private message, which is exposed read-only as messageLiveData. The returned subscription is
 * registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import app.api.ApiRequests

class TeamMyProjectListViewModel: BaseNetViewModel() {

    /**定义其余数据信息*/
    val studyList = MutableLiveData<GetTeamStudyListResponse>()
    private val message = MutableLiveData<String>()

    /*定义操作*/
    val messageLiveData: LiveData<String> get() = message



    /* 向服务器发送请求——获取团队学习列表*/
    fun requestTeamStudyList(currentPage : Int, pageSize : Int, url : String) {
        val observable = ApiRequests.requestTeamStudyList(
            currentPage, pageSize, url,
            object : BaseObserver<GetTeamStudyListResponse>(commonState,
                model = BaseObserver.ERROR_MODEL.TOAST,
                loadingStyle = BaseObserver.LOADING_STYLE.DIALOG){

                override fun notifyFailure(t: GetTeamStudyListResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    // Prefers the response's own message, then the exception's message; if both
                    // are null, an empty string is posted.
                    message.value = if (t != null) t.message else if (e != null) e.message else ""
                }

                //服务器成功返回信息的解析
                override fun handleResult(t: GetTeamStudyListResponse) {
                    super.handleResult(t)
                    studyList.value = t
                }
            })
        addDisposable(observable)
    }

}
