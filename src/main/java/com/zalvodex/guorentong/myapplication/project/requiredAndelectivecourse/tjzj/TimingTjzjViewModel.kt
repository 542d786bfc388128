/*
 * Reports study-timing events for a course video to the server and turns the replies into LiveData
 * values and event-bus messages. requestProjectTiming gathers the request fields into one map. It
 * then either goes straight to requestStudyTiming or, when a study-hour URL is given, calls that
 * endpoint first. Only after a successful reply does it continue, with requestStudyTiming for
 * STUDY events or sendTimingRequest for any other event. requestStudyTiming puts a token check in
 * front of the timing call, while sendTimingRequest skips the check and posts nothing from its
 * reply. The timeLimitShown field is shared across calls and lets at most one response carry the
 * time-limit flag.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.text.TextUtilsKt.encodeText
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel
import crypto.AesUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URLEncoder
import java.util.LinkedHashMap

class TimingTjzjViewModel : BaseNetViewModel() {

    private val mutableStudyTimingData = MutableLiveData<StudyTimingResponseBean>()
    val studyTiming: LiveData<StudyTimingResponseBean> = mutableStudyTimingData

    /**
     * Set by requestStudyTiming failures: those with a response body, with a GrtException whose
     * code is 2000, or with a non-GrtException error.
     */
    private val mutableErrorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = mutableErrorMessage

    /**
     * Set by GrtException failures of requestStudyTiming whose code is anything other than 2000,
     * wrapped as an ApiResponse with that code and message.
     */
    private val mutableErrorResult = MutableLiveData<ApiResponse>()
    val errorResult: LiveData<ApiResponse> = mutableErrorResult

    /**
     * Set only when the study-hour request fails.
     */
    private val mutableTjzjMessage = MutableLiveData<String?>()
    val tjzjMessage: LiveData<String?> = mutableTjzjMessage

    /**
     * Receives every study-hour response, successful or not, before the success check decides
     * whether timing continues.
     */
    private val mutableTimingResponse = MutableLiveData<ApiResponse>()
    val timingResponse: LiveData<ApiResponse> = mutableTimingResponse

    private val logTag = "TimingTjzjViewModel"

    fun requestProjectTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        tjzjStudyHourUrl: String,
        courseId: String,
        itemId: String,
        revise: String,
        videoId: String,
        validProgress: Boolean,
        progress: Long,
        sourceId: String,
        timeLimit: Int,
        eventType: String,
        clockInDot: Long,
        clockInRule: Int,
        chapterId: String,
        orgId: String,
        isNew: Boolean = true
    ) {
        // LinkedHashMap keeps the fields in the order they are added. The same map is later shared
        // by the study-hour callback and both timing paths.
        val fieldMaps: MutableMap<String, Any> = LinkedHashMap()
        fieldMaps["courseId"] = courseId
        fieldMaps["itemId"] = itemId
        fieldMaps[""] = revise
        fieldMaps["videoId"] = videoId
        fieldMaps["isFinish"] = validProgress
        fieldMaps["playProgress"] = progress
        fieldMaps["sourceId"] = sourceId
        fieldMaps["timeLimit"] = timeLimit
        fieldMaps["eventType"] = eventType
        // -1 means the field is left out. For example, a clockInDot of -1 adds no key, while 0 is
        // sent.
        if (clockInDot != -1L) {
            fieldMaps["clockInDot"] = clockInDot
        }

        if (clockInRule != -1) {
            fieldMaps["clockInRule"] = clockInRule
        }
        // An empty study-hour URL skips the study-hour call and goes straight to the token-checked
        // timing request.
        if (tjzjStudyHourUrl.isEmpty()) {
            requestStudyTiming(tokenCheckUrl, timingUrl, fieldMaps, isNew)
        } else {
            // 先请求学时接口，成功后再计时
            addDisposable(ApiRequests.requestTjzjStudyHour(
                tjzjStudyHourUrl, courseId, chapterId, sourceId, progress, orgId,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    // If both t and e are null, the message stays "". A non-GrtException error
                    // gets the network-unavailable text.
                    override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                        super.notifyFailure(t, e)
                        var message: String? = ""
                        if (t != null) {
                            message = t.message
                        } else if (e != null) {
                            if (e is GrtException) {
                                message = e.message
                            } else {
                                message = "当前网络不可用，请检查你的网络"
                            }
                        }
                        mutableTjzjMessage.value = message
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        mutableTimingResponse.value = t
                        // A null or false success ends the chain here, and no timing request is
                        // sent.
                        if (t.success == true) {
                            if (eventType == TimingViewModel.STUDY) {
                                requestStudyTiming(tokenCheckUrl, timingUrl, fieldMaps, isNew)
                            } else {
                                sendTimingRequest(timingUrl, fieldMaps)
                            }
                        }
                    }
                }))
        }
        // Runs as soon as the requests are dispatched, before any reply arrives.
        LogUtils2.e(logTag, "requestProjectTiming-----")
    }

    fun requestStudyTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        fieldMaps: Map<String, Any>,
        isNew: Boolean = true
    ) {
        // The timing request is chained after the token check and is only made when the check
        // returns resultCode 0.
        val observable = ApiRequests.observeTokenCheck(tokenCheckUrl)
            .flatMap { bean: ApiResponse ->
                LogUtils2.e(logTag, "tokencheckthread:" + Thread.currentThread().name)
                val status = bean.resultCode
                if (status != null && status == 0) {
                    // With isNew false, a passing token check leads to a stream that completes
                    // without emitting, so no timing request is made.
                    if (isNew) {
                        try {
                            // The plaintext is the current milliseconds followed by courseId; for
                            // example, 1000 and 42 give "100042". It is encrypted, URL-encoded,
                            // and passed through encodeText.
                            val encode = AesUtil.encrypt(
                                "" + System.currentTimeMillis() + "" + fieldMaps.get("courseId"),
                                ""
                            )
                            val urlEncodedEncode =
                                URLEncoder.encode(encode, "utf-8")

                            // The fields are copied, so adding verification leaves the caller's
                            // shared map unchanged.
                            val newFieldMaps = fieldMaps.toMutableMap()
                            newFieldMaps["verification"] = encodeText(urlEncodedEncode)
                            return@flatMap ApiRequests.observeStudyTiming(timingUrl, newFieldMaps)
                        } catch (e: Exception) {
                            // Status is 0 on this path, so an encryption error reaches
                            // notifyFailure as GrtException code 0 and ends up in errorResult.
                            throw GrtException(status, "")
                        }
                    }
                    return@flatMap Observable.create<StudyTimingResponseBean> { emitter ->
                        emitter.onComplete()
                    }
                } else if (status != null &&
                    (status == 1101 || status == 1102 || status == 1103
                            || status == 1104 ||
                            status == 1100)
                ) {
                    throw GrtException(status, "")
                } else {
                    throw GrtException(-1, "")
                }
            }
            .doOnSubscribe { d: Disposable ->
                disposables.add(d)
            }
        val decBase =
            object : BaseObserver<StudyTimingResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun notifyFailure(
                    t: StudyTimingResponseBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(t, e)
                    LogUtils2.e(logTag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    LogUtils2.e(logTag, "error:t:$t")
                    LogUtils2.e(logTag, "error:e:$e")
                    var message: String? = ""
                    if (t != null) {
                        message = t.message
                    } else if (e != null) {
                        if (e is GrtException) {
                            // 2000 is the only GrtException code routed to errorMessage. Any other
                            // code, such as 1101, is posted to errorResult and this method
                            // returns.
                            if (e.code != 2000) {
                                val e2 = ApiResponse()
                                e2.resultCode = (e.code)
                                e2.message = (e.message)
                                mutableErrorResult.value = e2
                                return
                            }
                        }
                        message = e.message
                    }
                    mutableErrorMessage.value = message
                }

                override fun handleResult(t: StudyTimingResponseBean) {
                    super.handleResult(t)
                    LogUtils2.e(logTag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    LogUtils2.e(logTag, "success:t:$t")
                    var videoProgress: String? = null
                    if (null != t.data) {
                        videoProgress = t.data?.videoProgress
                    }
                    // A videoProgress of "120" posts event 15 with 120 and the videoId from the
                    // fields. A value of "-5" posts nothing.
                    if (videoProgress != null) {
                        val playProgress = videoProgress.toLong()
                        if (playProgress >= 0) {
                            val videoId = "${fieldMaps.get("videoId")}"
                            val videoProgressChangeBean =
                                VideoProgressChangeBean(
                                    videoId, playProgress,
                                    t.data?.progress.orEmpty().ifEmpty { "0" }.toDouble()
                                )
                            EventBusUtils.postEvent(
                                EventMessage(
                                    15, videoProgressChangeBean
                                )
                            )
                        }
                    }
                    // A timeLimit of -1 means there is no time limit, and this block is skipped.
                    if (fieldMaps.get("timeLimit") != -1) {
                        //有时间限制
                        if (t.data?.validProgress == 1 && !timeLimitShown) {
                            //学习时间达到当前课时时长才弹框
                            t.data.showTimeLimitFlag = (true)
                            timeLimitShown = true
                            mutableStudyTimingData.value = t
                            return
                        }
                    }
                    // Clock-in info is attached only when data.id is not blank. A clockinType of
                    // null gives -1. A countDown of 5 gives 300, and a null countDown gives -1.
                    if (!t.data?.id.isNullOrBlank()) {
                        //打卡任务信息
                        val b = ClockInBean()
                        b.setmClockInType(t.data?.clockinType ?: -1)
                        b.setmClockInCountDown(t.data?.countDown?.let { it * 60 } ?: -1)
                        t.data?.clockInBean = b
                    }
                    mutableStudyTimingData.value = t
                }
            }

        observable.subscribe(decBase)
    }

    /**
     * Starts false and is set only in requestStudyTiming, so it holds for the whole life of this
     * view model.
     */
    private var timeLimitShown: Boolean = false

    // 不做 token 校验，直接请求计时接口
    fun sendTimingRequest(timingUrl: String, fieldMaps: Map<String, Any>) {
        // The fields are copied so verification is not added to the caller's map. The verification
        // value is built the same way as in requestStudyTiming.
        val newFieldMaps = fieldMaps.toMutableMap()
        try {
            val encrypt = AesUtil.encrypt(
                "" + System.currentTimeMillis() + "" + fieldMaps.get("courseId"),
                ""
            )
            val urlEncodedEncrypt = URLEncoder.encode(encrypt, "utf-8")
            newFieldMaps["verification"] = encodeText(urlEncodedEncrypt)
            ApiRequests.observeStudyTiming(timingUrl, newFieldMaps)
                .doOnSubscribe { }
                .subscribe(
                    StudyTimingObserver(BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE)
                )
        } catch (e: Exception) {
        }
    }

    /**
     * Passes null where the other observers pass commonState. Both overrides only delegate to
     * BaseObserver.
     */
    class StudyTimingObserver(errorModel: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE) :
        BaseObserver<StudyTimingResponseBean>(null, errorModel, loadingStyle) {
        override fun notifyFailure(t: StudyTimingResponseBean?, e: Throwable?) {
            super.notifyFailure(t, e)
        }

        override fun handleResult(t: StudyTimingResponseBean) {
            super.handleResult(t)
        }
    }

    companion object {
        val STUDY_EVENT = "study"
        val STUDY_BEGIN_EVENT = "studyBegin"
        val STUDY_PAUSE_EVENT = "studyPause"
        val STUDY_END_EVENT = "studyEnd"
        val CLOCK_BEGIN_EVENT = "clockBegin"
        val CLOCK_END_EVENT = "clockEnd"
    }
}
