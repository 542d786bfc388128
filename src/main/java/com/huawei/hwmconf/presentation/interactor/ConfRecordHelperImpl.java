/*
 * Manages recording during a meeting for the in-meeting view. It opens a bottom panel of record
 * controls and lets the host or co-host set the local-record permission mode. It starts, pauses,
 * resumes and stops cloud recording, or lets other attendees ask the host to start it. Record
 * requests from attendees are queued in mRecordRequests and answered one at a time through
 * checkbox dialogs, with mIsHandlingRecordRequest keeping a second dialog from opening.
 * addListener must run before any of this reacts to the meeting: it registers the EventBus
 * subscriber and the three SDK notify callbacks, and removeListener undoes them. Those callbacks
 * track the conference id, reset request state when the meeting ends, and show the recording
 * prompt, gated by flags kept in ConfRecordInfoCache.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.huawei.conflogic.HwmConfOnRecordWhenEndConf;
import com.huawei.hwmcommonui.ui.popup.container.ContainerPopupBuilder;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogItemCallBack;
import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupDialogStyle;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.cache.ConfRecordInfoCache;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.eventbus.RecordControlPanelEvent;
import com.huawei.hwmconf.presentation.model.RecordRequestModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.RecordUtils;
import com.huawei.hwmconf.presentation.view.InMeetingView;
import com.huawei.hwmconf.presentation.view.component.record.RecordStatusView;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfCtrlNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfMgrNotifyCallback;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.AdminType;
import com.huawei.hwmsdk.enums.AnswerType;
import com.huawei.hwmsdk.enums.ClientRecordMode;
import com.huawei.hwmsdk.enums.CloudRecordState;
import com.huawei.hwmsdk.enums.CloudRecordType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.JoinStatusType;
import com.huawei.hwmsdk.enums.RecordType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.AnswerParam;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.param.RecordRequestParam;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfEndInfo;
import com.huawei.hwmsdk.model.result.GrantAttendRecordResult;
import com.huawei.hwmsdk.model.result.LocalRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-meeting recording UI state. The fields are public and mutable and are read and written
 * from SDK callbacks, dialog button handlers and EventBus events.
 */
public class ConfRecordHelperImpl implements ConfRecordHelper {

    public static final String TAG = ConfRecordHelperImpl.class.getSimpleName();

    /**
     * Supplies the activity, toasts, dialogs and popups. Almost every entry point checks it and
     * its activity for null and returns early, so a detached view turns most actions into no-ops.
     */
    public final InMeetingView mInMeetingView;

    /**
     * Queue of pending attendee record requests, in arrival order; only the head is ever shown.
     * Request notifications are appended inside runOnMainThread. The queue is emptied whenever
     * this client cannot handle requests.
     */
    public final List<RecordRequestModel> mRecordRequests = new ArrayList<>();

    public Dialog mRequestRecordDialog; // 录制请求弹窗
    public Dialog mStartRecordPromptDialog; // 开始录制提示弹窗
    public Dialog mStopRecordPromptDialog; // 结束录制提示弹窗
    public Dialog mRequestCloudRecordToHostDialog; //请求主持人开启云录制弹窗
    public Dialog mReceiveRecordPromptDialog; //收到录制提示弹窗

    /**
     * Type of the request dialog now on screen. The dialog's dismiss listener sets it back to
     * null, so it is non-null only while that dialog is showing;
     * removeCloudRecordRequestsIfIsCloudRecording reads it to close only a cloud request dialog.
     */
    public RecordType mRequestRecordDialogType;
    /**
     * True while a request dialog waits for an answer; handleRecordRequest returns early while it
     * is set. The Inner handlers clear it before moving to the next queued request.
     */
    public boolean mIsHandlingRecordRequest;
    /**
     * Copied from the dialog checkbox after the host answers a local request. While it is true,
     * later local requests are removed from the queue without a dialog and without any answer sent
     * to the SDK.
     */
    public boolean mIsLocalRecordRequestNotRemind;
    /**
     * Same rule as the local flag, for cloud record requests.
     */
    public boolean mIsCloudRecordRequestNotRemind;
    /**
     * Set when the start-record confirmation is shown, so later start clicks in this meeting skip
     * it; resetRecordRequestStatus clears it.
     */
    public boolean mHasStartCloudRecordPromptShown;
    /**
     * Single-flight guard shared by handleOperateCloudRecord and the send-request button. It is
     * set before the SDK call and cleared in both the success and the failure callback, so a
     * second click in between does nothing.
     */
    public boolean isOperatingCloudRecord; // 是否正在操作云录制

    /**
     * Key for the per-conference entries in ConfRecordInfoCache. Set by addListener and
     * onConfConnectedNotify, and reset to an empty string when the meeting ends.
     */
    public String mConfId; // 会议Id
    /**
     * Read from ConfRouter at listener setup and on connect; on meeting end it decides whether
     * this conference's cache entry is removed.
     */
    public String joinConfType; // 加入会议类型
    /**
     * The record status bottom panel. It is recreated on each onClickRecord, dismissed before
     * other record dialogs open, and cleared and set to null on a configuration change.
     */
    public ContainerPopupBuilder recordStatusViewController; // 上拉框(录制状态)

    /**
     * Only stores the view; no listener is registered until addListener is called.
     */
    public ConfRecordHelperImpl(InMeetingView inMeetingView) {
        HCLog.i(TAG, " new " + TAG + " : " + this);
        this.mInMeetingView = inMeetingView;
    }

    /**
     * Returns true only when all four checks pass, in this order: self role is host or co-host,
     * the client is in a conference, it is not in the waiting room, and the view still has an
     * activity. Any false result makes handleRecordRequest empty the whole queue.
     */
    private boolean canHandleRecordRequest() {
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isInConf = NativeSDK.getConfMgrApi().isInConf();
        HCLog.i(TAG, " checkCanHandleRecordRequest selfRole : " + selfRole + " , isInConf : " + isInConf);
        if (selfRole != ConfRole.ROLE_HOST && selfRole != ConfRole.ROLE_COHOST) {
            return false;
        }

        if (!isInConf) {
            return false;
        }

        if (NativeSDK.getConfStateApi().getJoinStatus() == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
            HCLog.i(TAG, " canHandleRecordRequest in waiting room ");
            return false;
        }

        if (mInMeetingView == null || mInMeetingView.getActivity() == null) {
            HCLog.e(TAG, " checkCanHandleRecordRequest activity not exists ");
            return false;
        }

        return true;
    }

    /**
     * Falls back to CLOUD_RECORD_STOPPED when the SDK returns no cloud record info. Callers
     * therefore treat "no info" the same as "not recording".
     */
    @Override
    public CloudRecordState getCloudRecordState() {
        CloudRecordState cloudRecordState = CloudRecordState.CLOUD_RECORD_STOPPED;
        CloudRecordInfo cloudRecordInfo = NativeSDK.getConfStateApi().getConfCloudRecord();
        if (cloudRecordInfo != null) {
            cloudRecordState = cloudRecordInfo.getCloudRecordState();
        }

        return cloudRecordState;
    }

    /**
     * Host path for changing who may record locally. It dismisses the record panel first so the
     * permission popup is not drawn over it.
     */
    @Override
    public void onClickGrantLocalRecord() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickGrantLocalRecord mInMeetingView is null ");
            return;
        }

        if (mInMeetingView.getActivity() == null) {
            HCLog.e(TAG, " onClickGrantLocalRecord mInMeetingView getActivity is null ");
            return;
        }

        if (recordStatusViewController != null) {
            recordStatusViewController.dismiss(); // 授予本地录制，上拉框收起
        }

        switchRecordPermissionChange();
    }

    /**
     * Builds a full-screen popup with a mask, a title, a cancel footer and no root layout, filled
     * with the three permission choices. A tap on an item is passed to
     * handleRecordPermissionItemClicked.
     */
    private void switchRecordPermissionChange() {
        if (mInMeetingView == null) {
            return;
        }

        List<PopWindowItem> itemList = getAllowRecordItemList();
        PopupDialogStyle style = new PopupDialogStyle();
        style.setShowMask(true);
        style.setmWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        style.setmHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        style.setBackgroundRes(R.color.hwmconf_white);
        style.setEnableTouchEvent(false);
        style.setHasHeadLayout(true);
        style.setHasTitleLayout(true);
        style.setTitleTextStr(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_allow_record));
        style.setHasFootLayout(true);
        style.setFootTextStr(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_cancel_text));
        style.setHasRootLayout(false);

        mInMeetingView.showPopupLayout(style, itemList, new PopupDialogItemCallBack() {
            @Override
            public void onItemClicked(PopWindowItem clickedItem, int position) {
                handleRecordPermissionItemClicked(clickedItem);
            }
        });
    }

    /**
     * The item type holds the enum name written by getRecordPopWindowItem, so valueOf turns it
     * back into a ClientRecordMode. The toast text starts as the host-only message and is replaced
     * for all or part of the attendees. Example: type "ALLOW_PART_ATTENDEE" gives the
     * part-attendee toast, and on success the participant list opens so the host can pick who may
     * record. A failure is only logged and no toast is shown.
     */
    final void handleRecordPermissionItemClicked(PopWindowItem popWindowItem) {
        ClientRecordMode clientRecordMode = ClientRecordMode.valueOf(popWindowItem.getPopWindowItemType());
        HCLog.i(TAG, " onItemClicked type: " + clientRecordMode);
        String toastContent = Utils.getResContext().getString(R.string.hwmconf_record_onlyone_result); // 仅主持人授权提示
        if (clientRecordMode == ClientRecordMode.ALLOW_ALL_ATTENDEE) {
            toastContent = Utils.getResContext().getString(R.string.hwmconf_record_everyone_result); // 所有人授权提示
        } else if (clientRecordMode == ClientRecordMode.ALLOW_PART_ATTENDEE) {
            toastContent = Utils.getResContext().getString(R.string.hwmconf_grant_single_rocod_permission_in_list); // 部分人授权提示
        }
        // Copied into a final local because toastContent is reassigned above, and the anonymous
        // callback can capture only an effectively final variable.
        final String toast = toastContent;
        NativeSDK.getConfCtrlApi().setLocalRecordMode(clientRecordMode, new SdkCallback<ClientRecordMode>() {
            @Override
            public void onSuccess(ClientRecordMode mode) {
                HCLog.i(TAG, "local record mode success");
                if (mInMeetingView == null) {
                    HCLog.e(TAG, "handleRecordPermissionItemClicked mInMeetingView is null!");
                    return;
                }
                // Shown for 2000 ms, centered, and only after the SDK confirms the mode change.
                mInMeetingView.showToast(toast, 2000, Gravity.CENTER);
                if (clientRecordMode == ClientRecordMode.ALLOW_PART_ATTENDEE) {
                    // 选择部分人授权才跳转页面
                    mInMeetingView.goRouteParticipantActivity();
                }
            }

            @Override
            public void onFailed(SDKERR retCode) {
                HCLog.i(TAG, "local record mode failed retCode: " + retCode);
            }
        });
    }

    /**
     * Creates one permission item in gray with no icon. Its id comes from RecordUtils, and its
     * type is set to the enum name so the click handler can map it back with valueOf.
     */
    @NotNull
    private PopWindowItem getRecordPopWindowItem(int value, ClientRecordMode clientRecordMode) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(),
                Utils.getResContext().getString(value),
                RecordUtils.getLocalRecordPopWindowItemId(clientRecordMode));
        popWindowItem.setTextColor(R.color.hwmconf_color_gray_333333);
        popWindowItem.setPopWindowItemType(clientRecordMode.name());
        popWindowItem.setHasItemIcon(false);
        return popWindowItem;
    }

    /**
     * Returns the three modes in a fixed order: host only, everyone, part of the attendees. The
     * item whose type equals the mode the SDK reports as current is drawn in blue to mark it as
     * selected.
     */
    private List<PopWindowItem> getAllowRecordItemList() {
        ClientRecordMode clientRecordMode = NativeSDK.getConfStateApi().getConfLocalRecord().getClientRecMode();
        List<PopWindowItem> itemList = new ArrayList<>();
        itemList.add(getRecordPopWindowItem(R.string.hwmconf_record_onlyone, ClientRecordMode.ALLOW_ONLY_CHAIR));
        itemList.add(getRecordPopWindowItem(R.string.hwmconf_record_everyone, ClientRecordMode.ALLOW_ALL_ATTENDEE));
        itemList.add(getRecordPopWindowItem(R.string.hwmconf_record_partuser, ClientRecordMode.ALLOW_PART_ATTENDEE));
        for (PopWindowItem item : itemList) {
            if (item != null && item.getPopWindowItemType().equals(clientRecordMode.name())) {
                item.setTextColor(R.color.hwmconf_color_blue_007DFF);
            }
        }
        return itemList;
    }

    /**
     * Opens the record status bottom panel, building a new RecordStatusView on each call. Each
     * button in the panel calls one record action here and then logs a click event under
     * "record_control_panel".
     */
    @Override
    public void onClickRecord() {
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickRecord mInMeetingView is null ");
            return;
        }

        if (mInMeetingView.getActivity() == null) {
            HCLog.e(TAG, " onClickRecord mInMeetingView getActivity is null ");
            return;
        }

        // Read from the resource context when the panel is built; the panel keeps this orientation
        // until onConfigurationChanged discards it.
        boolean isLandscape =
                Utils.getResContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        RecordStatusView recordStatusView = new RecordStatusView(mInMeetingView.getActivity());
        recordStatusView.setListener(new RecordStatusView.RecordStatusListener() {

            @Override
            public void onGrantLocalRecordClick() {
                onClickGrantLocalRecord();
                addUTUiUserClick("record_control_panel", "record_permission_settings");
            }

            @Override
            public void onRequestCloudRecordClick() {
                onClickRequestCloudRecord();
                addUTUiUserClick("record_control_panel", "request_start_record");
            }

            @Override
            public void onStartCloudRecordClick() {
                onClickCloudRecordControlBtn(CloudRecordType.CLOUD_RECORD_START);
                addUTUiUserClick("record_control_panel", "start_record");
            }

            @Override
            public void onStopCloudRecordClick() {
                onClickCloudRecordControlBtn(CloudRecordType.CLOUD_RECORD_STOP);
                addUTUiUserClick("record_control_panel", "stop_record");
            }

            @Override
            public void onPauseCloudRecordClick() {
                onClickCloudRecordControlBtn(CloudRecordType.CLOUD_RECORD_PAUSE);
                addUTUiUserClick("record_control_panel", "pause_record");
            }

            @Override
            public void onResumeCloudRecordClick() {
                onClickCloudRecordControlBtn(CloudRecordType.CLOUD_RECORD_CONTINUE);
                addUTUiUserClick("record_control_panel", "continue_record");
            }
        });
        // Replaces any earlier controller reference with this one, so later dismiss calls act only
        // on the newest panel.
        recordStatusViewController = new ContainerPopupBuilder(mInMeetingView.getActivity(), recordStatusView);
        recordStatusViewController.setEnableTouchEvent(true);
        recordStatusViewController.setLandscape(isLandscape);
        recordStatusViewController.show();
    }

    /**
     * Start shows the confirmation only if it has not been shown yet in this meeting and
     * confirm-record is enabled; otherwise recording starts at once. Stop always asks for
     * confirmation first. Pause and continue go straight to the SDK.
     */
    private void onClickCloudRecordControlBtn(CloudRecordType cloudRecordType) {
        if (cloudRecordType == CloudRecordType.CLOUD_RECORD_START) {
            // 点击开始录制按钮
            if (!mHasStartCloudRecordPromptShown && ConfUI.isEnableConfConfirmRecord()) {
                showStartRecordPromptDialog(); // 展示开启录制提示弹窗
            } else {
                handleStartRecordPromptDialogApprove(); // 直接开启录制
            }
        } else if (cloudRecordType == CloudRecordType.CLOUD_RECORD_STOP) {
            // 点击结束录制按钮
            showStopRecordPromptDialog(); // 展示结束录制提示弹窗
        } else {
            handleOperateCloudRecord(cloudRecordType);
        }
    }

    /**
     * Sends one cloud record operation at a time; a call made while another is pending returns
     * silently with no feedback. On success, start shows a toast and marks the recording as
     * started by this user in the cache, which stops handleOnConfRecordChanged from prompting this
     * user. Stop clears that mark.
     */
    final void handleOperateCloudRecord(CloudRecordType cloudRecordType) {
        if (isOperatingCloudRecord) {
            return;
        }

        isOperatingCloudRecord = true;
        NativeSDK.getConfCtrlApi().operateCloudRecord(cloudRecordType, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mInMeetingView != null && cloudRecordType == CloudRecordType.CLOUD_RECORD_START) {
                    mInMeetingView.showToast(Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_tips_start_record),
                            2000,
                            Gravity.CENTER);
                    ConfRecordInfoCache.getInstance().setStartCloudRecordBySelf(true);
                } else if (cloudRecordType == CloudRecordType.CLOUD_RECORD_STOP) {
                    ConfRecordInfoCache.getInstance().setStartCloudRecordBySelf(false);
                }
                isOperatingCloudRecord = false;
            }

            @Override
            public void onFailed(SDKERR errCode) {
                HCLog.e(TAG, "operateCloudRecord failed: " + errCode);
                if (mInMeetingView != null) {
                    // ErrorMessageFactory gives the default text; the schedule-failure case
                    // overrides it, and an empty result falls back to the common failure tip.
                    String content = ErrorMessageFactory.create(errCode);
                    if (errCode == SDKERR.CMS_RECORD_SHEDULE_FAIL) {
                        CorpConfigParam info = NativeSDK.getLoginApi().getCorpConfigInfo();
                        // Counts as admin when the corp config reports ADMIN_DEFAULT or
                        // ADMIN_NORMAL. A null config picks the non-admin resource message.
                        boolean isAdmin =
                                info != null && (info.getAdminType() == AdminType.ADMIN_DEFAULT
                                        || info.getAdminType() == AdminType.ADMIN_NORMAL);
                        content = Utils.getResContext()
                                .getString(isAdmin ? com.huawei.cloudlink.permission.R.string.hwmconf_insufficient_recording_resources
                                        : com.huawei.cloudlink.permission.R.string.hwmconf_insufficient_record_resources);
                    }
                    content = TextUtils.isEmpty(content) ? Utils.getResContext().getString(
                            com.huawei.cloudlink.permission.R.string.hwmconf_record_failed_common_tips) : content;
                    mInMeetingView.showToast(content, 2000, Gravity.CENTER);
                }
                // Cleared on failure as well, so the next click can try again.
                isOperatingCloudRecord = false;
            }
        });
    }

    /**
     * 请求主持人或联席主持人开始录制
     */
    private void onClickRequestCloudRecord() {
        // A non-host asks the host or co-host to start cloud recording. The panel and any earlier
        // request dialog are closed first, then a cancel / send-request dialog is shown on the
        // meeting activity.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " onClickRequestCloudRecord mInMeetingView is null ");
            return;
        }

        Activity inMeetingActivity = mInMeetingView.getActivity();
        if (inMeetingActivity == null) {
            HCLog.e(TAG, " onClickRequestCloudRecord inMeetingActivity is null ");
            return;
        }

        if (recordStatusViewController != null) {
            recordStatusViewController.dismiss(); // 上拉框收起
        }

        // Dismissed before the field is reassigned, so an earlier dialog is not left open with no
        // reference to it.
        dismissDialog(mRequestCloudRecordToHostDialog);

        String title =
                Utils.getResContext().getString(R.string.hwmconf_request_host_start_cloudrecord); // 向主持人或联席主持人请求视频会议录制
        String content =
                Utils.getResContext().getString(R.string.hwmconf_only_host_start_cloudrecord); // 只有主持人或联席主持人可以开始视频会议录制
        mRequestCloudRecordToHostDialog = ConfUI.getiBaseDailogHandle()
                .twoButtonAlertDialog(title,
                        content,
                        Utils.getResContext().getString(R.string.hwmconf_app_cancel),
                        new ButtonParams.OnDialogButtonClick() { //取消
                            @Override
                            public void onClick(Dialog dialog, Button view, int which) {
                                dialog.dismiss();
                                addUTUiUserClick("request_cloud_record", "button_cancel");
                            }
                        },
                        Utils.getResContext().getString(R.string.hwmconf_send_request),
                        new ButtonParams.OnDialogButtonClick() { //发送请求
                            @Override
                            public void onClick(Dialog dialog, Button view, int which) {
                                // Uses the same guard as handleOperateCloudRecord, so a request
                                // cannot be sent while a cloud operation or another request is
                                // pending.
                                if (isOperatingCloudRecord) {
                                    return;
                                }
                                isOperatingCloudRecord = true;
                                NativeSDK.getConfCtrlApi().requestStartCloudRecord(new SdkCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        isOperatingCloudRecord = false;
                                        HCLog.i(TAG, " onClickRequestCloudRecord requestStartCloudRecord success ");
                                        final String text = Utils.getResContext()
                                                .getString(R.string.hwmconf_request_is_sended); // 请求已发出
                                        // Success shows a long centered toast saying the request
                                        // was sent; what the host decides arrives later through
                                        // onAnswerStartCloudRecordRequestNotify.
                                        mInMeetingView.showToast(text, Toast.LENGTH_LONG, Gravity.CENTER);
                                    }

                                    @Override
                                    public void onFailed(SDKERR errorCode) {
                                        isOperatingCloudRecord = false;
                                        HCLog.e(TAG, " onClickRequestCloudRecord requestStartCloudRecord error : "
                                                + errorCode);
                                        String text = Utils.getResContext()
                                                .getString(R.string.hwmconf_operation_failed); // 操作失败
                                        // Two SDK errors get their own text, no host available and
                                        // host not supporting the request; all other codes keep
                                        // the generic operation-failed text.
                                        if (errorCode == SDKERR.SDK_CONFCTRL_E_ERR_NO_COHOST_AND_CHAIRMAN) {
                                            text = Utils.getResContext().getString(R.string.hwmconf_nohost);// 暂无主持人
                                        } else if (errorCode
                                                == SDKERR.SDK_CONFCTRL_E_ERR_UNSUPPORT_COHOST_AND_CHAIRMAN) {
                                            text = Utils.getResContext()
                                                    .getString(R.string.hwmconf_no_support_to_recv); // 当前主持人暂不支持
                                        }

                                        mInMeetingView.showToast(text, Toast.LENGTH_LONG, Gravity.CENTER);
                                    }
                                });
                                // These run right after the request is sent and do not wait for
                                // its result. Storing the conference id means
                                // handleOnConfRecordChanged will not show the recording prompt to
                                // this user later in this meeting.
                                dialog.dismiss();
                                ConfRecordInfoCache.getInstance().addRecordingNotifyConfirm(mConfId); // 缓存发起过录制
                                addUTUiUserClick("request_cloud_record", "button_ok");
                            }
                        },
                        inMeetingActivity);
    }

    /**
     * Called when the meeting ends. It clears the prompt and do-not-remind flags, empties the
     * queue and closes both request dialogs. Dismissing the request dialog also lets its dismiss
     * listener clear the type, which the explicit null assignment repeats.
     */
    @Override
    public void resetRecordRequestStatus() {
        HCLog.i(TAG, " resetRecordRequestStatus ");
        mHasStartCloudRecordPromptShown = false;
        mIsLocalRecordRequestNotRemind = false;
        mIsCloudRecordRequestNotRemind = false;
        mRecordRequests.clear();
        dismissDialog(mRequestRecordDialog);
        dismissDialog(mRequestCloudRecordToHostDialog);
        mRequestRecordDialogType = null;
    }

    @Override
    public void addListener() {
        ConfBaseInfo meetingInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        if (meetingInfo != null) {
            mConfId = meetingInfo.getConfId();
        } else {
            HCLog.e(TAG, " meetingInfo is null!");
        }
        joinConfType = ConfRouter.getJoinConfType();
        EventBus.getDefault().register(this);
        NativeSDK.getConfMgrApi().addConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfCtrlApi().addConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
    }

    /**
     * Undoes each registration made in addListener; the two are meant to be called as a pair.
     */
    @Override
    public void removeListener() {
        EventBus.getDefault().unregister(this);
        NativeSDK.getConfMgrApi().removeConfMgrNotifyCallback(mConfMgrNotifyCallback);
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        NativeSDK.getConfCtrlApi().removeConfCtrlNotifyCallback(mConfCtrlNotifyCallback);
    }

    public final ConfMgrNotifyCallback mConfMgrNotifyCallback = new ConfMgrNotifyCallback() {
        // A new connection clears the self-started and remind-host flags carried over from an
        // earlier meeting and takes the new conference id.
        @Override
        public void onConfConnectedNotify(ConfConnectedInfo confConnectedInfo) {
            ConfRecordInfoCache.getInstance().setStartCloudRecordBySelf(false);
            ConfRecordInfoCache.getInstance().setNeedRemindHostToObtainRecordFile(false);
            if (confConnectedInfo != null) {
                HCLog.i(TAG, " onConfConnectedNotify confId: "
                        + confConnectedInfo.getConfId()
                        + " vmrConfId:"
                        + confConnectedInfo.getVmrConfId());
                mConfId = confConnectedInfo.getConfId();
            }

            joinConfType = ConfRouter.getJoinConfType();
        }

        // Order matters here: the cache entry for an anonymous join is removed while mConfId still
        // holds the old id, and only then are the id and join type cleared. If saveRecordStatus
        // last saw this client as host with cloud recording running, the Param object is posted
        // with isCreator = 1. Because the Param itself is posted, subscribers must listen for that
        // type.
        @Override
        public void onConfEndedNotify(SDKERR reason, String msg, ConfEndInfo confEndInfo) {
            HCLog.i(TAG, " onConfEndedNotify: " + reason + " joinConfType:" + joinConfType);
            ConfRecordInfoCache.getInstance().setStartCloudRecordBySelf(false);
            if (ConfRouter.ACTION_ANONYMOUS_JOIN_CONF.equals(joinConfType)) {
                // 匿名入会时清除本会议的录制缓存
                ConfRecordInfoCache.getInstance().remove(mConfId);
            }
            mConfId = "";
            joinConfType = "";
            resetRecordRequestStatus();
            if (ConfRecordInfoCache.getInstance().isNeedRemindHostToObtainRecordFile()) { //结束会议后提示主持人获取录制文件
                HwmConfOnRecordWhenEndConf event = new HwmConfOnRecordWhenEndConf();
                HwmConfOnRecordWhenEndConf.Param param = new HwmConfOnRecordWhenEndConf.Param();
                param.isCreator = 1;
                event.param = param;
                EventBus.getDefault().post(event.param);
            }
            ConfRecordInfoCache.getInstance().setStartCloudRecordBySelf(false);
        }
    };

    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        // Entering the waiting room closes every record dialog and the panel. The
        // handleRecordRequest call that follows then empties the queue, because
        // canHandleRecordRequest returns false in the waiting room.
        @Override
        public void onJoinStatusChanged(JoinStatusType joinStatus) {
            HCLog.i(TAG, " onJoinStatusChanged joinStatus : " + joinStatus);
            if (joinStatus == JoinStatusType.JOIN_STATUS_WAITINGROOM) {
                // 进入等候室就关闭弹窗
                dismissDialog(mStartRecordPromptDialog);// 关闭开始录制提示弹窗
                dismissDialog(mReceiveRecordPromptDialog);// 关闭接收录制提示弹窗

                // 关闭处理申请弹框
                dismissDialog(mRequestRecordDialog);
                dismissDialog(mRequestCloudRecordToHostDialog);
                if (recordStatusViewController != null) {
                    recordStatusViewController.dismiss(); // 上拉框收起
                }
            }
            handleRecordRequest();
        }

        // While any recording runs, a role change may show the recording prompt for the new role.
        // The queue is checked again, so losing host rights drops pending requests, and the
        // remind-host flag is computed again.
        @Override
        public void onSelfRoleChanged(ConfRole confRole) {
            HCLog.i(TAG, " onSelfRoleChanged confRole : " + confRole);
            if (RecordUtils.isCloudOrLocalRecording()) {
                handleOnConfRecordChanged();
            }
            handleRecordRequest();
            saveRecordStatus();
        }

        // Refreshes the recording indicator on every change; the prompt is considered only while
        // local recording is active.
        @Override
        public void onConfLocalRecordChanged(LocalRecordInfo localRecordInfo) {
            HCLog.i(TAG, new StringBuilder().append(" onConfLocalRecordChanged LocalRecordState: ")
                    .append(localRecordInfo != null ? localRecordInfo.getLocalRecordState() : "localRecordInfo is null")
                    .toString());
            if (mInMeetingView != null) {
                mInMeetingView.setRecordingView();
            }
            if (RecordUtils.isLocalRecording()) {
                handleOnConfRecordChanged();
            }
        }

        // After the prompt check, handleRecordRequest removes queued cloud requests once cloud
        // recording is no longer stopped, and saveRecordStatus updates the remind-host flag for
        // the end of the meeting.
        @Override
        public void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo) {
            HCLog.i(TAG, new StringBuilder().append(" onConfCloudRecordChanged CloudRecordState: ")
                    .append(cloudRecordInfo != null ? cloudRecordInfo.getCloudRecordState() : "cloudRecordInfo is null")
                    .toString());
            if (mInMeetingView != null) {
                mInMeetingView.setRecordingView();
            }
            if (RecordUtils.isCloudRecording()) {
                handleOnConfRecordChanged();
            }
            handleRecordRequest();
            saveRecordStatus();
        }

        // An audience member who could not speak gets no prompt; once speaking is allowed, the
        // prompt is checked for a recording that is already running.
        @Override
        public void onSelfAllowSpeakChanged(boolean isAllowSpeak) {
            if (isAllowSpeak && ConfRoleUtil.isAudienceSelf() && RecordUtils.isCloudOrLocalRecording()) {
                handleOnConfRecordChanged();
            }
        }
    };

    public final ConfCtrlNotifyCallback mConfCtrlNotifyCallback = new ConfCtrlNotifyCallback() {
        // Both request notifications add to the queue and run handleRecordRequest inside
        // runOnMainThread, so the dialogs are built on the main thread. A null param is logged and
        // ignored.
        @Override
        public void onStartCloudRecordRequestNotify(RecordRequestParam param) {
            if (param == null) {
                HCLog.e(TAG, " onStartCloudRecordRequestNotify param is null ");
                return;
            }

            HwmContext.getInstance().runOnMainThread(() -> {
                HCLog.i(TAG, " onStartCloudRecordRequestNotify userId : "
                        + param.getUserId()
                        + " , isHandlingRecordRequest : "
                        + mIsHandlingRecordRequest);
                mRecordRequests.add(new RecordRequestModel(param.getUserId(), RecordType.RECORD_TYPE_CLOUD));
                handleRecordRequest();
            });
        }

        @Override
        public void onLocalRecordPermissionRequestNotify(RecordRequestParam param) {
            if (param == null) {
                HCLog.e(TAG, " onLocalRecordPermissionRequestNotify param is null ");
                return;
            }

            HwmContext.getInstance().runOnMainThread(() -> {
                HCLog.i(TAG, " onLocalRecordPermissionRequestNotify userId : "
                        + param.getUserId()
                        + " , isHandlingRecordRequest : "
                        + mIsHandlingRecordRequest);
                mRecordRequests.add(new RecordRequestModel(param.getUserId(), RecordType.RECORD_TYPE_LOCAL));
                handleRecordRequest();
            });
        }

        // Only a rejection is reported, as a short toast; an accepted request shows up as a cloud
        // record state change instead.
        @Override
        public void onAnswerStartCloudRecordRequestNotify(AnswerParam answerParam) {
            // 视频会议录制请求结果
            if (answerParam != null && answerParam.getAnswerType() == AnswerType.ANSWER_TYPE_REJECT) {
                final String text = Utils.getResContext()
                        .getString(R.string.hwmconf_cloudrecord_request_is_rejected); // 视频会议录制请求已被拒绝
                mInMeetingView.showToast(text, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    };

    /**
     * Dismisses the dialog when it is not null; used everywhere a dialog field may still be unset.
     */
    final void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 处理录制申请
    private void handleRecordRequest() {
        // Handles the head of the queue. If requests cannot be handled at all, the queue is
        // emptied; cloud requests are removed while cloud recording is not stopped; an empty queue
        // closes the request dialog. Example: queue [cloud A, local B] while cloud recording runs
        // leaves [B], and B's dialog is shown if no other dialog is pending.
        HCLog.i(TAG, " enter handleRecordRequest recordRequests size : "
                + mRecordRequests.size()
                + " , isHandlingRecordRequest : "
                + mIsHandlingRecordRequest);

        if (!canHandleRecordRequest()) {
            mRecordRequests.clear();
        }

        removeCloudRecordRequestsIfIsCloudRecording();

        if (mRecordRequests.isEmpty()) {
            // 消失申请弹框并且取消申请弹框
            dismissDialog(mRequestRecordDialog);
            return;
        }

        // A dialog is already waiting; the Inner handler calls this method again after the answer,
        // which moves on to the next request.
        if (mIsHandlingRecordRequest) {
            return;
        }

        RecordRequestModel recordRequest = mRecordRequests.get(0);
        HCLog.i(TAG, " handleRecordRequest recordRequest : " + recordRequest);

        // A requester who is no longer found among the attendees is removed, and the method calls
        // itself again. Each pass removes one element, so the recursion ends when the queue runs
        // out.
        AttendeeInfo attendeeInfo = NativeSDK.getConfStateApi().getAttendeeByUserId(recordRequest.getUserId());
        if (attendeeInfo == null) {
            HCLog.e(TAG, " handleRecordRequest attendeeInfo is null ");
            mRecordRequests.remove(recordRequest);
            handleRecordRequest();
            return;
        }

        // Returns without removing the request, so it stays at the head and is shown on the next
        // call once the view is available.
        if (mInMeetingView == null) {
            HCLog.e(TAG, " handleRecordRequest mInMeetingView is null ");
            return;
        }

        if (mInMeetingView.getActivity() == null) {
            HCLog.i(TAG, " handleRecordRequest activity is null ");
            return;
        }

        if (recordRequest.getRecordType() == RecordType.RECORD_TYPE_LOCAL) {
            handleLocalRecordRequest(recordRequest, attendeeInfo);
        } else {
            handleCloudRecordRequest(recordRequest, attendeeInfo);
        }
    }

    /**
     * When the host chose not to be reminded again, the request is dropped with a null answer
     * type, so no answer is sent to the SDK. Otherwise it shows a checkbox dialog with the
     * requester's name and an unchecked box, whose reject and agree buttons pass the matching
     * answer to handleLocalRecordRequestInner.
     */
    private void handleLocalRecordRequest(RecordRequestModel recordRequest, AttendeeInfo attendeeInfo) {
        HCLog.i(TAG, " handleLocalRecordRequest mIsLocalRecordRequestNotRemind : " + mIsLocalRecordRequestNotRemind);
        if (mIsLocalRecordRequestNotRemind) {
            handleLocalRecordRequestInner(null, recordRequest, null);
            return;
        }

        // Set before the dialog is built, so a request that arrives in the meantime waits in the
        // queue.
        mIsHandlingRecordRequest = true;
        dismissDialog(mRequestRecordDialog);
        mRequestRecordDialogType = RecordType.RECORD_TYPE_LOCAL;
        mRequestRecordDialog = ConfUI.getiBaseDailogHandle()
                .showCheckBoxDialog(Utils.getResContext().getString(R.string.hwmconf_request_localrecord_permisson_title),
                        Utils.getResContext()
                                .getString(R.string.hwmconf_recv_request_localrecord_permission, attendeeInfo.getName()),
                        Utils.getResContext().getString(R.string.hwmconf_nolonger_recv_request),
                        -1,
                        false,
                        Utils.getResContext().getString(R.string.hwmconf_reject),
                        Utils.getResContext().getString(R.string.hwmconf_agree_request),
                        (dialog, button, which) -> {
                            handleLocalRecordRequestInner(dialog, recordRequest, AnswerType.ANSWER_TYPE_REJECT); // 拒绝申请
                            addUTUiUserClick("rec_local_record_request", "button_cancel");
                            addUTUiUserClick("rec_local_record_request", "check_box",
                                    mIsLocalRecordRequestNotRemind);
                        },
                        (dialog, button, which) -> {
                            handleLocalRecordRequestInner(dialog, recordRequest, AnswerType.ANSWER_TYPE_ACCEPT); // 同意申请
                            addUTUiUserClick("rec_local_record_request", "button_ok");
                            addUTUiUserClick("rec_local_record_request", "check_box",
                                    mIsLocalRecordRequestNotRemind);
                        },
                        mInMeetingView.getActivity());
        // Clears the type whenever the dialog closes, including closes made by other code paths.
        mRequestRecordDialog.setOnDismissListener(dialog -> mRequestRecordDialogType = null);
    }

    // 处理本地录制申请
    private void handleLocalRecordRequestInner(Dialog dialog, RecordRequestModel recordRequest, AnswerType answerType) {
        // Dialog and answer are null when the request was dropped without a dialog. The checkbox
        // state is read after dismissing and becomes the do-not-remind flag for later local
        // requests.
        HCLog.i(TAG, " handleLocalRecordRequestInner dialog : "
                + dialog
                + " , userId : "
                + recordRequest.getUserId()
                + " , answerType : "
                + answerType);
        if (dialog instanceof CheckboxDialog) {
            dialog.dismiss();
            mIsLocalRecordRequestNotRemind = ((CheckboxDialog) dialog).isChecked();
        }

        // Sends the host's decision as a grant or no-grant. Only after a rejection succeeds is a
        // separate answer sent to the requester; failures are only logged.
        if (answerType != null) {
            NativeSDK.getConfCtrlApi()
                    .localRecordGrantAttendee(recordRequest.getUserId(),
                            answerType == AnswerType.ANSWER_TYPE_ACCEPT,
                            new SdkCallback<GrantAttendRecordResult>() {
                                @Override
                                public void onSuccess(GrantAttendRecordResult rspInfo) {
                                    HCLog.i(TAG, " handleLocalRecordPermResult onSuccess answerType : " + answerType);
                                    if (answerType == AnswerType.ANSWER_TYPE_REJECT) {
                                        AnswerParam answerParam = new AnswerParam();
                                        answerParam.setUserId(recordRequest.getUserId());
                                        answerParam.setAnswerType(answerType);
                                        NativeSDK.getConfCtrlApi().answerLocalRecordPermissionRequest(answerParam);
                                    }
                                }

                                @Override
                                public void onFailed(SDKERR errorCode) {
                                    HCLog.e(TAG, " handleLocalRecordPermResult onFailed error : " + errorCode);
                                }
                            });
        }

        // The request leaves the queue and the flag is cleared before recursing, so the next
        // queued request can open its own dialog.
        mRecordRequests.remove(recordRequest);
        mIsHandlingRecordRequest = false;
        handleRecordRequest();
    }

    /**
     * Same flow as handleLocalRecordRequest, but for cloud recording, with its own do-not-remind
     * flag and a start button instead of agree.
     */
    private void handleCloudRecordRequest(RecordRequestModel recordRequest, AttendeeInfo attendeeInfo) {
        HCLog.i(TAG, " handleCloudRecordRequest mIsCloudRecordRequestNotRemind : " + mIsCloudRecordRequestNotRemind);
        if (mIsCloudRecordRequestNotRemind) {
            handleCloudRecordRequestInner(null, recordRequest, null);
            return;
        }

        mIsHandlingRecordRequest = true;
        dismissDialog(mRequestRecordDialog);
        mRequestRecordDialogType = RecordType.RECORD_TYPE_CLOUD;
        mRequestRecordDialog = ConfUI.getiBaseDailogHandle()
                .showCheckBoxDialog(Utils.getResContext().getString(R.string.hwmconf_cloudrecord_request_title),
                        Utils.getResContext()
                                .getString(R.string.hwmconf_recv_request_start_cloudrecord, attendeeInfo.getName()),
                        Utils.getResContext().getString(R.string.hwmconf_nolonger_recv_request),
                        -1,
                        false,
                        Utils.getResContext().getString(R.string.hwmconf_reject),
                        Utils.getResContext().getString(R.string.hwmconf_do_start),
                        (dialog, button, which) -> {
                            handleCloudRecordRequestInner(dialog, recordRequest, AnswerType.ANSWER_TYPE_REJECT); // 拒绝申请
                            addUTUiUserClick("rec_cloud_record_request", "button_cancel");
                            addUTUiUserClick("rec_cloud_record_request", "check_box",
                                    mIsCloudRecordRequestNotRemind);
                        },
                        (dialog, button, which) -> {
                            handleCloudRecordRequestInner(dialog, recordRequest, AnswerType.ANSWER_TYPE_ACCEPT); // 同意申请
                            addUTUiUserClick("rec_cloud_record_request", "button_ok");
                            addUTUiUserClick("rec_cloud_record_request", "check_box",
                                    mIsCloudRecordRequestNotRemind);
                        },
                        mInMeetingView.getActivity());
        mRequestRecordDialog.setOnDismissListener(dialog -> mRequestRecordDialogType = null);
    }

    private void handleCloudRecordRequestInner(Dialog dialog, RecordRequestModel recordRequest, AnswerType answerType) {
        // Accepting does not send an answer; it starts cloud recording itself, so the request
        // falls under the single-flight guard and does nothing if an operation is pending. Only
        // rejection sends an answer to the requester; a null answer sends nothing.
        HCLog.i(TAG, " handleCloudRecordRequestInner dialog : "
                + dialog
                + " , userId : "
                + recordRequest.getUserId()
                + " , answerType : "
                + answerType);
        if (dialog instanceof CheckboxDialog) {
            dialog.dismiss();
            mIsCloudRecordRequestNotRemind = ((CheckboxDialog) dialog).isChecked();
        }

        if (answerType == AnswerType.ANSWER_TYPE_ACCEPT) {
            handleOperateCloudRecord(CloudRecordType.CLOUD_RECORD_START);
        } else if (answerType != null) {
            AnswerParam answerParam = new AnswerParam();
            answerParam.setUserId(recordRequest.getUserId());
            answerParam.setAnswerType(answerType);
            NativeSDK.getConfCtrlApi().answerStartCloudRecordRequest(answerParam);
        }

        // Same ending as the local path: remove, clear the flag, then process the next request.
        mRecordRequests.remove(recordRequest);
        mIsHandlingRecordRequest = false;
        handleRecordRequest();
    }

    /**
     * Any state other than stopped counts as recording already started, so every cloud request
     * becomes moot while local ones are kept. The shared request dialog is closed only when it
     * shows a cloud request.
     */
    private void removeCloudRecordRequestsIfIsCloudRecording() {
        // 获取视频会议录制状态
        CloudRecordState cloudRecordState = getCloudRecordState();
        HCLog.i(TAG, " removeCloudRecordRequestsIfIsCloudRecording cloudRecordState : " + cloudRecordState);
        if (cloudRecordState != CloudRecordState.CLOUD_RECORD_STOPPED) {
            // 已经有人开始录制了，消失处理录制申请弹框并且清除所有视频会议的录制申请
            for (int i = mRecordRequests.size() - 1; i >= 0; i--) {
                if (mRecordRequests.get(i).getRecordType() == RecordType.RECORD_TYPE_CLOUD) {
                    mRecordRequests.remove(i);
                }
            }
            if (mRequestRecordDialogType == RecordType.RECORD_TYPE_CLOUD) {
                dismissDialog(mRequestRecordDialog);
            }
        }
    }

    // 保存录制状态
    private void saveRecordStatus() {
        boolean needRemind = ConfRoleUtil.isHostSelf() && RecordUtils.isCloudRecording();
        ConfRecordInfoCache.getInstance().setNeedRemindHostToObtainRecordFile(needRemind);
    }

    /**
     * The prompt is skipped if confirm-record is disabled, if this user started the recording, if
     * not in a conference, if this conference id was already confirmed or requested, or for an
     * audience member who may not speak. The checks run in that order, and otherwise the host or
     * non-host prompt is shown.
     */
    private void handleOnConfRecordChanged() {
        if (!ConfUI.isEnableConfConfirmRecord()) {
            HCLog.i(TAG, " handleOnConfRecordChanged isEnableConfConfirmRecord: false.");
            return;
        }
        if (ConfRecordInfoCache.getInstance().isStartCloudRecordBySelf()) {
            // 自己发起了视频会议录制，不弹提示
            HCLog.i(TAG, " handleOnConfRecordChanged isStartCloudRecordBySelf.");
            return;
        }
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            HCLog.i(TAG, " handleOnConfRecordChanged not in conf now.");
            return;
        }
        // 当前会议已提示过录制，不再弹窗
        if (ConfRecordInfoCache.getInstance().containsRecordingNotifyConfirm(mConfId)) {
            HCLog.i(TAG, " start record is already Prompted in current conf.");
            return;
        }
        //不允许发言的观众不弹窗
        if ((!NativeSDK.getConfStateApi().getSelfAllowSpeak()) && ConfRoleUtil.isAudienceSelf()) {
            HCLog.i(TAG, " is Audience Self and not Allow Speak.");
            return;
        }

        showReceiveRecordPromptDialog(NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
    }

    /**
     * 接收到了录制提示弹窗
     */
    private void showReceiveRecordPromptDialog(boolean isRoleHost) {
        // A prompt still open is dismissed before a new one is built. The body joins two resource
        // strings with the system line separator, choosing the host or non-host wording.
        if (mInMeetingView == null) {
            return;
        }
        HCLog.i(TAG, " start showReceiveRecordPromptDialog, isRoleHost:" + isRoleHost);
        if (mReceiveRecordPromptDialog != null) {
            mReceiveRecordPromptDialog.dismiss();
        }

        String title = Utils.getResContext().getString(R.string.hwmconf_recording_notify_confirm_title);
        String content = Utils.getResContext()
                .getString(
                        isRoleHost ? R.string.hwmconf_recording_notify_confirm_content_host_p1 : R.string.hwmconf_recording_notify_confirm_content_p1)
                + System.lineSeparator()
                + Utils.getResContext()
                .getString(
                        isRoleHost ? R.string.hwmconf_recording_notify_confirm_content_host_p2 : R.string.hwmconf_recording_notify_confirm_content_p2);
        String cancelTxt =
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_pop_item_leave_conf);
        String approveTxt =
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_conflict_i_know);

        ButtonParams.OnDialogButtonClick cancelClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog);
                addUTUiUserClick("dialog_record", "dialog_record_disagree_other");
                leaveConf(); //离开会议
            }
        };
        ButtonParams.OnDialogButtonClick approveClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog);
                ConfRecordInfoCache.getInstance().addRecordingNotifyConfirm(mConfId); // 记录本会议已确认录制提示
                addUTUiUserClick("dialog_record", "dialog_record_agree_other");
            }
        };
        // The host gets a single acknowledge button with left-aligned text. Others may
        // acknowledge, or leave the meeting through leaveConf. Only acknowledging stores the
        // conference id, which stops further prompts in this meeting.
        if (isRoleHost) {
            mReceiveRecordPromptDialog =
                    mInMeetingView.showAlertDialog(title, content, approveTxt, Gravity.LEFT, approveClick);
        } else {
            mReceiveRecordPromptDialog =
                    mInMeetingView.showTitleDialog(title, content, cancelTxt, cancelClick, approveTxt, approveClick);
        }
    }

    /**
     * 离开会议
     */
    final void leaveConf() {
        // Leaves through the view's own leave action; does nothing when the view is null.
        if (mInMeetingView != null) {
            mInMeetingView.clickLeaveConf();
        }
    }
    
    /**
     * 显示开始录制提示弹窗
     */
    private void showStartRecordPromptDialog() {
        // Sets the shown flag before anything else, so even a cancelled prompt is not offered
        // again in this meeting. An existing dialog instance is shown again instead of building a
        // new one. Cancel only logs; approve starts recording.
        if (mInMeetingView == null) {
            return;
        }
        HCLog.i(TAG, " onClickStartRecord, need showStartRecordDialog ");
        mHasStartCloudRecordPromptShown = true;
        if (recordStatusViewController != null) {
            recordStatusViewController.dismiss(); // 上拉框收起
        }
        if (mStartRecordPromptDialog != null) {
            mStartRecordPromptDialog.show();
            return;
        }

        String title = Utils.getResContext().getString(R.string.hwmconf_record_confirm_title);
        String content = Utils.getResContext().getString(R.string.hwmconf_record_confirm_content);
        String cancelTxt = Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str);
        String approveTxt = Utils.getResContext().getString(R.string.hwmconf_record_confirm_start);

        ButtonParams.OnDialogButtonClick cancelClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog);
                addUTUiUserClick("dialog_record", "dialog_record_disagree_self");
            }
        };
        ButtonParams.OnDialogButtonClick approveClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog);
                handleStartRecordPromptDialogApprove();
            }
        };

        mStartRecordPromptDialog =
                mInMeetingView.showTitleDialog(title, content, cancelTxt, cancelClick, approveTxt, approveClick);
    }

    /**
     * Records the conference id as start-confirmed in the cache before asking the SDK to start,
     * then logs the agree click.
     */
    final void handleStartRecordPromptDialogApprove() {
        ConfRecordInfoCache.getInstance().addStartRecordingConfirm(mConfId);
        handleOperateCloudRecord(CloudRecordType.CLOUD_RECORD_START); // 开始录制
        addUTUiUserClick("dialog_record", "dialog_record_agree_self");
    }

    /**
     * 显示结束录制提示弹窗
     */
    private void showStopRecordPromptDialog() {
        // Closes the panel and reuses the dialog instance once built. Only the stop button sends
        // CLOUD_RECORD_STOP; cancel just closes the dialog.
        if (mInMeetingView == null) {
            return;
        }

        HCLog.i(TAG, " onClickStopRecord, need showStopRecordPromptDialog ");
        if (recordStatusViewController != null) {
            recordStatusViewController.dismiss(); // 上拉框收起
        }
        if (mStopRecordPromptDialog != null) {
            mStopRecordPromptDialog.show();
            return;
        }

        String title = Utils.getResContext().getString(R.string.hwmconf_prompt);
        String content = Utils.getResContext().getString(R.string.hwmconf_tips_self_end_record);
        String cancelTxt = Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str);
        String approveTxt = Utils.getResContext().getString(R.string.hwmconf_stop_recording);

        ButtonParams.OnDialogButtonClick cancelClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog);
            }
        };
        ButtonParams.OnDialogButtonClick approveClick = new ButtonParams.OnDialogButtonClick() {

            @Override
            public void onClick(Dialog dialog, Button btn, int pos) {
                dismissDialog(dialog); // 关闭弹窗
                handleOperateCloudRecord(CloudRecordType.CLOUD_RECORD_STOP);  // 结束录制
            }
        };

        mStopRecordPromptDialog =
                mInMeetingView.showTitleDialog(title, content, cancelTxt, cancelClick, approveTxt, approveClick);
    }

    /**
     * The panel is cleared and dropped instead of being kept, so the next onClickRecord builds a
     * new one with the new orientation. Methods that dismiss it check it for null first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 转屏后PopupDialog取消显示
        if (recordStatusViewController != null) {
            recordStatusViewController.clear();
            recordStatusViewController = null;
        }
    }

    /**
     * 订阅对象事件
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscriberRecordControlPanelEvent(RecordControlPanelEvent event) {
        // Delivered on the main thread by EventBus, and only after addListener registered this
        // object. Only events with isShow set open the record panel; others are logged and
        // ignored.
        HCLog.i(TAG, " handleRecordControlPanelEvent.");
        if (event != null && event.isShow()) {
            onClickRecord(); // 点击录制图标
        }
    }

    /**
     * Logs a click for the given page and action with no extra data.
     */
    final void addUTUiUserClick(String page, String action) {
        Foundation.getUTHandle().addUTUiUserClick(page, action, null);
    }

    /**
     * Adds a JSON object whose "status" is "1" for checked and "0" otherwise; if building it
     * throws JSONException, the error is logged and the click is not recorded.
     */
    private void addUTUiUserClick(String page, String action, boolean isChecked) {
        try {
            Foundation.getUTHandle().addUTUiUserClick(page, action, new JSONObject().put("status",
                    isChecked ? "1" : "0"));
        } catch (JSONException e) {
            HCLog.e(TAG, "json exception");
        }
    }
}
