/*
 * Loads the elective course categories under one parent and publishes them as LiveData.
 * loadCategories builds a BaseObserver, hands it to ApiRequests with the url, itemId and
 * segmentId, and registers the returned disposable with the base view model. A successful reply is
 * turned into ThreeLevelLinkageBean entries and posted to categories. A failure posts an empty
 * list to fallbackCategories instead. Both results carry the caller's parentPosition back
 * unchanged.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryData
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class XxkCourseCategoryListViewModel : BaseNetViewModel() {

    private val mutableCategories = MutableLiveData<ElectiveCourseCategoryData>()
    val categories: LiveData<ElectiveCourseCategoryData> = mutableCategories

    /**
     * Receives only failure results. Because it is kept apart from categories, an empty successful
     * load can be told apart from a failed one.
     */
    private val _fallbackCategories = MutableLiveData<ElectiveCourseCategoryData>()
    val fallbackCategories: LiveData<ElectiveCourseCategoryData> = _fallbackCategories

    fun loadCategories(
        url: String,
        itemId: String,
        segmentId: String,
        parentPosition: Int
    ) {
        val ob =
            object : BaseObserver<ElectiveCourseCategoryResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {

                // Whatever the error, this posts an empty list tagged with parentPosition, so an
                // observer of fallbackCategories can still tell which parent the failed request
                // was for.
                override fun notifyFailure(
                    t: ElectiveCourseCategoryResponseBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(t, e)
                    var message: String? = ""
                    if (t != null) {
                        message = t.message
                    } else if (e != null && e is GrtException) {
                        message = e.message
                    }
                    // 失败时回传空列表
                    _fallbackCategories.value = ElectiveCourseCategoryData(
                        parentPosition,
                        arrayListOf()
                    )
                }

                override fun handleResult(t: ElectiveCourseCategoryResponseBean) {
                    super.handleResult(t)
                    val entries = t.data
                    val list = ArrayList<ThreeLevelLinkageBean>()
                    // A null or empty data list still reaches categories, as an empty list, not
                    // through fallbackCategories.
                    if (entries != null && entries.isNotEmpty()) {
                        for (entry in entries) {
                            val bean = ThreeLevelLinkageBean()
                            // A missing id becomes 0L through the "0" default. A non-numeric id,
                            // such as "abc", makes parseLong throw NumberFormatException.
                            val cid = entry.id ?: "0"
                            bean.id = java.lang.Long.parseLong(cid)
                            bean.name = entry.name
                            // When parentId is null, the bean keeps its default parentId.
                            // Otherwise the string is parsed the same way as id, so "12" becomes
                            // 12L.
                            if (entry.parentId != null) {
                                bean.parentId = java.lang.Long.parseLong(entry.parentId)
                            }
                            list.add(bean)
                        }
                    }
                    mutableCategories.value = ElectiveCourseCategoryData(
                        parentPosition,
                        list
                    )
                }
            }

        // Hands the subscription to BaseNetViewModel through addDisposable.
        addDisposable(
            ApiRequests.requestElectiveCourseCategories(
                url,
                itemId,
                segmentId,
                ob
            )
        )
    }
}
