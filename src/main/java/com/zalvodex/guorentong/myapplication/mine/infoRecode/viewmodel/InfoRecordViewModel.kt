/*
 * Loads a student's info, then the business field definitions, merges the student's stored
 * dictionary values into the visible fields, and publishes one combined bean. loadInfoRecord
 * fetches student info on the io scheduler. Only on success does it use the studentId to request
 * business info. The student data travels to InfoRecordObserver through a shared Ref, and the
 * observer runs on the main thread. The observer splits the visible fields into regularItems and
 * specialItems, fills each by dictType, and posts an InfoRecordResponseBean to responseLiveData.
 * Failures post to messageLiveData.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.InfoRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.InfoRecordResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.ERROR_MODEL
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver.LOADING_STYLE
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class InfoRecordViewModel : BaseNetViewModel() {
    private val response = MutableLiveData<InfoRecordResponseBean>()
    private val message = MutableLiveData<String>()

    val messageLiveData: LiveData<String>
        get() = message
    val responseLiveData: LiveData<InfoRecordResponseBean>
        get() = response

    /**
     * These lists are cleared and refilled on each result, and the same instances go into the
     * posted response. A later result therefore changes the lists that an earlier response still
     * holds.
     */
    private var regularItems: MutableList<BusinessInfoResponseData> = ArrayList()
    private var specialItems: MutableList<BusinessInfoResponseData> = ArrayList()

    fun loadInfoRecord(userInfoUrl: String, businessUrl: String) {
        // The chain emits only the business response, so this Ref carries the student data from
        // flatMap on the io thread to the observer.
        val studentInfo = Ref.ObjectRef<GetStudentInfoResponseData>()
        ApiRequests.observeStudentInfo(userInfoUrl)
            .subscribeOn(Schedulers.io())
            .flatMap { t1 ->
                var observeBusinessInfo: Observable<BusinessInfoResponseBean>? = Observable.empty()
                println("requestInfoRecord111-----------${Thread.currentThread().name}")
                // An unsuccessful student response throws GrtException, which carries the server
                // message or the fallback "网络错误" and turns the chain into an error for the
                // observer.
                if (t1.success!!) {
                    studentInfo.element = t1.data
                    if (studentInfo.element != null) {
                        // businessUrl is a format string. For example, "…/info/%s" with studentId
                        // 42 becomes "…/info/42".
                        observeBusinessInfo = ApiRequests.observeBusinessInfo(
                            String.format(businessUrl, studentInfo.element!!.user!!.studentId)
                        )
                    }
                } else
                    throw GrtException(
                        if (t1.message.isNullOrEmpty()) "网络错误" else t1.message
                    )

                observeBusinessInfo
            }
            .doOnSubscribe { disposables.add(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                InfoRecordObserver(
                    studentInfo,
                    this@InfoRecordViewModel,
                    commonState,
                    ERROR_MODEL.TOAST,
                    LOADING_STYLE.DIALOG
                )
            )
    }

    class InfoRecordObserver(
        private val studentInfo: Ref.ObjectRef<GetStudentInfoResponseData>,
        private val mViewModel: InfoRecordViewModel,
        commonState: BaseNetUIState,
        error: ERROR_MODEL,
        loadingStyle: LOADING_STYLE
    ) :
        BaseObserver<BusinessInfoResponseBean>(
            commonState,
            error,
            loadingStyle
        ) {

        override fun handleResult(t: BusinessInfoResponseBean) {
            super.handleResult(t)
            println("requestInfoRecord222-----------${Thread.currentThread().name}")
            val businessInfos = t.data
            val studentInfoUser = studentInfo.element?.user

            // Both lists are cleared first so that repeated loads do not pile up duplicates.
            mViewModel.specialItems.clear()
            mViewModel.regularItems.clear()
            businessInfos?.let {
                it.onEach {
                    // Only fields with isShow == 1 are kept. Those with dictType 4 go to
                    // specialItems and all the others go to regularItems.
                    if (it.isShow == 1) {
                        if (it.dictType == 4) {
                            /** 特殊字段 **/
                            mViewModel.specialItems.add(it)
                        }else{
                            mViewModel.regularItems.add(it)
                        }
                    }
                }
            }




            val studentInfoUserDicts = studentInfoUser?.studentDicts
            /** 普通字段填充手机后取回的信息 界面显示**/
            if (mViewModel.regularItems.isNotEmpty() && studentInfoUserDicts != null && studentInfoUserDicts.isNotEmpty()) {
                // Each regular item is compared with every student dict, with no break. When
                // several entries match, the last match wins.
                for (regularItem in mViewModel.regularItems) {
                    val regularDictId = regularItem.dictId
                    val regularDictType = regularItem.dictType
                    for (studentInfoUserDict in studentInfoUserDicts) {
                        when (regularDictType) {

                            // Text-like fields match on dictId and copy over the contents and both
                            // times.
                            1, 4, 5 -> {
                                if (regularDictId == studentInfoUserDict.dictId) {
                                    regularItem.value = studentInfoUserDict.contents
                                    regularItem.contents = studentInfoUserDict.contents
                                    regularItem.dateTime = studentInfoUserDict.dateTime
                                    regularItem.endTime = studentInfoUserDict.endTime
                                }
                            }

                            // This is a cascading field. A student dict whose pid equals the
                            // field's dictId is the first-level choice, and a dict whose pid is
                            // that choice's dictId is the second level. Example: field dictId 10,
                            // with dicts {dictId 20, pid 10, name A} and {dictId 30, pid 20, name
                            // B}, gives value "A-B", firstValueId 20, secondValueId 30 and
                            // isSecond true.
                            0 ->
                                if (regularDictId == studentInfoUserDict.pid) {
                                    regularItem.value = studentInfoUserDict.name
                                    regularItem.firstValue = studentInfoUserDict.name
                                    regularItem.firstValueId = studentInfoUserDict.dictId

                                    /** 二级联动字典**/
                                    for (studentInfoUserDict2 in studentInfoUserDicts) {
                                        if (studentInfoUserDict.dictId == studentInfoUserDict2.pid) {
                                            regularItem.value =
                                                "${studentInfoUserDict.name}-${studentInfoUserDict2.name}"
                                            regularItem.secondValue = studentInfoUserDict2.name
                                            regularItem.secondValueId = studentInfoUserDict2.dictId
                                            regularItem.isSecond = true
                                        }
                                    }

                                }

                            // Date fields show the formatted dateTime. A null dateTime leaves the
                            // value null.
                            2, 6 -> {
                                if (regularDictId == studentInfoUserDict.dictId) {
                                    regularItem.value = studentInfoUserDict.dateTime?.formatTimestamp()
                                }
                            }

                            // Range fields show "start至end", and a missing side shows "--". For
                            // example, with no endTime the value becomes "2020-01-01至--" when
                            // formatTimestamp yields that date.
                            7 -> {
                                if (regularDictId == studentInfoUserDict.dictId) {
                                    val startDates = studentInfoUserDict.dateTime?.formatTimestamp() ?: "--"
                                    val endDates = studentInfoUserDict.endTime?.formatTimestamp() ?: "--"
                                    regularItem.dateTime = studentInfoUserDict.dateTime
                                    regularItem.endTime = studentInfoUserDict.endTime
                                    regularItem.firstValue = studentInfoUserDict.dateTime?.formatTimestamp()
                                    regularItem.secondValue = studentInfoUserDict.endTime?.formatTimestamp()
                                    regularItem.value = String.format("%s至%s", startDates, endDates)
                                }
                            }
                            else -> {}
                        }

                    }
                }
            }

            /** 特殊字段填充手机后取回的信息 界面显示**/
            if (mViewModel.specialItems.isNotEmpty() && studentInfoUserDicts != null && studentInfoUserDicts.isNotEmpty()) {
                for (specialItem in mViewModel.specialItems) {
                    val specialDictId = specialItem.dictId
                    val specialDictType = specialItem.dictType
                    for (studentInfoUserDict in studentInfoUserDicts) {
                        // Special items take the first dict with the same dictId and stop
                        // searching.
                        if (specialDictId == studentInfoUserDict.dictId) {
                            specialItem.value = studentInfoUserDict.contents
                            specialItem.contents = studentInfoUserDict.contents
                            specialItem.dateTime = studentInfoUserDict.dateTime
                            specialItem.endTime = studentInfoUserDict.endTime
                            break
                        }
                    }
                }
            }


            val studentInfoGroup: MutableList<String> = ArrayList<String>()


            if (studentInfoUser != null) studentInfoGroup.add("基本信息")


            // The response is assembled locally, so success and resultCode are set here rather
            // than coming from the server.
            val data = InfoRecordResponseData(studentInfoUser,mViewModel.regularItems,mViewModel.specialItems)
            val infoRecordResponse = InfoRecordResponseBean(data)
            infoRecordResponse.success = true
            infoRecordResponse.resultCode = 0
            mViewModel.response.value = infoRecordResponse
        }

        override fun notifyFailure(bean: BusinessInfoResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            // Uses the same message fallback order as the other observers: server message,
            // exception message, then an empty string.
            mViewModel.message.value = bean?.message ?: e?.message ?: ""
        }
    }

}
