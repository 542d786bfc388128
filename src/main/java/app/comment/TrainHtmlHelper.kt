/*
 * Routes URLs from an in-app web page to questionnaire submissions on a host activity. handleUrl
 * picks a handler from the URL path: one pulls a "sojumpparm" value out of the query, the other
 * Base64-decodes a JSON "state" parameter into a QuestionnaireCallbackBean. Each handler then
 * starts one of three Rx network calls. Every call registers its Disposable in the activity's
 * disposables and finishes the activity once the call ends, whether it succeeded or failed, so the
 * helper must not outlive its activity.
 */
package app.comment

import android.net.Uri
import android.util.Base64
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.Logger2
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.QuestionnaireCallbackBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.nio.charset.Charset

/**
 * The activity passed in has three roles here: it is the network context, it owns the
 * subscriptions, and it is closed after any submission.
 */
class TrainHtmlHelper(val context: CommonBaseActivity) {

    /**
     * Returns true only when a handler claims the URL, and false when the path is null or matches
     * neither branch. The when checks "directXX" first, so a path containing both substrings goes
     * only to the sojump handler.
     */
    fun handleUrl(url: String, module: String? = null, bottom: Int): Boolean {
        Logger2.e("TrainHtmlHelper", "sfComment $url")
        val uri = Uri.parse(url)
        Uri.parse(ApiUrls.pxglHost)
        var bool = false
        uri.path?.let { path ->
            when {
                path.contains("directXX") -> bool = handleSojumpParam(uri, module)
                path.contains("callback") -> bool = handleCallback(uri, bottom)
            }
        }
        return bool
    }

    /**
     * Only the first query parameter starting with "sojumpparm" is used, because the method
     * returns true right after it; without one the method returns false.
     */
    private fun handleSojumpParam(uri: Uri, module: String?): Boolean {
        uri.query?.let { query ->
            query.split("&").forEach { param ->
                if (param.startsWith("sojumpparm")) {
                    // Takes the text after "sojumpparm=", e.g. "a=1&sojumpparm=xyz" gives "xyz".
                    val sojumpParam = param.split("sojumpparm=")[1]
                    // The event is posted only for a non-null, non-empty module, and it is posted
                    // before the request starts.
                    module?.takeIf { it.isNotEmpty() }?.let {
                        EventBusUtils.postEvent(EventMessage(3, it))
                    }
                    submitSojumpParam(sojumpParam)
                    return true
                }
            }
        }
        return false
    }

    /**
     * The callers pass only beans with a non-empty projectId and subid, which is why the !!
     * assertions on them hold.
     */
    private fun submitQuestionnaire(bean: QuestionnaireCallbackBean) {
        val url = ApiUrls.getInstance().questionWjAppraiseStateUrl(context)
        XuanXueRetrofitUtil.getInstanceLazy().apiService!!.submitProjectSubject(
            url, bean.projectId!!, bean.subid!!, bean.selId, "selUser"
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> context.disposables.add(disposable) }
            .subscribe(object : BaseObserver<ApiResponse>(context, BaseObserver.ERROR_MODEL.TOAST) {
                @Throws(GrtException::class)
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // The activity closes on success and on failure alike, so the page is never
                    // left open after a submission.
                    context.finish()
                }

                override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    context.finish()
                }
            })
    }

    /**
     * The subid argument is the raw sojumpparm value, sent as it is with no decoding.
     */
    private fun submitSojumpParam(subid: String) {
        val url = ApiUrls.getInstance().questionWjxAppraiseStateUrl(context)
        RetrofitUtil.instance.apiService!!.submitSecretData(url, subid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> context.disposables.add(disposable) }
            .subscribe(object : BaseObserver<ApiResponse>(context, BaseObserver.ERROR_MODEL.TOAST) {
                @Throws(GrtException::class)
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    context.finish()
                }

                override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    context.finish()
                }
            })
    }

    /**
     * cid, smid and sj are filled from the callback: the constant 1, the bean's wjId and the URL's
     * targetId.
     */
    private fun submitAnswer(
        subid: String,
        userid: String,
        cid: Int,
        smid: String?,
        sj: String
    ) {
        // ApiRequests builds the request and its threading. This method only registers the
        // disposable and shows a loading dialog while the call runs.
        ApiRequests.observeSubmitAck(
            ApiUrls.getInstance().faceQuestionnaireSaveAnswerRelUrl(context),
            subid, userid, cid, smid, sj
        ).doOnSubscribe { disposable -> context.disposables.add(disposable) }
            .subscribe(object : BaseObserver<ApiResponse>(
                context,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                @Throws(GrtException::class)
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    context.finish()
                }

                override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(t, e)
                    context.finish()
                }
            })
    }

    // Returns whether the Base64 "state" parameter could be parsed into a callback bean.
    fun handleCallback(uri: Uri, bottom: Int): Boolean {
        // Stays false unless the query exists and a bean is parsed; the finally block sets it.
        var answerSubmitted = false
        uri.query?.let { query ->
            val params = query.split("&").toTypedArray()
            Logger2.c("TrainHtmlHelper", "sfComment param $params")

            // A missing state becomes an empty string, which decodes to empty JSON and leaves no
            // bean.
            val state = uri.getQueryParameter("state") ?: ""
            val targetId = uri.getQueryParameter("targetId") ?: ""
            val json = String(Base64.decode(state.toByteArray(), Base64.DEFAULT), Charset.defaultCharset())
            Logger2.c("TrainHtmlHelper", "sfComment json $json")

            var bean: QuestionnaireCallbackBean? = null
            try {
                // Gson returns null for empty input. That `return false` exits handleCallback
                // directly (let is inline), and the finally assignment cannot change the value
                // already returned.
                bean = Gson().fromJson(json, QuestionnaireCallbackBean::class.java) ?: return false
                if (!bean.projectId.isNullOrEmpty() && !bean.subid.isNullOrEmpty()) {
                    // Any bottom other than 0 or 1 submits nothing, yet the method still returns
                    // true when the bean parsed. The same holds when projectId or subid is empty.
                    when (bottom) {
                        0 -> {
                            EventBusUtils.postEvent(EventMessage(3, bean.projectId))
                            submitQuestionnaire(bean)
                        }
                        1 -> {
                            submitAnswer(
                                bean.subid ?: "",
                                User.getInstance().getId(context),
                                1,
                                bean.wjId ?: "",
                                targetId
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // A JSON syntax error is caught above and leaves bean null, so the result is
                // false.
                answerSubmitted = bean != null
            }
        }
        return answerSubmitted
    }
}
