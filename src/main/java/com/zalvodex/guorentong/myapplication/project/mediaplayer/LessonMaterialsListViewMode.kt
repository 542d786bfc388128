/*
 * Loads the lesson materials list for a BaseListViewModel as a single result. fetchData requests
 * url and turns the response's data.list into a PageResult on listLiveData, or publishes a failure
 * message on errorMessageLiveData. No page number or page size is sent, and the subscription goes
 * to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import com.zalvodex.guorentong.myapplication.bean.LessonMaterialsBean
import com.zalvodex.guorentong.myapplication.bean.LessonMaterialsList
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class LessonMaterialsListViewMode : BaseListViewModel<LessonMaterialsList>() {
    private val list = MutableLiveData<PageResult<LessonMaterialsList>>()
    private val errorMessage = MutableLiveData<String>()

    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    val listLiveData: LiveData<PageResult<LessonMaterialsList>>
        get() = list

    override fun fetchData() {
       val d= ApiRequests.requestLessonMaterials(url,object :BaseObserver<LessonMaterialsBean>(commonState, BaseObserver.ERROR_MODEL.TOAST,
           BaseObserver.LOADING_STYLE.DIALOG){
           override fun notifyFailure(result: LessonMaterialsBean?, throwable: Throwable?) {
               super.notifyFailure(result, throwable)
               // currentPage is not part of this request, but it is still stepped back on failure,
               // never below firstPage.
               if (currentPage > firstPage) --currentPage //页码回退
               // A result's failMessage is preferred over the throwable's message, and null falls
               // back to an empty string.
               var msg = if (result != null) result.failMessage() else if (throwable != null) throwable.message else ""
               if (msg == null) {
                   msg = ""
               }
               errorMessage.value = msg
           }

           @Throws(GrtException::class)
           override fun handleResult(t: LessonMaterialsBean) {
               super.handleResult(t)
               // The page info comes from fixed values rather than the response, so it is the same
               // on every load.
               val pageList =PageInfo2(1, "10")
               val pageResult = PageResult<LessonMaterialsList>(pageList, t.data.list)
               list.value = pageResult
           }
       })
        addDisposable(d)
    }
}
