/*
 * Collects fallback values for login-time server settings: mostly int switches defaulting to 0 or
 * 1, plus limits, help texts and addresses. Literal int and String fields are compile-time
 * constants, so callers inline them and must be recompiled when one changes. Fields filled from
 * DBConfig.Default.getInstance() are read once, when this class is first initialised, and keep
 * that value afterwards. The two lists are shared mutable objects; final fixes only the reference,
 * so any add or remove is seen by every reader.
 */
package com.huawei.hwmbiz.login;

import com.huawei.cloudlink.db.DBConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is a public static final field and there are no methods, so callers read values by
 * direct field access.
 */
public class UsgDefaultConstant {
    public static final int DEFAULT_PICTURE_RATIO = 1;

    /**
     * 默认双流是否支持高分辨率开关
     */
    public static final int DEFAULT_ENABLE_HIGH_RESOLUTION = 1;

    /**
     * 默认普通会议轮询列表
     */
    public static final int DEFAULT_CONF_LIST_DAY_RANGE = 30;

    /**
     * 默认外呼显示号码
     */

    public static final String DEFAULT_OUT_GOING_SHOW_NUMBER = "000-00000001";

    public static final String DEFAULT_OUT_GOING_SHOW_NUMBER_CN_AND_EN = "000-00000002";

    /**
     * 即时消息默认文本长度上限
     */
    public static final int DEFAULT_IM_LIMIT_TEXT = 3000;

    /**
     * 视频投屏帮助URL
     */
    public static final String DEFAULT_CAST_HELP_URL = DBConfig.Default.getInstance().getServerAddressIdeaHub();

    /**
     * 默认中文帮助地址
     */
    public static final String DEFAULT_CHINESE_HELP_URL = "";

    /**
     * 默认非中文帮助地址
     */
    public static final String DEFAULT_OTHER_LANGUAGE_HELP_URL = "";

    public static final String DEFAULT_INTERNET_ADDRESS = "";

    public static final String DEFAULT_MIDDLE_ADDRESS = "";

    /**
     * IdeaHub激活链接 （国内版）
     */
    public static final String DEFAULT_IDEAHUB_ACTIVATION_ADDRESS_CN = DBConfig.Default.getInstance().getIdeaHubActivationAddr();

    /**
     * IdeaHub激活链接 （国际版）
     */
    public static final String DEFAULT_IDEAHUB_ACTIVATION_ADDRESS_INT = DBConfig.Default.getInstance().getIdeaHubActivationAddr();

    /**
     * 默认企业是否开启组织架构拉取
     */

    public static final int DEFAULT_ORGANIZATIONAL_STRUCTURE_SWITCH = 1;

    /**
     * 默认IdeaHub激活按钮是否隐藏
     */
    public static final int DEFAULT_IDEAHUB_ACTIVATION_SWITCH = 0;

    /**
     * 自动升级默认配置
     */

    public static final int DEFAULT_AUTO_UPGRADE_SWITCH = 1;

    /**
     * 反馈地址默认空
     */
    public static final String DEFAULT_FEEDBACK_TO_OPS_ADDRESS = "";

    /**
     * 激活页面地址默认空
     */
    public static final String DEFAULT_ACTIVATION_APPLY_ADDR = "";

    /**
     * Each switch in this group defaults to 0, unlike DEFAULT_ORGANIZATIONAL_STRUCTURE_SWITCH and
     * DEFAULT_AUTO_UPGRADE_SWITCH, which default to 1.
     */
    public static final int DEFAULT_ENABLE_SERVER_MULTI_PIC = 0;

    public static final int DEFAULT_ENABLE_AR_ASSIST = 0;

    public static final int DEFAULT_INVITE_OPEN_CAMERA = 0;

    public static final int DEFAULT_ENABLE_MMR_INTERPRET = 0;

    public static final int DEFAULT_FORCE_CLOSE_CAMERA = 0;

    public static final int DEFAULT_GUEST_WAITING_FEATURE_SWITCH = 0;
    /**
     * 默认隐藏的新功能提示列表
     */
    public static final List<String> DEFAULT_HIDE_NEW_FUCTION_TIPS_LIST = new ArrayList<>();
    public static final String NEW_FUCTION_TIPS_CHAT = "Direct Message";

    /**
     * 定价入口地址默认值(国内版)
     */
    public static final String DEFAULT_PRICE_ADDRESS_CN = DBConfig.Default.getInstance().getPriceAddressCN();

    /**
     * 定价入口地址默认值(国际版)
     */
    public static final String DEFAULT_PRICE_ADDRESS_EN = DBConfig.Default.getInstance().getPriceAddressEN();

    /**
     * 默认是否禁用等候室聊天
     */
    public static final int DEFAULT_DISABLE_WAITING_ROOM_CHAT_SWITCH = 0;

    /**
     * Like the switches around them, these two default to 0.
     */
    public static final int DEFAULT_DISABLE_LOCAL_VO = 0;

    public static final int DEFAULT_SHARING_LOCKED = 0;
    /**
     * 默认是否开启卡顿检测
     */
    public static final int DEFAULT_LAG_DETECTION = 0;

    /**
     * Each of these four defaults to 0.
     */
    public static final int DEFAULT_HARMONY_CONTINUATION_SWITCH = 0;

    public static final int DEFAULT_UPLOAD_KEY_LOG_SWITCH = 0;

    public static final int DEFAULT_DISABLE_LIVE = 0;

    public static final int DEFAULT_DISABLE_360_VRBK = 0;

    /**
     * 默认是否要隐藏混合现实
     */
    public static final int DEFAULT_DISABLE_HME_VRBK = 0;

    /**
     * Two separate limits that happen to share the value 9; changing one does not change the
     * other.
     */
    public static final int DEFAULT_SMARTROOMS_MAX_GALLERY_VIDEO_VIEW = 9;

    public static final int DEFAULT_SMARTROOMS_360P_VIDEO_COUNT_LIMIT = 9;

    /**
     * Both default to -1 rather than the 0 or 1 used by the switch fields above.
     */
    public static final int DEFAULT_CONF_MICROPHONE_STATE = -1;

    public static final int DEFAULT_CONF_CAMERA_STATE = -1;

    /**
     * Resolved from DBConfig when the class loads, like the other address fields; the CN and EN
     * values come from separate getters, so they can differ.
     */
    public static final String DEFAULT_EXPERIENCE_CONF_VIDEO_URL_CN = DBConfig.Default.getInstance().getExperienceConfVideoUrlCN();
    public static final String DEFAULT_EXPERIENCE_CONF_VIDEO_URL_EN = DBConfig.Default.getInstance().getExperienceConfVideoUrlEN();

    /* 非激活会议最大时长 单位分钟 */
    public static final int DEFAULT_INACTIVE_CONF_MAX_CONF_LEN = 45;

    /**
     * Chinese texts for the free plans and features, each with an English counterpart below whose
     * name has ENGLISH in place of CHINESE, so the two sets should change together. The 45 and 50
     * in these texts are literals and do not follow DEFAULT_INACTIVE_CONF_MAX_CONF_LEN.
     */
    public static final String DEFAULT_CHINESE_FREE_PERSON_CONF_RESOURCES = "50方云会议室";
    public static final String DEFAULT_CHINESE_FREE_PERSON_SINGLE_CONF_DURATION = "限时45分钟";
    public static final String DEFAULT_CHINESE_FREE_ENTERPRISE_CONF_RESOURCES = "50方云会议室";
    public static final String DEFAULT_CHINESE_FREE_ENTERPRISE_SINGLE_CONF_DURATION = "限时45分钟";
    public static final String DEFAULT_CHINESE_IMPROVED_MEETING_EXPERIENCE_FIRST_ITEM = "灵活组会，最高可达50名参会者（单次45分钟）";
    public static final String DEFAULT_CHINESE_IMPROVED_MEETING_EXPERIENCE_SECOND_ITEM = "多种方式组织会议，轻松又便捷";
    public static final String DEFAULT_CHINESE_IMPROVED_MEETING_EXPERIENCE_THIRD_ITEM = "全方位隐私保护，会议更安全";
    public static final String DEFAULT_CHINESE_ENTERPRISE_MANAGEMENT_FIRST_ITEM = "开通企业通讯录";
    public static final String DEFAULT_CHINESE_ENTERPRISE_MANAGEMENT_SECOND_ITEM = "可添加和管理成员";
    /**
     * English counterparts, in the same order as the Chinese block above.
     */
    public static final String DEFAULT_ENGLISH_FREE_PERSON_CONF_RESOURCES = "50 in cloud meeting room";
    public static final String DEFAULT_ENGLISH_FREE_PERSON_SINGLE_CONF_DURATION = "45 min";
    public static final String DEFAULT_ENGLISH_FREE_ENTERPRISE_CONF_RESOURCES = "50 in cloud meeting room";
    public static final String DEFAULT_ENGLISH_FREE_ENTERPRISE_SINGLE_CONF_DURATION = "45 min";
    public static final String DEFAULT_ENGLISH_IMPROVED_MEETING_EXPERIENCE_FIRST_ITEM = "Flexible meetings with up to 50 participants and 45 minutes per meeting";
    public static final String DEFAULT_ENGLISH_IMPROVED_MEETING_EXPERIENCE_SECOND_ITEM = "Plenty of ways to easily organize meetings";
    public static final String DEFAULT_ENGLISH_IMPROVED_MEETING_EXPERIENCE_THIRD_ITEM = "Comprehensive privacy protection";
    public static final String DEFAULT_ENGLISH_ENTERPRISE_MANAGEMENT_FIRST_ITEM = "Corporate directory";
    public static final String DEFAULT_ENGLISH_ENTERPRISE_MANAGEMENT_SECOND_ITEM = "Member management";

    /**
     * Plain literals; no other field here is derived from these two limits.
     */
    public static final int DEFAULT_ATTENDEE_NUMBER_LIMIT = 5;

    public static final int DEFAULT_AUDIENCE_NUMBER_LIMIT = 10;

    /**
     * 软终端第三方厂商访问云侧地址
     */
    public static final String DEFAULT_THIRD_PARTY_DATA_SHARE = DBConfig.Default.getInstance().getThirdPartyDataShareUrl();

    /**
     * 默认不关闭降噪
     */
    public static final int DEFAULT_CLOSE_NOISE_REDUCTION_SWITCH = 0;

    /*SmartRooms激活页面路径*/
    public static final String DEFAULT_SMARTROOMS_ACTIVATION_ADDRESS_CN = DBConfig.Default.getInstance().getSmartRoomsActivationAddr();
    /**
     * Unlike the CN field above, this one calls getGlobalSmartRoomsActivationAddr, so the two
     * addresses can differ.
     */
    public static final String DEFAULT_SMARTROOMS_ACTIVATION_ADDRESS_INT = DBConfig.Default.getInstance().getGlobalSmartRoomsActivationAddr();

    /**
     * Built by double-brace initialisation: an anonymous ArrayList subclass whose instance block
     * adds six entries when the class loads. The list stays mutable, so a change made through this
     * field is visible to every reader.
     */
    public static final List<String> USE_16_VIDEO_PAD_HARDWARE_WHITE_LIST = new ArrayList<String>() {{

        // Each entry is a full string pairing a prefix, vendor or Hisilicon, with a chip name;
        // every chip name appears under both prefixes.
        add("vendor Kirin990");
        add("vendor Kirin9000");
        add("vendor Kirin9000E");
        add("Hisilicon Kirin990");
        add("Hisilicon Kirin9000");
        add("Hisilicon Kirin9000E");

    }};
}
