/*
 * Loads a project's summary sign-in info and its sign-in records, and publishes each success
 * response or error text through a private MutableLiveData that callers see only as read-only
 * LiveData. The record request turns every punch date into a marked Calendar and stores the
 * resulting map on the response data. It then switches to the main thread before the observer
 * writes any LiveData. The info request hands its observer straight to ApiRequests and keeps the
 * returned disposable through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.os.Process

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.util.LogUtils2
import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.widget.calendar.Calendar

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class SignInDescViewModel : BaseNetViewModel() {


    /**
     * Set by requestProjectSignInInfo on success and read through getInfo.
     */
    private val infoLiveData = MutableLiveData<ProjectSignInInfoResponseBean>()


    /**
     * Error text for the info request, filled by the same fallback chain used for
     * recordErrorMessage.
     */
    private val infoErrorMessage = MutableLiveData<String>()


    /**
     * Record response whose data already carries the schemeMap built in the flatMap step.
     */
    private val recordLiveData = MutableLiveData<ProjectSignInRecordResponseBean>()


    private val recordErrorMessage = MutableLiveData<String>()


    /**
     * The getters widen the mutable holders to LiveData, so only this class can change their
     * values.
     */
    fun getInfo(): LiveData<ProjectSignInInfoResponseBean> {
        return infoLiveData
    }

    fun getRecord(): LiveData<ProjectSignInRecordResponseBean> {
        return recordLiveData
    }

    fun getInfoErrorMessage(): LiveData<String> {
        return infoErrorMessage
    }

    fun getRecordErrorMessage(): LiveData<String> {
        return recordErrorMessage
    }

    /**
     * 请求当前添加的签到记录
     */
    fun requestProjectSignInRecord(url: String, projectId: String, workerId: String?) {
        LogUtils2.e("SignInDescViewModel", "requestProjectSignInRecord: Thread: ${Process.myTid()} name ${Thread.currentThread().name}")
        // The mapping inside flatMap runs on whichever thread the source emits on; the log lines
        // record that thread id and name.
        ApiRequests.observeSignInRecords(url, projectId, workerId)
                .flatMap { bean ->
                    //拿到 signRecord 数据后，组装 Calendar 集合，并移交给主线程绘制。
                    val signRecordList = bean.data?.punch

                    val schemeMap = mutableMapOf<String, Calendar>()

                    //例如：记录：2010-10-10，则年月日分别是 2010，10,10
                    signRecordList?.forEach {
                        it.punchTime?.apply {
                            val split = this.split("-")
                            // The key is the toString of a second Calendar built from the same
                            // values. An entry whose key string matches an earlier one replaces
                            // it, so the map holds one Calendar per distinct key.
                            schemeMap[createSchemeCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt(),
                                    -0xbf24db, "已签").toString()] =
                                    createSchemeCalendar(split[0].toInt(), split[1].toInt(), split[2].toInt(),
                                            -0xbf24db, "已签")
                        }
                    }
                    LogUtils2.e("SignInDescViewModel", "flatMap: Thread: ${Process.myTid()} name ${Thread.currentThread().name}")
                    //设置集合
                    bean.data?.schemeMap = schemeMap

                    // Wraps the already-updated bean as a one-item stream, so the flatMap emits
                    // that same bean exactly once.
                    Observable.create<ProjectSignInRecordResponseBean> {
                        it.onNext(bean)
                        it.onComplete()
                    }
                }
                .doOnSubscribe {
                    // Registers the subscription in the inherited disposables as soon as it is
                    // made, before any item arrives.
                    disposables.add(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ProjectSignInRecordResponseBean>(commonState,
                        BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE) {
                    override fun notifyFailure(e1: ProjectSignInRecordResponseBean?, e2: Throwable?) {
                        super.notifyFailure(e1, e2)
                        LogUtils2.e("SignInDescViewModel", "subscribe:error: Thread: ${Process.myTid()} name ${Thread.currentThread().name}")
                        // Prefers the failed response's message. Any throwable, whatever its type,
                        // becomes the fixed network text, and the value is an empty string when
                        // both are null.
                        recordErrorMessage.value =
                                e1?.message ?: e2?.run { "当前网络不可用，请检查你的网络" } ?: ""
                    }

                    override fun handleResult(t: ProjectSignInRecordResponseBean) {
                        super.handleResult(t)
                        LogUtils2.e("SignInDescViewModel", "subscribe:success: Thread: ${Process.myTid()} name ${Thread.currentThread().name}")
                        recordLiveData.value = t
                    }
                })
    }

    /**
     * Builds a Calendar for one day, marked with the given scheme color and text.
     */
    private fun createSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color//如果单独标记颜色、则会使用这个颜色
        calendar.scheme = text
        return calendar
    }

    /**
     * 请求总考勤信息数据
     */
    fun requestProjectSignInInfo(url: String, projectId: String) {
        // No observeOn is applied here, so the callback thread depends on ApiRequests; the
        // returned disposable is kept through addDisposable.
        ApiRequests.requestSignInInfo(url, projectId, object : BaseObserver<ProjectSignInInfoResponseBean>(
                commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.LAYOUT) {
            override fun notifyFailure(e1: ProjectSignInInfoResponseBean?, e2: Throwable?) {
                super.notifyFailure(e1, e2)
                infoErrorMessage.value =
                        e1?.message ?: e2?.run { "当前网络不可用，请检查你的网络" } ?: ""
            }

            override fun handleResult(t: ProjectSignInInfoResponseBean) {
                super.handleResult(t)
                infoLiveData.value = t
            }
        }).also { addDisposable(it) }
    }
}
