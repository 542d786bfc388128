/*
 * Loads a study record through three chained requests and publishes the assembled result, or an
 * error message, through LiveData. First the category list is fetched. Then one children request
 * runs for each visible category, and the zip waits for all of them. Then the yearly info is
 * fetched. Local variables in loadStudyRecords carry each stage's response forward, so
 * handleResult can combine all three once the last request succeeds.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import app.util.CommonUtils
import app.util.LogUtils2

import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenListResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseRecord
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import io.reactivex.rxjava3.core.Observable

class StudyRecordViewModel : BaseNetViewModel() {

    /**
     * Kept private and mutable here; observers only see the read-only views below.
     */
    private val recordLiveData = MutableLiveData<StudyRecordResponseBean>()
    private val messageLiveData = MutableLiveData<String>()

    val message: LiveData<String>
        get() = messageLiveData

    val studyRecord: LiveData<StudyRecordResponseBean>
        get() = recordLiveData

    /**
     * Builds one record from the info summary plus one entry per dictionary child, using "" or 0
     * when the info or a field is missing.
     */
    private fun assembleRecordBean(info: StudyRecordInfoResponseData?,
                                   categoryList: List<StudyRecordCategoryResponseData>?,
                                   childrenList: List<DicsAllChildrenResponseBean>?): StudyRecordResponseBean {
        val record = StudyRecordResponseBean()
        record.idCard = info?.info?.idCard ?: ""
        record.totalHour = info?.info?.hour ?: 0
        record.totalScore = info?.info?.score ?: 0
        record.trainingYear = info?.info?.trainingYear ?: 0
        record.userId = info?.info?.userId ?: ""

        // These three comma-joined strings are parallel lists. For businessCode "A,B" and
        // hourConcat "3,5", the child whose dictId is "B" gets hour "5".
        val hours = (info?.info?.hourConcat ?: "").split(",")
        val businessCodes = (info?.info?.businessCode ?: "").split(",")
        val scores = (info?.info?.scoreConcat ?: "").split(",")

        var projects: List<DicsAllChildrenResponseData>? = null
        val projectsGroup = mutableListOf<DicsAllChildrenResponseData>()
        // If no category has code "project_mode", prefix is null, and a group then matches when
        // its data is empty or its first entry has a null pid.
        val prefix = categoryList?.find { it.code == "project_mode" }?.dictId
        // The children group whose first entry belongs to the "project_mode" category is kept apart
        childrenList?.forEach {
            if (it.data?.firstOrNull()?.pid == prefix) {
                // When several groups match, only the last one is kept as projects.
                projects = it.data
            } else {
                it.data?.let { li -> projectsGroup.addAll(li) }
            }
        }
        if (projectsGroup.isNotEmpty()) {
            // Appends the suffix to the name on the shared child objects themselves, so the change
            // is not confined to this record.
            projectsGroup.forEach { it.name += "项目" }
        }
        // Puts the project_mode children first, followed by all other groups in response order.
        val allProjects = mutableListOf<DicsAllChildrenResponseData>().apply { projects?.let { addAll(it) }; addAll(projectsGroup) }.toMutableList()

        val records = allProjects.map { project ->
            StudyRecordResponseRecord().apply {
                dics = project
                dictId = project.dictId
                if (businessCodes.isNotEmpty()) {
                    // When a code appears more than once, the later index overwrites earlier
                    // values. An index past the end of hours or scores leaves that field unset.
                    businessCodes.forEachIndexed { index, _ ->
                        if (dictId == businessCodes[index]) {
                            if (index < hours.size) {
                                hour = hours[index]
                            }
                            if (index < scores.size) {
                                score = scores[index]
                            }
                        }
                    }
                }
            }
        }

        record.records = records
        return record
    }

    /**
     * childrenUrl is a format string whose placeholder is filled with each category's dictId.
     */
    fun loadStudyRecords(categoryUrl: String,
                         childrenUrl: String,
                         infoUrl: String,
                         year: String,
                         type: Int = 1,
                         rootSelId: String) {
        // Written by the earlier stages and read by handleResult after the whole chain succeeds.
        var categoryList: List<StudyRecordCategoryResponseData> = ArrayList()
        var childrenListBean: DicsAllChildrenListResponseBean? = null
        var categoryBean: StudyRecordCategoryResponseBean? = null
        var infoBean: StudyRecordInfoResponseBean? = null
        ApiRequests.observeStudyRecordCategory(categoryUrl, rootSelId, type)
                .flatMap { categoryResponseBean ->
                    if (categoryResponseBean == null) {
                        throw GrtException("网络错误")
                    }
                    if (categoryResponseBean.success == false) {
                        if (CommonUtils.isEmpty(categoryResponseBean.message)) {
                            throw GrtException("网络错误")
                        }
                        throw GrtException(categoryResponseBean.message)
                    }
                    categoryList = categoryResponseBean.data ?: ArrayList()
                    val sources = mutableListOf<Observable<DicsAllChildrenResponseBean>>()
                    categoryList.forEach {
                        // Only categories with isShow equal to 1 get a children request.
                        if (it.isShow == 1) {
                            val flowable = ApiRequests.observeDicsAllChildren(String.format(childrenUrl, it.dictId))
                            sources.add(flowable)
                        }
                    }
                    categoryBean = categoryResponseBean
                    // The zip emits once every children request has emitted, in the order of
                    // sources. If sources is empty, the zip completes without emitting, so the
                    // info request never runs.
                    Observable.zip(sources) { array ->
                        val newArray = mutableListOf<DicsAllChildrenResponseBean>()
                        array.forEach {
                            newArray.add(it as DicsAllChildrenResponseBean)
                        }
                        DicsAllChildrenListResponseBean(newArray)
                    }
                }
                .flatMap {
                    // Saved for handleResult, because the next stage emits only the info response.
                    childrenListBean = it
                    ApiRequests.observeStudyRecordInfo(infoUrl, year)
                }
                .doOnSubscribe { addDisposable(it) }
                .subscribe(object : BaseObserver<StudyRecordInfoResponseBean>(null, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.LAYOUT) {
                    override fun notifyFailure(resultBean: StudyRecordInfoResponseBean?, throwable: Throwable?) {
                        super.notifyFailure(resultBean, throwable)
                        LogUtils2.e("StudyRecordViewModel", "StudyRecordInfoResponseBean" + throwable)
                        // Prefers the server message, then the exception message, and otherwise
                        // uses an empty string.
                        messageLiveData.value = if (resultBean != null) resultBean.message else if (throwable != null) throwable.message else ""
                    }

                    override fun handleResult(response: StudyRecordInfoResponseBean) {
                        super.handleResult(response)
                        // The category and children responses from the earlier stages are combined
                        // here with this final response.
                        infoBean = response
                        val category = categoryBean?.data
                        val info = infoBean?.data
                        val children = childrenListBean?.data
                        val recordBean = assembleRecordBean(info, category, children)
                        recordLiveData.value = recordBean
                    }

                })
    }

}
