/*
 * Fetches an exam list through ApiRequests and classifies every returned entry before it is
 * published. requestExamList builds an ExamListObserver that carries the list mode. On success the
 * observer runs processResponse, which changes each entry in place, and only then sets
 * resultLiveData, so anything observing it sees entries that already hold their derived fields. On
 * failure a message string goes to messageLiveData instead. processResponse derives a submit/read
 * state and a time-based exam state for each entry, and the resolve helpers combine these with
 * exam type, list mode and view mode to pick one of the ITEM_TYPE constants.
 */
package com.zalvodex.guorentong.myapplication.project.examination

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseData
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseDataX
import com.zalvodex.guorentong.myapplication.bean.MemberScoreListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import app.util.b3_2

class ExamListViewModel : BaseNetViewModel() {

    /**
     * These are the values written to customItemType by processResponse and the resolve helpers;
     * ITEM_TYPE_22 is the fallback whenever a type, state or mode is outside the handled cases.
     */
    companion object {
        const val ITEM_TYPE_0 = 0
        const val ITEM_TYPE_1 = 1
        const val ITEM_TYPE_2 = 2
        const val ITEM_TYPE_3 = 3
        const val ITEM_TYPE_4 = 4
        const val ITEM_TYPE_5 = 5
        const val ITEM_TYPE_6 = 6
        const val ITEM_TYPE_7 = 7
        const val ITEM_TYPE_8 = 8
        const val ITEM_TYPE_9 = 9
        const val ITEM_TYPE_10 = 10
        const val ITEM_TYPE_11 = 11
        const val ITEM_TYPE_12 = 12
        const val ITEM_TYPE_13 = 13
        const val ITEM_TYPE_14 = 14
        const val ITEM_TYPE_15 = 15
        const val ITEM_TYPE_16 = 16
        const val ITEM_TYPE_17 = 17
        const val ITEM_TYPE_18 = 18
        const val ITEM_TYPE_19 = 19
        const val ITEM_TYPE_20 = 20
        const val ITEM_TYPE_21 = 21
        //未知类型 不展示或不区分展示
        const val ITEM_TYPE_22 = 22
        const val ITEM_TYPE_23 = 23
        const val ITEM_TYPE_24 = 24
        const val ITEM_TYPE_25 = 25
        const val ITEM_TYPE_26 = 26
    }

    /**响应上来的数据 **/
    private val resultLiveData = MutableLiveData<ExamListResponseBean>()
    /**所有提示消息**/
    private val messageLiveData = MutableLiveData<String>()

    /**
     * The getters expose read-only LiveData, so values are only set from inside this class,
     * including the nested observer, which can reach the private fields.
     */
    fun getResultLiveData(): LiveData<ExamListResponseBean> {
        return resultLiveData
    }
    fun getMessageLiveData(): LiveData<String> {
        return messageLiveData
    }

    /**
     * Only listMode and the view model are kept here; loading style, UI state and error model are
     * passed straight to BaseObserver.
     */
    class ExamListObserver(style: BaseObserver.LOADING_STYLE, private val viewModel: ExamListViewModel, private val listMode: Int, state: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL) :
        BaseObserver<ExamListResponseBean>(state, errorModel, style) {

        /**
         * Returns true when t.data is null, its data list is null, or that list is empty, because
         * the safe calls make the whole chain null-tolerant.
         */
        override fun isIntercepted(t: ExamListResponseBean): Boolean {
            return t.data?.data.isNullOrEmpty()
        }
        @Throws(GrtException::class)
        override fun handleResult(t: ExamListResponseBean) {
            super.handleResult(t)
            // Classification runs before the value is set, so the bean published on the next line
            // already has its score fields, states and customItemType filled in.
            viewModel.processResponse(t.data, listMode)
            viewModel.resultLiveData.value = t
        }

        override fun notifyFailure(bean: ExamListResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            // Prefers the response bean's message, then the throwable's message, then an empty
            // string; the elvis below also turns a null message from either into an empty string,
            // so the LiveData never holds null.
            val message = if (bean != null) {
                bean.message
            } else if (e != null) {
                e.message
            } else {
                ""
            }
            viewModel.messageLiveData.value = message ?: ""
        }
    }
    /**
     * Works by changing each bean in place; callers read the results from the beans, not from the
     * return value. When data or data.now is missing, nowTimestamp is 0, so any entry with a
     * positive startTime is classified as not started.
     */
    private fun processResponse(data: ExamListResponseData?, listMode: Int): List<ExamListResponseDataX>? {
        /**当前服务器数据*/
        val response = data?.data
        /**当前服务器数据时间戳*/
        val nowTimestamp = data?.now ?: 0L
        // A null list leaves everything untouched. For each bean, lastScoreId is first set to the
        // bean's own id, or an empty string when id is null.
        response?.forEach { bean ->
            bean.lastScoreId = bean.id ?: ""
            val examType = bean.examType
            val viewDetailsMode = bean.viewDetailsMode
            val resitMode = bean.resitMode
            val readState = bean.readState
            val submitState = bean.submitState
            /**考试开始时间*/
            val startTime = bean.startTime ?: 0L
            /**考试结束时间*/
            val endTime = bean.endTime ?: 0L
            // This is a var because the non-highest-score branch replaces it with a copy; the sort
            // in the other branch reorders the bean's own list.
            var memberScoreList = bean.memberScoreList
            /**成绩模式 1-取最高分*/
            val scoreMode = bean.scoreMode
            bean.chkExam
            // With scoreMode 1 the list is ordered by memberScore, highest first, so element 0 is
            // the best score; for example 60, 85, 72 becomes 85, 72, 60 and finalScore is 85.
            // Lists with 0 or 1 elements are left as they are.
            if (scoreMode == 1) {
                /*按成绩降序排序*/
                if (memberScoreList != null) {
                    if (memberScoreList.size > 1) {
                        memberScoreList.sortWith(MemberScoreComparator())
                    }
                }
            } else {
                // Copying leaves the bean's list untouched and keeps the same elements in server
                // order, so element 0 is the first score as received.
                memberScoreList = memberScoreList?.toMutableList()
            }
            /**取列表首项成绩*/
            if (!memberScoreList.isNullOrEmpty()) {
                // finalScore and finalScoreId are set only for a non-empty list; otherwise they
                // keep whatever the bean already held.
                bean.finalScore = memberScoreList?.get(0)?.memberScore
                bean.finalScoreId = memberScoreList?.get(0)?.id ?: ""
            }
            /**处理提交、阅卷状态: 0已提交 1未提交已阅卷 2未提交未阅卷 -1未知*/
            val submitReadState = if (submitState == "0") {
                // Under submitState "0", readState "1" maps to 1 and "0" maps to 2; submitState
                // "1" maps to 0, and any other value, including null, gives -1.
                if (readState == "1") {
                    1
                } else if (readState == "0") {
                    2
                } else {//未知类型
                    -1
                }
            } else if (submitState == "1") {
                //已提交
                0
            } else {
                //未知类型
                -1
            }
            bean.submitReadState = submitReadState
            /**考试当前状态--列表项目: 0未开始  1本次考试已过考试开始时间,尚未过考试结束时间 2已过考试结束时间*/
            val examState = if (startTime > nowTimestamp) {
                0
            } else if (startTime <= nowTimestamp && nowTimestamp <= endTime) {
                1
            } else {
                2
            }
            // Both bounds are inclusive: with now 1000, startTime 1000 and endTime 1000, the state
            // is 1. Missing times count as 0, so an entry with neither time and a positive now
            // gets state 2.
            bean.examState = examState
            /**处理item实体的目标类型*/
            bean.customItemType = if (examType == 0 || examType == 1) {
                // For exam types 0 and 1: list mode 0 always gives ITEM_TYPE_0; mode 1 branches on
                // examState and then submitReadState; mode 2 gives the same result for exam states
                // 0 to 2 and branches on submitReadState alone. Any other list mode gives
                // ITEM_TYPE_22.
                when (listMode) {
                    0 -> ITEM_TYPE_0
                    1 -> when (examState) {
                        0 -> ITEM_TYPE_1
                        1 -> when (submitReadState) {
                            // Missing numbers are treated as 0 here, so a bean with no memberNum
                            // and examNum 3 resolves to ITEM_TYPE_2.
                            0 -> resolveScoreType(
                                resitMode ?: 0,
                                bean.finalScore ?: 0.00,
                                bean.passScore ?: 0.00,
                                viewDetailsMode ?: 0,
                                bean.examNum ?: 0,
                                bean.memberNum ?: 0,
                                submitReadState)
                            1 -> if (viewDetailsMode == 0) {
                                ITEM_TYPE_3
                            } else if (viewDetailsMode == 1) {
                                ITEM_TYPE_4
                            } else ITEM_TYPE_22
                            2 -> run {
                                val finalScore: Double = bean.finalScore ?: 0.00
                                val passScore = bean.passScore
                                val examNum = bean.examNum
                                val memberNum = bean.memberNum
                                b3_2.p(passScore ?: 0.00)
                                // In this branch viewDetailsMode 0 maps to 6 and 1 maps to 5,
                                // while in the branch above 0 maps to 3 and 1 maps to 4.
                                if (viewDetailsMode == 0) {
                                    ITEM_TYPE_6
                                } else if (viewDetailsMode == 1) {
                                    ITEM_TYPE_5
                                } else ITEM_TYPE_22
                            }
                            else -> ITEM_TYPE_22
                        }
                        // After the end time, every submitted entry gets ITEM_TYPE_9 without
                        // looking at scores; the unsubmitted states use the same 11/10 and 12/13
                        // pairs as list mode 2.
                        2 -> when (submitReadState) {
                            0 -> ITEM_TYPE_9
                            1 -> if (viewDetailsMode == 0) {
                                ITEM_TYPE_11
                            } else if (viewDetailsMode == 1) {
                                ITEM_TYPE_10
                            } else ITEM_TYPE_22
                            2 -> if (viewDetailsMode == 0) {
                                ITEM_TYPE_12
                            } else if (viewDetailsMode == 1) {
                                ITEM_TYPE_13
                            } else ITEM_TYPE_22
                            else -> ITEM_TYPE_22
                        }
                        else -> ITEM_TYPE_22
                    }
                    2 -> when (examState) {
                        0, 1, 2 -> when (submitReadState) {
                            0 -> ITEM_TYPE_14
                            1 -> if (viewDetailsMode == 0) {
                                ITEM_TYPE_11
                            } else if (viewDetailsMode == 1) {
                                ITEM_TYPE_10
                            } else ITEM_TYPE_22
                            2 -> if (viewDetailsMode == 0) {
                                ITEM_TYPE_12
                            } else if (viewDetailsMode == 1) {
                                ITEM_TYPE_13
                            } else ITEM_TYPE_22
                            else -> ITEM_TYPE_22
                        }
                        else -> ITEM_TYPE_22
                    }
                    else -> ITEM_TYPE_22
                }
            } else if (examType == 2) {
                // Exam type 2 branches on examState first; before the start time, submitReadState
                // 1 has no case of its own and falls to ITEM_TYPE_22.
                when (examState) {
                    0 -> when (submitReadState) {
                        0 -> ITEM_TYPE_15
                        2 -> if (viewDetailsMode == 0) {
                            ITEM_TYPE_24
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_23
                        } else ITEM_TYPE_22
                        else -> ITEM_TYPE_22
                    }
                    1 -> when (submitReadState) {
                        // During the exam, states 1 and 2 use the 18/17 and 20/19 pairs, the same
                        // ones used after the end time below.
                        0 -> ITEM_TYPE_16
                        1 -> if (viewDetailsMode == 0) {
                            ITEM_TYPE_18
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_17
                        } else ITEM_TYPE_22
                        2 -> if (viewDetailsMode == 0) {
                            ITEM_TYPE_20
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_19
                        } else ITEM_TYPE_22
                        else -> ITEM_TYPE_22
                    }
                    2 -> when (submitReadState) {
                        // The size check reads bean.memberScoreList directly; its size matches the
                        // local list, because sorting and copying keep every element. A missing or
                        // empty list gives ITEM_TYPE_21.
                        0 -> if ((bean.memberScoreList?.size ?: 0) <= 0) {
                            ITEM_TYPE_21
                        } else if (viewDetailsMode == 0) {
                            ITEM_TYPE_25
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_26
                        } else ITEM_TYPE_22
                        1 -> if (viewDetailsMode == 0) {
                            ITEM_TYPE_18
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_17
                        } else ITEM_TYPE_22
                        2 -> if (viewDetailsMode == 0) {
                            ITEM_TYPE_20
                        } else if (viewDetailsMode == 1) {
                            ITEM_TYPE_19
                        } else ITEM_TYPE_22
                        else -> ITEM_TYPE_22
                    }
                    else -> ITEM_TYPE_22
                }
            } else {
                // Any examType other than 0, 1 or 2, including null, gives ITEM_TYPE_22.
                ITEM_TYPE_22
            }
        }
        return null
    }

    /**按成绩降序比较*/
    class MemberScoreComparator<T> : Comparator<T> {
        /**
         * The arguments are swapped so that a larger memberScore sorts first. compareValues treats
         * null as smallest, so after the swap, entries with a null score go last.
         */
        override fun compare(o1: T, o2: T): Int {
            val first = o1 as MemberScoreListResponseData
            val second = o2 as MemberScoreListResponseData
            return compareValues(second.memberScore, first.memberScore);
        }
    }

    /**
    启动"考试、补考"
     **/
    fun requestExamList(url: String, projectId: String, itemId: String, last_score_id: String?, listMode: Int, loadingStyle: BaseObserver.LOADING_STYLE) {
        // A new observer is built for each request with the caller's listMode and the base view
        // model's commonState, and errors are shown as a layout. addDisposable registers the
        // subscription with the base view model.
        addDisposable(ApiRequests.requestExamList(url, projectId, itemId, last_score_id, ExamListObserver(loadingStyle, this, listMode, commonState, BaseObserver.ERROR_MODEL.LAYOUT)))
    }

    /**
     * 按补考模式、及格线与考试次数确定列表项类型
     * */
    private fun resolveResitType(
        resitMode: Int,
        finalScore: Double,
        passScore: Double,
        viewDetailsMode: Int,
        examNum: Int,
        availableExamNum: Int,
        submitReadState: Int): Int {
        // Starts at ITEM_TYPE_22 and changes it only for resitMode 0 or 1. With resitMode 0, a
        // passing score (finalScore >= passScore, for example 60 against 60) maps by
        // viewDetailsMode to 6 or 5. A failing score, and every resitMode 1 case, is handed to
        // resolveGradeType.
        var type = ITEM_TYPE_22
        if (resitMode == 0) {
            if (finalScore >= passScore) {
                if (viewDetailsMode == 0) {
                    type = ITEM_TYPE_6
                } else if (viewDetailsMode == 1) {
                    type = ITEM_TYPE_5
                }
            } else {
                type = resolveGradeType(examNum, availableExamNum, viewDetailsMode, submitReadState)
            }
        } else if (resitMode == 1) {
            type = resolveGradeType(examNum, availableExamNum, viewDetailsMode, submitReadState)
        }
        return type
    }

    /**
     * 按补考模式、及格线、考试次数与已考次数确定列表项类型
     * */
    private fun resolveScoreType(
        resitMode: Int,
        finalScore: Double,
        passScore: Double,
        viewDetailsMode: Int,
        examNum: Int,
        memberNum: Int,
        submitReadState: Int): Int {

        // Compares memberNum with examNum in three ranges. From 1 to examNum - 1, the resit mode
        // and score decide. Below 1, only exactly 0 gives ITEM_TYPE_2. At or above examNum,
        // viewDetailsMode alone decides. Example: examNum 3, memberNum 2, resitMode 0, finalScore
        // 55, passScore 60 and viewDetailsMode 1 give ITEM_TYPE_7.
        if (1 <= memberNum && memberNum < examNum) {
            if (resitMode == 0) {
                if (finalScore >= passScore) {
                    if (viewDetailsMode == 0) {
                        return ITEM_TYPE_6
                    } else if (viewDetailsMode == 1) {
                        return ITEM_TYPE_5
                    }
                } else {
                    if (viewDetailsMode == 0) {
                        return ITEM_TYPE_8
                    } else if (viewDetailsMode == 1) {
                        return ITEM_TYPE_7
                    }
                }
            } else if (resitMode == 1) {
                // With resitMode 1 the score is not compared, so the 8/7 pair is returned even for
                // a passing score.
                if (viewDetailsMode == 0) {
                    return ITEM_TYPE_8
                } else if (viewDetailsMode == 1) {
                    return ITEM_TYPE_7
                }
            }
        } else if (memberNum < examNum) {
            if (memberNum == 0) {
                return ITEM_TYPE_2
            }
        } else {
            // Reached when memberNum >= examNum, including memberNum 0 with examNum 0.
            if (viewDetailsMode == 0) {
                return ITEM_TYPE_6
            } else if (viewDetailsMode == 1) {
                return ITEM_TYPE_5
            }
        }
        // Reached for a viewDetailsMode other than 0 or 1, an unrecognised resitMode, or a
        // negative memberNum below examNum.
        return ITEM_TYPE_22
    }
    /**
     * When exam_num is greater than available_exam_num, submitReadState picks the pair: states 0
     * and 2 give 8/7, state 1 gives 3/4, and anything else gives 22. Otherwise viewDetailsMode
     * alone gives 6/5. Example: 3 and 2 with state 1 and viewDetailsMode 0 give ITEM_TYPE_3.
     */
    private fun resolveGradeType(
        exam_num: Int,
        available_exam_num: Int,
        viewDetailsMode: Int,
        submitReadState: Int): Int {

        if (exam_num > available_exam_num) {
            return when (submitReadState) {
                0 -> when (viewDetailsMode) {
                    0 -> {
                        ITEM_TYPE_8
                    }
                    1 -> {
                        ITEM_TYPE_7
                    }
                    else -> {
                        ITEM_TYPE_22
                    }
                }
                1 -> when (viewDetailsMode) {
                    0 -> {
                        ITEM_TYPE_3
                    }
                    1 -> {
                        ITEM_TYPE_4
                    }
                    else -> {
                        ITEM_TYPE_22
                    }
                }
                2 -> when (viewDetailsMode) {
                    0 -> {
                        ITEM_TYPE_8
                    }
                    1 -> {
                        ITEM_TYPE_7
                    }
                    else -> {
                        ITEM_TYPE_22
                    }
                }
                else -> {
                    ITEM_TYPE_22
                }
            }
        } else {
            // Equal counts land here; for example 2 and 2 with viewDetailsMode 1 give ITEM_TYPE_5.
            return when (viewDetailsMode) {
                0 -> {
                    ITEM_TYPE_6
                }
                1 -> {
                    ITEM_TYPE_5
                }
                else -> {
                    ITEM_TYPE_22
                }
            }
        }
    }
}
