/*
 * Turns links tapped in the app's web pages into in-app navigation. The entry points openLink,
 * handleLink, handleH5Link and handleWebViewLink parse a URL and take one of two paths. Links with
 * the custom action scheme go to handleAction, which switches on the link's authority and reads
 * its query with parseQuery or getValueAfterKey. Other links go to a live player, a web page
 * screen or the same WebView. Project, course and studio links call a check*State method first: it
 * shows the shared loading dialog, asks the server for state, then dismisses the dialog and opens
 * the screen or shows a toast. Every caller shares the single handler's dialog, HTTP client and
 * the static shareButton that openLink sets.
 */
package app.util;

import app.callback.ResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.LiveCourse;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.StudyTalkGroupActivity;
import com.zalvodex.guorentong.myapplication.live.CCLiveDetailActivity;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonalInformationActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.openProject.TrainProjectActivity;
import com.zalvodex.guorentong.myapplication.project.PhotoActivity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.examination.Examination2Activity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.studio.OpenStudioListActivity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.widget.LoadingProgressBar2;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.api.HttpClientManager;
import app.util.text.TextUtilsKt;
import crypto.Encryptor;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Callers use the eagerly created static instance, so the dialog, client and listener fields are
 * shared by every screen that routes links through it.
 */
public class LinkHandler {
	public static final String clickXxzx = "clickXxzx";

	public static final String clickXxjl = "clickXxjl";
	public static final String clickGrzl = "clickGrzl";
	public static final String clickXxjlq = "clickXxjlq";
	public static final String clickTzgg = "clickTzgg";
	public static final String clickZbpd = "clickZbpd";
	public static final String clickRmxm = "clickRmxm";
	public static final String clickLunbo = "clickLunbo";
	public static final String clickTzggDetail = "clickTzggDetail";
	public static final String clickZbpdDetail = "clickZbpdDetail";
	public static final String clickkeyboard = "clickkeyboard";
	public static final String clickRmxmDetail = "clickRmxmDetail";
	public static final String clickplayVideo = "clickplayVideo";
	public static final String clickplayComment = "clickplayComment";
	public static final String clickplayReply = "clickplayReply";
	public static final String clickplayCommentSuccess = "clickplayCommentSuccess";
	public static final String clickonShareBtn = "clickonShareBtn";
	public static final String clickFileUrl = "clickFileUrl";
	public static final String clickdownloadFile = "clickdownloadFile";
	public static final String clickReplayUrl = "clickReplayUrl";
	public static final String clickLivingUrl = "clickLivingUrl";
	public static final String clickFileDownUrl = "clickFileDownUrl";
	public static final String clickShareUrl = "clickShareUrl";

	public static final String clickOpenCourseDetail = "clickOpenCourseDetail";
	public static final String clickOpenProDetail = "clickOpenProDetail";

	public static final String clickToLiveDetail = "clickToLiveDetail";
	public static final String clickBackUrl = "clickBackUrl";

	public static final String clickGzs  = "clickGzs";  //  点击工作室

	public static final String clickRecordId = "clickRecordId";
	public static final String error = "error";

	public static final String picture = "picture";
	public static final String file = "file";
	public static final String clickPxxm = "clickPxxm";
	public static final String clickZbkt = "clickZbkt";// 直播课堂
	public static final String clickCourse = "clickCourse";
	public static final String clickExpert = "clickExpert";

	public static final String detailPxxm = "detailPxxm";
	public static final String detailZbkt = "detailZbkt";// 直播课堂--详情
	public static final String detailCourse = "detailCourse";
	public static final String detailGzs = "detailGzs";// 工作室 详情
	public static final String detailExpert = "detailExpert";
	public static final String clickDetail = "clickDetail";
	public static final String clickTpxw = "clickTpxw";
	public static final String detailZxdt = "detailZxdt";
	public static final String detailfile = "detailfile";// 文件
	public static final String detailimg = "detailimg";// 图片

	public static final String zhishizc = "zhishizc";

	public static final String clickToLiving = "clickToLiving";

	public static final String clickprojectSaydetail = "clickprojectSaydetail";
	public static final String click1 = "click1";
	public static final String click2 = "click2";
	public static final String click3 = "click3";
	public static final String click4 = "click4";

	/**
	 * Compared exactly and case-sensitively by isHttpScheme, so a link with the "https" scheme
	 * does not count.
	 */
	public static final String httpScheme = "http";

	/**
	 * Compared exactly with Uri.getScheme(); a relative URL has a null scheme and never matches.
	 */
	public static final String actionScheme = "haleyaction";// 这里用于判断是否是自定义的action

	/**
	 * Matched against the whole URI authority, which includes any port, so
	 * "view.csslcloud.net:8080" would not match.
	 */
	public static final String liveHost = "view.csslcloud.net"; // 直播用到的地址通道
	/**
	 * Only handleH5Link checks this host; the other entry points treat such links as ordinary web
	 * links.
	 */
	public static final String trainingHost = "training.portal.example"; // 培训平台
	public static final String clicksaveImage = "clicksaveImage";//保存图片
	public static final String clickseeBigImage = "clickseeBigImage";//查看大图

	public static final String clickNoLogin = "clickNoLogin";
	public static final String clickToViewMeeting = "clickToViewMeeting";//观摩会
	public static final String clickToMeeting = "clickToMeeting";//会议
	public static final String clickToMeetingBack = "clickToMeetingBack";


	public OnLinkActionListener linkListener;

	/**
	 * Created eagerly at class load; getInstance returns this same object.
	 */
	public static final LinkHandler handler = new LinkHandler();

	/**
	 * Loading dialog shared by the check*State requests; showLoading creates or reuses it and
	 * dismissLoading always resets it to null.
	 */
	public Dialog dialog;

	/**
	 * Replaced on every check*State call, so it refers to the client of the most recent request
	 * only.
	 */
	public AsyncHttpClient mClient;
	public static int picType = 0;
	/**
	 * Static view set on every openLink call; the clickonShareBtn action changes the visibility of
	 * whatever view the latest openLink stored.
	 */
	public static View shareButton;

	/**
	 * 根据项目id查询项目状态
	 */
	private void checkProjectState(long projectId, final Activity context) {
		// The dialog appears before the request; both callbacks dismiss it only after confirming
		// the activity is still alive.
		showLoading(context);
		RequestParams params = new RequestParams();
		params.put("platformId", "13145854983311");
		params.put("projectId", projectId);

		mClient = HttpClientManager.getInstance(context).createClient();
		// The project id is formatted into the URL template as a string.
		String url = String.format(ApiUrls.getInstance().getProjectStateUrl(context), projectId + "");
		mClient.get(url, new ResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Once the requesting activity is finishing or destroyed, the callback skips
					// all UI work, including toasts and starting activities.
					if (context.isFinishing() || context.isDestroyed()) {
						return;
					}
					dismissLoading();
					String response = new String(responseBody);

					Gson gson = new Gson();
					ProjectEntranceStateBean bean = gson.fromJson(response, ProjectEntranceStateBean.class);
					// A response without data does nothing more: the dialog is already gone and no
					// toast is shown.
					if (bean.getData() != null) {
						int type = bean.getData().getType();
						// Type 7 shows the under-carriage toast and type 6 the deleted toast; any
						// other type opens the project detail page, and only when the id is
						// positive, so projectId 0 opens nothing.
						switch (type) {
							case 7:
								//项目已下架
								CommonUtils.showToast(context, context.getString(R.string.project_under_carriage));
								break;
							case 6:
								//项目已删除
								CommonUtils.showToast(context, "项目已删除");
								break;
							default:
								if (projectId > 0) {
									Intent intentProject = new Intent(context, ProjectDetailH5Activity.class);
									// The detail screen receives the id as a string extra, for
									// example "42" for projectId 42.
									intentProject.putExtra("openProjectId", projectId + "");
									context.startActivity(intentProject);
								}
								break;
						}
					}
				} catch (Exception e) {
					// Parse failures are only printed: the user sees neither a toast nor
					// navigation.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					if (context.isFinishing() || context.isDestroyed()) {
						return;
					}
					dismissLoading();
					// If responseBody is null, new String throws and the empty catch ends the
					// callback with no message.
					String response = new String(responseBody);
					// A toast appears only when the parser finds a non-empty message in the error
					// body.
					String msg = ResponseParser.parseErrorMessage(response);
					if (msg != null && !msg.isEmpty()) {
						CommonUtils.showToast(context, msg);
					}
				} catch (Exception e) {
				}
			}

		});
	}

	public static LinkHandler getInstance() {
		return handler;
	}

	/**
	 * Asks for the course detail and opens the course description only when the course is not
	 * taken down (state 1); a malformed response shows a data error toast.
	 */
	private void checkCourseState(String courseId, final Activity context) {
		showLoading(context);
		RequestParams params = new RequestParams();
		params.put("courseId", courseId);
		mClient = HttpClientManager.getInstance(context).createClient();
		String mClientDetailUrl = ApiUrls.getInstance().getCourseDetailUrl(context, courseId);
		mClient.get(mClientDetailUrl, new ResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (context.isFinishing() || context.isDestroyed())
						return;
					dismissLoading();
					String response = new String(responseBody);
					Gson gson = new Gson();
					TrainLessonDetailBean bean = gson.fromJson(response, TrainLessonDetailBean.class);
					// Converting through a string accepts a state of any type: a value of 1 gives
					// 1, while a null state becomes "null", makes parseInt throw, and leads to the
					// data error toast in the catch.
					int state = Integer.parseInt(bean.getData().getCourse().getState() + "");
					if (state == 1) {  // 状态为已下架
						CommonUtils.showToast(context, context.getString(R.string.suspend_classes_dialog_str));
					} else {
						OpenCourseDescActivity.Companion.start(context,courseId);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context, "数据异常");
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				try {
					if (context.isFinishing() || context.isDestroyed())
						return;
					dismissLoading();
					String response = new String(bytes);
					Gson gson = new Gson();
					// The error body is read as a BaseBean to show the server's message; if it
					// can't be parsed, the generic network error toast is shown.
					BaseBean bean = gson.fromJson(response, BaseBean.class);
					CommonUtils.showToast(context, bean.getMessage());
				} catch (Exception e) {
					CommonUtils.showToast(context, context.getString(R.string.net_abnormal));
				}
			}
		});
	}

	/**
	 * Returns true only for the exact scheme "http".
	 */
	public static boolean isHttpScheme(Uri uri) {
		String scheme = uri.getScheme();
		if (!(LinkHandler.httpScheme.equals(scheme)))
			return false;

		return true;
	}

	/**
	 * Requests the studio detail with source=0 and opens the studio page with fromTag 61 only when
	 * the response reports success.
	 */
	private void checkStudioState(String studioId, final Activity context) {
		showLoading(context);
		mClient = HttpClientManager.getInstance(context).createClient();
		String url = String.format(ApiUrls.getInstance().getStudioDetailUrl(context), studioId);
		RequestParams params = new RequestParams();
		params.put("source", 0);
		mClient.get(url, params, new ResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					if (context.isFinishing() || context.isDestroyed()) {
						return;
					}
					dismissLoading();
					BaseBean bean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
					// A response that parses but reports failure shows nothing and opens nothing.
					if (bean.isSuccess()) {
						Intent intentStudio = new Intent(context, StudioDescH5Activity.class);
						intentStudio.putExtra("fromTag", 61);
						intentStudio.putExtra("studioId", studioId);
						context.startActivity(intentStudio);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToast(context, "数据异常");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					if (context.isDestroyed() || context.isFinishing()) {
						return;
					}
					dismissLoading();
					// The server's message is shown on failure; a body that can't be parsed, or a
					// null body, falls to the fixed network error toast.
					BaseBean bean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);
					CommonUtils.showToast(context, bean.getMessage());
				} catch (Exception e) {
					CommonUtils.showToast(context, "网络异常");
				}
			}
		});
	}

	// 记录未登录跳转时的注册来源
	private void recordRegistrationSource(Context context, String AccessUrl, String url) {
		// Registration type is always "2"; sourceId and resourcesId are copied from the link's
		// query only when present, and the bean is stored before clickNoLogin opens the login
		// screen.
		RegistrationSourceBean bean = new RegistrationSourceBean();
		bean.setRegistType("2");
		bean.setAppType(CommonUtils.getAppType(context));
		bean.setAccessUrl(AccessUrl);
		Uri uri = Uri.parse(url);
		String sourceId = uri.getQueryParameter("sourceId");
		if (sourceId != null) {
			bean.setSourceId(sourceId);
		}
		String resourcesId = uri.getQueryParameter("resourcesId");
		if (resourcesId != null) {
			bean.setResourcesId(resourcesId);
		}
		LoginUtilsKt.setRegistrationSource(bean);
	}

	/**
	 * Returns the authority of an action-scheme link, or an empty string for an empty URL or any
	 * other scheme.
	 */
	public String getAction(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		Uri uri = Uri.parse(url);
		if (!this.isActionScheme(uri)) {
			return "";
		}

		return uri.getAuthority();
	}

	/**
	 * Builds a video catalog item only from a clickplayVideo action link that has the id, videoId
	 * and name keys; every other case returns null.
	 */
	public CourseCatalogObject parseVideoCatalog(String url) {
		// The item is assigned to the result only after every check passes, so each early exit
		// returns null.
		CourseCatalogObject item = new CourseCatalogObject();
		CourseCatalogObject retObject = null;
		if (TextUtils.isEmpty(url)) {
			return retObject;
		}

		Uri uri = Uri.parse(url);
		if (!this.isActionScheme(uri)) {
			return retObject;
		}

		String authority = uri.getAuthority();
		if (!LinkHandler.clickplayVideo.equals(authority)) {
			return retObject;
		}

		String query = uri.getQuery();
		if (TextUtils.isEmpty(query)) {
			return retObject;
		}

		Map<String, String> params = parseQuery(query);
		if (params == null || params.size() <= 0) {
			return retObject;
		}

		if (!(params.containsKey("id") && params.containsKey("videoId") && params.containsKey("name"))) {
			return retObject;
		}

		String ccVideoID = params.get("id");
		String videoId = params.get("videoId");
		String name = params.get("name");

		// The literal text "null" counts as missing. For "?id=abc&videoId=12&name=null" the item
		// gets CC id "abc", videoId 12 and no name; a non-numeric videoId makes parseLong throw.
		if (!(TextUtils.isEmpty(ccVideoID) || "null".equals(ccVideoID))) {
			item.setCCvideoID(ccVideoID);
		}
		if (!(TextUtils.isEmpty(videoId) || "null".equals(videoId))) {
			item.setVideoId(Long.parseLong(videoId));
		}
		if (!(TextUtils.isEmpty(name) || "null".equals(name))) {
			item.setName(name);
		}

		retObject = item;

		return retObject;
	}

	/**
	 * Does not search for the key. It assumes the string starts with "key=" and returns everything
	 * after it, '&' and '=' included.
	 */
	public String getValueAfterKey(String url, String key) {
		String result = null;
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
			return result;
		}

		// 跳过 key 和其后的 "="，取剩余部分
		result = url.substring(key.length() + 1);

		return result;
	}

	/**
	 * Returns the decoded query of an action-scheme link, or "" when the URL is empty or uses
	 * another scheme.
	 */
	public String getActionQuery(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}

		Uri uri = Uri.parse(url);
		if (!this.isActionScheme(uri)) {
			return "";
		}

		return uri.getQuery();
	}

	/**
	 * Splits on '&' and then on the first '='. Duplicate keys keep the last value, and an empty or
	 * absent query gives null, not an empty map.
	 */
	public Map<String, String> parseQuery(String query) {
		if (TextUtils.isEmpty(query)) {
			return null;
		}

		Map<String, String> result = new HashMap<String, String>();
		// Callers pass Uri.getQuery(), which is already decoded, so an encoded "%26" inside a
		// value has become '&' and splits the value here.
		String[] frags = query.split("&");
		String[] keyAndValue;
		for (String frag : frags) {
			keyAndValue = frag.split("=");
			// Fragments without '=' or with an empty value are skipped: "a=" splits to ["a"] and
			// is dropped.
			if (keyAndValue == null || keyAndValue.length <= 1) {
				continue;
			}
			result.put(keyAndValue[0], frag.substring(keyAndValue[0].length() + 1));
		}
		return result.size() > 0 ? result : null;
	}

	/**
	 * The parameters of a whole link (after its '?') or of a bare query string; an empty map when
	 * there are none, so callers can read keys directly.
	 */
	public Map<String, String> parseQueryParams(String query) {
		if (query != null && query.contains("?")) {
			query = query.substring(query.indexOf('?') + 1);
		}
		Map<String, String> result = parseQuery(query);
		return result != null ? result : new HashMap<String, String>();
	}

	/**
	 * Always clears the field. The dialog is dismissed only when it is showing and its owner
	 * activity is still present and not finishing.
	 */
	public void dismissLoading() {
		if (dialog == null || !this.dialog.isShowing()) {
			this.dialog = null;
			return;
		}
		Activity context = this.dialog.getOwnerActivity();
		if (context == null || context.isFinishing()) {
			this.dialog = null;
			return;
		}
		this.dialog.dismiss();
		this.dialog = null;
	}

	/**
	 * Routes one action code. It returns true when it opened a screen or started a state check,
	 * and false for toasts, viewers and cases it leaves to the caller. The check*State cases
	 * return true before their request finishes.
	 */
	public boolean handleAction(String AccessUrl, String url, String code, String query, Activity context) {
		boolean result = true;
		switch (code) {
			// clickXxzx falls through to clickXxjl: both show the coming-soon toast and return
			// false.
			case clickXxzx:

			case clickXxjl:
				CommonUtils.showToast(context, context.getResources().getString(R.string.coming_soon));
				result = false;
				break;
			case clickGrzl:
				Intent intent7 = new Intent(context, PersonalInformationActivity.class);
				context.startActivity(intent7);
				break;
			case clickXxjlq:
				Intent intent8 = new Intent(context, StudyTalkGroupActivity.class);
				context.startActivity(intent8);
				break;
			case clickTzgg:
				Intent intent3 = new Intent(context, NoticeBulletinListActivity.class);
				intent3.putExtra("notice_from_firstPage", 5);
				context.startActivity(intent3);
				break;
			case detailZxdt:
				Map<String, String> parame6 = parseQuery(query);

				if (parame6 != null && parame6.size() > 0 && parame6.containsKey("id")) {
					String noticeId = parame6.get("id");
					Intent intentZNoticeDetail = new Intent(context, Html5CurrencyActivity.class);
					intentZNoticeDetail.putExtra("noticeId", noticeId);
					intentZNoticeDetail.putExtra("Events", R.string.noticebulletin_detail);
					context.startActivity(intentZNoticeDetail);
				}
				break;
			case clickZbpd:
				// The cast needs the caller to be a MainActivity; the case then returns false
				// without opening anything.
				MainActivity mainActivity = (MainActivity) context;
				result = false;
				break;
			case clickRmxm:
				Intent intent5 = new Intent(context, TrainProjectActivity.class);
				context.startActivity(intent5);
				break;
			case clickTzggDetail:
				Map<String, String> parame7 = parseQuery(query);

				if (parame7 != null && parame7.size() > 0 && parame7.containsKey("id")) {
					String noticeId = parame7.get("id");
					Intent intentNoticeDetail = new Intent(context, Html5CurrencyActivity.class);
					intentNoticeDetail.putExtra("noticeId", noticeId);
					intentNoticeDetail.putExtra("Events", R.string.noticebulletin_detail);
					context.startActivity(intentNoticeDetail);
				}
				break;
			case clickZbpdDetail:
				Map<String, String> parame8 = parseQuery(query);

				if (parame8 != null && parame8.size() > 0 && parame8.containsKey("id")) {
					String liveId = parame8.get("id");
					// The id must be numeric: parseLong throws NumberFormatException, which this
					// method does not catch, so it reaches the caller.
					LiveCourse liveDetail = new LiveCourse(Long.parseLong(liveId));
					Intent intent = new Intent(context, Html5CurrencyActivity.class);
					intent.putExtra("Events", R.string.live_detail);
					intent.putExtra("toLiveDetail", liveDetail);
					context.startActivity(intent);
				}
				break;
			case clickkeyboard:
				result = false;
				break;
			case clickRmxmDetail:
				Map<String, String> parame2 = parseQuery(query);
				if (parame2 != null && parame2.size() > 0 && parame2.containsKey("id")) {
					String projectId = parame2.get("id");
					// The project opens later, from the state check callback; an invalid id throws
					// here before any request is made.
					checkProjectState(Long.parseLong(projectId), context);
				}
				break;
			case clickplayComment:
				Map<String, String> parame3 = parseQuery(query);

				if (parame3 != null && parame3.size() > 0 && parame3.containsKey("id")) {
					String coursediscussID = parame3.get("id");
					Intent intentMediaPlayer = new Intent(context, Html5CurrencyActivity.class);
					intentMediaPlayer.putExtra("Events", R.string.course_discuss);
					intentMediaPlayer.putExtra("coursediscussID", coursediscussID);
					context.startActivity(intentMediaPlayer);
				}

				break;
			case click4:
				Intent intentCommonQuestion = new Intent(context, Html5CurrencyActivity.class);
				intentCommonQuestion.putExtra("Events", R.string.common_question);
				context.startActivity(intentCommonQuestion);
				break;
			case clickplayReply:
				Map<String, String> parame5 = parseQuery(query);
				if (parame5 != null && parame5.size() > 0) {
					if (parame5.containsKey("id") &&
							parame5.containsKey("courseId")
					) {
						String commentId = parame5.get("id");
						String courseId = parame5.get("courseId");
						Intent intentPlayReply = new Intent(context, CCLiveDetailActivity.class);
						intentPlayReply.putExtra("Events", R.string.course_reply);
						intentPlayReply.putExtra("commentId", commentId);
						intentPlayReply.putExtra("courseId", courseId);
						context.startActivity(intentPlayReply);
					}
				}
				break;
			case clickplayCommentSuccess:
				context.finish();
				break;
			case clickprojectSaydetail:
				Map<String, String> parame9 = parseQuery(query);
				if (parame9 != null && parame9.size() > 0) {
					if (parame9.containsKey("projectId") &&
							parame9.containsKey("detailId")
					) {
						String projectId = parame9.get("projectId");
						String detailId = parame9.get("detailId");
						Intent intentProjectSayDetail = new Intent(context, CCLiveDetailActivity.class);
						intentProjectSayDetail.putExtra("Events", R.string.project_say_say_detail);
						intentProjectSayDetail.putExtra("projectId", projectId);
						intentProjectSayDetail.putExtra("detailId", detailId);
						// Started for a result with request code 60, so the calling activity can
						// react when the detail screen closes.
						context.startActivityForResult(intentProjectSayDetail, 60);
					}
				}
				break;

			case clickLunbo:
				Map<String, String> parame4 = parseQuery(query);
				if (parame4 != null && parame4.size() > 0) {
					// When both keys are present, id wins over url; pictureType tells the screen
					// which of the two it received.
					if (parame4.containsKey("id")) {
						String pictureId = parame4.get("id");
						Intent intentPicDetail = new Intent(context, Html5CurrencyActivity.class);
						intentPicDetail.putExtra("pictureID", pictureId);
						intentPicDetail.putExtra("pictureType", "id");
						intentPicDetail.putExtra("Events", R.string.picture_detail);
						context.startActivity(intentPicDetail);
					} else if (parame4.containsKey("url")) {
						String pictureUrl = parame4.get("url");
						Intent intentPicDetail = new Intent(context, Html5CurrencyActivity.class);
						intentPicDetail.putExtra("pictureID", pictureUrl);
						intentPicDetail.putExtra("pictureType", "url");
						intentPicDetail.putExtra("Events", R.string.picture_detail);
						context.startActivity(intentPicDetail);
					}

				}
				break;
			case click1:
				Intent intentClick1 = new Intent(context, TrainLessonActivity.class);
				context.startActivity(intentClick1);
				break;
			case click2:
				Intent intentClick2 = new Intent(context, TrainProjectActivity.class);
				context.startActivity(intentClick2);
				break;
			case click3:
				Intent intentClick3 = new Intent(context, LiveActivity.class);
				context.startActivity(intentClick3);
				break;
			case clickonShareBtn:
				Map<String, String> parame = parseQuery(query);
				if (parame != null && parame.size() > 0 && parame.containsKey("isShareBtn")) {
					String flag = parame.get("isShareBtn");

					if (flag != null) {
						// "0" hides the share button and "1" shows it; any other value leaves it
						// unchanged.
						switch (flag) {
							case "0":
								shareButton.setVisibility(View.GONE);
								break;
							case "1":
								shareButton.setVisibility(View.VISIBLE);
								break;
						}
					}
				}
				break;
			case clickFileUrl:
				// The query must begin with "fileUrl="; everything after it, including later
				// parameters, becomes the URL handed to the system viewer.
				String filePath = getValueAfterKey(query, "fileUrl");
				if (!CommonUtils.isEmptyString(filePath)) {
					openUrl(context, filePath);
				}
				break;
			case clickdownloadFile:
				String downloadPath = getValueAfterKey(query, "path");
				if (!CommonUtils.isEmptyString(downloadPath)) {
					openUrl(context, downloadPath);
				}
				break;
			case clickReplayUrl:
				// The replay URL is the raw remainder of the query after "replayUrl=" and opens in
				// the web screen under the replay event.
				String replayUrl = getValueAfterKey(query, "replayUrl");
				if (!CommonUtils.isEmptyString(replayUrl)) {
					Intent intentReplyIntent = new Intent(context, Html5CurrencyActivity.class);
					intentReplyIntent.putExtra("Events", R.string.project_live_reply);
					intentReplyIntent.putExtra("replyUrlFlag", replayUrl);
					context.startActivity(intentReplyIntent);
				}
				break;
			case clickLivingUrl:
				String livingUrl = getValueAfterKey(query, "livingUrl");
				if (!CommonUtils.isEmptyString(livingUrl)) {
					Intent intentReplyIntent = new Intent(context, Html5CurrencyActivity.class);
					intentReplyIntent.putExtra("Events", R.string.project_live_living);
					intentReplyIntent.putExtra("livingUrlFlag", livingUrl);
					context.startActivity(intentReplyIntent);
				}
				break;
			case clickGzs:
				Intent studioIntent = new Intent(context, OpenStudioListActivity.class);
				studioIntent.putExtra("Events", R.string.first_page_studio);
				context.startActivity(studioIntent);
				break;
			case clickPxxm:
				Intent intent2 = new Intent(context, TrainProjectActivity.class);
				context.startActivity(intent2);
				break;
			case clickZbkt:
				Intent intentLive = new Intent(context, LiveActivity.class);
				context.startActivity(intentLive);
				break;
			case clickCourse:
				Intent intent4 = new Intent(context, TrainLessonActivity.class);
				context.startActivity(intent4);
				break;
			case detailPxxm:
				Map<String, String> pxxmIntent = parseQuery(query);
				if (pxxmIntent != null && pxxmIntent.size() > 0 && pxxmIntent.containsKey("id")) {
					String projectId = pxxmIntent.get("id");
					checkProjectState(Long.parseLong(projectId), context);
				}
				break;
			case detailZbkt:
				Map<String, String> zbktIntent = parseQuery(query);
				if (zbktIntent != null && zbktIntent.size() > 0 && zbktIntent.containsKey("id")) {
					String liveId = zbktIntent.get("id");
					String liveTitle = zbktIntent.get("name");
					String liveImg = zbktIntent.get("titlepic");
					// 点击详情跳转
					Intent intentCourse = new Intent(context, ProjectLiveDetailH5Activity2.class);
					intentCourse.putExtra("liveId", liveId);
					intentCourse.putExtra("liveImg", liveImg);
					intentCourse.putExtra("liveName", liveTitle);
					intentCourse.putExtra("liveOrg", "");
					intentCourse.putExtra("fromTag", 57);
					context.startActivity(intentCourse);
				}
				break;
			case detailCourse:
				Map<String, String> courseIntent = parseQuery(query);
				if (courseIntent != null && courseIntent.size() > 0 && courseIntent.containsKey("id")) {
					String courseId = courseIntent.get("id");
					checkCourseState(courseId, context);
				}
				break;
			case detailGzs:
				Map<String, String> gzsId = parseQuery(query);
				if (gzsId != null && gzsId.size()>0 &&gzsId.containsKey("id")){
					String studioId = gzsId.get("id");
					checkStudioState(studioId,context);
				}
				break;
			case clickDetail:
				Map<String, String> clickDetail = parseQuery(query);
				if (clickDetail != null && clickDetail.size() > 0 && clickDetail.containsKey("id")) {
					String id = clickDetail.get("id");
					String types = clickDetail.get("types");
					// A missing types value becomes "", which reaches the default branch and
					// returns false.
					switch (types != null ? types : ""){
						case detailPxxm:
							checkProjectState(Long.parseLong(id), context);
							break;
						case detailZbkt:
							// Same live detail launch as clickZbpdDetail, using the id from this
							// link.
							LiveCourse liveDetail = new LiveCourse(Long.parseLong(id));
							Intent intent = new Intent(context, Html5CurrencyActivity.class);
							intent.putExtra("Events", R.string.live_detail);
							intent.putExtra("toLiveDetail", liveDetail);
							context.startActivity(intent);
							break;
						case detailCourse:
							checkCourseState(id, context);
							break;
						case detailGzs:
							checkStudioState(id,context);
							break;
						default:
							result = false;
							break;
					}

				}else {
					result = false;
				}
				break;
			case picture:
				//大图翻阅
				String pic = getValueAfterKey(query, "pic");
				if (!CommonUtils.isEmptyString(pic)) {
					PhotoActivity.start(context, pic);
					context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				result = false;
				break;
			case file:
				//  文件查看
				String idfile = getValueAfterKey(query, "fileid");
				if (idfile == null || idfile.isEmpty()) {
					CommonUtils.showToast(context, "文件不存在");
					result = false;
					break;
				}
				String accountfile = User.getInstance().getAccount(context);
				String uid = User.getInstance().getId(context);
				// Joins the user id and account as "id#account", encrypts the result and passes it
				// to the file URL builder; an exception there is only printed and the case still
				// returns false.
				String idnumberfile = uid + "#" + accountfile;
				try {
					String data = Encryptor.encrypt(idnumberfile, "YOUR_ENCRYPTION_KEY");
					String fileUrl = ApiUrls.getInstance().fileUrl(context, idfile, data);
					CommonUtils.getInstance().openFile(context, fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = false;
				break;
			case detailfile:
				String fileurl= getValueAfterKey(query, "fileurl");
				// The value after "fileurl=" is Base64-decoded and opened without an emptiness
				// check, unlike the image case below.
				String decodeFileUrl = TextUtilsKt.decodeBase64(fileurl);
				CommonUtils.getInstance().openFile(context, decodeFileUrl);
				result = false;
				break;
			case detailimg:
				String imgurl = getValueAfterKey(query, "imgurl");
				// The image URL is Base64-decoded first, and the viewer opens only when the
				// decoded text is not empty.
				imgurl = TextUtilsKt.decodeBase64(imgurl);
				if (!CommonUtils.isEmptyString(imgurl)) {
					PhotoActivity.start(context, imgurl);
					context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				result = false;
				break;

			case zhishizc:
				// parseQueryParams never returns null, so a missing key simply becomes a null
				// extra for the exam screen.
				Map<String, String> mapIntent = getInstance().parseQueryParams(query);
				String projectID = mapIntent.get("projectId");
				String mSegmentId = mapIntent.get("segId");
				String idMAc = mapIntent.get("itemId");
				String classID = mapIntent.get("classId");

				Intent intent = new Intent(context, Examination2Activity.class);
				intent.putExtra("fromFlag", zhishizc);
				intent.putExtra("itemId", idMAc);
				intent.putExtra("segId", mSegmentId);
				intent.putExtra("projectID", projectID);
				intent.putExtra("classID", classID);
				context.startActivity(intent);
				break;
			case clickNoLogin:
				// The registration source is recorded before the login screen opens, so sign-up
				// can be tied to the link that required login.
				recordRegistrationSource(context, AccessUrl, url);
				CommonUtils.getInstance().toLogin(context);
				result = false;
				break;

			// Any unknown action code, including error, shows the coming-soon toast and returns
			// false.
			default:  //为匹配任何链接传过来的点击事件  做个保护处理
				CommonUtils.showToast(context, context.getResources().getString(R.string.coming_soon));
				result = false;
				break;
		}
		return result;
	}

	/**
	 * Returns true only for the exact custom action scheme; a null scheme gives false.
	 */
	public boolean isActionScheme(Uri uri) {
		String scheme = uri.getScheme();
		if (!(LinkHandler.actionScheme.equals(scheme))) {
			return false;
		}
		return true;
	}

	/**
	 * Opens a link and ignores handleAction's result. The view is stored as shareButton before any
	 * check, even when the URL is empty.
	 */
	public void openLink(final String AccessUrl, String url, final Activity context, View view) {
		shareButton = view;
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// 站内 CMS 链接以链接详情页打开
		if (!CommonUtils.isEmptyString(url) && url.contains("rms.company.example/dev/cms")) {
			Intent intentDetail = new Intent(context, Html5CurrencyActivity.class);
			intentDetail.putExtra("Events", R.string.link_detail);
			intentDetail.putExtra("linkDetail", url);
			context.startActivity(intentDetail);
			return;
		}

		Uri uri = Uri.parse(url);
		if (this.isActionScheme(uri)) {
			this.handleAction(AccessUrl, url, uri.getAuthority(), uri.getQuery(), context);
		} else if (liveHost.equals(uri.getAuthority())) {
			Intent intentMediaPlayer = new Intent(context, CCLiveDetailActivity.class);
			intentMediaPlayer.putExtra("Events", R.string.live_detail_mediaPlayer);
			intentMediaPlayer.putExtra("LiveURL", url);
			context.startActivity(intentMediaPlayer);
		} else {
			Intent intent = new Intent(context, Html5CurrencyActivity.class);
			intent.putExtra("Events", R.string.detail);
			intent.putExtra("detail", url);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns true when an action or live link was handled. Ordinary web links still open in the
	 * web screen but return false, as do empty URLs.
	 */
	public boolean handleLink(final String AccessUrl, String url, final Activity context) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		boolean result = true;
		Uri uri = Uri.parse(url);
		if (this.isActionScheme(uri)) {
			result = this.handleAction(AccessUrl, url, uri.getAuthority(), uri.getQuery(), context);
		} else if (liveHost.equals(uri.getAuthority())) {
			Intent intentMediaPlayer = new Intent(context, CCLiveDetailActivity.class);
			intentMediaPlayer.putExtra("Events", R.string.live_detail_mediaPlayer);
			intentMediaPlayer.putExtra("LiveURL", url);
			context.startActivity(intentMediaPlayer);
		} else {
			result = false;
			Intent intent = new Intent(context, Html5CurrencyActivity.class);
			intent.putExtra("Events", R.string.detail);
			intent.putExtra("detail", url);
			context.startActivity(intent);
		}

		return result;
	}

	/**
	 * Checks the action scheme, then the live host, then the training host, and treats anything
	 * else as a page link. It returns true whenever a screen was started, or whatever handleAction
	 * reports.
	 */
	public boolean handleH5Link(final String AccessUrl, String url, final Activity context, boolean firstPageJump) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		boolean isSuccess = false;
		Uri uri = Uri.parse(url);
		if (this.isActionScheme(uri)) {
			isSuccess = this.handleAction(AccessUrl, url, uri.getAuthority(), uri.getQuery(), context);
		} else if (liveHost.equals(uri.getAuthority())) {
			isSuccess = true;
			Intent intent = new Intent(context, CCLiveDetailActivity.class);
			intent.putExtra("Events", R.string.live_detail_mediaPlayer);
			intent.putExtra("LiveURL", url);
			context.startActivity(intent);

		} else if (trainingHost.equals(uri.getAuthority())) {
			isSuccess = true;
			Intent intent = new Intent(context, Html5CurrencyActivity.class);
			intent.putExtra("Events", R.string.gensee_live_course);
			intent.putExtra("genseeLinkDetail", url);

			context.startActivity(intent);
		} else {
			if (!CommonUtils.isEmptyString(url)) {
				isSuccess = true;
				Intent intent = new Intent(context, Html5CurrencyActivity.class);
				intent.putExtra("Events", R.string.link_detail);
				// The page link is passed through CommonUtils.getLinkHtml before it opens, and
				// firstPageJump goes along as an extra.
				String url2 = CommonUtils.getLinkHtml(context, url);
				LogUtils2.logError("FirstPageFragment", "platformHtml--------" + url2);
				intent.putExtra("linkDetail", url2);
				intent.putExtra("fromFirstPageH5Tag",firstPageJump);
				context.startActivity(intent);
			}

		}

		return isSuccess;
	}

	/**
	 * Like handleH5Link, but an ordinary link loads in the given WebView instead of opening a new
	 * screen.
	 */
	public boolean handleWebViewLink(final String AccessUrl, String url, final Activity context, boolean firstPageJump, final WebView mWebView) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		boolean isSuccess = false;
		Uri uri = Uri.parse(url);
		if (this.isActionScheme(uri)) {
			isSuccess = this.handleAction(AccessUrl, url, uri.getAuthority(), uri.getQuery(), context);
		} else if (liveHost.equals(uri.getAuthority())) {
			isSuccess = true;
			Intent intent = new Intent(context, CCLiveDetailActivity.class);
			intent.putExtra("Events", R.string.live_detail_mediaPlayer);
			intent.putExtra("LiveURL", url);
			context.startActivity(intent);

		} else {
			if (!CommonUtils.isEmptyString(url)) {
				isSuccess = true;
				// 正常跳转
				MyWebView myWebView = (MyWebView) mWebView;
				myWebView.loadUrl(url);
				JSHookAop.loadUrl(myWebView, url);
			}

		}

		return isSuccess;
	}

	/**
	 * Hands a non-empty URL to the system with ACTION_VIEW, which throws ActivityNotFoundException
	 * when no app can open it; an empty URL shows the document error toast.
	 */
	public static void openUrl(Context context, String url) {
		if (!CommonUtils.isEmptyString(url)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri desUri = Uri.parse(url);
			intent.setData(desUri);
			context.startActivity(intent);
		} else {
			CommonUtils.showToast(context, context.getString(R.string.look_document_fault));
		}
	}

	public void setLinkListener(OnLinkActionListener obj) {
		this.linkListener = obj;
	}

	/**
	 * Reuses the dialog only when it belongs to the same activity; otherwise a new one is created
	 * for this activity. Nothing is shown when that activity is finishing.
	 */
	public void showLoading(Activity context) {
		if (this.dialog == null || this.dialog.getOwnerActivity() != context) {
			this.dialog = new LoadingProgressBar2(context, R.style.progress_loading_dialog_style);
			this.dialog.setOwnerActivity(context);
		}

		if (this.dialog == null) {
			return;
		}

		Activity activity = this.dialog.getOwnerActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		this.dialog.show();
	}

	/**
	 * Needs both projectId and classId in the query. Both are parsed with Long.valueOf, which
	 * throws on non-numeric text; they are stored on the user before ProjectActivity opens.
	 */
	public void openProject(Uri uri, Activity context) {
		String query1 = uri.getQuery();
		Map<String, String> params = getInstance().parseQuery(query1);
		if (params != null && params.size() > 0) {
			if (params.containsKey("projectId") &&
					params.containsKey("classId")
			) {
				String projectId = params.get("projectId");
				String classId = params.get("classId");

				User.getInstance().storeProject(context, Long.valueOf(projectId), Long.valueOf(classId));
				Intent intent1 = new Intent(context, ProjectActivity.class);
				context.startActivity(intent1);
			}
		}
	}

	/**
	 * Callback type stored by setLinkListener; it receives the access URL and the link URL.
	 */
	public interface OnLinkActionListener {
		public void onLinkAction(String AccessUrl, String url);
	}

}
