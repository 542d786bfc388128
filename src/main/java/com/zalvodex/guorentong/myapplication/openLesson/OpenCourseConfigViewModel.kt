/*
 * Loads the open course configuration from a given URL and exposes the outcome as two LiveData
 * streams. config receives the parsed response on success, and message6 receives an error text on
 * failure. The request is built by ApiRequests with a BaseObserver bound to commonState, and its
 * Disposable is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.disposables.Disposable

internal class OpenCourseConfigViewModel : BaseNetViewModel() {

    /**
     * 公开课配置数据
     */
    private val configLiveData: MutableLiveData<OpenCourseRequireAndSituationResponseBean?> =
        MutableLiveData()

    /**
     * 提示message
     */
    private val messageLiveData: MutableLiveData<String?> = MutableLiveData()

    /**
     * Read-only views of the private mutable fields.
     */
    internal val message6: LiveData<String?>
        get() = messageLiveData

    internal val config: LiveData<OpenCourseRequireAndSituationResponseBean?>
        get() = configLiveData

    /**
     * 加载公开课配置
     */
    internal fun requestOpenCourseConfig(url: String) {
        val disposable: Disposable = ApiRequests.requestOpenCourseSituation(
            url, object : BaseObserver<OpenCourseRequireAndSituationResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {
                override fun handleResult(t: OpenCourseRequireAndSituationResponseBean) {
                    super.handleResult(t)
                    // setValue is used, so this callback has to be delivered on the main thread.
                    configLiveData.value = t
                }

                override fun notifyFailure(t: OpenCourseRequireAndSituationResponseBean?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    // The response's own message comes first. Otherwise only a GrtException
                    // supplies a text, and any other error, or a null one, posts an empty string,
                    // so observers get a value on every failure.
                    val msg: String? = when {
                        t != null -> {
                            t.message
                        }
                        e is GrtException -> {
                            e.message
                        }
                        else -> {
                            ""
                        }
                    }
                    messageLiveData.value = msg
                }
            }
        )
        addDisposable(disposable)
    }
}
