/*
 * Reports study and video timing to a server and publishes the outcome through LiveData. The
 * public entry methods build a field map and hand it to requestWithTokenCheck, which runs a token
 * check and, only if that passes, sends the timing request with an added verification value made
 * from the current time and courseId. Token-check failures reach errorResult, other failures reach
 * failureResult, and successes may post a video progress event, flag a time-limit notice or attach
 * clock-in data before reaching successResult. In requestProjectTiming, non-STUDY events skip the
 * token check and go through submitTiming, whose results never reach this ViewModel's LiveData.
 * timeLimitShown is shared across calls, so the time-limit flag is set at most once per ViewModel.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.EventBusUtils
import app.util.Logger2
import app.util.UserAgentUtils
import app.util.text.encodeText
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import crypto.AesUtil
import io.reactivex.rxjava3.core.Observable
import java.net.URLEncoder

/**
 * desc：学习计时VM
 */
class TimingViewModel : BaseNetViewModel() {
    private val tag = "TimingViewModel"
    private val successData = MutableLiveData<StudyTimingResponseBean>()
    private val failureData = MutableLiveData<StudyTimingResponseBean>()
    private val errorData = MutableLiveData<ApiResponse>()
    /**
     * Becomes true the first time a response is flagged for the time limit and never resets, so
     * later responses with validProgress 1 go through the normal path.
     */
    private var timeLimitShown = false

    /**
     * These are eventType values; within this class only STUDY is compared, to choose the request
     * route in requestProjectTiming.
     */
    companion object {
        val STUDY: String = "study"
        val STUDY_BEGIN: String = "studyBegin"
        val STUDY_PAUSE: String = "studyPause"
        val STUDY_END: String = "studyEnd"
        val CLOCK_BEGIN: String = "clockBegin"
        val CLOCK_END: String = "clockEnd"
    }

    val successResult: LiveData<StudyTimingResponseBean>
        get() = successData

    val failureResult: LiveData<StudyTimingResponseBean>
        get() = failureData

    val errorResult: LiveData<ApiResponse>
        get() = errorData

    /**
     * token检测接口，验证成功后执行请求
     * 计时,是否加密(默认true)
     */
    fun requestWithTokenCheck(tokenCheckUrl: String, timingUrl: String, fieldMaps: Map<String, Any?>, encrypt: Boolean = true) {
        // The timing request is created inside flatMap, so it only starts after the token check
        // returns, and only when its resultCode is 0.
        ApiRequests.observeTokenCheck(tokenCheckUrl)
            .flatMap { result ->
                Logger2.e(tag, "tokencheckthread:" + Thread.currentThread().name)
                val resultCode = result.resultCode
                // A null or nonzero code ends the chain: codes 1100..1104 keep their value,
                // anything else becomes -1. For example, 1102 gives GrtException(1102) and 500
                // gives GrtException(-1); notifyFailure sends both to errorResult.
                if (resultCode == null || resultCode != 0) {//token校验失败
                    if (resultCode != null && resultCode in 1100..1104) {
                        throw GrtException(resultCode, "")
                    } else {
                        throw GrtException(-1, "")
                    }
                } else {
                    if (encrypt) {
                        try {
                            val time = System.currentTimeMillis()
                            // The plain text is the millisecond time followed by courseId, e.g.
                            // time 1000 and courseId "42" give "100042". A missing courseId is
                            // written as "null". The result is encrypted, URL-encoded and then
                            // passed through encodeText.
                            val encryptStr = AesUtil.encrypt("$time${fieldMaps["courseId"]}", "")
                            val encodeStr = URLEncoder.encode(encryptStr, "utf-8")
                            // The extra field goes into a copy, so the caller's map is left
                            // unchanged.
                            val mutableMap = fieldMaps.toMutableMap()
                            mutableMap["verification"] = encodeStr.encodeText()
                            ApiRequests.observeStudyTiming(timingUrl, mutableMap)
                        } catch (e: Exception) {
                            // Any exception while building the verification or the request becomes
                            // a GrtException carrying the token result code, which is 0 at this
                            // point, so it ends up on errorResult with code 0.
                            throw GrtException(resultCode, "")
                        }
                    } else {
                        // Without encryption no timing request is sent; this observable emits no
                        // response and only completes.
                        Observable.create<StudyTimingResponseBean> {
                            it.onComplete()
                        }
                    }
                }
            }
            .doOnSubscribe {
                // The subscription is kept in disposables together with the ViewModel's other
                // subscriptions.
                disposables.add(it)
            }
            .subscribe(object : BaseObserver<StudyTimingResponseBean>(commonState, BaseObserver.ERROR_MODEL.TOAST, BaseObserver.LOADING_STYLE.NONE) {
                override fun notifyFailure(t: StudyTimingResponseBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    Logger2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    Logger2.e("TimingViewModel", "error:t:$t")
                    Logger2.e("TimingViewModel", "error:e:$e")
                    // With no response body, a GrtException whose code is not 2000 becomes an
                    // ApiResponse on errorResult. Code 2000, any other throwable, or a non-null
                    // body falls through, and the body (possibly null) goes to failureResult.
                    if (t == null) {
                        when (e) {
                            is GrtException -> {
                                when (e.code) {
                                    2000 -> {

                                    }
                                    else -> {
                                        errorData.value = ApiResponse().apply {
                                            resultCode = e.code
                                            message = e.message
                                        }
                                        return
                                    }
                                }
                            }
                        }
                    }
                    failureData.value = t
                }

                override fun handleResult(t: StudyTimingResponseBean) {
                    super.handleResult(t)
                    Logger2.e(tag, "requestStudyTimingthread:" + Thread.currentThread().name)
                    Logger2.e("TimingViewModel", "success:t:$t")
                    // A progress event is posted only when videoProgress is present and not
                    // negative. A null or empty progress counts as "0". For example, videoProgress
                    // 120 with progress "" gives VideoProgressChangeBean(videoId, 120, 0.0). A
                    // missing videoId becomes the string "null".
                    val videoProgress = t.data?.videoProgress
                    val videoId = fieldMaps["videoId"]
                    if (videoProgress != null && videoProgress.toLong() >= 0) {
                        val videoProgressChange = VideoProgressChangeBean(videoId.toString(), videoProgress.toLong(), t.data.progress.orEmpty().ifEmpty { "0" }.toDouble())
                        EventBusUtils.postEvent(EventMessage(15, videoProgressChange))
                    }
                    // A map without timeLimit yields null, which is not -1, so study and video
                    // requests also pass this first test. The flagged response is posted without
                    // clock-in data, and the method returns early.
                    if (fieldMaps["timeLimit"] != -1 && t.data?.validProgress == 1 && !timeLimitShown) {//时间限制
                        t.data?.showTimeLimitFlag = true
                        timeLimitShown = true
                        successData.value = t
                        return
                    }
                    // Clock-in data is attached only when the response has a non-blank id.
                    // countDown is multiplied by 60, e.g. 5 becomes 300. A missing type or
                    // countDown becomes -1.
                    if (!t.data?.id.isNullOrBlank()) {//打卡（非时间限制）
                        val clockInBean = ClockInBean()
                            .apply {
                                setmClockInType(t?.data?.clockinType ?: -1)
                                setmClockInCountDown(t?.data?.countDown?.let { it * 60 } ?: -1)
                            }
                        t.data?.clockInBean = clockInBean
                    }
                    successData.value = t
                }

            })
    }

    //学习情况
    fun requestStudyTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String, sourceId: String,
        sourceType: String, itemId: String,
    ) {
        // The source type is stored under the key that UserAgentUtils.sourceType supplies, not a
        // literal name. Study timing is always sent encrypted.
        val fieldMap = mutableMapOf<String, Any>()
        fieldMap["courseId"] = courseId
        fieldMap["sourceId"] = sourceId
        fieldMap[UserAgentUtils.sourceType] = sourceType
        fieldMap["itemId"] = itemId
        requestWithTokenCheck(tokenCheckUrl, timingUrl, fieldMap, true)
    }

    fun requestVideoTiming(
        tokenCheckUrl: String,
        timingUrl: String,
        courseId: String, segId: String,
        videoId: String, isFinish: Boolean,
        playProgress: Long, sourceId: String,
        encrypt: Boolean = true,
    ) {
        // Video timing is marked with type "2" and always goes through the token check.
        val fieldMap = mutableMapOf<String, Any?>()
        fieldMap["courseId"] = courseId
        fieldMap[""] = segId
        fieldMap["videoId"] = videoId
        fieldMap["type"] = "2"
        fieldMap["isFinish"] = isFinish
        fieldMap["playProgress"] = playProgress
        fieldMap["sourceId"] = sourceId
        requestWithTokenCheck(tokenCheckUrl, timingUrl, fieldMap, true)//视频计时需要加密
    }

    fun requestProjectTiming(
        tokenCheckUrl: String,//token校验
        timingUrl: String,//计时
        courseId: String, itemId: String,
        segId: String, videoId: String,
        isFinish: Boolean, playProgress: Long, sourceId: String,
        timeLimit: Int,//限时时长
        eventType: String,
        clockInDot: Long,//打卡起始点，-1 表示不传
        clockInRule: Int,//打卡间隔，-1 表示不传
        encrypt: Boolean = true,
    ) {
        // Values are Any? because the map is passed on unchanged to either route.
        val fieldMap: MutableMap<String, Any?> = mutableMapOf()
        fieldMap["courseId"] = courseId
        fieldMap["itemId"] = itemId
        fieldMap[""] = segId
        fieldMap["videoId"] = videoId
        fieldMap["isFinish"] = isFinish
        fieldMap["playProgress"] = playProgress
        fieldMap["sourceId"] = sourceId
        //限时时长，-1 表示不限时
        fieldMap["timeLimit"] = timeLimit
        //事件类型：
        //STUDY 学习
        //CLOCK_BEGIN 开始打卡；
        //CLOCK_END 结束打卡；
        //STUDY_BEGIN 开始学习
        //STUDY_PAUSE 学习暂停
        //STUDY_END 结束学习
        fieldMap["eventType"] = eventType
        // -1 is the "not sent" marker, so these keys are absent from the request rather than sent
        // as -1.
        if (clockInDot != -1L) {
            fieldMap["clockInDot"] = clockInDot
        }
        if (clockInRule != -1) {
            fieldMap["clockInRule"] = clockInRule
        }
        // Only STUDY events go through the token check and update this ViewModel's LiveData. Every
        // other event type is sent directly and its result stays inside StudyTimingObserver.
        if (eventType == STUDY) {
            requestWithTokenCheck(tokenCheckUrl, timingUrl, fieldMap, encrypt)//计时需要先做token校验
        } else {
            submitTiming(timingUrl, fieldMap)
        }
        Logger2.e("TimingViewModel:", "requestProjectTiming-----eventType--$eventType")
    }

    /**
     * 公开课计时：token 检测（url）通过后把播放进度报到 loginStatusUrl。encrypt 为 false 时只做
     * token 检测，不报进度。
     */
    fun submitTiming(
        url: String, loginStatusUrl: String, courseId: String, chapterId: String, videoId: String,
        videoFinishFlag: Boolean, playDuration: Long, projectId: String, encrypt: Boolean = true
    ) {
        // LinkedHashMap keeps the fields in the order they are inserted.
        val fieldMap = LinkedHashMap<String, Any?>()
        fieldMap["courseId"] = courseId
        fieldMap["chapterId"] = chapterId
        fieldMap["videoId"] = videoId
        fieldMap["videoFinishFlag"] = videoFinishFlag
        fieldMap["playDuration"] = playDuration
        fieldMap["projectId"] = projectId
        requestWithTokenCheck(url, loginStatusUrl, fieldMap, encrypt)
    }

    /**
     * Builds the same verification value as requestWithTokenCheck, but without a token check. Any
     * exception while building or subscribing is caught, and then no request is sent.
     */
    fun submitTiming(timingUrl: String, fieldMap: Map<String, Any?>) {
        try {
            val time = System.currentTimeMillis()
            val encryptStr = AesUtil.encrypt("$time${fieldMap["courseId"]}", "")
            val encodeStr = URLEncoder.encode(encryptStr, "utf-8")
            val mutableMap = fieldMap.toMutableMap()
            mutableMap["verification"] = encodeStr.encodeText()
            ApiRequests.observeStudyTiming(timingUrl, mutableMap)
                .doOnSubscribe {
                }
                .subscribe(StudyTimingObserver(BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE))
        } catch (e: Exception) {
        }
    }

    /**
     * Passes null where the main observer passes commonState. Both overrides only delegate to
     * BaseObserver, so results are handled entirely by the base class.
     */
    class StudyTimingObserver(mode: BaseObserver.ERROR_MODEL, loadingStyle: BaseObserver.LOADING_STYLE) : BaseObserver<StudyTimingResponseBean>(null, mode, loadingStyle) {
        override fun notifyFailure(t: StudyTimingResponseBean?, e: Throwable?) {
            super.notifyFailure(t, e)
        }

        override fun handleResult(t: StudyTimingResponseBean) {
            super.handleResult(t)
        }

    }
}
