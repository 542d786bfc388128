/*
 * Loads the custom categories for an industry report, then the training experience description,
 * and copies dictionary values from the description into the matching categories before publishing
 * both. The two requests run in sequence through flatMap: the category response is validated and
 * held in a local variable, then the description request starts, and handleResult reads that
 * variable. A failure in either step reaches notifyFailure, which publishes text on the message
 * LiveData. The subscription is added to disposables when subscribed.
 */
package com.zalvodex.guorentong.myapplication.mine.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.util.CommonUtils
import app.util.LogUtils2

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class ApplyTrainCustomExperienceDescViewModel : BaseNetViewModel() {
    /**
     * Set only on success, together with the category data.
     */
    private val descLiveData: MutableLiveData<TrainExperienceDescResponseBean> =
        MutableLiveData<TrainExperienceDescResponseBean>()
    private val categoryLiveData: MutableLiveData<StudyRecordCategoryCustomResponseBean> =
        MutableLiveData<StudyRecordCategoryCustomResponseBean>()


    /**
     * Set only on failure, never null; it may be empty.
     */
    private val messageLiveData: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * Observers get read-only views of the private mutable holders.
     */
    fun observeMessage(): LiveData<String> {
        return messageLiveData
    }

    fun observeDesc(): LiveData<TrainExperienceDescResponseBean> {
        return descLiveData
    }

    fun observeCategory(): LiveData<StudyRecordCategoryCustomResponseBean> {
        return categoryLiveData
    }

    fun loadDescriptions(infoUrl: String, categoryUrl: String, industryReportId: String) {
        // Carries the validated category response from the flatMap step to handleResult.
        var studyRecordCategoryResponseBean: StudyRecordCategoryCustomResponseBean? = null
        // A null category response, or one with success false, ends the chain with a GrtException
        // that uses the response message, or a fixed fallback text when that message is empty; the
        // description request is then never made.
        ApiRequests.observeCustomCategories(categoryUrl, industryReportId)
            .flatMap(Function<StudyRecordCategoryCustomResponseBean?, ObservableSource<TrainExperienceDescResponseBean>> { t1 ->
                if (t1 == null) {
                    throw GrtException("网络错误")
                } else if (t1.success == false) {
                    if (CommonUtils.isEmpty(t1.message)) {
                        throw GrtException("网络错误")
                    }
                    throw GrtException(t1.message)
                }
                // Stored before the description request starts, so handleResult can rely on it
                // being set.
                studyRecordCategoryResponseBean = t1
                return@Function ApiRequests.observeTrainExperienceDesc(infoUrl)
            })
            .doOnSubscribe(Consumer<Disposable> { disposable: Disposable -> disposables.add(disposable) })
            .subscribe(object : BaseObserver<TrainExperienceDescResponseBean>(
                null,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                override fun notifyFailure(result: TrainExperienceDescResponseBean?, e: Throwable?) {
                    super.notifyFailure(result, e)
                    LogUtils2.e("StudyRecordViewModel", "StudyRecordInfoResponseBean" + e)
                    // Uses the result's message, else the exception's, else an empty string; a
                    // null chosen message becomes an empty string.
                    messageLiveData.value =
                        (if (result != null) result.message else if (e != null) e.message else "") ?: ""
                }

                @Throws(GrtException::class)
                override fun handleResult(result: TrainExperienceDescResponseBean) {
                    super.handleResult(result)
                    // A null description data or dictionary list leaves every category unchanged.
                    val dicsList: List<DicsAllChildrenResponseData?>? = result.data?.dictBusinessList
                    val categoryBean: List<StudyRecordCategoryCustomResponseData?>? =
                        studyRecordCategoryResponseBean!!.data
                    // Every category is compared with every dictionary entry, so a later match
                    // overwrites an earlier one. A null category list or element throws here; a
                    // missing dictionary list matches nothing.
                    for (data in categoryBean!!) {
                        for (dictData in dicsList.orEmpty()) {
                            // For example, a category with dictType 0 and engName "level" and an
                            // entry with pid "level", name "A" and dictId "7" give contents "A"
                            // and singleSelectDictId "7". Any other dictType matches on equal
                            // engName and copies content instead.
                            if (data!!.dictType == 0) {
                                //单选
                                if (data.engName.equals(dictData!!.pid)) {
                                    data.contents = dictData.name
                                    data.singleSelectDictId = dictData.dictId
                                }
                            } else {
                                if (data.engName == dictData!!.engName) {
                                    data.contents = dictData.content
                                }
                            }

                        }
                    }
                    // The description is published before the categories, so observers of both see
                    // the description first.
                    descLiveData.setValue(result)
                    categoryLiveData.setValue(studyRecordCategoryResponseBean!!)
                }
            })
    }
}
