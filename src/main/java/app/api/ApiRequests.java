/*
 * Wraps each server call the app makes in one static method. The method gets an API service from
 * one of the client holders (RetrofitUtil, XuanXueRetrofitUtil, OldRetrofitUtil,
 * NoGsonRetrofitUtil or TempRetrofitUtil), builds the Observable for one endpoint from its
 * arguments, and then either subscribes the caller's observer or hands the Observable back.
 * Methods that take an observer return the Disposable of that subscription, and the caller keeps
 * and disposes it. Methods without an observer return the Observable after a scheduler step and
 * subscribe nothing, so the caller decides when the request starts. The class holds no state; the
 * holder instances are fetched again on every call. Subscription goes through
 * RetrofitUtil.subscribeWith, through XuanXueRetrofitUtil's subscribeWithRetry, or, for the facial
 * check, through an explicit retry.
 */
package app.api;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ArchiveLoginBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CertificateInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean;
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckQuestionnaireBean;
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse;
import com.zalvodex.guorentong.myapplication.bean.CheckVocBena;
import com.zalvodex.guorentong.myapplication.bean.CheckWhetherJoinBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean;
import com.zalvodex.guorentong.myapplication.bean.CourseModuleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreditsMerchantStateBean;
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveDetailBean;
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageBean;
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamFaceRecognizedConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkSubmitDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageLsitBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse;
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse;
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListBean;
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadAKSKBean;
import com.zalvodex.guorentong.myapplication.bean.HwObsUploadUrlBean;
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean;
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListBean;
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonMaterialsBean;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingListBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantorderBalanceBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndInstitutionsListBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectDatailsBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectStatisticsListBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsFinanceBean;
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineAssessmentDescriptionBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean;
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenLessonNoLoginRequiredResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderInvoiceInfoByDataIdsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgTenantIdResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayInfoUpqpResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean;
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean2;
import com.zalvodex.guorentong.myapplication.bean.PointsListBean;
import com.zalvodex.guorentong.myapplication.bean.PointsTypeBean;
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRuleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean;
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean;
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TjzjStudyBean;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UnitListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UseCreditsBean;
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UserMenuBean;
import com.zalvodex.guorentong.myapplication.bean.UserSelBean;
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean;
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse;
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.common.network.NoGsonRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.OldRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.TempRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil;

import app.util.FileUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Has only static methods and no fields. Several endpoints appear twice: once as a request method
 * that subscribes at once, and once as an observe method that returns the Observable for
 * composition. When a service signature changes, both members of such a pair have to change with
 * it. Argument order often differs between a wrapper and the service call it makes, so check the
 * call line rather than the wrapper's parameter list.
 */
public class ApiRequests {
    /**
     * Builds the call on the lazily fetched XuanXueRetrofitUtil service but attaches the observer
     * through RetrofitUtil.subscribeWith, not through XuanXue's subscribeWithRetry. The observer
     * therefore gets RetrofitUtil's subscription handling. type and showEnded are ints forwarded
     * unchanged and in order, so this wrapper enforces no range on them.
     */
    public static Disposable requestCourseListDesc(String accessToken, String contextName, int type, int showEnded, DisposableObserver<CourseListDescBean> observer) {

        Observable<CourseListDescBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getCourseListDesc(accessToken, contextName, type, showEnded);

        // The Disposable from subscribeWith is returned unchanged. Disposing it detaches the
        // observer, so a screen that goes away before the response arrives stops receiving
        // callbacks.
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Submits a face check, and is the one wrapper here that subscribes by hand: it applies
     * RetrofitUtil's schedulers, adds a retry and then subscribes, instead of calling
     * subscribeWith. All seven values reach checkFacialResult in the order received, including the
     * two ints userId and userType.
     */
    public static Disposable requestFacialCheckResult(String faceInfo, String accessToken, String faceImg, int userId, int userType, String portrait, String uniqueId, DisposableObserver<CheckFacialResultResponseBean> observer) {

        Observable<CheckFacialResultResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkFacialResult(faceInfo, accessToken, faceImg, userId, userType, portrait, uniqueId);

        // retry(2) sits after applySchedulers, so an error resubscribes the whole scheduled chain
        // and sends the full request again, faceImg included. Traced: fail, fail, succeed gives
        // the observer one onNext and no error, after three requests. Three failures give onError
        // carrying the third error. The server can therefore receive the same submission up to
        // three times. subscribeWith returns the observer itself, so the Disposable handed back is
        // the caller's own DisposableObserver.
        return (Disposable) RetrofitUtil.Companion.getInstance().applySchedulers(obs).retry(2).subscribeWith(observer);
    }

    /**
     * Passes accessToken, contextName, subject, classId and moduleId to getLessonArticleList in
     * the order received. Both ids are primitive ints, so a caller cannot pass null and must
     * choose some int for an absent id.
     */
    public static Disposable requestLessonArticleList(String accessToken, String contextName, String subject, int classId, int moduleId, DisposableObserver<LessonArticleListBean> observer) {

        Observable<LessonArticleListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleList(accessToken, contextName, subject, classId, moduleId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Posts declareId under the given token and context. The observer receives the generic
     * ApiResponse, so deciding whether the server accepted the call is left to the observer.
     */
    public static Disposable requestAcknowledgement(String accessToken, String contextName, String declareId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postAcknowledgement(accessToken, contextName, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    public static @NotNull Disposable requestBehaviorVerifyResult(@NotNull String token, int courseId, String captchaVerification, String pointJson, BaseObserver<BehaviorVerifyResultResponseBean> observer) {

        Observable<BehaviorVerifyResultResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkBehaviorVerify(token, courseId, captchaVerification, pointJson);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Uses the XuanXue service with RetrofitUtil's subscription, as requestCourseListDesc does.
     * contextName comes before accessToken in both the wrapper and the service call.
     */
    public static Disposable requestDeclareTypes(String contextName, String accessToken, DisposableObserver<DeclareTypeListBean> observer) {

        Observable<DeclareTypeListBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getDeclareTypeList(contextName, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends only the token. Unlike most wrappers here it has no contextName argument, so the
     * service call carries nothing else.
     */
    public static Disposable requestQuestionnaireCheck(String token, DisposableObserver<CheckQuestionnaireBean> observer) {

        Observable<CheckQuestionnaireBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkQuestionnaire(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Token-only request; the token goes straight to getLessonDetailState.
     */
    public static Disposable requestLessonDetailState(String token, DisposableObserver<LessonDetailStateResponseBean> observer) {

        Observable<LessonDetailStateResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonDetailState(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * projectId is a long here, while requestElectiveCourseCategories and others take project ids
     * as strings. Callers have to convert to match each wrapper.
     */
    public static Disposable requestProjectMandatoryNotice(String contextName, long projectId, DisposableObserver<ProjectMandatoryNoticeResponseBean> observer) {

        Observable<ProjectMandatoryNoticeResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectMandatoryNotice(contextName, projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * All three values are strings and keep their order. Swapping token and contextName at a call
     * site still compiles and sends each value in the other's place.
     */
    public static Disposable requestElectiveCourseCategories(String token, String contextName, String projectId, DisposableObserver<ElectiveCourseCategoryResponseBean> observer) {

        Observable<ElectiveCourseCategoryResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getElectiveCourseCategory(token, contextName, projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * The joined unit is identified by the token alone. The call is built on the XuanXue service
     * and subscribed through RetrofitUtil.
     */
    public static Disposable requestDeleteJoinUnit(String token, DisposableObserver<DeleteJoinUnitResponseBean> observer) {

        Observable<DeleteJoinUnitResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().deleteJoinUnit(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * first and second go to checkVoc by position; this wrapper gives them no further meaning or
     * checks.
     */
    public static Disposable requestVocCheck(String first, String second, DisposableObserver<CheckVocBena> observer) {

        Observable<CheckVocBena> obs = RetrofitUtil.Companion.getInstance().getApiService().checkVoc(first, second);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }




    /**
     * Token-only request for lesson materials, subscribed through RetrofitUtil.
     */
    public static Disposable requestLessonMaterials(String token, DisposableObserver<LessonMaterialsBean> observer) {

        Observable<LessonMaterialsBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonMaterials(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * body is a string sent as given to submitAck. Any serialisation it needs happens in the
     * caller before this call.
     */
    public static Disposable requestSubmitAck(String token, String contextName, String body, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitAck(token, contextName, body);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * Forwards seven values in order. projectId is an int and activityId a long, and submitAll is
     * a plain int, so nothing here limits it to a flag's two values.
     */
    public static Disposable requestSubmitRecord(String token, String contextName, String examTitle, String percentJson, int projectId, long activityId, int submitAll, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitRecord(token, contextName,examTitle, percentJson,projectId,activityId,submitAll);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * languageCode travels with token and contextName. requestCompleteInfoByKey fills the same
     * CompleteInfoResponseBean from a different service call keyed by xibLanguage.
     */
    public static Disposable requestCompleteInfo(String token, String contextName, String languageCode, DisposableObserver<CompleteInfoResponseBean> observer) {

        Observable<CompleteInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfo(token,contextName,languageCode);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Only contextName is sent; no token argument exists on this wrapper.
     */
    public static Disposable requestJoinCheck(String contextName, DisposableObserver<CheckWhetherJoinBean> observer) {

        Observable<CheckWhetherJoinBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkWhetherJoin(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * contextName comes first, then the ints classId, moduleId and subjectId in order.
     * requestLessonMenuByCourse fills the same LessonMenuListResponseBean from a subject string
     * instead of numeric ids.
     */
    public static Disposable requestLessonMenuList(String contextName,int classId,int moduleId,int subjectId, DisposableObserver<LessonMenuListResponseBean> observer) {

        Observable<LessonMenuListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonMenuList(contextName, classId, moduleId, subjectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * jsonBody is wrapped as an application/json RequestBody before the call. The media type names
     * no charset, so OkHttp encodes the string as UTF-8. A null jsonBody throws inside
     * RequestBody.create, before any request exists or the observer is subscribed.
     */
    public static Disposable requestFixedFormPage(String accessToken, String xibLanguage, String contextName, String jsonBody,DisposableObserver<FixedFormPageLsitBean> observer) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
        Observable<FixedFormPageLsitBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getFixedFormPageList(accessToken,xibLanguage,contextName,requestBody);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * Returns the questionnaire Observable after applySchedulers without subscribing. The caller
     * subscribes and owns the subscription, and no request is made until then.
     */
    public static Observable<ProjectQuestionnaireBean> observeProjectQuestionnaire(String accessToken, String contextName, String subject) {

        Observable<ProjectQuestionnaireBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectQuestionnaire(accessToken, contextName, subject);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * Four strings in order; xibLanguage sits between the token and contextName, here and in the
     * service call.
     */
    public static Disposable requestExamList(String accessToken, String xibLanguage, String contextName,String declareId, DisposableObserver<ExamListResponseBean> observer) {

        Observable<ExamListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getExamList(accessToken, xibLanguage,contextName,declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Token-only course base request, subscribed through RetrofitUtil.
     */
    public static Disposable requestCourseBase(String token, DisposableObserver<CourseBaseResponseBean> observer) {

        Observable<CourseBaseResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseBase(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Returns the same response type as requestLessonMenuList, but is keyed by contextName and a
     * subject string rather than by numeric class, module and subject ids.
     */
    public static Disposable requestLessonMenuByCourse(String contextName, String subject, DisposableObserver<LessonMenuListResponseBean> observer) {

        Observable<LessonMenuListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonMenuListByCourse(contextName, subject);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * classId and projectId are longs here. The service call receives them after declareId in the
     * same order as the wrapper.
     */
    public static Disposable requestCourseEnrollAck(String contextName, String accessToken, String declareId,long classId,long projectId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postCourseEnrollAck(contextName, accessToken, declareId,classId,projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * The wrapper's order is classId, submitId, ideaId, body, contextName, accessToken, but
     * submitCourse takes accessToken first and then classId, submitId, ideaId, body and
     * contextName. Only ideaId is an int, so swapping any of the strings at a call site still
     * compiles.
     */
    public static Disposable requestCourseSubmitAck(String classId,String submitId,int ideaId,String body,String contextName,String accessToken, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitCourse(accessToken,classId,submitId,ideaId,body,contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Calls checkExistInSel with typeId and then accessToken. The call is built on the XuanXue
     * service and subscribed through RetrofitUtil.
     */
    public static Disposable requestExistInSelection(String typeId, String accessToken, DisposableObserver<ExistInSelResponseBean> observer) {

        Observable<ExistInSelResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().checkExistInSel(typeId, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * token and languageCode are forwarded in order to getCourseBasicInfo.
     */
    public static Disposable requestCourseBasicInfo(String token, String languageCode, DisposableObserver<CourseBasicInfoResponseBean> observer) {

        Observable<CourseBasicInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseBasicInfo(token, languageCode);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName is the only input to getLiveDesc.
     */
    public static Disposable requestLiveDesc(String contextName, DisposableObserver<LiveDescResponseBean> observer) {

        Observable<LiveDescResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLiveDesc(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Posts with contextName first and accessToken second, the order the service call also uses.
     */
    public static Disposable requestOrderAck(String contextName, String accessToken, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postOrderAck(contextName, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * getRoleOrSubject takes type, page, the fixed value "selUser" and then token, while the
     * wrapper lists token before page. The literal is supplied here, so callers never pass it. The
     * call is subscribed with XuanXue's subscribeWithRetry.
     */
    public static Disposable requestRoleOrSubject(String type, String token, int page, DisposableObserver<RoleOrSubjectResponseBean> observer) {

        Observable<RoleOrSubjectResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getRoleOrSubject(type, page, "selUser", token);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * Builds and subscribes on the XuanXue holder. body is a string forwarded last, after
     * declareId.
     */
    public static Disposable requestFaceProjectCompleteInfo(String token, String languageCode, String declareId, String body, DisposableObserver<FaceProjectCompleteInfoResponseBean> observer) {

        Observable<FaceProjectCompleteInfoResponseBean> obs
                = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceProjectCompleteInfo(token, languageCode, declareId, body);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }
    /**
     * Takes no token and no context name: only declareId, classId and projectId reach
     * postPointsAck, with both ids as ints.
     */
    public static Disposable requestPointsAck(String declareId,int classId, int projectId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postPointsAck(declareId, classId, projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Four strings in order, declareId last, subscribed through RetrofitUtil.
     */
    public static Disposable requestLiveInfo(String token, String contextName, String subject, String declareId, DisposableObserver<LiveInfoResponseBean> observer) {

        Observable<LiveInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLiveInfo(token, contextName, subject, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    public static Observable<ProjectSignInRecordResponseBean> observeSignInRecords(String accessToken, String contextName, String declareId) {

        Observable<ProjectSignInRecordResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecord(accessToken, contextName, declareId);

        // Uses applyIoSchedulers, unlike every other observe method in this class, which use
        // applySchedulers or applyDefaultSchedulers: the caller maps on the io thread and moves to
        // the main thread itself. requestSignInRecords issues the same getProjectSignInRecord call
        // and subscribes it at once.
        return RetrofitUtil.Companion.getInstance().applyIoSchedulers(obs);
    }


    public static Disposable requestSignUpAccount(String language, String contextName, int subjectId, String accessToken, String declareId, String json, String account, String password, String verifyCode, String verifyKey, String scene, String openApiTenantId, DisposableObserver<SignUpAccountResponseBean> observer) {

        // json is sixth in this wrapper but first in the register call; the other eleven keep
        // wrapper order. Every argument apart from subjectId is a String, so a misplaced value
        // still compiles. account, password and verifyCode are forwarded exactly as given, and
        // nothing here trims or transforms them.
        Observable<SignUpAccountResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().register(json, language, contextName, subjectId, accessToken, declareId,account,password,verifyCode,verifyKey,scene,openApiTenantId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * declareId precedes accessToken. The call is built on the XuanXue service and subscribed
     * through RetrofitUtil.
     */
    public static Disposable requestFaceQuestionnaireList(String declareId, String accessToken, DisposableObserver<FaceQuestionnaireListResponseBean> observer) {

        Observable<FaceQuestionnaireListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceQuestionnaireList(declareId, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * The fifth argument of getCourseEntranceState is fixed at 1 here. Callers of this wrapper
     * cannot send any other value in that position.
     */
    public static Disposable requestCourseEntranceState(String declareId, String activityId, String contentId, String contextName, DisposableObserver<CourseEntranceStateResponseBean> observer) {

        Observable<CourseEntranceStateResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseEntranceState(declareId, activityId,contentId,contextName,1);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Forwards contextName, materialId, token and declareId in that order to getLiveRecordUrl.
     */
    public static Disposable requestLiveRecordUrl(String contextName, String materialId, String token, String declareId, DisposableObserver<LiveRecordUrlResponseBean> observer) {

        Observable<LiveRecordUrlResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLiveRecordUrl(contextName, materialId, token, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Makes the same service call as observeSignInRecords, but subscribes it at once through
     * subscribeWith instead of returning it for the caller to map.
     */
    public static Disposable requestSignInRecords(String accessToken, String contextName, String declareId, DisposableObserver<ProjectSignInRecordResponseBean> observer) {

        Observable<ProjectSignInRecordResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecord(accessToken, contextName, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Appends "selUser" as the last service argument and subscribes with XuanXue's
     * subscribeWithRetry. jsonBody stays a plain string, not a RequestBody.
     */
    public static Disposable requestSelUserAck(String contextName, String accessToken, String jsonBody,DisposableObserver<ApiResponse> observer){

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserAck(contextName, accessToken, jsonBody, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * Paged counterpart of requestFaceQuestionnaireList, with the same response type. page and
     * size are forwarded without checks, and subscription again goes through RetrofitUtil even
     * though the service is XuanXue's.
     */
    public static Disposable requestFaceQuestionnaireByPage(String accessToken, String xibLanguage, String contextName, String declareCode,
                                                            int page, int size, DisposableObserver<FaceQuestionnaireListResponseBean> observer) {
        Observable<FaceQuestionnaireListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy()
                .getApiService().getFaceQuestionnaireListByPage(accessToken, xibLanguage, contextName, declareCode, page, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * declareId and then contextName, the order the service call expects.
     */
    public static Disposable requestCourseTestModules(String declareId, String contextName, DisposableObserver<CourseAndTestModuleListResponseBean> observer) {

        Observable<CourseAndTestModuleListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestModuleList(declareId, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Posts the module acknowledgement from declareId and contextName only, with no token
     * argument.
     */
    public static Disposable requestModuleAck(String declareId, String contextName, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postModuleAck(declareId, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }








    /**
     * Takes no contextName, unlike observeSignInState and observeSignInRecords. Returns the
     * Observable after applySchedulers for the caller to subscribe.
     */
    public static Observable<ProjectSignInRuleResponseBean> observeSignInRule(String accessToken, String declareId) {
        Observable<ProjectSignInRuleResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRule(accessToken, declareId);
        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }
    /**
     * The call gets token, body, contextName and then the fixed "selUser". It is built and
     * subscribed on the XuanXue holder with subscribeWithRetry.
     */
    public static Disposable requestSelUserBodyAck(String token, String body, String contextName,DisposableObserver<ApiResponse> observer) {
        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserBodyAck(token, body, contextName, "selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * Sends only xibLanguage and contextName to postPlainAck.
     */
    public static Disposable requestPlainAck(String xibLanguage, String contextName, DisposableObserver<ApiResponse> observer) {


        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postPlainAck(xibLanguage, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName, accessToken and declareId, in order.
     */
    public static Disposable requestCourseAck(String contextName, String accessToken, String declareId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postCourseAck(contextName, accessToken, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * type, token, page and size, in order. page and size are not validated here, so zero or
     * negative values go to the server as given.
     */
    public static Disposable requestMeetingList(String type, String token, int page, int size, DisposableObserver<MeetingListBean> observer) {

        Observable<MeetingListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMeetingList(type, token, page, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * classId is a boxed Integer passed without unboxing. A null classId reaches the service call
     * instead of throwing in this method.
     */
    public static Observable<ProjectSignInStateResponseBean> observeSignInState(String accessToken, String contextName, String declareId, Integer classId) {

        Observable<ProjectSignInStateResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInState(accessToken, contextName, declareId, classId);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * Inserts "selUser" between token and declareId. Subscribed with subscribeWithRetry on the
     * XuanXue holder.
     */
    public static Disposable requestStudentSignUpConfig(String token, String declareId, DisposableObserver<StudentSignUpConfigResponseBean> observer) {

        Observable<StudentSignUpConfigResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudentSignUpConfig(token, "selUser", declareId);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * postEnrollAck takes declareId first, then contextName, jsonBody and classId. The wrapper's
     * leading contextName moves to second place, and its declareId moves to the front.
     */
    public static Disposable requestEnrollAck(String contextName, String jsonBody, int classId, String declareId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postEnrollAck(declareId, contextName, jsonBody, classId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Five strings passed in the order received; the service call only spreads them over two
     * lines.
     */
    public static Disposable requestCourseTestExamInfo(String declareId,
                                                       String subject,
                                                       String activityId,
                                                       String examId,
                                                       String contextName,
                                                       DisposableObserver<CourseTestExamInfoResponseBean> observer) {

        Observable<CourseTestExamInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseTestExamInfo(
                declareId, subject, activityId, examId, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Merchant manager lookup keyed by contextName alone.
     */
    public static Disposable requestMerchantManager(String contextName, DisposableObserver<MerchantManagerBean> observer) {

        Observable<MerchantManagerBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMerchantManager(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * accessToken and then contextName, in the wrapper's order.
     */
    public static Disposable requestMerchantAck(String accessToken, String contextName, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postMerchantAck(accessToken, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Built and subscribed on the XuanXue holder with subscribeWithRetry.
     */
    public static Disposable requestSignUpStudentList(String declareId, String contextName, DisposableObserver<SignupconfigSstudentListBean> observer) {

        Observable<SignupconfigSstudentListBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getSignUpStudentList(declareId, contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * The wrapper's order jsonBody, contextName, classId, declareId becomes declareId, jsonBody,
     * contextName, classId in the service call.
     */
    public static Disposable requestEnrollSelection(String jsonBody, String contextName, int classId, String declareId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().resetPwdByMobileCode(declareId, jsonBody, contextName, classId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Five values forwarded in order; jsonBody is a string.
     */
    public static Disposable requestClassSubmitAck(String contextName, String token, String classId, String submitId, String jsonBody, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitClassAck(contextName, token, classId, submitId, jsonBody);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * projectType is a string. projectId, projectType, accessToken and contextName are forwarded
     * in order.
     */
    public static Disposable requestMerchantOrderAccept(String projectId, String projectType, String accessToken, String contextName, DisposableObserver<MerchantorderAcceptBean> observer) {

        Observable<MerchantorderAcceptBean> obs = RetrofitUtil.Companion.getInstance().getApiService().acceptMerchantOrder(projectId, projectType, accessToken, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends accessToken and contextName only.
     */
    public static Disposable requestSignInInfo(String accessToken, String contextName, DisposableObserver<ProjectSignInInfoResponseBean> observer) {

        Observable<ProjectSignInInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInInfo(accessToken, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * No token: xibLanguage plus page and size, subscribed with subscribeWithRetry on the XuanXue
     * holder.
     */
    public static Disposable requestSystemMessageList(String xibLanguage, int page, int size, DisposableObserver<SystemMessageListResponseBean> observer) {

        Observable<SystemMessageListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getSystemMessageList(xibLanguage, page, size);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }
    /**
     * Takes the same two inputs as requestPlainAck but makes a different service call,
     * postContextAck.
     */
    public static Disposable requestContextAck(String xibLanguage, String contextName, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postContextAck(xibLanguage, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * from and limit are ints passed unchecked after the four strings. A negative or zero value
     * goes to the server as given.
     */
    public static Disposable requestCourseAndTestList(String accessToken, String contextName, String declareId, String subject, int from, int limit, DisposableObserver<CourseAndTestListResponseBean> observer) {
        Observable<CourseAndTestListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestList(accessToken, contextName, declareId, subject, from, limit);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName before accessToken, in both the wrapper and the call.
     */
    public static Disposable requestMerchantBalance(String contextName, String accessToken, DisposableObserver<MerchantorderBalanceBean> observer) {
        Observable<MerchantorderBalanceBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMerchantOrderBalance(contextName, accessToken);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * Takes the same two inputs as requestContextAck but sends them through the XuanXue holder and
     * subscribes with subscribeWithRetry.
     */
    public static Disposable requestSelUserContextAck(String xibLanguage, String contextName, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserContextAck(xibLanguage, contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * Supplies "selUser" as the second argument; only xibLanguage comes from the caller.
     */
    public static Disposable requestSystemMessageUnread(String xibLanguage, DisposableObserver<SystemMessageNoReadResponseBean> observer) {

        Observable<SystemMessageNoReadResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getSystemMessageNoRead(xibLanguage, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * map is handed to enrollProject as the same Map object the caller passed, after the three
     * strings.
     */
    public static Disposable requestEnrollProject(String declareId, String contextName, String xibLanguage, Map<String, String> map, DisposableObserver<EnrollProjectResponseBean> observer) {
        Observable<EnrollProjectResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().enrollProject(declareId, contextName,xibLanguage,map);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName, materialId and token, in order.
     */
    public static Disposable requestCourseVrUrl(String contextName, String materialId, String token, DisposableObserver<CourseVrUrlResponseBean> observer) {

        Observable<CourseVrUrlResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseVrUrl(contextName, materialId, token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Passes "selUser" last, but unlike most calls that carry that literal, it uses the
     * RetrofitUtil service and subscribeWith.
     */
    public static Disposable requestSelUserEnroll(String declareId, String contextName, String xibLanguage, int classId, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postSelUserEnroll(declareId, contextName, xibLanguage, classId, "selUser");

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Eight values in order on the XuanXue holder. totalOpenTime, attendType and checkSource are
     * strings, so their format is the caller's choice.
     */
    public static Disposable requestSelUserSubmit(String accessToken, String contextName, int classId, String declareId, String jsonBody, String attendType, String checkSource, String totalOpenTime, DisposableObserver<ApiResponse> observer) {
        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().submitSelUser(accessToken, contextName, classId, declareId, jsonBody,attendType, checkSource, totalOpenTime);
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * mineTeaching is a string forwarded first; page and size follow the token.
     */
    public static Disposable requestHomeworkClassList(String mineTeaching, String contextName, String token, int page, int size, DisposableObserver<HomeworkClassListBean> observer) {
        Observable<HomeworkClassListBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getHomeworkClassList(mineTeaching, contextName, token, page, size);
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * Passes the form content type to postForm as an ordinary argument, together with url,
     * fieldsJson and ideaId. The service is XuanXue's but the subscription is RetrofitUtil's.
     */
    public static Disposable requestFormAck(String url, String fieldsJson, int ideaId, DisposableObserver<ApiResponse> observer) {
        String contentType = "application/x-www-form-urlencoded";
        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postForm(url, fieldsJson, ideaId, contentType);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    public static Disposable requestCreateByTjzj(String jsonBody, String contextName, DisposableObserver<CreateByTjzjResponseBean> observer) {
        // Callers hand in the address with the project id and the org id.
        Observable<CreateByTjzjResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCreateByTjzj(jsonBody, contextName);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * page and pageSize are forwarded after accessToken and contextName, without range checks.
     */
    public static Disposable requestInstitutionsList(String accessToken,
                                                     String contextName,
                                                     int page,
                                                     int pageSize,
                                                     DisposableObserver<MgtEndInstitutionsListBean> observer) {
        Observable<MgtEndInstitutionsListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getInstitutionsList(accessToken, contextName, page, pageSize);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Returns the XuanXue Observable after applyDefaultSchedulers. interaction is the only int
     * among the six values.
     */
    public static Observable<ApiResponse> observeSubmitAck(String token, String contextName, String openForm, int interaction, String showScore, String mergeModel) {
        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSubmitAck(token, contextName, openForm, interaction, showScore, mergeModel);
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * Seven values forwarded in order, then subscribed with subscribeWithRetry on the XuanXue
     * holder.
     */
    public static Disposable requestTeamHomeworkList(String xibLanguage, String declareCode, String accessToken, String contentId, String type, int page, int size,
                                                     DisposableObserver<TeamProjectHomeworkListResponseBean> observer) {

        Observable<TeamProjectHomeworkListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTeamProjectHomeworkList(xibLanguage, declareCode, accessToken, contentId, type, page, size);
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * Takes the service from XuanXueRetrofitUtil.getInstance() rather than getInstanceLazy(), as
     * most XuanXue calls here do, and subscribes through RetrofitUtil.
     */
    public static Disposable requestMyCourseDesc(String token, String contextName, DisposableObserver<MyCourseDescBean> observer) {

        Observable<MyCourseDescBean> obs = XuanXueRetrofitUtil.Companion.getInstance().getApiService().getCourseDesc(token, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * xibLanguage and the string map only, with no context or token argument. Subscribed with
     * subscribeWithRetry.
     */
    public static Disposable requestSelUserMapAck(String xibLanguage, Map<String, String> map, DisposableObserver<ApiResponse> observer) {
        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserMapAck(xibLanguage, map);
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * signUpId and then contextName.
     */
    public static Disposable requestProjectDetails(String signUpId, String contextName, DisposableObserver<MgtEndProjectDatailsBean> observer) {
        Observable<MgtEndProjectDatailsBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectDetails(signUpId, contextName);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * The map values are Objects, unlike the String maps of the other map wrappers; how they are
     * encoded is up to postMapAck.
     */
    public static Disposable requestMapAck(String xibLanguage, Map<String, Object> map, DisposableObserver<ApiResponse> observer) {
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postMapAck(xibLanguage, map);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * The wrapper's order state, page, declareId becomes declareId, state, page for
     * getTeamStudyList.
     */
    public static Disposable requestTeamStudyList(int state, int page, String declareId, DisposableObserver<GetTeamStudyListResponse> observer) {

        Observable<GetTeamStudyListResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().getTeamStudyList(declareId, state, page);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Reorders the values and fills one in. sendVerifyCodeToMobile receives xib_language,
     * session_length, desc, verification_count, step, is_validate, a fixed numeric string literal,
     * context_name and type_code. requestFixedIdAck and observeFixedIdAck send the same literal,
     * and callers cannot override it through this wrapper.
     */
    public static Disposable requestVerifyCode(
            int session_length,
            int verification_count,
            String desc,
            String step,
            boolean is_validate,
            String xib_language,
            String context_name,
            String type_code,
            DisposableObserver<VerifyCodeResponse> observer
    ) {
        // 调用API服务方法
        Observable<VerifyCodeResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().sendVerifyCodeToMobile(
                xib_language,
                session_length,
                desc,
                verification_count,
                step,
                is_validate,
                "13145854983311",
                context_name,
                type_code
        );

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * contextName and then accessToken.
     */
    public static Disposable requestCreditsMerchantState(String contextName, String accessToken,
                                                DisposableObserver<CreditsMerchantStateBean> observer) {

        Observable<CreditsMerchantStateBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCreditsMerchantState(contextName, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * request is a string forwarded first, then the token, the context and the two paging ints.
     */
    public static Disposable requestProjectList(String request,
                                                String accessToken,
                                                String contextName,
                                                int page,
                                                int pageSize,
                                                DisposableObserver<MgtEndProjectListBean> observer) {
        Observable<MgtEndProjectListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectList(request, accessToken, contextName, page, pageSize);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Token-only request for segment study records.
     */
    public static Disposable requestSegmentStudyRecords(String token, DisposableObserver<SegmentListStudyRecordRespomseBean> observer) {

        Observable<SegmentListStudyRecordRespomseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getSegmentStudyRecords(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * xibLanguage only, subscribed with subscribeWithRetry on the XuanXue holder.
     */
    public static Disposable requestTodoUnread(String xibLanguage, DisposableObserver<ToDoThingNoReadResponseBean> observer) {

        Observable<ToDoThingNoReadResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getToDoThingNoRead(xibLanguage);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }
    /**
     * tenantId is an int and type a string; all five values are forwarded in order.
     */
    public static Disposable requestTenantTypeSubmit(String xibLanguage, String contextName, int tenantId, String type, String jsonBody, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitTenantType(xibLanguage, contextName, tenantId, type, jsonBody);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * xibLanguage, accessToken and accountId are forwarded in that order.
     */
    public static Disposable requestArchiveDetail(String xibLanguage, String accessToken,String accountId, DisposableObserver<CustomizeArchiveDetailBean> observer) {

        Observable<CustomizeArchiveDetailBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCustomizeArchiveDetail(xibLanguage, accessToken,accountId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * projectId is a string here; the three values keep their order.
     */
    public static Disposable requestProjectStatisticsList(String accessToken, String contextName,String projectId,
                                                          DisposableObserver<MgtEndProjectStatisticsListBean> observer) {

        Observable<MgtEndProjectStatisticsListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectStatisticsList(accessToken, contextName,projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * Issues getShoppingCartList, the service method requestShoppingCart also calls, and returns
     * it after applySchedulers without subscribing.
     */
    public static Observable<ShoppingCartListResponseBean> observeShoppingCart(String xibLanguage) {
        Observable<ShoppingCartListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(xibLanguage);
        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }


    /**
     * Sends declareId plus the fixed "selUser" on the XuanXue holder. requestTrainMode2 reaches a
     * getTrainMode method on the RetrofitUtil service with a url instead.
     */
    public static Disposable requestTrainMode(String declareId, DisposableObserver<TrainModeResponseBean> observer) {
        Observable<TrainModeResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTrainMode(declareId, "selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * Builds the call and subscribes it in one expression; contextName and then declareId.
     */
    public static Disposable requestOfflineAssessment(String contextName, String declareId, DisposableObserver<OfflineAssessmentDescriptionBean> observer) {
        return RetrofitUtil.Companion.getInstance().subscribeWith(RetrofitUtil.Companion.getInstance().getApiService().getOfflineAssessmentDescription(contextName, declareId), observer);
    }

    /**
     * The media type names no charset, so OkHttp writes jsonBody as UTF-8. A null jsonBody throws
     * inside RequestBody.create before any request is built or any observer subscribed.
     */
    public static Disposable requestArchiveFormPage(
            String xibLanguage,
            String contextName,
            String formId,
            String jsonBody,  // 接收JSON格式的字符串参数
            DisposableObserver<CustomizeArchiveFormPageBean> observer
    ) {
        // 将字符串转换为RequestBody，明确指定MIME类型为application/json
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                jsonBody
        );

        // 调用Retrofit接口（参数顺序需与接口定义一致）
        Observable<CustomizeArchiveFormPageBean> observable = RetrofitUtil.Companion.getInstance().getApiService().getCustomizeArchiveFormPage(
                xibLanguage,
                contextName,
                formId,
                requestBody
        );

        // 执行请求并返回可取消的订阅令牌
        return RetrofitUtil.Companion.getInstance().subscribeWith(observable, observer);

    }

    /**
     * pageNo and pageSize follow accountId; all five values are forwarded in order.
     */
    public static Disposable requestStatisticsProjectList(String contextName, String xibLanguage, String accountId, int pageNo, int pageSize,
                                                          DisposableObserver<MgtEndStatisticsProjectListBean> observer) {

        Observable<MgtEndStatisticsProjectListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getStatisticsProjectList(contextName,xibLanguage, accountId, pageNo, pageSize);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Takes accessToken alone and subscribes the getShoppingCartList call at once.
     */
    public static Disposable requestShoppingCart(String accessToken, DisposableObserver<ShoppingCartListResponseBean> observer) {
        Observable<ShoppingCartListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(accessToken);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * od is an int forwarded last, after accountId, contextName and accessToken. The call is built
     * inside the subscribeWith argument.
     */
    public static Disposable requestAccountAck(
            String accountId,
            String contextName,
            String accessToken,
            int od,
            DisposableObserver<ApiResponse> observer
    ) {
        return RetrofitUtil.Companion.getInstance().subscribeWith(RetrofitUtil.Companion.getInstance().getApiService().postAccountAck(accountId, contextName, accessToken, od), observer);
    }

    /**
     * Five strings in order, built inline in the subscribeWith call.
     */
    public static Disposable requestOfflineCheckState(String contextName,String accessToken,String xibLanguage, String declareId, String activityId, DisposableObserver<OfflineCheckStateBean> observer) {
        return RetrofitUtil.Companion.getInstance().subscribeWith(RetrofitUtil.Companion.getInstance().getApiService().getOfflineCheckState(contextName,accessToken,xibLanguage,declareId,activityId), observer);
    }

    /**
     * jsonString becomes an application/json RequestBody encoded as UTF-8 before postJsonAck
     * receives it after the three plain strings. A null jsonString throws before the call exists.
     */
    public static Disposable requestJsonAck(String xibLanguage, String contextName, String contentEnrollMeansKey, String jsonString, DisposableObserver<ApiResponse> observer){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return RetrofitUtil.Companion.getInstance().subscribeWith(RetrofitUtil.Companion.getInstance().getApiService().postJsonAck(xibLanguage,contextName,contentEnrollMeansKey,requestBody), observer);
    }

    /**
     * xibLanguage, contextName and then instanceId.
     */
    public static Disposable requestStatisticsFinance(
            String xibLanguage,
            String contextName,
            String instanceId,
            DisposableObserver<MgtEndStatisticsFinanceBean> observer
    ) {

        Observable<MgtEndStatisticsFinanceBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getStatisticsFinance(xibLanguage, contextName,instanceId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * declareId is a boxed Long passed without unboxing, so a null reaches the service call rather
     * than throwing here.
     */
    public static Disposable requestStudyPeriod(String contextName, Long declareId, DisposableObserver<StudyPeriodResponseBean> observer) {
        Observable<StudyPeriodResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getStudyPeriod(contextName, declareId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName before accessToken. The call is built on the XuanXue service and subscribed
     * through RetrofitUtil.
     */
    public static Disposable requestUnitInfo(String contextName, String accessToken, DisposableObserver<UnitInfoResponseBean> observer) {
        Observable<UnitInfoResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getUnitInfo(contextName, accessToken);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * instruction is a string forwarded between token and projectId.
     */
    public static Disposable requestOfflineCourseDesc(String token, String instruction, String projectId, DisposableObserver<OfflineCourseDescBean> observer) {

        Observable<OfflineCourseDescBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOfflineCourseDesc(token,instruction,projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends id plus the fixed "selUser" and returns the result of XuanXue's
     * applyDefaultSchedulers. requestDicsAllChildren makes the same call and subscribes it.
     */
    public static Observable<DicsAllChildrenResponseBean> observeDicsAllChildren(String id) {

        Observable<DicsAllChildrenResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getDicsAllChildren(id, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * 查询学员当前属于的所有机构
     */
    public static Disposable requestMineOrgs(String accessToken, DisposableObserver<MineOrgsResponseBean> observer) {

        // accessToken is the only input.
        Observable<MineOrgsResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMineOrgs(accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * languageId is an int; "selUser" is appended as the fourth argument. Returned after
     * applyDefaultSchedulers.
     */
    public static Observable<StudyRecordCategoryResponseBean> observeStudyRecordCategory(String declareId, String contextName, int languageId) {

        Observable<StudyRecordCategoryResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordCategory(declareId, contextName, languageId, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * submitCustomerInfo takes accessToken first; the wrapper's other seven values keep their
     * order behind it. type and status are ints, and country, spVersion and customerJsonString are
     * forwarded as given.
     */
    public static Disposable requestCustomerInfoSubmit(String xibLanguage, String contextName, String country, int type, int status, String spVersion, String customerJsonString, String accessToken, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitCustomerInfo(accessToken, xibLanguage, contextName, country, type, status, spVersion, customerJsonString);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends contextName and then accessToken. requestTokenContextAck sends the same kinds of value
     * the other way round, through a different service call.
     */
    public static Disposable requestContextTokenAck(String contextName, String accessToken, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postContextTokenAck(contextName, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as observeDicsAllChildren, subscribed with subscribeWithRetry.
     */
    public static Disposable requestDicsAllChildren(String id, DisposableObserver<DicsAllChildrenResponseBean> observer) {

        Observable<DicsAllChildrenResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getDicsAllChildren(id, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * projectId, accessToken, page and size, in order.
     */
    public static Disposable requestOpenCourseNotices(String projectId, String accessToken, int page, int size, DisposableObserver<OpenCourseNoticeListResponseBean> observer) {

        Observable<OpenCourseNoticeListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseNoticeList(projectId, accessToken, page, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as observeStudyRecordCategory, subscribed with subscribeWithRetry.
     */
    public static Disposable requestStudyRecordCategory(String declareId, String contextName, int languageId, DisposableObserver<StudyRecordCategoryResponseBean> observer) {

        Observable<StudyRecordCategoryResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordCategory(declareId, contextName, languageId, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * Sends both keyMap and the requestBody string; the five values go to postKeyMap in order on
     * the XuanXue holder.
     */
    public static Disposable requestKeyMapSubmit(String xibLanguage, String contextName, String accessToken, Map<String, String> keyMap, String requestBody, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postKeyMap(xibLanguage, contextName, accessToken, keyMap, requestBody);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * Token only. The call is built on the XuanXue service and subscribed through RetrofitUtil.
     */
    public static Disposable requestJoinedUnits(String token, DisposableObserver<JoinedUnitsResponseBean> observer) {

        Observable<JoinedUnitsResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getJoinedUnits(token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * token and then languageCode.
     */
    public static Disposable requestCourseModules(String token, String languageCode, DisposableObserver<CourseModuleResponseBean> observer) {

        Observable<CourseModuleResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCourseModule(token,languageCode);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestOpenCourseSituation(String contextName, DisposableObserver<OpenCourseRequireAndSituationResponseBean> observer) {

        Observable<OpenCourseRequireAndSituationResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseRequireAndSituation(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Returns the XuanXue Observable after applyDefaultSchedulers. requestCustomCategories
     * subscribes the same call.
     */
    public static Observable<StudyRecordCategoryCustomResponseBean> observeCustomCategories(String xibLanguage, String contextName) {

        Observable<StudyRecordCategoryCustomResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordCategoryCustom(xibLanguage, contextName, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * Calls getStudentInfo without an authorization value. requestStudentInfo calls
     * getStudentInfoWithAuth instead and passes one.
     */
    public static Observable<GetStudentInfoResponse> observeStudentInfo(String xibLanguage) {
        Observable<GetStudentInfoResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudentInfo(xibLanguage, "selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * xibLanguage and then token.
     */
    public static Disposable requestLevelUnits(String xibLanguage, String token, DisposableObserver<LevelUnitListResponseBean> observer) {

        Observable<LevelUnitListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLevelUnitList(xibLanguage, token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends both languageCode and xibLanguage, followed by "selUser".
     */
    public static Disposable requestEngName(String declareId, String languageCode, String xibLanguage, DisposableObserver<EngNameResponseBean> observer) {

        Observable<EngNameResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getEngName(declareId, languageCode, xibLanguage, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestOpenCourseStudyDesc(String contextName, DisposableObserver<OpenCourseStudyDescResponseBean> observer) {

        Observable<OpenCourseStudyDescResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyDesc(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as observeCustomCategories, subscribed with subscribeWithRetry.
     */
    public static Disposable requestCustomCategories(String xibLanguage, String contextName, DisposableObserver<StudyRecordCategoryCustomResponseBean> observer) {

        Observable<StudyRecordCategoryCustomResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordCategoryCustom(xibLanguage, contextName, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * authorization goes last to getStudentInfoWithAuth, after the fixed "selUser".
     */
    public static Disposable requestStudentInfo(String xibLanguage,String authorization, DisposableObserver<GetStudentInfoResponse> observer) {

        Observable<GetStudentInfoResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudentInfoWithAuth(xibLanguage,"selUser",authorization);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * mobileQuickLogin takes tenantTypeName first, then type, subjectType, tenantId and
     * tenantName. tenantId is the only int.
     */
    public static Disposable requestMobileLogin(String type, String subjectType, int tenantId, String tenantName, String tenantTypeName, DisposableObserver<MobileLoginResponseBean> observer) {

        Observable<MobileLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().mobileQuickLogin(tenantTypeName, type, subjectType, tenantId, tenantName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName and then projectId.
     */
    public static Disposable requestEnrollLesson(String contextName, String projectId, DisposableObserver<EnrollLessonResponseBean> observer) {

        Observable<EnrollLessonResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().enrollLesson(contextName, projectId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestOpenCourseStudy(String contextName, DisposableObserver<OpenCourseStudyResponseBean> observer) {

        Observable<OpenCourseStudyResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudy(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Sends declareId, token and "selUser". requestStudyRecordInfo makes a different call,
     * getStudyRecordInfoByOrder, for the same response type.
     */
    public static Observable<StudyRecordInfoResponseBean> observeStudyRecordInfo(String declareId, String token) {

        Observable<StudyRecordInfoResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordInfo(declareId, token, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
    }

    /**
     * 用于发送请求获取验证码所需的key
     */
    public static Disposable requestVerificationKey(String declareId, DisposableObserver<VerificationCodeGetKeyBean> observer) {

        // declareId is the only input.
        Observable<VerificationCodeGetKeyBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getVerificationCodeGetKey(declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * getMyProjectList takes accessToken first, then signUpStatus, pageNum, pageSize and
     * contextName.
     */
    public static Disposable requestMyProjectList(int signUpStatus, int pageNum, int pageSize, String contextName, String contentEnrollMeansType, String accessToken,
                                                  DisposableObserver<MyProjectListBean> observer) {

        Observable<MyProjectListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMyProjectList(accessToken, signUpStatus, pageNum, pageSize, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * 获取人脸核验配置
     */
    public static Observable<ExamFaceRecognizedConfigResponseBean> observeFaceRecognizedConfig(String declareId) {

        // Returned after applySchedulers for the caller to subscribe. requestFaceRecognizedConfig
        // subscribes the same call at once.
        Observable<ExamFaceRecognizedConfigResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getExamFaceRecognizedConfig(declareId);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }


    /**
     * contextName only.
     */
    public static Disposable requestOpenCourseStudyMinutes(String contextName, DisposableObserver<OpenCourseStudyMinutesResponseBean> observer) {

        Observable<OpenCourseStudyMinutesResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyMinutes(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Keyed by declareTypeId and orderNo as well as declareId; "selUser" is appended last.
     * Subscribed with subscribeWithRetry.
     */
    public static Disposable requestStudyRecordInfo(String declareId, String contextName, String declareTypeId, String orderNo,
                                                    DisposableObserver<StudyRecordInfoResponseBean> observer) {

        Observable<StudyRecordInfoResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordInfoByOrder(declareId, contextName, declareTypeId, orderNo, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * cardNo and then declareId.
     */
    public static Disposable requestVerifyStudyCard(String cardNo, String declareId, DisposableObserver<VerifyStudyCardResponseBean> observer) {

        Observable<VerifyStudyCardResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().verifyStudyCard(cardNo, declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contentEnrollMeansKey and then token. The call is built on the XuanXue service and
     * subscribed through RetrofitUtil.
     */
    public static Disposable requestCertificateUrl(String contentEnrollMeansKey, String token, DisposableObserver<CertificateUrlBean> observer) {

        Observable<CertificateUrlBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getCertificateUrl(contentEnrollMeansKey, token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * All nine inputs are strings, height and tenantId included, and they are forwarded in order.
     * requestOneKeyLogin subscribes the same call.
     */
    public static Observable<OneKeyLoginResponseBean> observeOneKeyLogin(String jgjump, String jgtoken, String height, String loginMethod, String phone, String subjectType, String tenantId, String tenantName, String tenantTypeName) {

        Observable<OneKeyLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(jgjump, jgtoken, height, loginMethod, phone, subjectType, tenantId, tenantName, tenantTypeName);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * Same call as observeFaceRecognizedConfig, subscribed at once.
     */
    public static Disposable requestFaceRecognizedConfig(String declareId, DisposableObserver<ExamFaceRecognizedConfigResponseBean> observer) {

        Observable<ExamFaceRecognizedConfigResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getExamFaceRecognizedConfig(declareId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestTrainLessonDetail(String contextName, DisposableObserver<TrainLessonDetailResponseBean> observer) {

        Observable<TrainLessonDetailResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getTrainLessonDetail(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Ten values in order, with "selUser" appended. pageNum and pageSize are the only ints.
     */
    public static Disposable requestStudyRecordList(String checkStatus,
                                                    String contextName,
                                                    int pageNum,
                                                    int pageSize,
                                                    String declareId,
                                                    String declareName,
                                                    String finishStatus,
                                                    String orderNo,
                                                    String token,
                                                    DisposableObserver<StudyRecordListResponseBean> observer) {

        Observable<StudyRecordListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getStudyRecordList(checkStatus, contextName,
                pageNum, pageSize, declareId, declareName, finishStatus, orderNo, token, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * thirdLogin takes contextName first; the other eleven values keep the wrapper's order behind
     * it. tenantId is the only int.
     */
    public static Disposable requestWeChatLogin(int tenantId,
                                                String clientRegionCode,
                                                String countryPhoneCode,
                                                String platformAppId,
                                                String verificationCode,
                                                String contextName,
                                                String mobilePhone,
                                                String subjectType,
                                                String tenantName,
                                                String tenantTypeName,
                                                String oneId,
                                                String notoken, DisposableObserver<WeChatLoginResponseBean> observer) {

        Observable<WeChatLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().thirdLogin(contextName, tenantId, clientRegionCode, countryPhoneCode,
                platformAppId, verificationCode, mobilePhone, subjectType, tenantName, tenantTypeName, oneId, notoken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * activeAccount takes accessToken first, then clientRegionCode, count, userType, tenantId and
     * contextName. count is a string.
     */
    public static Disposable requestActiveAccount(String clientRegionCode, String count, String userType, int tenantId, String contextName, String accessToken, DisposableObserver<ActiveAccountResponseBean> observer) {

        Observable<ActiveAccountResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().activeAccount(accessToken, clientRegionCode, count, userType, tenantId, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as observeOneKeyLogin, subscribed at once.
     */
    public static Disposable requestOneKeyLogin(String jgjump, String jgtoken, String height, String loginMethod, String phone, String subjectType, String tenantId, String tenantName, String tenantTypeName, DisposableObserver<OneKeyLoginResponseBean> observer) {

        Observable<OneKeyLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(jgjump, jgtoken, height, loginMethod, phone, subjectType, tenantId, tenantName, tenantTypeName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Goes through OldRetrofitUtil. The service yields Observable<String>, but the raw return type
     * leaves subscribers with Object items to cast back to String. The caller supplies signature
     * and timestamp as given; nothing here computes them.
     */
    public static Observable OldRequestObservable(String key, String xibLanguage, String path, String methodEnum, String signature, int timestamp) {

        Observable<String> obs = OldRetrofitUtil.Companion.getInstance().getApiService().oldRequest(key, xibLanguage, path, methodEnum, signature, timestamp);

        return OldRetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * contextName only. requestLessonLikeStatus returns the same response type from
     * getOpenLessonLikeStatus.
     */
    public static Disposable requestOpenLessonLike(String contextName, DisposableObserver<OpenLessonLikeResponseBean> observer) {

        Observable<OpenLessonLikeResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonLike(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestStudySituation(String contextName, DisposableObserver<StudySituationResponseBean> observer) {

        Observable<StudySituationResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getStudySituation(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * submitData takes data first, then xibLanguage, contextName, id and accessToken.
     */
    public static Disposable requestDataSubmit(String xibLanguage,
                                         String contextName,
                                         int id,
                                         String accessToken,
                                         String data,
                                         DisposableObserver<ApiResponse> observer) {
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitData(data, xibLanguage, contextName, id, accessToken);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }


    /**
     * Builds on XuanXueRetrofitUtil.getInstance() but subscribes with getInstanceLazy()'s
     * subscribeWithRetry. orgId, ownerId and "selUser" are sent in that order.
     */
    public static Disposable requestOrgOrStudent(String orgId, String ownerId, DisposableObserver<OrgOrStudentResponseBean> observer) {

        Observable<OrgOrStudentResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstance().getApiService().getOrgOrStudentId(orgId, ownerId, "selUser");

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }


    /**
     * current and size are ints forwarded unchecked. The call is built on the XuanXue service and
     * subscribed through RetrofitUtil.
     */
    public static Disposable requestFaceCourseMeans(String declareId, String accessToken, int current, int size, DisposableObserver<FaceProjectCourseMeansListResponseBean> observer) {

        Observable<FaceProjectCourseMeansListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceProjectCourseMeansList(declareId, accessToken, current, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * 查询点赞状态
     */
    public static Disposable requestLessonLikeStatus(String contextName, DisposableObserver<OpenLessonLikeResponseBean> observer) {

        // contextName only.
        Observable<OpenLessonLikeResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonLikeStatus(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * 公开课学习计时
     */
    public static Observable<StudyTimingResponseBean> observeStudyTiming(String contextName, Map<String, Object> map) {

        // The map values are Objects, forwarded after contextName. Returned after applySchedulers.
        Observable<StudyTimingResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().postStudyTiming(contextName, map);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * The four values keep their order, and id is an int. The call is built on the XuanXue service
     * and subscribed through RetrofitUtil.
     */
    public static Disposable requestKeyAck(String access_token, String req_user, String key, int id, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postKeyAck(access_token, req_user, key, id);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * orgLogin takes contextName first, then account, password, tenantId, verifyCode, verifyKey
     * and scene. All are strings, so a reordered call site still compiles.
     */
    public static Disposable requestOrganizationalLogin(String account, String password, String tenantId, String verifyCode, String verifyKey, String scene, String contextName, DisposableObserver<OrganizationalLoginResponseBean> observer) {

        Observable<OrganizationalLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().orgLogin(contextName, account, password, tenantId, verifyCode, verifyKey, scene);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Paged like requestFaceCourseMeans: the call is built on the XuanXue service and subscribed
     * through RetrofitUtil.
     */
    public static Disposable requestFaceTeacherList(String declareId, String accessToken, int current, int size, DisposableObserver<FaceProjectTeacherListResponseBean> observer) {

        Observable<FaceProjectTeacherListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceProjectTeacherList(declareId,accessToken,current, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Three strings in order.
     */
    public static Disposable requestOpenLessonNoLogin(String contextName, String subject, String xibLanguage, DisposableObserver<OpenLessonNoLoginRequiredResponseBean> observer) {

        Observable<OpenLessonNoLoginRequiredResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonNoLoginRequired(contextName, subject,xibLanguage);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * The data map and then "selUser" follow the token and language. Subscribed with
     * subscribeWithRetry.
     */
    public static Disposable requestSubmitTrainExperience(String token, String xibLanguage, Map<String, String> data, DisposableObserver<SubmitTrainExperienceResponseBean> observer) {
        Observable<SubmitTrainExperienceResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().submitTrainExperience(token,xibLanguage,data,"selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * getAliToken takes contextName first, then fileInfo, tenantInfo and token.
     */
    public static Disposable requestAliToken(String fileInfo,String tenantInfo, String token, String contextName, DisposableObserver<AliTokenResponseBean> observer) {

        Observable<AliTokenResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getAliToken(contextName,fileInfo,tenantInfo,token);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Inserts "selUser" between status and contextName.
     */
    public static Disposable requestPartyFeeCheck(String status, String contextName, DisposableObserver<PartyFeeCheckResponseBean> observer) {

        Observable<PartyFeeCheckResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().checkPartyFee(status, "selUser",contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * idea and then contextName, subscribed with subscribeWithRetry.
     */
    public static Disposable requestHomeworkSubmitDesc(String idea, String contextName, DisposableObserver<FaceHomeworkSubmitDescResponseBean> observer) {

        Observable<FaceHomeworkSubmitDescResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceHomeworkSubmitDesc(idea, contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * id is an int forwarded last.
     */
    public static Disposable requestAckById(String contextName, String accessToken, int id, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postAckById(contextName, accessToken,id);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * declareId and then accessToken, subscribed with subscribeWithRetry.
     */
    public static Disposable requestTeachingActivities(String declareId, String accessToken, DisposableObserver<TeachingActivitiesResponseBean> observer) {

        Observable<TeachingActivitiesResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTeachingActivities(declareId, accessToken);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * requestBodyJson is a plain string. The call is built on the XuanXue service and subscribed
     * through RetrofitUtil.
     */
    public static Disposable requestApplyJoinUnit(String contextName, String requestBodyJson, DisposableObserver<ApplyJoinUnitResponseBean> observer) {

        Observable<ApplyJoinUnitResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().applyJoinUnit(contextName, requestBodyJson);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * Inserts "selUser" after contextName; id is an int forwarded last.
     */
    public static Disposable requestPartyFeeList(String contextName, String status, int id, DisposableObserver<PartyFeeListResponseBean> observer) {

        Observable<PartyFeeListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getPartyFeeList(contextName, "selUser",status, id);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * Four strings in order, subscribed with subscribeWithRetry.
     */
    public static Disposable requestHomeworkTemplate(String idea, String contextName, String name, String subject, DisposableObserver<FaceHomeworkTemplateDescResponseBean> observer) {

        Observable<FaceHomeworkTemplateDescResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceHomeworkTemplateDesc(idea, contextName,name,subject);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * contextName and then accessToken.
     */
    public static Disposable requestOrderCheck(String contextName, String accessToken, DisposableObserver<OrderCheckResponseBean> observer) {

        Observable<OrderCheckResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkOrder(contextName, accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestSimpleAck(String contextName, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postSimpleAck(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * No token and no context: orgStatus, id and size go to getApplyJoinedUnits. The call is built
     * on the XuanXue service and subscribed through RetrofitUtil.
     */
    public static Disposable requestAppliedUnits(String orgStatus,int id,int size, DisposableObserver<ApplyJoinedUnitsResponseBean> observer) {

        Observable<ApplyJoinedUnitsResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getApplyJoinedUnits(orgStatus, id, size);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
    /**
     * login takes contextName first, then first, second, mobilePlatform and registerInviteCode,
     * with account moved to last. Every value is a string.
     */
    public static Disposable requestPasswordLogin(final String account,String first, String second, String mobilePlatform, String registerInviteCode, String contextName, DisposableObserver<PasswordLoginResponseBean> observer) {

        Observable<PasswordLoginResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().login(contextName,first, second, mobilePlatform, registerInviteCode,account);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * idea and then contextName, subscribed with subscribeWithRetry.
     */
    public static Disposable requestHomeworkUserDesc(String idea, String contextName, DisposableObserver<FaceHomeworkUserDescResponseBean> observer) {

        Observable<FaceHomeworkUserDescResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceHomeworkUserDesc(idea, contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestOrderDetail(String contextName, DisposableObserver<OrderDetailResponseBean> observer) {

        Observable<OrderDetailResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOrderDetail(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Four strings in order. An overload taking a url and six strings with an ApiResponse observer
     * makes a different call, and Java picks between the two by argument count.
     */
    public static Disposable requestTjzjStudy(String languageCode, String contextName, String materialId, String type, DisposableObserver<TjzjStudyBean> observer) {

        Observable<TjzjStudyBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getTjzjStudy(languageCode,contextName,materialId,type);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * current and size, then "selUser"; subscribed with subscribeWithRetry.
     */
    public static Disposable requestTrainExperienceList(String xibLanguage, int current, int size, DisposableObserver<TrainExperienceListResponseBean> observer) {

        Observable<TrainExperienceListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTrainExperienceList(xibLanguage, current, size, "selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * contextName only.
     */
    public static Disposable requestMemInfo(String contextName, DisposableObserver<MemInfoResponseBean> observer) {

        Observable<MemInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getMemInfo(contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Four strings in order, subscribed with subscribeWithRetry.
     */
    public static Disposable requestFaceCheckNeedInfo(String contextName, String accessToken, String declareId, String subject, DisposableObserver<FaceProjectCheckNeedInfoResponseBean> observer) {

        Observable<FaceProjectCheckNeedInfoResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().checkFaceProjectNeedInfo(contextName, accessToken,declareId, subject);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * first and second are forwarded by position.
     */
    public static Disposable requestOrderItemInvoice(String first, String second, DisposableObserver<OrderItemInvoiceInfoResponseBean> observer) {

        Observable<OrderItemInvoiceInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOrderItemInvoiceInfo(first, second);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Six strings in order; answer is sent as given.
     */
    public static Disposable requestSubmitAnswer(String declareId,String accessToken,String subject,String examId,String answer,String contentEnrollMeansKey, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitAnswer(declareId, accessToken,subject,examId,answer,contentEnrollMeansKey);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * preIndex is an int forwarded last.
     */
    public static Disposable requestInteractiveComment(String xibLanguage, String contextName, String interactiveComment, int preIndex, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postInteractiveComment(xibLanguage, contextName, interactiveComment, preIndex);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * The data map and then "selUser"; subscribed with subscribeWithRetry.
     */
    public static Disposable requestSelUserMapSubmit(String xibLanguage, String contextName, Map<String, String> data, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserMap(xibLanguage, contextName, data, "selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * Four strings with contextName last, whereas getAliToken takes contextName first.
     */
    public static Disposable requestAliTokenRefresh(String term,String trace, String token, String contextName, DisposableObserver<AliTokenResponseBean> observer) {

        Observable<AliTokenResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().refreshAliToken(term,trace,token,contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * xibLanguage and then contextName.
     */
    public static Disposable requestInvoiceInfoByIds(String xibLanguage, String contextName, DisposableObserver<OrderInvoiceInfoByDataIdsResponseBean> observer) {

        Observable<OrderInvoiceInfoByDataIdsResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOrderInvoiceInfoByDataIds(xibLanguage, contextName);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * time is a boxed Long passed without unboxing; volume stays a string.
     */
    public static Disposable requestVolumeRecord(String declareId, String accessToken, String subject, String volume, Long time, String type, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postVolumeRecord(declareId, accessToken,subject,volume,time,type);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * Three strings in order.
     */
    public static Disposable requestBindCard(String xibLanguage, String contextName, String accessToken, DisposableObserver<BindCardResponseBean> observer) {

        Observable<BindCardResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().bindCard(xibLanguage, contextName,accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * data is a string; "selUser" is appended. Subscribed with subscribeWithRetry.
     */
    public static Disposable requestSelUserDataSubmit(String xibLanguage, String contextName, String data, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postSelUserData(xibLanguage, contextName, data,"selUser");
        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * Three strings in order.
     */
    public static Disposable requestAckWithKey(String contextName, String accessToken, String key, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postAckWithKey(contextName, accessToken, key);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * xibLanguage and code; returned after applySchedulers.
     */
    public static Observable<OrgTenantIdResponseBean> observeOrgTenantId(String xibLanguage, String code) {

        Observable<OrgTenantIdResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOrgTenantId(xibLanguage, code);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /**
     * Eight strings in order.
     */
    public static Disposable requestTextSubmit(String contextName, String accessToken, String declareId, String text, String title, String activityCode, String importEnrollId, String subjectType, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitText(contextName,accessToken,declareId,text, title, activityCode,importEnrollId,subjectType);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * postStyleAck takes style and subject first, then classId, declareId, activityId and
     * materialId. classId is the only int.
     */
    public static Disposable requestStyleAck(String style,int classId,String declareId,String activityId,String materialId,String subject,DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postStyleAck(style,subject,classId,declareId,activityId,materialId);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }

    /**
     * The map is forwarded last, after the four strings.
     */
    public static Disposable requestPostCompleteInfo(String xibLanguage, String contextName, String accessToken, String declareId, Map<String, String> map, DisposableObserver<PostCompleteInfoResponseBean> observer) {

        Observable<PostCompleteInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().postCompleteInfo(xibLanguage,contextName,accessToken,declareId,map);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * Four strings in order.
     */
    public static Disposable requestEnrollMeansAck(String languageCode, String contentEnrollMeansKey, String contextName, String accessToken, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postEnrollMeansAck(languageCode,contentEnrollMeansKey,contextName,accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Two strings in order.
     */
    public static Disposable requestOrgStudentInfo(String contextName, String contentEnrollMeansKey, DisposableObserver<OrgstudentInfoBean> observer) {

        Observable<OrgstudentInfoBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getOrgStudentInfo(contextName,contentEnrollMeansKey);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }


    /**
     * Eight strings in order.
     */
    public static Disposable requestModuleActivityAck(String contextName, String accessToken, String subject, String courseId, String moduleId, String activityId, String subjectType, String type, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postModuleActivityAck(contextName,accessToken,subject,courseId,moduleId,activityId,subjectType,type);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);

    }
    /**
     * Returns the same BindCardResponseBean as requestBindCard, but from a different service call
     * with no language argument.
     */
    public static Disposable requestBindCardStatus(String contextName, String accessToken, DisposableObserver<BindCardResponseBean> observer) {

        Observable<BindCardResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getBindCardStatus(contextName,accessToken);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Built on the XuanXue service and subscribed through RetrofitUtil.
     */
    public static Disposable requestFaceProjectDesc(String contextName, String contentEnrollMeansKey, DisposableObserver<FaceProjectDescBean> observer) {

        Observable<FaceProjectDescBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getFaceProjectDesc(contextName,contentEnrollMeansKey);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as requestGenerateOrder, returned after applySchedulers for composition instead of
     * being subscribed.
     */
    public static Observable<GenerateOrderResponseBean> observeGenerateOrder(String accessToken, String contextName, String jsonString) {

        Observable<GenerateOrderResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().generateOrder(accessToken, contextName, jsonString);

        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);

    }

    /**
     * status and then contextName, subscribed with subscribeWithRetry.
     */
    public static Disposable requestPartyFunction(String status, String contextName, DisposableObserver<PartyFunctionResponseBean> observer) {

        Observable<PartyFunctionResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getPartyFunction(status,contextName);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * Two strings, subscribed with subscribeWithRetry.
     */
    public static Disposable requestEnrollMeansSelUserAck(String contextName, String contentEnrollMeansKey, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().postEnrollMeansSelUserAck(contextName,contentEnrollMeansKey);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);

    }

    /**
     * Passes token and "selUser" to getBusinessInfo on the XuanXue holder.
     */
    public static Observable<BusinessInfoResponseBean> observeBusinessInfo(String token) {

        Observable<BusinessInfoResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getBusinessInfo(token,"selUser");

        // subscribeOn and observeOn both use Schedulers.io(), so the response is delivered on an
        // io thread. A caller that updates views must switch threads itself.
        return obs.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }

    /**
     * Eight values in order; id is an int.
     */
    public static Disposable requestEnrollmentAck(String first, String second, String tenantId, String type, int id, String declareId, String enrollmentId, String subjectType, DisposableObserver<ApiResponse> observer) {

        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postEnrollmentAck(first,second,tenantId,type,id,declareId,enrollmentId,subjectType);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Same call as observeGenerateOrder, subscribed at once; jsonString stays a plain string.
     */
    public static Disposable requestGenerateOrder(String accessToken, String contextName, String jsonString, DisposableObserver<GenerateOrderResponseBean> observer) {

        Observable<GenerateOrderResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().generateOrder(accessToken,contextName,jsonString);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * password is forwarded as given, with no transformation here.
     */
    public static Disposable requestPasswordIntoLive(String contextName, String accessToken, String password, String type, DisposableObserver<PasswordIntoLiveResponseBean> observer) {

        Observable<PasswordIntoLiveResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().passwordIntoLive(contextName,accessToken,password,type);

        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /**
     * Builds on XuanXueRetrofitUtil.getInstance() and subscribes with getInstanceLazy()'s
     * subscribeWithRetry.
     */
    public static Disposable requestTodoThing(String xibLanguage, DisposableObserver<TodoThingResponseBean> observer) {

        Observable<TodoThingResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTodoThings(xibLanguage);

        return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
    }

    /**
     * postLiveAck takes liveId first, then xibLanguage and contextName.
     */
    public static Disposable requestLiveAck(String xibLanguage,
                                         String contextName,
                                         String liveId,
                                         DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postLiveAck(liveId, xibLanguage, contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * first and second are forwarded by position.
         */
        public static Disposable requestConfirmAck(String first, String second, DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postConfirmAck(first, second);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings; returned after applySchedulers.
         */
        public static Observable<ApiResponse> observeTripleAck(String first, String second, String third){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postTripleAck(first, second, third);

            return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * version is an int. requestPayJumpUrl takes the same four values for a different call,
         * and requestPayInfoWithType adds payFlowType.
         */
        public static Disposable requestPayInfo(String payAppId, int version, String payScene, String orderNo, DisposableObserver<PayInfoResponseBean> observer){

            Observable<PayInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPayInfo(payAppId,version,payScene,orderNo);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Passes contextName together with a fixed numeric string literal, the same one
         * observeFixedIdAck and requestVerifyCode send.
         */
        public static Disposable requestFixedIdAck(String contextName, DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postFixedIdAck(contextName,"13145854983311");

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Returns the same EnrollProjectResponseBean as requestEnrollProject, from
         * getEnrollProjectStatus; id is an int.
         */
        public static Disposable requestEnrollProjectStatus(String first, String second, int id, DisposableObserver<EnrollProjectResponseBean> observer){

            Observable<EnrollProjectResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getEnrollProjectStatus(first,second,id);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * A single string argument.
         */
        public static Disposable requestApplyRefundDesc(String first,DisposableObserver<ApplyRefundDescResponseBean> observer){

            Observable<ApplyRefundDescResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getApplyRefundDesc(first);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url, courseId and sourceType, in order.
         */
        public static Disposable requestJoinHwMeeting(String url,String courseId,String sourceType,DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().joinHwMeeting(url,courseId,sourceType);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * id and result are ints among the five values, forwarded in order.
         */
        public static Disposable requestPayInfoUpqp(String payAppId, int id, int result, String payScene, String orderNo, DisposableObserver<PayInfoUpqpResponseBean> observer){

            Observable<PayInfoUpqpResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPayInfoUpqp(payAppId,id,result,payScene,orderNo);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Withdraws the submitted homework id at url.
         */
        public static Disposable requestCancelHomework(String url,String id,DisposableObserver<ApiResponse> observer){

            // url and then id, as received.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().cancelHomework(url,id);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings forwarded by position.
         */
        public static Disposable requestProjectEntranceState(String first, String second, String third, DisposableObserver<CheckStudyProjectEntranceStateResponse> observer){

            Observable<CheckStudyProjectEntranceStateResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().checkStudyProjectEntranceState(first,second,third);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Sends declareId plus "selUser" and returns the result of XuanXue's
         * applyDefaultSchedulers.
         */
        public static Observable<TrainExperienceDescResponseBean> observeTrainExperienceDesc(String declareId){

            Observable<TrainExperienceDescResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTrainExperienceDesc(declareId,"selUser");

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().applyDefaultSchedulers(obs);
        }

        /**
         * Reports the identity the user joined a meeting course's live room with.
         */
        public static Disposable requestUploadHwMeetingIdentity(String url,String liveCourseId,String identity,DisposableObserver<ApiResponse> observer){

            // url, liveCourseId and identity, in order.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().uploadHwMeetingIdentity(url,liveCourseId,identity);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * 发起支付
         */
        public static Disposable requestPayInfoWithType(String payAppId, int version, String payScene, String orderNo, String payFlowType, DisposableObserver<PayInfoResponseBean> observer){

            // The first four values match requestPayInfo; payFlowType goes last to
            // getPayInfoWithType.
            Observable<PayInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPayInfoWithType(payAppId,version,payScene,orderNo,payFlowType);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Makes the same postFixedIdAck call as requestFixedIdAck, with token in the first slot
         * where that method puts contextName. Returned after applySchedulers.
         */
        public static Observable<ApiResponse> observeFixedIdAck(String token){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postFixedIdAck(token,"13145854983311");

            return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * "selUser" goes second, after declareId; page, size, signUpStatus and contextName follow.
         */
        public static Disposable requestChooseProjectEnrollList(String declareId, int page, int size, String signUpStatus, String contextName, DisposableObserver<ChooseProjectEnrollListResponseBean> observer){

            Observable<ChooseProjectEnrollListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getChooseProjectEnrollList(declareId,"selUser",page,size,signUpStatus,contextName);

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
        }

        /**
         * token only.
         */
        public static Disposable requestArchiveLogin(String token, DisposableObserver<ArchiveLoginBean> observer){

            Observable<ArchiveLoginBean> obs = RetrofitUtil.Companion.getInstance().getApiService().archiveLogin(token);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Calls getAppAuthToken. observeAppAuthToken calls a different service method,
         * fetchAppAuthToken, for the same response type.
         */
        public static Disposable requestAppAuthToken(String projectId, DisposableObserver<AppAuthTokenResponseBean> observer){

            Observable<AppAuthTokenResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getAppAuthToken(projectId);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Takes the same four values as requestPayInfo.
         */
        public static Disposable requestPayJumpUrl(String payAppId, int version, String payScene, String orderNo, DisposableObserver<PayJumpUrlResponseBean> observer){

            Observable<PayJumpUrlResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPayJumpUrl(payAppId,version,payScene,orderNo);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * id only, subscribed with subscribeWithRetry.
         */
        public static Disposable requestTrainLearnDetail(String id, DisposableObserver<TrainLearnDetaiBean> observer){

            Observable<TrainLearnDetaiBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getTrainLearnDetail(id);

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
        }

        /**
         * chooseSignUp takes token, then the requestBody map, then contextName and "selUser".
         */
        public static Disposable requestChooseSignUp(String token, String contextName, Map<String, String> requestBody, DisposableObserver<ChooseSignUpResponseBean> observer){

            Observable<ChooseSignUpResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().chooseSignUp(token,requestBody,contextName,"selUser");

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
        }

        /**
         * NoGsonRetrofitUtil supplies both the service and the schedulers. The response type
         * AreaDataBean comes from the pickerview package.
         */
        public static Observable<AreaDataBean> observeAreaData(String type){

            Observable<AreaDataBean> obs = NoGsonRetrofitUtil.Companion.getInstance().getApiService().getAreaData(type);

            return NoGsonRetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * fetchAppAuthToken, returned after applySchedulers.
         */
        public static Observable<AppAuthTokenResponseBean> observeAppAuthToken(String projectId){

            Observable<AppAuthTokenResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().fetchAppAuthToken(projectId);

            return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * Two strings forwarded by position.
         */
        public static Disposable requestPayMethod(String first,String second,DisposableObserver<PayMethodResponseBean> observer){

            Observable<PayMethodResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPayMethod(first,second);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * "selUser" goes second, with orgName last.
         */
        public static Disposable requestUnitList(String declareId, String contextName, String orgName, DisposableObserver<UnitListResponseBean> observer){

            Observable<UnitListResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getUnitList(declareId,"selUser",contextName,orgName);

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
        }

        /**
         * voteShow is a boxed Integer passed without unboxing; interaction is a string.
         */
        public static Disposable requestChooseStudyEnroll(String declareId, int page, int size, String interaction, Integer voteShow, DisposableObserver<ChooseStudyEnrollResponseBean> observer){

            Observable<ChooseStudyEnrollResponseBean> obs = XuanXueRetrofitUtil.Companion.getInstanceLazy().getApiService().getChooseStudyEnroll(declareId,"selUser",page,size,interaction,voteShow);

            return XuanXueRetrofitUtil.Companion.getInstanceLazy().subscribeWithRetry(obs, observer);
        }

        /**
         * reserve and type are ints; the four values keep their order.
         */
        public static Disposable requestBehaviorVerifyPic(String contextName, int reserve, int type, String replySelect, DisposableObserver<BehaviorVerifyPicResponseBean> observer){

            Observable<BehaviorVerifyPicResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getBehaviorVerifyPic(contextName,reserve,type,replySelect);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Builds a multipart upload: the file at path becomes the part named "file", and userType
         * and xibLanguage each become a text/plain part.
         */
        public static Disposable requestUploadFile(String userId, String path, String userType, String xibLanguage, DisposableObserver<ApiResponse> observer){

            // 处理文件上传相关请求体
            RequestBody requestFile = RequestBody.create(MediaType.parse(userType), new File(path));
            // The part's filename comes from FileUtils.getFileName(path). The File body is read
            // when the request is written, so an unreadable path surfaces when the request runs,
            // not while the body is built.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", FileUtils.getFileName(path), requestFile);
            // lang carries the userType text, and selUser on the next line carries xibLanguage.
            RequestBody lang = RequestBody.create(MediaType.parse("text/plain"), userType);
            RequestBody selUser = RequestBody.create(MediaType.parse("text/plain"), xibLanguage);

            // uploadFile takes userId and userType as plain values, followed by the file part and
            // the two text parts, in that order.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().uploadFile(userId,userType,body,lang,selUser);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * projectId and then accessToken.
         */
        public static Disposable requestPaymentConfig(String projectId,String accessToken,DisposableObserver<PaymentConfigResponseBean> observer){

            Observable<PaymentConfigResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPaymentConfig(projectId,accessToken);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Uploads the file at path through TempRetrofitUtil as a part named "addfile", together
         * with declareId and "selUser", and returns the result of that holder's applySchedulers.
         */
        public static Observable<UpdateFileResponseBean> observeUploadFile(String declareId, String path) {

            // As with requestUploadFile, the file is read only when the request body is written.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(path));
            MultipartBody.Part body = MultipartBody.Part.createFormData("addfile", FileUtils.getFileName(path), requestFile);
            Observable<UpdateFileResponseBean> obs = TempRetrofitUtil.Companion.getInstance().getApiService().uploadAddFile(declareId, body,"selUser");
            return TempRetrofitUtil.Companion.getInstance().applySchedulers(obs);

        }

        /**
         * tempUserId is a long; all five values are forwarded in order.
         */
        public static Disposable requestTempUserAck(String first,String second,long tempUserId,String renewXibLanguage,String request,DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postTempUserAck(first,second,tempUserId,renewXibLanguage,request);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * accessToken only.
         */
        public static Disposable requestBillDesc(String accessToken, DisposableObserver<BillDescResponseBean> observer){

            Observable<BillDescResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getBillDesc(accessToken);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * projectCode only.
         */
        public static Disposable requestObsUploadKeys(String projectCode,DisposableObserver<HwObsUploadAKSKBean> observer){

            Observable<HwObsUploadAKSKBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getHwObsUploadAksk(projectCode);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * requestBody is wrapped as a UTF-8 application/json RequestBody before getPointsData2.
         * requestPointsData sends its string as is.
         */
        public static Disposable requestPointsData2(String tempUserId, String token, String requestBody, DisposableObserver<PointsDataBean2> observer){

            RequestBody request = RequestBody.create(MediaType.parse("application/json"), requestBody);
            Observable<PointsDataBean2> obs = RetrofitUtil.Companion.getInstance().getApiService().getPointsData2(tempUserId,token,request);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * Likes (type "1") or unlikes a BBS post or reply at url.
         */
        public static Disposable requestAckX(String url,String projectBbsId,String projectBbsReplyId,String projectBbsReplyLevel,String type,DisposableObserver<ApiResponse> observer){

            // url, projectBbsId, projectBbsReplyId, projectBbsReplyLevel and type go to thumbUp in
            // order. type is a string and is not checked here.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().thumbUp(url,projectBbsId,projectBbsReplyId,projectBbsReplyLevel,type);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * comment_id and reply_id are ints forwarded last.
         */
        public static Disposable requestCommunicationLikes(String declareId, String accessToken, int comment_id, int reply_id, DisposableObserver<CommunicationLikeListBean> observer){

            Observable<CommunicationLikeListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCommunicationLikeList(declareId,accessToken,comment_id,reply_id);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * token and then contextName.
         */
        public static Disposable requestTokenContextAck(String token, String contextName, DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postTokenContextAck(token,contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Five strings in order.
         */
        public static Disposable requestObsUploadUrl(String contextName, String tenantCode, String serachCode, String projectCode, String file, DisposableObserver<HwObsUploadUrlBean> observer){

            Observable<HwObsUploadUrlBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getHwObsUploadUrl(contextName,tenantCode,serachCode,projectCode,file);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * requestBody is a plain string here, unlike requestPointsData2 and requestPointsList,
         * which wrap theirs as JSON RequestBody.
         */
        public static Disposable requestPointsData(String contextName, String serachCode, String token, String requestBody, DisposableObserver<PointsDataBean> observer){

            Observable<PointsDataBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPointsData(contextName,serachCode,token,requestBody);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * Uploads through TempRetrofitUtil as a part named "file", together with xibLanguage and
         * "selUser".
         */
        public static Observable<UpdatePicResponseBean> observeUploadPic(String xibLanguage, String path) {

            // The file is read when the request body is written, not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(path));
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", FileUtils.getFileName(path), requestFile);
            Observable<UpdatePicResponseBean> obs = TempRetrofitUtil.Companion.getInstance().getApiService().uploadPic(xibLanguage, body,"selUser");
            return TempRetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * Calls the five-argument getReplyList, which includes tenantCode.
         * requestCommunicationReplies calls a four-argument getReplyList.
         */
        public static Disposable requestReplyList(String di, String at, String tenantCode, int tag_id, int reply_id, DisposableObserver<CommunicationReplyTwoListBean> observer){

            Observable<CommunicationReplyTwoListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getReplyList(di,at,tenantCode,tag_id,reply_id);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * declareId and then contextName.
         */
        public static Disposable requestDeleteCartItem(String declareId, String contextName, DisposableObserver<DeleteShoppingCartCommodityResponseBean> observer){

            Observable<DeleteShoppingCartCommodityResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().deleteShoppingCartCommodity(declareId,contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Seven values in order; classId, moduleId, from and limit are ints.
         */
        public static Disposable requestInformationList(String di, String at, String projectCode, int classId, int moduleId, int from, int limit, DisposableObserver<InformationListResponseBean> observer){

            Observable<InformationListResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getInformationList(di,at,projectCode,classId,moduleId,from,limit);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        public static Disposable requestPointsList(String serachCode, String token, String requestBody, DisposableObserver<PointsListBean> observer){

            // requestBody becomes a UTF-8 application/json RequestBody; a null string throws here.
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody);
            Observable<PointsListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPointsList(serachCode,token,body);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings in order.
         */
        public static Disposable requestUseCredits(String xibLanguage, String contextName, String requestBody, DisposableObserver<UseCreditsBean> observer){

            Observable<UseCreditsBean> obs = RetrofitUtil.Companion.getInstance().getApiService().useCredits(xibLanguage,contextName,requestBody);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Calls the four-argument getReplyList; commentId and ideaId are ints.
         */
        public static Disposable requestCommunicationReplies(String declareId, String accessToken, int commentId, int ideaId, DisposableObserver<CommunicationReplyTwoListBean> observer){

            Observable<CommunicationReplyTwoListBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getReplyList(declareId,accessToken,commentId,ideaId);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Four strings in order.
         */
        public static Disposable requestCertificateInfo(String first, String second, String declareId, String subject, DisposableObserver<CertificateInfoResponseBean> observer){

            Observable<CertificateInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCertificateInfo(first,second,declareId,subject);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * declareId and then accessToken.
         */
        public static Disposable requestItemStatistics(String declareId, String accessToken, DisposableObserver<ItemDescStatisticsResponseBean> observer){

            Observable<ItemDescStatisticsResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getItemDescStatistics(declareId,accessToken);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * languageCode only.
         */
        public static Disposable requestPointsType(String languageCode, DisposableObserver<PointsTypeBean> observer){

            Observable<PointsTypeBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getPointsType(languageCode);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings in order.
         */
        public static Disposable requestUserArchiveDetail(String xibLanguage, String contextName,String accessToken, DisposableObserver<UserArchiveDetailBean> observer){

            Observable<UserArchiveDetailBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getUserArchiveDetail(xibLanguage,contextName,accessToken);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Signs in to (type 1) or out of (type 2) an offline course at url.
         */
        public static Disposable requestOfflineAccountSign(String url, String tagId, int type, String comment, String signOutComment, DisposableObserver<ApiResponse> observer){

            // type is an int and is not limited to 1 or 2 here. comment and signOutComment are
            // both sent whatever type is.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().offlineAccountSign(url ,tagId ,type ,comment ,signOutComment);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings in order.
         */
        public static Disposable requestCertificationPic(String first, String second, String declareId, DisposableObserver<ProjectCertificationPicResponseBean> observer){

            Observable<ProjectCertificationPicResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationPic(first , second,declareId);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * token only.
         */
        public static Disposable requestJudgeAiCourse(String token, DisposableObserver<JudgeAiCourseResponseBean> observer){

            Observable<JudgeAiCourseResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().judgeAiCourse(token);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Applies for a project's certificate at url, under the student's name.
         */
        public static Disposable submitProjectCertification(String url,String orgId,String projectId,String classId,String studentName,DisposableObserver<ApiResponse> observer){

            // url, then orgId, projectId, classId and studentName in order; classId is a string
            // here.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitProjectCertification(url ,orgId ,projectId ,classId ,studentName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Four strings; returned after applySchedulers.
         */
        public static Observable<UserFacialStateResponseBean> observeFacialState(String backUrl, String signature, String declareId, String encryptType) {
            Observable<UserFacialStateResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getUserFacialState(backUrl,signature,declareId,encryptType);

            return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
        }

        /**
         * Returns the same type as requestCompleteInfo, from getCompleteInfoByKey keyed by
         * xibLanguage, contextName and accessToken.
         */
        public static Disposable requestCompleteInfoByKey(String xibLanguage, String contextName, String accessToken, DisposableObserver<CompleteInfoResponseBean> observer){

            Observable<CompleteInfoResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoByKey(xibLanguage,contextName,accessToken);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * type and studyTime are ints; all seven values are forwarded in order.
         */
        public static Disposable requestStudyTimeAck(String xibLanguage,String contextName,String accessToken,int type,String courseCode,String trainCode,int studyTime,DisposableObserver<ApiResponse> observer){

            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postStudyTime(xibLanguage ,contextName ,accessToken ,type ,courseCode ,trainCode ,studyTime);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * contextName only.
         */
        public static Disposable requestJudgeReenroll(String contextName, DisposableObserver<JudgeOpenCourseReenrollResponseBean> observer){

            Observable<JudgeOpenCourseReenrollResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().judgeOpenCourseReenroll(contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Three strings in order.
         */
        public static Disposable requestCertificationState(String first, String second, String declareId, DisposableObserver<ProjectCertificationStateResponseBean> observer){

            Observable<ProjectCertificationStateResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationState(first, second, declareId);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * accessToken and then contextName.
         */
        public static Disposable requestUserMenu(String accessToken,String contextName,DisposableObserver<UserMenuBean> observer){

            Observable<UserMenuBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getUserMenu(accessToken, contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * customCategoryId is an int forwarded last.
         */
        public static Disposable requestCompleteInfoDics(String xibLanguage, String contextName,int customCategoryId, DisposableObserver<CompleteInfoDicsResponseBean> observer){

            Observable<CompleteInfoDicsResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoDics(xibLanguage,contextName,customCategoryId);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * scene is an int forwarded last.
         */
        public static Disposable requestCheckAuthCode(String xibLanguage, String accessToken, String checkAuthCode, int scene, DisposableObserver<CheckAuthCodeResponseBean> observer){

            Observable<CheckAuthCodeResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().checkAuthCode(xibLanguage,accessToken,checkAuthCode,scene);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * accessToken and then contextName.
         */
        public static Disposable requestLessonArticleContent(String accessToken, String contextName, DisposableObserver<LessonArticleContentBean> observer){

            Observable<LessonArticleContentBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleContent(accessToken, contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * accessToken and then contextName, to getProjectEnrollIndex.
         */
        public static Disposable requestEnrollIndex(String accessToken, String contextName, DisposableObserver<ProjectEnrollIndexhandleResponseBean> observer){

            Observable<ProjectEnrollIndexhandleResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectEnrollIndex(accessToken, contextName);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        /**
         * xibLanguage only.
         */
        public static Disposable requestUserSelection(String xibLanguage,DisposableObserver<UserSelBean> observer){

            Observable<UserSelBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getUserSel(xibLanguage);

            return RetrofitUtil.Companion.getInstance().subscribeWith(obs,observer);
        }

        // ---- account screens: activation, bindings, certification, passwords ----

        public static Disposable requestActiveRebindAccount(String mobile, String verifyCode, int type, String tempUToken, String url, DisposableObserver<ApiResponse> observer) {
            // bindMobile takes url first, then mobile, verifyCode, type and tempUToken.
            // requestBindMobile and requestRebindMobile make the same call with null in
            // tempUToken's place.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().bindMobile(url, mobile, verifyCode, type, tempUToken);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * certify takes url first, then name and idNum.
         */
        public static Disposable requestCertification(String name, String idNum, String url, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().certify(url, name, idNum);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Seven values in order; the number being unbound and the one being bound each come with a
         * code and an int type.
         */
        public static Disposable requestChangeUserMobile(String url, String unbindMobile, String unbindCode, int unbindType, String bindMobile, String bindCode, int bindType, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().changeUserMobile(url, unbindMobile, unbindCode, unbindType, bindMobile, bindCode, bindType);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url, password and newPassword in order; the wrapper does not compare the two passwords.
         */
        public static Disposable requestFirstLoginSetPassword(String url, String password, String newPassword, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().firstLoginSetPassword(url, password, newPassword);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * resetPasswordByMobile takes url first, then mobile, verificationCode, type, password and
         * platformId.
         */
        public static Disposable requestResetPassword(String mobile, String verificationCode, int type, String password, String platformId, String url, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().resetPasswordByMobile(url, mobile, verificationCode, type, password, platformId);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /** Binds a third-party account (type) to the account of userToken; data is its encrypted id. */
        public static Disposable requestThirdBind(String userToken, int type, String time, String sign, String data, String url, DisposableObserver<ApiResponse> observer) {
            // thirdBind takes url first, then userToken, type, time, sign and data. time and sign
            // are strings the caller supplies.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().thirdBind(url, userToken, type, time, sign, data);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url, mobile, verifyCode and type, in order.
         */
        public static Disposable requestUnbindMobile(String url, String mobile, String verifyCode, int type, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().unbindMobile(url, mobile, verifyCode, type);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * updateCertificationState takes url first, then the other seven values in the wrapper's
         * order; type and status are ints.
         */
        public static Disposable requestUpdateCertificationState(String name, String idNum, String bizId, int type, int status, String orgId, String projectId, String url, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().updateCertificationState(url, name, idNum, bizId, type, status, orgId, projectId);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        // ---- personal centre: name, mobile binding, to-do read ----

        public static Disposable requestBindMobile(String url, String mobile, String verifyCode, int type, DisposableObserver<ApiResponse> observer) {
            // Passes null as the last bindMobile argument, where requestActiveRebindAccount passes
            // tempUToken.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().bindMobile(url, mobile, verifyCode, type, null);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Has the same body as requestBindMobile.
         */
        public static Disposable requestRebindMobile(String url, String mobile, String verifyCode, int type, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().bindMobile(url, mobile, verifyCode, type, null);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url and then nickName.
         */
        public static Disposable requestFixNickName(String url, String nickName, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().updateNickname(url, nickName);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url and then messageId.
         */
        public static Disposable requestTodoRead(String url, String messageId, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().markMessageRead(url, messageId);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        // ---- information record: base and business information of the member's student record ----

        public static Disposable requestUpdateBaseInfo(String url, String studentId, Map<String, String> fieldMap, DisposableObserver<ApiResponse> observer) {
            // submitStudentBusiness receives null in its second and fifth slots; only url,
            // studentId and fieldMap come from the caller.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitStudentBusiness(url, null, studentId, fieldMap, null);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * businessDict is a string; "selUser" is appended.
         */
        public static Disposable updateBusinessInfo(String url, String studentId, String businessDict, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitStudentDict(url, studentId, businessDict, "selUser");
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        // ---- project activities: BBS replies, a face-to-face project's complete info ----

        /** Publishes content as a reply to replyId (or to the post bbsId) of BBS group groupId. */
        public static Disposable postReply(String url, String replyId, long groupId, String bbsId, String content, DisposableObserver<ApiResponse> observer) {
            // Five values in order; groupId is a long.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().postReply(url, replyId, groupId, bbsId, content);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /** Saves a student's complete info for a project: the fields by key and the chosen dictionary entries. */
        public static Disposable requestMapAckV3(String url, String projectId, String studentId, Map<String, String> infoMap, String businessDictString, DisposableObserver<ApiResponse> observer) {
            // url, projectId, studentId, infoMap and businessDictString, in order.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().saveCompleteInfo(url, projectId, studentId, infoMap, businessDictString);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        // ---- personal centre: enrolment checks, refunds, cart, merchant password, archives ----

        public static Disposable requestAckV(String url, String projectId, DisposableObserver<ApiResponse> observer) {
            // url and then projectId, to getProjectStatus.
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().getProjectStatus(url, projectId);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Calls chooseSubject with "selUser" appended, through RetrofitUtil.
         */
        public static Disposable requestSelUserAck2(String url, String projectId, String subid, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().chooseSubject(url, projectId, subid, "selUser");
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Calls getTrainMode on the RetrofitUtil service with url and "selUser"; requestTrainMode
         * calls the XuanXue method of the same name.
         */
        public static Disposable requestTrainMode2(String url, DisposableObserver<TrainModeResponseBean> observer) {
            Observable<TrainModeResponseBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getTrainMode(url, "selUser");
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * Eight values in order. productType is an int and salePrice a string, so the price is
         * sent as text.
         */
        public static Disposable requestAddApplyRefund(String url, String userId, String orderNo, String orderId, int productType, String productName, String salePrice, String refundReason, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().applyRefund(url, userId, orderNo, orderId, productType, productName, salePrice, refundReason);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * dataIds is a single string.
         */
        public static Disposable requestCartAddCommodity(String url, String dataIds, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitCartDataIds(url, dataIds);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * The three password strings are forwarded as given; nothing here checks that newPassword
         * and confirmPassword agree.
         */
        public static Disposable updateMerchantPassword(String url, String merchantId, String oldPassword, String newPassword, String confirmPassword, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().changeMerchantPassword(url, merchantId, oldPassword, newPassword, confirmPassword);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url and then publishState.
         */
        public static Disposable requestUpdatePublishState(String url, String publishState, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().updatePublishState(url, publishState);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

        /**
         * url, id, collectionName and tenantId, in order.
         */
        public static Disposable requestFormDelete(String url, String id, String collectionName, String tenantId, DisposableObserver<ApiResponse> observer) {
            Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().deleteArchiveForm(url, id, collectionName, tenantId);
            return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
        }

    /** Whether the student has answered a questionnaire: the url carries its id and version. */
    public static Disposable requestAnswerState(String url, String userId, DisposableObserver<ApiResponse> observer) {
        // url and then userId.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().getAnswerState(url, userId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** Whether the token the app holds is still valid. */
    public static Disposable requestTokenCheck(String url, DisposableObserver<ApiResponse> observer) {
        // url only. observeTokenCheck returns the same call unsubscribed.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().checkToken(url);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** The token check as an Observable, for requests that go on only once the token is valid. */
    public static Observable<ApiResponse> observeTokenCheck(String url) {
        // Returned after applySchedulers for chaining.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().checkToken(url);
        return RetrofitUtil.Companion.getInstance().applySchedulers(obs);
    }

    /** Sets up the exam of a course's test (the url of courseTestExamInitUrl). */
    public static Disposable requestSubmitAck2(String url, String itemId, String projectId, String classId, String itemExamId, DisposableObserver<ApiResponse> observer) {
        // Five strings in order.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().submitAck2(url, itemId, projectId, classId, itemExamId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** Study time of an open course. */
    public static Disposable openTiming(String url, String courseId, int index, DisposableObserver<ApiResponse> observer) {
        // index is an int forwarded last.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().openTiming(url, courseId, index);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** Study hours of a chapter of a TJZJ course, reported before its timing. */
    public static Disposable requestTjzjStudyHour(String url, String courseId, String chapterId, String sourceId, long progress, String orgId, DisposableObserver<ApiResponse> observer) {
        // reportTjzjStudyHour takes orgId second, right after url, although the wrapper lists it
        // last. progress is a long.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().reportTjzjStudyHour(url, orgId, courseId, chapterId, sourceId, progress);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** Whether the student's identity card is authenticated for TJZJ courses. */
    public static Disposable requestTjzjCardAuthentication(String url, DisposableObserver<ApiResponse> observer) {
        // url only.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().getTjzjCardAuthentication(url);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** The face comparison settings of a chapter. */
    public static Disposable requestTjzjFaceCompareConfig(String url, String orgId, String projectId, String chapterId, DisposableObserver<TjzjStudyBean> observer) {
        // Returns TjzjStudyBean, the type the four-string requestTjzjStudy also returns, from
        // getTjzjStudyInfo.
        Observable<TjzjStudyBean> obs = RetrofitUtil.Companion.getInstance().getApiService().getTjzjStudyInfo(url, orgId, projectId, chapterId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** The result of a face comparison made while studying a chapter. */
    public static Disposable requestTjzjThirdFaceCompare(String url, String orgId, String projectId, String chapterId, String target, String userId,
                                                         String videoStudyTime, String bizCode, DisposableObserver<ApiResponse> observer) {
        // Eight strings in order; videoStudyTime is text.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().reportTjzjStudyInfo(url, orgId, projectId, chapterId, target, userId, videoStudyTime, bizCode);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** The video recorded while studying a chapter. */
    public static Disposable requestTjzjSubmitRecordVideo(String url, String orgId, String projectId, String chapterId, String courseId, String userId,
                                                          String recordVideoUrl, String bizCode, DisposableObserver<ApiResponse> observer) {
        // Eight strings in order.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().reportTjzjVideoInfo(url, orgId, projectId, chapterId, courseId, userId, recordVideoUrl, bizCode);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** Starts the study of a chapter of a TJZJ course. */
    public static Disposable requestTjzjStudy(String url, String orgId, String courseId, String chapterId, String projectId, String type, DisposableObserver<ApiResponse> observer) {
        // Six strings in order. It overloads requestTjzjStudy, and the two are told apart by
        // argument count.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().reportTjzjStudy(url, orgId, courseId, chapterId, projectId, type);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }

    /** The login status check (the url of checkLoginStatusUrl) that a running exam repeats. */
    public static Disposable request(String url, String platformId, DisposableObserver<ApiResponse> observer) {
        // url and then platformId, in order.
        Observable<ApiResponse> obs = RetrofitUtil.Companion.getInstance().getApiService().checkLoginStatus(url, platformId);
        return RetrofitUtil.Companion.getInstance().subscribeWith(obs, observer);
    }
}
