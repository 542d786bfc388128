/*
 * Fetches exam info for a course test and prepares each member's score for display before
 * publishing it. The request sends item, project, class and exam ids; courseName is not sent but
 * written into the returned exam. handleResult then fills memberScoreStr for every entry from its
 * submit and read states. Unless scoreMode is 0 with a non-empty list, it also scans the list for
 * the highest numeric score.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class CourseTestExamInfoViewModel : BaseNetViewModel() {

    private val examInfoLiveData = MutableLiveData<CourseTestExamInfoResponseBean?>()
    fun getExamInfoLiveData(): LiveData<CourseTestExamInfoResponseBean?> = examInfoLiveData

    private val messageLiveData = MutableLiveData<String?>()
    fun getMessageLiveData(): LiveData<String?> = messageLiveData

    fun requestCourseTestExamInfo(
        url: String,
        itemId: String,
        projectId: String,
        classId: String,
        itemExamId: String,
        courseName: String
    ) {
        val disposable = ApiRequests.requestCourseTestExamInfo(
            url,
            itemId,
            projectId,
            classId,
            itemExamId,
            object : BaseObserver<CourseTestExamInfoResponseBean>(
                this.commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(bean: CourseTestExamInfoResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val message = if (bean != null) {
                        bean.message
                    } else if (e != null) {
                        e.message
                    } else {
                        ""
                    }
                    messageLiveData.value = message
                }

                @Throws(GrtException::class)
                override fun handleResult(t: CourseTestExamInfoResponseBean) {
                    super.handleResult(t)
                    // If data or exam is missing, courseName is simply not set and processing
                    // continues.
                    t.data?.exam?.courseName = courseName

                    /*
                     * 测验得分处理
                     * 各类型得分为：待评阅、--；
                     *
                     * 1.记录最后一次作答数据
                     * 2.记录各人作答最大值
                     */
                    val scoreMode = t.data?.exam?.scoreMode ?: 0
                    // Starts at 0.0, so only positive scores can raise it; if none convert it
                    // stays 0.0.
                    var maxScore: Double = .0

                    t.data?.exam?.memberScoreList?.let { list ->
                        list.forEach {
                            // Submit state is checked first, then read state; only an entry with
                            // both equal to 0 shows its raw memberScore. E.g. submitState 0 with
                            // readState 1 gives "待评阅", and a null submitState gives "--" whatever
                            // the read state.
                            val submitState = it.submitState
                            val readState = it.readState
                            val memberScore = it.memberScore

                            if (submitState == null || submitState != 0)
                                it.memberScoreStr = "--"//未提交
                            else if (readState == null || readState != 0)
                                it.memberScoreStr = "待评阅"//未评阅
                            else
                                it.memberScoreStr = memberScore
                        }

                        // scoreMode defaults to 0 when absent. The else binds to this whole
                        // condition, so the scan also runs for an empty list, where it does
                        // nothing.
                        if (scoreMode == 0 && list.size > 0) {
                            // 取最后一次作答数据
                            val lastScore = list[list.size - 1]
                        } else
                            for (it in list) {
                                try {
                                    val score = it.memberScore?.toDouble()
                                    if (score != null && maxScore < score)
                                        maxScore = score
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                    }

                    // Entries were changed in place, so observers get this bean with
                    // memberScoreStr filled in.
                    examInfoLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
