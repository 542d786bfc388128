/*
 * Routes deep-link launches either to a live room or to a meeting join. handleUri reads the page
 * parameter from a Uri, and handleQueryString reads it from a raw query string that parseQuery
 * turns into a map; both then call launchLive or joinMeeting. A meeting join sends a join-info
 * request and an auth-token request. AuthTokenObserver then either joins at once or first
 * initializes the meeting SDK through JoinMeetingCallback, using MyApplication.skipSecret to
 * remember a successful initialization. Request subscriptions are attached to the calling
 * activity's tracker.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.gensee.common.ServiceType
import com.huawei.hwmsdk.enums.SDKERR
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.mine.account.saveRegistrationSourceFromUri
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity
import app.api.ApiRequests
import app.api.ApiResponse
import app.meeting.MeetingSdkManager
import io.reactivex.rxjava3.disposables.Disposable
import liveroom.LiveRoomLauncher

class WebLaunchUtils {
	/**
	 * Used for toasts, screen launches and finishing the caller, so it is usually the launching
	 * activity.
	 */
	private val context: Context

	companion object {
		@Volatile
		private var instance: WebLaunchUtils? = null

		@JvmStatic
		fun getInstance(context: Context): WebLaunchUtils = instance?.takeIf { it.context === context } ?: synchronized(this) {
			instance?.takeIf { it.context === context } ?: WebLaunchUtils(context).also {
				this.instance = it
			}
		}

		const val TAG: String = "WebLaunchActivityUtils"
		const val LIVE_PAGE: String = "livepage"
		const val HWMEETING_PAGE: String = "hwmeeting"

		/**
		 * 把返回的Disposable事件加入activity中
		 */
		@JvmStatic
		private fun bindRequestDisposable(context: Context, disposable: Disposable) {
			// A context that is neither type leaves the subscription untracked, so it runs on
			// without being tied to any screen.
			if (context is BaseActivity) {
				context.requestTracker.addDisposable(disposable)
			} else if (context is MainActivity) {
				context.netManager.addDisposable(disposable)
			}
		}

		/**
		 * Uses the same routing as bindRequestDisposable, but for the auth-token subscription.
		 */
		private fun bindAuthDisposable(context: Context, disposable: Disposable) {
			if (context is BaseActivity) {
				context.requestTracker.addDisposable(disposable)
			} else if (context is MainActivity) {
				context.netManager.addDisposable(disposable)
			}
		}
	}

	/**
	 * Carries the join settings from joinMeeting until the token reply arrives. It is only created
	 * for Activity contexts, which the casts below rely on.
	 */
	private class AuthTokenObserver(
		private val context: Context,
		private val cameraOn: Boolean,
		private val micOn: Boolean,
		private val confId: String,
		private val pwd: String,
		model: BaseObserver.ERROR_MODEL,
		showLoading: BaseObserver.LOADING_STYLE,
	) : BaseObserver<AppAuthTokenResponseBean>(
		null, model, showLoading
	) {
		class JoinMeetingCallback(
			private val context: Context,
			private val cameraOn: Boolean,
			private val micOn: Boolean,
			private val data: AppAuthTokenResponseData,
			private val confId: String,
			private val pwd: String,
		) : MeetingSdkManager.SdkInitCallback {

			/**
			 * Setting skipSecret makes later token replies skip initialization and join directly.
			 * The join is posted to the main looper so it runs on the main thread whichever thread
			 * delivers this callback.
			 */
			override fun onSuccess2(value: Int?) {
				(((context as Activity).application as MyApplication)).skipSecret = true
				Handler(Looper.getMainLooper()).post {
					startMeeting(cameraOn, micOn, this@JoinMeetingCallback.context, data, confId, pwd)
				}
			}

			/**
			 * Clearing the flag means the next token reply runs SDK initialization again.
			 */
			override fun onFailed(sdkerr: SDKERR) {
				(((context as Activity).application as MyApplication)).skipSecret = false
				Handler(Looper.getMainLooper()).post {
					showSdkError(context, sdkerr)
				}
			}

			companion object {
				fun startMeeting(
					cameraOn: Boolean,
					micOn: Boolean,
					context: Context,
					data: AppAuthTokenResponseData,
					confId: String,
					pwd: String,
				) {
					// Camera and microphone values are set before loginAndJoinConf so that the
					// join picks them up.
					MeetingSdkManager.getInstanceOrNull().setCameraOnValue(cameraOn)
					MeetingSdkManager.getInstanceOrNull().setMicOnValue(micOn)
					MeetingSdkManager.getInstanceOrNull().loginAndJoinConf(
						context as Activity, data, confId, pwd
					)
				}

				fun showSdkError(context: Context, sdkerr: SDKERR) {
					CommonUtils.showToast(context, sdkerr.description)
				}
			}
		}

		override fun notifyFailure(t: AppAuthTokenResponseBean?, e: Throwable?) {
			super.notifyFailure(t, e)
		}

		@Throws(GrtException::class)
		override fun handleResult(t: AppAuthTokenResponseBean) {
			super.handleResult(t)
			// A reply without data or without appId ends here, with no join and no message shown
			// from this class.
			val data = t.data ?: return
			val context = context
			val cameraOn = cameraOn
			val micOn = micOn
			val confId = confId
			val pwd = pwd
			val appId = data.appId ?: return
			val activity = (context as Activity)
			// For example, the first join after start has skipSecret false, so it goes through
			// initSdkWithToolbar. Once init succeeds, a second join finds skipSecret true and
			// calls loginAndJoinConf directly.
			if (((activity.application) as MyApplication).skipSecret) {
				MeetingSdkManager.getInstanceOrNull().setCameraOnValue(cameraOn)
				MeetingSdkManager.getInstanceOrNull().setMicOnValue(micOn)
				MeetingSdkManager.getInstanceOrNull().loginAndJoinConf(activity, data, confId, pwd)
			} else {
				MeetingSdkManager.getInstanceOrNull().initSdkWithToolbar(
					activity.application, activity, appId,
					JoinMeetingCallback(context, cameraOn, micOn, data, confId, pwd)
				)
			}
		}
	}


	/**
	 * The reply is left entirely to BaseObserver; nothing here reads it.
	 */
	private class PlainObserver(model: BaseObserver.ERROR_MODEL, showLoading: BaseObserver.LOADING_STYLE) :
		BaseObserver<ApiResponse>(null, model, showLoading) {
		override fun notifyFailure(t: ApiResponse?, e: Throwable?) {
			super.notifyFailure(t, e)
		}

		@Throws(GrtException::class)
		override fun handleResult(t: ApiResponse) {
			super.handleResult(t)
		}
	}

	/**
	 * Values keep everything after the first '=' and are not percent-decoded. For example,
	 * "page=livepage&x=a=b&flag&k=" gives {page=livepage, x=a=b, k=""}, while "flag" is dropped
	 * for lacking '='. A repeated key keeps its last value. The result is null, not empty, when
	 * nothing parses.
	 */
	fun parseQuery(query: String): Map<String, String>? {
		if (TextUtils.isEmpty(query)) return null
		val map = HashMap<String, String>()
		query.split("&").toTypedArray().forEach {
			val ss = it.split("=").toTypedArray()
			if (ss.size > 1) {
				map[ss[0]] = it.substring(ss[0].length + 1)
			}
		}
		return if (map.size > 0) map else null
	}

	fun handleUri(data: Uri) {
		// The registration source is recorded only on this Uri path, not in handleQueryString.
		saveRegistrationSourceFromUri(context, data)
		when (data.getQueryParameter("page") ?: "") {
			LIVE_PAGE -> {
				// The activity is finished before launchLive checks its parameters, so bad
				// parameters close the screen and then show the toast.
				if (context is BaseActivity) {
					(context as BaseActivity).finish()
				}
				launchLive(
					data.getQueryParameter("nickname"),
					data.getQueryParameter("roomnum"),
					data.getQueryParameter("pwd"),
					data.getQueryParameter("domain"),
					data.getQueryParameter("liveServiceType"),
					data.getQueryParameter("liveUserId"),
					data.getQueryParameter("platformRange"),
					data.getQueryParameter("liveType")
				)
			}

			HWMEETING_PAGE -> {
				val confId = data.getQueryParameter("confId") ?: ""
				val pwd = data.getQueryParameter("pwd") ?: ""
				val nickname = data.getQueryParameter("nickname") ?: ""
				val camera = data.getQueryParameter("camera") ?: ""
				val microphone = data.getQueryParameter("microphone") ?: ""
				val courseId = data.getQueryParameter("courseId") ?: ""
				// The flags are on only for exactly "true"; "1" or "TRUE" leave them off. Missing
				// values become empty strings.
				joinMeeting(context, confId, pwd, nickname, courseId, camera == "true", microphone == "true")
			}

			else -> {
				//打开主页
				MainActivity.start(context)
				// Any other page value, including a missing one, opens the main screen. The caller
				// then exits with the fade_out animation.
				if (context is Activity) {
					(context as Activity).overridePendingTransition(-1, R.anim.fade_out)
					(context as Activity).finish()
				}
			}
		}
	}

	fun handleQueryString(query: String?) {
		if (query.isNullOrBlank()) return
		val queryMap = parseQuery(query)
		// Unlike handleUri, this path has no fallback: an unknown or missing page does nothing.
		if (queryMap == null || queryMap.isEmpty()) return
		when (queryMap["page"] ?: "") {
			LIVE_PAGE -> {
				if (context is BaseActivity) {
					(context as BaseActivity).finish()
				}
				launchLive(
					queryMap["nickname"],
					queryMap["roomnum"],
					queryMap["pwd"],
					queryMap["domain"],
					queryMap["liveServiceType"],
					queryMap["liveUserId"],
					queryMap["platformRange"],
					queryMap["liveType"]
				)
			}

			HWMEETING_PAGE -> {
				val confId = queryMap["confId"] ?: ""
				val pwd = queryMap["pwd"] ?: ""
				val nickname = queryMap["nickname"] ?: ""
				val camera = queryMap["camera"] ?: ""
				val microphone = queryMap["microphone"] ?: ""
				val courseId = queryMap["courseId"] ?: ""
				joinMeeting(context, confId, pwd, nickname, courseId, camera == "true", microphone == "true")
			}
		}
	}


	private fun requestJoinInfo(context: Context, courseId: String?) {
		// Posts courseId with the fixed value "1" to the meeting identity URL.
		ApiRequests.observeTripleAck(ApiUrls.getInstance().hwMeetingIdentityUrl(context), courseId, "1").doOnSubscribe {
			bindRequestDisposable(context, it)
		}.subscribe(PlainObserver(BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE))
	}

	private fun joinMeeting(
		context: Context,
		confId: String,
		pwd: String,
		nickname: String,
		courseId: String,
		cameraOn: Boolean,
		micOn: Boolean,
	) {
		// The join-info request is subscribed first, but nothing waits on its reply. The
		// auth-token request is made only for Activity contexts, since AuthTokenObserver casts its
		// context to Activity.
		requestJoinInfo(context, courseId)
		val loginInfoUrl = ApiUrls.getInstance().hwMeetingLoginInfoUrl(context)
		if (context is Activity) {
			ApiRequests.observeAppAuthToken(loginInfoUrl).doOnSubscribe {
				bindAuthDisposable(context, it)
			}.subscribe(
				AuthTokenObserver(
					context, cameraOn, micOn, confId, pwd,
					BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.NONE
				)
			)
		}
	}

	private fun launchLive(
		nickname: String?,
		roomNum: String?,
		pwd: String?,
		domain: String?,
		liveServiceType: String?,
		liveUserId: String?,
		platformRange: String?,
		liveType: String?,
	) {
		// Each of these five values must be present and non-blank, or only the toast is shown.
		if (nickname.isNullOrBlank() ||
			roomNum.isNullOrBlank() ||
			pwd.isNullOrBlank() ||
			domain.isNullOrBlank() ||
			liveServiceType.isNullOrBlank()) {
			CommonUtils.showToast(context, "参数异常")
			return
		}
		// Stays -1 when liveUserId is missing or not a number. For example, "abc" throws inside
		// the try, leaving -1, and the launch still goes ahead.
		var liveUserIdLong = -1L
		try {
			liveUserIdLong = liveUserId?.toLong() ?: -1L
			LogUtils2.e(TAG, "liveUserIdLong:${liveUserIdLong}")
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			// 即使liveUserId解析失败也照常进入直播
			if (platformRange == "1") {
				if (liveType == "1") {
					if (context is Activity) {
						// LiveRoomLauncher receives the raw liveUserId string rather than the
						// parsed number. A non-Activity context launches nothing here.
						LiveRoomLauncher.startLiveFromParams(
							context as Activity,
							domain,
							if (liveServiceType == "1") ServiceType.TRAINING else ServiceType.WEBCAST,
							nickname,
							pwd,
							roomNum,
							liveUserId,
							null,
							false,
							if (liveType != "0") 1 else 0
						)
					}
				} else {
					// The service type maps "1" to 1 and every other value to 2.
					PlayerActivity.start(
						context,
						domain,
						roomNum,
						pwd,
						if (liveServiceType == "1") 1 else 2,
						liveUserIdLong, nickname
					)
				}

			} else if (platformRange == "0") {
				if (context is Activity) {
					// The last argument is 0 only when liveType is exactly "0"; a missing liveType
					// gives 1.
					LiveRoomLauncher.startLiveFromParams(
						context as Activity,
						domain,
						if (liveServiceType == "1") ServiceType.TRAINING else ServiceType.WEBCAST,
						nickname,
						pwd,
						roomNum,
						liveUserId,
						null,
						false,
						if (liveType != "0") 1 else 0
					)
				}
			}
		}
	}

	/**
	 * Being private, instances come only from getInstance.
	 */
	private constructor(context: Context) {
		this.context = context
	}
}
