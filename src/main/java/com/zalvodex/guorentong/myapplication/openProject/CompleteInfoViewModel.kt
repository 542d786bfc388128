package com.zalvodex.guorentong.myapplication.openProject

import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import java.util.Comparator

class CompleteInfoViewModel {
    /**
     * Turns the server's required-field list into one flat list: a "基本信息" header with the type-0
     * items sorted by sequence, then a "工作信息" header with all other items in server order.
     */
    class RequiredInfoObserver constructor(
        private val infoType: Int,
        private val viewModel: CompleteInfoViewModel,
        private val flag: Int,
        private val label: String,
        private val hint: String,
        state: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<CompleteInfoResponseBean>(state, errorModel, style, 0L) {

        override fun onSuccess(bean: CompleteInfoResponseBean) {
            super.onSuccess(bean)

            //整个界面需要的数据
            val itemData = bean.data
            val studentRequired = itemData.studentRequired // 学生相关字段的配置数据 student标识数据内容
            val fillState = studentRequired.fillState

            val requiredList = studentRequired.requiredList
            val student = studentRequired.student
            //存储基本信息项
            val listbase: MutableList<CompleteInfoResponseRequired> = ArrayList()
            //存储工作信息项
            val listWork: MutableList<CompleteInfoResponseRequired> = ArrayList()
            //最终返回的需要的字段的集合
            val requiredlist: MutableList<CompleteInfoResponseRequired> = ArrayList()
            if (null != requiredList && !requiredList.isEmpty()) {
                for (require in requiredList) {
                    val workType = require.type
                    val id = require.id
                    var needClearIntern: Boolean
                    // For infoType 3 this is always false; otherwise it follows whether the info
                    // counts as completed.
                    needClearIntern = if (infoType == 3){
                        false
                    }else{
                        // 是否已完善
                        val isCompleted = studentRequired.perfect == true || studentRequired.fillState == 1
                        isCompleted
                    }
                    CompleteInfoViewModel.configureRequiredItem(
                        viewModel,
                        id,
                        require,
                        flag,
                        label,
                        hint,
                        needClearIntern
                    )

                    // Any type other than 0, including unexpected values, goes to the work group.
                    if (workType == 0) {
                        listbase.add(require)
                    } else {
                        listWork.add(require)
                    }
                }
            }
            // A name row is added to the base group only when infoType is not 2 and isNameRequired
            // reports false.
            if (infoType != 2 && !CompleteInfoViewModel.isNameRequired(viewModel)) {
                val nameItem = CompleteInfoResponseRequired(
                    true,
                    "1",
                    "姓名",
                    "",
                    "",
                    0,
                    student.name,
                    1,
                    false,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "姓名",
                    null,
                    null,
                    null,
                    1,
                    false
                )
                listbase.add(nameItem)
            }

            if (listbase.size > 1) {
                // Stable sort, so base items with equal sequence keep their server order; the work
                // group is never sorted.
                listbase.sortWith(SequenceComparator())
            }

            // A header row is added only for a non-empty group, so an empty group leaves no lone
            // header.
            if (listbase.isNotEmpty()) {
                requiredlist.add(
                    CompleteInfoResponseRequired(
                        true,
                        "",
                        "基本信息",
                        "",
                        "",
                        -1000,
                        "基本信息",
                        0,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "基本信息",
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
                requiredlist.addAll(listbase)
            }
            if (listWork.isNotEmpty()) {
                requiredlist.add(
                    CompleteInfoResponseRequired(
                        true,
                        "",
                        "工作信息",
                        "",
                        "",
                        -1000,
                        "工作信息",
                        0,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "工作信息",
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
                requiredlist.addAll(listWork)
            }
            // The bean's own list is replaced, so consumers receive the header rows mixed in with
            // the real items.
            studentRequired.requiredList = requiredlist
            getStudentInfoResult(viewModel).setValue(studentRequired)
        }

        override fun notifyFailure(bean: CompleteInfoResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            // The server message wins; any throwable without a bean maps to the
            // network-unavailable text; otherwise the message is empty.
            val errorMessage = if (bean != null) {
                bean.message
            } else if (e != null) {
                "当前网络不可用，请检查你的网络"
            } else {
                ""
            }
            // bean.message must be non-null when a bean is present, or !! throws here.
            getCompleteInfoErrorMessage(viewModel).setValue(errorMessage!!)
        }

        class SequenceComparator : Comparator<CompleteInfoResponseRequired> {
            override fun compare(
                o: CompleteInfoResponseRequired,
                other: CompleteInfoResponseRequired
            ): Int {
                // Ascending by sequence; compareValues places a null before any value.
                return compareValues(o.sequence, other.sequence)
            }
        }
    }

    class DicsResponseObserver constructor(
        private val infoType: Int,
        private val viewModel: CompleteInfoViewModel, state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<CompleteInfoDicsResponseBean>(state, errorModel, style) {
        override fun onSuccess(bean: CompleteInfoDicsResponseBean) {
            super.onSuccess(bean)
            // The infoType this request was made for is stamped on the result so observers can
            // tell which dictionaries arrived.
            bean.setWorkType(this.infoType)
            getDictsResult(viewModel).setValue(bean)
        }

        override fun onFailure(bean: CompleteInfoDicsResponseBean?, e : Throwable?, msg: String?) {
            super.onFailure(bean, e, msg)
            // msg must be non-null here; !! throws otherwise.
            getDictsErrorMessage(viewModel).setValue(msg!!)
        }
    }
}
