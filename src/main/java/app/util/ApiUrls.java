/*
 * Builds the absolute URLs the app requests or opens in web views. Each builder joins one of the
 * host fields above with optional version and segment fields and, in most builders, a path read
 * from the app's string resources through the passed Context. Hosts and segments are public static
 * non-final fields read at each call, so reassigning one changes every URL built afterwards; the
 * three login-path constants, by contrast, are computed once when the class is initialised.
 * Builders that take ids either append the id to the end of the text or pass it to String.format
 * with a resource pattern, and in the second case the argument order must match the pattern's
 * specifiers. The instance returned by getInstance holds no state of its own and only gives access
 * to the builders. Only buildSurveyUrl encodes its values, through android.net.Uri.Builder; the
 * other builders join text exactly as given, and a null argument becomes the text "null" whether
 * it is concatenated or formatted with %s.
 */
package app.util;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.R;

public class ApiUrls {

    /**
     * Segment placed between apiHost or orgHost and the resource path. With apiHost, memInfoUrl
     * gives apiHost's text, then "/org", then the mem_info_url resource text. Every orgHost
     * builder in this class follows orgHost with this segment.
     */
    public static String orgPath = "/org";

    /**
     * Joined after passportApi and v2Path by orgLoginUrl, and read once into
     * ORGANIZATIONAL_LOGIN_URL when the class is initialised. Reassigning it later therefore
     * changes the request URL but not that constant.
     */
    public static String orgLoginPath = "/orgLogin";

    /**
     * Read only by codeLoginUrl, which gives passportApi followed by "/v2/code/login". None of the
     * three login constants below is built from it.
     */
    public static String codeLoginPath = "/code/login";

    /**
     * Feeds both loginV2Url and PASSWORD_LOGIN_URL. Like the other login paths it needs its
     * leading slash, because it is joined straight after v2Path, which has no trailing slash.
     */
    public static String loginPath = "/login";

    /**
     * Shared by mobileLoginUrl and MOBILE_LOGIN_URL, so the request path and the constant agree as
     * long as neither this field nor v2Path is reassigned after the class is loaded.
     */
    public static String mobileLoginPath = "/mobileLogin";

    /**
     * Base for web pages and for endpoints whose resource path carries its own prefix, such as
     * addApplyRefundUrl. It holds the same text as fileHost but is a separate field, so each can
     * be reassigned on its own.
     */
    public static String webHost = "https://www.training-platform.example";

    /**
     * Base for the file transfer, upload and certificate-image builders. getFileDownloadUrl and
     * fileUrl also build on it.
     */
    public static String fileHost = "https://www.training-platform.example";

    /**
     * Base for in-app web pages. Most of its builders append an id after the resource path; for
     * example, proDetailUrl with id 15 ends in the pro_detail text followed by "15".
     */
    public static String h5Host = "https://www.training-platform.example/h5";

    /**
     * Base for most of the web pages filled in by String.format, such as the project detail, live
     * and student-info pages. archiveHost holds the same text as a separate field.
     */
    public static String wwwCnHost = "https://www.training-site.example";

    /**
     * Unlike the other hosts this value ends with '/', so any path joined to it should not start
     * with one, or the URL gets a double slash.
     */
    public static String wzHost = "https://www.training-site.example/h/wz/";

    /**
     * The most used base. It already ends in the "/api" prefix, so builders add only the resource
     * path, in some cases after orgPath or the "/member/app" literal.
     */
    public static String apiHost = "https://www.training-platform.example/api";

    /**
     * Base for the two behaviour-verification builders, behaviorVerifyPositionUrl and
     * behaviorVerifyPicUrl.
     */
    public static String supportHost = "https://support.cloud-services.example";

    /**
     * Every builder here follows it with v1Path or v2Path before the resource path, giving for
     * example openAppApi + "/v1" + path.
     */
    public static String openAppApi = "https://www.training-platform.example/api/open/app";

    /**
     * Followed by v1Path in each of its builders: courseLessonMenuUrl, courseDetailUrl and
     * commonReplyUrl.
     */
    public static String openH5Api = "https://www.training-platform.example/api/open/h5";

    /**
     * Account and login API base. Every builder follows it with v1Path or v2Path, and the choice
     * matters because the same action exists under both versions, as with the v1 loginUrl and the
     * v2 login builders.
     */
    public static String passportApi = "https://www.training-platform.example/p/passport/api";

    /**
     * Passport base without the "/api" part. autoLoginUrl and the verification-code builders join
     * their resource paths to it with no version segment.
     */
    public static String passportHost = "https://www.training-platform.example/p/passport";

    /**
     * Base for a large group of endpoints. Builders join the resource path right after it with no
     * version segment, except the two questionnaire-state builders, which insert "/" themselves.
     */
    public static String xxApi = "https://www.training-platform.example/xxapi";

    /**
     * Read only by coursePersistUrl. The similarly named daNengShouPersistUrl builds on apiHost
     * from a different resource.
     */
    public static String courseApiBase = "https://courseapi.course-partner.example/course-api";

    /**
     * Read by teamQuestionUrl and studyQuestionUrl, where it becomes part of the String.format
     * pattern. It must therefore contain no '%' character, or the format call would treat it as a
     * specifier.
     */
    public static String pxglHost = "https://management.training-site.example";

    public static String storageHost = "https://www.training-platform.example/storage";

    /**
     * Base for regionListUrl only.
     */
    public static String cdnHost = "https://cdn1.content-delivery.example";

    /**
     * Base for pointsListUrl, pointsDataUrl and pointsData2Url, each of which joins its resource
     * path directly after it.
     */
    public static String pointServiceApi = "https://apaas.cloud-services.example/api/point-service";

    /**
     * Base for enaeaLoginUrl and the two third-party mobile verification builders.
     */
    public static String enaeaHost = "https://study.enaea.edu.cn";

    /**
     * Unlike openAppApi, builders put no version right after it: teacherCategoryUrl places v1Path
     * between two resource pieces, and projectBuyUrl adds no version at all.
     */
    public static String openApi = "https://www.training-platform.example/api/open";

    /**
     * Base for partyLifeUrl and informationUrl only.
     */
    public static String rmsHost = "https://rms.resource-center.example";

    /**
     * Every builder on this host except archivesLoginUrl adds the literal "/api/record" before the
     * resource path.
     */
    public static String archiveHost = "https://www.training-site.example";

    /**
     * Version segment with a leading slash and no trailing slash, so every resource path joined
     * after it must supply its own leading slash.
     */
    public static String v1Path = "/v1";

    /**
     * Besides the v2 builders, it is read during class initialisation by the three login constants
     * below. Reassigning it later does not change those constants.
     */
    public static String v2Path = "/v2";

    public static String orgHost = "https://org.training-site.example";

    /**
     * The paths of the password, mobile-code and organisation logins (what their builders put
     * after passportApi), by which ErrorInterceptor tells a login's failure in a request's URL.
     */
    public static String PASSWORD_LOGIN_URL = v2Path + loginPath;

    /**
     * Computed once during static initialisation from v2Path and mobileLoginPath, giving
     * "/v2/mobileLogin". These constants must stay below the fields they read, because Java
     * rejects a forward reference to a static field by simple name in an initialiser.
     */
    public static String MOBILE_LOGIN_URL = v2Path + mobileLoginPath;

    /**
     * Equals "/v2/orgLogin", which is the tail of what orgLoginUrl returns while orgLoginPath and
     * v2Path keep their initial values.
     */
    public static String ORGANIZATIONAL_LOGIN_URL = v2Path + orgLoginPath;

    /**
     * Volatile, so that a thread which sees a non-null value in getInstance's unlocked check also
     * sees a fully constructed object. Because the field is public, code can read it directly, and
     * it holds null until the first getInstance call.
     */
    public static volatile ApiUrls instance;

    /**
     * Creates the single instance lazily with double-checked locking. The unlocked check keeps
     * later calls cheap, and the locked re-check stops two threads that both saw null from each
     * creating an instance.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    // Runs at most once while getInstance is the only code that assigns the field,
                    // because the re-check holds the class lock.
                    instance = new ApiUrls();
                }
            }

        }
        return instance;
    }

    public String projectDetailUrl(Context context) {
        // xxApi endpoints take the resource path straight after the host, so this returns xxApi's
        // text followed by the project_detail resource text.
        return xxApi + context.getString(R.string.project_detail);
    }

    public String trainProjectDetailUrl(Context context) {
        // Returns openAppApi + "/v1" + the resource text. trainProjectDetailV2Url uses a different
        // base: apiHost, with no version segment.
        return openAppApi + v1Path + context.getString(R.string.train_project_detail_url);
    }

    public String trainProjectDetailV2Url(Context context) {
        return apiHost + context.getString(R.string.train_project_detail_v2_url);
    }

    public String orgSituationUrl(Context context) {
        // Follows the org pattern, apiHost + "/org" + the org_situation_url text. The other
        // apiHost + orgPath builders differ only in the resource they read.
        return apiHost + orgPath + context.getString(R.string.org_situation_url);
    }

    public String memInfoUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    public String memInfo2Url(Context context) {
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    public String memInfo3Url(Context context) {
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    public String exOrgUrl(Context context) {
        // Reads ex_org_url directly after apiHost, without orgPath, unlike the org builders around
        // it.
        return apiHost + context.getString(R.string.ex_org_url);
    }

    public String projectCertificationPic1Url(Context context, String projectId) {
        // Only the resource pattern is formatted; webHost is prepended afterwards, so a '%' in the
        // host text would not matter here. projectId fills the pattern's first specifier, and a
        // null id becomes "null".
        return webHost + String.format(context.getString(R.string.project_certification_pic_1_url), projectId);
    }

    public String projectCertificationPic2Url(Context context, String projectId, String memberId) {
        // Formats projectId, then memberId, into the pattern. If the pattern has fewer specifiers,
        // String.format ignores the extra argument; if it has more, String.format throws
        // MissingFormatArgumentException.
        return fileHost + String.format(context.getString(R.string.project_certification_pic_2_url), projectId, memberId);
    }

    public String projectCertificationStateUrl(Context context) {
        return fileHost + context.getString(R.string.project_certification_state_url);
    }

    public String obsUploadAkSkUrl(Context context) {
        // The credentials endpoint is built on fileHost; the object storage host itself is the
        // obsHost field at the end of the class.
        return fileHost + context.getString(R.string.obs_upload_ak_sk);
    }

    public String obsUploadUrl(Context context) {
        return fileHost + context.getString(R.string.obs_upload_url);
    }

    public String updateFileUrl(Context context) {
        // updateFileUrl and updatePicUrl both join their own resource directly to fileHost, with
        // no version segment.
        return fileHost + context.getString(R.string.update_file_url);
    }

    public String autoCreateUserUrl(Context context) {
        return apiHost + context.getString(R.string.auto_create_user);
    }

    public String autoLoginUrl(Context context) {
        // passportHost has neither "/api" nor a version, so the auto_login resource is joined
        // directly to it.
        return passportHost + context.getString(R.string.auto_login);
    }

    //新的登录url
    public String orgLoginUrl(Context context) {
        // Built only from the static fields, with no resource lookup. Its path part equals
        // ORGANIZATIONAL_LOGIN_URL while orgLoginPath and v2Path keep their initial values.
        return passportApi + v2Path + orgLoginPath;
    }

    //新的登录url
    public String codeLoginUrl(Context context, int type) {
        // Returns passportApi + "/v2/code/login", built from static fields only. This path is not
        // one of the three login constants above.
        return passportApi + v2Path + codeLoginPath;
    }

    //新的登录url
    public String mobileLoginUrl(Context context) {
        // Its path part is "/v2/mobileLogin", which matches MOBILE_LOGIN_URL as long as v2Path and
        // mobileLoginPath are not reassigned.
        return passportApi + v2Path + mobileLoginPath;
    }

    //老的登录url
    @Deprecated
    public String loginUrl(Context context) {
        // Uses v1Path and a resource path rather than the login fields, so its path is not derived
        // from loginPath or v2Path.
        return passportApi + v1Path + context.getString(R.string.login_url);
    }

    public String orgTenantIdUrl(Context context) {
        return apiHost + context.getString(R.string.org_tenant_id_url);
    }

    public String bindMobileUrl(Context context) {
        // Binding a mobile number goes through apiHost + orgPath. fixBindMobileUrl,
        // fixBindMobile2Url and unbindMobileUrl use the same base with their own resources.
        return apiHost + orgPath + context.getString(R.string.bind_mobile_url);
    }

    public String bindRelationUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.bind_relation);
    }

    public String addApplyRefundUrl(Context context) {
        // This refund endpoint is joined to webHost, while most order endpoints, such as
        // deleteOrderUrl and cancelOrderUrl, are joined to apiHost.
        return webHost + context.getString(R.string.add_apply_refund_url);
    }

    public String certificationStateCheckUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.certification_state_check_url);
    }

    public String unitInfoUrl(Context context) {
        return xxApi + context.getString(R.string.unit_info_url);
    }

    public String unitInfoBaseUrl(Context context) {
        // Reads the unit_info resource, where unitInfoUrl reads unit_info_url; both join their
        // resource to xxApi.
        return xxApi + context.getString(R.string.unit_info);
    }

    public String orgStudentInfoUrl(Context context) {
        return apiHost + context.getString(R.string.orgstudent_info_url);
    }

    public String pointsTypeUrl(Context context) {
        return xxApi + context.getString(R.string.points_type);
    }

    public String pointsListUrl(Context context) {
        return pointServiceApi + context.getString(R.string.points_list);
    }

    public String orderPayMethodUrl(Context context) {
        return apiHost + context.getString(R.string.order_pay_method_url);
    }

    public String pointsDataUrl(Context context) {
        return pointServiceApi + context.getString(R.string.points_data);
    }

    public String pointsData2Url(Context context) {
        return pointServiceApi + context.getString(R.string.points_data2);
    }

    public String organizationProjectInfoH5Url(Context context, String businessId, String id) {
        // Six values go into the pattern in this order: businessId, id, the constant numeric
        // literal, two empty strings, then id again. A pattern with six specifiers therefore
        // receives id in both the second and the sixth position.
        return wwwCnHost + String.format(context.getString(R.string.organization_project_info_h5_url_two), businessId, id, "13145854983311", "", "", id);
    }

    public String trainDetailH5Url(Context context, String id) {
        // Passes id first, then the same numeric literal as organizationProjectInfoH5Url, then two
        // empty strings. Only as many values as the pattern consumes appear in the URL.
        return webHost + String.format(context.getString(R.string.train_detail_h5_url), id, "13145854983311", "", "");
    }

    public String trainLessonListUrl(Context context) {
        return apiHost + context.getString(R.string.train_lesson_list_url);
    }

    public String trainLessonDetailUrl(Context context, String id) {
        // The id is appended after the resource text with no separator, so any separator must be
        // part of the resource text. With id "88" the URL ends in "88".
        return apiHost + context.getString(R.string.train_lesson_detail_url) + id;
    }

    public String meetingPlaybackUrl(Context context, String nodeId, String stageNodeId, String pageNum, String pageSize) {
        // The four values go in the order nodeId, stageNodeId, pageNum, pageSize. The page values
        // are strings, so a pattern with %d specifiers would make String.format throw
        // IllegalFormatConversionException.
        return wwwCnHost + String.format(context.getString(R.string.meeting_playback), nodeId, stageNodeId, pageNum, pageSize);
    }

    public String courseListUrl(Context context) {
        return xxApi + context.getString(R.string.couse_list);
    }

    public String projectDetailV2Url(Context context, String id, String orgId, String idCode, String tenantId) {
        // The V2 and V3 builders take the same four values in the same order and differ only in
        // the resource pattern.
        return wwwCnHost + String.format(context.getString(R.string.project_detail_v2_url), id, orgId, idCode, tenantId);
    }

    public String projectDetailV3Url(Context context, String id, String orgId, String idCode, String tenantId) {
        return wwwCnHost + String.format(context.getString(R.string.project_detail_v3_url), id, orgId, idCode, tenantId);
    }

    public String studyRecordFirstSegmentUrl(Context context, String projectId, String nodeId, String stageNodeId) {
        // projectId, nodeId and stageNodeId fill the pattern in that order.
        return wwwCnHost + String.format(context.getString(R.string.study_record_first_segment_url), projectId, nodeId, stageNodeId);
    }


    public String projectAndClassNameUrl(Context context, long id, long classID) {
        // The longs are appended as decimal text. With id 101 and classID 7 the result is
        // openAppApi + "/v1" + name_project_and_class + "101" + name_project_and_class_classid +
        // "7".
        return openAppApi + v1Path + context.getString(R.string.name_project_and_class) + id + context.getString(R.string.name_project_and_class_classid) + classID;
    }

    public String currentUserInfoUrl(Context context) {
        return xxApi + context.getString(R.string.user_info);
    }

    public String getUpdateCertificateInfoUrl(Context context) {
        return apiHost + context.getString(R.string.get_update_certificate_info_url);
    }

    //能不能加入单位
    public String existInUnitUrl(Context context) {
        return xxApi + context.getString(R.string.exist_in_unit_url);
    }

    public String studyPeriodUrl(Context context) {
        return wwwCnHost + context.getString(R.string.study_period);
    }

    public String studyRecordListUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_list_url);
    }

    //公告通知的接口
    public String noticeBulletinUrl(Context context) {
        // The notice list is built on openAppApi + v1Path; noticeBulletinFromFirstPageUrl uses the
        // same base with another resource.
        return openAppApi + v1Path + context.getString(R.string.notice_bulletin);
    }

    public String dicsAllChildrenUrl(Context context) {
        // Returns the dics_all_children_1 text unformatted, while dicsAllChildrenWithIdUrl formats
        // the same text with a code. If the text holds a specifier, it therefore stays in this
        // result literally.
        return xxApi + context.getString(R.string.dics_all_children_1);
    }

    public String dicsAllChildrenWithIdUrl(Context context, String code) {
        return xxApi + String.format(context.getString(R.string.dics_all_children_1), code);
    }

    //获取直播描述接口
    public String liveDescUrl(Context context, String tenantId, String memberId, String projectId, String orgId, String firstActivityId) {
        // Five values in the order tenantId, memberId, projectId, orgId, firstActivityId.
        // liveDescShareH5V2Url and faceProjectDiscussLiveDescH5Url pass the same order to their
        // own patterns.
        return wwwCnHost + String.format(context.getString(R.string.live_desc_h5_url), tenantId, memberId, projectId, orgId, firstActivityId);
    }

    public String checkCardUrl(Context context) {
        return apiHost + context.getString(R.string.check_card_url);
    }

    public String privacyPolicyUrl(Context context) {
        // Both the host and the path come from resources, so none of the host fields above affect
        // this URL.
        return context.getString(R.string.privacy_policy_url_header) + context.getString(R.string.privacy_policy_url);
    }

    public String hwMeetingJoinUrl(Context context) {
        return apiHost + context.getString(R.string.hw_meeting_join_url);
    }

    public String hwMeetingLoginInfoUrl(Context context) {
        return apiHost + context.getString(R.string.hw_meeting_login_info_url);
    }

    public String hwMeetingListUrl(Context context) {
        // This meeting list is built on webHost, while the meeting join, login-info and identity
        // builders use apiHost.
        return webHost + context.getString(R.string.hw_meeting_list_url);
    }

    public String hwMeetingListUrl2(Context context) {
        return webHost + context.getString(R.string.hw_meeting_list_url);
    }

    public String hwMeetingIdentityUrl(Context context) {
        return apiHost + context.getString(R.string.hw_meeting_identity_url);
    }

    public String passwordIntoLiveUrl(Context context) {
        return apiHost + context.getString(R.string.password_into_live_url);
    }

    public String faceRecognizedTokenUrl(Context context) {
        return apiHost + context.getString(R.string.face_recognized_token_url);
    }

    public String faceRecognizedResultUrl(Context context) {
        return apiHost + context.getString(R.string.face_recognized_result_url);
    }

    public String usingCreditsUrl(Context context) {
        return xxApi + context.getString(R.string.using_credits);
    }

    public String partyLifeUrl(Context context) {
        // partyLifeUrl and informationUrl are the only builders that use rmsHost.
        return rmsHost + context.getString(R.string.party_life_url);
    }

    public String informationUrl(Context context) {
        return rmsHost + context.getString(R.string.information_url);
    }

    public String getTeachingActivitiesUrl(Context context, String categoryId, String evaluationId, String sourceType) {
        // categoryId, evaluationId and sourceType fill the pattern in that order.
        return webHost + String.format(context.getString(R.string.teaching_activities_h5_url), categoryId, evaluationId, sourceType);
    }

    public String teachingActivitiesFunctionUrl(Context context) {
        return xxApi + context.getString(R.string.teaching_activities_function_url);
    }

    public String partyFunctionUrl(Context context) {
        return xxApi + context.getString(R.string.party_function_url);
    }

    public String noticeBulletinDetailUrl(Context context, String id) {
        // The id is appended after the resource text, so id "42" ends the URL in "42".
        // projectNoticeBulletinDetailUrl and openClassNoticeBulletinDetailUrl build the same way
        // from other resources.
        return h5Host + context.getString(R.string.notice_bulletin_detail) + id;
    }

    public String checkVocUrl(Context context) {
        return apiHost + context.getString(R.string.check_voc_url);
    }

    public String updatePasswordUrl(Context context) {
        // Password update goes through the v1 passport API, while resetPasswordUrl uses v2.
        return passportApi + v1Path + context.getString(R.string.update_password_url);
    }

    public String updatePasswordMerchantUrl(Context context) {
        return xxApi + context.getString(R.string.update_password_merchant_url);
    }

    public String infoRecordUrl(Context context) {
        return xxApi + context.getString(R.string.info_record_url);
    }

    public String detailUrl(Context context) {
        return xxApi + context.getString(R.string.detail_url);
    }

    public String certificateUrl(Context context) {
        return xxApi + context.getString(R.string.certificate_url);
    }

    public String orderDetail1Url(Context context, String id) {
        // The id is the first value formatted into order_detail_1_url before apiHost is prepended.
        return apiHost + String.format(context.getString(R.string.order_detail_1_url), id);
    }

    public String deleteOrderUrl(Context context) {
        return apiHost + context.getString(R.string.delete_order_url);
    }

    public String applyRefundDescUrl(Context context, String id) {
        // Formats id into a pattern on webHost, the same host as addApplyRefundUrl.
        return webHost + String.format(context.getString(R.string.apply_refund_desc_url), id);
    }

    public String changeUserMobileUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.change_user_mobile);
    }

    public String projectCertificationWebUrl(Context context, String projectId, String tenantId) {
        // projectId and tenantId are the first two values; an empty string, the numeric literal
        // and another empty string follow, in that order.
        return webHost + String.format(context.getString(R.string.project_certification_web_url), projectId, tenantId, "", "13145854983311", "");
    }

    public String selectiveCourseListUrl(Context context) {
        // The selective course list, add and category builders share openAppApi + v1Path and
        // differ only in the resource they read.
        return openAppApi + v1Path + context.getString(R.string.selective_course_list);
    }

    public String selectiveAddCourseUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_add_course);
    }

    public String selectiveCourseCategoryListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_course_category_list);
    }

    public String proDetailUrl(Context context, long id) {
        // The long id becomes its decimal text, so 15 gives "15", appended after pro_detail.
        return h5Host + context.getString(R.string.pro_detail) + id;
    }

    public String livePlayUrl(Context context, String id) {
        // The id string is appended after the live_play_url text. liveInfoUrl and liveTimingUrl
        // build the same way from their own resources.
        return apiHost + context.getString(R.string.live_play_url) + id;
    }

    public String liveDetailUrl(Context context, long id) {
        return h5Host + context.getString(R.string.live_detail_url) + id;
    }

    public String liveInfoUrl(Context context, String id) {
        return apiHost + context.getString(R.string.live_info_url) + id;
    }

    public String studentInfoPublishUrl(Context context, String studentId, String projectId, String tenantId, String customerId) {
        // studentId goes in both the first and the fifth position, with projectId, tenantId and
        // customerId between them.
        return wwwCnHost + String.format(context.getString(R.string.studentInfo_publish_url), studentId, projectId, tenantId, customerId, studentId);
    }

    public String studentInfoPublishListUrl(Context context, String studentId, String projectId, String tenantId) {
        // Four values: studentId, projectId, tenantId, then studentId again.
        return wwwCnHost + String.format(context.getString(R.string.studentInfo_publish_list_url), studentId, projectId, tenantId, studentId);
    }

    public String studentInfoPublishDetailUrl(Context context, String studentId, String studyId, String projectId, String tenantId) {
        // The argument order differs from the parameter order: studyId comes first and studentId
        // second, followed by projectId, tenantId and studentId again.
        return wwwCnHost + String.format(context.getString(R.string.studentInfo_publish_detail_url), studyId, studentId, projectId, tenantId, studentId);
    }

    public String liveTimingUrl(Context context, String id) {
        return apiHost + context.getString(R.string.live_timing_url) + id;
    }

    public String liveList2Url(Context context) {
        return apiHost + context.getString(R.string.live_list_2);
    }

    public String myStudioListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.my_studio_list);
    }

    public String projectSelectUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_select);
    }

    public String projectSelectFirstPageUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_select_first_page);
    }

    public String projectSignInUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_url);
    }

    public String projectSignInRecordUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_record_url);
    }

    public String projectSignInStudentInfoUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_student_info_url);
    }

    public String projectSignInRuleUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_rule_url);
    }

    public String courseHits1Url(Context context, String courseId) {
        // courseId fills the course_hits_1_url pattern, whereas courseClickVolumnUrl appends its
        // id after the resource.
        return apiHost + String.format(context.getString(R.string.course_hits_1_url), courseId);
    }

    public String personDetailUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.person_detail);
    }

    public String updateNameUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.update_name_url);
    }

    public String dailyReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.daily_reply_list);
    }


    public String dailyReplyDescUrl(Context context, String id) {
        // Only the daily_reply_desc pattern is formatted with id; openAppApi and v1Path are
        // prepended unformatted.
        return openAppApi + v1Path + String.format(context.getString(R.string.daily_reply_desc), id);
    }

    public String dailySaveReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.daily_save_reply);
    }


    public String dailySecondReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.daily_second_reply_list);
    }

    public String integralRuleUrl(Context context) {
        // The whole URL comes from the resource, so no host field changes it.
        return context.getString(R.string.integral_rule_url);
    }

    public String projectNoticeBulletinDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.project_notice_bulletin_detail) + id;
    }

    public String noticeBulletinFromFirstPageUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.notice_bulletin_from_first_page);
    }

    public String projectLiveListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_live_list);
    }

    public String projectLiveDescUrl(Context context, String liveId) {
        // liveId fills the project_live_desc pattern, and the openAppApi + v1Path base is
        // prepended afterwards.
        return openAppApi + v1Path + String.format(context.getString(R.string.project_live_desc), liveId);
    }

    public String stageListUrl(Context context, long projectId, long classId) {
        // Uses v2Path, while stageListSegmentUrl reads the same stage_list resource after v1Path.
        // With projectId 12 and classId 3 the result is openAppApi + "/v2" + stage_list + "12" +
        // stage_list_segment_classid + "3".
        return openAppApi + v2Path + context.getString(R.string.stage_list) + projectId + context.getString(R.string.stage_list_segment_classid) + classId;
    }

    public String stageListSegmentUrl(Context context, long projectId, String studyNodeId, long classId) {
        // Only the middle resource is formatted, with studyNodeId. projectId is appended before it
        // and classId after it, so 12, "n1" and 3 give stage_list + "12" + the formatted middle +
        // "3".
        return openAppApi + v1Path + context.getString(R.string.stage_list) + projectId + String.format(context.getString(R.string.stage_list_segmentid_classid), studyNodeId) + classId;
    }

    public String projectQuestionnaireUrl(Context context) {
        return apiHost + context.getString(R.string.project_questionnaire_url);
    }

    public String projectAttestUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_attest);
    }

    public String demandDetailUrl(Context context, String demandId, String projectSegmentId) {
        // Two resource pieces come before demandId and before projectSegmentId. A null value
        // appears as the text "null".
        return h5Host + context.getString(R.string.demand_detail) + demandId + context.getString(R.string.demand_detail_segid) + projectSegmentId;
    }

    public String diaryOnWebUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.diary_on_web);
    }

    public String editDiaryUrl(Context context, String id) {
        // Only the edit_diary pattern is formatted with id; the base is prepended as plain text.
        return openAppApi + v1Path + String.format(context.getString(R.string.edit_diary), id);
    }

    public String lunboUrl(Context context, String projectId) {
        // projectId is appended after the lunbo resource on h5Host, with no separator of its own.
        return h5Host + context.getString(R.string.lunbo) + projectId;
    }

    public String chatRoomUrl(Context context, long id) {
        return h5Host + context.getString(R.string.chat_room_url) + id;
    }

    public String updatePicUrl(Context context) {
        return fileHost + context.getString(R.string.update_pic_url);
    }

    public String updateMemInfoUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.update_mem_info);
    }

    public String studioDescH5Url(Context context, String id) {
        // id fills the studio_desc_h5 pattern; studioDescH5ShareUrl formats a different resource
        // the same way.
        return wwwCnHost + String.format(context.getString(R.string.studio_desc_h5), id);
    }

    public String studioDescH5ShareUrl(Context context, String id) {
        return wwwCnHost + String.format(context.getString(R.string.studio_desc_h5_share), id);
    }


    public String liveDescShareH5Url(Context context, String projectId) {
        // Formats only projectId, whereas liveDescShareH5V2Url passes five values to its own
        // pattern.
        return wwwCnHost + String.format(context.getString(R.string.live_desc_share_h5), projectId);
    }

    public String liveDescShareH5V2Url(Context context, String tenantId, String memberId, String projectId, String orgId, String id) {
        return wwwCnHost + String.format(context.getString(R.string.live_desc_share_h5_url), tenantId, memberId, projectId, orgId, id);
    }

    public String lessonMaterialsListUrl(Context context, String nodeId) {
        // nodeId is appended unencoded after the resource on fileHost.
        return fileHost + context.getString(R.string.lesson_materials_list) + nodeId;
    }

    public String getCertificateInfoUrl(Context context) {
        return apiHost + context.getString(R.string.get_certificate_info_url);
    }

    public String submitTrainExperienceUrl(Context context) {
        return xxApi + context.getString(R.string.submit_train_experience_url);
    }

    public String saveTrainExperienceUrl(Context context) {
        return xxApi + context.getString(R.string.save_train_experience_url);
    }

    public String trainExperienceListUrl(Context context) {
        return xxApi + context.getString(R.string.train_experience_list_url);
    }

    public String trainExperienceDescUrl(Context context, String id) {
        // id fills the train_experience_Desc_url pattern after xxApi.
        return xxApi + String.format(context.getString(R.string.train_experience_Desc_url), id);
    }

    public String downloadUrl(Context context) {
        return xxApi + context.getString(R.string.download_url);
    }

    public String journalListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.journal_list);
    }

    public String addDiaryUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.add_diary);
    }

    public String verificationSmsUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.verification_sms);
    }

    public String billDescUrl(Context context, String id) {
        // Here the host is part of the format pattern, so apiHost must not contain '%'. With id
        // "9" the pattern's first specifier becomes "9".
        return String.format(apiHost + context.getString(R.string.bill_desc_url), id);
    }

    public String openCourseBuyUrl(Context context, String id) {
        // id fills the open_course_buy_url pattern; openCourseReenrollUrl does the same with its
        // own resource.
        return apiHost + String.format(context.getString(R.string.open_course_buy_url), id);
    }

    public String openCourseReenrollUrl(Context context, String id) {
        return apiHost + String.format(context.getString(R.string.open_course_reenroll_url), id);
    }

    public String openClassNoLoginUrl(Context context) {
        return wwwCnHost + context.getString(R.string.open_class_no_login_required);
    }

    public String openClassNoticeListUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_notice_list);
    }

    public String openClassOpenStudyTotalMinuteUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_open_study_total_minute);
    }

    public String openClassRequestStudyTotalMinuteUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_study_total_minute);
    }

    public String updateHeadImageUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.update_head_image);
    }

    public String videoDetailUrl(Context context, String channelId) {
        // channelId sits between the video_detail and comments resource pieces.
        return h5Host + context.getString(R.string.video_detail) + channelId + context.getString(R.string.comments);
    }

    public String studyhomeInformationReleaseUrl(Context context) {
        // The only webHost builder that inserts v1Path before the resource.
        return webHost + v1Path + context.getString(R.string.studyhome_information_release_url);
    }

    public String getSmsCodeUrl(Context context) {
        // SMS codes come from the v2 passport API here; verificationSmsUrl and the deprecated
        // sendSmsUrl use v1.
        return passportApi + v2Path + context.getString(R.string.get_sms_code_url);
    }

    public String questionWjAppraiseStateUrl(Context context) {
        // Inserts "/" between xxApi and the resource, so the resource text must not begin with '/'
        // or the path gets "//". questionWjxAppraiseStateUrl does the same.
        return xxApi + "/" + context.getString(R.string.question_wj_appraise_state);
    }

    public String questionWjxAppraiseStateUrl(Context context) {
        return xxApi + "/" + context.getString(R.string.question_wjx_appraise_state);
    }

    public String lessonDetailStateUrl(Context context, String id) {
        return apiHost + context.getString(R.string.lesson_detail_state) + id;
    }

    public String dictSelBusinessListUrl(Context context) {
        return xxApi + context.getString(R.string.dict_sel_business_list_url);
    }

    public String teamMyProjectListUrl(Context context) {
        return xxApi + context.getString(R.string.team_my_project_list);
    }

    public String teamMyProjectDataUrl(Context context, String id) {
        // id fills the team_my_project_data pattern after xxApi.
        return xxApi + String.format(context.getString(R.string.team_my_project_data), id);
    }

    public String teamQuestionUrl(Context context, String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10) {
        // pxglHost is part of the pattern. The ten values are passed in parameter order, and
        // String.format ignores any beyond the number of specifiers in the pattern.
        return String.format(pxglHost + context.getString(R.string.team_question_url), value1, value2, value3, value4, value5, value6, value7, value8, value9, value10);
    }

    public String checkAuthCodeUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.check_auth_code_url);
    }

    public String mgtEndInstitutionsListUrl(Context context) {
        // The management-end endpoints all sit on orgHost + orgPath; mgtEndProjectUrl and
        // mgtEndProjectPublishUpdateUrl also format ids into their patterns.
        return orgHost + orgPath + context.getString(R.string.mgt_end_institutions_list_url);
    }

    public String mgtEndProjectListUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.mgt_end_project_list_url);
    }

    public String mgtEndProjectUrl(Context context, String projectId) {
        return orgHost + orgPath + String.format(context.getString(R.string.mgt_end_project_url), projectId);
    }

    public String mgtEndProjectPublishUpdateUrl(Context context, String projectId, String publishWay) {
        // projectId, then publishWay, fill the pattern.
        return orgHost + orgPath + String.format(context.getString(R.string.mgt_end_project_publish_update), projectId, publishWay);
    }

    public String mgtEndProjectStatisticsUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.mgt_end_project_statistics_url);
    }

    public String mgtEndStatisticsProjectListUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.mgt_end_statistics_project_list_url);
    }

    public String mgtEndStatisticsFinanceUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.mgt_end_statistics_finance_url);
    }

    public String openCourseLessonMenuUrl(Context context, String projectId) {
        return apiHost + context.getString(R.string.open_course_lesson_menu) + projectId;
    }


    public String opencourseBaseUrl(Context context, String projectId) {
        return apiHost + String.format(context.getString(R.string.opencourse_base_url), projectId);
    }

    public String courseBaseUrl(Context context, String projectId) {
        return apiHost + String.format(context.getString(R.string.course_base_url), projectId);
    }


    public String courseEntranceUrl(Context context, String projectId) {
        return openAppApi + v1Path + context.getString(R.string.course_entrance) + projectId;
    }

    public String courseBasicUrl(Context context, String entryCode) {
        return openAppApi + v1Path + context.getString(R.string.course_basic) + entryCode;
    }

    public String courseRemoveUrl(Context context) {
        return wwwCnHost + context.getString(R.string.course_remove);
    }

    public String courseLessonMenuUrl(Context context) {
        return openH5Api + v1Path + context.getString(R.string.course_lesson_menu);
    }

    public String courseVideoUrl(Context context, String data) {
        // data is appended after h5Host, "/v1" and the course_video resource without encoding, so
        // it must already be valid URL text.
        return h5Host + v1Path + context.getString(R.string.course_video) + data;
    }

    public String courseDetailUrl(Context context) {
        return openH5Api + v1Path + context.getString(R.string.course_detail_url);
    }

    public String addMemInvoiceUrl(Context context) {
        return apiHost + context.getString(R.string.add_mem_invoice);
    }

    public String shoppingCartUrl(Context context) {
        return apiHost + context.getString(R.string.shopping_cart_url);
    }

    public String orderPayUrl(Context context) {
        return apiHost + context.getString(R.string.order_pay_url);
    }

    public String orderCheckUrl(Context context) {
        return apiHost + context.getString(R.string.order_check_url);
    }

    public String orderListUrl(Context context) {
        return apiHost + context.getString(R.string.order_list);
    }

    public String cancelOrderUrl(Context context) {
        return apiHost + context.getString(R.string.cancel_order_url);
    }

    public String invoiceFinishListUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_finish_list);
    }

    public String invoiceNoStartListUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_no_start_list);
    }

    public String invoiceDetailUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_detail_url);
    }

    public String addInvoiceUrl(Context context) {
        return apiHost + context.getString(R.string.add_invoice);
    }

    public String orgOrStudentUrl(Context context, String id) {
        // id fills the org_or_student_url pattern on xxApi.
        return xxApi + String.format(context.getString(R.string.org_or_student_url), id);
    }

    public String liveH5DetailUrl(Context context, long id) {
        return h5Host + context.getString(R.string.live_h5_detail) + id;
    }

    public String webLiveUrl(Context context, String tenantId, String memberId, String organizationId, String diaryId, String id) {
        // Eight values, in this order: tenantId, memberId, organizationId, diaryId, an empty
        // string, the numeric literal, another empty string, and id last.
        return wwwCnHost + String.format(context.getString(R.string.web_live_url), tenantId, memberId, organizationId, diaryId, "", "13145854983311", "", id);
    }

    public String faceProjectCourseMeansListUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_course_means_list_url);
    }

    public String faceProjectDiscussLiveDescH5Url(Context context, String tenantId, String memberId, String projectId, String orgId, String noLiveId) {
        // Uses the same value order as liveDescUrl, with noLiveId last.
        return wwwCnHost + String.format(context.getString(R.string.face_project_discuss_live_desc_h5_url), tenantId, memberId, projectId, orgId, noLiveId);
    }

    public String faceProjectCheckNeedInfoUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_check_need_info_url);
    }

    public String studyRecordInfoUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_info_url);
    }

    public String faceProjectCompleteInfoUpdateUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_complete_info_update_url);
    }

    public String questionnaireListUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.questionnaire_list_url);
    }

    public String faceProjectCompleteInfoUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_complete_info_url);
    }

    public String faceProjectTeacherListUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_teacher_list_url);
    }

    public String faceQuestionnaireListUrl(Context context) {
        return xxApi + context.getString(R.string.face_questionnaire_list_url);
    }

    public String faceHomeworkListUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_list_url);
    }

    public String faceHomeworkUserDescUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_user_desc_url);
    }

    public String faceQuestionnaireSaveAnswerRelUrl(Context context) {
        return xxApi + context.getString(R.string.face_questionnaire_save_answer_rel_url);
    }

    public String faceHomeworkTemplateDescUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_template_desc_url);
    }

    public String faceHomeworkSaveUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_save_url);
    }

    public String faceClassHomeworkListUrl(Context context) {
        return xxApi + context.getString(R.string.face_class_homework_list_url);
    }

    public String revocationHomeworkUrl(Context context) {
        return xxApi + context.getString(R.string.revocation_homework_url);
    }

    public String projectUserFacialStateUrl(Context context) {
        return apiHost + context.getString(R.string.project_user_facial_state_url);
    }

    public String allCourseModuleUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.all_course_module);
    }

    public String faceForceQuestionnaireListUrl(Context context) {
        return xxApi + context.getString(R.string.face_force_questionnaire_list_url);
    }

    public String accountSignUrl(Context context) {
        return xxApi + context.getString(R.string.accountSign_url);
    }

    public String offlineAccountSignUrl(Context context) {
        // The offline sign, check-state, detail, class and leave builders all join their resource
        // to wwwCnHost with no version.
        return wwwCnHost + context.getString(R.string.offline_accountSign_url);
    }

    public String offlineCheckStateUrl(Context context) {
        return wwwCnHost + context.getString(R.string.offline_check_state);
    }

    public String offlineDetailUrl(Context context) {
        return wwwCnHost + context.getString(R.string.offline_detail_url);
    }

    public String offlineClassListUrl(Context context) {
        return wwwCnHost + context.getString(R.string.offline_class_list);
    }

    public String offlineClassDetailsUrl(Context context) {
        return wwwCnHost + context.getString(R.string.offline_class_details);
    }

    public String offlineClassLeaveUrl(Context context) {
        return wwwCnHost + context.getString(R.string.offline_class_leave);
    }

    public String verificationCodeKeyUrl(Context context) {
        return passportHost + context.getString(R.string.verification_code_key);
    }

    public String verificationCodeImgUrl(Context context, String key) {
        // key fills the verification_code_img pattern, and passportHost is prepended afterwards.
        return passportHost + String.format(context.getString(R.string.verification_code_img), key);
    }

    public String customizeArchiveFieldConfigUrl(Context context) {
        // The archive endpoints add "/api/record" between archiveHost and the resource path;
        // archivesLoginUrl does not.
        return archiveHost + "/api/record" + context.getString(R.string.customize_archive_field_config);
    }

    public String fixedFormPageListUrl(Context context) {
        return archiveHost + "/api/record" + context.getString(R.string.fixed_form_page_lsit);
    }

    public String customizeArchiveDetailUrl(Context context) {
        return archiveHost + "/api/record" + context.getString(R.string.customize_archive_detail);
    }

    public String customizeArchiveDeleteUrl(Context context) {
        return archiveHost + "/api/record" + context.getString(R.string.customize_archive_delete);
    }

    public String saveInvoiceInfoUrl(Context context) {
        return webHost + context.getString(R.string.save_invoice_info_url);
    }

    public String orderInvoiceByDataIdsInfoUrl(Context context) {
        return webHost + context.getString(R.string.order_invoice_by_data_ids_info_url);
    }

    public String orderItemInvoiceInfoUrl(Context context) {
        return webHost + context.getString(R.string.order_item_invoice_info_url);
    }

    public String customizeArchiveFormPageUrl(Context context) {
        return archiveHost + "/api/record" + context.getString(R.string.customize_archive_form_page);
    }

    public String archivesUserMenuUrl(Context context, String productId) {
        // productId fills the archives_user_menu_url pattern, which is formatted before the host
        // and "/api/record" are prepended.
        return archiveHost + "/api/record" + String.format(context.getString(R.string.archives_user_menu_url), productId);
    }

    public String userArchivesDetailUrl(Context context, String productId) {
        return archiveHost + "/api/record" + String.format(context.getString(R.string.user_archives_detail_url), productId);
    }

    public String archivesLoginUrl(Context context) {
        // Joins its resource directly to archiveHost, without the "/api/record" part the other
        // archive builders add.
        return archiveHost + context.getString(R.string.archives_login);
    }

    public String archivesUserSelUrl(Context context) {
        return xxApi + context.getString(R.string.archives_user_sel_url);
    }

    public String LessonArticleListUrl(Context context) {
        // The resource holds the whole URL, so no host field is read; LessonArticleContentUrl
        // works the same way.
        return context.getString(R.string.lesson_article_list);
    }

    public String LessonArticleContentUrl(Context context) {
        return context.getString(R.string.lesson_article_content);
    }

    public String managementInfoUrl(Context context) {
        return archiveHost + "/api/record" + context.getString(R.string.management_info);
    }

    public String courseStudyProgressOpenUrl(Context context) {
        return wwwCnHost + context.getString(R.string.course_study_progress_open);
    }

    public String courseStudyProgressUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.course_study_progress);
    }

    public String openLessonLikeUrl(Context context, String courseId) {
        return apiHost + context.getString(R.string.open_lesson_like) + courseId;
    }

    public String openLessonLikeNumUrl(Context context, String courseId) {
        return apiHost + context.getString(R.string.open_lesson_like_num) + courseId;
    }

    public String checkWhetherJoinUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.checkWhetherJoin);
    }

    public String checkQuestionnaireUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.checkQuestionnaire);
    }

    public String systemMessageListUrl(Context context) {
        return xxApi + context.getString(R.string.system_message_list_url);
    }

    public String systemMessageNoReadUrl(Context context) {
        return xxApi + context.getString(R.string.system_message_no_read_url);
    }

    public String systemMessageReadedUrl(Context context) {
        return webHost + context.getString(R.string.system_message_readed_url);
    }

    public String previewProjectMemberUrl(Context context, String memberId) {
        // The path pattern is written inline. memberId replaces %s, so "5" gives apiHost +
        // "/member/project/preview/5".
        return apiHost + String.format("/member/project/preview/%s", memberId);
    }

    public String projectWjxListUrl(Context context, String projectID) {
        // projectID fills the project_wjx_list_url pattern on apiHost.
        return apiHost + String.format(context.getString(R.string.project_wjx_list_url), projectID);
    }

    public String projectIntroUrl(Context context, long id) {
        return h5Host + context.getString(R.string.project_intro_url) + id;
    }

    public String projectSayUrl(Context context, long id) {
        return h5Host + context.getString(R.string.project_say) + id;
    }

    public String serviceAgreementUrl(Context context, String fileId) {
        // fileId fills the service_agreement pattern on h5Host.
        return h5Host + String.format(context.getString(R.string.service_agreement), fileId);
    }

    public String activeRebindMobileUrl(Context context) {
        return passportApi + v2Path + context.getString(R.string.active_rebind_mobile);
    }

    public String moduleCourseListUrl(Context context) {
        return apiHost + context.getString(R.string.module_course_list);
    }

    public String courseTestExamInitUrl(Context context) {
        return apiHost + context.getString(R.string.course_test_exam_init_url);
    }

    public String projectValidateUrl(Context context) {
        return wwwCnHost + context.getString(R.string.project_validate);
    }

    public String pubProjectValidateUrl(Context context) {
        return wwwCnHost + context.getString(R.string.pubProject_validate);
    }

    public String courseTestInfoUrl(Context context) {
        return apiHost + context.getString(R.string.course_test_info_url);
    }

    public String courseVrTokenUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.course_vr_token_url);
    }

    @Deprecated
    public String sendSmsUrl(Context context) {
        // The v1 SMS endpoint, marked deprecated; getSmsCodeUrl builds the v2 counterpart.
        return passportApi + v1Path + context.getString(R.string.send_sms_url);
    }

    public String firstLoginSetPasswordUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.first_login_set_password_url);
    }

    public String resetPasswordUrl(Context context) {
        // Password reset uses v2, while updatePasswordUrl and firstLoginSetPasswordUrl use v1.
        return passportApi + v2Path + context.getString(R.string.reset_password_url);
    }

    public String relationLoginUrl(Context context) {
        return passportApi + v2Path + context.getString(R.string.relation_login);
    }

    public String oneKeyLoginUrl(Context context) {
        return passportApi + v2Path + context.getString(R.string.one_key_login_url);
    }

    public String appRegisterUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.app_register);
    }

    public String signUpUrl(Context context) {
        return passportApi + v2Path + context.getString(R.string.sign_up_url);
    }

    public String activeAccountUrl(Context context) {
        return passportApi + v2Path + context.getString(R.string.active_account_url);
    }

    public String liveDesc1Url(Context context, String liveId) {
        // liveId fills the live_desc_1_url pattern on apiHost.
        return apiHost + String.format(context.getString(R.string.live_desc_1_url), liveId);
    }

    public String studioVerificationUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.studio_verification);
    }

    public String homeworkResearchResultExamTodoUrl(Context context) {
        return apiHost + context.getString(R.string.homework_research_result_exam_todo_url);
    }

    public String examFaceRecognizedConfig1Url(Context context, String examId) {
        // examId fills the exam_face_recognized_config_1_url pattern.
        return apiHost + String.format(context.getString(R.string.exam_face_recognized_config_1_url), examId);
    }

    public String getApplyForCertificateUrl(Context context) {
        return apiHost + context.getString(R.string.get_apply_for_certificate_url);
    }

    public String examTodoUrl(Context context) {
        return apiHost + context.getString(R.string.exam_todo_url);
    }

    public String examInfoUrl(Context context) {
        return apiHost + context.getString(R.string.exam_info_url);
    }

    public String examSubmitUrl(Context context) {
        return apiHost + context.getString(R.string.exam_submit_url);
    }

    public String examUserFacialStateUrl(Context context) {
        return apiHost + context.getString(R.string.exam_user_facial_state_url);
    }

    public String examItemSubmitUrl(Context context) {
        return apiHost + context.getString(R.string.exam_item_submit_url);
    }

    public String requestCourseListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.request_course_list);
    }

    public String requiredCourseModuleListUrl(Context context) {
        return apiHost + context.getString(R.string.required_course_module_list_url);
    }

    public String tjzjIdCardAuthenticationUrl(Context context) {
        // The Tjzj builders all join their own resource directly to apiHost, with no segment
        // between.
        return apiHost + context.getString(R.string.Tjzj_idCardAuthentication);
    }

    public String tjzjFaceCompareConfigUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_FaceCompareConfig);
    }

    public String tjzjCreateByTjzjUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_createByTjzj);
    }

    public String tjzjThirdFaceCompareUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_ThirdFaceCompare);
    }

    public String tjzjStudyUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_Study);
    }

    public String tjzjStudyHourUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_StudyHour);
    }

    public String tjzjSubmitRecordVideoUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_SubmitRecordVideo);
    }

    public String projectStudentPerfectUrl(Context context) {
        return apiHost + context.getString(R.string.project_student_perfect_url);
    }

    public String getMemSmsCodeUrl(Context context) {
        return apiHost + context.getString(R.string.get_mem_sms_code_url);
    }

    public String bindProjectCardUrl(Context context) {
        return apiHost + context.getString(R.string.bind_project_card_url);
    }

    public String getVerifyStudyCard(Context context) {
        return apiHost + context.getString(R.string.verify_study_card_url);
    }

    public String bindStudyCardUrl(Context context) {
        return apiHost + context.getString(R.string.bind_study_card_url);
    }

    public String fixBindMobileUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.fix_bind_mobile);
    }

    public String fixBindMobile2Url(Context context) {
        return apiHost + orgPath + context.getString(R.string.fix_bind_mobile2);
    }

    public String projectClassListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_class_list);
    }

    public String projectClassJoinUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_class_join);
    }

    public String updateBaseInfoUrl(Context context) {
        return xxApi + context.getString(R.string.update_base_info_url);
    }

    public String projectEnrollUrl(Context context) {
        return apiHost + context.getString(R.string.project_enroll_url);
    }

    public String projectEnrollInfoUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_info_url);
    }

    public String projectEnrollV2Url(Context context) {
        return apiHost + context.getString(R.string.project_enroll_v2_url);
    }

    public String projectEnrollInfoUrl2(Context context) {
        return apiHost + context.getString(R.string.project_enroll_info_url2);
    }

    public String chooseProjectEnrollListUrl(Context context) {
        return xxApi + context.getString(R.string.choose_project_enroll_list_url);
    }

    public String projectLevelUnitListUrl(Context context) {
        return apiHost + context.getString(R.string.project_level_unit_list_url);
    }

    public String chooseTrainModeUrl(Context context) {
        return xxApi + context.getString(R.string.choose_train_mode_url);
    }

    public String chooseTrainPropUrl(Context context, String id) {
        // id fills the choose_train_prop_url pattern on xxApi.
        return xxApi + String.format(context.getString(R.string.choose_train_prop_url), id);
    }

    public String chooseSignUpUrl(Context context) {
            return xxApi + context.getString(R.string.choose_sign_up);
    }

    public String chooseSignupCancelUrl(Context context) {
        return xxApi + context.getString(R.string.choose_signup_cancel_url);
    }

    public String chooseSignupValidateUrl(Context context) {
        return xxApi + context.getString(R.string.choose_signup_validate_url);
    }

    public String chooseSignUpNonPlatformStudentsUrl(Context context) {
        return xxApi + context.getString(R.string.choose_sign_up_non_platform_students);
    }

    public String chooseStudyEnrollListUrl(Context context) {
        return xxApi + context.getString(R.string.choose_study_enroll_list_url);
    }

    public String productsPayUrl(Context context) {
        return apiHost + context.getString(R.string.products_pay_url);
    }

    public String proDetailH5Url(Context context, long id) {
        return h5Host + context.getString(R.string.pro_detail_h5) + id;
    }

    public String productDetailUrl(Context context) {
        return apiHost + context.getString(R.string.product_detail_url);
    }

    public String productOrderUrl(Context context) {
        return apiHost + context.getString(R.string.product_order_url);
    }

    public String productContinueOrderUrl(Context context) {
        return apiHost + context.getString(R.string.product_continue_order_url);
    }

    public String payInfo1Url(Context context, String payJobId) {
        // payJobId fills the pay_info_1_url pattern on apiHost.
        return apiHost + String.format(context.getString(R.string.pay_info_1_url),payJobId);
    }

    public String saveStudentUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.save_student_url);
    }

    public String studyQuestionUrl(Context context, String mode, String pageNum, String pageSize, String value4, String value5, String value6, String value7, String projectId, String difficultyLevel, String value10, String value11, Integer tenantId, Integer idCode, Integer pointId) {
        // pxglHost is part of the pattern. The fourteen values are passed in parameter order, and
        // the last three are Integers; a null Integer prints as "null" under either %s or %d.
        return String.format(pxglHost + context.getString(R.string.study_question_url), mode, pageNum, pageSize, value4, value5, value6, value7, projectId, difficultyLevel, value10, value11, tenantId, idCode, pointId);
    }

    public String projectCourseAndTestListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_course_and_test_list);
    }

    public String projectReadRecordsUrl(Context context) {
        return wwwCnHost + context.getString(R.string.project_read_records_url);
    }

    public String updateBusinessUrl(Context context) {
        return xxApi + context.getString(R.string.update_business_url);
    }

    public String teacherCategoryUrl(Context context) {
        // v1Path sits between the teacher and category resource pieces: openApi + teacher text +
        // "/v1" + category text.
        return openApi + context.getString(R.string.teacher) + v1Path + context.getString(R.string.category);
    }

    public String addCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.add_communication);
    }

    public String communicationListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_list);
    }

    public String communicationLikeListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_like_list);
    }

    public String communicationReplyDescUrl(Context context, String id) {
        return openAppApi + v1Path + String.format(context.getString(R.string.communication_reply_desc), id);
    }

    public String communicationSecondReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_second_reply_list);
    }

    public String communicationReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_reply_list);
    }

    public String communicationSaveReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_save_reply);
    }

    public String editCommunicationReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.edit_reply_communication);
    }

    public String editCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.edit_communication);
    }

    public String thumbUpCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.thumb_up_communication);
    }

    public String courseReplyVideoDetailUrl(Context context, String commentId, String projectId) {
        // projectId comes before commentId in the URL, even though commentId is the first
        // parameter.
        return h5Host + context.getString(R.string.course_reply_video_detail) + projectId + context.getString(R.string.course_reply_commentid) + commentId;
    }

    public String yesterdayRankUrl(Context context, long studioId, long projectId) {
        // The file_separator resource goes between the ids, so studioId 5 and projectId 9 give
        // openAppApi + "/v1" + yesterday_rank + "5" + file_separator + "9".
        return openAppApi + v1Path + context.getString(R.string.yesterday_rank) + studioId + context.getString(R.string.file_separator) + projectId;
    }

    public String commonProblemUrl(Context context) {
        return h5Host + context.getString(R.string.common_problem);
    }

    public String enaeaLoginUrl(Context context) {
        return enaeaHost + context.getString(R.string.enaea_login);
    }

    public String thirdMobileVerifyCodeUrl(Context context) {
        return enaeaHost + context.getString(R.string.third_mobile_verify_code);
    }

    public String thirdMobileVerifyLoginUrl(Context context) {
        return enaeaHost + context.getString(R.string.third_mobile_verify_login);
    }

    public String engNameUrl(Context context) {
        return xxApi + context.getString(R.string.eng_name_url);
    }

    public String judgeAiCourseUrl(Context context, String projectId) {
        // projectId is appended after the judge_ai_course resource on apiHost.
        return apiHost + context.getString(R.string.judge_ai_course) + projectId;
    }

    public String aiCourseNoteUrl(Context context) {
        return wwwCnHost + context.getString(R.string.ai_course_note);
    }

    public String projectEnrollIndexHandleUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_index_handle);
    }

    /**
     * The web questionnaire wjId, filled in for the user who answers it: who (unit, user id, real
     * name), for which project item (questionnaire id as subid, project, domain, selected student)
     * and target. The page hands projectId, subid and selId back when it is submitted.
     */
    public String buildSurveyUrl(Context context, String wjId, String subid, String projectId, String unitName,
                                 String userId, String realName, String domain, String selId,
                                 String surveyTargetId, String pageType) {
        // Parses wwwCnHost plus the formatted survey path and starts a builder from it. The path,
        // and any query the pattern already contains, are kept, and the parameters below are added
        // after them.
        android.net.Uri.Builder builder = android.net.Uri.parse(wwwCnHost
                + String.format(context.getString(R.string.survey_h5), wjId)).buildUpon();
        // Each pair is a key and a value. The array order is the order in which the parameters
        // appear in the query, and platform is always "android".
        String[][] params = {{"subid", subid}, {"projectId", projectId}, {"unitName", unitName},
                {"userId", userId}, {"realName", realName}, {"domain", domain}, {"selId", selId},
                {"surveyTargetId", surveyTargetId}, {"pageType", pageType}, {"platform", "android"}};
        for (String[] param : params) {
            // appendQueryParameter encodes both key and value, so a unitName of "Unit 7 & Co" is
            // sent as "Unit%207%20%26%20Co". A null value is sent as an empty parameter, such as
            // "selId=", rather than the text "null".
            builder.appendQueryParameter(param[0], param[1] == null ? "" : param[1]);
        }
        // toString returns the whole URL with the encoded query.
        return builder.build().toString();
    }

    /** A project's state (whether it may be entered), with %s for the project id. */
    public String getProjectStateUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_state);
    }

    /** A studio's details, with %s for the studio id. */
    public String getStudioDetailUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.studio_detail);
    }

    public String wjxCountUrl(Context context) {
        return apiHost + context.getString(R.string.wjx_count);
    }

    public String merchantManagerUrl(Context context) {
        return xxApi + context.getString(R.string.merchant_manager);
    }

    public String merchantOrderAcceptUrl(Context context) {
        return xxApi + context.getString(R.string.merchantorder_accept);
    }

    public String merchantOrderBalanceUrl(Context context) {
        return xxApi + context.getString(R.string.merchantorder_balance);
    }


    public String todoThingNoReadUrl(Context context) {
        return xxApi + context.getString(R.string.todo_thing_no_read_url);
    }

    public String todoListUrl(Context context) {
        return xxApi + context.getString(R.string.todo_list_url);
    }

    public String todoListReadedUrl(Context context) {
        return xxApi + context.getString(R.string.todo_list_readed_url);
    }

    public String todoThingUrl(Context context) {
        return xxApi + context.getString(R.string.todo_thing_url);
    }

    public String applyJoinUnitUrl(Context context) {
        return xxApi + context.getString(R.string.apply_join_unit_url);
    }

    public String deleteJoinUnitRecordUrl(Context context, String id) {
        // id fills the delete_join_unit_record_url pattern after xxApi.
        return xxApi + String.format(context.getString(R.string.delete_join_unit_record_url),id);
    }

    public String joinUnitRecordUrl(Context context) {
        return xxApi + context.getString(R.string.join_unit_record_url);
    }

    public String businessLatestOperaUrl(Context context, long id) {
        // The long id becomes decimal text appended after business_latestopera.
        return apiHost + context.getString(R.string.business_latestopera) + id;
    }

    public String clockInRefreshVerificationCodeUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.clock_in_refresh_verification_code_url);
    }

    public String clockInCheckVerificationCodeUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.clock_in_check_verification_code_url);
    }

    public String coursePersistUrl(Context context) {
        // No other builder reads courseApiBase; daNengShouPersistUrl joins a different resource to
        // apiHost.
        return courseApiBase + context.getString(R.string.da_neng_shou_persist_url);
    }

    public String loginV2Url(Context context, int type) {
        // Its path part is "/v2/login", the same as PASSWORD_LOGIN_URL while v2Path and loginPath
        // keep their initial values.
        return passportApi + v2Path + loginPath;
    }

    public String projectNoticeBulletinDetailV2Url(Context context, String projectId, String id) {
        // projectId, an empty string, id and another empty string fill the pattern in that order.
        return wwwCnHost + String.format(context.getString(R.string.project_notice_bulletin_detail_v2_url), projectId, "", id, "");
    }

    public String studyRecordItemDescUrl(Context context, String projectId, String segmentId, String itemId) {
        // projectId, segmentId and itemId fill the pattern in that order.
        return apiHost + String.format(context.getString(R.string.study_record_item_desc_url), projectId, segmentId, itemId);
    }

    public String payJumpUrl(Context context) {
        return apiHost + context.getString(R.string.pay_jump_url_url);
    }

    public String payPartyFeeCheckUrl(Context context) {
        return xxApi + context.getString(R.string.pay_party_fee_check_url);
    }

    public String studyRecordCategoryPlusUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_category_plus_url);
    }

    public String declareTypeListUrl(Context context) {
        return xxApi + context.getString(R.string.declare_type_list_url);
    }

    public String joinedUnitsUrl(Context context) {
        return xxApi + context.getString(R.string.joined_units_url);
    }

    public String payPartyFeeListUrl(Context context) {
        return xxApi + context.getString(R.string.pay_party_fee_list_url);
    }

    public String studyRecordCategoryUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_category_url);
    }

    public String checkLoginStatusUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.check_login_status);
    }

    public String deleteDiaryUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.delete_diary);
    }

    public String payConfigUrl(Context context) {
        return apiHost + context.getString(R.string.pay_config_url);
    }

    public String getChooseRoleOrSubjectUrl(Context context, String projectId) {
        // projectId fills the choose_role_or_subject_url pattern; the train-learn-detail and
        // signup-config builders below do the same with their own patterns.
        return xxApi + String.format(context.getString(R.string.choose_role_or_subject_url), projectId);
    }

    public String getTrainLearnDetailUrl(Context context, String projectId) {
        return xxApi + String.format(context.getString(R.string.train_learn_detail_url), projectId);
    }

    public String projectSignupConfigUrl(Context context, String projectId) {
        return xxApi + String.format(context.getString(R.string.project_signup_config_url), projectId);
    }

    public String tokenCheckUrl() {
        // The only builder that takes no Context. Its path literal is fixed, so the result is
        // passportApi + "/v1/tokenCheck".
        return passportApi + v1Path + "/tokenCheck";
    }

    public String deleteDiaryReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.delete_diary_reply);
    }

    public String offlineAssessmentDescriptionUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.offline_assessment_description);
    }

    public String studySituationUrl(Context context) {
        return webHost + context.getString(R.string.study_situation_url);
    }

    public String studyCommunicationGroupsUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.study_communication_groups);
    }

    public String projectBuyUrl(Context context) {
        return openApi + context.getString(R.string.project_buy_url);
    }

    public String behaviorVerifyPositionUrl(Context context) {
        return supportHost + context.getString(R.string.behavior_verify_verify_position);
    }

    public String versionUpdateUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.version_update);
    }

    public String offlineActivityUrl(Context context) {
        return h5Host + context.getString(R.string.offline_activity_url);
    }

    public String projectSayDetailUrl(Context context, String sayId, String detailId) {
        // sayId and detailId each follow their own resource piece.
        return h5Host + context.getString(R.string.project_say_say_detail_p_say) + sayId
                + context.getString(R.string.project_say_say_detail_detail) + detailId;
    }

    public String evaluateIndexUrl(Context context, String evaluateId, String industryId, String orgId) {
        // The values are joined as given, with no encoding, so an industryId containing '&' or a
        // space would split or break the query; a null becomes "null".
        return wwwCnHost + "/evaluate/out-side-link/13145854983311/" + evaluateId + "/index?industryId=" + industryId + "&orgId=" + orgId;
    }

    public String offlineActivityItemUrl(Context context, long id) {
        return h5Host + context.getString(R.string.offline_activity_item_url) + id;
    }

    public String evaluateCourseUrl(Context context, String evaluateId, String evaluationId, String industryId, String orgId) {
        // evaluateId goes into the path and the other values into the query, which always ends
        // with type=1.
        return wwwCnHost + "/evaluate/out-side-link/13145854983311/" + evaluateId + "/evaluateCourse?evaluationId=" + evaluationId
                + "&industryId=" + industryId + "&orgId=" + orgId + "&type=1";
    }

    public String electiveCourseListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_course_list);
    }

    public String openClassEnrollListUrl(Context context, String projectId) {
        // projectId is appended after the open_class_enroll_list resource.
        return apiHost + context.getString(R.string.open_class_enroll_list) + projectId;
    }

    public String openClassNoticeBulletinDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.open_class_notice_bulletin_detail) + id;
    }

    public String projectCenterExamUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_center_exam);
    }

    public String electiveCourseCategoryListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_course_catergory_list);
    }

    public String openDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.open_detail) + id;
    }

    public String projectCenterExamInfoUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_info);
    }

    public String userInfoUrl(Context context) {
        return xxApi + context.getString(R.string.user_info);
    }

    public String openDetailShareH5Url(Context context, String id) {
        if (CommonUtils.isEmpty("")) {
            return wwwCnHost + String.format(context.getString(R.string.open_detail_share_h5), id, "13145854983311");
        }
        return wwwCnHost + String.format(context.getString(R.string.open_detail_share_h5), id, "13145854983311") + "&orgId="
                + CommonUtils.isEmpty("");
    }

    public String projectCenterExamSaveUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_save);
    }

    public String addCoursewareMemTimeUrl(Context context) {
        return apiHost + context.getString(R.string.add_courseware_mem_time);
    }

    public String commonReplyUrl(Context context) {
        return openH5Api + v1Path + context.getString(R.string.common_reply);
    }

    public String projectCenterExamSaveSingleQuestionUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_save_single_question);
    }

    public String regionListUrl(Context context) {
        // regionListUrl is the only builder that uses cdnHost.
        return cdnHost + context.getString(R.string.region_list_url);
    }

    public String openCourseMyLessonMenuUrl(Context context) {
        return apiHost + context.getString(R.string.open_course_my_lesson_menu);
    }

    public String projectCenterExamSubmitUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_submit);
    }

    public String thumbsUpUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.thumbs_up);
    }

    public String openCourseRequireAndSituationUrl(Context context, String projectId) {
        // projectId fills the open_course_require_and_situation_1_url pattern.
        return apiHost + String.format(context.getString(R.string.open_course_require_and_situation_1_url), projectId);
    }

    public String projectCenterExamTodoUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_todo);
    }

    public String communicationReply2ListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_reply2_list);
    }

    public String projectCenterExamV2ListUrl(Context context) {
        // The v2 exam list reads its path straight after apiHost, without the "/member/app" prefix
        // the other project-center exam builders add.
        return apiHost + context.getString(R.string.project_center_exam_v2_list);
    }

    public String projectMandatoryNoticeUrl(Context context) {
        return wwwCnHost + context.getString(R.string.project_mandatory_notice_url);
    }

    public String openStudioListUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.open_studio_list);
    }

    public String studentIdentityInfoUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.student_identity_info_url);
    }

    public String aliAuthTokenUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.ali_auth_token_url);
    }

    public String projectCenterHomeworkUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_center_homework);
    }

    public String projectCenterExamRevokeUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_revoke);
    }

    public String justPaperIsAnswerUrl(Context context) {
        return wwwCnHost + context.getString(R.string.just_paper_is_answer);
    }

    public String fileUrl(Context context, String path, String name) {
        // path, then name, fill the file_url pattern on fileHost.
        return fileHost + String.format(context.getString(R.string.file_url), path, name);
    }

    public String projectCourseClockInDotUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_clock_in_dot_url);
    }

    public String projectCourseClockInUpdateUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_clock_in_update_url);
    }

    public String courseMeetingListUrl(Context context) {
        return webHost + context.getString(R.string.course_meeting_list_url);
    }

    public String projectCourseParamsUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_params_url);
    }

    public String selectiveModuleCourseListUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.selective_module_course_list);
    }

    public String selectiveAddCourse2Url(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_add_course);
    }

    public String behaviorVerifyPicUrl(Context context) {
        return supportHost + context.getString(R.string.behavior_verify_pic_url);
    }

    public String trainProjectListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.train_project_list_url);
    }

    public String courseInfoOpenUrl(Context context) {
        return wwwCnHost + context.getString(R.string.course_info_open);
    }

    public String projectEnrollCodesInfoUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_codes_info_url);
    }

    public String unbindMobileUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.unbind_mobile);
    }

    public String orderMemListUrl(Context context) {
        return apiHost + context.getString(R.string.order_mem_list);
    }

    public String projectH5DetailV2Url(Context context, String id, String orgId, String idCode, String tenantId) {
        // Takes the same four values, in the same order, as projectDetailV2Url.
        return wwwCnHost + String.format(context.getString(R.string.project_h5_detail_v2_url), id, orgId, idCode, tenantId);
    }

    public String signOutPersonUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.sign_out_person);
    }

    public String projectInfoH5Url(Context context, String businessId, String id) {
        // Five values: businessId, id, the numeric literal and two empty strings.
        return webHost + String.format(context.getString(R.string.project_info_h5_url_two), businessId, id, "13145854983311", "", "");
    }

    public String createFaceHomeworkUrl(Context context) {
        return xxApi + context.getString(R.string.create_face_homework_url);
    }

    public String homeworkListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.homework_list);
    }

    public String creditsMerchantStateUrl(Context context) {
        return xxApi + context.getString(R.string.credits_merchant_state);
    }

    public String stageDetailUrl(Context context, long projectId, long itemId) {
        // projectId and itemId each follow a resource piece, so 4 and 11 give stage_detail + "4" +
        // stage_detail_item + "11".
        return openAppApi + v1Path + context.getString(R.string.stage_detail) + projectId + context.getString(R.string.stage_detail_item) + itemId;
    }

    public String updateCertificationStateUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.update_certification_state_url);
    }

    // ---- training project: home, stages, courses (area project-courses-exams) ----

    public String getProjectInfoUrl(Context context, long projectId, long classId) {
        // A literal "/" separates the ids, so projectId 4 and classId 2 end the URL in "4/2".
        return openAppApi + v1Path + context.getString(R.string.project_info_path) + projectId + "/" + classId;
    }

    /** A format string: the project id is filled in with String.format. */
    public String projectEntranceUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_entrance_path);
    }

    public String projectTeamListUrl(Context context) {
        return apiHost + context.getString(R.string.project_team_list_path);
    }

    public String getLatestOperationUrl(Context context, long projectId) {
        // projectId is appended as decimal text after the latest-operation resource.
        return openAppApi + v1Path + context.getString(R.string.project_latest_operation_path) + projectId;
    }

    public String getQuestionnaireCountUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_questionnaire_count_path);
    }

    public String getCompleteInfoUrl(Context context) {
        return apiHost + context.getString(R.string.project_complete_info_path);
    }

    public String getFileDownloadUrl(Context context, String fileId, String en) {
        // fileId and en are appended unencoded, with en after a literal "?en=", so fileId "f1" and
        // en "x" end the URL in "f1?en=x".
        return fileHost + context.getString(R.string.file_download_path) + fileId + "?en=" + en;
    }

    public String getRequiredModulesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.required_modules_path);
    }

    public String getRequiredCoursesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.required_courses_path);
    }

    public String getElectiveModulesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_modules_path);
    }

    public String getElectiveCategoriesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_categories_path);
    }

    public String getElectiveModuleCoursesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_module_courses_path);
    }

    public String getElectiveCategoryCoursesUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_category_courses_path);
    }

    public String getEntranceStateUrl(Context context, Object courseId) {
        // courseId is an Object, so the concatenation uses its string form: a Long 42 gives "42",
        // and null gives "null".
        return openAppApi + v1Path + context.getString(R.string.course_entrance_state_path) + courseId;
    }

    public String getCourseDetailUrl(Context context, Object courseId) {
        // Converts courseId the same way as getEntranceStateUrl, after course_detail_path.
        return openAppApi + v1Path + context.getString(R.string.course_detail_path) + courseId;
    }

    public String courseClickVolumnUrl(Context context, Object courseId) {
        // courseId, of any type, is appended in its string form after the click-volume resource on
        // apiHost.
        return apiHost + context.getString(R.string.course_click_volume_path) + courseId;
    }

    public String daNengShouPersistUrl(Context context) {
        // Built on apiHost, unlike coursePersistUrl, which uses courseApiBase.
        return apiHost + context.getString(R.string.da_neng_shou_persist_path);
    }

    // The open-lesson, studio and study-tab screens' endpoints.

    public String getAnswerQuestionnaireStateUrl(Context context) {
        // The caller appends "/<questionnaire id>?version=latest".
        return xxApi + context.getString(R.string.answer_questionnaire_state_url);
    }

    public String getMyOpenLessonListUrl(Context context) {
        return apiHost + context.getString(R.string.my_open_lesson_list_url);
    }

    public String getAttestStateUrl(Context context) {
        return apiHost + context.getString(R.string.attest_state_url);
    }

    public String projectEnrollByTypeUrl(Context context) {
        // The caller formats the project id into it.
        return apiHost + context.getString(R.string.project_enroll_by_type_url);
    }

    /** The object storage (OBS) service that ObsUploader puts files into. */
    public static String obsHost = "https://obs.cn-north-4.myhuaweicloud.com";
}
