/*
 * Loads the module list of one course item and turns each module into a SearchListBean holding an
 * id and a name. Results go out on moduleLive, wrapped in CourseModuleData together with the
 * caller's type. A failure publishes an empty CourseModuleData with that same type on
 * emptyModuleLive. Observers can therefore tell success from failure by which stream fires.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CourseModuleData
import com.zalvodex.guorentong.myapplication.bean.CourseModuleResponseBean
import com.zalvodex.guorentong.myapplication.bean.SearchListBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class CourseModuleListViewModel : BaseNetViewModel() {

    private val moduleData = MutableLiveData<CourseModuleData>()

    private val emptyModuleData = MutableLiveData<CourseModuleData>()

    val moduleLive: LiveData<CourseModuleData> get() = moduleData

    val emptyModuleLive: LiveData<CourseModuleData> get() = emptyModuleData

    /**
     * type is not sent to the server; it is only copied into whichever CourseModuleData is
     * published, so observers know which request it answers.
     */
    fun loadModuleList(url: String, itemId: String, type: Int) {
        addDisposable(
                ApiRequests.requestCourseModules(url, itemId, object : BaseObserver<CourseModuleResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.DIALOG) {

                    override fun notifyFailure(t: CourseModuleResponseBean?, e: Throwable?) {
                        super.notifyFailure(t, e)
                        val errorMessage = when {
                            t != null -> t.message
                            e != null -> if (e is GrtException) e.message else null
                            else -> null
                        }

                        // On failure an empty list is published with the same type, for example
                        // CourseModuleData(2, []) when type is 2.
                        emptyModuleData.value = CourseModuleData(type, arrayListOf())
                    }

                    override fun handleResult(t: CourseModuleResponseBean) {
                        super.handleResult(t)
                        val modules = t.data.moduleList
                        val courseModules = arrayListOf<SearchListBean>()
                        // A null or empty moduleList skips the loop and publishes an empty list on
                        // moduleLive. This differs from the failure path, which uses
                        // emptyModuleLive.
                        if (!modules.isNullOrEmpty()) {
                            // The loop index is named length; it runs over 0 until modules.size.
                            for (length in modules.indices) {
                                val courseModule = modules[length]

                                val bean = SearchListBean()
                                // Only the id, stored as code, and the name are copied. Other
                                // module fields are dropped.
                                bean.code = courseModule.id
                                bean.name = courseModule.name
                                courseModules.add(bean)
                            }
                        }
                        moduleData.value = CourseModuleData(type, courseModules)
                    }
                })
        )
    }
}
