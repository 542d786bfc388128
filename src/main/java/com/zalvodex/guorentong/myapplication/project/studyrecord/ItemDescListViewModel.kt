/*
 * Fetches study statistics for one item through ApiRequests and flattens the response's separate
 * lists (course packages with their courses, exams, lives, meetings, course exams and offline
 * courses) into one ordered list of ItemDescListData rows, published as a single PageResult. A
 * failed request publishes a message string instead. fetchData is the entry point; url,
 * requestData, commonState and addDisposable come from BaseListViewModel. The first constructor
 * argument of each row is a kind code: 0 package header, 1 course, live or meeting, 2 exam, 3
 * course exam, 4 offline course.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.text.formatDuration
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 学习课程
 * */
class ItemDescListViewModel: BaseListViewModel<ItemDescListData>()  {

    /**
     * Receives the whole flattened list in one PageResult per successful response; callers observe
     * it read-only through getPageResult.
     */
    private val pageResultLiveData=MutableLiveData<PageResult<ItemDescListData>>()
    /**
     * Holds the error text from notifyFailure, exposed read-only through getMessage.
     */
    private val messageLiveData=MutableLiveData<String>()

    fun getMessage():LiveData<String>{return messageLiveData}
    fun getPageResult(): LiveData<PageResult<ItemDescListData>> {
       return pageResultLiveData
    }

    override fun fetchData() {
        val observable: Disposable = ApiRequests.requestItemStatistics(url,
            requestData, object : BaseObserver<ItemDescStatisticsResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT
            ) {
                // Converted with toInt once, when the observer object is built, so requestData
                // must be numeric at that point; the value is copied into itemType of every row
                // built below.
                var pageSize = requestData.toInt()

                /**
                 * 请求失败时发出错误信息
                 */
                override fun notifyFailure(bean: ItemDescStatisticsResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // A response bean's message takes priority over the exception; for example a
                    // timeout that is not a GrtException, with no bean, yields an empty string.
                    val message = when {
                        bean != null -> bean.message
                        e is GrtException -> e.message
                        else -> ""
                    }
                    // The value is assigned directly rather than posted, so this callback has to
                    // run on the main thread.
                    messageLiveData.value = message
                }
                /**
                 * 返回正常数据
                 */
                @Throws(GrtException::class)
                override fun handleResult(t: ItemDescStatisticsResponseBean) {
                    super.handleResult(t)

                    val responseData = t.data
                    // Null data or null lists become empty lists, so each loop below simply runs
                    // zero times.
                    val getcourseList = responseData?.getcourseList ?: ArrayList()//课包
                    val studyFileCourse = responseData?.studyFileCourse ?: ArrayList()//课程
                    val studyFileExam = responseData?.studyFileExam ?: ArrayList()//考试
                    val studyFileLive = responseData?.studyFileLive ?: ArrayList()//直播
                    val studyFileMeeting = responseData?.studyFileMeeting ?: ArrayList()//会议
                    val courseExamList = responseData?.courseExamList ?: ArrayList()//累计学习课程考试
                    val offlineCourse = responseData?.offlineCourse ?: ArrayList()//累计学习线下课程
                    val list = ArrayList<ItemDescListData>()
                    val temp = ArrayList<ItemDescListData>()

                    //课包-课程（第一个参数为条目类型）
                    if (getcourseList.isEmpty()) {//课包为空
                        // With no packages, every course becomes a standalone kind-1 row, with
                        // missing durations shown as "00:00:00".
                        for (learnCourse in studyFileCourse) {
                            list.add(
                                ItemDescListData(
                                    1, "", ""
                                    , title = learnCourse.name ?: ""
                                    , totalTime = learnCourse.durationStr ?: "00:00:00"
                                    , studyTime = learnCourse.totalProgressStr ?: "00:00:00"
                                    , itemType = pageSize
                                )
                            )
                        }
                    } else {//课包不空
                        // Each package yields a kind-0 header followed by the courses whose
                        // courseId is in its courseIds; null courseIds matches nothing. Courses in
                        // no package are not listed, and a course in two packages is listed under
                        // both. For example, packages A [c1, c2] and B [c3] with courses c1 and c3
                        // give A, c1, B, c3.
                        for (getcourse in getcourseList) {
                            val pack = ItemDescListData(
                                0,
                                getcourse.id ?: "",
                                getcourse.name ?: ""
                            )
                            list.add(pack)
                            // temp is reused for every package, so it is emptied before collecting
                            // that package's courses.
                            temp.clear()
                            for (course in studyFileCourse) {
                                if (getcourse.courseIds?.contains(course.courseId) == true) {
                                    temp.add(
                                        ItemDescListData(
                                            1, "", ""
                                            , title = course.name ?: ""
                                            , totalTime = course.durationStr ?: "00:00:00"
                                            , studyTime = course.totalProgressStr ?: "00:00:00"
                                            , itemType = pageSize
                                        )
                                    )
                                }
                            }
                            // The header was added before its children were known; when none
                            // matched, it is taken back out, so empty packages leave no header.
                            if (temp.size > 0) {
                                list.addAll(temp)
                            } else {
                                list.remove(pack)
                            }
                        }
                    }

                    //累计学习过的考试
                    for (learnExam in studyFileExam) {
                        // readState "0" maps to status 2 "已评阅", "1" to status 1 "待评阅", and any
                        // other value keeps status 0 with "已过期".
                        var status = 0
                        val examState = if (learnExam.readState.equals("0")) {
                            status = 2
                            "已评阅"
                        } else if (learnExam.readState.equals("1")) {
                            status = 1
                            "待评阅"
                        } else {
                            "已过期"
                        }
                        // Exam rows carry no times; missing scores default to "0.0", and
                        // scorePublishState is converted to Int, defaulting to 0 when absent.
                        list.add(
                            ItemDescListData(
                                2, "", ""
                                , title = learnExam.name ?: ""
                                , totalTime = "", studyTime = ""
                                , totalScore = learnExam.score ?: "0.0"
                                , lastScore = learnExam.lastScore ?: "0.0"
                                , state = status, stateName = examState
                                , itemType = pageSize
                                , scorePublishState = learnExam.scorePublishState?.toInt() ?: 0
                            )
                        )
                    }

                    //累计学习过的直播
                    for (learnLive in studyFileLive) {
                        // Lives have no total duration, so a fixed "00:00:00" is used; studyTime
                        // is read as a Long timestamp and formatted, or shown as "--" when absent.
                        list.add(
                            ItemDescListData(
                                1, "", ""
                                , title = learnLive.name ?: ""
                                , totalTime = "00:00:00"
                                , studyTime = learnLive.totalProgressStr ?: "00:00:00"
                                , liveJoinTime = learnLive.studyTime?.let{it.toLong().formatTimestamp()} ?: "--"
                                , itemType = pageSize
                            )
                        )
                    }
                    //累计学习过的会议
                    for (learnMeeting in studyFileMeeting) {
                        // Meeting rows mirror live rows, except that studyTime is formatted
                        // directly without a Long conversion.
                        list.add(
                            ItemDescListData(
                                1, "", ""
                                , title = learnMeeting.name ?: ""
                                , totalTime = "00:00:00"
                                , studyTime = learnMeeting.totalProgressStr ?: "00:00:00"
                                , liveJoinTime = learnMeeting.studyTime.formatTimestamp()?: "--"
                                , itemType = pageSize
                            )
                        )
                    }
                    //累计学习过的课程考试
                    for (learnExam in courseExamList) {
                        // Duration and progress are passed to formatDuration as Longs; null values
                        // become 0, and a missing exam state defaults to "未提交".
                        list.add(
                            ItemDescListData(
                                3, "", ""
                                , title = learnExam.courseName ?: ""
                                , totalTime = formatDuration(learnExam.durationSecond?.toLong() ?: 0L)
                                , studyTime = formatDuration(learnExam.totalStudyProgress?.toLong() ?: 0L)
                                , itemType = pageSize
                                , courseStudyHour = learnExam.period ?: "0"
                                , achieveStudyHours = learnExam.periodGeted ?: "0"
                                , courseTestState = learnExam.examState ?: "未提交"
                            )
                        )
                    }
                    //累计学习过的线下课程
                    for (learnOffline in offlineCourse) {
                        // Offline rows have no times; missing periods and signoutFlag default to
                        // "0", while memberState is passed through unchanged.
                        list.add(
                            ItemDescListData(
                                4, "", ""
                                , title = learnOffline.name ?: ""
                                , totalTime = "", studyTime = ""
                                , itemType = pageSize
                                , courseStudyHour= learnOffline.period ?: "0"
                                , achieveStudyHours= learnOffline.memberPeriod ?: "0"
                                , memberState = learnOffline.memberState
                                , memberSignTime = learnOffline.memberSignTime ?: ""
                                , memberSignoutTime = learnOffline.memberSignoutTime ?: ""
                                , signoutFlag = learnOffline.signoutFlag ?: "0"
                            )
                        )
                    }

                    // The page info is fixed at (1, "10") whatever the list length, so all rows
                    // arrive together as a single page.
                    val page = PageInfo2(1, "10")
                    val result = PageResult<ItemDescListData>(page , list)
                    // Rows arrive grouped by source in a fixed order: packages or courses, exams,
                    // lives, meetings, course exams, offline courses.
                    pageResultLiveData.value=result
                }
        })

        // Registers the subscription with the base class so it is tracked alongside the view
        // model's other requests.
        addDisposable(observable)
    }
}
