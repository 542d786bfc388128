/*
 * Collects shared constants for the conference UI: keys for stored settings and reminders, request
 * codes, display limits, and groups of int or string codes. Nested classes and enums keep related
 * codes together. The enums pair a code with a Chinese description.
 */
package com.huawei.hwmconf.presentation.constant;

public class Constants {
    /**
     * Setting keys for the camera and virtual background; the first three strings equal their
     * field names, while the last two are lowercase.
     */
    public static final String ENABLE_OR_DISABLE_MIRROR = "ENABLE_OR_DISABLE_MIRROR";
    public static final String CAMERA_DIRECTION = "CAMERA_DIRECTION";
    public static final String CAMERA_DIRECTION_ENABLE = "CAMERA_DIRECTION_ENABLE";
    public static final String VIRTUAL_BACKGROUND_ENABLE = "VIRTUAL_BACKGROUND_ENABLE";
    public static final String VIRTUAL_BACKGROUND_STATUS = "virtual_background_status";
    public static final String VIRTUAL_BACKGROUND_LIST = "virtual_background_list";

    /**
     * Keys for reminder flags; each string is the lowercase form of its field name.
     */
    public static final String CHAT_MESSAGE_REMIND = "chat_message_remind";
    public static final String PRIVATE_CHAT_NEW_REMIND = "private_chat_new_remind";
    public static final String AR_ASSIST_NEW_REMIND = "ar_assist_new_remind";
    public static final String STOP_AR_ASSIST_NEW_REMIND = "stop_ar_assist_new_remind";

    /**
     * 首次使用会议标识
     */
    public static final String CONF_IS_FIRST_USE = "conf_is_first_use";

    /**
     * Kept as a string so the leading plus sign is kept when it is compared against or prepended
     * to a number.
     */
    public static final String NETWORK_NUMBER_PREFIX = "+99";

    /**
     *     选择图片标识
     */
    public static final int PICKER_REQUEST_CODE = 12;
    /**
     * The two image request codes, 11 and 12, differ, so a result handler can tell the picker
     * result from the image result.
     */
    public static final int IMAGE_REQUEST_CODE = 11;

    /**
     * Upper bounds used in attendee display: 500 shown attendees, 99 waiting attendees, and 14
     * characters for a waiting attendee's name.
     */
    public static final int CONF_ATTENDEE_MAX_DISPLAYED = 500;
    public static final int CONF_WAITING_ATTENDEE_MAX_COUNT = 99;
    public static final int CONF_WAITING_ATTENDEE_NAME_MAX_LENGTH = 14;
    /**
     * Keys under which the floating window's starting orientation and x and y position are stored.
     */
    public static final String FLOATING_WINDOW_INITIAL_ORIENTATION = "floating_window_initial_orientation";
    public static final String FLOATING_WINDOW_INITIAL_X = "floating_window_initial_x";
    public static final String FLOATING_WINDOW_INITIAL_Y = "floating_window_initial_y";

    /**
     * Request codes from 0x0073 to 0x0079 are consecutive, which is 115 to 121 in decimal, and do
     * not collide with 11 or 12. A new code should avoid all of these.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 0x0073;
    public static final int REQUEST_WELINK_CONTACT = 0x0074;
    public static final int REQUEST_FLOAT_WINDOW_VIDEO = 0x0075;
    public static final int REQUEST_FLOAT_WINDOW_SHARE = 0x0076;
    public static final int REQUEST_FLOAT_WINDOW_MESSAGE = 0x0077;
    public static final int REQUEST_FLOAT_WINDOW_CONTROL_PAD_NORMAL = 0x0078;
    public static final int REQUEST_FLOAT_WINDOW_CONTROL_PAD_CAST = 0x0079;

    // 最大循环会议数量
    public static final int LARGEST_CYCLE_MEETING_NUM = 50;

    public static final String APPLICATION_ID = "com.huawei.CloudLink";

    /**
     * Multiply seconds by this to get milliseconds, for example 30 s times 1000 gives 30000 ms.
     */
    public static final int SECONDS_TO_MILLIS = 1000;

    /**
     * Each constant carries its own name as a string, a numeric code and a description. The codes
     * are 0, 2 and 3 with no 1, so ordinal() cannot replace getCallTypeCode: PERMIT_INVITED_USER
     * has ordinal 2 but code 3.
     */
    public enum PermitCallType {
        PERMIT_EVERYONE("PERMIT_EVERYONE", 0, "允许所有人入会"),
        PERMIT_ENTERPRISE_USER("PERMIT_ENTERPRISE_USER", 2, "仅允许企业内人员入会"),
        PERMIT_INVITED_USER("PERMIT_INVITED_USER", 3, "仅允许会议邀请人员入会");

        public String callType;
        public int callTypeCode;
        public String desc;

        PermitCallType(String callType, int callTypeCode, String desc) {
            this.callType = callType;
            this.callTypeCode = callTypeCode;
            this.desc = desc;
        }

        public String getCallType() {
            return callType;
        }

        public int getCallTypeCode() {
            return callTypeCode;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * The codes run from -1 to 2, so each code is its ordinal minus one; NONE, with code -1, is
     * the unknown case.
     */
    public enum ViewType {
        NONE(-1, "悬浮窗类型未知"),
        VIDEO(0, "悬浮窗显示视频"),
        DATA(1, "悬浮窗显示共享"),
        WAIT_ROOM(2, "悬浮窗显示观众等候室");

        public int viewTypeCode;
        public String desc;

        ViewType(int viewTypeCode, String desc) {
            this.viewTypeCode = viewTypeCode;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getViewTypeCode() {
            return viewTypeCode;
        }
    }

    /**
     * Int codes for the watch mode: 0, 1 and 2.
     */
    public static class ConfWatchMode {
        public static final int WATCH_MODE_VOICE_CONTROL = 0;
        public static final int WATCH_MODE_WATCH = 1;
        public static final int WATCH_MODE_BROADCAST = 2;
    }

    /**
     * Conference control actions as strings; each string equals its field name, so a value and its
     * constant can be matched by text.
     */
    public static class ConfControlType {
        // 闭麦
        public static final String CONF_CONTROL_MUTE = "CONF_CONTROL_MUTE";
        // 全体闭麦
        public static final String CONF_CONTROL_ALL_MUTE = "CONF_CONTROL_ALL_MUTE";
        // 开麦
        public static final String CONF_CONTROL_UNMUTE = "CONF_CONTROL_UNMUTE";
        // 全体开麦
        public static final String CONF_CONTROL_CANCEL_ALL_MUTE = "CONF_CONTROL_CANCEL_ALL_MUTE";
        // 广播与会者
        public static final String CONF_CONTROL_BROADCAST = "CONF_CONTROL_BROADCAST";
        // 取消广播与会者
        public static final String CONF_CONTROL_CANCEL_BROADCAST = "CONF_CONTROL_CANCEL_BROADCAST";
        // 踢出与会者
        public static final String CONF_CONTROL_REMOVE_PARTICIPANT = "CONF_CONTROL_REMOVE_PARTICIPANT";
        // 召回与会者
        public static final String CONF_CONTROL_RECALL = "CONF_CONTROL_RECALL";
        // 观看
        public static final String CONF_CONTROL_WATCH = "CONF_CONTROL_WATCH";
        // 取消观看
        public static final String CONF_CONTROL_CANCEL_WATCH = "CONF_CONTROL_CANCEL_WATCH";
        // 与会者更名
        public static final String CONF_CONTROL_CHANGE_NICK_NAME = "CONF_CONTROL_CHANGE_NICK_NAME";
        // 与会者禁言
        public static final String CONF_CONTROL_NO_SPEAK = "CONF_CONTROL_NO_SPEAK";
        // 与会者取消禁言
        public static final String CONF_CONTROL_ALLOW_SPEAK = "CONF_CONTROL_ALLOW_SPEAK";
        // 与会者私聊
        public static final String CONF_CONTROL_PRIVATE_CHAT = "CONF_CONTROL_PRIVATE_CHAT";
        // 主持人转让
        public static final String CONF_CONTROL_TRANSFER_CHAIRMAN = "CONF_CONTROL_TRANSFER_CHAIRMAN";
        // 申请主持人
        public static final String CONF_CONTROL_REQUEST_CHAIRMAN = "CONF_CONTROL_REQUEST_CHAIRMAN";
        // 释放主持人
        public static final String CONF_CONTROL_RELEASE_CHAIRMAN = "CONF_CONTROL_RELEASE_CHAIRMAN";
        // 挂断
        public static final String CONF_CONTROL_HANG_UP = "CONF_CONTROL_HANG_UP";
        // 关闭录制
        public static final String CONF_CONTROL_CLOSE_RECORD = "CONF_CONTROL_CLOSE_RECORD";
        // 开启录制
        public static final String CONF_CONTROL_OPEN_RECORD = "CONF_CONTROL_OPEN_RECORD";
        // 同意为本地设备录制
        public static final String CONF_CONTROL_LOCAL_RECORD_GRANT = "CONF_CONTROL_LOCAL_RECORD_GRANT";
        // 取消为本地设备录制
        public static final String CONF_CONTROL_LOCAL_RECORD_CANCEL = "CONF_CONTROL_LOCAL_RECORD_CANCEL";
        // 设置与会者
        public static final String CONF_CONTROL_SET_ATTENDEE = "CONF_CONTROL_SET_ATTENDEE";
        // 设置或取消联席主持人
        public static final String CONF_CONTROL_SET_OR_CANCLE_COHOST = "CONF_CONTROL_SET_OR_CANCLE_COHOST";
        // 设置嘉宾
        public static final String CONF_CONTROL_SET_PANELIST = "CONF_CONTROL_SET_PANELIST";
        // 关闭啸叫检测
        public static final String CONF_CONTROL_CLOSE_HOWL_DITECT = "CONF_CONTROL_CLOSE_HOWL_DITECT";
        // 打开啸叫检测
        public static final String CONF_CONTROL_OPEN_HOWL_DITECT = "CONF_CONTROL_OPEN_HOWL_DITECT";
        // 与会者关闭摄像头
        public static final String CONF_CONTROL_CLOSE_CAMERA = "CONF_CONTROL_CLOSE_CAMERA";
        // 与会者打开摄像头
        public static final String CONF_CONTROL_OPEN_CAMERA = "CONF_CONTROL_OPEN_CAMERA";
        // 邀请分享
        public static final String CONF_CONTROL_INVITE_SHARE = "CONF_CONTROL_INVITE_SHARE";
        // 取消邀请分享
        public static final String CONF_CONTROL_CANCLE_INVITE_SHARE = "CONF_CONTROL_CANCLE_INVITE_SHARE";
        // 呼叫与会者电话
        public static final String CONF_CONTROL_CALL_OTHER_NUMBER = "CONF_CONTROL_CALL_OTHER_NUMBER";
        // 点击参会者详情
        public static final String CONF_CONTROL_ATTENDEE_PROFILE = "CONF_CONTROL_ATTENDEE_PROFILE";
        // 移入等候室
        public static final String CONF_CONTROL_MOVE_TO_WAITING_ROOM = "CONF_CONTROL_MOVE_TO_WAITING_ROOM";
        // 举手
        public static final String CONF_CONTROL_RAISE_HANDS = "CONF_CONTROL_RAISE_HANDS";
        // 放下手
        public static final String CONF_CONTROL_PUT_DOWN_HANDS = "CONF_CONTROL_PUT_DOWN_HANDS";
        // 举报
        public static final String CONF_REPORT = "CONF_REPORT";
        // 用户建议反馈
        public static final String CONF_FEEDBACK = "CONF_FEEDBACK";
        // 允许与会者自我开麦
        public static final String CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE = "CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE";
        // 禁止与会者自我开麦
        public static final String CONF_CONTROL_FORBID_ATTENDEE_UNMUTE = "CONF_CONTROL_FORBID_ATTENDEE_UNMUTE";
        // 等候室准入
        public static final String CONF_CONTROL_WAITING_ROOM_ADMIT = "CONF_CONTROL_WAITING_ROOM_ADMIT";
        // 锁定会议
        public static final String CONF_CONTROL_LOCK = "CONF_CONTROL_LOCK";
        // 解锁会议
        public static final String CONF_CONTROL_UNLOCK = "CONF_CONTROL_UNLOCK";
    }

    /**
     * 电话状态
     */
    public static class PhoneState {
        /**
         * Phone state codes numbered 0 to 3 with no gaps.
         */
        public static final int PHONE_STATE_IDLE = 0;
        public static final int PHONE_STATE_RINGING = 1;
        public static final int PHONE_STATE_OFFHOOK = 2;
        public static final int PHONE_STATE_OUTGOING = 3;
    }

    /**
     * Share and edit modes as strings equal to their field names.
     */
    public static class ShareModeType {
         // 准备页编辑会议
        public static final String EDIT_CONF = "EDIT_CONF";
        // 准备页分享会议
        public static final String SHARE_CONF = "SHARE_CONF";
        // 会中菜单项分享正在进行的会议
        public static final String SHARE_GUEST_CONF = "SHARE_GUEST_CONF";
        // 观众页分享
        public static final String SHARE_AUDIENCE_CONF = "SHARE_AUDIENCE_CONF";
        // 取消会议
        public static final String CANCEL_CONF = "CANCEL_CONF";
        // 准备页编辑子会议
        public static final String EDIT_SUB_CONF = "EDIT_SUB_CONF";
        // 准备页循环会议编辑
        public static final String EDIT_CYCLE_CONF = "EDIT_CYCLE_CONF";
    }

    /**
     * Chat permission values, each equal to its field name.
     */
    public static class ChatType {
        // 允许与会者聊天
        public static final String ALLOW_CHAT = "ALLOW_CHAT";
        // 禁止与会者聊天
        public static final String NOT_ALLOW_CHAT = "NOT_ALLOW_CHAT";
    }

    /**
     * Row types for the conference list: 0 for a date header row, 1 for a content row.
     */
    public static class ConfListItemType {
        // 日期栏
        public static final int ITEM_TYPE_TITLE = 0;
        // 内容
        public static final int ITEM_TYPE_CONTENT = 1;
    }

    /**
     * Levels for the bottom tip bubble, running from -1 to 9 with no gaps. -1 means nothing is
     * shown.
     */
    public static class ConfBottomTipLevel {
        // 不展示
        public static final int NOT_DISPLAY_LEVEL = -1;
        //初始气泡
        public static final int INIT_POP_LEVEL = 0;
        //接听提示
        public static final int CALL_TIPS_LEVEL = 1;
        //静音提示
        public static final int MIC_MUTE_LEVEL = 2;
        //申请发言
        public static final int HAND_UP_LEVEL = 3;
        //召回气泡
        public static final int RECALL_LEVEL = 4;
        //广播提示气泡
        public static final int BROADCAST_TIPS_LEVEL = 5;
        //取消广播提示气泡
        public static final int BROADCAST_CANCEL_TIPS_LEVEL = 6;
        //点名提示气泡
        public static final int ROLL_CALL_TIPS_LEAVE = 7;
        //取消点名提示气泡
        public static final int ROLL_CALL_CANCEL_TIPS_LEAVE = 8;
        //标注设置
        public static final int ANNOTATION_SETTING = 9;
    }

    /**
     * View types for the audience list: 0 for a normal row, 1 for the footer.
     */
    public static class AudienceItemViewType {
        public static final int ITEM_VIEW_NORMAL = 0;
        public static final int ITEM_VIEW_FOOTER = 1;
    }

    /**
     * Each index equals the constant's ordinal: 0 for the guest page, 1 for the audience page.
     */
    public enum PageType {
        //来宾
        GUEST_PAGE(0),
        //观众
        AUDIENCE_PAGE(1);

        public int index;

        PageType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Kinds of extra phone number, coded 0 to 6 with no gaps.
     */
    public static class OtherNumberType {
        public static final int OTHER_NUMBER_TYPE_MOBILE = 0;  // 手机号码
        public static final int OTHER_NUMBER_TYPE_HOME = 1;    // 家庭电话号码
        public static final int OTHER_NUMBER_TYPE_OFFICE = 2;  // 办公号码
        public static final int OTHER_NUMBER_TYPE_OTHER = 3;   // 其他号码
        public static final int OTHER_NUMBER_TYPE_OTHER_2 = 4;
        public static final int OTHER_NUMBER_TYPE_SHORT = 5;   // 短号
        public static final int OTHER_NUMBER_TYPE_IP_PHONE = 6;// IP电话
    }

    /**
     * Interface fields are implicitly public, static and final. CONF_ID holds the same string as
     * ConstantParasKey.CONFID.
     */
    public interface ReportActivityUrlKey {
        String ACCOUNT = "account";
        String CONF_ID = "confId";
        String NAME = "name";
    }
    /**
     * Conference media type: 0 for audio, 1 for video.
     */
    public static class ConfType {
        public static final int CONF_AUDIO = 0;   // 语音
        public static final int CONF_VIDEO = 1;    // 视频
    }
}
