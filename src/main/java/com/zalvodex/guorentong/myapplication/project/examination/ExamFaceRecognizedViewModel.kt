/*
 * Asks the server for a user's facial-recognition state for one exam resource and publishes the
 * outcome through live data that a screen can observe. Two entry points send the same request,
 * built from a URL plus project, item and exam resource ids. They differ in how failures surface
 * and which live data receives the result. Each subscription joins the view model's composite
 * disposable, and loading goes through the shared common state.
 */
package com.zalvodex.guorentong.myapplication.project.examination

import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean
import com.zalvodex.guorentong.myapplication.common.livedata.ProtectedUnPeekMutableLiveData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.api.ApiRequests
import app.util.LogUtils2
import io.reactivex.rxjava3.disposables.Disposable

class ExamFaceRecognizedViewModel : BaseNetViewModel(){

    val facialState = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()
    /**
     * Returns the same instance as facialState, so writes through either name reach the same
     * observers.
     */
    internal val _facialState: ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>
        get() = facialState

    /**
     * Set only on fetchFacialState's failure path, because submit failures are reported by the
     * observer's toast mode instead.
     */
    val errorMessage = ProtectedUnPeekMutableLiveData<String>()
    internal val _errorMessage: ProtectedUnPeekMutableLiveData<String>
        get() = errorMessage

    val submitState = ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>()
    internal val _submitState: ProtectedUnPeekMutableLiveData<UserFacialStateResponseBean>
        get() = submitState

    /**
     * Uses the NONE error model, so the base observer shows nothing on failure and callers must
     * observe errorMessage.
     */
    fun fetchFacialState(
        stateUrl: String,
        projectId : String,
        itemId : String,
        examResourceId : String) {

        ApiRequests.observeFacialState(
            stateUrl,
            projectId,
            itemId,
            examResourceId
        )
            .doOnSubscribe{ disposable: Disposable ->
                // Track the subscription so it is disposed with the view model
                compositeDisposable.add(disposable)
            }
            .subscribe(object : BaseObserver<UserFacialStateResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(
                    bean: UserFacialStateResponseBean?,
                    e: Throwable?
                ) {
                    // Runs the base observer's failure handling before the message is published.
                    super.notifyFailure(bean, e)
                    LogUtils2.e(
                        "StudyRecordViewModel",
                        "StudyRecordInfoResponseBean" + e
                    )
                    // The response bean's message wins over the throwable's, and with no bean the
                    // throwable's message is used, which may itself be null.
                    val message = if (bean != null) bean.message else if (e != null) e.message else ""
                    errorMessage.value = message
                }

                @Throws(GrtException::class)
                override fun handleResult(response: UserFacialStateResponseBean) {
                    super.handleResult(response)
                    LogUtils2.e(
                        "mExamFaceRecognizedConfigViewModel", "UserFacialStateResponseBean===success===" +
                                "" + response
                    )
                    // Reached only if the base handleResult returns without throwing.
                    facialState.value = response
                }

            })

    }

    /**
     * Sends the same request as fetchFacialState, but the TOAST error model lets the base observer
     * report failures, so no failure override is added here.
     */
    fun submitFacialState(url: String, projectId: String, itemId: String, examResourceId: String) {
        ApiRequests.observeFacialState(
            url,
            projectId,
            itemId,
            examResourceId
        )
            .doOnSubscribe{ disposable: Disposable ->
                // Track the subscription so it is disposed with the view model
                compositeDisposable.add(disposable)
            }
            .subscribe(object : BaseObserver<UserFacialStateResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG
            ) {
                @Throws(GrtException::class)
                override fun handleResult(bean: UserFacialStateResponseBean) {
                    super.handleResult(bean)
                    // The result goes to submitState rather than facialState, so a screen can tell
                    // a submit reply from a fetch reply.
                    submitState.value = bean
                }
            })

                    }
}
