/*
 * Shows a floating tip-menu button for a breakout sub-conference. Its text, icon, enabled state
 * and click action follow the current BreakoutSubConfTipMode. The mode is read from ConfUIState on
 * construction and retried once after a delay if it is still absent; it is later replaced through
 * onTipEvent, syncTipEvent or clearTipEvent, and most other methods read the shared mode field.
 * Host-presence callbacks toggle enablement and the tip bubble. A STOPPING breakout status opens a
 * non-cancelable countdown dialog offering a return to the main conference. Dialog buttons use the
 * $2 to $5 listener classes, each of which ends by calling disMissDialog.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutSubConfTipEvent;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.AnswerHelpType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.StopCountdownType;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.result.BreakoutConfBasicSetting;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;

import org.greenrobot.eventbus.EventBus;

public class BreakoutSubConfBubbleTipMenuLayout extends BreakoutBubbleTipMenuLayout {
    /**
     * Also used as the log tag by the dialog listener classes.
     */
    public static final String TAG = BreakoutSubConfBubbleTipMenuLayout.class.getSimpleName();

    /**
     * Bound to the main looper so the delayed mode retry runs on the UI thread; onClear drops
     * every pending callback on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Current tip mode; null means none is known yet, and syncTipEvent adopts the ConfUIState mode
     * only while this is null.
     */
    public BreakoutSubConfTipMode mode;

    /**
     * Set by onInMeetingViewFinish; once it is true, host-entered toasts are no longer shown.
     */
    public boolean isFinished;


    /**
     * Kept as a single instance so initTipMode can post it and onClear can drop it before it runs.
     */
    public Runnable initModeTask = this::doInitTipMode;

    /**
     * Makes sure the breakout-end dialog appears at most once. It is set only when the dialog is
     * actually built, not when showOnEndBreakoutDialog returns early.
     */
    public boolean hasShowFinishedDialog;

    /**
     * Cache for getBreakoutSetting; stays null until the SDK returns a setting.
     */
    public BreakoutConfBasicSetting settingInfo;

    /**
     * When the end dialog's countdown runs out, onFinish returns to the main conference and closes
     * the dialog, the same work as the $3 button; onCancel only logs.
     */
    public BaseDialog.ICountDownListener countDownListener = new BaseDialog.ICountDownListener() {
        // 倒计时支持取消，不调用退出主会议逻辑
        @Override
        public void onCancel() {
            HCLog.i(TAG, "showOnEndBreakoutDialog count down cancel");
        }

        @Override
        public void onFinish() {
            HCLog.i(TAG, "showOnEndBreakoutDialog finish count down");
            BreakOutConfHelper.backToMainConf();
            disMissDialog();

        }
    };

    /**
     * Order matters: setMenuImg and initInviteState both read mode, so initTipMode must run first.
     * The view starts GONE and becomes visible only if a usable mode is found.
     */
    public BreakoutSubConfBubbleTipMenuLayout(Context context) {
        super(context);
        setVisibility(GONE);
        showTips(false);
        initTipMode();
        setMenuImg();
        initInviteState();
        updateEnableByHostState(NativeSDK.getConfStateApi().getConfHasHost());
    }

    private void initInviteState() {
        // In this mode the constant's data is cast to MoveBreakoutConfAttendeeInfo, so any other
        // non-null data type throws ClassCastException.
        if (mode == BreakoutSubConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF) {
            showInviteDialog((MoveBreakoutConfAttendeeInfo) mode.getData());
        }

    }

    private void initTipMode() {
        BreakoutSubConfTipMode mode = ConfUIState.getInstance().getBreakoutSubConfTipMode();
        this.mode = mode;
        // The view stays GONE while the retry is pending, and only one retry is posted from here.
        if (mode == null) {
            HCLog.d(TAG, "no tip mode");
            //延时后重新初始化提示模式
            mainHandler.postDelayed(initModeTask, 1000);
            return;
        }
        // MODE_UNKNOWN leaves the view hidden and schedules no retry.
        if (mode == BreakoutSubConfTipMode.MODE_UNKNOWN) {
            HCLog.d(TAG, "no tip mode");
            return;
        }
        setVisibility(VISIBLE);
        setTipsText(this.mode.textResId);
    }

    /**
     * Re-reads the mode. If ConfUIState now has one, it is only stored here, without changing
     * visibility or text. Otherwise a default is chosen by role (a host gets the common tip,
     * others the ask-for-help tip) and passed to BreakOutConfHelper.switchSubConfTipMode.
     */
    private void doInitTipMode() {
        this.mode = ConfUIState.getInstance().getBreakoutSubConfTipMode();
        if (mode != null) {
            return;
        }
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            mode = BreakoutSubConfTipMode.MODE_SUB_CONF_COMMON_TIP;
        } else {
            mode = BreakoutSubConfTipMode.MODE_ATTENDEE_REQ_HELP_TIP;
        }
        BreakOutConfHelper.switchSubConfTipMode(mode);
    }

    @Override
    public void onClear() {
        HCLog.d(TAG, "onClear");
        // A null token removes every pending callback and message on this handler, including an
        // unrun initModeTask.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTipEvent(BreakoutSubConfTipEvent event) {
        HCLog.i(TAG, "BreakoutSubConfTipEvent " + event);

        if (event == null) {
            return;
        }
        // Any non-null event makes the view visible before the mode is applied; onTipMode hides it
        // again for MODE_UNKNOWN.
        setVisibility(VISIBLE);
        onTipMode(event.tipMode);
    }

    @Override
    public void syncTipEvent() {
        // Only fills an empty mode; an existing one, even MODE_UNKNOWN, is kept.
        if (mode != null) {
            return;
        }
        if (ConfUIState.getInstance().getBreakoutSubConfTipMode() != null) {
            onTipMode(ConfUIState.getInstance().getBreakoutSubConfTipMode());
            HCLog.d(TAG, "set Mode from syncTipEvent");
        }
    }

    @Override
    public void clearTipEvent() {
        HCLog.d(TAG, "clearTipEvent ");
        mode = null;
    }

    private void onTipMode(BreakoutSubConfTipMode tipMode) {
        // setMenuImg must follow this assignment because it reads mode. The move-to-sub-conf mode
        // and the common tip both hide the bubble right after doShowTips; the first also opens the
        // invite dialog.
        this.mode = tipMode;
        if (this.mode == BreakoutSubConfTipMode.MODE_UNKNOWN) {
            setVisibility(GONE);
            return;
        }
        setTipsText(this.mode.textResId);
        setMenuImg();
        doShowTips(this.mode.description);
        if (this.mode == BreakoutSubConfTipMode.MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF) {
            showInviteDialog((MoveBreakoutConfAttendeeInfo) this.mode.getData());
            showTips(false);
        } else if (this.mode == BreakoutSubConfTipMode.MODE_SUB_CONF_COMMON_TIP) {
            // 是主持人，直接消失
            showTips(false);
        }
    }

    @Override
    public void onImMsg(@NonNull String sender, @NonNull String message) {
        // Logs only the message length, never its text.
        HCLog.i(TAG, "receive msg " + message.length());
        showTipOnReceiveAllMsg(sender, message);
    }

    @Override
    public void onHostIsInConfChanged(boolean participants) {
        processHostEnterOrLeaveBreakout(participants);
    }

    private void processHostEnterOrLeaveBreakout(boolean participants) {
        updateEnableByHostState(participants);
        // For example, participants true with isFinished false shows the host-entered toast; after
        // onInMeetingViewFinish no toast appears, though enablement is still updated.
        if (participants && !isFinished) {
            ToastBuilder.showToast(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_host_entered),
                    Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    /**
     * A host is always enabled and its bubble is untouched. For others, without freeAccess the
     * button is enabled only while the host is absent; with freeAccess it is always enabled.
     * Example: an attendee without freeAccess and the host present is disabled with the bubble
     * hidden; once the host leaves, the attendee is enabled and the bubble is reshown from mode.
     */
    private void updateEnableByHostState(boolean participants) {
        HCLog.d(TAG, "updateEnableByHostState " + participants);
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            setEnabled(true);
        } else {
            if (!freeAccess()) {
                setEnabled(!participants);
            } else {
                setEnabled(true);
            }
            if (participants) {
                showTips(false);
            } else {
                reShowTips();
            }
        }
    }

    private void reShowTips() {
        // Without a usable mode there is no description to show again.
        if (mode == null || mode == BreakoutSubConfTipMode.MODE_UNKNOWN) {
            HCLog.d(TAG, "no valid tip mode");
            return;
        }
        doShowTips(this.mode.description);
    }

    @Override
    public void onClickMenu() {
        HCLog.i(TAG, "userclick breakout tip menu");
        // The bubble is hidden on every click, even when mode is null or MODE_UNKNOWN and nothing
        // else happens.
        showTips(false);
        if (mode == BreakoutSubConfTipMode.MODE_SUB_HOST_HAS_HELP_REQ_TIP) {
            hostToCheckHelpReq();
        } else if (mode == BreakoutSubConfTipMode.MODE_ATTENDEE_REQ_HELP_TIP) {
            //动态权限，如果是列表模式，点击直接弹全屏列表
            if(freeAccess()) {
                showBreakoutList();
            }else{
                attendeeToAskHelp();
            }
        } else if (mode == BreakoutSubConfTipMode.MODE_ATTENDEE_CANCEL_REQ_HELP_TIP) {
            // Same split as the ask-help branch: with freeAccess the list opens instead of the
            // pending request being cancelled.
            if(freeAccess()){
                showBreakoutList();
            }else{
                attendeeToCancelHelp();
            }
        } else if((mode == null || mode == BreakoutSubConfTipMode.MODE_UNKNOWN)){
            return;
        } else {
            // Reached by MODE_SUB_CONF_COMMON_TIP and
            // MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF, which both open the breakout list.
            hostToShowList();
        }
    }

    private void hostToCheckHelpReq() {
        showBreakoutList();
    }

    private void showBreakoutList() {
        // Posts to the default EventBus; any subscriber to BreakoutConfShowListEvent opens the
        // list.
        EventBus.getDefault().post(new BreakoutConfShowListEvent(true));
    }

    private void attendeeToCancelHelp() {
        // 执行取消逻辑

        BreakOutConfHelper.doCancelAskHelp(false);
    }

    private void attendeeToAskHelp() {
        // $4 only dismisses; $5 sends the help request and then dismisses.
        BreakoutSubConfBubbleTipMenuLayout$4 cancelListener = new BreakoutSubConfBubbleTipMenuLayout$4(this);
        BreakoutSubConfBubbleTipMenuLayout$5 askListener = new BreakoutSubConfBubbleTipMenuLayout$5(this);
        BaseDialogBuilder builder = BreakOutConfHelper.buildAskHelpBaseDialogBuilder(getContext(), cancelListener, askListener);
        showConfirmDialog(builder);
    }

    private void hostToShowList() {
        showBreakoutList();
    }

    @Override
    public void onInMeetingViewFinish() {
        HCLog.d(TAG, "breakout sub conf onInMeetingViewFinish");
        isFinished = true;
    }

    /**
     * Each mode carries the string resource used as tip text and a description shown in the
     * bubble; the two modes with -1 have no tip text of their own.
     */
    public enum BreakoutSubConfTipMode {
        MODE_SUB_CONF_COMMON_TIP(-1, "子会议中通用状态"),
        MODE_SUB_HOST_HAS_HELP_REQ_TIP(R.string.hwmconf_breakoutrooms_process_request, "有请求帮助，请尽快处理"),
        MODE_ATTENDEE_REQ_HELP_TIP(R.string.hwmconf_breakoutrooms_ask_for_help_to_host, "可向主持人请求帮助"),
        MODE_ATTENDEE_CANCEL_REQ_HELP_TIP(R.string.hwmconf_breakoutrooms_can_cancel_request, "可取消请求"),
        MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF(-1, "被移动到新讨论组"),
        MODE_UNKNOWN(9999999, "default");

        /**
         * These fields are public and mutable on shared enum constants, so data set through
         * setData is seen by every holder of that constant until it is replaced.
         */
        public int textResId;
        public String description;
        public Object data;

        BreakoutSubConfTipMode(int textResId, String description) {
            this.textResId = textResId;
            this.description = description;
        }

        /**
         * Returns the first constant in declaration order whose textResId matches, else
         * MODE_UNKNOWN. Example: enumOf(-1) yields MODE_SUB_CONF_COMMON_TIP, never
         * MODE_ATTENDEE_SHOW_DIALOG_ON_MOVE_TO_SUB_CONF, because both use -1.
         */
        public static BreakoutSubConfTipMode enumOf(int textResId) {
            BreakoutSubConfTipMode[] values = BreakoutSubConfTipMode.values();
            for (BreakoutSubConfTipMode i : values) {
                if (i.textResId == textResId) {
                    return i;
                }
            }

            return MODE_UNKNOWN;
        }

        public Object getData() {
            return this.data;
        }

        public String getDescription() {
            return this.description;
        }

        public void setData(Object data) {
            this.data = data;
        }

    }

    /**
     * 分组结束事件变更
     *
     * @param breakoutConfStatus 分组状态
     */
    @Override
    public void onBreakoutConfStatus(@NonNull BreakoutConfStatus breakoutConfStatus) {
        HCLog.i(TAG, "onBreakoutConfStatus " + breakoutConfStatus);
        // Other statuses are only logged.
        if (BreakoutConfStatus.BC_STATUS_STOPPING == breakoutConfStatus) {
            showOnEndBreakoutDialog();
        }
    }

    private void showOnEndBreakoutDialog() {
        if (hasShowFinishedDialog) {
            HCLog.i(TAG, "hasShowFinishedDialog");
            return;
        }
        BreakoutConfBasicSetting setting = getBreakoutSetting();
        // Returning here leaves hasShowFinishedDialog false, so a later STOPPING status tries
        // again.
        if (setting == null) {
            HCLog.e(TAG, "BreakoutPureSettingInfo null");
            return;
        }
        //关闭倒计时不提示
        if (setting.getStopCountdown() == StopCountdownType.STOP_WITHOUT_COUNTDOWN) {
            // Without a countdown no dialog is shown, and the flag stays false.
            HCLog.i(TAG, "showOnEndBreakoutDialog just back");
            return;
        }
        doShowBackMainConfConfirmDialog();
    }

    private void doShowBackMainConfConfirmDialog() {
        // Set before the dialog is built, so any later STOPPING status returns early in
        // showOnEndBreakoutDialog.
        hasShowFinishedDialog = true;

        HCLog.d(TAG, "doShowBackMainConfConfirmDialog " + this);
        BaseDialogBuilder.DialogAction wait = new BaseDialogBuilder.DialogAction();
        wait.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_breakout_confirm_finish_dialog_wait_btn;
        wait.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        wait.buttonText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_later);
        wait.listener = new BreakoutSubConfBubbleTipMenuLayout$2(this);
        BaseDialogBuilder.DialogAction goMainBtn = new BaseDialogBuilder.DialogAction();
        goMainBtn.buttonId = com.huawei.hwmmobileconfui.R.id.hwmconf_breakout_confirm_finish_dialog_ok_btn;
        goMainBtn.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg;
        goMainBtn.buttonText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_return_to_mainroom);
        goMainBtn.listener = new BreakoutSubConfBubbleTipMenuLayout$3(this);
        String titleString = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_breakoutroom_end);
        String messageString = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_come_to_end);
        // The dialog cannot be closed by back or an outside touch. It ends through one of the two
        // buttons or the countdown, whose end calls countDownListener.onFinish.
        BaseDialogBuilder dialogBuilder = new BaseDialogBuilder(getContext())
                .setMessage(messageString)
                .setMessageSize(14)
                .setMessagePosition(Gravity.CENTER)
                .setTitle(titleString)
                .setTitleTextSize(20)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCountDownSeconds(BreakOutConfHelper.getCountdownSecondsOfBreakoutEnd(), countDownListener)
                .addAction(wait).addAction(goMainBtn);
        showConfirmDialog(dialogBuilder);
    }

    @Nullable
    private BreakoutConfBasicSetting getBreakoutSetting() {
        // The setting is fetched lazily from the SDK. A null result is not cached, so the next
        // call asks again.
        if (settingInfo == null) {
            settingInfo = NativeSDK.getConfStateApi().getBreakoutConfSetting();
        }
        return settingInfo;
    }

    @Override
    public void doOnAnswerHelpNotify(AnswerHelpParam param) {
        HCLog.i(TAG, "doOnAnswerHelpNotify");
        // Every answer type other than ANSWER_ACCEPT is handled as a rejection.
        if (param.getAnswerHelpType() == AnswerHelpType.ANSWER_ACCEPT) {
            HCLog.i(TAG, "receive accept answer");
        } else {
            showTipOnReceiveReqRejected(param);
        }
    }

    private void setMenuImg() {
        // A host always gets the breakout icon. An attendee with a pending request sees the
        // cancel-hand-up image; otherwise freeAccess picks the breakout icon, and all others get
        // the hand-up image.
        if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST) {
            setMenuBtnRes(com.huawei.hwmmobileconfui.R.drawable.hwmconf_breakout_conf_icon_img);
        } else {
            if (mode == BreakoutSubConfTipMode.MODE_ATTENDEE_CANCEL_REQ_HELP_TIP) {
                setMenuBtnRes(com.huawei.hwmmobileconfui.R.drawable.hwmconf_has_bg_cancel_handup_img_res);
            } else {
                setMenuBtnRes(freeAccess() ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_breakout_conf_icon_img
                        : com.huawei.hwmmobileconfui.R.drawable.hwmconf_has_bg_handup_img_res);
            }

        }
    }

}
