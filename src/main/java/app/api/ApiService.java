/*
 * Declares the app's HTTP endpoints as Retrofit methods, each returning an RxJava Observable of a
 * response bean, ApiResponse, String or raw ResponseBody. Most methods take the endpoint as an
 * @Url argument, so the caller picks the path at call time and the declaration fixes only the
 * verb, the encoding and the parameter names; a smaller group hard-codes a relative path in @GET
 * or @POST and resolves against the Retrofit base URL. Arguments travel in the query string, a
 * form body, multipart parts or a raw RequestBody, and per-request context such as the platform
 * id, the root selection, a user token or a tenant id rides in headers. Nothing is stored here;
 * each subscription sends its own request. Many endpoints appear twice under different names or
 * overloads with the same wire shape.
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

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation of this interface at runtime from the annotations. Because
 * every method returns an RxJava 3 Observable, the Retrofit instance needs an RxJava 3 call
 * adapter. Each subscription sends its own request and emits the parsed body once on a 2xx reply;
 * any other status ends the stream with an HttpException.
 */
public interface ApiService {
    @GET
    Observable<MyCourseDescBean> getCourseDesc(@Url String path, @Query("id") String id);

    /**
     * Paging goes in the query string and the platform id goes in the X-Grt-App header. The two
     * ints are primitives, so they are always sent: 1 and 10 give ?pageNum=1&pageSize=10. A null
     * platformId just drops the header.
     */
    @GET
    Observable<TrainExperienceListResponseBean> getTrainExperienceList(@Url String path,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Header("X-Grt-App") String platformId);

    /**
     * Only the shared ApiResponse wrapper comes back, so the caller reads the chapter's state from
     * its fields. Retrofit appends the five query parameters in declaration order, giving
     * ?orgId=..&courseId=..&chapterId=..&projectId=..&type=..
     */
    @GET
    Observable<ApiResponse> getChapterState(@Url String path,
                                            @Query("orgId") String orgId,
                                            @Query("courseId") String courseId,
                                            @Query("chapterId") String chapterId,
                                            @Query("projectId") String projectId,
                                            @Query("type") String type);

    /**
     * The whole request is the URL, so any filter must already be in path. The reply is parsed
     * straight into the pickerview library's AreaDataBean rather than one of the app's own beans.
     */
    @GET
    Observable<AreaDataBean> getAreaData(@Url String path);

    /**
     * All five values go in the form-encoded body, not the URL, and Retrofit percent-encodes each
     * one. A null argument leaves its key out of the form, so a request with no image code sends
     * only the other fields.
     */
    @FormUrlEncoded
    @POST
    Observable<PasswordLoginResponseBean> login(@Url String path,
                                                @Field("username") String username,
                                                @Field("password") String password,
                                                @Field("imgCode") String imgCode,
                                                @Field("key") String key,
                                                @Field("platformId") String platformId);

    /**
     * This is the same wire shape as getPayMethod: one tenantId query parameter on a caller-chosen
     * URL. Only the response bean differs.
     */
    @GET
    Observable<PaymentConfigResponseBean> getPaymentConfig(@Url String path, @Query("tenantId") String tenantId);

    /**
     * A GET carries the read mark here, with the message id in the query. confirmMessageRead sends
     * the same msgId plus an X-Grt-App header, and markMessageReadByUser posts a form instead.
     */
    @GET
    Observable<ApiResponse> markMessageRead(@Url String path,
                                            @Query("msgId") String msgId);

    /**
     * All three filters are ints, so each is sent even when zero. For example, sourceType 1,
     * audition 0 and studyProgress 1 give ?sourceType=1&audition=0&studyProgress=1.
     * getSegmentLessonMenu returns the same bean but filters by segId.
     */
    @GET
    Observable<LessonMenuListResponseBean> getLessonMenuList(@Url String path,
                                                            @Query("sourceType") int sourceType,
                                                            @Query("audition") int audition,
                                                            @Query("studyProgress") int studyProgress);

    /**
     * The current and the new password both travel in the form body under password and
     * newPassword. firstLoginSetPassword posts exactly the same two keys.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> changePassword(@Url String path,
                                           @Field("password") String password,
                                           @Field("newPassword") String newPassword);

    /**
     * This asks by a single year. getStudyRecordInfoByYearRange adds startYear and endYear, and
     * getStudyRecordInfoByOrder swaps year for trainingYear; all three parse into
     * StudyRecordInfoResponseBean.
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordInfo(@Url String path,
                                                               @Query("year") String year,
                                                               @Header("X-Grt-App") String platformId);

    /**
     * trainingYear and orgId are strings, so passing null omits them, while pageNum and pageSize
     * are always written.
     */
    @GET
    Observable<MgtEndStatisticsProjectListBean> getStatisticsProjectList(@Url String path,
                                                                         @Query("trainingYear") String trainingYear,
                                                                         @Query("orgId") String orgId,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * This has the same wire shape as getPaymentConfig: GET with ?tenantId=..; only the parsed
     * bean differs.
     */
    @GET
    Observable<PayMethodResponseBean> getPayMethod(@Url String path, @Query("tenantId") String tenantId);

    /**
     * industryReportId goes in the query and the platform id in the X-Grt-App header.
     * getStudyRecordCategoryCustom returns the same bean but sends an arg2 query parameter where
     * this sends the header.
     */
    @GET
    Observable<StudyRecordCategoryCustomResponseBean> getCustomStudyRecordCategory(@Url String path,
                                                                                   @Query("industryReportId") String industryReportId,
                                                                                   @Header("X-Grt-App") String platformId);

    /**
     * No arguments besides the URL, so the lesson to fetch must be encoded in path itself.
     */
    @GET
    Observable<LessonMaterialsBean> getLessonMaterials(@Url String path);

    /**
     * The price is a String, so the caller controls its exact text; for example, "9.90" goes out
     * as salePrice=9.90 with no number formatting. getPayInfoByTenantId posts the same keys
     * without appId.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> createOrderNoToken(@Url String path,
                                               @Field("payforType") int type,
                                               @Field("tenantId") String tenantId,
                                               @Field("appId") String appId,
                                               @Field("salePrice") String salePrice);

    /**
     * This is identical on the wire to getPlatformStatus: GET path?platformId=... The caller reads
     * the outcome from ApiResponse.
     */
    @GET
    Observable<ApiResponse> checkPlatform(@Url String path, @Query("platformId") String platformId);

    /**
     * Both identifiers go in custom headers, not the URL. A null rootSelId drops only the
     * X-Grt-rootSelId header and keeps X-Grt-App.
     */
    @GET
    Observable<StudentSignUpConfigResponseBean> getStudySignUpConfig(@Url String path,
                                                                     @Header("X-Grt-App") String platformId,
                                                                     @Header("X-Grt-rootSelId") String rootSelId);

    /**
     * type is an int, so it is always sent, for example ?orgId=7&type=2. getCompleteInfoDics
     * declares the same request.
     */
    @GET
    Observable<CompleteInfoDicsResponseBean> getCompleteInfoDicts(@Url String url,
                                                                  @Query("orgId") String orgId,
                                                                  @Query("type") int type);

    /**
     * The user token is passed explicitly in the u-token header for this one call, while the other
     * four values go in the form body. thirdBind posts the same keys under different Java
     * parameter names.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> bindThirdAccount(@Header("u-token") String utoken,
                                             @Url String url,
                                             @Field("thirdparty") int thirdparty,
                                             @Field("ct") String ct,
                                             @Field("token") String token,
                                             @Field("u") String u);

    /**
     * The overload further down that also takes projectId, and bindProjectCard, post the same
     * cardNo key plus a projectId field. This form carries cardNo alone.
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> bindCard(@Url String path, @Field("cardNo") String cardNo);

    /**
     * type is a primitive int and is always written; the three string ids are dropped when null.
     */
    @GET
    Observable<CourseEntranceStateResponseBean> getCourseEntranceState(@Url String url,
                                                                       @Query("orgId") String orgId,
                                                                       @Query("projectId") String projectId,
                                                                       @Query("segId") String segId,
                                                                       @Query("type") int type);

    /**
     * Pages through applied units. getApplyJoinedUnits declares the identical request.
     */
    @GET
    Observable<ApplyJoinedUnitsResponseBean> getAppliedJoinedUnits(@Url String path,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * The RequestBody is sent as-is with its own content type, and the tenant id rides in a header
     * literally named tenantId. Retrofit throws IllegalArgumentException before sending if the
     * body is null.
     */
    @POST
    Observable<PointsListBean> getPointsList(@Url String path,
                                             @Header("tenantId") String tenantId,
                                             @Body RequestBody requestBody);

    /**
     * signType is an int, so it is always in the form, while a null comment or signOutComment is
     * left out. offlineAccountSign posts a similar form keyed by tagId and type instead.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> signCourse(@Url String path,
                                       @Field("courseId") String courseId,
                                       @Field("signType") int signType,
                                       @Field("comment") String comment,
                                       @Field("signOutComment") String signOutComment);

    /**
     * The wire names are snake_case (user_id, task_id_str) even though the Java parameters are
     * camelCase. Renaming the Java parameter is harmless, but changing the annotation string
     * changes what the server receives.
     */
    @GET
    Observable<PointsDataBean> getPointsData(@Url String path,
                                             @Header("tenantId") String tenantId,
                                             @Query("user_id") String userId,
                                             @Query("task_id_str") String taskIdStr);

    /**
     * x is an int and is always sent. trail is a String placed in the URL, so its length counts
     * toward the request line and any reserved characters in it are percent-encoded.
     */
    @GET
    Observable<BehaviorVerifyResultResponseBean> checkBehaviorVerify(@Url String path,
                                                                     @Query("x") int x,
                                                                     @Query("code") String code,
                                                                     @Query("trail") String trail);

    /**
     * type is always sent. orderId and orderNo are each optional on the wire, so the caller can
     * identify the order by either one and pass null for the other.
     */
    @GET
    Observable<PayJumpUrlResponseBean> getPayJumpUrl(@Url String path,
                                                     @Query("type") int type,
                                                     @Query("orderId") String orderId,
                                                     @Query("orderNo") String orderNo);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<ExamFaceRecognizedConfigResponseBean> getExamFaceRecognizedConfig(@Url String path);

    /**
     * The party-fee record id goes in the query and the platform id in the X-Grt-App header.
     */
    @GET
    Observable<PartyFeeCheckResponseBean> checkPartyFee(@Url String path,
                                                        @Header("X-Grt-App") String platformId,
                                                        @Query("id") String id);

    /**
     * The card number is only checked here, via a GET query. bindCard and bindProjectCard post the
     * same cardNo key in a form body.
     */
    @GET
    Observable<VerifyStudyCardResponseBean> verifyStudyCard(@Url String path, @Query("cardNo") String cardNo);

    /**
     * Only projectId is sent; the reply is parsed into CheckVocBena.
     */
    @GET
    Observable<CheckVocBena> checkVoc(@Url String path,
                                      @Query("projectId") String projectId);

    /**
     * This POST form carries the same tenantId and formType keys that getUserArchiveDetail sends
     * as GET query parameters.
     */
    @FormUrlEncoded
    @POST
    Observable<UserArchiveDetailBean> getUserArchive(@Url String path,
                                                     @Field("tenantId") String tenantId,
                                                     @Field("formType") String formType);

    /**
     * The user token is attached through the u-token header.
     * checkStudyProjectEntranceStateWithoutToken sends the same query without it, and the overload
     * with a day parameter drops platformId.
     */
    @GET
    Observable<CheckStudyProjectEntranceStateResponse> checkStudyProjectEntranceState(@Url String path,
                                                                             @Header("u-token") String utoken,
                                                                             @Query("platformId") String platformId,
                                                                             @Query("projectId") String projectId);

    /**
     * The same three query keys (mobile, verificationCode, verifyType) appear in verifyMobile,
     * confirmMobileVerification, submitMobileVerification and checkAuthCode. Only the URL the
     * caller passes and the parsed bean tell them apart.
     */
    @GET
    Observable<ApiResponse> validateMobileCode(@Url String path,
                                               @Query("mobile") String mobile,
                                               @Query("verificationCode") String verificationCode,
                                               @Query("verifyType") int verifyType);

    /**
     * A single orgId query parameter on the caller's URL.
     */
    @GET
    Observable<OrgstudentInfoBean> getOrgStudentInfo(@Url String path, @Query("orgId") String orgId);

    /**
     * Reads the rule by projectId alone. getProjectSignInInfo and getProjectSignInRecord use the
     * same key.
     */
    @GET
    Observable<ProjectSignInRuleResponseBean> getProjectSignInRule(@Url String path,
                                                                   @Query("projectId") String projectId);

    /**
     * The order is identified only by orderId in the query.
     */
    @GET
    Observable<OrderCheckResponseBean> checkOrder(@Url String path,
                                                  @Query("orderId") String orderId);

    /**
     * index is a boxed Integer, so null leaves it out entirely. For example, projectId "7", month
     * "m" and index null give ?projectId=7&month=m, while index 2 adds &index=2.
     */
    @GET
    Observable<ProjectSignInStateResponseBean> getProjectSignInState(@Url String path,
                                                                     @Query("projectId") String projectId,
                                                                     @Query("month") String month,
                                                                     @Query("index") Integer index);

    /**
     * Whatever text the caller builds travels as the one form field secretData. Form encoding
     * percent-encodes its reserved characters.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitSecretData(@Url String path, @Field("secretData") String secretData);

    /** Records a project questionnaire as answered, for the selected student (rootSelId). */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitProjectSubject(@Url String path,
                                                 @Field("projectId") String projectId,
                                                 @Field("subid") String subid,
                                                 @Header("X-Grt-rootSelId") String rootSelId,
                                                 @Header("X-Grt-App") String platformId);

    /**
     * dataIds is one String, so several ids must already be joined by the caller.
     * submitCartDataIds and deleteShoppingCartCommodity use the same dataIds key;
     * getOrderInvoiceInfo names it dataIdStr.
     */
    @FormUrlEncoded
    @POST
    Observable<GenerateOrderResponseBean> generateOrder(@Url String path,
                                                        @Field("tenantId") String tenantId,
                                                        @Field("dataIds") String dataIds);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<OpenCourseRequireAndSituationResponseBean> getOpenCourseRequireAndSituation(@Url String path);

    /**
     * This is identical on the wire to getJoinedUnits.
     */
    @GET
    Observable<JoinedUnitsResponseBean> getAllJoinedUnits(@Url String url);

    /**
     * Both ints are always written, while a null tenantId or salePrice is omitted from the form.
     * The price stays text, so "10.00" goes out exactly as given.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoUpqpResponseBean> createUnionPayInfo(@Url String path,
                                                 @Field("payforType") int type,
                                                 @Field("cType") int cType,
                                                 @Field("tenantId") String tenantId,
                                                 @Field("salePrice") String salePrice);

    /**
     * One orgId query parameter.
     */
    @GET
    Observable<OfflineAssessmentDescriptionBean> getOfflineAssessmentDescription(@Url String path,
                                                                                 @Query("orgId") String orgId);

    /**
     * This overload sends projectId and an int type. The other enrollProject overload sends
     * projectId, orgId and arbitrary map fields, so the arguments supplied decide which form goes
     * out.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> enrollProject(@Url String path,
                                                        @Field("projectId") String projectId,
                                                        @Field("type") int type);

    /**
     * This is identical on the wire to fetchAppAuthToken.
     */
    @GET
    Observable<AppAuthTokenResponseBean> getAppAuthToken(@Url String path);

    /**
     * This is identical on the wire to checkExistInSel: GET with ?unitId=...
     */
    @GET
    Observable<ExistInSelResponseBean> existInSel(@Url String path,
                                                  @Query("unitId") String unitId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<UserSelBean> getUserSel(@Url String path);

    @Multipart
    @POST
    Observable<UpdateFileResponseBean> uploadFile(@Url String path,
                                                  @Part MultipartBody.Part body,
                                                  @Header("X-Grt-App") String platformId);

    /**
     * This posts the same cardNo and projectId keys as the bindCard overload that takes a project
     * id.
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> bindProjectCard(@Url String path,
                                                     @Field("cardNo") String cardNo,
                                                     @Field("projectId") String projectId);

    /**
     * getProjectCompleteInfo and getCompleteInfoByKey declare the same query and bean. Null
     * platformId or projectId is dropped from the URL.
     */
    @GET
    Observable<CompleteInfoResponseBean> getCompleteInfo(@Url String url,
                                                                     @Query("platformId") String platformId,
                                                                     @Query("projectId") String projectId);

    /**
     * The wire key "sourse" is what the server receives and must match its spelling. appType,
     * sourceId, accessUrl, registType, systemType and resourcesId are the same trailing keys that
     * register and thirdLogin post.
     */
    @FormUrlEncoded
    @POST
    Observable<OneKeyLoginResponseBean> oneKeyLogin(@Url String url,
                                                @Field("loginToken") String loginToken,
                                                @Field("sourse") String sourse,
                                                @Field("appType") String appType,
                                                @Field("sourceId") String sourceId,
                                                @Field("accessUrl") String accessUrl,
                                                @Field("registType") String registType,
                                                @Field("systemType") String systemType,
                                                @Field("resourcesId") String resourcesId);

    /**
     * The paging keys are snake_case here (page_no, page_size). The int flags ispic and istop are
     * always sent, for example ...&page_no=1&page_size=20&ispic=0&istop=1.
     */
    @GET
    Observable<InformationListResponseBean> getInformationList(@Url String path,
                                                               @Query("flag") String flag,
                                                               @Query("classid") String classid,
                                                               @Query("page_no") int pageNo,
                                                               @Query("page_size") int pageSize,
                                                               @Query("ispic") int ispic,
                                                               @Query("istop") int istop);

    /**
     * All three values, including the password, go in the query string and are percent-encoded
     * there. passwordIntoLive declares the same request.
     */
    @GET
    Observable<PasswordIntoLiveResponseBean> enterLiveByPassword(@Url String path,
                                                              @Query("courseId") String courseId,
                                                              @Query("nickname") String nickname,
                                                              @Query("password") String password);

    /**
     * itemId, segmentId and moduleId are each dropped when null, so the same call can list a whole
     * item or narrow it to one segment or module.
     */
    @GET
    Observable<CourseAndTestListResponseBean> getCourseAndTestList(@Url String url,
                                                            @Query("itemId") String itemId,
                                                                   @Query("segmentId") String segmentId,
                                                                   @Query("moduleId") String moduleId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * One orderId query parameter.
     */
    @GET
    Observable<OrderItemInvoiceInfoResponseBean> getOrderItemInvoiceInfo(@Url String path,
                                                                         @Query("orderId") String orderId);

    /**
     * No query or body, so the order must already be identified inside path.
     */
    @GET
    Observable<OrderDetailResponseBean> getOrderDetail(@Url String path);

    /**
     * This uses the same two query keys as getProjectCertificationState; only the parsed bean
     * differs.
     */
    @GET
    Observable<ProjectCertificationPicResponseBean> getProjectCertificationPic(@Url String url,
                                                                           @Query("projectId") String projectId,
                                                                           @Query("classId") String classId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<StudySituationResponseBean> getStudySituation(@Url String path);

    /**
     * The query key contains hyphens, temp-u-token, which Retrofit writes unchanged.
     * sendVerifyCodeToMobile, activeAccount and bindMobile carry the same name as a form field.
     */
    @GET
    Observable<ApiResponse> verifyMobileWithTempToken(@Url String path,
                                                      @Query("mobile") String mobile,
                                                      @Query("verificationCode") String verificationCode,
                                                      @Query("verifyType") int verifyType,
                                                      @Query("temp-u-token") String tempUToken);

    /**
     * This is identical on the wire to getCourseModule.
     */
    @GET
    Observable<CourseModuleResponseBean> getCourseModules(@Url String path,
                                                          @Query("itemId") String itemId);

    /**
     * This is identical on the wire to getMemInfo.
     */
    @GET
    Observable<MemInfoResponseBean> getMemberInfo(@Url String path);

    /**
     * Posts projectId and workId as form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitProjectWork(@Url String path,
                                              @Field("projectId") String projectId,
                                              @Field("workId") String workId);

    /**
     * This is identical on the wire to getToDoThingNoRead.
     */
    @GET
    Observable<ToDoThingNoReadResponseBean> getUnreadTodoCount(@Url String path);

    /**
     * refreshAliToken declares the same three query keys and bean. getAliTokenByIdCard asks by
     * name and idCard instead of orgId and workId.
     */
    @GET
    Observable<AliTokenResponseBean> getAliToken(@Url String path,
                                                 @Query("bizId") String bizId,
                                                 @Query("orgId") String orgId,
                                                 @Query("workId") String workId);

    /**
     * The user id goes as the query key userId, and the result is left as ApiResponse.
     */
    @GET
    Observable<ApiResponse> getUserSelections(@Url String path, @Query("userId") String userId);

    /**
     * Sends year, startYear and endYear together. Any of the three can be null and is then left
     * out, which lets one method cover a single year or a range.
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordInfoByYearRange(@Url String path,
                                                                          @Query("year") String year,
                                                                          @Query("startYear") String startYear,
                                                                          @Query("endYear") String endYear,
                                                                          @Header("X-Grt-App") String platformId);

    /**
     * The two fixed fields are written first, then every map entry. A map key equal to projectId
     * would make the key appear twice. Retrofit rejects a null map or a null value with
     * IllegalArgumentException before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> enrollProjectWithInfo(@Url String path,
                                                                @Field("projectId") String projectId,
                                                                @Field("orgId") String orgId,
                                                                @FieldMap Map<String, String> datas);

    /**
     * This is identical on the wire to getBillDesc.
     */
    @GET
    Observable<BillDescResponseBean> getBillDescription(@Url String path);

    /**
     * Where a header sits among the parameters makes no difference: X-Grt-App and X-Grt-rootSelId
     * become headers and the rest become query pairs in declaration order.
     */
    @GET
    Observable<ChooseProjectEnrollListResponseBean> getChooseProjectEnrollList(@Url String url,
                                                         @Header("X-Grt-App") String platformId,
                                                         @Query("pageNum") int pageNum,
                                                         @Query("pageSize") int pageSize,
                                                         @Query("projectId") String projectId,
                                                         @Header("X-Grt-rootSelId") String rootSelId
                                                        );

    /**
     * Sends projectId and subid in the form and both context ids as headers. chooseSubject posts
     * the same form with only the X-Grt-App header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> chooseSubjectWithRootSel(@Url String url,
                                                     @Field("projectId") String projectId,
                                                     @Field("subid") String subId,
                                                     @Header("X-Grt-rootSelId") String rootSelId,
                                                     @Header("X-Grt-App") String platformId);

    /**
     * projectYear is a boxed Integer, so null omits the year filter from the URL, while an int
     * such as 2 is sent as projectYear=2. getChooseStudyEnroll declares the same request.
     */
    @GET
    Observable<ChooseStudyEnrollResponseBean> getChooseStudyEnrollList(@Url String url,
                                                                       @Header("X-Grt-App") String platformId,
                                                                       @Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("projectName") String projectName,
                                                                       @Query("projectYear") Integer projectYear);

    /**
     * This is identical on the wire to getMineOrgs.
     */
    @GET
    Observable<MineOrgsResponseBean> mineOrgs(@Url String url);

    /**
     * courseId scopes the notices, and the two paging ints are always sent.
     */
    @GET
    Observable<OpenCourseNoticeListResponseBean> getOpenCourseNoticeList(@Url String url,
                                                                         @Query("courseId") String courseId,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<TodoThingResponseBean> getTodoThings(@Url String path);

    /**
     * The key is classesId (plural), as in getFaceProjectTeacherList and getCourseListDesc.
     * Passing classId to the server under this method would not match.
     */
    @GET
    Observable<FaceProjectCourseMeansListResponseBean> getFaceProjectCourseMeansList(@Url String url,
                                                                                    @Query("classesId") String classesId,
                                                                                    @Query("pageNum") int pageNum,
                                                                                    @Query("pageSize") int pageSize);

    /**
     * A POST form carrying bucketName, objectKey, method and contentType. getHwObsUploadUrl asks
     * with the same four keys as GET query parameters.
     */
    @FormUrlEncoded
    @POST
    Observable<HwObsUploadUrlBean> getObsUploadUrl(@Url String url,
                                                   @Field("bucketName") String bucketName,
                                                   @Field("objectKey") String objectKey,
                                                   @Field("method") String method,
                                                   @Field("contentType") String contentType);

    /**
     * Narrows the lesson menu by segId. It parses into the same LessonMenuListResponseBean as
     * getLessonMenuList.
     */
    @GET
    Observable<LessonMenuListResponseBean> getSegmentLessonMenu(@Url String path,
                                                            @Query("segId") String segId);

    /**
     * itemId and segmentId are both optional on the wire. chooseElectiveCourses later posts the
     * chosen courseIds for the same itemId.
     */
    @GET
    Observable<ElectiveCourseCategoryResponseBean> getElectiveCourseCategory(@Url String path,
                                                                             @Query("itemId") String itemId,
                                                                             @Query("segmentId") String segmentId);

    /**
     * The name and identity number travel in the query string alongside bizId. checkIdCard sends
     * the same two keys without bizId.
     */
    @GET
    Observable<AliTokenResponseBean> getAliTokenByIdCard(@Url String path,
                                                         @Query("name") String name,
                                                         @Query("idCard") String idCard,
                                                         @Query("bizId") String bizId);

    /**
     * Every string filter is dropped when null, so a caller can send, say, only reportType "1"
     * with pageNum 1 and pageSize 20, giving ?reportType=1&pageNum=1&pageSize=20. The platform id
     * still goes in X-Grt-App.
     */
    @GET
    Observable<StudyRecordListResponseBean> getStudyRecordList(@Url String path,
                                                               @Query("reportType") String reportType,
                                                               @Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("trainingYear") String trainingYear,
                                                               @Query("startYear") String startYear,
                                                               @Query("endYear") String endYear,
                                                               @Query("startTime") String startTime,
                                                               @Query("endTime") String endTime,
                                                               @Header("X-Grt-App") String platformId);

    /**
     * duration is an int, so zero is still sent as duration=0.
     */
    @GET
    Observable<ApiResponse> reportCourseDuration(@Url String path,
                                                 @Query("courseId") String courseId,
                                                 @Query("duration") int duration);

    /**
     * Has the same query keys as getFaceProjectCourseMeansList; only the parsed bean differs.
     */
    @GET
    Observable<FaceProjectTeacherListResponseBean> getFaceProjectTeacherList(@Url String url,
                                                                            @Query("classesId") String classesId,
                                                                            @Query("pageNum") int pageNum,
                                                                            @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportTjzjStudyInfo(@Url String path, @Query("orgId") String orgId,
                                                @Field("projectId") String projectId, @Field("chapterId") String chapterId,
                                                @Field("target") String target, @Field("userId") String userId,
                                                @Field("videoStudyTime") String videoStudyTime, @Field("bizCode") String bizCode);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<OpenCourseStudyResponseBean> getOpenCourseStudy(@Url String path);

    /**
     * Both ids are optional on the wire and dropped when null.
     */
    @GET
    Observable<CustomizeArchiveDetailBean> getCustomizeArchiveDetail(@Url String path,
                                                                     @Query("itemId") String itemId,
                                                                     @Query("archiveRelationId") String archiveRelationId);

    /**
     * Posts the same four keys (orgId, projectId, classId, studentName) as
     * submitProjectCertification.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitStudentName(@Url String path,
                                              @Field("orgId") String orgId,
                                              @Field("projectId") String projectId,
                                              @Field("classId") String classId,
                                              @Field("studentName") String studentName);

    /**
     * One orgId query parameter.
     */
    @GET
    Observable<OrgTenantIdResponseBean> getOrgTenantId(@Url String path,
                                                          @Query("orgId") String orgId);

    /**
     * Only the two paging ints are sent, so both are always present.
     */
    @GET
    Observable<SystemMessageListResponseBean> getSystemMessageList(@Url String path,
                                                                      @Query("pageNum") int pageNum,
                                                                      @Query("pageSize") int pageSize);

    /**
     * getLiveRecordUrl sends the same three query keys and parses a different bean. sourceType is
     * text here, unlike the int sourceType of getLessonMenuList.
     */
    @GET
    Observable<LiveInfoResponseBean> getLiveInfo(@Url String path,
                                                 @Query("sourceType") String sourceType,
                                                 @Query("recordId") String recordId,
                                                 @Query("sourceId") String sourceId);

    /**
     * Both identifiers go in the query.
     */
    @GET
    Observable<MgtEndProjectStatisticsListBean> getProjectStatisticsList(@Url String path,
                                                                         @Query("projectId") String projectId,
                                                                         @Query("orgId") String orgId);

    /**
     * Has the same query keys and bean as getMeetingList.
     */
    @GET
    Observable<MeetingListBean> getLiveOrRecordList(@Url String path,
                                                    @Query("sourceType") String sourceType,
                                                    @Query("pageNum") int pageNum,
                                                    @Query("pageSize") int pageSize);

    /**
     * Both context ids go in headers, and nothing else is sent besides the URL.
     */
    @GET
    Observable<OrgOrStudentResponseBean> getOrgOrStudentId(@Url String path,
                                                           @Header("X-Grt-rootSelId") String rootSelId,
                                                           @Header("X-Grt-App") String platformId);

    /**
     * orgId goes in the URL while projectId and chapterId go in the form body, as in
     * reportTjzjStudyInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<TjzjStudyBean> getTjzjStudyInfo(@Url String path, @Query("orgId") String orgId,
                                                @Field("projectId") String projectId, @Field("chapterId") String chapterId);

    /**
     * One orgId query parameter.
     */
    @GET
    Observable<LevelUnitListResponseBean> getLevelUnitList(@Url String path, @Query("orgId") String orgId);

    /**
     * Every map entry becomes a form field, and the two context ids go in headers. chooseSignUp
     * sends rootSelId as a form field instead. Null map values are rejected before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ChooseSignUpResponseBean> submitSignUp(@Url String path,
                                                      @FieldMap Map<String, String> fields,
                                                      @Header("X-Grt-rootSelId") String rootSelId,
                                                      @Header("X-Grt-App") String platformId);

    /**
     * Sends the same three query keys as getFaceProjectCompleteInfo.
     */
    @GET
    Observable<FaceProjectCheckNeedInfoResponseBean> checkFaceProjectNeedInfo(@Url String url,
                                                                @Query("projectId") String projectId,
                                                        @Query("loginUserId") String loginUserId,
                                                        @Query("rootSelId") String rootSelId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<CheckQuestionnaireBean> checkQuestionnaire(@Url String url);

    /**
     * productType is an int and always sent. The price stays text, so "12.50" reaches the server
     * as written.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> applyRefund(@Url String url,
                                        @Field("userId") String userId,
                                        @Field("orderNo") String orderNo,
                                        @Field("orderId") String orderId,
                                        @Field("productType") int productType,
                                        @Field("productName") String productName,
                                        @Field("salePrice") String salePrice,
                                        @Field("refundReason") String refundReason);

    /**
     * Both filters are strings and dropped when null.
     */
    @GET
    Observable<MgtEndStatisticsFinanceBean> getStatisticsFinance(@Url String path,
                                                                 @Query("trainingYear") String trainingYear,
                                                                 @Query("orgId") String orgId);

    /**
     * This overload sends only bbsId and paging. The overload below and getReplyTwoList also send
     * replyId.
     */
    @GET
    Observable<CommunicationReplyTwoListBean> getReplyList(@Url String path,
                                                           @Query("bbsId") String bbsId,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);

    /**
     * One merchantId query parameter.
     */
    @GET
    Observable<MerchantorderBalanceBean> getMerchantOrderBalance(@Url String path,
                                                                 @Query("merchantId") String merchantId);

    /**
     * Posts a single unitId. deleteJoinUnit removes a unit with a DELETE whose target is in the
     * path.
     */
    @FormUrlEncoded
    @POST
    Observable<ApplyJoinUnitResponseBean> applyJoinUnit(@Url String path,
                                                        @Field("unitId") String unitId);

    /**
     * Sends itemId and classId as query parameters.
     */
    @GET
    Observable<ProjectQuestionnaireBean> getProjectQuestionnaire(@Url String url,
                                                                 @Query("itemId") String itemId,
                                                                 @Query("classId") String classId);

    /**
     * Has the same query keys and bean as getProjectList.
     */
    @GET
    Observable<MgtEndProjectListBean> getMgtProjectList(@Url String path,
                                                        @Query("publishState") String publishState,
                                                        @Query("orgId") String orgId,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("pageSize") int pageSize);

    /**
     * One tenantId query parameter, as with getPaymentConfig.
     */
    @GET
    Observable<UserMenuBean> getUserMenu(@Url String path, @Query("tenantId") String tenantId);

    /**
     * Sends the same four query keys as getCourseTestExamInfo, but returns only ApiResponse.
     */
    @GET
    Observable<ApiResponse> checkCourseTestExam(@Url String path,
                                                @Query("itemId") String itemId,
                                                @Query("projectId") String projectId,
                                                @Query("classId") String classId,
                                                @Query("itemExamId") String itemExamId);

    /**
     * Unlike markMessageRead, this also sets the X-Grt-App header.
     */
    @GET
    Observable<ApiResponse> confirmMessageRead(@Url String path,
                                               @Query("msgId") String msgId,
                                               @Header("X-Grt-App") String platformId);

    /**
     * Has the same keys as the getReplyList overload that takes replyId.
     */
    @GET
    Observable<CommunicationReplyTwoListBean> getReplyTwoList(@Url String path,
                                                              @Query("bbsId") String bbsId,
                                                              @Query("replyId") String replyId,
                                                              @Query("pageNum") int pageNum,
                                                              @Query("pageSize") int pageSize);

    /**
     * One tenantId query parameter.
     */
    @GET
    Observable<ApiResponse> checkTenant(@Url String path, @Query("tenantId") String tenantId);

    /**
     * The Java parameter displayType is sent under the key id in the URL. The body holds
     * studentId, then each map entry, then businessDict, in that order. A null map value throws
     * before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitStudentBusiness(@Url String path,
                                                  @Query("id") String displayType,
                                                  @Field("studentId") String studentId,
                                                  @FieldMap  Map<String,String> datas,
                                    @Field("businessDict") String businessDict);

    /**
     * Same three form keys as a verification-code check. resetPasswordByMobile adds password and
     * platformId to them.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> resetPwdByMobileCode(@Url String path,
                                             @Field("mobile") String mobile,
                                             @Field("verificationCode") String verificationCode,
                                             @Field("verifyType") int verifyType);

    /**
     * Both values are ints, so the form always holds exactly visitType and schemaType.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportVisit(@Url String url,
                                        @Field("visitType") int visitType,
                                        @Field("schemaType") int schemaType);

    /**
     * refresh is a boolean written as "true" or "false". codeType and verifyType are always sent.
     * Each string argument is left out when null, so a caller without a temp-u-token, verification
     * or token simply omits those keys.
     */
    @FormUrlEncoded
    @POST
    Observable<VerifyCodeResponse> sendVerifyCodeToMobile(@Url String path,
                                       @Field("codeType") int codeType,
                                       @Field("mobile") String mobile,
                                       @Field("verifyType") int verifyType,
                                       @Field("temp-u-token") String tempUToken,
                                       @Field("refresh") boolean refresh,
                                       @Field("platformId") String platformId,
                                       @Field("verification") String verification,
                                       @Field("token") String token);

    /**
     * This multipart request uses PUT, not POST. contentType and filePath travel as named parts
     * built from the caller's RequestBody objects, beside the unnamed file part that carries its
     * own disposition.
     */
    @Multipart
    @PUT
    Observable<ApiResponse> uploadObsFile(@Url String path,
                                          @Part MultipartBody.Part file,
                                          @Part("contentType") RequestBody contentType,
                                          @Part("filePath") RequestBody filePath);

    /**
     * The Java names username and password map to the wire keys idenUserName and idenUserPass.
     * idenCode, imgCode, key and platformId are posted as named.
     */
    @FormUrlEncoded
    @POST
    Observable<OrganizationalLoginResponseBean> orgLogin(@Url String path,
                                                @Field("idenCode") String idenCode,
                                                @Field("idenUserName") String username,
                                                @Field("idenUserPass") String password,
                                                @Field("imgCode") String imgCode,
                                                @Field("key") String key,
                                                @Field("platformId") String platformId);

    /**
     * One id query parameter.
     */
    @GET
    Observable<FaceHomeworkUserDescResponseBean> getFaceHomeworkUserDesc(@Url String url,
                                                         @Query("id") String id);

    /**
     * This is identical on the wire to checkPlatform.
     */
    @GET
    Observable<ApiResponse> getPlatformStatus(@Url String path, @Query("platformId") String platformId);

    /**
     * state is an int and is always sent; platformId goes in the query here, not the header.
     */
    @GET
    Observable<MyProjectListBean> getMyProjectList(@Url String path,
                                                   @Query("pageNum") int pageNum,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("state") int state,
                                                   @Query("platformId") String platformId);

    /**
     * Has the same query keys and bean as getCommunicationLikeList.
     */
    @GET
    Observable<CommunicationLikeListBean> getLikeList(@Url String path,
                                                      @Query("bbsId") String bbsId,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize);

    /**
     * All values go in the form body. verifyType is an int and always written; every null string
     * is left out. The trailing six keys match those posted by oneKeyLogin and thirdLogin.
     */
    @FormUrlEncoded
    @POST
    Observable<SignUpAccountResponseBean> register(@Url String url,
                                                @Field("mobile") String mobile,
                                                @Field("verificationCode") String verificationCode,
                                                @Field("verifyType") int verifyType,
                                           @Field("password") String password,
                                                @Field("platformId") String platformId,
                                           @Field("appType") String appType,
                                                @Field("sourceId") String sourceId,
                                           @Field("accessUrl") String accessUrl,
                                                @Field("registType") String registType,
                                                @Field("systemType") String systemType,
                                                @Field("resourcesId") String resourcesId);

    /**
     * Same wire shape as getProjectStatus; both leave the reply as ApiResponse.
     */
    @GET
    Observable<ApiResponse> getProjectInfo(@Url String path,
                                           @Query("projectId") String projectId);

    /**
     * One orgId query parameter.
     */
    @GET
    Observable<CreateByTjzjResponseBean> getCreateByTjzj(@Url String path, @Query("orgId") String orgId);

    /**
     * Has the same single categoryId query key as getPartyFunction.
     */
    @GET
    Observable<TeachingActivitiesResponseBean> getTeachingActivities(@Url String path,
                                                                     @Query("categoryId") String categoryId);

    /**
     * The paging keys are page and pagenum in lower case. classids and keywords are dropped when
     * null, so page 1 of 10 with only keywords "k" gives ?keywords=k&page=1&pagenum=10.
     */
    @GET
    Observable<LessonArticleListBean> getLessonArticleList(@Url String path,
                                                           @Query("classids") String classids,
                                                           @Query("keywords") String keywords,
                                                           @Query("page") int page,
                                                           @Query("pagenum") int pagenum);

    /**
     * A POST that puts tenantId and formType in the URL and the caller's RequestBody in the body.
     * Unlike getPointsList, the tenant id goes in the query, not a header.
     */
    @POST
    Observable<FixedFormPageLsitBean> getFixedFormPageList(@Url String path,
                                                           @Query("tenantId") String tenantId,
                                                           @Query("formType") String formType,
                                                           @Body RequestBody requestBody);

    /**
     * The form holds only the map's entries; an empty map sends an empty form body. Null values
     * are rejected before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse>  reportProjectCheck(@Url String url,
                                                @FieldMap Map<String, String> datas);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<ApplyRefundDescResponseBean> getApplyRefundDesc(@Url String path);

    @GET
    @Streaming
    Observable<ResponseBody> getPDFResource(@Url String path,
                                            @Header("Range") String range);

    /**
     * Has the same four form keys as thumbUp. All are strings, so a null reply id or level is left
     * out of the form.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> likeBbs(@Url String url,
                                    @Field("projectBbsId") String projectBbsId,
                                    @Field("projectBbsReplyId") String projectBbsReplyId,
                                    @Field("projectBbsReplyLevel") String projectBbsReplyLevel,
                                    @Field("type") String type);

    /**
     * getOpenLessonLikeStatus declares the same bean and request, and postOpenLessonLike reaches a
     * like URL with an empty POST.
     */
    @GET
    Observable<OpenLessonLikeResponseBean> getOpenLessonLike(@Url String path);

    /**
     * The three fixed fields come first and then the map entries. A map key repeating platformId,
     * projectId or orgId would appear twice.
     */
    @FormUrlEncoded
    @POST
    Observable<PostCompleteInfoResponseBean> postCompleteInfo(@Url String url,
                                                              @Field("platformId") String platformId,
                                                              @Field("projectId") String projectId,
                                                              @Field("orgId") String orgId,
                                                              @FieldMap Map<String, String> datas);

    /**
     * This is identical on the wire to getSegmentStudyRecords.
     */
    @GET
    Observable<SegmentListStudyRecordRespomseBean> getSegmentListStudyRecordList(@Url String url);

    /**
     * Streams the reply like getPDFResource but sends no Range header, so the full body comes back
     * and the caller must consume and close it.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String path);

    /**
     * courseToken goes in the query string beside projectId.
     */
    @GET
    Observable<CourseVrUrlResponseBean> getCourseVrUrl(@Url String url, @Query("projectId") String projectId,
                                     @Query("courseToken") String courseToken);

    /**
     * Has the same five keys as getFaceQuestionnaireListByPage. The overload that takes only
     * classId sends no paging.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireList(@Url String url,
                                                                           @Query("projectId") String projectId,
                                                                           @Query("classId") String classId,
                                                                           @Query("memberId") String memberId,
                                                                           @Query("pageNum") int pageNum,
                                                                           @Query("pageSize") int pageSize);

    /**
     * rootSelId is a form field written before the map entries, and the platform id goes in the
     * X-Grt-App header.
     */
    @FormUrlEncoded
    @POST
    Observable<SubmitTrainExperienceResponseBean> submitTrainExperience(@Url String path,
                                                                        @Field("rootSelId") String rootSelId,
                                                                        @FieldMap Map<String, String> fields,
                                                                        @Header("X-Grt-App") String platformId);

    /**
     * This is identical on the wire to getAppAuthToken.
     */
    @GET
    Observable<AppAuthTokenResponseBean> fetchAppAuthToken(@Url String path);

    /**
     * source and type are longs and always written, for example &source=1&type=2.
     */
    @GET
    Observable<ApiResponse> markNoticeRead(@Url String path,
                                     @Query("noticeId") String noticeId,
                                     @Query("orgId") String orgId,
                                     @Query("source") long source,
                                     @Query("type") long type);

    /**
     * One segId query parameter.
     */
    @GET
    Observable<CourseBasicInfoResponseBean> getCourseBasicInfo(@Url String url,
                                                               @Query("segId") String segId);

    /**
     * studentId and businessDict go in the form and the platform id goes in a header.
     * submitStudentFields sends studentId plus arbitrary map fields instead of businessDict.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitStudentDict(@Url String path,
                                              @Field("studentId") String studentId,
                                              @Field("businessDict") String businessDict,
                                              @Header("X-Grt-App") String platformId);

    /**
     * thirdparty is an int and always sent; each null string is left out. The login-source keys
     * are the same six that register posts.
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatLoginResponseBean> thirdLogin(@Url String path,
                                           @Field("thirdparty") int thirdparty,
                                           @Field("ct") String ct,
                                           @Field("token") String token,
                                           @Field("u") String u,
                                           @Field("platformId") String platformId,
                                           @Field("appType") String appType,
                                           @Field("sourceId") String sourceId,
                                           @Field("accessUrl") String accessUrl,
                                           @Field("registType") String registType,
                                           @Field("systemType") String systemType,
                                           @Field("resourcesId") String resourcesId);

    /**
     * courseId and identity go in a form body. uploadHwMeetingIdentity posts liveCourseId and
     * identity the same way, and postTripleAck sends those two as query parameters.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitCourseIdentity(@Url String path,
                                                 @Field("courseId") String courseId,
                                                 @Field("identity") String identity);

    /**
     * Posts credit and merchantId as a form. useCredits is a GET that sends merchantnumber and
     * merchantId.
     */
    @FormUrlEncoded
    @POST
    Observable<UseCreditsBean> useCredit(@Url String path,
                                         @Field("credit") String credit,
                                         @Field("merchantId") String merchantId);

    /**
     * Has the same query keys as getLiveInfo; only the parsed bean differs.
     */
    @GET
    Observable<LiveRecordUrlResponseBean> getLiveRecordUrl(@Url String path,
                                                 @Query("sourceType") String sourceType,
                                                 @Query("recordId") String recordId,
                                                 @Query("sourceId") String sourceId);

    /**
     * This is resetPwdByMobileCode's form plus password and platformId.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> resetPasswordByMobile(@Url String path,
                                                  @Field("mobile") String mobile,
                                                  @Field("verificationCode") String verificationCode,
                                                  @Field("verifyType") int verifyType,
                                                  @Field("password") String password,
                                                  @Field("platformId") String platformId);

    /**
     * One courseId form field.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollLessonResponseBean> enrollLesson(@Url String url,
                                      @Field("courseId") String courseId);

    /**
     * The two paging ints are always sent, and memberId and taskTemplateId are dropped when null.
     */
    @GET
    Observable<HomeworkClassListBean> getHomeworkClassList(@Url String url,
                                                                           @Query("memberId") String memberId,
                                                                           @Query("taskTemplateId") String taskTemplateId,
                                                                           @Query("pageNum") int pageNum,
                                                                           @Query("pageSize") int pageSize);

    /**
     * Same single categoryId key as getTeachingActivities.
     */
    @GET
    Observable<PartyFunctionResponseBean> getPartyFunction(@Url String path,
                                                           @Query("categoryId") String categoryId);

    /**
     * Sends only classId, like the classId-only overload of getFaceQuestionnaireList.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getClassQuestionnaireList(@Url String url,
                                                                            @Query("classId") String classId);

    /**
     * Sends courseId and projectId as query parameters.
     */
    @GET
    Observable<OfflineCourseDescBean> getOfflineCourseDesc(@Url String path,
                                                           @Query("courseId") String courseId,
                                                           @Query("projectId") String projectId);

    /**
     * Only the X-Grt-App header is sent. getSystemMessageNoRead puts an arg1 query parameter in
     * its place.
     */
    @GET
    Observable<SystemMessageNoReadResponseBean> getUnreadSystemMessageCount(@Url String path,
                                                                            @Header("X-Grt-App") String platformId);

    /**
     * The Java name is merchantId but the wire key is id.
     */
    @GET
    Observable<CreditsMerchantStateBean> getCreditsMerchantState(@Url String path,
                                                                 @Query("id") String merchantId);

    /**
     * A Content-Type header parameter replaces the media type of the form body. Retrofit throws
     * IllegalArgumentException for a malformed value, and a null value leaves the default form
     * type in place.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> signInById(@Url String path,
                                       @Field("id") String id,
                                       @Field("signType") int signType,
                                       @Header("Content-Type") String contentType);

    /**
     * getYourStudent sends the same two headers (declared in the other order) and parses the same
     * bean. The one-header overload sends only X-Grt-App.
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfo(@Url String path,
                                                      @Header("X-Grt-rootSelId") String rootSelId,
                                                      @Header("X-Grt-App") String platformId);

    /**
     * One publishState form field.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> updatePublishState(@Url String path,
                                               @Field("publishState") String publishState);

    /**
     * courseIds is one String, so several ids must already be joined by the caller. postCourseAck
     * sends the same two keys as query parameters.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> chooseElectiveCourses(@Url String path,
                                                  @Field("itemId") String itemId,
                                                  @Field("courseIds") String courseIds);

    /**
     * bizId and workId go in the form body, while source, deviceType, orgId and projectId go in
     * the URL. source and deviceType are always written because they are ints.
     */
    @FormUrlEncoded
    @POST
    Observable<CheckFacialResultResponseBean> checkFacialResult(@Url String path,
                                                                @Field("bizId") String bizId,
                                                @Field("workId") String workId,
                                                @Query("source") int source,
                                                @Query("deviceType") int deviceType,
                                                @Query("orgId") String orgId,
                                                @Query("projectId") String projectId);

    /**
     * One projectId query parameter.
     */
    @GET
    Observable<CertificateUrlBean> getCertificateUrl(@Url String path,
                                           @Query("projectId") String projectId);

    /**
     * Only verifyType is an int and always sent; a null mobile, code or platformId is left out of
     * the form.
     */
    @FormUrlEncoded
    @POST
    Observable<MobileLoginResponseBean> mobileQuickLogin(@Url String path,
                                                @Field("mobile") String mobile,
                                                @Field("verificationCode") String verificationCode,
                                                @Field("verifyType") int verifyType,
                                                @Field("platformId") String platformId);

    /**
     * The same keys as createOrderNoToken without appId.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> getPayInfoByTenantId(@Url String path,
                                                         @Field("payforType") int type,
                                                         @Field("tenantId") String tenantId,
                                                         @Field("salePrice") String salePrice);

    /**
     * Same four query keys as checkCourseTestExam; this one parses the exam details into a bean.
     */
    @GET
    Observable<CourseTestExamInfoResponseBean> getCourseTestExamInfo(@Url String url,
                                                                     @Query("itemId") String itemId,
                                                                     @Query("projectId") String projectId,
                                                                     @Query("classId") String classId,
                                                                     @Query("itemExamId") String itemExamId);

    /**
     * bizType is always sent, while any null id among questionNaireId, bizId, setNaireId or
     * targetId is left out of the form.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitQuestionnaire(@Url String url,
                                                @Field("questionNaireId") String questionNaireId,
                                                @Field("bizId") String bizId,
                                                @Field("bizType") int bizType,
                                                @Field("setNaireId") String setNaireId,
                                                @Field("targetId") String targetId);

    /**
     * One projectId query parameter.
     */
    @GET
    Observable<FaceProjectDescBean> getFaceProjectDesc(@Url String url,
                                                       @Query("projectId") String projectId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<VerificationCodeGetKeyBean> getVerificationCodeGetKey(@Url String path);

    /**
     * This is identical on the wire to getLessonArticleContent.
     */
    @GET
    Observable<LessonArticleContentBean> getArticleContent(@Url String url,
                                                           @Query("id") String id);

    /**
     * Only the X-Grt-App header is sent besides the URL.
     */
    @GET
    Observable<TrainExperienceDescResponseBean> getTrainExperienceDesc(@Url String path,
                                                                       @Header("X-Grt-App") String platformId);

    /**
     * deviceType and deviceId go in headers and the RequestBody is sent as-is. postJsonAck sends
     * the same two names as query parameters. A null body makes Retrofit throw before sending.
     */
    @POST
    Observable<ApiResponse> reportDeviceInfo(@Url String url,
                                       @Header("deviceType") String deviceType,
                                       @Header("deviceId") String deviceId,
                                              @Body RequestBody body);

    /**
     * Sends projectId and month as query parameters.
     */
    @GET
    Observable<ProjectSignInRecordResponseBean> getProjectSignInRecord(@Url String path,
                                                                       @Query("projectId") String projectId,
                                                                       @Query("month") String month);

    /**
     * The reply text goes in the query string of a GET, so it is percent-encoded there. projectId
     * is a long and always written. postReply sends content in a form body instead.
     */
    @GET
    Observable<ApiResponse> replyBbs(@Url String url,
                                     @Query("id") String id,
                                     @Query("projectId") long projectId,
                                     @Query("bbsId") String bbsId,
                                     @Query("content") String content);

    /**
     * One projectId query parameter.
     */
    @GET
    Observable<ProjectSignInInfoResponseBean> getProjectSignInInfo(@Url String path,
                                                                   @Query("projectId") String projectId);

    /**
     * submitStatus is an int and always sent; reviewStatus is text. submitSelUser sends similar
     * keys as query parameters, with answerFileInfo in place of attachmentInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitHomework(@Url String url,
                                           @Field("memberAnswer") String memberAnswer,
                                           @Field("submitStatus") int submitStatus,
                                           @Field("attachment") String attachment,
                                           @Field("id") String id,
                                           @Field("attachmentName") String attachmentName,
                                           @Field("attachmentInfo") String attachmentInfo,
                                           @Field("reviewStatus") String reviewStatus);

    /**
     * This is identical on the wire to getMerchantManager.
     */
    @GET
    Observable<MerchantManagerBean> getMerchantManagerData(@Url String path);

    /**
     * Same query keys as getProjectCertificationPic.
     */
    @GET
    Observable<ProjectCertificationStateResponseBean> getProjectCertificationState(@Url String url,
                                                                               @Query("projectId") String projectId,
                                                                               @Query("classId") String classId);

    /**
     * One projectId form field.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> joinProject(@Url String path, @Field("projectId") String projectId);

    /**
     * Sends sourceId and sourceType as form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportSource(@Url String path,
                                         @Field("sourceId") String sourceId,
                                         @Field("sourceType") String sourceType);

    /**
     * One id query parameter.
     */
    @GET
    Observable<ApiResponse> getSegmentDetail(@Url String path, @Query("id") String id);

    /**
     * verifyType is always sent. The temp-u-token field is written with its hyphenated name and is
     * left out when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ActiveAccountResponseBean> activeAccount(@Url String path,
                                                        @Field("verificationCode") String verificationCode,
                                                        @Field("newPassword") String newPassword,
                                                        @Field("mobile") String mobile,
                                                        @Field("verifyType") int verifyType,
                                                        @Field("temp-u-token") String tempUToken);

    /**
     * Sends the joined ids under dataIdStr. getOrderInvoiceInfoByDataIds sends them under dataIds.
     */
    @GET
    Observable<OrderInvoiceInfoByDataIdsResponseBean> getOrderInvoiceInfo(@Url String path, @Query("dataIdStr") String dataIds);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<LessonDetailStateResponseBean> getLessonDetailState(@Url String path);

    /**
     * A POST form with orgId, projectId and classId.
     */
    @FormUrlEncoded
    @POST
    Observable<CertificateInfoResponseBean> getCertificateInfo(@Url String path,
                                                               @Field("orgId") String orgId,
                                                               @Field("projectId") String projectId,
                                                               @Field("classId") String classId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<CheckWhetherJoinBean> checkWhetherJoin(@Url String path);

    /**
     * One nickname form field.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> updateNickname(@Url String path,
                                @Field("nickname") String nickname);

    /**
     * One id query parameter.
     */
    @GET
    Observable<FaceHomeworkSubmitDescResponseBean> getFaceHomeworkSubmitDesc(@Url String url,
                                                                             @Query("id") String id);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<ShoppingCartListResponseBean> getShoppingCartList(@Url String path);

    /**
     * playTime is a boxed Long, so null omits it while 0 is sent as playTime=0.
     */
    @GET
    Observable<ApiResponse> reportPlayTime(@Url String path,
                                           @Query("courseId") String courseId,
                                           @Query("chapterId") String chapterId,
                                           @Query("projectId") String projectId,
                                           @Query("playTime") Long playTime,
                                           @Query("orgId") String orgId);

    /**
     * Same three query keys as validateMobileCode.
     */
    @GET
    Observable<ApiResponse> verifyMobile(@Url String path,
                                         @Query("mobile") String mobile,
                                         @Query("verificationCode") String verificationCode,
                                         @Query("verifyType") int verifyType);

    /**
     * One itemId query parameter.
     */
    @GET
    Observable<CourseAndTestModuleListResponseBean> getCourseAndTestModuleList(@Url String url,
                                                                               @Query("itemId") String itemId);

    /**
     * tenantId and collectionName go in the URL, and the caller's RequestBody is the body. A null
     * body throws before sending.
     */
    @POST
    Observable<CustomizeArchiveFormPageBean> getCustomizeArchiveFormPage(@Url String path,
                                                                         @Query("tenantId") String tenantId,
                                                                         @Query("collectionName") String collectionName,
                                                                         @Body RequestBody requestBody);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<TrainLessonDetailResponseBean> getTrainLessonDetail(@Url String url);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<OpenCourseStudyMinutesResponseBean> getOpenCourseStudyMinutes(@Url String url);

    /**
     * All four ids are strings and dropped when null.
     */
    @GET
    Observable<OfflineCheckStateBean> getOfflineCheckState(@Url String path,
                                                           @Query("projectId") String projectId,
                                                           @Query("courseId") String courseId,
                                                           @Query("orgId") String orgId,
                                                           @Query("userClassId") String userClassId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<PointsTypeBean> getPointsType(@Url String path);

    /**
     * The unit is looked up by unitCode, not by a unitId as in existInSel.
     */
    @GET
    Observable<UnitInfoResponseBean> getUnitInfo(@Url String path, @Query("unitCode") String unitCode);

    /**
     * Same wire shape as getProjectInfo.
     */
    @GET
    Observable<ApiResponse> getProjectStatus(@Url String url,
                        @Query("projectId") String projectId);

    /**
     * Sends the same two headers as the two-header getStudentInfo.
     */
    @GET
    Observable<GetStudentInfoResponse> getYourStudent(@Url String path,
                                                      @Header("X-Grt-App") String platformId,
                                                      @Header("X-Grt-rootSelId") String rootSelId);

    /**
     * Same three query keys as validateMobileCode.
     */
    @GET
    Observable<ApiResponse> confirmMobileVerification(@Url String path,
                                                      @Query("mobile") String mobile,
                                                      @Query("verificationCode") String verificationCode,
                                                      @Query("verifyType") int verifyType);

    /**
     * source and deviceType are ints and always sent; the six strings are dropped when null.
     * checkFacialResult carries the same trailing four keys in its URL.
     */
    @GET
    Observable<ApiResponse> verifyIdentity(@Url String path,
                                           @Query("name") String name,
                                           @Query("idCard") String idCard,
                                           @Query("bizId") String bizId,
                                           @Query("source") int source,
                                           @Query("deviceType") int deviceType,
                                           @Query("orgId") String orgId,
                                           @Query("projectId") String projectId);

    /**
     * type is text, while the two paging ints are always sent. getInstitutionsList declares the
     * same request.
     */
    @GET
    Observable<MgtEndInstitutionsListBean> getInstitutions(@Url String path,
                                                           @Query("type") String type,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<ApiResponse> getUserProjectStudy(@Url String path);

    /** 接单 */
    @FormUrlEncoded
    @POST
    Observable<MerchantorderAcceptBean> acceptMerchantOrder(@Url String path,
                                                   @Field("merchantOrderId") String merchantOrderId,
                                                   @Field("merchantId") String merchantId,
                                                   @Field("remark") String remark);

    /**
     * payState is an int and always sent; year is omitted when null.
     */
    @GET
    Observable<PartyFeeListResponseBean> getPartyFeeList(@Url String path,
                                                         @Header("X-Grt-App") String platformId,
                                                         @Query("year") String year,
                                                         @Query("payState") int payState);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<LiveDescResponseBean> getLiveDesc(@Url String path);

    /**
     * A bare GET on a caller-given URL. archiveLogin parses the same bean from a fixed relative
     * path with a token query parameter.
     */
    @GET
    Observable<ArchiveLoginBean> getArchiveLoginId(@Url String path);

    /**
     * The Java parameter id is sent under the key courseId.
     */
    @GET
    Observable<OpenLessonNoLoginRequiredResponseBean> getOpenLessonNoLoginRequired(@Url String path,
                                                                     @Query("courseId") String id,
                                                                     @Query("orgId") String orgId);

    /**
     * type is always sent, and both context ids go in headers.
     */
    @GET
    Observable<RoleOrSubjectResponseBean> getRoleOrSubject(@Url String path,
                                                           @Query("type") int type,
                                                           @Header("X-Grt-App") String platformId,
                                                           @Header("X-Grt-rootSelId") String rootSelId);

    /**
     * One assessType query parameter.
     */
    @GET
    Observable<ItemDescStatisticsResponseBean> getItemDescStatistics(@Url String path,
                                     @Query("assessType") String assessType);

    /**
     * Same form as chooseSubjectWithRootSel but without the X-Grt-rootSelId header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> chooseSubject(@Url String url,
                                          @Field("projectId") String projectId,
                                          @Field("subid") String subId,
                                          @Header("X-Grt-App") String platformId);

    /**
     * A POST with no body parameters. Retrofit sends an empty request body, so everything the
     * server needs is in path.
     */
    @POST
    Observable<OpenLessonLikeResponseBean> postOpenLessonLike(@Url String path);

    /**
     * deleteArchiveForm sends the same three keys as DELETE query parameters.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitArchiveRecord(@Url String path,
                                                @Field("id") String id,
                                                @Field("collectionName") String collectionName,
                                                @Field("tenantId") String tenantId);

    /**
     * This is identical on the wire to getTrainLearnDetail.
     */
    @GET
    Observable<TrainLearnDetaiBean> getLearnDetail(@Url String url);

    /**
     * projectId is a long here and written as its decimal text, for example projectId=42.
     */
    @FormUrlEncoded
    @POST
    Observable<ProjectMandatoryNoticeResponseBean> getProjectMandatoryNotice(@Url String url,
                                                                             @Field("projectId") long projectId);

    /**
     * dataIds is one String, so several ids must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitCartDataIds(@Url String path, @Field("dataIds") String dataIds);

    /**
     * All three ids are dropped when null.
     */
    @GET
    Observable<FaceHomeworkTemplateDescResponseBean> getFaceHomeworkTemplateDesc(@Url String url,
                                                                             @Query("taskTemplateId") String taskTemplateId,
                                                                                 @Query("projectId") String projectId,
                                                                                 @Query("classCourseId") String classCourseId);

    /**
     * platformId goes in the query here, not in the X-Grt-App header.
     */
    @GET
    Observable<ProjectEnrollIndexhandleResponseBean> getProjectEnrollIndex(@Url String path,
                                                                        @Query("platformId") String platformId);

    /**
     * Map values are Objects converted with toString. An Integer 30 becomes "30", and a null value
     * throws before sending. postStudyTiming declares the same request.
     */
    @FormUrlEncoded
    @POST
    Observable<StudyTimingResponseBean> getStudyTiming(@Url String path,
                                                       @FieldMap Map<String, Object> fields);

    /**
     * A POST with no parameters, so the body is empty. getHwObsUploadAksk reaches an endpoint for
     * the same bean with a GET.
     */
    @POST
    Observable<HwObsUploadAKSKBean> getObsUploadAkSk(@Url String url);

    /**
     * This is identical on the wire to getSignUpStudentList.
     */
    @GET
    Observable<SignupconfigSstudentListBean> getSignupconfigSstudentList(@Url String url,
                                                                         @Query("rootSelId") String rootSelId);

    /**
     * orgId goes in the URL and the six other values go in the form body, as in
     * reportTjzjStudyInfo.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportTjzjVideoInfo(@Url String path, @Query("orgId") String orgId,
                                                @Field("projectId") String projectId, @Field("chapterId") String chapterId,
                                                @Field("courseId") String courseId, @Field("userId") String userId,
                                                @Field("recordVideoUrl") String recordVideoUrl, @Field("bizCode") String bizCode);

    /**
     * The four string filters are each dropped when null; the paging ints are always sent.
     */
    @GET
    Observable<TeamProjectHomeworkListResponseBean> getTeamProjectHomeworkList(@Url String url,
                                                                               @Query("memberId") String memberId,
                                                                              @Query("taskType") String taskType,
                                                                              @Query("classId") String classId,
                                                                              @Query("classCourseId") String classCourseId,
                                                                              @Query("pageNum") int pageNum,
                                                                              @Query("pageSize") int pageSize);

    /**
     * Sends only the X-Grt-App header.
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentBaseInfo(@Url String path,
                                                          @Header("X-Grt-App") String platformId);

    /**
     * rootSelId goes in the query here, not in a header.
     */
    @GET
    Observable<DeclareTypeListBean> getDeclareTypeList(@Url String path, @Query("rootSelId") String rootSelId);

    /**
     * A DELETE with no query or body, so the unit to remove must be identified by path.
     */
    @DELETE
    Observable<DeleteJoinUnitResponseBean> deleteJoinUnit(@Url String path);

    /**
     * Same query keys as checkFaceProjectNeedInfo.
     */
    @GET
    Observable<FaceProjectCompleteInfoResponseBean> getFaceProjectCompleteInfo(@Url String url,
                                                                               @Query("projectId") String projectId,
                                                                               @Query("loginUserId") String loginUserId,
                                                                               @Query("rootSelId") String rootSelId);

    /**
     * userId, messageId and recipientType go in the form body and the platform id in a header.
     * recipientType is always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> markMessageReadByUser(@Url String path,
                                                  @Field("userId") String userId,
                                                  @Field("messageId") String messageId,
                                                  @Field("recipientType") int recipientType,
                                                  @Header("X-Grt-App") String platformId);

    /**
     * Sends only the X-Grt-App header.
     */
    @GET
    Observable<TrainModeResponseBean> getTrainMode(@Url String url,
                                                   @Header("X-Grt-App") String platformId);

    /**
     * projectId is a boxed Long, so null omits it.
     */
    @GET
    Observable<StudyPeriodResponseBean> getStudyPeriod(@Url String url, @Query("projectId") Long projectId);

    /**
     * This is identical on the wire to getDicsAllChildren.
     */
    @GET
    Observable<DicsAllChildrenResponseBean> getDicts(@Url String path,
                                                     @Header("X-Grt-App") String platformId);

    /**
     * All three ids are dropped when null.
     */
    @GET
    Observable<UserFacialStateResponseBean> getUserFacialState(@Url String path,
                                                               @Query("projectId") String projectId,
                                                               @Query("itemId") String itemId,
                                                               @Query("examResourceId") String examResourceId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<JudgeOpenCourseReenrollResponseBean> judgeOpenCourseReenroll(@Url String url);

    /**
     * This is identical on the wire to getProjectDetails.
     */
    @GET
    Observable<MgtEndProjectDatailsBean> getMgtProjectDetails(@Url String path, @Query("orgId") String orgId);

    /**
     * The same query as the u-token overload, but no u-token header is set by this method.
     */
    @GET
    Observable<CheckStudyProjectEntranceStateResponse> checkStudyProjectEntranceStateWithoutToken(@Url String path,
                                                                                                  @Query("platformId") String platformId,
                                                                                                  @Query("projectId") String projectId);

    /**
     * Same three query keys as validateMobileCode; the reply is parsed into its own bean.
     */
    @GET
    Observable<CheckAuthCodeResponseBean> checkAuthCode(@Url String url,
                                                        @Query("mobile") String mobile,
                                                        @Query("verificationCode") String verificationCode,
                                                        @Query("verifyType") int verifyType);

    /**
     * Like getStudyTiming, each Object value is converted with toString and a null value throws
     * before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitForm(@Url String path, @FieldMap Map<String, Object> fields);

    /**
     * The wire keys are unBindVeriyType and bindVeriyType, unlike the Java names, and both ints
     * are always sent. changeUserMobile posts a similar change as a form with the keys unbindType
     * and bindType.
     */
    @GET
    Observable<ApiResponse> changeBindMobile(@Url String path,
                                             @Query("unBindMobile") String unBindMobile,
                                             @Query("unBindCode") String unBindCode,
                                             @Query("unBindVeriyType") int unBindVerifyType,
                                             @Query("bindMobile") String bindMobile,
                                             @Query("bindCode") String bindCode,
                                             @Query("bindVeriyType") int bindVerifyType);

    /**
     * Sends name and idCard in the query string.
     */
    @GET
    Observable<ApiResponse> checkIdCard(@Url String path, @Query("name") String name, @Query("idCard") String idCard);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<JudgeAiCourseResponseBean> judgeAiCourse(@Url String path);

    /**
     * sourceType, projectId and unitName are each optional on the wire.
     */
    @GET
    Observable<UnitListResponseBean> getUnitList(@Url String path,
                                                 @Query("sourceType") String sourceType,
                                                 @Query("projectId") String projectId,
                                                 @Query("unitName") String unitName);

    /**
     * studentId is written first, then every map entry; the platform id goes in a header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitStudentFields(@Url String url,
                                                @Field("studentId") String studentId,
                                                @FieldMap Map<String, String> datas,
                                                @Header("X-Grt-App") String platformId);

    /**
     * classesId is plural, as in the face-project lists; the paging ints are always sent.
     */
    @GET
    Observable<CourseListDescBean> getCourseListDesc(@Url String path, @Query("classesId") String classesId,
                                                     @Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * This is identical on the wire to getTeamStudyList.
     */
    @GET
    Observable<GetTeamStudyListResponse> getTeamStudy(@Url String path, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * A DELETE that sends the joined ids as the dataIds query parameter.
     */
    @DELETE
    Observable<DeleteShoppingCartCommodityResponseBean> deleteShoppingCartCommodity(@Url String path,
                                                                                    @Query("dataIds") String dataIds);

    /**
     * Same tenantId header and raw body as getPointsList. getPointsData2 parses the same bean but
     * puts tenantId in the query.
     */
    @POST
    Observable<PointsDataBean2> queryPointsData(@Url String path,
                                                @Header("tenantId") String tenantId,
                                                @Body RequestBody requestBody);

    /**
     * type is always sent. getStudyRecordCategory sends level in its place.
     */
    @GET
    Observable<StudyRecordCategoryResponseBean> getAllStudyRecordCategory(@Url String path,
                                                                          @Query("rootSelId") String rootSelId,
                                                                          @Query("type") int type,
                                                                          @Header("X-Grt-App") String platformId);

    /**
     * Same shape as uploadFile with the platform header; the reply parses into
     * UpdatePicResponseBean.
     */
    @Multipart
    @POST
    Observable<UpdatePicResponseBean> uploadPic(@Url String path,
                                                @Part MultipartBody.Part body,
                                                @Header("X-Grt-App") String platformId);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<OpenCourseStudyDescResponseBean> getOpenCourseStudyDesc(@Url String path);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<CourseBaseResponseBean> getCourseBase(@Url String path);

    /**
     * Form encoding percent-encodes '+', '/' and '=', so a Base64 string such as "ab+/=" goes out
     * as ab%2B%2F%3D and is restored intact on decoding.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> uploadBase64(@Url String path,
                                         @Field("base64String") String base64String);

    /**
     * The key "sourse" is sent as spelled. opType and sourse are always written; opTime is a boxed
     * Long and is dropped when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportVideoOperation(@Url String path,
                                                 @Field("memberId") String memberId,
                                                 @Field("courseId") String courseId,
                                                 @Field("videoId") String videoId,
                                                 @Field("opType") int opType,
                                                 @Field("opTime") Long opTime,
                                                 @Field("sourse") int sourse);

    /**
     * bgWidth and bgHeight are ints and always sent; captchaId is omitted when null.
     */
    @GET
    Observable<BehaviorVerifyPicResponseBean> getBehaviorVerifyPic(@Url String path,
                                                                   @Query("bgWidth") int bgWidth,
                                                                   @Query("bgHeight") int bgHeight,
                                                                   @Query("captchaId") String captchaId);

    /**
     * rootSelId is a query parameter here while the platform id is a header. getEngName sends an
     * arg3 query parameter instead of the header.
     */
    @GET
    Observable<EngNameResponseBean> checkEngName(@Url String path,
                                                 @Query("engName") String engName,
                                                 @Query("rootSelId") String rootSelId,
                                                 @Header("X-Grt-App") String platformId);

    /**
     * Sends three id query parameters.
     */
    @GET
    Observable<ExamListResponseBean> getExamList(@Url String path,
                                                 @Query("projectId") String projectId,
                                                 @Query("itemId") String itemId,
                                                 @Query("classId") String classId);

    /**
     * projectId and subid go in the query and the platform id in a header.
     */
    @GET
    Observable<ApiResponse> getSubjectInfo(@Url String url, @Query("projectId") String projectId, @Query("subid") String subId,  @Header("X-Grt-App") String platformId);

    /**
     * The reply is delivered as a String, so the Retrofit instance needs a converter that produces
     * String; Retrofit's built-in converters do not. type is always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getExamUrl(@Url String path,
                                  @Field("projectId") String projectId,
                                  @Field("segmentId") String segmentId,
                                  @Field("itemId") String itemId,
                                  @Field("examId") String examId,
                                  @Field("type") int type);

    /**
     * Same three query keys as validateMobileCode.
     */
    @GET
    Observable<ApiResponse> submitMobileVerification(@Url String path,
                                                     @Query("mobile") String mobile,
                                                     @Query("verificationCode") String verificationCode,
                                                     @Query("verifyType") int verifyType);

    /**
     * All four values go in the form body, so none appear in the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> changeMerchantPassword(@Url String path,
                                                     @Field("merchantId") String merchantId,
                                                     @Field("oldPassword") String oldPassword,
                                                     @Field("newPassword") String newPassword,
                                                   @Field("confirmPassword") String confirmPassword);

    /**
     * Same query and bean as getCompleteInfo.
     */
    @GET
    Observable<CompleteInfoResponseBean> getProjectCompleteInfo(@Url String url,
                                         @Query("platformId") String platformId,@Query("projectId") String projectId);

    /**
     * Sends only the X-Grt-App header.
     */
    @GET
    Observable<BusinessInfoResponseBean> getBusinessInfo(@Url String path,
                                                         @Header("X-Grt-App") String platformId);

    // ---- account screens: activation, bindings, certification, passwords ----

    @FormUrlEncoded
    @POST
    Observable<ApiResponse> bindMobile(@Url String url,
                                       @Field("mobile") String mobile,
                                       @Field("verificationCode") String verificationCode,
                                       @Field("verifyType") int verifyType,
                                       @Field("temp-u-token") String tempUToken);

    /**
     * Sends realName and idCard in a form body.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> certify(@Url String url,
                                    @Field("realName") String realName,
                                    @Field("idCard") String idCard);

    /**
     * Unlike changeBindMobile's GET, this posts a form with the keys unbindMobile, unbindCode,
     * unbindType, bindMobile, bindCode and bindType.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> changeUserMobile(@Url String url,
                                             @Field("unbindMobile") String unbindMobile,
                                             @Field("unbindCode") String unbindCode,
                                             @Field("unbindType") int unbindType,
                                             @Field("bindMobile") String bindMobile,
                                             @Field("bindCode") String bindCode,
                                             @Field("bindType") int bindType);

    /**
     * Uses the same two form keys as changePassword.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> firstLoginSetPassword(@Url String url,
                                                  @Field("password") String password,
                                                  @Field("newPassword") String newPassword);

    /**
     * The Java names time, sign and data are sent as ct, token and u, the same keys as
     * bindThirdAccount.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> thirdBind(@Url String url,
                                      @Header("u-token") String userToken,
                                      @Field("thirdparty") int thirdparty,
                                      @Field("ct") String time,
                                      @Field("token") String sign,
                                      @Field("u") String data);

    /**
     * Sends the verification-code triple (mobile, verificationCode, verifyType) as form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> unbindMobile(@Url String url,
                                         @Field("mobile") String mobile,
                                         @Field("verificationCode") String verificationCode,
                                         @Field("verifyType") int verifyType);

    /**
     * type and status are ints and always sent; the five strings are left out when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> updateCertificationState(@Url String url,
                                                     @Field("realName") String realName,
                                                     @Field("idCard") String idCard,
                                                     @Field("bizId") String bizId,
                                                     @Field("type") int type,
                                                     @Field("status") int status,
                                                     @Field("orgId") String orgId,
                                                     @Field("projectId") String projectId);

    /** A face-checked sign-in to a project (url), by the face check's workId. */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postAcknowledgement(@Url String url,
                                                @Field("projectId") String projectId,
                                                @Field("workId") String workId);

    /**
     * The path submitAck is fixed and resolves against the base URL, and all three values,
     * including body, go in the query string.
     */
    @POST("submitAck")
    Observable<ApiResponse> submitAck(@Query("token") String token,
                                      @Query("contextName") String contextName,
                                      @Query("body") String body);

    /**
     * A POST whose values are all query parameters, so Retrofit sends an empty body. The int
     * validTime, long imageTime and int checkType are always written.
     */
    @POST
    Observable<ApiResponse> submitRecord(@Url String url,
                                         @Query("memberId") String memberId,
                                         @Query("courseId") String courseId,
                                         @Query("videoId") String videoId,
                                         @Query("validTime") int validTime,
                                         @Query("imageTime") long imageTime,
                                         @Query("checkType") int checkType);

    /** A course's lessons: the URL ends with the course id; the segment is sent as segmentId. */
    @GET
    Observable<LessonMenuListResponseBean> getLessonMenuListByCourse(@Url String url,
                                                                     @Query("segmentId") String segmentId);

    /**
     * classId and projectId are longs and always written; noticeId and orgId are dropped when
     * null.
     */
    @POST
    Observable<ApiResponse> postCourseEnrollAck(@Url String url,
                                                @Query("noticeId") String noticeId,
                                                @Query("orgId") String orgId,
                                                @Query("classId") long classId,
                                                @Query("projectId") long projectId);

    /**
     * The fixed path submitCourse resolves against the base URL, and every argument, including
     * body, is a query parameter.
     */
    @POST("submitCourse")
    Observable<ApiResponse> submitCourse(@Query("accessToken") String accessToken,
                                         @Query("classId") String classId,
                                         @Query("submitId") String submitId,
                                         @Query("ideaId") int ideaId,
                                         @Query("body") String body,
                                         @Query("contextName") String contextName);

    /**
     * This is identical on the wire to existInSel.
     */
    @GET
    Observable<ExistInSelResponseBean> checkExistInSel(@Url String path,
                                                       @Query("unitId") String unitId);

    /** Today's sign-in to a project (url). */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postOrderAck(@Url String url,
                                         @Field("projectId") String projectId);

    /**
     * The paging values are query parameters on a POST, so the body is empty.
     */
    @POST
    Observable<ApiResponse> postPointsAck(@Url String url,
                                          @Query("page") int page,
                                          @Query("pageSize") int pageSize);


    /**
     * Sends only classId, like getClassQuestionnaireList.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireList(@Url String url,
                                                                           @Query("classId") String classId);

    /**
     * A POST with query parameters only, so the body is empty.
     */
    @POST
    Observable<ApiResponse> postSelUserAck(@Url String url,
                                           @Query("projectId") String projectId,
                                           @Query("subid") String subid,
                                           @Query("arg3") String arg3);

    /**
     * Same five query keys as the paged getFaceQuestionnaireList overload.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireListByPage(@Url String url,
                                                                                 @Query("projectId") String projectId,
                                                                                 @Query("classId") String classId,
                                                                                 @Query("memberId") String memberId,
                                                                                 @Query("pageNum") int pageNum,
                                                                                 @Query("pageSize") int pageSize);

    /**
     * tenantId is the only query parameter, and the POST body is empty.
     */
    @POST
    Observable<ApiResponse> postModuleAck(@Url String url,
                                          @Query("tenantId") String tenantId);

    /**
     * Fixed relative path, with all four values in the query string.
     */
    @POST("postSelUserBodyAck")
    Observable<ApiResponse> postSelUserBodyAck(@Query("token") String token,
                                               @Query("body") String body,
                                               @Query("contextName") String contextName,
                                               @Query("arg3") String arg3);

    /** The member's new avatar, as the picked image's data. */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postPlainAck(@Url String path,
                                         @Field("imgData") String imgData);

    /**
     * Sends itemId and courseIds as query parameters, the same keys that chooseElectiveCourses
     * posts in a form.
     */
    @POST
    Observable<ApiResponse> postCourseAck(@Url String url,
                                          @Query("itemId") String itemId,
                                          @Query("courseIds") String courseIds);

    /** The meeting list at the url given (hwMeetingListUrl), as the history screen asks it too. */
    @GET
    Observable<MeetingListBean> getMeetingList(@Url String type,
                                               @Query("sourceType") String token,
                                               @Query("pageNum") int page,
                                               @Query("pageSize") int size);

    /** The wrapper hands the config URL in as token and the root selection as declareId. */
    @GET
    Observable<StudentSignUpConfigResponseBean> getStudentSignUpConfig(@Url String path,
                                                                       @Header("X-Grt-App") String platformId,
                                                                       @Header("X-Grt-rootSelId") String rootSelId);

    /**
     * Fixed relative path; classId is an int and always sent.
     */
    @POST("postEnrollAck")
    Observable<ApiResponse> postEnrollAck(@Query("declareId") String declareId,
                                          @Query("contextName") String contextName,
                                          @Query("jsonBody") String jsonBody,
                                          @Query("classId") int classId);

    /**
     * This is identical on the wire to getMerchantManagerData.
     */
    @GET
    Observable<MerchantManagerBean> getMerchantManager(@Url String url);

    /**
     * Fixed relative path, with both values as query parameters.
     */
    @POST("postMerchantAck")
    Observable<ApiResponse> postMerchantAck(@Query("accessToken") String accessToken,
                                            @Query("contextName") String contextName);

    /**
     * This is identical on the wire to getSignupconfigSstudentList.
     */
    @GET
    Observable<SignupconfigSstudentListBean> getSignUpStudentList(@Url String url,
                                                                  @Query("rootSelId") String rootSelId);


    /**
     * Fixed relative path, with all five values in the query string.
     */
    @POST("submitClassAck")
    Observable<ApiResponse> submitClassAck(@Query("contextName") String contextName,
                                           @Query("token") String token,
                                           @Query("classId") String classId,
                                           @Query("submitId") String submitId,
                                           @Query("jsonBody") String jsonBody);

    /**
     * postSelUserContextAck sends the same two query keys to the fixed path postSelUserContextAck
     * instead.
     */
    @POST("postContextAck")
    Observable<ApiResponse> postContextAck(@Query("xibLanguage") String xibLanguage,
                                           @Query("contextName") String contextName);

    /**
     * Only the fixed path differs from postContextAck.
     */
    @POST("postSelUserContextAck")
    Observable<ApiResponse> postSelUserContextAck(@Query("xibLanguage") String xibLanguage,
                                                  @Query("contextName") String contextName);

    /**
     * Sends arg1 as a query parameter where getUnreadSystemMessageCount sends a header.
     */
    @GET
    Observable<SystemMessageNoReadResponseBean> getSystemMessageNoRead(@Url String url,
                                                                       @Query("arg1") String arg1);

    /**
     * This overload posts projectId and orgId and then every map entry. A null map value throws
     * before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> enrollProject(@Url String url,
                                                        @Field("projectId") String projectId,
                                                        @Field("orgId") String orgId,
                                                        @FieldMap Map<String,String> map);

    /**
     * Fixed relative path; classId is an int and always sent.
     */
    @POST("postSelUserEnroll")
    Observable<ApiResponse> postSelUserEnroll(@Query("declareId") String declareId,
                                              @Query("contextName") String contextName,
                                              @Query("xibLanguage") String xibLanguage,
                                              @Query("classId") int classId,
                                              @Query("arg4") String arg4);

    /**
     * Query parameters on a POST, so the body is empty. The keys mirror submitHomework's form
     * except answerFileInfo.
     */
    @POST
    Observable<ApiResponse> submitSelUser(@Url String url,
                                          @Query("memberAnswer") String memberAnswer,
                                          @Query("submitStatus") int submitStatus,
                                          @Query("attachment") String attachment,
                                          @Query("id") String id,
                                          @Query("attachmentName") String attachmentName,
                                          @Query("answerFileInfo") String answerFileInfo,
                                          @Query("reviewStatus") String reviewStatus);

    /** A face-to-face course's sign: the course's id, and type 0 to sign in or 1 to sign out. */
    @POST
    Observable<ApiResponse> postForm(@Url String url,
                                     @Query("id") String fieldsJson,
                                     @Query("type") int ideaId,
                                     @Query("contentType") String contentType);

    /** The institution list of getInstitutions, under the name ApiRequests calls. */
    @GET
    Observable<MgtEndInstitutionsListBean> getInstitutionsList(@Url String path,
                                                               @Query("type") String type,
                                                               @Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize);

    /**
     * Fixed query keys subid, userid, cid, smid and sj; cid is an int and always sent.
     */
    @POST
    Observable<ApiResponse> postSubmitAck(@Url String url,
                                          @Query("subid") String subid,
                                          @Query("userid") String userid,
                                          @Query("cid") int cid,
                                          @Query("smid") String smid,
                                          @Query("sj") String sj);

    /**
     * The form holds only the map's entries.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postSelUserMapAck(@Url String url,
                                              @FieldMap Map<String,String> map);

    /**
     * Same single orgId query as getMgtProjectDetails.
     */
    @GET
    Observable<MgtEndProjectDatailsBean> getProjectDetails(@Url String url,
                                                           @Query("orgId") String orgId);

    /**
     * Object values are converted with toString, and a null value throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postMapAck(@Url String url,
                                       @FieldMap Map<String,Object> map);

    /**
     * Same paging query as getTeamStudy.
     */
    @GET
    Observable<GetTeamStudyListResponse> getTeamStudyList(@Url String url,
                                                          @Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize);


    /**
     * Same query keys and bean as getMgtProjectList.
     */
    @GET
    Observable<MgtEndProjectListBean> getProjectList(@Url String url,
                                                     @Query("publishState") String publishState,
                                                     @Query("orgId") String orgId,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    /**
     * Same bare GET as getSegmentListStudyRecordList.
     */
    @GET
    Observable<SegmentListStudyRecordRespomseBean> getSegmentStudyRecords(@Url String url);

    /**
     * Same bare GET as getUnreadTodoCount.
     */
    @GET
    Observable<ToDoThingNoReadResponseBean> getToDoThingNoRead(@Url String url);

    /**
     * Fixed relative path; tenantId is an int here, unlike the String tenant ids elsewhere.
     */
    @POST("submitTenantType")
    Observable<ApiResponse> submitTenantType(@Query("xibLanguage") String xibLanguage,
                                             @Query("contextName") String contextName,
                                             @Query("tenantId") int tenantId,
                                             @Query("type") String type,
                                             @Query("jsonBody") String jsonBody);

    /**
     * Fixed relative path; od is an int and always sent.
     */
    @POST("postAccountAck")
    Observable<ApiResponse> postAccountAck(@Query("accountId") String accountId,
                                           @Query("contextName") String contextName,
                                           @Query("accessToken") String accessToken,
                                           @Query("od") int od);

    /**
     * deviceType and deviceId go in the query here, while reportDeviceInfo sends them as headers.
     */
    @POST
    Observable<ApiResponse> postJsonAck(@Url String url,
                                        @Query("deviceType") String deviceType,
                                        @Query("deviceId") String deviceId,
                                        @Body RequestBody requestBody);

    /**
     * Same X-Grt-App-only request as getDicts.
     */
    @GET
    Observable<DicsAllChildrenResponseBean> getDicsAllChildren(@Url String path,
                                                               @Header("X-Grt-App") String platformId);

    /**
     * Same bare GET as mineOrgs.
     */
    @GET
    Observable<MineOrgsResponseBean> getMineOrgs(@Url String url);

    /**
     * level is always sent where getAllStudyRecordCategory sends type.
     */
    @GET
    Observable<StudyRecordCategoryResponseBean> getStudyRecordCategory(@Url String path,
                                                                       @Query("rootSelId") String rootSelId,
                                                                       @Query("level") int level,
                                                                       @Header("X-Grt-App") String platformId);

    /**
     * Fixed relative path; type and status are ints and always sent, and the customer JSON travels
     * as a percent-encoded query value.
     */
    @POST("submitCustomerInfo")
    Observable<ApiResponse> submitCustomerInfo(@Query("accessToken") String accessToken,
                                               @Query("xibLanguage") String xibLanguage,
                                               @Query("contextName") String contextName,
                                               @Query("country") String country,
                                               @Query("type") int type,
                                               @Query("status") int status,
                                               @Query("spVersion") String spVersion,
                                               @Query("customerJsonString") String customerJsonString);

    /**
     * postTokenContextAck sends a similar pair to its own fixed path, but under the key token
     * instead of accessToken.
     */
    @POST("postContextTokenAck")
    Observable<ApiResponse> postContextTokenAck(@Query("contextName") String contextName,
                                                @Query("accessToken") String accessToken);

    /**
     * A form POST to a fixed path: the three named fields come first, then the map entries, then
     * requestBody.
     */
    @FormUrlEncoded
    @POST("postKeyMap")
    Observable<ApiResponse> postKeyMap(@Field("xibLanguage") String xibLanguage,
                                       @Field("contextName") String contextName,
                                       @Field("accessToken") String accessToken,
                                       @FieldMap Map<String,String> keyMap,
                                       @Field("requestBody") String requestBody);

    /**
     * Same bare GET as getAllJoinedUnits.
     */
    @GET
    Observable<JoinedUnitsResponseBean> getJoinedUnits(@Url String path);

    /**
     * Same single itemId query as getCourseModules.
     */
    @GET
    Observable<CourseModuleResponseBean> getCourseModule(@Url String url,
                                                         @Query("itemId") String itemId);

    /**
     * Sends arg2 as a query parameter where getCustomStudyRecordCategory uses the X-Grt-App
     * header.
     */
    @GET
    Observable<StudyRecordCategoryCustomResponseBean> getStudyRecordCategoryCustom(@Url String url,
                                                                                   @Query("industryReportId") String industryReportId,
                                                                                   @Query("arg2") String arg2);

    /** The member's student information at the URL the app builds. */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfo(@Url String path,
                                                      @Header("X-Grt-App") String platformId);

    /**
     * Sends arg3 in the query instead of checkEngName's platform header.
     */
    @GET
    Observable<EngNameResponseBean> getEngName(@Url String url,
                                               @Query("engName") String engName,
                                               @Query("rootSelId") String rootSelId,
                                               @Query("arg3") String arg3);

    /** The member's student information in the given unit (rootSelId), at the URL the app builds. */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfoWithAuth(@Url String path,
                                                              @Header("X-Grt-App") String platformId,
                                                              @Header("X-Grt-rootSelId") String rootSelId);



    /**
     * Sends trainingYear rather than the year key used by getStudyRecordInfo, together with the
     * optional startYear and endYear.
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordInfoByOrder(@Url String path,
                                                                      @Query("trainingYear") String trainingYear,
                                                                      @Query("startYear") String startYear,
                                                                      @Query("endYear") String endYear,
                                                                      @Header("X-Grt-App") String platformId);


    /**
     * A GET on a fixed relative path whose reply comes back as a String, which needs a converter
     * able to produce String. timestamp is an int and always sent.
     */
    @GET("oldRequest")
    Observable<String> oldRequest(@Query("key") String key,
                                  @Query("xibLanguage") String xibLanguage,
                                  @Query("path") String path,
                                  @Query("methodEnum") String methodEnum,
                                  @Query("signature") String signature,
                                  @Query("timestamp") int timestamp);

    /**
     * Fixed relative path; id is an int and always sent.
     */
    @POST("submitData")
    Observable<ApiResponse> submitData(@Query("data") String data,
                                       @Query("xibLanguage") String xibLanguage,
                                       @Query("contextName") String contextName,
                                       @Query("id") int id,
                                       @Query("accessToken") String accessToken);

    /**
     * The parameter named contextName is the request URL itself.
     */
    @GET
    Observable<OpenLessonLikeResponseBean> getOpenLessonLikeStatus(@Url String contextName);

    /**
     * Same form as getStudyTiming: map values are converted with toString and null values are
     * rejected.
     */
    @FormUrlEncoded
    @POST
    Observable<StudyTimingResponseBean> postStudyTiming(@Url String url,
                                                        @FieldMap Map<String,Object> map);

    /**
     * Fixed relative path with snake_case keys access_token and req_user; id is always sent.
     */
    @POST("postKeyAck")
    Observable<ApiResponse> postKeyAck(@Query("access_token") String access_token,
                                       @Query("req_user") String req_user,
                                       @Query("key") String key,
                                       @Query("id") int id);


    /**
     * Fixed relative path; the int id is always written.
     */
    @POST("postAckById")
    Observable<ApiResponse> postAckById(@Query("contextName") String contextName,
                                        @Query("accessToken") String accessToken,
                                        @Query("id") int id);

    /**
     * Fixed relative path with one query value and an empty POST body.
     */
    @POST("postSimpleAck")
    Observable<ApiResponse> postSimpleAck(@Query("contextName") String contextName);

    /** The applications of getAppliedJoinedUnits, under the name ApiRequests calls. */
    @GET
    Observable<ApplyJoinedUnitsResponseBean> getApplyJoinedUnits(@Url String path,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize);


    /**
     * A GET on a fixed relative path with four query parameters.
     */
    @GET("getTjzjStudy")
    Observable<TjzjStudyBean> getTjzjStudy(@Query("languageCode") String languageCode,
                                           @Query("contextName") String contextName,
                                           @Query("materialId") String materialId,
                                           @Query("type") String type);

    /**
     * Same bare GET as getMemberInfo.
     */
    @GET
    Observable<MemInfoResponseBean> getMemInfo(@Url String path);

    /**
     * Fixed relative path, with all six values, including the answer, in the query string.
     */
    @POST("submitAnswer")
    Observable<ApiResponse> submitAnswer(@Query("declareId") String declareId,
                                         @Query("accessToken") String accessToken,
                                         @Query("subject") String subject,
                                         @Query("examId") String examId,
                                         @Query("answer") String answer,
                                         @Query("contentEnrollMeansKey") String contentEnrollMeansKey);

    /**
     * Fixed relative path; preIndex is an int and always sent.
     */
    @POST("postInteractiveComment")
    Observable<ApiResponse> postInteractiveComment(@Query("xibLanguage") String xibLanguage,
                                                   @Query("contextName") String contextName,
                                                   @Query("interactiveComment") String interactiveComment,
                                                   @Query("preIndex") int preIndex);

    /**
     * Form POST to a fixed path: xibLanguage and contextName come first, then the map entries,
     * then arg3.
     */
    @FormUrlEncoded
    @POST("postSelUserMap")
    Observable<ApiResponse> postSelUserMap(@Field("xibLanguage") String xibLanguage,
                                           @Field("contextName") String contextName,
                                           @FieldMap Map<String,String> data,
                                           @Field("arg3") String arg3);

    /**
     * Same query keys and bean as getAliToken.
     */
    @GET
    Observable<AliTokenResponseBean> refreshAliToken(@Url String url,
                                                     @Query("bizId") String bizId,
                                                     @Query("orgId") String orgId,
                                                     @Query("workId") String workId);

    /**
     * Sends the ids under dataIds, where getOrderInvoiceInfo uses dataIdStr.
     */
    @GET
    Observable<OrderInvoiceInfoByDataIdsResponseBean> getOrderInvoiceInfoByDataIds(@Url String url,
                                                                                   @Query("dataIds") String dataIds);

    /**
     * Fixed relative path; time is a boxed Long and is dropped when null.
     */
    @POST("postVolumeRecord")
    Observable<ApiResponse> postVolumeRecord(@Query("declareId") String declareId,
                                             @Query("accessToken") String accessToken,
                                             @Query("subject") String subject,
                                             @Query("volume") String volume,
                                             @Query("time") Long time,
                                             @Query("type") String type);

    /** Binds a project card: the card number and the project it enrols in go in the form. */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> bindCard(@Url String path,
                                              @Field("cardNo") String cardNo,
                                              @Field("projectId") String projectId);

    /**
     * Fixed relative path, with all four values as query parameters.
     */
    @POST("postSelUserData")
    Observable<ApiResponse> postSelUserData(@Query("xibLanguage") String xibLanguage,
                                            @Query("contextName") String contextName,
                                            @Query("data") String data,
                                            @Query("arg3") String arg3);

    /**
     * Fixed relative path, with three query values.
     */
    @POST("postAckWithKey")
    Observable<ApiResponse> postAckWithKey(@Query("contextName") String contextName,
                                           @Query("accessToken") String accessToken,
                                           @Query("key") String key);

    /**
     * Fixed relative path; title and text travel as percent-encoded query values.
     */
    @POST("submitText")
    Observable<ApiResponse> submitText(@Query("contextName") String contextName,
                                       @Query("accessToken") String accessToken,
                                       @Query("declareId") String declareId,
                                       @Query("text") String text,
                                       @Query("title") String title,
                                       @Query("activityCode") String activityCode,
                                       @Query("importEnrollId") String importEnrollId,
                                       @Query("subjectType") String subjectType);

    /**
     * Fixed relative path; classId is an int and always written.
     */
    @POST("postStyleAck")
    Observable<ApiResponse> postStyleAck(@Query("style") String style,
                                         @Query("subject") String subject,
                                         @Query("classId") int classId,
                                         @Query("declareId") String declareId,
                                         @Query("activityId") String activityId,
                                         @Query("materialId") String materialId);

    /**
     * Fixed relative path, with four query values.
     */
    @POST("postEnrollMeansAck")
    Observable<ApiResponse> postEnrollMeansAck(@Query("languageCode") String languageCode,
                                               @Query("contentEnrollMeansKey") String contentEnrollMeansKey,
                                               @Query("contextName") String contextName,
                                               @Query("accessToken") String accessToken);

    /**
     * Fixed relative path, with eight query values, each dropped when null.
     */
    @POST("postModuleActivityAck")
    Observable<ApiResponse> postModuleActivityAck(@Query("contextName") String contextName,
                                                  @Query("accessToken") String accessToken,
                                                  @Query("subject") String subject,
                                                  @Query("courseId") String courseId,
                                                  @Query("moduleId") String moduleId,
                                                  @Query("activityId") String activityId,
                                                  @Query("subjectType") String subjectType,
                                                  @Query("type") String type);

    /** Binds a study card by its number and answers how the binding went. */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> getBindCardStatus(@Url String path,
                                                       @Field("cardNo") String cardNo);

    /**
     * Fixed relative path, with two query values.
     */
    @POST("postEnrollMeansSelUserAck")
    Observable<ApiResponse> postEnrollMeansSelUserAck(@Query("contextName") String contextName,
                                                      @Query("contentEnrollMeansKey") String contentEnrollMeansKey);

    /**
     * Fixed relative path; id is an int and always sent.
     */
    @POST("postEnrollmentAck")
    Observable<ApiResponse> postEnrollmentAck(@Query("first") String first,
                                              @Query("second") String second,
                                              @Query("tenantId") String tenantId,
                                              @Query("type") String type,
                                              @Query("id") int id,
                                              @Query("declareId") String declareId,
                                              @Query("enrollmentId") String enrollmentId,
                                              @Query("subjectType") String subjectType);

    /**
     * Same query and bean as enterLiveByPassword.
     */
    @GET
    Observable<PasswordIntoLiveResponseBean> passwordIntoLive(@Url String url,
                                                              @Query("courseId") String courseId,
                                                              @Query("nickname") String nickname,
                                                              @Query("password") String password);


    /**
     * Fixed relative path, with three query values.
     */
    @POST("postLiveAck")
    Observable<ApiResponse> postLiveAck(@Query("liveId") String liveId,
                                        @Query("xibLanguage") String xibLanguage,
                                        @Query("contextName") String contextName);

    /**
     * Fixed relative path, with two query values.
     */
    @POST("postConfirmAck")
    Observable<ApiResponse> postConfirmAck(@Query("first") String first,
                                           @Query("second") String second);

    /**
     * Sends liveCourseId and identity as query parameters with an empty body, while
     * uploadHwMeetingIdentity posts them as form fields.
     */
    @POST
    Observable<ApiResponse> postTripleAck(@Url String url,
                                          @Query("liveCourseId") String liveCourseId,
                                          @Query("identity") String identity);

    /**
     * integral is an int and always sent. getPayInfoWithType adds a weChatAppid key, and
     * getPayInfoUpqp adds type and sends useIntegralAmount in place of integral.
     */
    @GET
    Observable<PayInfoResponseBean> getPayInfo(@Url String url,
                                               @Query("integral") int integral,
                                               @Query("tenantId") String tenantId,
                                               @Query("remark") String remark);

    /**
     * Fixed relative path, with two query values.
     */
    @POST("postFixedIdAck")
    Observable<ApiResponse> postFixedIdAck(@Query("contextName") String contextName,
                                           @Query("arg1") String arg1);

    /**
     * A GET on a fixed relative path; id is always sent.
     */
    @GET("getEnrollProjectStatus")
    Observable<EnrollProjectResponseBean> getEnrollProjectStatus(@Query("first") String first,
                                                                 @Query("second") String second,
                                                                 @Query("id") int id);

    /**
     * type and useIntegralAmount are always sent; tenantId and remark are dropped when null.
     */
    @GET
    Observable<PayInfoUpqpResponseBean> getPayInfoUpqp(@Url String url,
                                                       @Query("type") int type,
                                                       @Query("useIntegralAmount") int useIntegralAmount,
                                                       @Query("tenantId") String tenantId,
                                                       @Query("remark") String remark);

    /**
     * One id form field.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> cancelHomework(@Url String url,
                                           @Field("id") String id);

    /**
     * This overload sends projectId and day, with neither a platformId nor a u-token.
     */
    @GET
    Observable<CheckStudyProjectEntranceStateResponse> checkStudyProjectEntranceState(@Url String url,
                                                                                      @Query("projectId") String projectId,
                                                                                      @Query("day") String day);

    /**
     * Posts the same liveCourseId and identity keys that postTripleAck sends in the query.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> uploadHwMeetingIdentity(@Url String url,
                                                    @Field("liveCourseId") String liveCourseId,
                                                    @Field("identity") String identity);

    /**
     * Sends courseId and sourceType as form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> joinHwMeeting(@Url String url,
                                          @Field("courseId") String courseId,
                                          @Field("sourceType") String sourceType);

    @GET
    Observable<PayInfoResponseBean> getPayInfoWithType(@Url String url,
                                                       @Query("integral") int integral,
                                                       @Query("tenantId") String tenantId,
                                                       @Query("weChatAppid") String weChatAppid,
                                                       @Query("remark") String remark);

    /**
     * A GET on a fixed relative path, with the token in the query string.
     */
    @GET("archiveLogin")
    Observable<ArchiveLoginBean> archiveLogin(@Query("token") String token);

    /**
     * Same bare GET as getLearnDetail.
     */
    @GET
    Observable<TrainLearnDetaiBean> getTrainLearnDetail(@Url String url);

    /**
     * Map entries come first, then rootSelId and arg3 as form fields. submitSignUp sends rootSelId
     * as a header instead.
     */
    @FormUrlEncoded
    @POST
    Observable<ChooseSignUpResponseBean> chooseSignUp(@Url String url,
                                                      @FieldMap Map<String,String> requestBody,
                                                      @Field("rootSelId") String rootSelId,
                                                      @Field("arg3") String arg3);

    /** The project list of getChooseStudyEnrollList, under the name ApiRequests calls. */
    @GET
    Observable<ChooseStudyEnrollResponseBean> getChooseStudyEnroll(@Url String url,
                                                                   @Header("X-Grt-App") String platformId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize,
                                                                   @Query("projectName") String projectName,
                                                                   @Query("projectYear") Integer projectYear);

    /**
     * This overload puts contentType in the URL and adds lang and selUser as named parts beside
     * the unnamed file part. A null lang or selUser part is skipped.
     */
    @Multipart
    @POST
    Observable<ApiResponse> uploadFile(@Url String url,
                                       @Query("contentType") String contentType,
                                       @Part MultipartBody.Part body,
                                       @Part("lang") RequestBody lang,
                                       @Part("selUser") RequestBody selUser);

    /**
     * The unnamed file part is the whole body, with arg2 appended to the URL.
     */
    @Multipart
    @POST
    Observable<UpdateFileResponseBean> uploadAddFile(@Url String url,
                                                     @Part MultipartBody.Part body,
                                                     @Query("arg2") String arg2);

    /**
     * Fixed relative path; tempUserId is a long and always sent.
     */
    @POST("postTempUserAck")
    Observable<ApiResponse> postTempUserAck(@Query("first") String first,
                                            @Query("second") String second,
                                            @Query("tempUserId") long tempUserId,
                                            @Query("renewXibLanguage") String renewXibLanguage,
                                            @Query("request") String request);

    /** The wrapper hands the bill description URL in as accessToken. */
    @GET
    Observable<BillDescResponseBean> getBillDesc(@Url String path);

    /**
     * A GET for the same bean that getObsUploadAkSk fetches with an empty POST.
     */
    @GET
    Observable<HwObsUploadAKSKBean> getHwObsUploadAksk(@Url String url);

    /**
     * Same raw body as queryPointsData, but tenantId is a query parameter here, not a header.
     */
    @POST
    Observable<PointsDataBean2> getPointsData2(@Url String url,
                                               @Query("tenantId") String tenantId,
                                               @Body RequestBody request);

    /**
     * Same four form keys as likeBbs.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> thumbUp(@Url String url,
                                    @Field("projectBbsId") String projectBbsId,
                                    @Field("projectBbsReplyId") String projectBbsReplyId,
                                    @Field("projectBbsReplyLevel") String projectBbsReplyLevel,
                                    @Field("type") String type);

    /**
     * Same query keys as getLikeList.
     */
    @GET
    Observable<CommunicationLikeListBean> getCommunicationLikeList(@Url String url,
                                                                   @Query("bbsId") String bbsId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * Sends its pair under the key token, where postContextTokenAck uses accessToken.
     */
    @POST("postTokenContextAck")
    Observable<ApiResponse> postTokenContextAck(@Query("token") String token,
                                                @Query("contextName") String contextName);

    /**
     * Same four keys that getObsUploadUrl posts, sent here as GET query parameters.
     */
    @GET
    Observable<HwObsUploadUrlBean> getHwObsUploadUrl(@Url String url,
                                                     @Query("bucketName") String bucketName,
                                                     @Query("objectKey") String objectKey,
                                                     @Query("method") String method,
                                                     @Query("contentType") String contentType);

    /**
     * Adds replyId to the other overload's bbsId and paging, the same keys as getReplyTwoList.
     */
    @GET
    Observable<CommunicationReplyTwoListBean> getReplyList(@Url String url,
                                                           @Query("bbsId") String bbsId,
                                                           @Query("replyId") String replyId,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);

    /**
     * Sends merchantnumber and merchantId in the query, while useCredit posts credit and
     * merchantId.
     */
    @GET
    Observable<UseCreditsBean> useCredits(@Url String url,
                                          @Query("merchantnumber") String merchantnumber,
                                          @Query("merchantId") String merchantId);

    /**
     * Same tenantId and formType keys that getUserArchive posts in a form.
     */
    @GET
    Observable<UserArchiveDetailBean> getUserArchiveDetail(@Url String url,
                                                           @Query("tenantId") String tenantId,
                                                           @Query("formType") String formType);

    /**
     * Like signCourse, but keyed by tagId and type; type is always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> offlineAccountSign(@Url String url,
                                               @Field("tagId") String tagId,
                                               @Field("type") int type,
                                               @Field("comment") String comment,
                                               @Field("signOutComment") String signOutComment);

    /**
     * Same four form keys as submitStudentName.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitProjectCertification(@Url String url,
                                                       @Field("orgId") String orgId,
                                                       @Field("projectId") String projectId,
                                                       @Field("classId") String classId,
                                                       @Field("studentName") String studentName);

    /**
     * Same query and bean as getCompleteInfo.
     */
    @GET
    Observable<CompleteInfoResponseBean> getCompleteInfoByKey(@Url String url,
                                                              @Query("platformId") String platformId,
                                                              @Query("projectId") String projectId);

    /**
     * Fixed relative path; type and studyTime are ints and always sent.
     */
    @POST("postStudyTime")
    Observable<ApiResponse> postStudyTime(@Query("xibLanguage") String xibLanguage,
                                          @Query("contextName") String contextName,
                                          @Query("accessToken") String accessToken,
                                          @Query("type") int type,
                                          @Query("courseCode") String courseCode,
                                          @Query("trainCode") String trainCode,
                                          @Query("studyTime") int studyTime);

    /**
     * Same request as getCompleteInfoDicts.
     */
    @GET
    Observable<CompleteInfoDicsResponseBean> getCompleteInfoDics(@Url String url,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("type") int type);

    /**
     * Same single id query as getArticleContent.
     */
    @GET
    Observable<LessonArticleContentBean> getLessonArticleContent(@Url String url,
                                                                 @Query("id") String id);

    /**
     * groupId is a long and always written; the reply text goes in the form body, unlike replyBbs.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postReply(@Url String url,
                                      @Field("replyId") String replyId,
                                      @Field("groupId") long groupId,
                                      @Field("bbsId") String bbsId,
                                      @Field("content") String content);

    /**
     * projectId and studentId come first, then the map entries, then businessDict. A null map
     * value throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> saveCompleteInfo(@Url String url,
                                             @Field("projectId") String projectId,
                                             @Field("studentId") String studentId,
                                             @FieldMap Map<String, String> infoMap,
                                             @Field("businessDict") String businessDictString);

    /** Deletes one filled-in form (id) of an archive collection of the tenant. */
    @DELETE
    Observable<ApiResponse> deleteArchiveForm(@Url String path,
                                              @Query("id") String id,
                                              @Query("collectionName") String collectionName,
                                              @Query("tenantId") String tenantId);

    /**
     * One userId query parameter.
     */
    @GET
    Observable<ApiResponse> getAnswerState(@Url String url, @Query("userId") String userId);

    /**
     * A bare GET; the token state is read from the ApiResponse.
     */
    @GET
    Observable<ApiResponse> checkToken(@Url String url);

    /** Sets up the exam of a course's test for the student before its paper is opened. */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitAck2(@Url String url, @Field("itemId") String itemId, @Field("projectId") String projectId,
                                       @Field("classId") String classId, @Field("itemExamId") String itemExamId);

    /** Counts study time of an open course: index is the number of seconds watched since the last report. */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> openTiming(@Url String url, @Field("courseId") String courseId, @Field("index") int index);

    /**
     * orgId goes in the URL and the other four values in the form body. progress is a long and
     * always written.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportTjzjStudyHour(@Url String url, @Query("orgId") String orgId, @Field("courseId") String courseId,
                                                @Field("chapterId") String chapterId, @Field("sourceId") String sourceId,
                                                @Field("progress") long progress);

    /**
     * A bare GET whose meaning lies entirely in path.
     */
    @GET
    Observable<ApiResponse> getTjzjCardAuthentication(@Url String url);

    /**
     * Same split as reportTjzjStudyHour: orgId in the URL, and courseId, chapterId, projectId and
     * type in the form body.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportTjzjStudy(@Url String url, @Query("orgId") String orgId, @Field("courseId") String courseId,
                                            @Field("chapterId") String chapterId, @Field("projectId") String projectId,
                                            @Field("type") String type);

    /** Whether the login of the token the app holds is still valid, asked for one platform. */
    @GET
    Observable<ApiResponse> checkLoginStatus(@Url String url, @Query("platformId") String platformId);
}
