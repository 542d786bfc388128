/*
 * Fetches teaching activities through ApiRequests and exposes the response and any failure text to
 * observers as read-only LiveData. requestTeachingActivities registers the request with
 * addDisposable and hands it a BaseObserver tied to commonState, set to report errors by toast and
 * show a loading dialog. On success the bean goes into activities; on failure a message is derived
 * and posted to message.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class TeachingActivitiesViewModel:BaseNetViewModel() {

    private val activities: MutableLiveData<TeachingActivitiesResponseBean> = MutableLiveData()
    private val message: MutableLiveData<String> = MutableLiveData()

    val messageLiveData: LiveData<String>
        get() = message

    val activitiesLiveData: LiveData<TeachingActivitiesResponseBean>
        get() = activities

    /**
     * searchKey may be null, while categoryId is always required.
     */
    fun requestTeachingActivities(searchKey:String?,categoryId:String) {
        addDisposable(
            ApiRequests.requestTeachingActivities(searchKey, categoryId,
                object : BaseObserver<TeachingActivitiesResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG){
                    @Throws(GrtException::class)
                    override fun handleResult(t: TeachingActivitiesResponseBean) {
                        super.handleResult(t)
                        activities.value=t
                    }

                    override fun notifyFailure(bean: TeachingActivitiesResponseBean?, t: Throwable?) {
                        super.notifyFailure(bean, t)
                        // The bean's failMessage wins when a bean exists, then the throwable's
                        // message, which may itself be null; with both null, observers receive an
                        // empty string.
                        message.value=if (bean!=null) bean.failMessage() else if (t!=null) t.message else ""
                    }
                })
        )
    }

}
