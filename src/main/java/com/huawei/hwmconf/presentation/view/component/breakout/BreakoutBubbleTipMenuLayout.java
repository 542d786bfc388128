/*
 * Base view for the breakout-room tip menu shown in a meeting, with hook methods that the main-
 * and sub-conference layouts override. While attached, it listens to conference-state and
 * conference-control callbacks from NativeSDK and to EventBus events. These drive two kinds of
 * popup: one confirm dialog held in dialog, and a top dialog shown through the hosting
 * InMeetingView and tracked by topDialogType. Timed top dialogs hide themselves when
 * hideTopDialogTask runs on a main-looper handler, and each new top dialog first removes a pending
 * post of that task. Visibility requests are stored in visibleState and applied only while the
 * sticky ToolbarState reports the toolbar as shown.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmcommonui.ui.view.activity.BaseActivity;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.InMeetingFinishEvent;
import com.huawei.hwmconf.presentation.eventbus.ToolbarState;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfDisabledEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutConfShowListEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutImMsgEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutMainConfTipEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutRoomFinishedMsgEvent;
import com.huawei.hwmconf.presentation.eventbus.breakout.BreakoutSubConfTipEvent;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.bubblemenu.BubbleTipMenuLayout;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.AskHelpType;
import com.huawei.hwmsdk.enums.BreakoutConfStatus;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.param.AnswerHelpParam;
import com.huawei.hwmsdk.model.param.AskHelpParam;
import com.huawei.hwmsdk.model.result.BreakoutConfAttendeeInfo;
import com.huawei.hwmsdk.model.result.MoveBreakoutConfAttendeeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: a layout for bubble tip, a simple menu
 * <p>
 * clicking the menu hides its tips.
 * you can change tip in {@link #onTipEvent(BreakoutMainConfTipEvent)} or
 * {@link #onTipEvent(BreakoutSubConfTipEvent)}.
 * to show a tip only once per key, you can invoke {@link #doShowTips(String)}
 */
public class BreakoutBubbleTipMenuLayout extends BubbleTipMenuLayout {

    /**
     * Auto-hide delay for the finished-room, request-rejected and wait-assigned top dialogs: 5000
     * ms, that is 5 seconds.
     */
    public static final long SHOW_TOP_DIALOG_DURATION = 5000L;
    /**
     * Longer delay, 10000 ms or 10 seconds, used only for broadcast-message top dialogs in
     * showTipOnReceiveAllMsg.
     */
    public static final long SHOW_ALL_MSG_TOP_DIALOG_DURATION = 10000L;
    public static final String TAG = BreakoutBubbleTipMenuLayout.class.getSimpleName();
    /**
     * The handler is bound to the main looper, so the delayed hide runs on the UI thread;
     * onDetachedFromWindow clears every pending post with removeCallbacksAndMessages(null).
     */
    @NonNull
    public Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Type of the last top dialog requested. hideTopDialog hides by this type, so each show method
     * sets it before calling showTopDialog, and the shown code never resets it to null.
     */
    @Nullable
    public DialogUsageType topDialogType;
    @Nullable
    public ConfRole curRole;
    /**
     * Help request currently shown in the top dialog, or null; removeCanceledHelp compares cancel
     * notices against it.
     */
    @Nullable
    public AskHelpParam showingHelp;
    /**
     * The one confirm dialog this layout owns; showConfirmDialog dismisses the previous one before
     * storing the new one.
     */
    @Nullable
    public Dialog dialog;
    /**
     * One shared Runnable instance, so removeCallbacks(hideTopDialogTask) can cancel an earlier
     * post of it before a new top dialog appears.
     */
    public Runnable hideTopDialogTask = () -> hideTopDialog();
    /**
     * Last visibility requested through setVisibility, reapplied by subscriberToolbarState. It
     * starts as GONE, so the first VISIBLE request also asks for the toolbar.
     */
    public int visibleState = View.GONE;

    /**
     * Conference-state callback, added in onAttachedToWindow and removed in onDetachedFromWindow.
     * It forwards breakout-status and host-presence changes to overridable hooks and keeps curRole
     * current.
     */
    public final ConfStateNotifyCallback confStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onBreakoutConfStateChanged(BreakoutConfStatus breakoutConfStatus) {
            // A null status is logged and dropped, so onBreakoutConfStatus can keep its @NonNull
            // contract.
            if (breakoutConfStatus == null) {
                HCLog.e(TAG, "breakoutConfStatus null");
                return;
            }
            onBreakoutConfStatus(breakoutConfStatus);
        }

        @Override
        public void onConfHasHostChanged(boolean isInConf) {
            onHostIsInConfChanged(isInConf);
        }

        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            HCLog.i(TAG, "onSelfRoleChanged " + confRole);
            // A repeated notice of the same role is ignored. curRole is updated only after the
            // dialog check, so that check still sees the old role.
            if (confRole == curRole) {
                return;
            }
            // Dialogs are cleared only when host status is gained or lost, for example ROLE_HOST
            // to any other role or the reverse; a change between two non-host roles keeps them.
            if (curRole == ConfRole.ROLE_HOST || confRole == ConfRole.ROLE_HOST) {
                clearAllDialogs();// dismiss all dialog while role update
            }
            curRole = confRole;
        }
    };

    /**
     * Conference-control callback for help requests and answers, added and removed together with
     * confStateNotifyCallback.
     */
    public final ConfCtrlNotifyCallback confCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        @Override
        public void onAskHelpNotify(AskHelpParam askHelpParam) {
            HCLog.i(TAG, "onAskHelpNotify in conf ui");
            // When breakout capability is unsupported, requests are dropped before the null check,
            // so even cancel notices are ignored.
            if (!BreakOutConfHelper.isSupportBreakoutCapability()) {
                HCLog.e(TAG, "not SupportBreakoutCapability");
                return;
            }
            if (askHelpParam == null) {
                HCLog.e(TAG, "askHelpParam null");
                return;
            }
            showTipOnReceiveHelpReq(askHelpParam);
        }

        @Override
        public void onAnswerHelpNotify(AnswerHelpParam answerHelpParam) {
            HCLog.i(TAG, "onAnswerHelpNotify in conf ui");
            if (answerHelpParam == null) {
                HCLog.e(TAG, "answerHelpParam null");
                return;
            }
            doOnAnswerHelpNotify(answerHelpParam);
        }
    };

    public BreakoutBubbleTipMenuLayout(Context context) {
        super(context);
        // The role is first read here and kept current by onSelfRoleChanged. onStoppingBreakoutConf
        // and onSelfRoleChanged compare against this value.
        curRole = NativeSDK.getConfStateApi().getSelfRole();
        initClick();
        // A help request received before this view existed is shown now and then cleared from
        // ConfUIConfig, so it is not picked up again on a later construction.
        AskHelpParam askHelpParam = ConfUIConfig.getInstance().getReceivedHelpRequest();
        if (askHelpParam != null) {
            showTipOnReceiveHelpReq(ConfUIConfig.getInstance().getReceivedHelpRequest());
            ConfUIConfig.getInstance().setReceivedHelpRequest(null);
        }
    }

    /**
     * Overridden so every visibility request, from subclasses and from
     * subscribeBreakoutConfDisabledEvent too, goes through setVisibleState rather than straight to
     * the view.
     */
    @Override
    public void setVisibility(int visibility) {
        setVisibleState(visibility);
    }

    private void setVisibleState(int visibleState) {
        // During AR assisting, the menu is forced GONE and the requested state is dropped, so a
        // later toolbar-shown event keeps it hidden.
        if (ArUtil.isArAssisting()) {
            this.visibleState = View.GONE;
            super.setVisibility(View.GONE);
            HCLog.d(TAG, "hide breakout menu in ar assist");
            return;
        }
        // Only a change from GONE to VISIBLE asks for the toolbar; a change from INVISIBLE to
        // VISIBLE does not.
        if (this.visibleState == View.GONE && visibleState == View.VISIBLE) {
            showToolbar();// show toolbar when the menu becomes visible
        }
        this.visibleState = visibleState;
        // While the toolbar is hidden, a VISIBLE or INVISIBLE request is only stored, for
        // subscriberToolbarState to apply later; GONE is applied at once.
        if (isToolbarVisible()) {
            super.setVisibility(this.visibleState);
            HCLog.d(TAG, "setVisibleState setVisibility " + this.visibleState + " " + this);
        } else {
            if (visibleState == View.GONE) {
                HCLog.i(TAG, "setVisibleState GONE while tool state null");
                super.setVisibility(View.GONE);
            }
            HCLog.d(TAG, "setVisibleState setVisibility isToolbarVisible gone " + this);
        }
    }

    private void initClick() {
        setClickListener(new BreakoutBubbleTipMenuLayout$3(this));
    }

    /**
     * Reads the sticky ToolbarState; a missing event, a hidden toolbar or a destroyed activity
     * each count as not visible.
     */
    private boolean isToolbarVisible() {
        ToolbarState toolbarState = EventBus.getDefault().getStickyEvent(ToolbarState.class);
        return toolbarState != null && toolbarState.isShow() && !toolbarState.isActivityDestroyed();
    }

    /**
     * util to show or hide tips(bubble and tip menu),
     * tips are hidden when the menu is disabled or the tip was already shown.
     *
     * @param tipKey tip key for filter duplicate tip, so the same tip shows only once
     */
    public void doShowTips(@NonNull String tipKey) {
        // A disabled menu hides the tips without recording the key, so the tip can still show once
        // after the menu is enabled.
        if (!isEnabled()) {
            showTips(false);
            HCLog.d(TAG, "not Enabled no need show tips " + tipKey);
            return;
        }
        // The first call for a key shows the tips and records the key in ConfUIState; every later
        // call with that key hides them. For example, doShowTips("a") shows, and a second
        // doShowTips("a") hides.
        if (!ConfUIState.getInstance().hasShowBreakoutTip(tipKey)) {
            HCLog.i(TAG, "doShowTips " + tipKey);
            showTips(true);
            ConfUIState.getInstance().saveShowBreakoutTip(tipKey);
        } else {
            showTips(false);
            HCLog.d(TAG, "no need show tips " + tipKey);
        }
    }

    /**
     * Closes the confirm dialog and the top dialog, then posts BreakoutConfShowListEvent(false) on
     * the default EventBus.
     */
    private void clearAllDialogs() {
        disMissDialog();
        dismissTopDialog();
        EventBus.getDefault().post(new BreakoutConfShowListEvent(false));
    }

    /**
     * show help request tips with later and accept buttons
     *
     * @param askHelpParam param
     */
    private void showTipOnReceiveHelpReq(AskHelpParam askHelpParam) {
        // A cancel notice never opens a dialog; it can only close the matching request that is
        // shown.
        if (askHelpParam.getAskHelpType() == AskHelpType.ASK_TYPE_CANCEL) {
            HCLog.d(TAG, "get canceled askHelpParam");
            removeCanceledHelp(askHelpParam);
            return;
        }
        // No auto-hide is posted for this dialog, so it stays until a button, a matching cancel or
        // another dismissal closes it.
        myHandler.removeCallbacks(hideTopDialogTask);
        topDialogType = DialogUsageType.BREAKOUT_RECEIVE_HELP_REQ_TIPS;
        showingHelp = askHelpParam;
        String context = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_someone_ask_for_help);
        String askName = askHelpParam.getAskerName();
        // The room name is put in front of the formatted text: a room named X and an asker named Y
        // give X followed by the template with Y filled in.
        String content = askHelpParam.getAskFromBreakoutName() + String.format(context, askName);
        // The first button is later (BreakoutBubbleTipMenuLayout$5); the second is accept
        // (BreakoutBubbleTipMenuLayout$4), which carries this request to answer.
        DialogParams dialogParam = new DialogParams.Builder()
            .setTitle(content)
            .setDialogUsageType(topDialogType)
            .addButton(new ButtonParams(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_later),
                R.color.hwmconf_btn_style_color_gray_normal,
                R.id.hwmconf_breakout_confirm_receive_request_help_dialog_wait_btn,
                new BreakoutBubbleTipMenuLayout$5(this)))
            .addButton(new ButtonParams(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_accept),
                R.color.hwmconf_btn_style_color_blue_normal,
                R.id.hwmconf_breakout_confirm_receive_request_help_dialog_accept_btn,
                new BreakoutBubbleTipMenuLayout$4(this, askHelpParam)))
            .build();
        showTopDialog(dialogParam);
    }

    private void removeCanceledHelp(AskHelpParam askHelpParam) {
        // Matching uses BreakOutConfHelper.isSameAskHelp; a cancel for a different request leaves
        // the current dialog open.
        if (showingHelp != null && BreakOutConfHelper.isSameAskHelp(showingHelp, askHelpParam)) {
            showingHelp = null;
            dismissTopDialog();
        }
    }

    private void onShowFinishedRoom(int secondsForReturn) {
        HCLog.d(TAG, "onShowFinishedRoom");
        myHandler.removeCallbacks(hideTopDialogTask);
        topDialogType = DialogUsageType.BREAKOUT_FINISH_ROOM_TIPS;
        String context = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_ended);
        String contextBack = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_return_within_time);
        // Zero or fewer seconds select the automatic-return text. For example, 30 fills the
        // return-within template with 30, while 0 uses the fixed text.
        String contentDetail = secondsForReturn <= 0
            ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_return_main_auto)
            : String.format(contextBack, secondsForReturn);
        DialogParams timeoutDialogParam = new DialogParams.Builder()
            .setTitle(context)
            .setContent(contentDetail)
            .setDialogUsageType(topDialogType)
            .build();
        showTopDialog(timeoutDialogParam);
        // Hides the finished-room notice after SHOW_TOP_DIALOG_DURATION, 5 seconds, unless a newer
        // top dialog removes this post first.
        myHandler.postDelayed(hideTopDialogTask, SHOW_TOP_DIALOG_DURATION);
    }

    private void showTopDialog(DialogParams dialogParam) {
        Context context = getContext();
        // Top dialogs need the context to be an InMeetingView; with any other context the call
        // only logs and nothing is shown.
        if (context instanceof InMeetingView) {
            ((InMeetingView) context).showInMeetingTopDialog(dialogParam);
        } else {
            HCLog.i(TAG, "not inMeeting instance");
        }
    }

    private void showToolbar() {
        ConfMsgHandler.getInstance().noticeDataChange(900004, null);
        HCLog.d(TAG, "showToolbar from tip layout " + this);
    }

    private void hideTopDialog() {
        // A null topDialogType means no top dialog has been requested yet, so there is nothing to
        // hide.
        if (topDialogType == null) {
            HCLog.d(TAG, "topDialogType null");
            return;
        }
        Context context = getContext();
        if (context instanceof InMeetingView) {
            ((InMeetingView) context).hideInMeetingTopDialog(topDialogType);
        } else {
            HCLog.i(TAG, "do not use in non inMeetingView");
        }
    }

    public void onClear() {
        HCLog.d(TAG, "onClear " + this);
    }

    @Override
    public void onAttachedToWindow() {
        HCLog.d(TAG, "onAttachedWindow " + this);
        super.onAttachedToWindow();
        // Callbacks and the EventBus registration are added here and removed in
        // onDetachedFromWindow. syncTipEvent runs last, after registration, so tips can be
        // refreshed once events can arrive.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(confStateNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(confCtrlNotifyCallback);
        EventBus.getDefault().register(this);
        syncTipEvent();
    }

    @Override
    public void onDetachedFromWindow() {
        HCLog.d(TAG, "onDetachedWindow " + this);
        disMissDialog();
        dismissTopDialog();
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(confStateNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(confCtrlNotifyCallback);
        EventBus.getDefault().unregister(this);
        // Drops every pending post on the handler, the delayed hide included, before the view
        // leaves the window.
        myHandler.removeCallbacksAndMessages(null);
        onClear();
        super.onDetachedFromWindow();
    }

    /**
     * Hook that only logs here; subscribeBreakoutConfDisabledEvent calls it when breakout is
     * disabled.
     */
    public void clearTipEvent() {
        HCLog.d(TAG, "clearTipEvent ");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeBreakoutConfDisabledEvent(BreakoutConfDisabledEvent event) {
        if (event == null) {
            return;
        }
        // Disabling closes both dialogs, hides the menu through setVisibleState and clears tips.
        // Re-enabling only calls syncTipEvent and leaves visibility unchanged.
        if (event.disabled) {
            disMissDialog();
            dismissTopDialog();
            setVisibility(View.GONE);
            clearTipEvent();
        } else {
            syncTipEvent();
        }
    }

    /**
     * Hook that only logs here; it is called on attach and when breakout is re-enabled.
     */
    public void syncTipEvent() {
        HCLog.d(TAG, "syncTipEvent ");
    }

    /**
     * Builds the invite text from the target room name and uses the later button
     * (BreakoutBubbleTipMenuLayout$7), unlike the assigned-room dialogs, which use cancel.
     */
    public void showInviteDialog(MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo) {
        if (moveBreakoutConfAttendeeInfo == null) {
            HCLog.e(TAG, "showInviteDialog info null");
            return;
        }
        String breakoutName = moveBreakoutConfAttendeeInfo.getTargetBreakoutName();
        String content = String.format(
            Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_invite_to_join),
            breakoutName);
        attendeeToJoinSubConf(moveBreakoutConfAttendeeInfo.getTargetBreakoutId(),
            moveBreakoutConfAttendeeInfo.getTargetBreakoutName(), content, buildInviteJoinSubConfDialogLeftAction());
    }

    /**
     * Uses the room the helper reports as assigned to this user; nothing is shown when the helper
     * returns null.
     */
    public void showJoinSubConfByAssignedDialog() {
        BreakoutConfAttendeeInfo conf = BreakOutConfHelper.getMyAssignedBreakoutConfAttendeeInfo();
        if (conf == null) {
            HCLog.e(TAG, "JoinSubConfByAssigned info null");
            return;
        }
        String breakoutName = conf.getBreakoutName();
        String content = String.format(Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_assigned), breakoutName);
        attendeeToJoinSubConf(conf.getBreakoutID(), breakoutName, content, buildJoinSubConfDialogLeftAction());
    }

    /**
     * Same assigned-room text as showJoinSubConfByAssignedDialog, but the target comes from the
     * move info stored in ConfUIState.
     */
    public void showHoldToJoinConfDialog() {
        MoveBreakoutConfAttendeeInfo moveBreakoutConfAttendeeInfo =
            ConfUIState.getInstance().getMoveBreakoutConfAttendeeInfo();
        if (moveBreakoutConfAttendeeInfo == null) {
            HCLog.e(TAG, "showHoldToJoinConfDialog info null");
            return;
        }
        String breakoutName = moveBreakoutConfAttendeeInfo.getTargetBreakoutName();
        String content = String.format(Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_assigned), breakoutName);
        attendeeToJoinSubConf(moveBreakoutConfAttendeeInfo.getTargetBreakoutId(),
            moveBreakoutConfAttendeeInfo.getTargetBreakoutName(), content, buildJoinSubConfDialogLeftAction());
    }

    /**
     * dialog for attendee to join sub conf
     *
     * @param joinId      sub id
     * @param joinName    name
     * @param content     content
     * @param leftAction  left button action
     */
    public void attendeeToJoinSubConf(String joinId, String joinName,
        String content, BaseDialogBuilder.DialogAction leftAction) {
        // The right button always joins the given room through BreakoutBubbleTipMenuLayout$6; only
        // the left button varies by caller.
        BaseDialogBuilder.DialogAction rightAction = new BaseDialogBuilder.DialogAction();
        rightAction.buttonId = R.id.hwmconf_breakout_confirm_dialog_join_btn;
        rightAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg;
        rightAction.buttonText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_join);
        rightAction.listener = new BreakoutBubbleTipMenuLayout$6(this, joinId, joinName);
        showConfirmDialog(BreakOutConfHelper.buildDialogBuilder(getContext(), content,
            leftAction, rightAction));
    }

    public void showConfirmDialog(BaseDialogBuilder baseDialogBuilder) {
        // Keeps one confirm dialog at a time: the old one is dismissed before the new builder is
        // shown.
        disMissDialog();
        dialog = baseDialogBuilder.show();
        Context context = getContext();
        // dismiss the dialog when the activity is destroyed
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addAutoDismissDialogOnDestroy(dialog);
        }
    }

    public void disMissDialog() {
        // Only a dialog that is still showing is dismissed and has its reference cleared; a dialog
        // already hidden stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showTipOnReceiveAllMsg(@NonNull String name, @NonNull String msg) {
        // Removes any pending hide so an earlier timer cannot close this message early, then hides
        // it after 10 seconds.
        myHandler.removeCallbacks(hideTopDialogTask);
        topDialogType = DialogUsageType.BREAKOUT_RECEIVE_ALL_MSG_TIPS;
        DialogParams dialogParam = new DialogParams.Builder()
            .setName(name)
            .setContent(msg)
            .setDialogUsageType(topDialogType)
            .build();
        showTopDialog(dialogParam);
        myHandler.postDelayed(hideTopDialogTask, SHOW_ALL_MSG_TOP_DIALOG_DURATION);
    }

    /**
     * show tip when a help request was rejected
     *
     * @param answerHelpParam param
     */
    public void showTipOnReceiveReqRejected(AnswerHelpParam answerHelpParam) {
        // Shows a try-again-later notice and hides it after 5 seconds.
        topDialogType = DialogUsageType.BREAKOUT_REQ_REJECTED_TIPS;
        myHandler.removeCallbacks(hideTopDialogTask);
        String tipText = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_try_again_later);
        DialogParams toastParam = new DialogParams.Builder().setTitle(tipText).setDialogUsageType(topDialogType)
            .build();
        showTopDialog(toastParam);
        myHandler.postDelayed(hideTopDialogTask, SHOW_TOP_DIALOG_DURATION);
    }

    public void showTipOnWaitAssigned() {
        myHandler.removeCallbacks(hideTopDialogTask);
        // Shows a wait-to-be-assigned notice and hides it after 5 seconds, after removing any
        // pending hide.
        topDialogType = DialogUsageType.BREAKOUT_WAIT_ASSIGNED_TIPS;
        String tipText = Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_wait_to_be_assigned);
        DialogParams dialogParam = new DialogParams.Builder().setTitle(tipText).setDialogUsageType(topDialogType)
            .build();
        showTopDialog(dialogParam);
        myHandler.postDelayed(hideTopDialogTask, SHOW_TOP_DIALOG_DURATION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutImMsgEvent(BreakoutImMsgEvent imMsgEvent) {
        if (imMsgEvent == null) {
            return;
        }
        onImMsg(imMsgEvent.senderName, imMsgEvent.msg);
    }

    public void onImMsg(@NonNull String senderName, @NonNull String msg) {
        // Logs only the message length, not its text.
        HCLog.d(TAG, "receive msg " + msg.length());
        showTipOnReceiveAllMsg(senderName, msg);
    }

    /**
     * Hides the top dialog of the current topDialogType at once; used by the help buttons, by
     * cancel notices, by clearAllDialogs and on detach.
     */
    final void dismissTopDialog() {
        myHandler.removeCallbacksAndMessages(hideTopDialogTask);
        hideTopDialog();
    }

    /**
     * Cancel button for assigned-room join dialogs; a press only closes the dialog.
     */
    public BaseDialogBuilder.DialogAction buildJoinSubConfDialogLeftAction() {
        BaseDialogBuilder.DialogAction leftAction = new BaseDialogBuilder.DialogAction();
        leftAction.buttonId = R.id.hwmconf_breakout_confirm_dialog_cancel_btn;
        leftAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        leftAction.buttonText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text);
        leftAction.listener = new BreakoutBubbleTipMenuLayout$8(this);
        return leftAction;
    }

    /**
     * Later button for the invite dialog; in the main conference, a press also switches the tip
     * mode, as BreakoutBubbleTipMenuLayout$7 shows.
     */
    private BaseDialogBuilder.DialogAction buildInviteJoinSubConfDialogLeftAction() {
        BaseDialogBuilder.DialogAction leftAction = new BaseDialogBuilder.DialogAction();
        leftAction.buttonId = R.id.hwmconf_breakout_confirm_dialog_wait_btn;
        leftAction.buttonStyle = com.mapp.hccommonui.R.style.hwmconf_ClBtnGrayNoBg;
        leftAction.buttonText = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_breakoutrooms_later);
        leftAction.listener = new BreakoutBubbleTipMenuLayout$7(this);
        return leftAction;
    }

    /**
     * return whether can free join subConf without given subConfId
     *
     * @return whether can join
     */
    public boolean freeAccess() {
        // Delegates to BreakOutConfHelper.isFreeAccess; the invite dialog's later button and
        // onStoppingBreakoutConf both read it.
        return BreakOutConfHelper.isFreeAccess();
    }

    /**
     * Hook run after a menu click has already hidden the tips; here it only logs.
     */
    public void onClickMenu() {
        HCLog.d(TAG, "userclick breakout tip menu");
    }

    /**
     * tip subScribe for sub
     *
     * @param tipEvent tipEvent
     */
    public void onTipEvent(BreakoutSubConfTipEvent tipEvent) {
        HCLog.d(TAG, "BreakoutSubConfTipEvent " + tipEvent);
    }

    /**
     * tip subScribe for main
     *
     * @param tipEvent tipEvent
     */
    public void onTipEvent(BreakoutMainConfTipEvent tipEvent) {
        HCLog.d(TAG, "BreakoutMainConfTipEvent " + tipEvent);
    }

    /**
     * to do others when hostStateChanged
     *
     * @param hasHost whether host is in conf
     */
    public void onHostIsInConfChanged(boolean hasHost) {
        HCLog.d(TAG, "onHostIsInConfChanged");
    }

    /**
     * on breakout conf status changed
     *
     * @param breakoutConfStatus breakoutConfStatus can't be null
     */
    public void onBreakoutConfStatus(@NonNull BreakoutConfStatus breakoutConfStatus) {
        // NOT_START clears all dialogs, STOPPING hands over to onStoppingBreakoutConf, and every
        // other status only logs.
        if (breakoutConfStatus == BreakoutConfStatus.BC_STATUS_NOT_START) {
            HCLog.i(TAG, "BC_STATUS_NOT_START");
            clearAllDialogs();
        } else if (breakoutConfStatus == BreakoutConfStatus.BC_STATUS_STOPPING) {
            HCLog.i(TAG, "BC_STATUS_STOPPING");
            onStoppingBreakoutConf();
        }
        HCLog.d(TAG, "onBreakoutConfStatus");
    }

    /**
     * tip to do when subConf stopping
     */
    private void onStoppingBreakoutConf() {
        // Only the main conference layout reacts, and never when the current role is host.
        if (!(this instanceof BreakoutMainConfBubbleTipMenuLayout)) {
            // do nothing
            return;
        }
        if (curRole == ConfRole.ROLE_HOST) {
            // do nothing
            return;
        }
        // The confirm dialog closes first. Without free access the menu is hidden; with free
        // access the tip switches to the common join mode.
        disMissDialog();
        if (!freeAccess()) {
            setVisibility(View.GONE);
            HCLog.i(TAG, "onStoppingBreakoutConf hide");
        } else {
            BreakOutConfHelper.switchMainConfTipMode(BreakoutMainConfBubbleTipMenuLayout
                .BreakoutMainConfTipMode.MODE_ATTENDEE_COMMON_JOIN_SUB_CONF);
        }
    }

    /**
     * to do others when answer help
     *
     * @param answerHelpParam param
     */
    public void doOnAnswerHelpNotify(AnswerHelpParam answerHelpParam) {
        HCLog.d(TAG, "doOnAnswerHelpNotify");
        //do nothing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutRoomFinishedMsgEvent(BreakoutRoomFinishedMsgEvent event) {
        if (event != null) {
            // countDownSeconds decides between the countdown text and the automatic-return text in
            // onShowFinishedRoom.
            onShowFinishedRoom(event.countDownSeconds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutMainConfTipEvent(BreakoutMainConfTipEvent event) {
        onTipEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberBreakoutSubConfTipEvent(BreakoutSubConfTipEvent event) {
        onTipEvent(event);
    }

    /**
     * Being sticky, this subscription receives the last posted ToolbarState right after register
     * in onAttachedToWindow, so the stored visibleState is applied on attach.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscriberToolbarState(ToolbarState toolbarState) {
        if (toolbarState == null) {
            HCLog.i(TAG, "subscriberToolbarState toolbarState null");
            return;
        }
        HCLog.d(TAG, "on subscriberToolbarState destroy " + toolbarState.isActivityDestroyed());
        // A state from a destroyed activity is ignored and leaves visibility unchanged.
        if (toolbarState.isActivityDestroyed()) {
            return;
        }
        if (toolbarState.isShow()) {
            HCLog.d(TAG, "setVisibility " + visibleState + " " + this);
            // Calls super directly, so the stored request is applied as it is, without the AR
            // check and toolbar logic in setVisibleState.
            super.setVisibility(visibleState);
        } else {
            super.setVisibility(View.GONE);
            HCLog.d(TAG, "setVisibility gone " + this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeInMeetingFinishEvent(InMeetingFinishEvent event) {
        if (event != null) {
            // Delegates to onInMeetingViewFinish, which only logs here.
            onInMeetingViewFinish();
        }
    }

    /**
     * for subclass to do something when inMeeting finished
     */
    public void onInMeetingViewFinish() {
        HCLog.d(TAG, "onInMeetingViewFinish");
    }
}
