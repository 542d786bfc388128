/*
 * Turns numeric error codes and SDKERR values from the conferencing SDK into user-facing strings
 * loaded from Android string resources, and passes error codes to the counter returned by
 * Foundation.getUTHandle(). Three lookup tables drive it: ERROR_CODE keyed by int codes,
 * ERROR_CODE_NEW keyed by SDKERR, and HANGUP_ERROR_CODE_NEW for call-end reasons, plus a set of
 * SDKERR values that isNoRequiredTips reports and addCommonErrorUTAction skips. create(int)
 * consults the first two tables and lets the SDKERR table win, while create(SDKERR) and
 * createErrorMsg each read a single table. Every lookup that finds nothing yields an empty string
 * rather than null. The tables are filled once by static initializers when the class loads and are
 * shared by all callers.
 */
package com.huawei.hwmconf.presentation.error;

import android.util.SparseIntArray;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmsdk.enums.SDKERR;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members, so it is used without an instance; all texts are resolved through the
 * context returned by Utils.getResContext().
 */
public class ErrorMessageFactory {

    /**
     * Maps int error codes to string resource ids through an anonymous SparseIntArray whose
     * instance initializer runs these puts once at class load. SparseIntArray.get returns 0 for a
     * missing key, and no Android resource id is 0, so create(int) treats 0 as "no entry".
     * SparseIntArray keeps one value per key, so when a key is put twice the later put decides its
     * text. Many codes appear both as an eight-digit value and as the same digits with a leading
     * 1, such as 11070005 and 111070005, and both map to the same text.
     */
    public static final SparseIntArray ERROR_CODE = new SparseIntArray() {
        {
            put(14, R.string.hwmconf_sip_disconnect_join_error);
            put(17, R.string.hwmconf_is_ended);
            put(842, R.string.hwmconf_has_been_locked);
            // The 90000xxx keys are the values of the ANONYCONF_E_ERR_* constants declared further
            // down; for example ANONYCONF_E_ERR_CONF_NOT_START is 90000006 and resolves to
            // hwmconf_has_not_started.
            put(90000003, R.string.hwmconf_is_ended);
            put(90000005, R.string.hwmconf_calling_failed);
            put(90000006, R.string.hwmconf_has_not_started);
            put(90000007, R.string.hwmconf_has_been_locked);
            put(90000008, R.string.hwmconf_ca_cert_is_not_trusted);
            put(90000009, R.string.hwmconf_not_allow_anonymous_remind);
            put(90000157, R.string.hwmconf_create_join_detect_port_fail);
            put(11070005, R.string.hwmconf_error_conf_is_not_exist);
            put(111070005, R.string.hwmconf_error_conf_is_not_exist);
            put(11071005, R.string.hwmconf_error_conf_time_conflict);
            put(111071005, R.string.hwmconf_error_conf_time_conflict);
            put(111071013, R.string.hwmconf_book_start_time_err_tip);
            put(11071025, R.string.hwmconf_attendee_number_is_error);
            put(111071025, R.string.hwmconf_attendee_number_is_error);
            put(11071058, R.string.hwmconf_error_vmr_is_not_start);
            put(111071058, R.string.hwmconf_error_vmr_is_not_start);
            put(11071060, R.string.hwmconf_error_no_resource_book_conf);
            put(111071060, R.string.hwmconf_error_no_resource_book_conf);
            put(11071067, R.string.hwmconf_cannot_cancel_tip);
            put(111071067, R.string.hwmconf_cannot_cancel_tip);
            put(11072031, R.string.hwmconf_attendee_number_is_empty);
            put(111072031, R.string.hwmconf_attendee_number_is_empty);
            put(11072033, R.string.hwmconf_attendee_admission_number_error);
            put(111072033, R.string.hwmconf_attendee_admission_number_error);
            put(11072050, R.string.hwmconf_has_been_locked);
            put(111081007, R.string.hwmconf_has_been_locked);
            put(11072065, R.string.hwmconf_id_psd_not_exist);
            put(111072067, R.string.hwmconf_record_storage_space_full);
            put(11076003, R.string.hwmconf_error_vmr_resource_has_reach_limit_two);
            put(111076003, R.string.hwmconf_error_vmr_resource_has_reach_limit_two);
            put(11081006, R.string.hwmconf_id_psd_not_exist);
            put(111081006, R.string.hwmconf_id_psd_not_exist);
            put(15022001, R.string.hwmconf_error_vmr_resource_has_reach_the_limit);
            put(115022001, R.string.hwmconf_error_vmr_resource_has_reach_the_limit);
            put(285212898, R.string.hwmconf_create_fail_reason_one);
            put(285212899, R.string.hwmconf_create_fail_reason_two);
            put(285212900, R.string.hwmconf_create_fail_reason_three);
            put(285212901, R.string.hwmconf_create_fail_reason_four);
            put(111071066, R.string.hwmconf_create_fail_reason_five);
            put(111071074, R.string.hwmconf_only_allow_enterprise_remind);
            put(195, R.string.hwmconf_lang_native_switch_role_err_webinar_is_pause);
            put(11071073, R.string.hwmconf_joinconf_auth_failed_tips);
            put(111071073, R.string.hwmconf_joinconf_auth_failed_tips);
            // This put replaces the text stored for 111071074 earlier in this block, so
            // create(111071074) resolves to hwmconf_joinconf_auth_failed_tips, like its neighbours
            // 111071073 and 111071075.
            put(111071074, R.string.hwmconf_joinconf_auth_failed_tips);
            put(111071075, R.string.hwmconf_joinconf_auth_failed_tips);
            put(11071065, R.string.hwmconf_is_held);
            put(111071065, R.string.hwmconf_is_held);
            put(111070001, R.string.hwmconf_status_request_error);
            put(111081002, R.string.hwmconf_meeting_not_exist_or_ended);
            put(11071059, R.string.hwmconf_error_vmr_number_has_reach_limit);
            put(111071059, R.string.hwmconf_error_vmr_number_has_reach_limit);
            put(111072065, R.string.hwmconf_id_psd_not_exist);
            put(95, R.string.hwmconf_join_failed_on_not_allow);
            put(111071004, R.string.hwmconf_join_failed_on_not_allow);
            put(103, R.string.hwmconf_error_vmr_is_not_start);
            put(91, R.string.hwmconf_join_failed_on_no_right);
            put(111070010, R.string.hwmconf_id_not_exist);
            put(201080006, R.string.hwmconf_error_same_as_chairman_pwd);
            put(201080017, R.string.hwmconf_error_same_as_meeting_id);
            // These two keys are the int values of SDKERR constants rather than literals, so they
            // follow whatever SDKERR.getValue() returns; RTC_SDK_ROOM_FULL also maps to
            // hwmconf_participants_number_limit_tips in ERROR_CODE_NEW, so both tables give it one
            // wording.
            put(SDKERR.UISDK_JOINCONF_NEED_PASSWORD.getValue(), R.string.hwmconf_id_psd_not_exist);
            put(SDKERR.RTC_SDK_ROOM_FULL.getValue(), R.string.hwmconf_participants_number_limit_tips);
            put(157, R.string.hwmconf_create_join_detect_port_fail);
            put(111100001, R.string.hwmconf_get_slider_failed);
            put(111100003, R.string.hwmconf_session_has_expired);
            put(112, R.string.hwmconf_is_ended);
            put(111071072, R.string.hwmconf_meeting_has_ended);
            put(111100010, R.string.hwmconf_input_verification_much);
            put(111100008, R.string.hwmconf_apply_verification);
            put(111100009, R.string.hwmconf_verification_code_error);
            put(111100007, R.string.hwmconf_send_verification_code_failed);
            put(11071014, R.string.hwmconf_exceeds_allowed_range);
            put(111071014, R.string.hwmconf_exceeds_allowed_range);
            put(111100012, R.string.hwmconf_join_mismatched_site);
            put(111071053, R.string.hwmconf_conf_frequent_operations);
            // From here several texts come from the R class of the com.huawei.hwmmobileconfui
            // package instead of the imported R; both are plain int ids and create(int) loads them
            // the same way.
            put(111072203, com.huawei.hwmmobileconfui.R.string.hwmconf_panelists_reached_max);
            put(111072202, com.huawei.hwmmobileconfui.R.string.hwmconf_attendees_reached_max);
            put(111072102, com.huawei.hwmmobileconfui.R.string.hwmconf_handsup_attendees_reached_max);
            put(111072103, com.huawei.hwmmobileconfui.R.string.hwmconf_allow_to_unmute_attendees_reached_max);
            put(111073007, com.huawei.hwmmobileconfui.R.string.hwmconf_vmr_resource_is_unavailable);
            put(111073013, com.huawei.hwmmobileconfui.R.string.hwmconf_webinar_resource_is_unavailable);
            put(111072204, com.huawei.hwmmobileconfui.R.string.hwmconf_webinar_is_being_used);
            put(111072111, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early);
            put(111072106, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early);
            // 420000001 is the value of TERMINAL_NOT_SUPPORT_INVITE_SHARE; ERROR_CODE_NEW gives
            // APP_CANNOT_ACCEPT_INVITE_SHARE the same text.
            put(420000001, com.huawei.hwmmobileconfui.R.string.hwmconf_terminal_not_support_invite_share);
            put(11070009, com.huawei.hwmmobileconfui.R.string.hwmconf_failed_verify_auth_info);
            put(111072019, com.huawei.hwmmobileconfui.R.string.hwmconf_insufficient_media_resources);
            put(111072207, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early);
            put(111076004, com.huawei.hwmmobileconfui.R.string.hwmconf_max_meeting_resources);
            put(111071106, com.huawei.hwmmobileconfui.R.string.hwmconf_vmr_meeting_is_progress);
            // 3 is the value of LOGIN_E_ERR_TIMEOUT, and SDK_LOGIN_TIMEOUT gets the same retry
            // text in ERROR_CODE_NEW.
            put(3, R.string.hwmconf_request_time_out_try_again);
            put(111112008, R.string.hwmconf_waiting_room_the_version_is_too_early);
            put(111112001, R.string.hwmconf_weninar_the_version_too_early);
            put(111081010, R.string.hwmconf_waiting_room_people_limited);
            put(990000022, R.string.hwmconf_join_room_auth_fail);
            put(189, R.string.hwmconf_err_rtc_lib_load_failed);
            // 403 is the value of SIP_ERROR_INVALID_USER; it shares hwmconf_join_fail_tip with
            // SDK_CALL_REASON_CODE_403_FORBIDDEN in ERROR_CODE_NEW.
            put(403, com.huawei.hwmmobileconfui.R.string.hwmconf_join_fail_tip);
            put(111072101, R.string.hwmconf_notify_join_failed_max_participant);
        }
    };

    // 会议时间冲突
    @Deprecated
    public static final int CRET_VMR_MEETING_CONFLICT = 111071005;

    // 请求参数非法
    @Deprecated
    public static final int CRET_REQUEST_ILLEGAL = 111070001;
    // 会议已结束
    @Deprecated
    public static final int CRET_THE_MEETING_IS_OVER = 111071072;
    // 请求时VMR会议不存在，已结束
    @Deprecated
    public static final int CRET_MEETINGS_DO_NOT_EXIST = 111070005;
    // 参会数量超过上限
    @Deprecated
    public static final int CRET_NUM_OF_PAR_EXCEEDS_UPPER_LIMIT = 111071059;

    // 会议ID不存在或密码错误
    @Deprecated
    public static final int CRET_CONF_ID_NOT_EXIST_OR_PWD_INCORRECT = 111072065;
    /**
     * Key in ERROR_CODE mapped to hwmconf_attendees_reached_max. create(int) reads none of these
     * deprecated int constants except HANDSUP_ATTENDEES_REACHED_MAX and
     * ALLOW_TO_UNMUTE_ATTENDEES_REACHED_MAX; the others only name values that the tables hold as
     * literals.
     */
    @Deprecated
    public static final int ATTENDEES_REACHED_MAX = 111072202; // 与会数已达到召开限额
    /**
     * 111072203 maps to hwmconf_panelists_reached_max, the same text ERROR_CODE_NEW gives
     * CMS_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH.
     */
    @Deprecated
    public static final int PANELISTS_REACHED_MAX = 111072203; // 小组成员数已达到召开限额
    /**
     * 111081007 shares hwmconf_has_been_locked with 842, 90000007 and 11072050 in ERROR_CODE.
     */
    @Deprecated
    public static final int CONF_HAS_BEEN_LOCKED = 111081007;

    /**
     * 111072204 maps to hwmconf_webinar_is_being_used, as
     * CMS_STARTED_FAIL_WEBINAR_RESOURCE_NOT_ENOUGH does in ERROR_CODE_NEW.
     */
    @Deprecated
    public static final int CRET_ERR_WEBINARS_IN_USE = 111072204;
    /**
     * 111071004 shares hwmconf_join_failed_on_not_allow with code 95 and with
     * CMS_VMR_ONLY_ALLOW_CHAIR_START_CONF.
     */
    @Deprecated
    public static final int CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER = 111071004; // 会议未开始或者请等待主持人同意
    // VMR会议正在进行中
    @Deprecated
    public static final int VMR_MEETING_IN_PROGRESS = 111071106;

    /**
     * 195 maps to the same switch-role text that ERROR_CODE_NEW gives
     * SDK_ERR_SWITCH_ROLE_CONF_PAUSE.
     */
    @Deprecated
    public static final int CRET_ERR_SWITCH_ROLE_CONF_PAUSE = 195; // 会议暂停时切换角色失败

    // 无法移入等候室
    @Deprecated
    public static final int CONF_CANT_BE_MOVED_TO_WAITING_ROOM = 111112001;

    /**
     * Read from SDKERR when the class loads, so unlike the literal constants it is not a
     * compile-time constant and cannot serve as a switch case label.
     */
    public static final int COMMON_ERROR = SDKERR.UISDK_COMMON_ERROR.getValue();

    // 以下为SDKERR 改造，注意跟Error code 的差别
    public static final Map<SDKERR, Integer> ERROR_CODE_NEW = new HashMap<SDKERR, Integer>() {
        {
            // 请勿重复添加

            put(SDKERR.SDK_SVN_DETECT_FAILED, R.string.hwmconf_create_join_detect_port_fail); // svn探测失敗
            // ERROR_CODE_NEW is an anonymous HashMap filled once by its instance initializer; each
            // SDKERR key maps to a string resource id, and a second put for the same key would
            // replace the first, which is why each key should be added once. create(int) prefers
            // this table over ERROR_CODE when SDKERR.enumOf maps the code to a key here, and
            // create(SDKERR) reads only this table.
            put(SDKERR.CMS_CLIENT_NOT_SUPPORT, R.string.hwmconf_waiting_room_the_version_is_too_early); // client版本过低，不支持WR呼叫
            put(SDKERR.CMS_ONLINE_CONF_IN_COMMUNAL, com.huawei.hwmmobileconfui.R.string.hwmconf_vmr_meeting_is_progress); // VMR会议正在进行中
            put(SDKERR.CMS_WAITING_USER_LIMIT, R.string.hwmconf_waiting_room_people_limited); // 等候室人数超过上限
            put(SDKERR.CMS_AUDIENCE_VMR_LOGIC_RESOURCE_NOT_ENOUGH, com.huawei.hwmmobileconfui.R.string.hwmconf_attendees_reached_max); // 观众资源不够
            put(SDKERR.CMS_DISABLE_ROLE_SWITCH_OVER, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early); // 不支持角色切换
            put(SDKERR.CMS_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH, com.huawei.hwmmobileconfui.R.string.hwmconf_panelists_reached_max); // 小组成员配额不够

            // Gives the same text, hwmconf_id_not_exist, that ERROR_CODE gives the int code
            // 111070010.
            put(SDKERR.CMS_CONF_ROLE_AUTHENTICATION_FAILED, R.string.hwmconf_id_not_exist);
            put(SDKERR.CMS_CONF_LINK_LOGIN_LOCKED, R.string.hwmconf_conf_frequent_operations); // 操作频繁，已被锁定
            put(SDKERR.CMS_CONF_NOT_FOUND_OR_AUTH_FAILED, R.string.hwmconf_id_psd_not_exist); // 会议不存在或鉴权失败

            put(SDKERR.CMS_AUTH_INVALID_RANDOM, R.string.hwmconf_session_has_expired); // 网页随机数已失效，请重试
            put(SDKERR.CMS_SEND_VERIFY_CODE_FAIL, R.string.hwmconf_send_verification_code_failed); // 发送验证码失败
            put(SDKERR.CMS_AUTH_VERIFY_CODE_FAIL_CNT_EXCEED, R.string.hwmconf_input_verification_much); // 输入错误验证码次数过多

            put(SDKERR.CMS_CONF_NOT_ON_LOCAL_STATION, R.string.hwmconf_join_mismatched_site); // 账号与本地站点不一致
            // hwmconf_meeting_not_exist occurs only in this table, for this key and the other
            // not-found keys below, so create(int) can return it only through the SDKERR path.
            put(SDKERR.CMS_CONF_DATA_NOT_FOUND, R.string.hwmconf_meeting_not_exist); // 会议不存在
            put(SDKERR.CMS_VMR_DATA_NOT_FOUND, R.string.hwmconf_meeting_not_exist); // VMR会议不存在

            // These four access restrictions share one text, as the int codes 111071073 to
            // 111071075 do in ERROR_CODE.
            put(SDKERR.CMS_CONF_NOT_ALLOW_ANONYMOUS, R.string.hwmconf_joinconf_auth_failed_tips); // 不允许非注册用户访问
            put(SDKERR.CMS_CONF_ONLY_ALLOW_USER_IN_ORG, R.string.hwmconf_joinconf_auth_failed_tips); // 限制参会人员为当前企业内用户
            put(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED, R.string.hwmconf_joinconf_auth_failed_tips); // 限制参会人员为邀请用户
            put(SDKERR.CMS_CONF_ONLY_ALLOW_USER_INVITED_AND_USER_IN_ORG, R.string.hwmconf_joinconf_auth_failed_tips); // 限制参会人员为邀请用户且为当前企业内用户

            put(SDKERR.CMS_CONF_BAD_REQUEST, R.string.hwmconf_add_exceed); // 参会方超限

            put(SDKERR.CMS_VMR_CONF_CONFLICT, R.string.hwmconf_error_conf_time_conflict); // 会议时间冲突
            put(SDKERR.SDK_ERR_SWITCH_ROLE_CONF_PAUSE, R.string.hwmconf_lang_native_switch_role_err_webinar_is_pause); // 会议暂停

            put(SDKERR.CMS_WAITING_ROOM_ADD_MEMBER_FAILED, R.string.hwmconf_weninar_the_version_too_early); // 当前WR版本不支持邀请功能

            put(SDKERR.CMS_PARTICIPANT_NOT_SUPPORT_INVITE_SHARE, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early); // 参会者版本不支持邀请共享
            put(SDKERR.APP_CANNOT_ACCEPT_INVITE_SHARE, com.huawei.hwmmobileconfui.R.string.hwmconf_terminal_not_support_invite_share); // 终端不支持邀请共享

            put(SDKERR.SDK_ERR_RTC_LIB_LOAD_FAILED, R.string.hwmconf_err_rtc_lib_load_failed); // 加载rtc lib 失败

            put(SDKERR.CMS_VMR_ONLY_ALLOW_CHAIR_START_CONF, R.string.hwmconf_join_failed_on_not_allow); // 仅允许主持人与管理员召开会议

            put(SDKERR.CMS_CONF_CLOSED_RECENTLY, R.string.hwmconf_meeting_has_ended); // 会议已结束

            put(SDKERR.CMS_VMR_DATA_STATUS_ILLEGAL, com.huawei.hwmmobileconfui.R.string.hwmconf_vmr_resource_is_unavailable); // VMR资源被占用
            put(SDKERR.CMS_WEBINAR_VMR_DATA_STATUS_ILLEGAL, com.huawei.hwmmobileconfui.R.string.hwmconf_webinar_resource_is_unavailable); // WEBINAR资源被占用
            put(SDKERR.CMS_STARTED_FAIL_WEBINAR_RESOURCE_NOT_ENOUGH, com.huawei.hwmmobileconfui.R.string.hwmconf_webinar_is_being_used); // Webinar被占用
            put(SDKERR.CMS_CONF_PORTAL_PARTICIPANT_RESOURCE_NOT_ENOUGH, com.huawei.hwmmobileconfui.R.string.hwmconf_max_meeting_resources); // 企业内用户会议，参加者资源不足

            put(SDKERR.CMS_CONF_NOT_FIND_CANMOVESITE_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_insufficient_media_resources); // 媒体资源不足

            put(SDKERR.CMS_CONF_START_TIME_OVER_MAX_SCHEDULE_TIME, R.string.hwmconf_exceeds_allowed_range); // 会议开始时间超出允许预约的时间范围

            put(SDKERR.CMS_CONF_SIZE_OVER_COMMUNAL_VMR_MAXNUM, R.string.hwmconf_error_vmr_number_has_reach_limit); // 个人VMR达到上限
            put(SDKERR.CMS_ORG_CONCURRENT_PARTICIPANTS_NUMBER_IS_ZERO, R.string.hwmconf_error_no_resource_book_conf); // 预约会议时，并发会议数为0
            put(SDKERR.CMS_AUTH_SLIDE_GET_IMAGE_FAILED, R.string.hwmconf_get_slider_failed); // 请重新尝试
            put(SDKERR.CMS_AUTH_VERIFY_CODE_EXPIRED, R.string.hwmconf_apply_verification); // 提示重新申请验证码
            put(SDKERR.CMS_AUTH_VERIFY_CODE_FAIL, R.string.hwmconf_verification_code_error); // 验证码错误，请重试
            put(SDKERR.CMS_NOT_ALLOWED_GUEST_FIRST_JOIN, R.string.hwmconf_error_vmr_is_not_start); // 不允许访客提前登录
            put(SDKERR.CMS_CONF_MODIFY_FAIL_AS_CONF_ALREADY_STARTED, R.string.hwmconf_is_held); // 会议已开始，无法修改

            // These are the two keys create(SDKERR) passes through String.format with
            // MAX_ATTENDEES after lookup.
            put(SDKERR.CMS_OVER_MAX_ALLOW_HAND_NUMBER, com.huawei.hwmmobileconfui.R.string.hwmconf_handsup_attendees_reached_max); // 举手数量已达到限额
            put(SDKERR.CMS_OVER_MAX_ALLOW_SPEAK_NUMBER, com.huawei.hwmmobileconfui.R.string.hwmconf_allow_to_unmute_attendees_reached_max); // 发言数量已达到限额

            put(SDKERR.SDK_LOGIN_TIMEOUT, R.string.hwmconf_request_time_out_try_again); // 因请求超时而导致的超时重试

            // 没有网络或网络错误导致无法访问服务器的错误
            put(SDKERR.SDK_ACCESS_ERROR, R.string.hwmconf_sip_disconnect_join_error);
            // 会议已被锁定，未入会即被拦截
            put(SDKERR.CMS_PARTICIPANT_CONF_IS_LOCKED, R.string.hwmconf_has_been_locked);
            // 会议未开始
            put(SDKERR.SDK_LOGIN_JSON_ERROR, R.string.hwmconf_has_not_started);

            // 未信任CA证书
            put(SDKERR.SDK_LOGIN_CA_VERIFY_FAILED, R.string.hwmconf_certificate_verify_failed);

            // 预约会议开始时间小于当前时间
            put(SDKERR.CMS_CONF_START_TIME_LESS_THAN_CURRENT_TIME, R.string.hwmconf_book_start_time_err_tip);

            // Same text ERROR_CODE gives 11071025 and 111071025.
            put(SDKERR.CMS_CONF_SMS_ILLEGAL, R.string.hwmconf_attendee_number_is_error); // 参会方号码非法

            put(SDKERR.CMS_CONF_CANCEL_FAIL_AS_CONF_STARTED, R.string.hwmconf_cannot_cancel_tip);
            put(SDKERR.CMS_SITE_CALL_NUMBER_IS_EMPTY, R.string.hwmconf_attendee_number_is_empty); // 请填写参会方号码
            put(SDKERR.CMS_SITE_CALL_NUMBER_ILLEGAL_URI, R.string.hwmconf_attendee_admission_number_error); // 非法参会方号码

            put(SDKERR.CMS_CONF_PORTAL_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH, R.string.hwmconf_error_vmr_resource_has_reach_limit_two); // 游客个人VMR资源不足
            put(SDKERR.CMS_PARTICIPANT_AUTHENTICATION_FAILED, R.string.hwmconf_id_psd_not_exist); // 会议不存在或鉴权失败
            // 个人vmr 并发资源不足
            put(SDKERR.CMS_LOGICRES_PNUM_RESOURCE_NOT_ENOUGH, R.string.hwmconf_error_vmr_resource_has_reach_the_limit);
            // 个人vmr 资源申请失败
            put(SDKERR.CMS_PARTICIPANT_APPLY_RESOURCE_FAILED, R.string.hwmconf_error_vmr_resource_has_reach_the_limit);

            // Same text as int code 111071066 in ERROR_CODE.
            put(SDKERR.CMS_CONF_ATTENDEES_NUMBER_EXCEED_LIMIT, R.string.hwmconf_create_fail_reason_five); // 会议与会数超过最大值

            put(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST, R.string.hwmconf_meeting_not_exist_or_ended); // 会控请求时会议不存在

            put(SDKERR.CMS_PARTICIPANT_NOT_SUPPORT_COHOST, com.huawei.hwmmobileconfui.R.string.hwmconf_weninar_the_version_too_early);

            put(SDKERR.CMS_OVER_MAX_PARTICIPANT_NUMBER, R.string.hwmconf_notify_join_failed_max_participant);

            // 入会时返回403错误码
            put(SDKERR.SDK_CALL_REASON_CODE_403_FORBIDDEN, com.huawei.hwmmobileconfui.R.string.hwmconf_join_fail_tip);
            // These four call failures all share hwmconf_calling_failed, the text ERROR_CODE gives
            // 90000005.
            put(SDKERR.SDK_CONFCTRL_TIMEOUT, R.string.hwmconf_calling_failed); // 创会/入会 呼叫超时
            put(SDKERR.SDK_CONFCTRL_DNS_ERROR, R.string.hwmconf_calling_failed); // 创会/入会 解析失败
            put(SDKERR.SDK_CONFCTRL_REQUEST_FAILED, R.string.hwmconf_calling_failed); // 创会/入会 非法请求
            put(SDKERR.SDK_CONFCTRL_AUTH_FAILED, R.string.hwmconf_calling_failed); // 创会/入会 鉴权失败
            // VMR密码不能与主持人密码相同
            put(SDKERR.USG_VMR_PWD_SAME_AS_CHAIRMAN_PWD, R.string.hwmconf_error_same_as_chairman_pwd);
            // 会议密码不能和会议号相同
            put(SDKERR.USG_VMR_PWM_SAME_AS_MEETING_PWD, R.string.hwmconf_error_same_as_meeting_id);
            // 会议已经结束
            put(SDKERR.SDK_CONFCTRL_CONF_END_SELF_END, R.string.hwmconf_is_ended);
            // 会议资源不足
            put(SDKERR.CMS_MEDIARES_MEDIA_RESOURCE_NOT_ENOUGH, R.string.hwmconf_insufficient_media_resources);
            // 录制资源不足
            put(SDKERR.CMS_RECORD_RESOURCE_NOT_ENOUGH, R.string.hwmconf_insufficient_record_resources);
            // rtc 加入房间错误
            put(SDKERR.RTC_SDK_JOIN_ROOM_FAIL, R.string.hwmconf_rtc_joinmeeting_error018);
            // rtc 当前房间处于锁定状态，无法加入
            put(SDKERR.RTC_SDK_JOIN_ROOM_STATUS_BUSY, R.string.hwmconf_rtc_joinmeeting_error019);
            // rtc 系统繁忙
            put(SDKERR.RTC_SDK_JOIN_ROOM_SERVER_ERROR, R.string.hwmconf_rtc_joinmeeting_error020);
            // The auth failure and the bad URL below share one text,
            // hwmconf_rtc_joinmeeting_error022.
            put(SDKERR.RTC_SDK_JOIN_ROOM_AUTH_FAIL, R.string.hwmconf_rtc_joinmeeting_error022);
            put(SDKERR.RTC_SDK_JOIN_ROOM_URL_NOT_RIGHT, R.string.hwmconf_rtc_joinmeeting_error022);
            // 会议已取消
            put(SDKERR.SDK_CONFCTRL_CONF_END_CONCLUDE, R.string.hwmconf_joinbeforehost_meeting_cancelled);
            // 提前入会等待超时
            put(SDKERR.SDK_CONFCTRL_CONF_END_TIMEOUT_HANGUP, R.string.hwmconf_joinbeforehost_wait_timeout);
            // 网络异常
            put(SDKERR.SDK_CONFCTRL_CONF_END_NETWORK_FAILED, R.string.hwmconf_joinbeforehost_network_exception);
            // 服务器忙
            put(SDKERR.SDK_CONFCTRL_E_ERR_HTTP_BUSY, R.string.hwmconf_rtc_joinmeeting_error020);
            // 登录时返回忙
            put(SDKERR.SDK_LOGIN_E_ERR_HTTP_BUSY, R.string.hwmconf_rtc_joinmeeting_error020);
            // rtc 房间已满 人数超过上限
            put(SDKERR.RTC_SDK_ROOM_FULL, R.string.hwmconf_participants_number_limit_tips);
            // 会议已经存在
            put(SDKERR.SDK_CONF_EXIST, R.string.hwmconf_meeting_already_exists);
            // Six further not-found keys all resolve to hwmconf_meeting_not_exist.
            put(SDKERR.CMS_ACCESS_NUMBER_NOT_FOUND, R.string.hwmconf_meeting_not_exist); // 会议不存在或已经结束
            put(SDKERR.CMS_CONF_PORTAL_PARTICIPANT_NOT_EXIST, R.string.hwmconf_meeting_not_exist); // 企业内用户会议，参加者不存在
            put(SDKERR.CMS_PARTICIPANT_DATA_NOT_FOUND, R.string.hwmconf_meeting_not_exist); // 企业内用户会议不存在
            put(SDKERR.CMS_PARTICIPANT_NOT_EXIST, R.string.hwmconf_meeting_not_exist); //  参加者不存在
            put(SDKERR.CMS_CONFERENCE_NOT_FOUND, R.string.hwmconf_meeting_not_exist); //  会议不存在
            put(SDKERR.CMS_MEDIARES_CONF_NOT_EXIST, R.string.hwmconf_meeting_not_exist); // 会议不存在

            // The recording and live-stream entries from here on mostly use texts from the
            // hwmmobileconfui R class; none of them has an int-keyed twin in ERROR_CODE.
            put(SDKERR.CMS_MMR_PARTICIPANT_REACH_MAX_NUM, R.string.hwmconf_participant_reach_max_num); // 录制服务器上参与者已经达到上限值
            put(SDKERR.CMS_ORG_NOT_BUY_RECSPACE, com.huawei.hwmmobileconfui.R.string.hwmconf_record_error_not_buy_recspace); // 未购买录制产品包
            put(SDKERR.CMS_ORG_RECSPACE_NOT_ENOUGH, com.huawei.hwmmobileconfui.R.string.hwmconf_record_error_not_enough); // 录制空间容量不足
            put(SDKERR.CMS_RECORD_START_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_record_error_start_exception); // 开始录制异常
            put(SDKERR.CMS_RECORD_PAUSED_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_record_error_paused_exception); // 暂停录制异常
            put(SDKERR.CMS_RECORD_STOP_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_record_error_stop_exception); // 停止录制异常
            put(SDKERR.CMS_LIVE_START_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_live_error_start_exception); // 开始直播异常
            put(SDKERR.CMS_LIVE_STOP_EXCEPTION, com.huawei.hwmmobileconfui.R.string.hwmconf_live_error_stop_exception); // 停止直播异常
        }
    };

    /**
     * SDKERR values for which isNoRequiredTips returns true and addCommonErrorUTAction returns
     * without counting. As a HashSet with no null element, contains(null) is false, so if
     * SDKERR.enumOf returns null for a code the code is treated as needing a tip.
     */
    public static final Set<SDKERR> NO_REQUIRED_TIP_ERROR_CODE = new HashSet<SDKERR>() {
        { // 请勿重复添加
            add(SDKERR.CMS_AUTH_INVALID_UUID); // 无效的uuid
            add(SDKERR.USG_INVALID_TOKEN); // token无效
        }
    };

    // 把error code 转化为文案，优先取新的文案，没有的话取旧的
    public static String create(int errorCode) {

        // Returns early when neither table knows the code. SDKERR.enumOf may give null, as the
        // check further down allows for, and HashMap.containsKey(null) is false here because no
        // null key is put, so an unknown code falls through to the ERROR_CODE test, where 0 means
        // absent.
        if (!ERROR_CODE_NEW.containsKey(SDKERR.enumOf(errorCode)) && ERROR_CODE.get(errorCode) == 0) {

            return "";
        }
        String errorMsg = "";
        // Loads the ERROR_CODE text first; a code whose SDKERR form is in ERROR_CODE_NEW is
        // overwritten below, so ERROR_CODE decides only codes without such an entry.
        if (ERROR_CODE.get(errorCode) != 0) {
            errorMsg = Utils.getResContext().getString(ERROR_CODE.get(errorCode));
        }

        // SDKERR.enumOf is called again with the same code; the null check and the non-null get
        // keep the Integer from being unboxed when no entry exists, which would throw. When both
        // tables match, this text replaces the one loaded from ERROR_CODE.
        if (SDKERR.enumOf(errorCode) != null && ERROR_CODE_NEW.get(SDKERR.enumOf(errorCode)) != null) {
            errorMsg = Utils.getResContext().getString(ERROR_CODE_NEW.get(SDKERR.enumOf(errorCode)));
        }
        // 举手和发言人数上限的文案需要填入人数
        if (errorCode == HANDSUP_ATTENDEES_REACHED_MAX || errorCode == ALLOW_TO_UNMUTE_ATTENDEES_REACHED_MAX) {
            // Only the int codes 111072102 and 111072103 are formatted here, with MAX_ATTENDEES =
            // 100 as the argument; MAX_ATTENDEES is declared below but is a compile-time constant,
            // so it is already 100 when this runs. String.format ignores surplus arguments, so a
            // text without a format specifier comes back unchanged.
            errorMsg = String.format(errorMsg, MAX_ATTENDEES);
        }

        return errorMsg;
    }

    // 与会参会者达到最大人数提示文案
    public static final int MAX_ATTENDEES = 100;

    /**
     * Looks up only ERROR_CODE_NEW, so an SDKERR whose text exists only in the int-keyed
     * ERROR_CODE returns an empty string here, and so does null.
     */
    public static String create(SDKERR sdkerr) {

        if (sdkerr == null || !ERROR_CODE_NEW.containsKey(sdkerr)) {
            return "";
        }

        // The guard above ensures the key is present, and every value put in the table is a
        // non-null id, so unboxing the result cannot fail.
        String errorMsg = Utils.getResContext().getString(ERROR_CODE_NEW.get(sdkerr));

        // Same count substitution as create(int), but matched by enum; for example
        // CMS_OVER_MAX_ALLOW_HAND_NUMBER loads hwmconf_handsup_attendees_reached_max and formats
        // it with 100.
        if (sdkerr == SDKERR.CMS_OVER_MAX_ALLOW_HAND_NUMBER
                || sdkerr == SDKERR.CMS_OVER_MAX_ALLOW_SPEAK_NUMBER) {
            errorMsg = String.format(errorMsg, MAX_ATTENDEES);
        }

        return errorMsg;
    }

    /**
     * 为错误码添加统计功能
     *
     * @param actionName
     * @param errorCode 该errorcode应该保证唯一，用于业务分类
     */
    public static void addCommonErrorUTAction(String actionName, int errorCode) {

        // Skips counting for codes in NO_REQUIRED_TIP_ERROR_CODE; every other code, including one
        // that SDKERR.enumOf maps to null, is counted.
        if (NO_REQUIRED_TIP_ERROR_CODE.contains(SDKERR.enumOf(errorCode))) {
            return;
        }
        // The code is passed as its decimal string, for example 111071053 becomes "111071053",
        // with null as the middle argument.
        Foundation.getUTHandle().addUTActionCounter(actionName, null, String.valueOf(errorCode));
    }

    /**
     * Separate from ERROR_CODE_NEW and read only by createErrorMsg; none of its three keys is in
     * ERROR_CODE_NEW, so create(SDKERR) returns an empty string for them.
     */
    public static final Map<SDKERR, Integer> HANGUP_ERROR_CODE_NEW = new HashMap<SDKERR, Integer>() {
        {
            put(SDKERR.SDK_CONFCTRL_CONF_END_TIMEOUOT, R.string.hwmconf_reason_session_timer_timeout);
            put(SDKERR.SDK_CONFCTRL_CONF_END_NOSTREAM, R.string.hwmconf_reason_nostream_hangup);
            put(SDKERR.SDK_CONFCTRL_CONF_END_STOP_CONF, R.string.hwmconf_reason_stop_conf_hangup);
        }
    };

    /**
     * Returns an empty string for null or for any SDKERR outside HANGUP_ERROR_CODE_NEW.
     */
    public static String createErrorMsg(SDKERR sdkerr) {
        String errorMsg = "";
        // HashMap.get returns null for a missing key, and passing that to getString would unbox
        // null and throw, hence the null test before the lookup.
        if (sdkerr != null && HANGUP_ERROR_CODE_NEW.get(sdkerr) != null) {
            errorMsg = Utils.getResContext().getString(HANGUP_ERROR_CODE_NEW.get(sdkerr));
        }
        return errorMsg;
    }

    /**
     * Appends one space to the decimal code, for example 404 gives "404 "; no table lookup is
     * made.
     */
    public static String createErrorLog(int errorcode) {
        return errorcode + " ";
    }

    /**
     * Always loads the same resource text; it takes no code and does no formatting.
     */
    public static String createPwdLockMsg() {
        return Utils.getResContext().getString(R.string.hwmconf_input_tomuch_error_pwd);
    }

    /**
     * Uses the same membership test as addCommonErrorUTAction, so a code that needs no tip is also
     * never counted.
     */
    public static boolean isNoRequiredTips(int errorCode) {
        return NO_REQUIRED_TIP_ERROR_CODE.contains(SDKERR.enumOf(errorCode));
    }

    /**
     * 420010001 has no ERROR_CODE entry, so create(int) returns text for it only if its SDKERR
     * form is in ERROR_CODE_NEW.
     */
    @Deprecated
    public static final int SIP_CHECK_TIMEOUT = 420010001; // CHECK 请求超时
    /**
     * 420000001 is also a literal key in ERROR_CODE, mapped to
     * hwmconf_terminal_not_support_invite_share.
     */
    @Deprecated
    public static final int TERMINAL_NOT_SUPPORT_INVITE_SHARE = 420000001; // 终端版本不支持被邀请入会共享
    /**
     * Read by create(int): a code equal to this value has its text formatted with MAX_ATTENDEES.
     */
    @Deprecated
    public static final int ALLOW_TO_UNMUTE_ATTENDEES_REACHED_MAX = 111072103; // 发言人数超过最大值

    /**
     * 836 to 839 have no ERROR_CODE entries, so create(int) gives them no text from the int table.
     */
    @Deprecated
    public static final int REASON_SESSION_TIMER_TIMEOUT = 836; // 会话超时原因值
    @Deprecated
    public static final int REASON_NOSTREAM_HANGUP = 837; // 无媒体流挂断
    @Deprecated
    public static final int REASON_CHAIR_HANGUP = 838; // 主持人结束原因
    @Deprecated
    public static final int REASON_STOP_CONF_HANGUP = 839; // 会议结束原因
    /**
     * 842 is a key in ERROR_CODE mapped to hwmconf_has_been_locked.
     */
    @Deprecated
    public static final int REASON_CONF_LOCKED = 842; // 会议锁定

    /**
     * 14 maps to hwmconf_sip_disconnect_join_error, the same text ERROR_CODE_NEW gives
     * SDK_ACCESS_ERROR.
     */
    @Deprecated
    public static final int SIP_DISCONNECTED_ERROR_CODE = 14; // 没有网络或网络错误导致无法访问服务器的错误
    /**
     * 4 has no ERROR_CODE entry.
     */
    @Deprecated
    public static final int ANONYCONF_E_ERR_IP_LOCKED = 4; // 会议存储服务IP被锁定
    /**
     * 90000006 maps to hwmconf_has_not_started, as SDK_LOGIN_JSON_ERROR does in ERROR_CODE_NEW.
     */
    @Deprecated
    public static final int ANONYCONF_E_ERR_CONF_NOT_START = 90000006; // 会议未开始
    @Deprecated
    public static final int ANONYCONF_E_ERR_CONF_LOCKED = 90000007; // 会议已被锁定，未入会即被拦截
    /**
     * 90000157 shares hwmconf_create_join_detect_port_fail with 157, the value of
     * CRET_SVN_DETECT_FAILED.
     */
    @Deprecated
    public static final int ANONYCONF_E_ERR_SVN_DETECT_FAILED = 90000157; // 服务器探测返回失败
    /**
     * 90000008 maps to hwmconf_ca_cert_is_not_trusted, while SDK_LOGIN_CA_VERIFY_FAILED in
     * ERROR_CODE_NEW uses hwmconf_certificate_verify_failed.
     */
    @Deprecated
    public static final int ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED = 90000008; // 证书校验失败
    /**
     * Not deprecated, unlike its neighbours; 90000009 maps to hwmconf_not_allow_anonymous_remind
     * in ERROR_CODE.
     */
    public static final int ANONYCONF_E_ERR_NOT_ALLOWED = 90000009; // 不允许匿名入会
    /**
     * 111071052 has no ERROR_CODE entry.
     */
    @Deprecated
    public static final int ANONYCONF_CRET_LINK_LOGIN_LOCK = 111071052; // 解除免密码冻结时报错
    /**
     * Not deprecated; 90000003 shares hwmconf_is_ended with 17 and 112.
     */
    public static final int ANONYCONF_E_ERR_CONF_ENDED = 90000003; // 会议已结束
    /**
     * 90000005 maps to hwmconf_calling_failed.
     */
    @Deprecated
    public static final int ANONYCONF_E_ERR_NETWORK_ERROR = 90000005; // 服务器主动上报网络错误

    /**
     * 111072101 maps to hwmconf_notify_join_failed_max_participant, as
     * CMS_OVER_MAX_PARTICIPANT_NUMBER does.
     */
    @Deprecated
    public static final int CONF_PARTICIPANT_REACHED_MAX = 111072101; // 会议人数已达到召开限额

    // 终端被禁止进入多方会议
    @Deprecated
    public static final int JOIN_ROOM_AUTH_FAIL = 990000022;

    // rtc lib加载失败
    @Deprecated
    public static final int ERR_RTC_LIB_LOAD_FAILED = 189;

    /**
     * 111081010 maps to hwmconf_waiting_room_people_limited, as CMS_WAITING_USER_LIMIT does.
     */
    @Deprecated
    public static final int WAITING_ROOM_PEOPLE_ACCOUNT_LIMITED = 111081010;
    /**
     * 111112008 maps to the same text ERROR_CODE_NEW gives CMS_CLIENT_NOT_SUPPORT.
     */
    @Deprecated
    public static final int CONF_VERSION_TOO_EARLY = 111112008;
    // 无数据流
    @Deprecated
    public static final int NO_STREAM_END_CONF_NET_BREAK = 411000100;
    // 网络研讨会资源不可用
    @Deprecated
    public static final int CRET_WEBINAR_VMR_MEETINGROOM_IS_NOT_AVAILABLE = 111073013;
    // 您没有观看会议的权限
    @Deprecated
    public static final int CRET_USERS_HAVE_NO_RIGHT_TO_VIEW_MEETINGS = 111070010;
    // 企业未购买并发资源
    @Deprecated
    public static final int CRET_COMPANY_NOT_PUR_CON_PARTY_RESOUCES = 111071060;
    // 请求超时
    @Deprecated
    public static final int OPERATION_TIMEOUT = 68;
    // 鉴权失败
    @Deprecated
    public static final int CRET_AUTHENTICATION_PASSWORD_IS_REQUIRED = 111070009;

    // 请求超时
    @Deprecated
    public static final int LOGIN_E_ERR_TIMEOUT = 3;
    // 录制资源不足
    @Deprecated
    public static final int CONFERENCE_RECORDING_MEDIA_RESOURCE_NOT_ENOUGH = 111072019;
    /**
     * 111072070 has no ERROR_CODE entry.
     */
    @Deprecated
    public static final int OPERATION_NO_PERMISSION = 111072070;
    /**
     * 111072067 maps to hwmconf_record_storage_space_full.
     */
    @Deprecated
    public static final int RECORD_STORAGE_SPACE_FULL = 111072067;
    /**
     * 111076004 maps to hwmconf_max_meeting_resources, as
     * CMS_CONF_PORTAL_PARTICIPANT_RESOURCE_NOT_ENOUGH does.
     */
    @Deprecated
    public static final int CORP_CONFERENCE_RESOURCE_HAS_BEEN_RUN_OUT = 111076004;
    // 链接登录已锁定
    @Deprecated
    public static final int CRET_LINK_LOGIN_LOCK = 111071053;
    // 企业内用户会议，参加者不存在
    @Deprecated
    public static final int SIP_ERROR_INVALID_USER = 403;
    // 不允许匿名用户入会
    @Deprecated
    public static final int CONF_NOT_ALLOW_ANONYMOUS = 111071073;
    //只有企业用户可以使用
    @Deprecated
    public static final int CONF_ONLY_ALLOW_USER_IN_ORG = 111071074;
    // 只允许被邀请的用户入会
    @Deprecated
    public static final int CONF_ONLY_ALLOW_USER_INVITED = 111071075;
    /**
     * 157 maps to hwmconf_create_join_detect_port_fail.
     */
    @Deprecated
    public static final int CRET_SVN_DETECT_FAILED = 157;
    /**
     * 111072207 is one of several codes sharing hwmconf_weninar_the_version_too_early.
     */
    @Deprecated
    public static final int CRET_ERR_NO_SWITCH_ROLE_CAPABILITY = 111072207;
    /**
     * 111073007 maps to hwmconf_vmr_resource_is_unavailable.
     */
    @Deprecated
    public static final int CRET_VMR_MEETINGROOM_IS_NOT_AVAILABLE = 111073007;
    /**
     * 111071058 shares hwmconf_error_vmr_is_not_start with 103 and 11071058.
     */
    @Deprecated
    public static final int CRET_ERR_NOT_ALLOW_ADVANCE = 111071058;
    /**
     * Each constant from here down to CRET_ERR_SITE_ERROR has an ERROR_CODE entry except
     * 111100011.
     */
    @Deprecated
    public static final int CRET_ERR_GET_SLIDER_FAILED = 111100001;
    @Deprecated
    public static final int CRET_ERR_RANDOM_INVAILD = 111100003;
    @Deprecated
    public static final int CRET_ERR_SEND_SMS_FAILED = 111100007;
    @Deprecated
    public static final int CRET_ERR_SMS_INVAILD = 111100008;
    @Deprecated
    public static final int CRET_ERR_SMS_ERROR = 111100009;
    @Deprecated
    public static final int CRET_ERR_SMS_TOO_MUCH = 111100010;
    /**
     * 111100011 has no ERROR_CODE entry, so create(int) yields text only if its SDKERR form is in
     * ERROR_CODE_NEW.
     */
    @Deprecated
    public static final int CRET_ERR_UUID_INVAILD = 111100011;
    @Deprecated
    public static final int CRET_ERR_SITE_ERROR = 111100012;
    /**
     * Same value as CRET_AUTHENTICATION_PASSWORD_IS_REQUIRED; 111070009 itself has no ERROR_CODE
     * entry, only 11070009 has.
     */
    @Deprecated
    public static final int CRET_ERR_NEED_CONF_PWD = 111070009;
    /**
     * Read by create(int) with ALLOW_TO_UNMUTE_ATTENDEES_REACHED_MAX to decide when to insert
     * MAX_ATTENDEES.
     */
    @Deprecated
    public static final int HANDSUP_ATTENDEES_REACHED_MAX = 111072102;
    /**
     * 111071065 maps to hwmconf_is_held.
     */
    @Deprecated
    public static final int CANNOT_EDIT_CONF_IN_CONF = 111071065;
    /**
     * 111071014 maps to hwmconf_exceeds_allowed_range.
     */
    @Deprecated
    public static final int CONF_ERR_EXCEEDS_ALLOWED_RANGE = 111071014;
    /**
     * 111072106 maps to hwmconf_weninar_the_version_too_early.
     */
    @Deprecated
    public static final int PARTICIPANT_NOT_SUPPORT_BE_SET_COHOST = 111072106;
    // 参会者不支持邀请共享
    @Deprecated
    public static final int PARTICIPANT_NOT_SUPPORT_INVITE_SHARE = 111072111;
    /**
     * 111070003 has no ERROR_CODE entry, unlike 111070001.
     */
    @Deprecated
    public static final int SYSTEM_ERROR = 111070003;
}
