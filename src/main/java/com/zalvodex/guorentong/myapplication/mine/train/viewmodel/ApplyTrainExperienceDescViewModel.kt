/*
 * Loads the training-experience detail in two chained requests. It first fetches the study-record
 * category list and keeps the entries whose code matches one of seven project keys. Only after
 * that does it fetch the detail from infoUrl. The kept categories live in locals shared by the
 * flatMap lambda and the observer, so they are filled before the detail response arrives and are
 * copied onto its train object in handleResult. Success is published through getResult and failure
 * text through getMessage.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class ApplyTrainExperienceDescViewModel : BaseNetViewModel() {
    private val result = MutableLiveData<TrainExperienceDescResponseBean>()
    private val message = MutableLiveData<String>()

    fun getMessage(): LiveData<String> = message

    fun getResult(): LiveData<TrainExperienceDescResponseBean> = result

    /**
     * level defaults to 1 and goes with rootSelId to the category call. infoUrl is used only after
     * that call succeeds, so if the category call fails, the detail request is never made.
     */
    fun requestTrainDesc(infoUrl: String,categoryUrl:String, level: Int = 1, rootSelId: String) {
        val obSource = ApiRequests.observeStudyRecordCategory(categoryUrl, rootSelId, level)
        // These locals are written inside the flatMap lambda and read in handleResult. Each stays
        // null when the category list has no entry with its code.
        var projectMode: StudyRecordCategoryResponseData? = null
        var projectLevel: StudyRecordCategoryResponseData? = null
        var projectWay: StudyRecordCategoryResponseData? = null
        var projectType: StudyRecordCategoryResponseData? = null
        var projectNature: StudyRecordCategoryResponseData? = null
        var projectContent: StudyRecordCategoryResponseData? = null
        var projectChannel: StudyRecordCategoryResponseData? = null
        // The doOnSubscribe call hands the chain's disposable to addDisposable as soon as
        // subscribe runs.
        var combinedOB= obSource.flatMap(
            Function<StudyRecordCategoryResponseBean, ObservableSource<TrainExperienceDescResponseBean>> {
                // A null response or success == false throws GrtException, which ends the chain
                // and reaches notifyFailure without starting the detail request. The server
                // message is used unless CommonUtils.isEmpty reports it empty, in which case a
                // fixed network-error text is used.
                it ?: throw GrtException("网络错误")
                if (it.success == false) {
                    if (CommonUtils.isEmpty(it.message)) {
                        throw GrtException("网络错误")
                    } else {
                        throw GrtException(it.message)
                    }
                }
                // A null data list is treated as empty, so no category is kept but the detail
                // request still runs.
                var data: List<StudyRecordCategoryResponseData> = ArrayList()
                val itData = it.data
                if (itData != null) data = itData
                if (!data.isEmpty()) {
                    for (temp in data) {
                        if (temp.code == "project_mode") {
                            projectMode = temp
                        } else if (temp.code == "project_level") {
                            projectLevel = temp
                        }
                        // Codes outside the seven keys are ignored. If a code appears twice, the
                        // later entry in the list wins.
                        when (temp.code) {
                            "project_mode" -> projectMode = temp
                            "project_level" -> projectLevel = temp
                            "project_way" -> projectWay = temp
                            "project_type" -> projectType = temp
                            "project_nature" -> projectNature = temp
                            "project_content" -> projectContent = temp
                            "project_channel" -> projectChannel = temp
                        }
                    }
                }
                return@Function ApiRequests.observeTrainExperienceDesc(infoUrl)
            }
        ).doOnSubscribe { addDisposable(it) }


        // Passes null where the other ViewModels pass commonState, with layout-style error and
        // loading display.
        combinedOB.subscribe(object : BaseObserver<TrainExperienceDescResponseBean>(
            null,
            BaseObserver.ERROR_MODEL.LAYOUT,
            BaseObserver.LOADING_STYLE.LAYOUT
        ) {
            override fun handleResult(response: TrainExperienceDescResponseBean) {
                super.handleResult(response)
                //赋值
                val train = response.data?.train
                // The train field names differ from the category codes: project_type goes to
                // projectCategory, project_way to projectFunction and project_nature to
                // projectQuality. When data or train is null nothing is assigned, yet the response
                // is still published.
                train?.projectMode = projectMode
                train?.projectLevel = projectLevel
                train?.projectCategory = projectType
                train?.projectChannel = projectChannel
                train?.projectContent = projectContent
                train?.projectFunction = projectWay
                train?.projectQuality = projectNature
                result.value = response
            }

            override fun notifyFailure(
                bean: TrainExperienceDescResponseBean?,
                e: Throwable?,
            ) {
                super.notifyFailure(bean, e)
                LogUtils2.e("StudyRecordViewModel", "StudyRecordInfoResponseBean$e")

                // Prefers the bean's message, then the throwable's, and falls back to an empty
                // string.
                message.value =
                    if (bean != null) bean.message else if (e != null) e.message else ""
            }
        })
    }

}
