/*
 * Turns a segment study-record response into flat lists of display rows for two screens and
 * publishes them through LiveData. Each request method calls
 * ApiRequests.requestSegmentStudyRecords with its own BaseObserver. On success, handleResult walks
 * the segments and their item records. It builds StudyRecordListData rows whose score, cycle and
 * description text come from the private formatScore, formatCycle and buildStudyDescription
 * helpers. It then stores the list on the response and posts that response. On failure,
 * notifyFailure posts a message string to a separate error LiveData, and the two request paths
 * share only these helpers.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.text.isWholeNumber
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * Each request fills its own pair of data and error streams, so an observer of one never receives
 * the other's results.
 */
class StudyRecordViewModel : BaseNetViewModel() {
    /**
     * The mutable backing fields stay private, so new values come only from the observers inside
     * this class.
     */
    private val _segmentListData = MutableLiveData<SegmentListStudyRecordRespomseBean>()
    private val _segmentListErrorData = MutableLiveData<String>()
    private val _assessmentData = MutableLiveData<SegmentListStudyRecordRespomseBean>()
    private val _assessmentErrorData = MutableLiveData<String>()

    /**
     * These read-only views are what screens observe.
     */
    val assessmentErrorData: LiveData<String> get() = _assessmentErrorData
    val assessmentData: LiveData<SegmentListStudyRecordRespomseBean> get() = _assessmentData
    val segmentListErrorData: LiveData<String> get() = _segmentListErrorData
    val segmentListData: LiveData<SegmentListStudyRecordRespomseBean> get() = _segmentListData

    /**
     * Type 11 shows a score only when checkAssessment is 1 and ratio is non-negative. (11, 1, 50,
     * 85.0) gives "85" and (11, 1, 50, 0.0) gives "--". (11, 1, null, 85.0) gives the not-counted
     * label, and any checkAssessment other than 1 gives "--". Other types print the score as is,
     * so (3, null, null, 92.5) gives "92.5".
     */
    private fun formatScore(type: Int, checkAssessment: Int?, ratio: Int?, score: Double): String {
        return when (type) {
            11 -> {
                if (checkAssessment != 1) {
                    "--"
                } else if (ratio != null && ratio >= 0) {
                    if (score != 0.0) {
                        // Whole values drop the decimal part, so 85.0 prints as "85" rather than
                        // "85.0".
                        if (score.isWholeNumber()) score.toInt().toString() else score.toString()
                    } else {
                        "--"
                    }
                } else {
                    "不计成绩"
                }
            }
            else -> if (score.isWholeNumber()) score.toInt().toString() else score.toString()
        }
    }

    private fun formatCycle(type: Int, checkAssessment: Int?, cycle: String?): String {
        return when (type) {
            11 -> {
                if (checkAssessment != 1) {
                    if ((cycle ?: "0").toDouble() <= 0.0) "--" else cycle ?: "0"
                } else {
                    if ((cycle ?: "0").toDouble() <= 0.0) "0" else cycle ?: "0"
                }
            }
            else -> cycle ?: "0"
        }
    }

    /**
     * Maps a type code to a unit label: minutes for 1, 2 and 10, a count for 3 through 9, study
     * hours for 13, and an empty string for anything else.
     */
    private fun getUnitLabel(type: Int): String {
        return when (type) {
            1, 2, 10 -> "分钟"
            3, 4, 5, 6, 7, 8, 9 -> "个"
            13 -> "学时"
            else -> ""
        }
    }

    /**
     * Picks a sentence first by type and then by hourConfig, filling in convertNum, convertHour
     * and fixedHour. Unmatched types fall to the unknown label. For example, type 1 with
     * hourConfig 1, cumulativeHour 0, convertNum 30 and convertHour 1 yields
     * "学习30分钟=1学时，达到考核要求继续累计". A nonzero cumulativeHour switches the ending to the
     * no-longer-accumulating wording.
     */
    private fun buildStudyDescription(
        type: Int, assess: String, cumulativeHour: Int, fixedHour: String,
        hourConfig: Int, convertNum: Int, convertHour: Int,
        creditRule: Int, progressPercentage: Int = 0, checkAssessment: Int = 0
    ): String {
        return when (type) {
            1, 2, 10, 12 -> when (hourConfig) {
                1 -> if (cumulativeHour == 0) "学习${convertNum}分钟=${convertHour}学时，达到考核要求继续累计"
                     else "学习${convertNum}分钟=${convertHour}学时，达到考核要求不再累计"
                0 -> "达到考核要求总共获得${fixedHour}学时"
                2 -> "不计学时"
                else -> "未知"
            }
            3, 8, 9 -> when (hourConfig) {
                1 -> if (cumulativeHour == 0) "提交${convertNum}个=${convertHour}学时，达到考核要求继续累计"
                     else "提交${convertNum}个=${convertHour}学时，达到考核要求不再累计"
                0 -> "达到考核要求总共获得${fixedHour}学时"
                2 -> "不计学时"
                else -> "未知"
            }
            4, 5 -> when (hourConfig) {
                1 -> if (cumulativeHour == 0) "提交${convertNum}个=${convertHour}学时"
                     else "提交${convertNum}个=${convertHour}学时"
                0 -> "达到考核要求总共获得${fixedHour}学时"
                2 -> "不计学时"
                else -> "未知"
            }
            6 -> when (hourConfig) {
                // For type 6, creditRule 1 makes the hours depend on passing the exam rather than
                // just submitting.
                1 -> if (creditRule == 1) "考试及格${convertNum}个=${convertHour}学时"
                     else "提交${convertNum}个=${convertHour}学时"
                0 -> if (creditRule == 1) "您达到考核要求并且考试及格总共获得${fixedHour}学时"
                     else "您达到考核要求总共获得${fixedHour}学时"
                2 -> "不计学时"
                else -> "不计学时"
            }
            7 -> when (hourConfig) {
                0 -> "达到考核要求总共获得${fixedHour}学时"
                2 -> "不计学时"
                else -> "未知"
            }
            // Type 11 ignores hourConfig. With progressPercentage 80, creditRule 1,
            // checkAssessment 1 and cumulativeHour 2, the text is the 80% completion sentence, the
            // passed-quiz clause and the no-longer-accumulating suffix. If checkAssessment is not
            // 1 or cumulativeHour is 0, the suffix is dropped.
            11 -> {
                var desc = "单门课程时长完成${progressPercentage}%"
                if (creditRule == 1) {
                    desc += "，并且课后测验及格可获得课程学时"
                } else {
                    desc += "，并且课后测验提交可获得课程学时"
                }
                if (checkAssessment == 1 && cumulativeHour != 0) desc + "，达到考核要求不再累计" else desc
            }
            // Type 13 adds the hours clause only when checkAssessment is 1, and adds the suffix
            // only when cumulativeHour is also nonzero.
            13 -> if (checkAssessment == 1) {
                if (cumulativeHour == 0) "单门课程完成考勤，可获得课程学时"
                else "单门课程完成考勤，可获得课程学时，达到考核要求不再累计"
            } else {
                "单门课程完成考勤"
            }
            else -> "未知"
        }
    }

    // ── Assessment items ──────────────────────────────────────────────────

    fun requestAssessmentItems(url: String, segmentId: String) {
        // Registers the request's subscription through addDisposable. The observer reports errors
        // in TOAST mode and shows no loading indicator.
        addDisposable(
            ApiRequests.requestSegmentStudyRecords(
                url, object : BaseObserver<SegmentListStudyRecordRespomseBean>(
                    commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE
                ) {
                    override fun notifyFailure(
                        data: SegmentListStudyRecordRespomseBean?, t: Throwable?
                    ) {
                        super.notifyFailure(data, t)
                        // The message comes from the response body when one arrived, otherwise
                        // from a GrtException, and is empty for any other throwable. It is chosen
                        // after the base class has handled the failure.
                        val msg = when {
                            data != null -> data.message
                            t is GrtException -> t.message
                            else -> ""
                        }
                        // setValue is synchronous and LiveData allows it only on the main thread.
                        _assessmentErrorData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(data: SegmentListStudyRecordRespomseBean) {
                        super.handleResult(data)
                        // A null at any step of this chain leaves files null. The response is then
                        // published with an empty list, so observers still get a value.
                        val files = data.data?.studyFile?.segmentStudyFiles
                        val list = mutableListOf<StudyRecordListData>()

                        if (files == null) {
                            data.list = list
                            _assessmentData.value = data
                            return
                        }

                        // Null segments are skipped. Rows are added in segment order, and in item
                        // order within each segment.
                        for (segmentFile in files.filterNotNull()) {
                            val itemVos = segmentFile.itemStudyFileVos
                            val totalScore = segmentFile.totalScore ?: 0.0

                            // A segment with no item records yields one kind 3 placeholder row,
                            // but only when its id matches the requested segmentId. Other empty
                            // segments add nothing. The placeholder's description uses type -1, so
                            // it is the unknown label.
                            if (itemVos.isNullOrEmpty()) {
                                if (segmentFile.segmentId == segmentId) {
                                    list.add(
                                        StudyRecordListData(
                                            segmentFile.segmentId ?: "",
                                            totalScore.let { if (it.isWholeNumber()) "${it.toInt()}" else "$it" },
                                            segmentFile.totalCycle ?: "0",
                                            segmentFile.segSort ?: 0,
                                            "第${(segmentFile.segSort ?: 0) + 0}阶段",
                                            3, "", "0", "0", "",
                                            1,
                                            buildStudyDescription(-1, "", -1, "0", -1, -1, -1, 0, 0, 0),
                                            "", "0", 0, 0, true,
                                            scorePublishState = 0
                                        )
                                    )
                                    // data.segmentId ends up as the id of the last segment that
                                    // produced a row. If no row was added, it keeps the value the
                                    // response delivered.
                                    data.segmentId = segmentFile.segmentId ?: ""
                                }
                                continue
                            }

                            for (item in itemVos.filterNotNull()) {
                                // A missing type is formatted as -1, which takes the non-11
                                // branches, while the row itself stores type 1 for a null type.
                                val score = formatScore(item.type ?: -1, item.checkAssessment, item.ratio, item.score?.toDouble() ?: 0.0)
                                val cycle = formatCycle(item.type ?: -1, item.checkAssessment, item.cycle)
                                // Type 11 rows take their finish value from cycleFinish printed as
                                // a Double, for example "3.0"; other types use the finish string.
                                // Each row also carries its segment's item count, nulls included.
                                list.add(
                                    StudyRecordListData(
                                        segmentFile.segmentId ?: "",
                                        "${if (totalScore.isWholeNumber()) "${totalScore.toInt()}" else "$totalScore"}",
                                        segmentFile.totalCycle ?: "0",
                                        segmentFile.segSort ?: 0,
                                        "第${(segmentFile.segSort ?: 0) + 0}阶段",
                                        2,
                                        item.itemId ?: "",
                                        score,
                                        cycle,
                                        item.itemName ?: "",
                                        item.type ?: 1,
                                        buildStudyDescription(item.type ?: -1, item.assess ?: "", item.cumulativeHour ?: -1, item.fixedHour ?: "0", item.hourConfig ?: -1, item.convertNum ?: -1, item.convertHour ?: -1, item.creditRule ?: 0, item.progressPercentage ?: 0, item.checkAssessment ?: 0),
                                        item.assess ?: "",
                                        if (item.type == 11) (item.cycleFinish ?: 0.0).toString() else item.finish ?: "0",
                                        item.ratio ?: 0,
                                        itemVos.size,
                                        true,
                                        assessPassed = item.assessPassed,
                                        checkAssessment = item.checkAssessment ?: 0,
                                        scorePublishState = item.scorePublishState ?: 0
                                    )
                                )
                                data.segmentId = segmentFile.segmentId ?: ""
                            }
                        }
                        data.list = list
                        _assessmentData.value = data
                    }
                }
            )
        )
    }

    // ── Segment list analysis ─────────────────────────────────────────────

    fun requestSegmentListAnalysis(url: String) {
        // Uses LAYOUT error mode with a CUSTOMIZE loading style and publishes to segmentListData
        // and segmentListErrorData.
        addDisposable(
            ApiRequests.requestSegmentStudyRecords(
                url, object : BaseObserver<SegmentListStudyRecordRespomseBean>(
                    commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.CUSTOMIZE, 0L
                ) {
                    override fun notifyFailure(
                        data: SegmentListStudyRecordRespomseBean?, t: Throwable?
                    ) {
                        super.notifyFailure(data, t)
                        // Uses the same message choice as the assessment request: body message
                        // first, then the GrtException message, otherwise empty.
                        val msg = when {
                            data != null -> data.message
                            t is GrtException -> t.message
                            else -> ""
                        }
                        _segmentListErrorData.value = msg
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(data: SegmentListStudyRecordRespomseBean) {
                        super.handleResult(data)
                        val files = data.data?.studyFile?.segmentStudyFiles
                        val list = mutableListOf<StudyRecordListData>()

                        // With no segment array, an empty list is still posted so the screen
                        // leaves its loading state through the normal data path.
                        if (files == null) {
                            data.list = list
                            _segmentListData.value = data
                            return
                        }

                        // index counts only non-null segments, so the first non-null segment is
                        // the one expanded by default.
                        for ((index, segmentFile) in files.filterNotNull().withIndex()) {
                            val itemVos = segmentFile.itemStudyFileVos
                            val totalScore = segmentFile.totalScore ?: 0.0

                            // Every segment first gets a kind 1 header row, named by segmentName
                            // or by the stage label built from segSort. Only the first header
                            // starts with its children shown. The expand button appears when the
                            // raw segment array, nulls included, has more than one entry.
                            list.add(
                                StudyRecordListData(
                                    segmentFile.segmentId ?: "",
                                    if (totalScore.isWholeNumber()) totalScore.toInt().toString() else totalScore.toString(),
                                    segmentFile.totalCycle ?: "0",
                                    segmentFile.segSort ?: 0,
                                    segmentFile.segmentName ?: "第${(segmentFile.segSort ?: 0) + 0}阶段",
                                    1, "", "0", "0", "", 0, "", "0", "0", 0,
                                    itemVos?.size ?: 0,
                                    showChildren = index == 0,
                                    expandButtonFlag = files.size != 1,
                                    assessPassed = null,
                                    scorePublishState = 0
                                )
                            )

                            // Item rows follow their header's expanded state through index == 0.
                            // Here a missing ratio becomes -1 and a missing assess becomes "0",
                            // unlike the assessment list.
                            if (!itemVos.isNullOrEmpty()) {
                                for (item in itemVos.filterNotNull()) {
                                    val score = formatScore(item.type ?: -1, item.checkAssessment, item.ratio, item.score?.toDouble() ?: 0.0)
                                    val cycle = formatCycle(item.type ?: -1, item.checkAssessment, item.cycle)
                                    list.add(
                                        StudyRecordListData(
                                            segmentFile.segmentId ?: "",
                                            if (totalScore.isWholeNumber()) "${totalScore.toInt()}" else "$totalScore",
                                            segmentFile.totalCycle ?: "0",
                                            segmentFile.segSort ?: 0,
                                            "第${(segmentFile.segSort ?: 0) + 0}阶段",
                                            2,
                                            item.itemId ?: "",
                                            score,
                                            cycle,
                                            item.itemName ?: "",
                                            item.type ?: 1,
                                            buildStudyDescription(item.type ?: -1, item.assess ?: "", item.cumulativeHour ?: -1, item.fixedHour ?: "0", item.hourConfig ?: -1, item.convertNum ?: -1, item.convertHour ?: -1, item.creditRule ?: 0, item.progressPercentage ?: 0, item.checkAssessment ?: 0),
                                            item.assess ?: "0",
                                            if (item.type == 11) (item.cycleFinish ?: 0.0).toString() else item.finish ?: "0",
                                            item.ratio ?: -1,
                                            itemVos.size,
                                            index == 0,
                                            assessPassed = item.assessPassed,
                                            checkAssessment = item.checkAssessment ?: 0,
                                            scorePublishState = item.scorePublishState ?: 0
                                        )
                                    )
                                }
                            } else if (index == 0) {
                                // An empty first segment gets a kind 3 placeholder row whose
                                // description is the unknown label. Empty later segments
                                // contribute only their header.
                                list.add(
                                    StudyRecordListData(
                                        segmentFile.segmentId ?: "",
                                        totalScore.let { if (it.isWholeNumber()) "${it.toInt()}" else "$it" },
                                        segmentFile.totalCycle ?: "0",
                                        segmentFile.segSort ?: 0,
                                        "第${(segmentFile.segSort ?: 0) + 0}阶段",
                                        3, "", "0", "0", "", 1,
                                        buildStudyDescription(-1, "", -1, "0", -1, -1, -1, 0),
                                        "", "0", 0, 0, true,
                                        assessPassed = null,
                                        scorePublishState = 0
                                    )
                                )
                                // In this request only this placeholder branch sets
                                // data.segmentId; otherwise it keeps the value the response
                                // delivered.
                                data.segmentId = segmentFile.segmentId ?: ""
                            }
                        }
                        // The list is stored on the response object before posting, so observers
                        // read the rows from data.list.
                        data.list = list
                        _segmentListData.value = data
                    }
                }
            )
        )
    }
}
