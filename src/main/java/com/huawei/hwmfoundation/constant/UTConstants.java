/*
 * Holds the string keys for ut events, grouped by the slot each key fills: an event id enum, a
 * result outcome, an index, and the values for arg1, arg2 and arg3. The only stored state is the
 * enum's eventId field, which its constructor sets once per constant; everything else is a string
 * constant. Interface fields are implicitly public static final, and these literals are
 * compile-time constants, so other classes compile the text into themselves, and a changed value
 * only reaches a caller once that caller is recompiled. Some texts appear in more than one group,
 * so a value alone does not always show which constant produced it.
 */
package com.huawei.hwmfoundation.constant;

/**
 * ut的常量类
 *
 */
public class UTConstants {
    /**
     * Maps each kind of event to a numeric event id held as a string. The ids are not unique
     * across constants, so the id cannot tell the constants apart; use the constant itself, or its
     * name() or ordinal(), when the kind matters.
     */
    public enum EventIdEnum {
        /**
         * The only constant with id "9". Its name also appears as Arg1.ACTION_COUNTER, but the
         * shown code does not link the two.
         */
        ACTION_COUNTER("9"),
        /**
         * BIZ_API and OPEN_API both carry "1". A reverse lookup from id to constant, for example a
         * map keyed on eventId, would keep only one of the two, so any such lookup must allow for
         * more than one match.
         */
        BIZ_API("1"),
        OPEN_API("1"),
        /**
         * UI and FUNTION_INTERRUPT both carry "2", so the same care applies here as to the "1"
         * pair above.
         */
        UI("2"),
        FUNTION_INTERRUPT("2");

        /**
         * Set once by the constructor and read either directly or through getEventId; both paths
         * return the same string, for example "9" for ACTION_COUNTER.
         */
        public String eventId;

        /**
         * Runs once per constant when the enum class is initialised, storing the literal given in
         * that constant's declaration.
         */
        EventIdEnum(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Returns the stored id unchanged, so ACTION_COUNTER.getEventId() yields "9" and both
         * BIZ_API and OPEN_API yield "1".
         */
        public String getEventId() {
            return eventId;
        }
    }

    /**
     * ut事件的成功情况的常量类
     *
     */
    public interface ResultConstant {
        /**
         * The outcome strings are lowercase, and exactly these two are defined, so an outcome with
         * any other spelling or case does not match either constant.
         */
        String FAIL = "fail";

        String SUCCESS = "success";
    }

    /**
     * ut事件的index的常量类
     *
     */
    public interface Index {
        /**
         * Every value in this group starts with "ut_index_", which keeps index keys apart from the
         * "ut_event_" keys in Arg1 and Arg2. For example, this value and Arg1.JOIN_CONF differ
         * only in that segment: "ut_index_common_join_conf" against "ut_event_common_join_conf".
         */
        String JOIN_CONF = "ut_index_common_join_conf";
        String BOOK_CONF = "ut_index_common_book_conf";
        String FEEDBACK = "ut_index_feedback";
        String JOIN_DATA_CONF = "ut_index_join_data_conf";
        String START_SHARE_BOARD = "ut_index_start_share_board";
        String MIRROR_CAST = "ut_index_mirror_cast";

        /**
         * Pairs by name with Arg2.AUTO_LOGIN ("ut_event_auto_login"), but the two texts differ, so
         * they cannot be used in place of each other.
         */
        String AUTO_LOGIN = "ut_index_auto_login";
        String DYNAMIC_DOWNLOAD = "ut_index_dynamic_download";
    }

    /**
     * ut事件的arg3的常量类
     *
     */
    public interface Arg3 {
        /**
         * Values here mostly use lowercase with underscores, but several differ from their
         * constant names or from that style. The emitted text is always the literal on the right,
         * so derive nothing from the constant name.
         */
        String CANCEL_SUB_CONF = "cancel_sub_conf";
        String EDIT_SUB_CONF = "edit_sub_conf";
        String SUB_CONF = "sub_conf";
        String CYCLE_SUB_DATE = "cycle_sub_date";
        String MINI_RECORD_END = "mini_record_end";
        String START_RECORD = "start_record";
        String PAUSE_RECORD = "pause_record";
        String CONTINUE_RECORD = "continue_record";
        String STOP_RECORD = "stop_record";
        String REQUEST_START_RECORD = "request_start_record";
        String TOOLBAR_RECORD_END = "toolbar_record_end";
        String DIALOG_RECORD_AGREE_SELF = "dialog_record_agree_self";
        String DIALOG_RECORD_DISAGREE_SELF = "dialog_record_disagree_self";
        String DIALOG_RECORD_AGREE_OTHER = "dialog_record_agree_other";
        String DIALOG_RECORD_DISAGREE_OTHER = "dialog_record_disagree_other";
        String DIALOG_RECORD_END = "dialog_record_end";
        String BUTTON_OK = "button_ok";
        String BUTTON_CANCEL = "button_cancel";
        String POPUP_CLOSE = "popup_close";
        String CYCLE_PATTERN = "cycle_pattern";
        String CYCLE_END_DATE = "cycle_end_date";
        String PRE_REMIND_DAYS = "pre_remind_days";
        String CYCLE_ENSURE = "cycle_ensure";
        String CYCLE_CONF_LIST_EDIT = "cycle_conf_list_edit";
        String CYCLE_CONF_LIST_CANCEL = "cycle_conf_list_cancel";
        String CHECK_BOX = "check_box";
        String CYCLE_TYPE = "cycle_type";
        String CYCLE_INTERVAL = "cycle_interval";
        String CONF_INFO_EDIT_CYCLE_CONF = "conf_info_edit_cycle_conf";
        String CONF_INFO_CANCEL = "conf_info_cancel";
        String CONF_INFO_EDIT_SUB_CYCLE_CONF = "conf_info_edit_sub_cycle_conf";
        String CONF_INFO_SHARE = "conf_info_share";
        String CONF_INFO_ENTER_CYCLE_LIST = "conf_info_enter_cycle_list";
        /**
         * The constant name mentions a resolution switch, but the emitted text is
         * "HD_preferred_btn", with mixed case. Anything that matches on this key must use that
         * exact literal.
         */
        String HIGH_RESOLUTION_SWITCH = "HD_preferred_btn";
        String ENABLE_VOICE = "enable_voice";
        String NO_HOWLING_TIP = "no_howling_tip";
        String CAMERA_STATUS = "camera_status";
        String OPERATE_MIC = "operate_mic";
        String MIC_STATUS = "mic_status";
        String OPERATE_CAMERA = "operate_camera";
        /**
         * Uses camel case ("VideoMirrorSwitch"), unlike most values in this group, so a
         * case-sensitive match on the lowercase underscore form would miss it.
         */
        String VIDEO_MIRROR_SWITCH = "VideoMirrorSwitch";
        String UPGRADE_NOW = "upgrade_now";
        String UPGRADE_QUIT = "upgrade_quit";
        String UPGRADE_CANCEL = "upgrade_cancel";
        String FONT_SIZE_SMALL = "font_size_small";
        String FONT_SIZE_LARGE = "font_size_large";
        String FONT_SIZE_MEDIUM = "font_size_medium";
        String NEXT_STEP = "next_step";
        String SKIP_GUIDE = "skip_guide";
        String VERIFY_CODE_SEND = "verify_code_send";
        String VERIFY_CODE_INPUT = "verify_code_input";
        String GUEST_PASSWORD_COMFIRM = "guest_password_comfirm";
        String GUEST_PASSWORD_CANCEL = "guest_password_cancel";
        String VOTE_BTN = "vote_btn";
        String SUBTITLE_LANGUAGE_CN = "subtitle_language_cn";
        String SUBTITLE_LANGUAGE_EN = "subtitle_language_en";
        String SUBTITLE_LANGUAGE_GE = "subtitle_language_ge";
        String SUBTITLE_LANGUAGE_DEFAULT = "subtitle_language_default";
        String ADMIT_ALL_CANCEL = "admit_all_cancel";
        String REMOVE_ALL_CANCEL = "remove_all_cancel";
        String ALL_USERS = "all_users";
        String ENTERPRISE_USERS = "enterprise_users";
        String INVITED_USERS = "invited_users";
        String PARTICIPANTS_ALLOWED = "participants_allowed";
        String REMOVE_ALL_CONFIRM = "remove_all_confirm";
        String ADMIT_ALL_CONFIRM = "admit_all_confirm";
        String ADMIT = "admit";
        String ADMIT_ALL = "admit_all";
        String REMOVE_ALL = "remove_all";
        String ITEM_SET_ATTENDEE = "item_set_attendee";
        String ITEM_SET_AUDIENCE = "item_set_audience";
        String ITEM_INVITE_SCREEN_SHARE = "item_invite_screen_share";
        String ITEM_CANCEL_SCREEN_SHARE_CONFIRM = "item_cancel_screen_share_confirm";
        String ITEM_CANCEL_SCREEN_SHARE_CANCEL = "item_cancel_screen_share_cancel";
        String ITEM_ANSWER_SCREEN_SHARE_CONFIRM = "item_answer_screen_share_confirm";
        String ITEM_ANSWER_SCREEN_SHARE_CANCEL = "item_answer_screen_share_cancel";
        String ITEM_INVITE_SCREEN_SHARE_CONFIRM = "item_invite_screen_share_confirm";
        String ITEM_INVITE_SCREEN_SHARE_CANCEL = "item_invite_screen_share_cancel";
        String ITEM_RENAME = "item_rename";
        String ITEM_RENAME_CONFIRM = "item_rename_confirm";
        String ITEM_MOVE_TO_WAITING_ROOM = "item_move_to_waiting_room";
        String ITEM_SET_ATTENDEE_CONFIRM = "item_set_attendee_confirm";
        String ITEM_SET_ATTENDEE_CANCEL = "item_set_attendee_cancel";
        String ITEM_REMOVE_CONFIRM = "item_remove_confirm";
        String ITEM_REMOVE_CANCEL = "item_remove_cancel";
        String ITEM_REMOVE = "item_remove";
        String ITEM_ADMIT = "item_admit";
        String ITEM_OPEN_CAMERA = "item_open_camera";
        String ALLOW_OPEN_CAMERA = "allow_open_camera";
        String UNALLOW_OPEN_CAMERA_CANCEL = "unallow_open_camera_cancel";
        /**
         * The constant name and its text are spelled differently; the emitted text is
         * "unallow_open_camera_confirm".
         */
        String UNALLOW_OPEN_CAMERA_CONFIEM = "unallow_open_camera_confirm";
        String ASK_TO_OPEN_CAMERA_CANCEL = "ask_to_open_camera_cancel";
        String ASK_TO_OPEN_CAMERA_CONFIRM = "ask_to_open_camera_confirm";
        String ASK_TO_UNMUTE_CANCEL = "ask_to_unmute_cancel";
        String ASK_TO_UNMUTE_CONFIRM = "ask_to_unmute_confirm";
        String BTN_CLOSE = "btn_close";
        String WINDOW_DRAG = "window_drag";
        /**
         * Unlike most Arg3 values, the three live-stream values carry the "ut_event_" prefix, the
         * same prefix the Arg1 and Arg2 event names use.
         */
        String START_LIVE = "ut_event_start_live";
        String STOP_LIVE = "ut_event_stop_live";
        String COPY_LIVE_ADDRESS = "ut_event_copy_live_address";
        String LIKE_CLOSE = "like_close";
        String LIKE_SATISFIED = "like_satisfied";
        String LIKE_DISSATISFIED = "like_dissatisfied";
        String STAR_CLOSE = "star_close";
        String STAR_SATISFIED = "star_satisfied";
        String VERIFY_PICTURE_DRAG = "verify_picture_drag";
        String VERIFY_PICTURE_RENEW = "verify_picture_renew";
        /**
         * The emitted text is "name_clean", not a form of the constant name. The next constant
         * likewise emits "name_dropdown".
         */
        String JOIN_CONF_NAME_INPUT_CLEAR = "name_clean";
        String JOIN_CONF_NAME_DROPDOWN = "name_dropdown";
        String PHONE_NUMBER_INPUT = "phone_number_input";
        String MEETING_DETAIL_WEBINAR_INVITE = "meeting_detail_webinar_invite";
        String VIDEO_SWAP = "video_swap";
        String RECORD_PERMISSION_SETTINGS = "record_permission_settings";
        String WAITING_ROOM = "waiting_room";
        String CHECK_WAITING_ROOM = "check_waiting_room";
        String RETRIEVE_HOST = "retrieve_host";
        String WAITING_ROOM_HELP = "waiting_room_help";
        /**
         * The constant name begins with CLICK, but the text does not:
         * "guest_leave_waiting_confirm". The same holds for the CLICK_ constants below, for
         * example CLICK_END_CONF, which emits "end_meeting".
         */
        String CLICK_LEAVE_WAITING_CONFIRM = "guest_leave_waiting_confirm";
        String WAITING_ROOM_HELP_CONFIRM = "waiting_room_help_confirm";
        String SHARE_TOOLBAR_TAP = "share_toolbar_tap";
        String CLICK_BACK_TO_MAIN_CONF = "back_to_main_meeting";
        String CLICK_TRANSFER_AND_LEAVE_CONF = "transfer_and_leave_meeting";
        String CLICK_END_CONF = "end_meeting";
        String CLICK_LEAVE_CONF = "leave_meeting";
        /**
         * An event-style name ("ut_event_common_...") kept among arg3 values; it is still an Arg3
         * constant wherever it is used.
         */
        String VIRTUAL_CAMERA_RESULT = "ut_event_common_virtual_camera_result";
        String WINDOW_SWITCH = "window_switch";
        String SHARE_WINDOW_SWITCH = "share_window_switch";
        String SHARE_AUDIO = "share_audio";
        String CLICK_SIMUL_ORIGIN_SWITCH = "switch_original_voice";

        String WAITING_LIST_FOLD = "waiting_list_fold";
        String WAITING_LIST_MORE = "waiting_list_more";
        String GO_TO_VOTE = "go_to_vote";
        String GO_TO_CHECK = "go_to_check";
        String NO_MORE_REMINDER = "no_more_reminder";
        /**
         * These two dialog keys emit short generic texts, "create_conf" and "answer", which carry
         * no dialog context of their own, so the surrounding arg values must supply it.
         */
        String SHOW_NOT_SUPPORT_DIALOG_CREATE = "create_conf";
        String SHOW_NOT_SUPPORT_DIALOG_ANSWER = "answer";
        String SWINDLE_WARN_OK = "swindle_warn_ok";
        String SWINDLE_WARN_CANCEL = "swindle_warn_cancel";
        String SWINDLE_WARN_KNOW = "swindle_warn_know";
        String SATISFACTION_SHOW = "satisfaction_show";
        String SATISFACTION_NONCE_TIMEOUT = "satisfaction_nonce_timeout";
        String USER_EXPERIENCE = "user_experience";
        /**
         * The three WeChat values begin with "weChat" in mixed case, so the exact case must be
         * kept when matching.
         */
        String WECHAT_AUTH_AGREE = "weChat_auth_agree";
        String WECHAT_AUTH_DENY = "weChat_auth_deny";
        String WECHAT_AUTH_CANCEL = "weChat_auth_cancel";
        String SMART_CHAT_BOT = "smart_chat_bot";
        String PICTURE_RATIO = "picture_ratio";
        String PICTURE_RATIO_AUTO_ADAPT = "picture_ratio_auto_adapt";
        String PICTURE_RATIO_ORIGINAL_SIZE = "picture_ratio_original_size";
        /**
         * Has the same text, "LanguageChannel", as Arg2.LANGUAGE_CHANNEL, so the text alone does
         * not show which slot it came from.
         */
        String LANGUAGE_CHANNEL = "LanguageChannel";
        String ADD_VRBK = "AddVrbk";
        /**
         * This text contains a space ("Change VRBK"), while its neighbours "AddVrbk" and "DelVrbk"
         * have none and differ in case. Each of the three must be matched exactly as written.
         */
        String CHANGE_VRBK = "Change VRBK";
        String DEL_VRBK = "DelVrbk";
    }

    /**
     * ut事件的arg2的常量类
     *
     */
    public interface Arg2 {

        /**
         * Arg2 mixes two forms: "ut_event_" event names, and PascalCase page or screen names such
         * as "Main" or "BookConf". Both forms are plain strings of the same type, so nothing in
         * the type separates them.
         */
        String CONF_VIEW_PROFILE = "ut_event_conf_view_profile";
        String CONF_WATERMARK = "ut_event_common_conf_watermark";
        String CONF_WATERMARK_FAILED = "ut_event_common_conf_watermark_failed";

        /**
         * The page-name form: short PascalCase texts with no prefix, for example
         * "VirtualBackground".
         */
        String VIRTUAL_BACKGROUND = "VirtualBackground";
        String VIRTUAL_BACKGROUND_SETTING = "VirtualBackgroundSetting";
        String REMOVE_RECORD = "RemoveRecord";
        String MAIN = "Main";
        /**
         * The constant name says IN_PARTICIPANT, but the text is just "Participant".
         */
        String IN_PARTICIPANT = "Participant";
        String LOGIN = "ut_event_common_login";
        String LOGOUT = "ut_event_common_logout";
        String SSO_LOGIN = "ut_event_sso_login";
        String SSO_VERIFICATION_MODE = "ut_event_sso_verification_mode";
        String IM_LOGIN = "ut_event_common_im_login";
        /**
         * Emits "FeedBack", which differs from Index.FEEDBACK ("ut_index_feedback") and from
         * Arg1.USER_FEEDBACK ("ut_event_common_feedback").
         */
        String FEEDBACK = "FeedBack";
        String MINE_SETTING = "MineSetting";
        String ACCOUNT_SECURITY = "MineSettingAccountSecurity";
        String CREATE_CONF = "CreateConf";
        /**
         * The emitted text is "Welcome", not a form of the constant name.
         */
        String JOIN_CONF_NAME = "Welcome";
        String IN_MEETING = "InMeeting";
        String BOOK_CONF = "BookConf";
        String CONF_SETTING = "ConfSetting";
        String CONF_ADVANCED_SETTING = "ConfAdvanceSetting";
        String DIALOG_RECORD = "dialog_record";
        String CYCLE_CONF_CUSTOM_SETTING = "CycleConfCustomSetting";
        String CYCLE_CONF_LIST = "CycleConfList";
        String PHOTO_SCAN_TYPE = "PhotoScanType";
        String CAMERA_SCAN_TYPE = "CameraScanType";
        String CALLING_SETTING = "CallingSetting";
        String AR_ASSISTING = "ut_event_ar_assisting";
        String MEETING_SPACE_REFRESH = "ut_event_meeting_space_refresh";
        String MEETING_SPACE_LOADING_MORE = "ut_event_meeting_space_loading_more";
        String UPLOAD_PRIVACY_SIGN = "ut_event_common_upload_privacy_sign";
        String MEETINGSPACE_DOWNLOAD_INFO = "ut_event_common_meetingspace_download_info";
        String MEETINGSPACE_WHITEBOARD_LIST = "ut_event_common_meetingspace_whiteboard_list";
        String MIRROR_CAST_CONNECT = "ut_event_mirror_cast_connect";
        String OPEN_MEETING_FILE = "ut_event_open_meeting_file";
        String SAVE_MEETING_FILE = "ut_event_save_meeting_file";
        String QUERY_HISTORY_MESSAGE = "ut_event_common_query_history_message";
        String SEND_MESSAGE = "ut_event_common_send_message";
        String QUICK_SUBMIT = "ut_event_common_quick_submit";
        String ACTIVATE_TV = "ut_event_tv_activate";
        String REPORT = "ut_event_report";
        String IM_RECEIVED_MESSAGE_COUNT = "ut_event_common_im_received_message_count";
        String IM_MESSAGE_COUNT = "ut_event_common_im_message_count";

        String SWINDLE_TIP = "swindle_tip";
        String IM_USER_PROFILE_LOAD_AVATAR_FAILED = "ut_event_im_user_profile_load_avatar_failed";
        String IM_USER_PROFILE_LOAD_INFO_FAILED = "ut_event_im_user_profile_load_info_failed";
        String ANONYMOUS_JOIN_CONF = "AnonymousJoinConf";
        String DVKIT_NOT_SUPPORT = "ut_event_dvkit_not_support";

        /**
         * Note the spelling "rtmmessage", with no separator, in the emitted text.
         */
        String QUERY_RTM_MESSAGE_FAILED = "ut_event_common_query_rtmmessage_failed";
        String EXPERIENCE_CONF_BOOK_EVENT = "ut_event_book_experience_conf";
        String EXPERIENCE_CONF_JOIN_SUCCESS_EVENT = "ut_event_join_experience_conf";
        String EXPERIENCE_CONF_VIDEO_PLAY_FAIL = "ut_event_experience_conf_video_play_failed";
        String EXPERIENCE_CONF_VIDEO_PLAY_FINISH = "ut_event_experience_conf_video_play_finished";
        String RANDOM_JOIN_CONF = "ut_event_common_random_join_conf";
        String JOIN_DATA_CONF = "ut_event_join_data_conf";
        String OVERSEAS_JOIN_UNSAFE = "ut_event_overseas_join_unsafe";
        String NO_PUSH_TRIAL_VERSION_DIALOG = "ut_event_no_push_trial_version";
        String AUTO_SELECT_SERVER = "ut_event_common_auto_select_server";
        String SWITCH_SERVER = "ut_event_common_switch_server";
        String PUSH = "ut_event_push";
        String DIRECT_SELECT = "ut_event_direct_select";
        String LEAVE_CONF_INVALID_TOKEN = "leave_conf_invalid_token";
        String CREATE_CONF_FAIL_COMMON_PROMPT = "ut_event_create_conf_fail_common_prompt";
        String JOIN_CONF_FAIL_COMMON_PROMPT = "ut_event_join_conf_fail_common_prompt";
        String LOGIN_FAIL_COMMON_PROMPT = "ut_event_login_fail_common_prompt";
        String JOIN_CONF_ALERT_NAME = "ut_event_name_alert_rename";
        String JOIN_CONF_CONFIRM_NAME_ALERT_NAME = "ut_event_confirm_name_alert_rename";
        String WECHAT_REGISTER_ROUTER = "ut_event_wechat_register_router";
        String WECHAT_LOGIN = "ut_event_wechat_login";
        String WECHAT_BIND_PHONE = "ut_event_wechat_bind_phone";
        String LOW_MEMORY = "ut_event_low_memory";
        String TOTAL_MEMORY = "ut_event_total_memory";
        String PROJECTION = "Projection";
        String SECONDARY_DISPLAY = "ut_event_common_secondary_display";
        /**
         * Same text, "ut_event_common_upgrade", as Arg1.UPGRADE_VERIFY, so an event carrying this
         * string could have been built from either constant.
         */
        String UPGRADE = "ut_event_common_upgrade";
        String CHECK_NEW_VERSION = "ut_event_common_check_new_version";
        String DOWNLOAD_NEW_VERSION = "ut_event_common_download_new_version";
        String AUTO_LOGIN = "ut_event_auto_login";
        String ANDROID_NATIVE_SDK_INIT = "ut_event_common_android_native_sdk_init";
        String ANDROID_UI_SDK_INIT = "ut_event_common_android_ui_sdk_init";
        /**
         * Pairs with Index.MIRROR_CAST and Arg2.MIRROR_CAST_CONNECT; all three texts differ, for
         * example "ut_event_mirror_cast" against "ut_index_mirror_cast".
         */
        String MIRROR_CAST = "ut_event_mirror_cast";
        String COMMON_DYNAMIC_DOWNLOAD = "ut_event_common_dynamic_download";
        String OPEN_SDK_CONFIG = "ut_event_open_sdk_config";
        String INVALID_URL = "ut_event_invalid_url";
        String LINK_LAUNCH_APP = "ut_event_external_link_action";
        String TRANSFER_SUCCESS = "ut_event_transfer_success";
        String TRANSFER_FAILED = "ut_event_transfer_failed";
        /**
         * The constant name is spelled IEDAHUB, but the emitted text is
         * "ut_event_ideahub_activation".
         */
        String IEDAHUB_ACTIVATION = "ut_event_ideahub_activation";
        String SMARTROOMS_ACTIVATION = "ut_event_smartrooms_activation";
        String CONF_SETTING_CLOSE_PIP_WINDOW = "ut_event_close_pip_window";
        String GLOBAL = "Global";
        String CONF_TOOLBAR = "ConfToolbar";
        String CONF_DETAIL = "ConfDetail";
        String HTTP_DNS_EXCEPTION_OBSERVER_EVENT = "ut_event_http_dns_exception_observer";
        String GALLERY_PAGE_NUM_CRASH_OBSERVER_EVENT = "ut_event_gallery_page_num_crash_observer";
        String AUDIO_ROUTER_INFO = "ut_event_audio_router_info";
        String VOTE_STATE = "ut_event_common_receive_vote_state";
        String INVITE_HARD_TERMINAL = "ut_event_invite_hard_terminal";
        String IDEASHARE_CTRL = "ut_event_ideaShare_ctrl";
        String SEARCH_SELECT = "ut_event_search_select";
        String SCAN_RESULT = "ut_event_scan_result";
        String HTTP_REQUEST = "ut_event_http_request";
        String SHOW_INVITE_BUBBLE = "ut_event_show_invite_bubble";
        String CLICK_INVITE_BUBBLE = "ut_event_click_invite_bubble";
        String SHOW_VOTE_BUBBLE = "ut_event_show_vote_bubble";
        String CLICK_VOTE_BUBBLE = "ut_event_click_vote_bubble";
        String SHOW_NOT_SUPPORT_MCU_DIALOG = "ut_event_show_not_support_mcu_dialog";
        /**
         * The emitted text keeps the capital V in "webView".
         */
        String WEBVIEW_LOAD_RESULT = "ut_event_webView_load_result";
        /**
         * Shares the text "LanguageChannel" with Arg3.LANGUAGE_CHANNEL.
         */
        String LANGUAGE_CHANNEL = "LanguageChannel";
        String SHARE_TYPE_SELECT = "ShareTypeSelect";
        String DEVICE_ID_EMPTY = "ut_event_device_id_empty";
        String REMOVE_ATTENDEES = "ut_event_common_remove_attendees";
        String TRIAL_VERSION_DIALOG = "ut_event_show_trial_version_dialog";
        String PAGE_DEVICE = "Device";
        String SETTING_PAGE = "SettingPage";
        String UPGRADE_WINDOW = "ut_event_upgrade_window";
        /**
         * From here the values drop the "ut_event_" prefix, for example
         * "rec_local_record_request", so a prefix filter on "ut_event_" would skip them.
         */
        String REC_LOCAL_RECORD_REQUEST = "rec_local_record_request";
        String REC_CLOUD_RECORD_REQUEST = "rec_cloud_record_request";
        String RECORD_CONTROL_PANEL = "record_control_panel";
        String USER_EXPERIENCE_JOIN_CHECKED = "user_experience_join_checked";
        String UT_EVENT_USER_EXPERIENCE_JOIN = "ut_event_user_experience_join";
        /**
         * The pairing constants emit wording that differs from their names: PAIR_REJECT emits
         * "pairing_refuse", and the two join-conference results emit "large_screen_invited_fail"
         * and "large_screen_invited".
         */
        String PAIR_SUCCESS = "pairing_succeeded";
        String PAIR_REJECT = "pairing_refuse";
        String PAIR_DISCONNECTED = "pairing_disconnected";
        String PAIR_JOINCONF_FAILED = "large_screen_invited_fail";
        String PAIR_JOINCONF_SUCCESS = "large_screen_invited";
        String REQUEST_CLOUD_RECORD = "request_cloud_record";
        String VMR_CONF_CONFLICT = "ut_event_vmr_conf_conflict";
        String CHANGE_REGISTER_PWD = "ut_event_common_change_register_pwd";
        /**
         * The constant name is spelled SUBMIE, but the emitted text is
         * "ut_event_common_submit_feedback".
         */
        String SUBMIE_FEEDBACK = "ut_event_common_submit_feedback";
    }

    /**
     * ut事件的arg1的常量类
     *
     */
    public interface Arg1 {
        /**
         * Every value in Arg1 begins with "ut_event_", so this group contains no bare page names.
         */
        String LIFECYCLE = "ut_event_common_lifecycle";
        String USER_CLICK = "ut_event_common_user_click";
        String LAUNCHER = "ut_event_common_launcher";
        String NETWORK_DETECT_RESULT = "ut_event_common_network_detect_result";
        String NETWORK_STATUS = "ut_event_common_network_status";
        String SDK_VERSION = "ut_event_common_sdk_version";
        String DEVICE_PERFORMANCE_LEVEL = "ut_event_common_device_performance_level";
        String CAST = "ut_event_common_cast";
        String JOIN_CONF = "ut_event_common_join_conf";
        String BOOK_CONF = "ut_event_common_book_conf";
        String CANCEL_CONF = "ut_event_common_cancel_conf";
        String DATA_CONF_STATE = "ut_event_common_data_conf_state";
        String PAGE_START = "ut_event_common_page_start";
        String PAGE_CLOSE = "ut_event_common_page_close";
        String SHARE_DETAIL = "ut_event_common_share_detail";
        String USER_FEEDBACK = "ut_event_common_feedback";
        String WHITEBOARD = "ut_event_common_whiteboard";
        /**
         * Shares its name with EventIdEnum.ACTION_COUNTER. The same holds for OPEN_API, BIZ_API
         * and FUNTION_INTERRUPT below, while EventIdEnum.UI has no Arg1 constant of the same name.
         */
        String ACTION_COUNTER = "ut_event_action_counter";
        String OPEN_API = "ut_event_open_api"; //开放api打点
        String BIZ_API = "ut_event_biz_api"; //业务api打点
        /**
         * The text is the same as Arg2.UPGRADE, so one string serves both the arg1 and arg2 slots.
         */
        String UPGRADE_VERIFY = "ut_event_common_upgrade";
        String FUNTION_INTERRUPT = "ut_event_function_interrupt"; // 功能打断事件

        /**
         * Keeps the "ut_event_" prefix, so it follows this group's rule even though its name
         * differs from the text "ut_event_whiteboard_ui_pairing".
         */
        String PAIR_CODE = "ut_event_whiteboard_ui_pairing";
        String EDIT_CONF_INFO = "ut_event_edit_conf_info";
    }
}
