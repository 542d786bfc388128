/*
 * Requests the no-login data of an open lesson for a URL, course id and organisation id, and
 * publishes either the response or an error message. Both LiveData fields are private and only the
 * read-only named properties are exposed, so handleResult and notifyFailure are the only writers.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenLessonNoLoginRequiredResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OpenLessonNoLoginRequiredViewModel : BaseNetViewModel() {
    private val noLoginResult = MutableLiveData<OpenLessonNoLoginRequiredResponseBean>()
    private val errorMessage = MutableLiveData<String?>()

    val namedErrorMessage: LiveData<String?>
        get() = errorMessage

    val namedNoLoginResult: LiveData<OpenLessonNoLoginRequiredResponseBean>
        get() = noLoginResult

    fun loadNoLoginRequired(url: String, courseId: String, orgId: String) {
        // courseId and orgId are forwarded as given; nothing here checks them for empty values.
        addDisposable(ApiRequests.requestOpenLessonNoLogin(url, courseId, orgId, object : BaseObserver<OpenLessonNoLoginRequiredResponseBean>(this.commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun handleResult(openLessonNoLoginRequiredResponseBean: OpenLessonNoLoginRequiredResponseBean) {
                super.handleResult(openLessonNoLoginRequiredResponseBean)
                noLoginResult.value = openLessonNoLoginRequiredResponseBean
            }

            override fun notifyFailure(openLessonNoLoginRequiredResponseBean: OpenLessonNoLoginRequiredResponseBean?, th: Throwable?) {
                super.notifyFailure(openLessonNoLoginRequiredResponseBean, th)
                // The bean's failMessage() comes first, then the message of any Throwable, else
                // "".
                val failMessage: String? = if (openLessonNoLoginRequiredResponseBean != null) {
                    openLessonNoLoginRequiredResponseBean.failMessage()
                } else if (th != null) {
                    th.message
                } else {
                    ""
                }
                // The elvis operator turns a null message into "", so this path never posts null.
                // For example, a Throwable with no message posts "".
                errorMessage.value = failMessage ?: ""
            }
        }))
    }
}
