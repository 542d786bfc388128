/*
 * Keeps the waiting-room badge and the admit prompt in step with the SDK waiting list. After
 * addListener registers the conf-state callback, each waiting-list change refreshes the
 * participants menu badge. It then either hides the top dialog or shows one whose text and two
 * buttons depend on AR assist state and how many people wait; removeListener unregisters the same
 * callback. returnConfInitData replays the current list once when ConfUIConfig asks for it. A
 * main-looper handler hides the prompt five seconds after the latest show, and admitting calls the
 * SDK allow method, showing a toast on failure.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogParams;
import com.huawei.hwmcommonui.ui.popup.dialog.base.DialogUsageType;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.util.ArUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.ConfToolbar;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;

import java.util.List;

public class WaitingRoomHelperImpl implements WaitingRoomHelper {
    public final static String TAG = WaitingRoomHelperImpl.class.getSimpleName();

    /**
     * Message code that the handler below treats as "hide the waiting-room prompt".
     */
    public static final int MESSAGE_HIDE_TOP_DIALOG = 0;

    public InMeetingView mInMeetingView;

    /**
     * Runs on the main thread and closes only the WAITING_ROOM_ADMIT dialog, leaving other top
     * dialogs alone.
     */
    public Handler topDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MESSAGE_HIDE_TOP_DIALOG) {
                // 5s后自动关闭通知popwindow
                if (mInMeetingView != null) {
                    mInMeetingView.hideInMeetingTopDialog(DialogUsageType.WAITING_ROOM_ADMIT);
                }
            }
        }
    };

    /**
     * The view receives badge text, top dialogs, toasts and navigation to the participant screen.
     */
    public WaitingRoomHelperImpl(InMeetingView InMeetingView) {
        this.mInMeetingView = InMeetingView;
    }

    @Override
    public void addListener() {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void removeListener() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    @Override
    public void updateWaitingCountView() {
        // Without a participants menu there is no badge to update, so it is left as it was.
        if (!ConfToolbar.isHasParticipantMenu()) {
            HCLog.i(TAG, " no ParticipantMenu");
            return;
        }
        List<AttendeeInfo> waitingInfos = NativeSDK.getConfStateApi().getWaitingList();
        if (waitingInfos == null) {
            HCLog.i(TAG, " updateWaitingCountView waitingList is null!");
            return;
        }
        String countShow = "";
        int countNum = waitingInfos.size();
        // Badge text: 0 gives an empty string, which clears the badge; 1 to 99 gives the number;
        // 150 gives "99+".
        if (countNum <= 99 && countNum > 0) {
            countShow = String.valueOf(countNum);
        } else if (countNum > 99) {
            countShow = "99+";
        }
        mInMeetingView.setAttendeeMenuBadgeText(countShow);
    }

    @Override
    public void returnConfInitData() {
        updateWaitingCountView();
        List<AttendeeInfo> waitingInfos = NativeSDK.getConfStateApi().getWaitingList();
        // The flag is cleared right after, so this replay happens at most once per time the flag
        // is set.
        if (ConfUIConfig.getInstance().isNeedShowWaitingDialog() && waitingInfos != null) {
            HCLog.i(TAG, "returnConfInitData show waiting dialog");
            // Wraps the polled list in an AttendeeList so it takes the same path as a live
            // notification.
            handleWaitingListChanged(new AttendeeList().setAttendeeInfos(waitingInfos).setAttendeeSize(waitingInfos.size()));
            ConfUIConfig.getInstance().setNeedShowWaitingDialog(false);
        }
    }

    /**
     * One instance is kept in a field so that addListener and removeListener pass the same object.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onWaitingListChanged(AttendeeList waitingList) {
            handleWaitingListChanged(waitingList);
        }
    };

    @Override
    public void handleWaitingListChanged(AttendeeList waitingList) {
        HCLog.i(TAG, " handleWaitingListChanged start. "
            + " waitingInfo size = " + waitingList.getAttendeeSize()
            + ", isNoMoreNotify = " + ConfUIConfig.getInstance().isDontShowTopDialog());
        updateWaitingCountView();
        // An empty list, the "don't show again" setting or a missing participants menu all hide
        // any open prompt instead of showing one.
        if (waitingList.getAttendeeSize() <= 0 || ConfUIConfig.getInstance().isDontShowTopDialog() || !ConfToolbar.isHasParticipantMenu()) {
            HCLog.i(TAG, " handleWaitingListChanged list size is empty or isNoMoreNotify = true! or no ParticipantMenu");
            if (mInMeetingView != null) {
                mInMeetingView.hideInMeetingTopDialog(DialogUsageType.WAITING_ROOM_ADMIT);
            }
            return;
        }

        String showText = "";
        String btnLeftText = "";
        String btnRightText = "";
        // AR assist takes precedence over the count. It names the first waiting person with "no"
        // and "admit" buttons even when several wait. One person gets "view" and "admit"; several
        // get the count with "don't show again" and "view".
        if (ArUtil.isArAssisting()) {
            String processedName = ParticipantFilterUtil.processAttendeeName(waitingList.getAttendeeInfos().get(0).getName());
            showText = String.format(Utils.getResContext().getString(R.string.hwmconf_waiting_room_placeholder_is_in_waiting_room), processedName);
            btnLeftText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_no);
            btnRightText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_admit);
        } else if (waitingList.getAttendeeSize() == 1) {
            String processedName = ParticipantFilterUtil.processAttendeeName(waitingList.getAttendeeInfos().get(0).getName());
            showText = String.format(Utils.getResContext().getString(R.string.hwmconf_waiting_room_placeholder_is_in_waiting_room), processedName);
            btnLeftText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_view);
            btnRightText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_admit);
        } else {
            showText = String.format(Utils.getResContext().getString(R.string.hwmconf_waiting_room_placeholder_people_are_in_waiting_room), waitingList.getAttendeeSize());
            btnLeftText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_dont_show_again);
            btnRightText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_view);
        }
        HCLog.i(TAG, " handleWaitingListChanged.  showText = " + StringUtil.formatName(showText));
        DialogParams dialogParams = buildDialog(waitingList, showText, btnLeftText, btnRightText);
        mInMeetingView.showInMeetingTopDialog(dialogParams);
        if (topDialogHandler != null) {
            // Dropping the pending hide before posting a new one restarts the timer, so the prompt
            // stays five seconds after the latest change.
            topDialogHandler.removeMessages(MESSAGE_HIDE_TOP_DIALOG);
            topDialogHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_TOP_DIALOG, 1000*5);
        }
    }

    /**
     * The click handlers repeat the same three-way choice as the text, using the captured
     * waitingList, so each click acts on the list that was shown.
     */
    private DialogParams buildDialog(AttendeeList waitingList, String title, String leftButtonText, String rightButtonText) {
        DialogParams dialogParams = new DialogParams.Builder().setTitle(title)
            .setDialogUsageType(DialogUsageType.WAITING_ROOM_ADMIT)
            .addButton(new ButtonParams(leftButtonText, (pop, v, which) -> {
                // During AR assist the left button only closes the prompt.
                if (ArUtil.isArAssisting()) {
                    HCLog.i(TAG, "In ArAssist when click waiting room dialog");
                } else if (waitingList.getAttendeeSize() == 1) {
                    // 1 人时，点击左侧按钮，进入等候室列表
                    if (mInMeetingView != null) {
                        mInMeetingView.goRouteParticipantActivity();
                    }
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting", "check_waiting_room", null);
                } else {
                    // 2 人以上时，不再提醒
                    ConfUIConfig.getInstance().setDontShowTopDialog(true);
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting", "no_more_reminder", null);
                }
                mInMeetingView.hideInMeetingTopDialog(DialogUsageType.WAITING_ROOM_ADMIT);
            }))
            .addButton(new ButtonParams(rightButtonText, (pop, v, which) -> {
                // Admits the first attendee of the captured list. Under AR assist this is the
                // first one even when several wait.
                if (waitingList.getAttendeeSize() == 1 || ArUtil.isArAssisting()) {
                    // 1 人时，则为允许入会
                    allowWaitingEnter(waitingList.getAttendeeInfos().get(0).getUserId());
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting", "admit", null);
                } else {
                    // 2 人以上时，进入等候室列表
                    if (mInMeetingView != null) {
                        mInMeetingView.goRouteParticipantActivity();
                    }
                    Foundation.getUTHandle().addUTUiUserClick("InMeeting", "check_waiting_room", null);
                }
                mInMeetingView.hideInMeetingTopDialog(DialogUsageType.WAITING_ROOM_ADMIT);
            }))
            .build();
        return dialogParams;
    }

    /**
     * 调用允许等候室中指定与会者入会sdk方法
     */
    private void allowWaitingEnter(int userId) {
        HCLog.i(TAG, "allowWaitingEnter start. userId = " + userId);
        NativeSDK.getConfCtrlApi().allowWaitingAttendeeEnter(userId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                HCLog.i(TAG, "allowWaitingEnter onSuccess.");
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, "allowWaitingEnter onFailed. retCode = " + retCode);
                String failureText = ErrorMessageFactory.create(retCode);
                // A timeout, or a code with no mapped text, falls back to the generic "failed to
                // admit" message.
                if (retCode == SDKERR.SDK_CONFCTRL_TIMEOUT || TextUtils.isEmpty(failureText)) {
                    failureText = Utils.getResContext().getString(R.string.hwmconf_waiting_room_fail_to_admit_guest);
                }
                if (mInMeetingView != null) {
                    mInMeetingView.showToast(failureText, 2000, Gravity.CENTER);
                }
            }
        });
    }
}
