/*
 * Opens the screens a learner reaches from a project, survey, evaluation or message entry, in most
 * cases by first asking a server and then branching on its reply. Every network call runs on the
 * io scheduler and delivers its result on the Android main thread. At subscription each call hands
 * its Disposable to a helper that adds it to the calling activity's disposables. The three
 * project-entry functions send one shared entrance-state request and switch on its numeric type to
 * store the project, open class selection or show a toast. The survey and evaluation paths fetch
 * the student's info, build a survey URL from it and open TrainWebActivity, and the
 * EnrollmentHelper object exposes several of these functions as static methods.
 */
package app.comment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zalvodex.guorentong.myapplication.BaseActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.TrainWebActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetail
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectCompleteInfoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDescActivity
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineCourseDescActivity
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.api.ApiResponse
import mvp.BaseView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Passed as the mode argument to TrainWebActivity.startWithType; openSurvey defaults to
 * MODE_EVALUATION.
 */
const val MODE_SURVEY = 1
const val MODE_EVALUATION = 2

/**
 * Fetches the user info for selId, then builds a survey URL and opens it in TrainWebActivity under
 * the questionnaire-survey title. A missing unit name or real name becomes an empty string, so the
 * URL is still built when the response carries no user. The mode argument reaches openTrainWeb
 * unchanged, so a caller that wants MODE_SURVEY must pass it explicitly.
 */
fun openSurvey(
    context: CommonBaseActivity,
    wjId: String,
    projectId: String,
    selId: String,
    surveyTargetId: String,
    questionNaireId: String,
    pageType: String,
    mode: Int = MODE_EVALUATION
) {
    // The request sends selId together with the fixed value selUser, and the observer is built
    // with ERROR_MODEL.TOAST. No survey opens unless handleResult runs.
    XuanXueRetrofitUtil.getInstance()
        .apiService!!
        .getStudentInfo(ApiUrls.getInstance().currentUserInfoUrl(context), selId, "selUser")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposable -> trackForBrowse(context, disposable) }
        .subscribe(object : BaseObserver<GetStudentInfoResponse>(context, BaseObserver.ERROR_MODEL.TOAST) {
            override fun handleResult(response: GetStudentInfoResponse) {
                super.handleResult(response)
                val data = response.data
                val uid = User.getInstance().getId(context)
                // selId fills both slots that openEvaluationUrl fills with bean.domain and
                // bean.selId. questionNaireId takes the slot where that function passes
                // bean.subid.
                val url = ApiUrls.getInstance().buildSurveyUrl(
                    context,
                    wjId,
                    questionNaireId,
                    projectId,
                    data?.user?.unitName ?: "",
                    uid,
                    data?.user?.realname ?: "",
                    selId,
                    selId,
                    surveyTargetId,
                    pageType
                )
                openTrainWeb(context, url, "问卷调查", mode)
            }
        })
}

/**
 * doOnSubscribe calls this before the request goes out, adding the subscription to the activity's
 * disposables.
 */
fun trackForBrowse(activity: CommonBaseActivity, d: Disposable) {
    activity.disposables.add(d)
}

// 面授项目requestInfoRecord
fun checkFaceProjectEntry(
    context: CommonBaseActivity,
    subid: String,
    selId: String,
    projectId: String,
    pageState: Int,
    pageType: Int
) {
    // Holds the description from the first request so the success handler can pass it on. It is
    // written inside flatMap on an io thread, before the second request starts, so handleResult on
    // the main thread reads the first response.
    var faceProjectData: FaceProjectDescBean? = null
    val requestInfoUrl = ApiUrls.getInstance().projectDetailUrl(context)
    // Two requests chain through flatMap: first the project description by subid, then the
    // need-info check for the current user, subid and selId. Only the second result reaches the
    // observer.
    XuanXueRetrofitUtil.getInstance()
        .apiService!!
        .getFaceProjectDesc(requestInfoUrl, subid)
        .subscribeOn(Schedulers.io())
        .flatMap { element ->
            println("requestInfoRecord111-----------${Thread.currentThread().name}")
            // Only an explicit false stops the chain, so a null success flag lets it continue. The
            // thrown GrtException routes to notifyFailure and carries the server message, or the
            // network-error text when that message is empty.
            if (element.success == false) {
                throw GrtException(
                    if (CommonUtils.isEmpty(element.message)) "网络错误" else element.message
                )
            }
            faceProjectData = element
            val url = ApiUrls.getInstance().faceProjectCheckNeedInfoUrl(context)
            XuanXueRetrofitUtil.getInstance()
                .apiService!!
                .checkFaceProjectNeedInfo(url, subid, User.getInstance().getId(context), selId)
        }
        .doOnSubscribe { disposable -> trackForEnter(context, disposable) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : BaseObserver<FaceProjectCheckNeedInfoResponseBean>(
            context,
            BaseObserver.ERROR_MODEL.NONE,
            BaseObserver.LOADING_STYLE.DIALOG
        ) {
            // Any failure opens the description screen with no description and the error text.
            // This covers either request and the thrown GrtException. The text is the page's
            // message if a page came back, otherwise the throwable's message, otherwise an empty
            // string.
            override fun notifyFailure(
                page: FaceProjectCheckNeedInfoResponseBean?,
                throwable: Throwable?
            ) {
                super.notifyFailure(page, throwable)
                FaceProjectDescActivity.start(
                    context,
                    null,
                    (if (page != null) page.message else throwable?.message) ?: "",
                    null,
                    null,
                    null,
                    -1,
                    2
                )
            }

            override fun handleResult(response: FaceProjectCheckNeedInfoResponseBean) {
                super.handleResult(response)
                val data = response.data
                // Only a true flag leads to the info-completion form. Null data, or a false or
                // null flag, falls through to the description screen.
                if (data != null && data.flag == true) {
                    // With a true flag but a blank subid or selId, neither screen opens and the
                    // call ends with nothing shown.
                    if (subid.isNotBlank() && selId.isNotBlank()) {
                        FaceProjectCompleteInfoActivity.startForResult(
                            context,
                            projectId,
                            subid,
                            selId,
                            1
                        )
                    }
                } else {
                    // Passes the saved first-response description along with the caller's
                    // projectId, subid, selId, pageState and pageType.
                    FaceProjectDescActivity.startWithFlag(
                        context,
                        faceProjectData,
                        "",
                        projectId,
                        subid,
                        selId,
                        pageState,
                        1,
                        pageType
                    )
                }
            }
        })
}

/**
 * Adds the chained request's subscription to the activity's disposables.
 */
fun trackForEnter(activity: CommonBaseActivity, d: Disposable) {
    activity.disposables.add(d)
}

/**
 * The entrance-state request goes out only when the activity implements BaseView; any other
 * activity returns with no request and no message. projectId is formatted into the URL template
 * and is also sent as a request field.
 */
fun enterProject(context: Activity, projectId: String){
    val checkStudyProjectEntranceStateUrl = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(
        context), projectId)
    if(context is BaseView){
        RetrofitUtil.getInstance().apiService!!
            .checkStudyProjectEntranceState(checkStudyProjectEntranceStateUrl, User.getInstance().getUserToken(context),
                "YOUR_APP_ID",
                projectId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {disposable ->
                trackEnterProject(context, disposable)
            }
            .subscribe(object : BaseObserver<CheckStudyProjectEntranceStateResponse>(context, BaseObserver.ERROR_MODEL.NONE) {
                override fun handleResult(t: CheckStudyProjectEntranceStateResponse) {
                    super.handleResult(t)
                    // A missing data block gets the same process-fault toast as type 0.
                    if (t.data == null) {
                        CommonUtils.showToast(context, context.getString(R.string.process_fault))
                        return
                    }
                    when (t.data.type) {
                        0 -> CommonUtils.showToast(context, context.getString(R.string.process_fault))
                        1 -> {
                            // Type 1 stores the project id and class id before opening
                            // ProjectActivity. A null or empty classId is stored as -1, so classId
                            // "42" stores 42 and "" stores -1. Both strings must parse as Long,
                            // since toLong throws NumberFormatException otherwise.
                            User.getInstance().storeProject(
                                context,
                                projectId.toLong(),
                                if (t.data.classId?.isNotEmpty() == true) {
                                    t.data.classId.toLong()
                                } else -1
                            )
                            val intent = Intent(context, ProjectActivity::class.java)
                            context.startActivity(intent)
                        }
                        2 -> CommonUtils.showToast(context, context.getString(R.string.dont_join_item))
                        // Types 3 to 5 share SelectClassActivity and pass the type as
                        // selectClassTag. Types 3 and 5 carry a message string under projectValue,
                        // while 4 carries the numeric id: type 4 with projectId "123" yields
                        // projectID=123L and selectClassTag=4.
                        3, 4, 5 -> {
                            val intent = Intent(context, SelectClassActivity::class.java)
                            when (t.data.type) {
                                3 -> intent.putExtra("projectValue", context.getString(R.string.no_create_class))
                                4 -> intent.putExtra("projectID", projectId.toLong())
                                5 -> intent.putExtra("projectValue", context.getString(R.string.no_divide_class))
                            }
                            intent.putExtra("selectClassTag", t.data.type)
                            context.startActivity(intent)
                        }
                        // Types 6 and 7 use literal text for a deleted project and for one that is
                        // unpublished or withdrawn. Type 8 and any other unlisted value fall to
                        // the process-fault toast.
                        6 -> CommonUtils.showToast(context, "项目已删除")
                        7 -> CommonUtils.showToast(context, "该项目未发布/已下架")
                        9 -> CommonUtils.showToast(context, context.getString(R.string.no_item_student))
                        else -> CommonUtils.showToast(context, context.getString(R.string.process_fault))
                    }
                }
            })
    }
}

/**
 * Runs the same entrance check as enterProject, but isOfflineCourse changes what several types do.
 * Because isOfflineCourse has a default yet is followed by parameters without one, Kotlin callers
 * that omit it must name the later arguments.
 */
fun enterOfflineProject(context: Activity,
                        projectId: String,
                        isOfflineCourse: Boolean = false,
                        items: ArrayList<String>?,
                        courseId: String,
                        orgId: String,
                        classId: String
){
    val checkStudyProjectEntranceStateUrl = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(
        context), projectId)
    if(context is BaseView){
        RetrofitUtil.getInstance().apiService!!
            .checkStudyProjectEntranceState(
                checkStudyProjectEntranceStateUrl,
                User.getInstance().getUserToken(context),
                "YOUR_APP_ID",
                projectId
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {disposable ->  trackEnterOfflineProject(context, disposable) }
            .subscribe(object : BaseObserver<CheckStudyProjectEntranceStateResponse>(context, BaseObserver.ERROR_MODEL.NONE) {
                override fun handleResult(t: CheckStudyProjectEntranceStateResponse) {
                    super.handleResult(t)
                    if (t.data == null) {
                        CommonUtils.showToast(context, context.getString(R.string.process_fault))
                        return
                    }
                    when (t.data.type) {
                        0 -> CommonUtils.showToast(context, context.getString(R.string.process_fault))
                        1 -> {
                            // For an offline course, joining does not store the project. It posts
                            // an EventMessage with code 3 + 64, then opens the course description
                            // for the given course, project, org and class.
                            if (isOfflineCourse) {
                                EventBusUtils.postEvent(EventMessage<Any>(3 + 64))
                                OfflineCourseDescActivity.startWithOrg(context, courseId, projectId, orgId, classId)
                            } else {
                                User.getInstance().storeProject(
                                    context,
                                    projectId.toLong(),
                                    if (t.data.classId?.isNotEmpty() == true) {
                                        t.data.classId.toLong()
                                    } else -1
                                )
                                val intent = Intent(context, ProjectActivity::class.java)
                                context.startActivity(intent)
                            }
                        }
                        2 ->  {
                            // For an offline course, types 2, 6, 7 and 9 post that same event and
                            // finish the current activity, with no toast.
                            if (isOfflineCourse) {
                                EventBusUtils.postEvent(EventMessage<Any>(3 + 64))
                                context.finish()
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.dont_join_item))
                            }
                        }
                        3, 4, 5 -> {
                            val intent = Intent(context, SelectClassActivity::class.java)
                            when (t.data.type) {
                                3 -> intent.putExtra("projectValue", context.getString(R.string.no_create_class))
                                // Type 4 is the only class-selection case that forwards the
                                // offline-course extras. items may be null, in which case the list
                                // extra is written as null.
                                4 -> {
                                    intent.putExtra("projectID", projectId.toLong())
                                    intent.putExtra("isOfflineCourse", isOfflineCourse)
                                    intent.putStringArrayListExtra("classIdList", items)
                                    intent.putExtra("courseId", courseId)
                                    intent.putExtra("orgId", orgId)
                                    intent.putExtra("classID", classId)
                                }
                                5 -> intent.putExtra("projectValue", context.getString(R.string.no_divide_class))
                            }
                            intent.putExtra("selectClassTag", t.data.type)
                            context.startActivity(intent)
                        }
                        6 ->  {
                            if (isOfflineCourse) {
                                EventBusUtils.postEvent(EventMessage<Any>(3 + 64))
                                context.finish()
                            } else {
                                CommonUtils.showToast(context, "项目已删除")
                            }
                        }
                        7 -> {
                            if (isOfflineCourse) {
                                EventBusUtils.postEvent(EventMessage<Any>(3 + 64))
                                context.finish()
                            } else {
                                CommonUtils.showToast(context, "该项目未发布/已下架")
                            }
                        }
                        9 -> {
                            if (isOfflineCourse){
                                EventBusUtils.postEvent(EventMessage<Any>(3 + 64))
                             context.finish()
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.no_item_student))
                            }
                        }
                        else -> CommonUtils.showToast(context, context.getString(R.string.process_fault))
                    }
                }
            })
    }
}


/**
 * Runs the same entrance check, driven by the TrainLearnDetail's tccProjectid. It takes a
 * CommonBaseActivity and makes no BaseView check, and it passes ERROR_MODEL.TOAST where
 * enterProject passes NONE.
 */
fun enterTrainProject(context: CommonBaseActivity, data: TrainLearnDetail) {
    // A null tccProjectid stops before any request and shows the not-implemented toast.
    if (data.tccProjectid == null) {
        context.showToast(context.getString(R.string.project_not_implemented))
        return
    }
    val checkStudyProjectEntranceStateUrl = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(
        context), data.tccProjectid)
    RetrofitUtil.getInstance().apiService!!
        .checkStudyProjectEntranceState(checkStudyProjectEntranceStateUrl, User.getInstance().getUserToken(context),
            "YOUR_APP_ID",
            data.tccProjectid
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { d -> trackForCourse(context, d) }
        .subscribe(object : BaseObserver<CheckStudyProjectEntranceStateResponse>(context, BaseObserver.ERROR_MODEL.TOAST) {
                override fun handleResult(t: CheckStudyProjectEntranceStateResponse) {
                    super.handleResult(t)
                    if (t.data == null) {
                        context.showToast(context.getString(R.string.process_fault))
                        return
                    }
                    when (t.data.type) {
                        0 -> context.showToast(context.getString(R.string.process_fault))
                        1 -> {
                            // Both the stored and the forwarded project id come from tccProjectid.
                            // An empty or null classId again becomes -1.
                            User.getInstance().storeProject(context, data.tccProjectid.toLong(), if (t.data.classId?.isNotEmpty() == true)  t.data.classId.toLong() else -1)
                            val intent = Intent(context, ProjectActivity::class.java)
                            context.startActivity(intent)
                        }
                        2 -> context.showToast(context.getString(R.string.dont_join_item))
                        3, 4, 5 -> {
                            val intent = Intent(context, SelectClassActivity::class.java)
                            when (t.data.type) {
                                3 -> intent.putExtra("projectValue", context.getString(R.string.no_create_class))
                                4 -> intent.putExtra("projectID",data.tccProjectid.toLong())
                                5 -> intent.putExtra("projectValue", context.getString(R.string.no_divide_class))
                            }
                            intent.putExtra("selectClassTag", t.data.type)
                            context.startActivity(intent)
                        }
                        6 -> context.showToast("项目已删除")
                        7 -> context.showToast("该项目未发布/已下架")
                        9 -> context.showToast(context.getString(R.string.no_item_student))
                        else -> context.showToast(context.getString(R.string.process_fault))
                    }
                }
            })
}

/**
 * Adds the course-entry subscription to the activity's disposables.
 */
private fun trackForCourse(activity: CommonBaseActivity, d: Disposable) {
    activity.disposables.add(d)
}

/**
 * BaseActivity is checked first. An activity that is neither type leaves the subscription
 * untracked.
 */
private fun trackEnterProject(activity: Activity, d: Disposable) {
    if (activity is BaseActivity) {
        activity.disposables.add(d)
    }
    else if (activity is CommonBaseActivity) {
        activity.disposables.add(d)
    }
}

/**
 * Uses the same two checks as trackEnterProject, in the same order, for the offline-entry request.
 */
private fun trackEnterOfflineProject(activity: Activity, d: Disposable) {
    if (activity is BaseActivity) {
        activity.disposables.add(d)
    } else if (activity is CommonBaseActivity) {
        activity.disposables.add(d)
    }
}

/**
 * Checks the evaluation window against data.now before opening anything. With start 120 and end
 * 200, now 100 shows the not-started toast and now 250 shows the ended toast. A now equal to
 * either bound still passes, since both comparisons are strict.
 */
fun openEvaluation(context: CommonBaseActivity, data: TrainLearnDetail) {
    if (data.now < data.studentAppraiseStartTime) {
        context.showToast("评价未开始")
        return
    }
    if (data.now > data.studentAppraiseEndTime) {
        context.showToast("评价已结束")
        return
    }
    // quoteType 1 opens the stored wjxUrl directly with no request, and a null wjxUrl becomes an
    // empty string. Every other quoteType builds the URL from student info in openEvaluationUrl.
    if (data.quoteType == 1) {
        openWebIfPresent(
            context,
            data.wjxUrl ?: "",
            data.projectId,
            data.quoteType,
            data.surveyTargetId
        )
        return
    }
    openEvaluationUrl(context, data)
}

/**
 * A null title becomes an empty string, and the fourth argument is fixed at 1 for every caller.
 */
private fun openTrainWeb(activity: Context, url: String, title: String? = "问卷调查", mode: Int = MODE_EVALUATION) {
    TrainWebActivity.startWithType(activity, url, title ?: "", 1, mode)
}

private fun openWebIfPresent(
    activity: Context,
    url: String?,
    projectId: String?,
    quoteType: Int,
    surveyTargetId: String?,
    title: String = "项目评价"
) {
    // Without a project id nothing opens and no message is shown.
    if (projectId == null) return

    // The last argument is 0 here, while openTrainWeb passes 1.
    TrainWebActivity.startWithProject(activity, url, title, projectId, quoteType, surveyTargetId, 0)

}

/**
 * Fetches the unit and real name for bean.selId, then builds the survey URL and opens it under the
 * project-evaluation title. Null bean fields are replaced with empty strings, and the final
 * argument is empty.
 */
private fun openEvaluationUrl(curActivity: CommonBaseActivity, bean: TrainLearnDetail) {
    XuanXueRetrofitUtil.getInstance()
        .apiService!!
        .getStudentInfo(
            ApiUrls.getInstance().currentUserInfoUrl(curActivity),
            bean.selId,
            "selUser"
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe { disposable -> trackForEvaluation(curActivity, disposable) }
        .subscribe(object :
            BaseObserver<GetStudentInfoResponse>(curActivity, BaseObserver.ERROR_MODEL.TOAST) {
            override fun handleResult(t: GetStudentInfoResponse) {
                super.handleResult(t)
                val da = t.data
                val uid = User.getInstance().getId(curActivity)
                val url = ApiUrls.getInstance().buildSurveyUrl(
                    curActivity, bean.usedWj ?: "",
                    bean.subid ?: "",
                    bean.projectId ?: "",
                    da?.user?.unitName ?: "",
                    uid, da?.user?.realname ?: "",
                    bean.domain, bean.selId,
                    bean.surveyTargetId, ""
                )
                openWebIfPresent(
                    curActivity,
                    url,
                    bean.projectId,
                    bean.quoteType,
                    bean.surveyTargetId
                )
            }
        })
}

/**
 * Adds the student-info subscription to the activity's disposables.
 */
private fun trackForEvaluation(activity: CommonBaseActivity, d: Disposable) {
    activity.disposables.add(d)
}


/**
 * Sends the read mark for messageId to the to-do-list URL. As in enterProject, nothing happens
 * unless the activity implements BaseView. The observer is built with ERROR_MODEL.TOAST and
 * LOADING_STYLE.DIALOG.
 */
fun markMessageRead(context: Activity, messageId: String){
    val messageUrl = ApiUrls.getInstance().todoListReadedUrl(context)
    if (context is BaseView) {
        XuanXueRetrofitUtil.getInstance().apiService!!
            .markMessageRead(messageUrl, messageId)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { d ->
                trackMessageRequest(context, d)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ApiResponse>(
                context, BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ){
                override fun notifyFailure(
                    page: ApiResponse?,
                    throwable: Throwable?
                ) {
                    super.notifyFailure(page, throwable)
                }
                override fun handleResult(response: ApiResponse) {
                    super.handleResult(response)
                }
            })
    }
}
/**
 * Tries BaseActivity before CommonBaseActivity. An activity of neither type keeps the subscription
 * untracked.
 */
private fun trackMessageRequest(activity: Activity, d: Disposable) {
    if (activity is BaseActivity) {
        activity.disposables.add(d)
    } else if (activity is CommonBaseActivity) {
        activity.disposables.add(d)
    }
}

/** This file's calls under the object name other screens use (static methods for Java). */
object EnrollmentHelper {
    @JvmStatic
    fun checkFaceProjectEntry(context: CommonBaseActivity, subid: String, selId: String, projectId: String,
                              pageState: Int, pageType: Int) =
        app.comment.checkFaceProjectEntry(context, subid, selId, projectId, pageState, pageType)

    @JvmStatic
    fun enterProject(context: Activity, projectId: String) = app.comment.enterProject(context, projectId)

    @JvmStatic
    @JvmOverloads
    fun enterOfflineProject(context: Activity, projectId: String, isOfflineCourse: Boolean = false,
                            items: ArrayList<String>?, courseId: String, orgId: String, classId: String) =
        app.comment.enterOfflineProject(context, projectId, isOfflineCourse, items, courseId, orgId, classId)

    @JvmStatic
    fun markMessageRead(context: Activity, messageId: String) = app.comment.markMessageRead(context, messageId)

    @JvmStatic
    @JvmOverloads
    fun openSurvey(context: CommonBaseActivity, wjId: String, projectId: String, selId: String,
                   surveyTargetId: String, questionNaireId: String, pageType: String, mode: Int = MODE_EVALUATION) =
        app.comment.openSurvey(context, wjId, projectId, selId, surveyTargetId, questionNaireId, pageType, mode)
}
