/*
 * Drives the breakout bubble tip and menu button shown in the main conference. A tip mode, taken
 * from ConfUIState at creation or from later tip events, decides the tip text, whether the view
 * shows, and which dialog opens. The stored mode then decides what a menu click does. Opening the
 * room list is done by posting BreakoutConfShowListEvent on the default EventBus.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.content.Context;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutMainConfTipEvent;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;

import org.greenrobot.eventbus.EventBus;

public class BreakoutMainConfBubbleTipMenuLayout extends BreakoutBubbleTipMenuLayout {
    public static final String TAG = BreakoutMainConfBubbleTipMenuLayout.class.getSimpleName();

    /**
     * Each constant pairs a string resource for the tip text with a description string passed to
     * doShowTips.
     */
    public enum BreakoutMainConfTipMode {
        MODE_HOST_JOIN_SUB_CONF(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_join_room, "加入讨论组"),
        MODE_HOST_HAS_HELP_REQ_TIP(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_process_request, "有请求帮助，请尽快处理"),
        /**
         * Two modes share -1, so enumOf(-1) returns this one: values() follows declaration order
         * and the first match wins.
         */
        MODE_ATTENDEE_SHOW_DIALOG_TO_JOIN_SUB_CONF(-1, "分组讨论已开始，弹窗提示用户加入"),
        MODE_ATTENDEE_COMMON_JOIN_SUB_CONF(-1, "显示加入子会议按钮"),
        MODE_ATTENDEE_HOLD_ON_JOIN_SUB_CONF(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_started_invite_join, "分组讨论已开始，请加入讨论组"),
        MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_invite_join, "请加入讨论组"),
        MODE_ATTENDEE_SHOW_DIALOG_TO_WAIT_ASSIGNED(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_wait_to_be_assigned, "等待主持人分组"),
        MODE_UNKNOWN(9999999, "default");
        BreakoutMainConfTipMode(int textResId, String description) {
            this.textResId = textResId;
            this.description = description;
        }

        /**
         * Linear scan by resource ID; any ID with no match yields MODE_UNKNOWN.
         */
        public static BreakoutMainConfTipMode enumOf(int textResId) {
            for (BreakoutMainConfTipMode tipMode : BreakoutMainConfTipMode.values()) {
                if (tipMode.textResId == textResId) {
                    return tipMode;
                }
            }
            return MODE_UNKNOWN;
        }

        public int textResId;
        /**
         * Enum constants are single shared instances, so data set here is seen wherever this
         * constant is used. The show-dialog mode expects a MoveBreakoutConfAttendeeInfo.
         */
        public Object data;
        public String description;

        public Object getData() {
            return data;
        }

        public String getDescription() {
            return description;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Null means no mode is applied yet or it was cleared; syncTipEvent only acts in that state.
     */
    public BreakoutMainConfTipMode mode;

    public BreakoutMainConfBubbleTipMenuLayout(Context context) {
        super(context);
        setVisibility(GONE);
        showTips(false);
        // Must run before initInviteState, which reads the mode this sets.
        initTipMode();
        setMenuBtnRes(R.drawable.hwmconf_breakout_conf_icon_img);
        initInviteState();
    }

    private void hostToJoinSubConf() {
        showBreakoutList();
    }

    private void attendeeChooseToJoinSubConf() {
        showBreakoutList();
    }

    private void hostToCheckHelpReq() {
        showBreakoutList();
    }

    private void initInviteState() {
        if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_JOIN_SUB_CONF) {
            showInviteDialog((MoveBreakoutConfAttendeeInfo) mode.getData());
        }
    }

    private void initTipMode() {
        mode = ConfUIState.getInstance().getBreakoutMainConfTipMode();

        if (mode == null || mode == BreakoutMainConfTipMode.MODE_UNKNOWN) {
            HCLog.d(TAG, "no tip breakout mode");
            return;
        }

        // Waiting-to-be-assigned keeps the view hidden and uses only showTipOnWaitAssigned.
        if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_WAIT_ASSIGNED) {
            showTipOnWaitAssigned();
            return;
        }

        setVisibility(VISIBLE);

        // The common-join mode shows the allow-choose text, but mode itself stays common-join so a
        // click goes to showCommonModeClick.
        BreakoutMainConfTipMode shown = mode == BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF
                ? BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF : mode;
        setTipsText(shown.textResId);
        doShowTips(shown.description);
    }

    private void onTipMode(BreakoutMainConfTipMode tipMode) {
        // The mode is stored as received even when the text shown belongs to another mode, because
        // onClickMenu dispatches on it.
        mode = tipMode;
        if (mode == BreakoutMainConfTipMode.MODE_UNKNOWN) {
            setVisibility(GONE);
            disMissDialog();
        } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_WAIT_ASSIGNED) {
            setVisibility(GONE);
            disMissDialog();
            showTipOnWaitAssigned();
        } else {
            setVisibility(VISIBLE);
            setTipsText(mode.textResId);
            doShowTips(mode.description);
            if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_TO_JOIN_SUB_CONF) {
                // Opens the invite dialog with the attached attendee info, then hides the bubble
                // tip set just above.
                showInviteDialog((MoveBreakoutConfAttendeeInfo) mode.getData());
                showTips(false);
            } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF) {
                BreakoutMainConfTipMode target = BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF;
                setTipsText(target.textResId);
                doShowTips(target.description);
            } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF) {
                // Choosing freely needs no open dialog, so any dialog still shown is closed.
                disMissDialog();
            }
        }
    }

    private void showBreakoutList() {
        EventBus.getDefault().post(new BreakoutConfShowListEvent(true));
    }

    private void showCommonModeClick() {
        // Hosts, or any user when freeAccess holds, pick a room from the list; others get the
        // assigned-room dialog.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST || freeAccess()) {
            showBreakoutList();
        } else {
            showJoinSubConfByAssignedDialog();
        }
    }

    @Override
    public void clearTipEvent() {
        HCLog.d(TAG, "clearTipEvent ");
        // Clearing lets the next syncTipEvent reapply the mode held in ConfUIState.
        mode = null;
    }

    @Override
    public void onClickMenu() {
        HCLog.i(TAG, "userclick breakout tip menu");
        showTips(false);
        // Modes with no branch here (show-dialog, wait-assigned, unknown, or null) only hide the
        // tips.
        if (mode == BreakoutMainConfTipMode.MODE_HOST_JOIN_SUB_CONF) {
            hostToJoinSubConf();
        } else if (mode == BreakoutMainConfTipMode.MODE_HOST_HAS_HELP_REQ_TIP) {
            hostToCheckHelpReq();
        } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_HOLD_ON_JOIN_SUB_CONF) {
            showHoldToJoinConfDialog();
        } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF) {
            attendeeChooseToJoinSubConf();
        } else if (mode == BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF) {
            showCommonModeClick();
        }
    }

    @Override
    public void onTipEvent(BreakoutMainConfTipEvent event) {
        HCLog.i(TAG, "BreakoutMainConfTipEvent " + event);
        // A null event is logged and then ignored.
        if (event == null) {
            return;
        }

        onTipMode(event.tipMode);
    }

    @Override
    public void syncTipEvent() {
        // An already applied mode wins; ConfUIState is consulted only when none is set.
        if (mode != null) {
            return;
        }

        if (ConfUIState.getInstance().getBreakoutMainConfTipMode() != null) {
            onTipMode(ConfUIState.getInstance().getBreakoutMainConfTipMode());
            HCLog.d(TAG, "set Mode from syncTipEvent");
        }
    }
}
