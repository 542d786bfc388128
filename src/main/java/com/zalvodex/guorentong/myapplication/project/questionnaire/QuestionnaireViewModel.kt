/*
 * Fetches one project questionnaire and exposes it to observers, with a separate stream for
 * failure text. loadQuestionnaire starts the request, and the observer's callbacks write into two
 * private MutableLiveData fields. Callers read these only through the read-only questionnaire and
 * messages properties. On success the response bean is published; on failure only a message string
 * is published.
 */
package com.zalvodex.guorentong.myapplication.project.questionnaire

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class QuestionnaireViewModel : BaseNetViewModel() {
    private val questionnaireData = MutableLiveData<ProjectQuestionnaireBean>()

    private val messageData = MutableLiveData<String>()

    val messages: LiveData<String> get() = messageData

    val questionnaire: LiveData<ProjectQuestionnaireBean> get() = questionnaireData

    fun loadQuestionnaire(stateUrl: String, itemId: String, classId: String) {
        // The subscription is added to compositeDisposable in doOnSubscribe, so it is held with
        // the model's other subscriptions from the moment it starts. The observer gets null where
        // the other view models here pass commonState.
        ApiRequests.observeProjectQuestionnaire(stateUrl, itemId, classId)
                .doOnSubscribe { disposable -> compositeDisposable.add(disposable) }
                .subscribe(object :
                        BaseObserver<ProjectQuestionnaireBean>(null, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {

                    override fun notifyFailure(t: ProjectQuestionnaireBean?, e: Throwable?) {
                        super.notifyFailure(t, e)
                        // A failed response bean takes priority and its own message is used. A
                        // GrtException supplies its message, any other throwable maps to a fixed
                        // network-unavailable text, and when both are null the message is empty.
                        val errorMessage = when {
                            t != null -> t.message
                            e != null -> {
                                if (e is GrtException) {
                                    e.message
                                } else {
                                    "当前网络不可用，请检查你的网络"
                                }
                            }
                            else -> {
                                ""
                            }
                        }
                        // Set after super.notifyFailure, so the base observer's error handling
                        // runs before observers of messages are notified.
                        messageData.value = errorMessage
                    }

                    override fun handleResult(response: ProjectQuestionnaireBean) {
                        super.handleResult(response)
                        // Publishes the whole response object unchanged, after the base class has
                        // handled it.
                        questionnaireData.value = response
                    }
                })
    }
}
