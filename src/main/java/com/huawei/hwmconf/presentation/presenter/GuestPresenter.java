/*
 * Presents the conference participant list and turns the user's taps into conference-control calls
 * on the native SDK. Conference state notifications arrive through mConfStateNotifyCallback and a
 * private-call callback, both registered in onCreate and removed in onDestroy, and each update is
 * redrawn on the GuestView held in mGuestView. Tapping a participant builds a bottom sheet of menu
 * rows whose item type string is passed along handleThisItemsClick, dealThisItemClickNew,
 * handleThatItemsClick and dealThatItemsClickNew, and a row none of them claims goes to a custom
 * menu listener. Most actions are asynchronous SdkCallback requests whose failures become toasts,
 * with a timeout usually reported through a shared "operation timed out" format string. The
 * toolbar "more" sheet and the request, retrieve or release chairman button follow the same
 * pattern, keyed on the caller's own role and host permissions.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmbiz.util.ConfInfoUtil;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.checkbox.CheckboxDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.more.ReleaseOrRequestChairManMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AttendeeProfileMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.CallOtherNumberMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.ReportMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmconf.presentation.model.NumberHideType;
import com.huawei.hwmconf.presentation.model.OtherNumberModel;
import com.huawei.hwmconf.presentation.model.WatchInfoModel;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.CheckNickNameUtil;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.presentation.util.ParticipantFilterUtil;
import com.huawei.hwmconf.presentation.util.PermissionUtil;
import com.huawei.hwmconf.presentation.view.GuestView;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfShareUtil;
import com.huawei.hwmconf.sdk.util.ParticipantListComparator;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.callback.simple.PrivateConfCallNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.param.CorpConfigParam;
import com.huawei.hwmsdk.model.result.AddAttendeeList;
import com.huawei.hwmsdk.model.result.AttendeeBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.CloudRecordInfo;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfConnectedInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.GrantAttendRecordResult;
import com.huawei.hwmsdk.model.result.InviteShareResult;
import com.huawei.hwmsdk.model.result.SelfConstantInfo;
import com.huawei.hwmsdk.model.result.SetCohostResult;
import com.huawei.hwmsdk.model.result.SpeakerList;
import com.huawei.hwmsdk.model.result.SwitchRoleResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one GuestView. The two notification callbacks must be registered by
 * onCreate before any live updates reach the view, and removed by onDestroy so the SDK stops
 * calling this presenter once the screen ends.
 */
public class GuestPresenter extends ParticipantListPresenter {
    public static final String TAG = "GuestPresenter";

    /**
     * Set once by the constructor. Most handlers check it for null before touching the UI, and
     * asynchronous callbacks check it again because they can complete after the handler returned.
     */
    public GuestView mGuestView;

    /**
     * Click guard for onParticipantItemClick. It is cleared when a participant tap starts and set
     * back to true once the optional contact lookup succeeds, fails or is skipped, so a second tap
     * during the lookup is ignored.
     */
    public boolean isParticipantItemEnable = true;

    /**
     * Filled asynchronously from the configured ops address in onCreate. It stays false until that
     * query returns a non-empty address, and while it is false getParticipantItemList drops
     * ReportMenu from the participant sheet.
     */
    public boolean hasOpsAddress = false;

    /**
     * Forwards each conference state notification to the matching handler below, most of which
     * re-check mGuestView before drawing.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onAttendeeListChanged(AttendeeList attendeeList) {
            // A null list is ignored here and the last drawn list stays on screen, whereas
            // processAllAttendee itself would draw an empty list for null.
            if (attendeeList != null) {
                processAllAttendee(attendeeList.getAttendeeInfos());
            }
        }

        @Override
        public void onSpeakerListChanged(SpeakerList speakerList) {
            if (speakerList != null) {
                handleSpeakerListChanged(speakerList.getSpeakers());
            }
        }

        @Override
        public void onSelfHandupChanged(boolean handup) {
            handleSelfHandsStatusChanged(handup);
        }

        @Override
        public void onWaitingListChanged(AttendeeList attendeeList) {
            // Unlike the main list, the waiting list is handed to the view as received, without
            // filtering out attendees who left and without sorting.
            HCLog.i(TAG, " onWaitingListChanged, size =" + attendeeList.getAttendeeSize());
            mGuestView.updateAttendeeInWaitingRoom(attendeeList.getAttendeeInfos());
        }

        @Override
        public void onSelfRoleChanged(ConfRole role) {
            handleSelfRoleChanged(role);
        }

        @Override
        public void onConfHasHostChanged(boolean hasHost) {
            handleHasHostChanged(hasHost);
        }

        @Override
        public void onConfCloudRecordChanged(CloudRecordInfo cloudRecordInfo) {
            // A change in cloud recording state is handled by fetching the full attendee list
            // again and redrawing it from current SDK state.
            List<AttendeeInfo> attendeeList = NativeSDK.getConfStateApi().getAttendeeList();
            processAllAttendee(attendeeList);
        }

        @Override
        public void onSelfHasRetrieveHostPermissionChanged(boolean hasRetrieveHostPermission) {
            HCLog.i(TAG, " onSelfHasRetrieveHostPermissionChanged: " + hasRetrieveHostPermission);
            if (mGuestView == null) {
                return;
            }
            // Only the button label changes here; whether the button is visible is decided by
            // handleHasHostChanged.
            if (!hasRetrieveHostPermission) {
                mGuestView.setRequestChairmanBtnText(
                        Utils.getResContext().getString(R.string.hwmconf_request_chairman));
            } else {
                mGuestView.setRequestChairmanBtnText(
                        Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
            }
        }
    };

    /**
     * When a private call turns into a conference, shows again the bottom area and operation area
     * that onCreateView hides while no conference is running.
     */
    public PrivateConfCallNotifyCallback privateConfCallNotifyCallback = new PrivateConfCallNotifyCallback() {
        @Override
        public void onCallTransToConfNotify(ConfConnectedInfo confConnectedInfo) {
            handleCallTransToConf();
        }
    };

    public GuestPresenter(GuestView guestView) {
        HCLog.i(TAG, " GuestPresenter " + this);
        mGuestView = guestView;
    }

    /**
     * Records one of two UT click events on the "Participant" page: confirmUtEvent when the flag
     * is true, otherwise cancelUtEvent. handleInviteOrStopShare passes its invite flag, so there
     * the flag picks between the invite events and the stop-sharing events.
     */
    private void addConfirmOrCancelUt(boolean isConfirm, String confirmUtEvent, String cancelUtEvent) {
        if (isConfirm) {
            Foundation.getUTHandle().addUTUiUserClick("Participant", confirmUtEvent, null);
        } else {
            Foundation.getUTHandle().addUTUiUserClick("Participant", cancelUtEvent, null);
        }
    }

    /**
     * Reports the outcome of retrieveHostRole as status "success" or "fail". A JSONException while
     * building the payload is only logged, and the event is then not recorded.
     */
    final void addUTRetrieveHost(boolean isSuccess) {
        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant", "retrieve_host",
                    new JSONObject().put("status", isSuccess ? "success" : "fail"));
        } catch (JSONException e) {
            HCLog.e(TAG, "addUTRetrieveHost failed, JSONException");
        }
    }

    /**
     * Builds the UT payload for rename tracking: role is 1 when the caller is host or co-host and
     * 0 otherwise, confID is the current meeting id or an empty string when no meeting info
     * exists, and target and status pass through. The rename flows send status 0 when renaming is
     * blocked and 1 when the dialog opens or is confirmed.
     */
    private void addUTUiUserClick(String eventId, int targetRole, boolean isSelfChairOrCoChair, int status) {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";

        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant", eventId,
                    new JSONObject()
                            .put("role", isSelfChairOrCoChair ? 1 : 0)
                            .put("confID", confId)
                            .put("target", targetRole)
                            .put("status", status));
        } catch (JSONException e) {
            HCLog.e(TAG, "[addUTUiUserClick]");
        }
    }

    /**
     * Turns a toolbar menu entry into a plain row without icon for the "more" sheet. The menu
     * object is stored as the row's tag so confMoreControl can hand unknown entries to the custom
     * listener. Remove and hang-up rows get the red text colour, set after the default colour so
     * it replaces it.
     */
    private PopWindowItem buildPopWindowItem(IConfMenu confMenu) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(), Utils.getResContext().getString(confMenu.getTextRes()));
        popWindowItem.setId(confMenu.getId());
        popWindowItem.setItemImageRes(confMenu.getImage());
        popWindowItem.setItemCheckedName(Utils.getResContext().getString(confMenu.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getResContext().getString(confMenu.getUnCheckedText()));
        popWindowItem.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
        popWindowItem.setItemLayoutRes(com.huawei.hwmmobileconfui.R.drawable.hwmconf_popupdialog_item_bg);
        popWindowItem.setHasItemIcon(false);
        if (confMenu instanceof RemoveMenu || confMenu instanceof HangupMenu) {
            popWindowItem.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_text_red);
        }
        popWindowItem.setTag(confMenu);
        return popWindowItem;
    }

    /**
     * Builds one row of the participant sheet for a given attendee. Colour and icon are applied in
     * layers: the default, then red for remove or hang-up, then per-menu overrides for rename and
     * private chat. For IConfMenuWithState entries the row's checked flag and item type string
     * come from the menu for this attendee, and that type string is what the click dispatchers
     * compare against.
     */
    private PopWindowItem buildPopWindowItemWithParticipant(IConfMenu confMenu, AttendeeInfo attendeeInfo,
                                                            ClientDeviceType deviceType) {
        PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(), Utils.getResContext().getString(confMenu.getTextRes()));
        popWindowItem.setId(confMenu.getId());
        // The profile row shows the attendee's avatar through setUserProfileHead instead of a
        // fixed icon, and is marked as leading to another page.
        if (confMenu instanceof AttendeeProfileMenu) {
            setUserProfileHead(attendeeInfo, popWindowItem, deviceType);
            popWindowItem.setGoRouteOtherPage(true);
        } else {
            popWindowItem.setItemImageRes(confMenu.getImage());
        }
        popWindowItem.setItemCheckedName(Utils.getResContext().getString(confMenu.getCheckedText()));
        popWindowItem.setItemUnCheckedName(Utils.getResContext().getString(confMenu.getUnCheckedText()));
        popWindowItem.setHasItemIcon(true);
        popWindowItem.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
        popWindowItem.setHasRightMark(false);
        popWindowItem.setItemLayoutRes(com.huawei.hwmmobileconfui.R.drawable.hwmconf_popupdialog_item_bg);
        if (confMenu instanceof RemoveMenu || confMenu instanceof HangupMenu) {
            popWindowItem.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_text_red);
        }
        // Rename is shown active, with the normal colour and rename icon, when isChecked is true
        // for this attendee, and greyed with the forbid icon otherwise.
        if (confMenu instanceof RenameMenu) {
            RenameMenu renameMenu = (RenameMenu) confMenu;
            popWindowItem.setTextColor(renameMenu.isChecked(attendeeInfo) ?
                    com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal :
                    com.mapp.hccommonui.R.color.hwmconf_custom_dial_bg_gray);
            popWindowItem.setItemImageRes(
                    renameMenu.isChecked(attendeeInfo) ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_rename :
                            com.huawei.hwmmobileconfui.R.drawable.hwmconf_participant_popup_rename_forbid);
        }
        // The private chat menu uses the opposite sense: isChecked true gives the grey colour and
        // the disabled icon, false gives the normal colour and the chat icon.
        if (confMenu instanceof PrivateChatMenu) {
            PrivateChatMenu privateChatMenu = (PrivateChatMenu) confMenu;
            popWindowItem.setTextColor(privateChatMenu.isChecked(attendeeInfo) ?
                    com.mapp.hccommonui.R.color.hwmconf_custom_dial_bg_gray :
                    com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
            popWindowItem.setItemImageRes(
                    privateChatMenu.isChecked(attendeeInfo) ? com.huawei.hwmmobileconfui.R.drawable.hwmconf_chat_private_disabled_menu :
                            com.huawei.hwmmobileconfui.R.drawable.hwmconf_chat_private_menu);
        }
        // Chairman row labels depend on the caller's own role and retrieve permission, not on the
        // attendee; see processParticipantChairManMenu.
        if (confMenu instanceof ReleaseOrRequestChairManMenu) {
            processParticipantChairManMenu(popWindowItem);
        }
        popWindowItem.setTag(confMenu);
        if (confMenu instanceof IConfMenuWithState) {
            IConfMenuWithState confMenuWithState = (IConfMenuWithState) confMenu;
            popWindowItem.setChecked(confMenuWithState.isChecked(attendeeInfo));
            popWindowItem.setPopWindowItemType(confMenuWithState.getItemType(attendeeInfo));
        }
        return popWindowItem;
    }

    /**
     * Logs the camera click under the resource entry name of the in-meeting video button, passing
     * the negated open flag to addUTUiUserClickWithStatus. It then acts on the local camera when
     * the row is the caller's own, and otherwise asks the remote attendee to open or close theirs.
     */
    private void cameraOperation(AttendeeInfo attendeeInfo, int userId, boolean isOpen) {
        if (attendeeInfo == null) {
            HCLog.e(TAG, " handlerCameraOperation attendeeInfo is null");
            return;
        }
        String optId = Utils.getApp().getResources()
                .getResourceEntryName(com.huawei.hwmmobileconfui.R.id.hwmconf_inmeeting_video_btn);
        addUTUiUserClickWithStatus(optId, !isOpen);
        if (attendeeInfo.getIsSelf()) {
            handleOpenCamera(isOpen);
        } else {
            handleCameraRequest(attendeeInfo, userId, isOpen);
        }
    }

    /**
     * Asks for confirmation, then unmutes everyone with muteAllAttendee(false, true). The second
     * argument is the value muteConf takes from its allow-unmute checkbox; here it is fixed to
     * true. Success is silent and failure is only logged.
     */
    private void cancelMuteConf() {
        if (mGuestView == null) {
            HCLog.e(TAG, " cancelMuteConf mGuestView is null ");
            return;
        }
        mGuestView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_all_unmute_tip_title),
                Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, which, buttonStatus) -> {
                    NativeSDK.getConfCtrlApi().muteAllAttendee(false, true, new SdkCallback<Set<Integer>>() {
                        @Override
                        public void onSuccess(Set<Integer> result) {
                        }

                        @Override
                        public void onFailed(SDKERR reason) {
                            HCLog.e(TAG, " cancelMuteConf onFailed retCode: " + reason);
                        }
                    });
                    dialog.dismiss();
                });
    }

    /**
     * Static check run before dialling out. Returns false and shows a toast with duration 3000
     * when the attendee list contains a PSTN number while the corporate config disables PSTN. A
     * missing corporate config counts as PSTN disabled, so any PSTN number is then refused; lists
     * without PSTN numbers always pass.
     */
    public static boolean checkPstnAccess(List<AttendeeBaseInfo> attendeeBaseInfoList) {
        CorpConfigParam corpConfigParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        boolean isEnablePstn = false;
        if (corpConfigParam != null) {
            isEnablePstn = corpConfigParam.getEnablePstn();
        }
        if (ConfInfoUtil.containPstnNumber(attendeeBaseInfoList) && !isEnablePstn) {
            ToastBuilder.getInstance()
                    .setmContextReference(Utils.getApp())
                    .setmText(Utils.getResContext().getString(R.string.hwmconf_corp_pstn_warn))
                    .setmDuration(3000)
                    .showToast();
            return false;
        }
        return true;
    }

    /**
     * First stage of a participant tap: decides whether the sheet may offer the call-other-number
     * entry. The contact lookup runs only when PSTN is enabled and the conference was not joined
     * anonymously; otherwise the sheet opens at once without that entry. Each path sets
     * isParticipantItemEnable back to true before the sheet is built, releasing the guard taken in
     * onParticipantItemClick.
     */
    private void clickParticipantItemInConf(AttendeeInfo attendeeInfo) {
        CorpConfigParam corpConfigParam = NativeSDK.getLoginApi().getCorpConfigInfo();
        boolean isEnablePstn = false;
        if (corpConfigParam != null) {
            isEnablePstn = corpConfigParam.getEnablePstn();
        } else {
            HCLog.i(TAG, "clickParticipantItemInConf corpConfigParam is null");
        }
        String attendeeNumber = attendeeInfo.getNumber();
        if (isEnablePstn && !ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF)) {
            // Results are observed on the main thread because the continuation builds and shows
            // the bottom sheet.
            ConfUI.getInstance()
                    .getInMeetingDifferenceHandle()
                    .queryUserDetailByNumber(attendeeNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(corporateContactInfoModel -> {
                        String mobile = corporateContactInfoModel.getMobile();
                        HCLog.i(TAG, "clickParticipantItemInConf mobile:" + StringUtil.formatString(mobile));
                        isParticipantItemEnable = true;
                        // Example: a mobile "222" for an attendee dialled at "111", with a hide
                        // type other than HIDE_ALL, gives true; the same number, an empty mobile,
                        // or HIDE_ALL gives false.
                        final boolean showCallOtherItem = !TextUtils.isEmpty(mobile) && !mobile.equals(attendeeNumber)
                                && corporateContactInfoModel.getHideType() != NumberHideType.HIDE_ALL.getValue();
                        clickParticipantItemInConf(attendeeInfo, showCallOtherItem);
                    }, throwable -> {
                        // A failed lookup still opens the sheet, only without the
                        // call-other-number entry.
                        HCLog.e(TAG, "clickParticipantItemInConf queryUserDetailByNumber error ");
                        isParticipantItemEnable = true;
                        clickParticipantItemInConf(attendeeInfo, false);
                    });
        } else {
            isParticipantItemEnable = true;
            clickParticipantItemInConf(attendeeInfo, false);
        }
    }

    /**
     * Handles a tap in the toolbar "more" sheet by resource id. Toggle rows act on the opposite of
     * their current checked state, which getParticipantMoreItemList filled from conference state:
     * a checked lock row unlocks, a checked allow-unmute row forbids unmuting. Any other id goes
     * to the custom menu listener with a snapshot of the meeting info, and is logged as unknown
     * whether or not a listener took it.
     */
    private void confMoreControl(PopWindowItem item) {
        int itemId = item.getId();
        if (itemId == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_release_host) {
            // The chairman row is checked only when the caller is host, as set in
            // processMoreReleaseOrRequestChairManMenu, so checked means release; unchecked means
            // request, or retrieve when the caller holds retrieve permission.
            if (item.isChecked()) {
                handleReleaseChairman();
            } else {
                if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
                    handleRequestChairman();
                } else {
                    handleRetrieveHost();
                }
            }
        } else if (itemId == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_allow_unmute_self) {
            handleAllowAttendeeUnMute(!item.isChecked());
        } else if (itemId == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_lock_meeting) {
            handleLockConf(!item.isChecked());
        } else {
            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
            OnMenuItemClickListener listener = ConfUI.getOnMenuItemClickListener();
            if (listener != null && item.getTag() != null && item.getTag() instanceof IConfMenu) {
                listener.onCustomMenuItemClick((IConfMenu) item.getTag(), confInfo);
            }
            HCLog.i(TAG, "onMenuItemClick unknown menu id: " + item.getItemName() + " " + item.getId());
        }
    }

    /**
     * Last built-in dispatcher in the chain, covering move-to-waiting-room, report and private
     * chat. Returning false tells the sheet's click handler that no built-in action matched, so
     * the row is offered to the custom listener.
     */
    private boolean dealThatItemsClickNew(int userId, String type, AttendeeInfo attendeeInfo) {
        if ("CONF_CONTROL_MOVE_TO_WAITING_ROOM".equals(type)) {
            handleMoveToWaitingRoom(userId, attendeeInfo);
            Foundation.getUTHandle().addUTUiUserClick("Participant", "item_move_to_waiting_room", null);
        } else if ("CONF_REPORT".equals(type)) {
            handleReport(attendeeInfo);
        } else if ("CONF_CONTROL_PRIVATE_CHAT".equals(type)) {
            goConfMsgActivity(attendeeInfo);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Second dispatcher, reached from handleThisItemsClick for types it does not match. Paired
     * types such as open or close camera, grant or cancel local record, mute or unmute, and invite
     * or cancel share are folded into one call with a boolean taken from which string matched.
     * Returns false for any other type so handleThatItemsClick gets a turn.
     */
    private boolean dealThisItemClickNew(String type, int userId, AttendeeInfo attendeeInfo) {
        if ("CONF_CONTROL_OPEN_CAMERA".equals(type)) {
            cameraOperation(attendeeInfo, userId, true);
        } else if ("CONF_CONTROL_CLOSE_CAMERA".equals(type)) {
            cameraOperation(attendeeInfo, userId, false);
        } else if ("CONF_CONTROL_LOCAL_RECORD_GRANT".equals(type) ||
                "CONF_CONTROL_LOCAL_RECORD_CANCEL".equals(type)) {
            boolean allowToRecord = "CONF_CONTROL_LOCAL_RECORD_GRANT".equals(type);
            handleLocalRecordPermission(userId, attendeeInfo.getName(), allowToRecord);
        } else if ("CONF_CONTROL_MUTE".equals(type)
                || "CONF_CONTROL_UNMUTE".equals(type)) {
            handleMuteAttendee(userId, "CONF_CONTROL_MUTE".equals(type), attendeeInfo);
        } else if ("CONF_CONTROL_CALL_OTHER_NUMBER".equals(type)) {
            handleCallOtherNumber(attendeeInfo);
        } else if ("CONF_CONTROL_CHANGE_NICK_NAME".equals(type)) {
            // Renaming another attendee as host or co-host skips the allow-rename check; renaming
            // oneself, or any rename by a plain attendee, goes through
            // handleChangeAttendeeNickName, which applies it.
            ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
            boolean isSelfChairOrCoChair = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
            if (isSelfChairOrCoChair && !attendeeInfo.getIsSelf()) {
                handleChangeOtherAttendeeNickName(userId, attendeeInfo.getName());
            } else {
                handleChangeAttendeeNickName(userId, isSelfChairOrCoChair, attendeeInfo.getName());
            }
        } else if ("CONF_CONTROL_INVITE_SHARE".equals(type)
                || "CONF_CONTROL_CANCLE_INVITE_SHARE".equals(type)) {
            boolean isInvited = "CONF_CONTROL_INVITE_SHARE".equals(type);
            handleInviteOrStopShare(userId, attendeeInfo.getName(), isInvited);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sends the invite or stop-sharing request without asking again. On success it shows the sent
     * or stopped message. On failure a timeout gets a dedicated text, and any other error uses
     * ErrorMessageFactory's text, falling back to a generic invite or stop failure message when
     * the factory returns an empty string.
     */
    private void doInviteOrStopShare(int userId, String attendeeName, boolean isInvite) {
        NativeSDK.getConfCtrlApi().inviteShare(userId, isInvite, new SdkCallback<InviteShareResult>() {
            @Override
            public void onSuccess(InviteShareResult result) {
                if (mGuestView == null) {
                    return;
                }
                String message = isInvite ? Utils.getResContext().getString(R.string.hwmconf_sharing_invitation_sent) :
                        Utils.getResContext().getString(R.string.hwmconf_sharing_stopped);
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "inviteShare failed, reCode: " + reCode);
                if (mGuestView == null) {
                    HCLog.e(TAG, "mGuestView is null.");
                    return;
                }
                String message;
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    message = isInvite ? Utils.getResContext().getString(R.string.hwmconf_invited_share_timeout_tips) :
                            Utils.getResContext().getString(R.string.hwmconf_stop_sharing_timeout_tips);
                    mGuestView.showToast(message, 1, Gravity.CENTER);
                } else {
                    message = ErrorMessageFactory.create(reCode);
                    if (TextUtils.isEmpty(message)) {
                        message = isInvite ? Utils.getResContext().getString(R.string.hwmconf_invited_share_fail_tips) :
                                Utils.getResContext().getString(R.string.hwmconf_stop_sharing_fail_tips);
                    }
                    mGuestView.showToast(message, 1, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Lists a contact's alternative numbers, leaving out the one the attendee is already on. The
     * emptiness test uses getMobile while the numbers come from getMobiles, which may hold several
     * values separated by "/". Example: mobiles "111/222" with attendee number "111" yields one
     * model for "222"; a single value equal to the attendee number yields an empty list. Every
     * model carries the contact's hide type.
     */
    private List<OtherNumberModel> getOtherNumberModelList(CorporateContactInfoModel corporateContactInfoModel,
                                                           String attendeeNumber) {
        List<OtherNumberModel> list = new ArrayList<OtherNumberModel>();
        if (!TextUtils.isEmpty(corporateContactInfoModel.getMobile())) {
            if (!corporateContactInfoModel.getMobiles().contains("/")) {
                if (!corporateContactInfoModel.getMobiles().equals(attendeeNumber)) {
                    list.add(new OtherNumberModel(corporateContactInfoModel.getMobiles(), 0,
                            NumberHideType.enumOf(corporateContactInfoModel.getHideType())));
                }
            } else {
                String[] mobilesList = corporateContactInfoModel.getMobiles().split("/");
                // Empty pieces, as produced by a leading or doubled separator, are skipped along
                // with the attendee's own number.
                for (String mobile : mobilesList) {
                    if (!TextUtils.isEmpty(mobile) && !mobile.equals(attendeeNumber)) {
                        list.add(new OtherNumberModel(mobile, 0,
                                NumberHideType.enumOf(corporateContactInfoModel.getHideType())));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds the rows of the participant sheet. Entries come from the participant menu strategy,
     * filtered by the current UI strategy; the result is empty when the menu handle is absent or
     * the filter returns nothing, and the caller then shows no sheet. Stateful entries are kept
     * only when visible for this attendee, the others are always added.
     */
    private List<PopWindowItem> getParticipantItemList(AttendeeInfo attendeeInfo, boolean showCallOtherItem) {
        List<PopWindowItem> popWindowItems = new ArrayList<>();
        if (ConfUI.getConfMenuHandle() == null) {
            return popWindowItems;
        }
        ClientDeviceType deviceType = attendeeInfo.getClientDeviceType();
        List<IConfMenu> menuItems = ConfUiStrategyFactory.getConfUiStrategy()
                .filterParticipantItemMenuItems(ConfUI.getParticipantMenuStrategy().buildParticipantItemMenuItems());
        if (menuItems == null || menuItems.isEmpty()) {
            return popWindowItems;
        }
        for (IConfMenu confMenu : menuItems) {
            // The lookup result is set on the menu object itself before isVisible is called for it
            // below.
            if (confMenu instanceof CallOtherNumberMenu) {
                ((CallOtherNumberMenu) confMenu).setShowCallOtherItem(showCallOtherItem);
            }
            if (confMenu instanceof ReportMenu && !hasOpsAddress) {
                HCLog.i(TAG, "Ops address is empty, don't show report menu");
                continue;
            }
            if (confMenu instanceof IConfMenuWithState) {
                if (((IConfMenuWithState) confMenu).isVisible(attendeeInfo)) {
                    popWindowItems.add(buildPopWindowItemWithParticipant(confMenu, attendeeInfo, deviceType));
                }
            } else {
                popWindowItems.add(buildPopWindowItemWithParticipant(confMenu, attendeeInfo, deviceType));
            }
        }
        return popWindowItems;
    }

    /**
     * Builds the toolbar "more" sheet and seeds its toggle rows from current state: the lock row
     * from ConfUIConfig and the allow-unmute row from the SDK. The chairman row is relabelled or
     * removed by processMoreReleaseOrRequestChairManMenu, which is why the list is walked with an
     * explicit Iterator whose remove keeps the iteration valid.
     */
    private List<PopWindowItem> getParticipantMoreItemList() {
        List<PopWindowItem> popWindowItems = new ArrayList<>();
        if (ConfUI.getParticipantMenuStrategy() == null) {
            return popWindowItems;
        }
        List<IConfMenu> menuItems = ConfUI.getParticipantMenuStrategy().buildParticipantToolbarMoreMenuItems();
        if (menuItems == null) {
            return popWindowItems;
        }
        for (IConfMenu confMenu : menuItems) {
            popWindowItems.add(buildPopWindowItem(confMenu));
        }
        Iterator<PopWindowItem> iterator = popWindowItems.iterator();
        while (iterator.hasNext()) {
            PopWindowItem item = iterator.next();
            if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_lock_meeting) {
                item.setChecked(ConfUIConfig.getInstance().isConfLocked());
            } else if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_allow_unmute_self) {
                item.setChecked(NativeSDK.getConfStateApi().getConfIsAllowUnmute());
            } else if (item.getId() == com.huawei.hwmmobileconfui.R.id.hwmconf_participant_release_host) {
                processMoreReleaseOrRequestChairManMenu(item, iterator);
            } else {
                HCLog.i(TAG, "getParticipantMoreItemList run else");
            }
        }
        return popWindowItems;
    }

    /**
     * Opens private chat only when PrivateChatManager accepts the target, storing it as the chat
     * target before navigating. Otherwise the manager's explanation is toasted, and nothing is
     * shown when that explanation is empty.
     */
    private void goConfMsgActivity(AttendeeInfo attendeeInfo) {
        if (mGuestView != null) {
            if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(attendeeInfo)) {
                PrivateChatManager.INSTANCE.setPrivateChatTarget(attendeeInfo);
                mGuestView.goConfMsgActivity(attendeeInfo);
            } else {
                String desc = PrivateChatManager.INSTANCE.getNoPermissionPrivateChatDesc(attendeeInfo);
                if (mGuestView != null && !TextUtils.isEmpty(desc)) {
                    mGuestView.showToast(desc, 0, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Maps an add-attendee failure to a toast. A timeout fills the shared time-out format with the
     * call-another-number label; other errors show ErrorMessageFactory's text and show nothing
     * when it is empty.
     */
    final void handleAddAttendeeFail(SDKERR sdkerr) {
        if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            String message = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again),
                    Utils.getResContext().getString(R.string.hwmconf_call_another_number_fixed));
            if (mGuestView != null) {
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            }
        } else {
            String message = ErrorMessageFactory.create(sdkerr);
            if (!TextUtils.isEmpty(message)) {
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            }
        }
    }

    /**
     * Switches the conference-wide allow-unmute setting. Only a timeout is reported, through the
     * time-out format with the allow or not-allow label; success and other failures are silent.
     */
    private void handleAllowAttendeeUnMute(boolean isAllow) {
        NativeSDK.getConfCtrlApi().allowAttendeeUnMute(isAllow, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFailed(SDKERR reCode) {
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String desc = isAllow ? Utils.getResContext().getString(R.string.hwmconf_allow_unmute_fixed) :
                            Utils.getResContext().getString(R.string.hwmconf_not_allow_unmute);
                    String message = String.format(Utils.getResContext().getString(
                            R.string.hwmconf_operation_time_out_try_again), desc);
                    if (mGuestView != null) {
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Logs the name through StringUtil.formatName, counts a profile view, and routes to the
     * attendee's profile page.
     */
    private void handleAttendeeProfile(AttendeeInfo attendeeInfo) {
        HCLog.i(TAG, " handleCheckAttendeeProfile: " + StringUtil.formatName(attendeeInfo.getName()));
        Foundation.getUTHandle().addUTActionCounter("ut_event_conf_view_profile", null);
        ConfRouter.goRouteUserProfile(attendeeInfo);
    }

    /**
     * Starts or stops broadcasting one attendee. On success the participant screen is left through
     * leaveParticipantActivity(true), the same call handleWatchModeLock makes; failure is only
     * logged.
     */
    private void handleBroadcastAttendee(int attendeeId, boolean isBroadcast) {
        if (mGuestView == null) {
            return;
        }
        NativeSDK.getConfCtrlApi().broadcastAttendee(attendeeId, isBroadcast, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mGuestView != null) {
                    mGuestView.leaveParticipantActivity(true);
                }
                HCLog.i(TAG, " handleBroadcastAttendee onSuccess ");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, " handleBroadcastAttendee onFailed retCode: " + reCode);
            }
        });
    }

    /**
     * Redials an attendee on the number they already have. A blank number gets a toast and no
     * call. Otherwise a one-entry AddAttendeeList is built for a plain, unmuted, non-self
     * attendee, with attendeeSize set to 1 to match the single entry. Only a timeout failure is
     * toasted.
     */
    private void handleCallAttendee(AttendeeInfo attendeeInfo) {
        if (StringUtil.isBlank(attendeeInfo.getNumber())) {
            String message = Utils.getResContext().getString(R.string.hwmconf_cannot_call_blank_number);
            if (mGuestView != null) {
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            }
            HCLog.i(TAG, "callAttendee number: is " + attendeeInfo.getNumber());
            return;
        }
        AttendeeBaseInfo attendeeBaseInfo = new AttendeeBaseInfo();
        attendeeBaseInfo.setName(attendeeInfo.getName());
        attendeeBaseInfo.setRole(ConfRole.ROLE_ATTENDEE);
        attendeeBaseInfo.setNumber(attendeeInfo.getNumber());
        attendeeBaseInfo.setIsSelf(false);
        HCLog.i(TAG, "callAttendee number: " + StringUtil.formatString(attendeeInfo.getNumber()));
        attendeeBaseInfo.setIsMute(false);
        List<AttendeeBaseInfo> attendees = new ArrayList<>();
        attendees.add(attendeeBaseInfo);
        AddAttendeeList addAttendeeList = new AddAttendeeList();
        addAttendeeList.setAttendeeSize(1);
        addAttendeeList.setAttendees(attendees);
        NativeSDK.getConfCtrlApi().addAttendee(addAttendeeList, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "addAttendee onSuccess");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "addAttendee onFailed");
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String message = String.format(Utils.getResContext().getString(
                            R.string.hwmconf_operation_time_out_try_again),
                            Utils.getResContext().getString(R.string.hwmconf_recall));
                    if (mGuestView != null) {
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Looks up the attendee's contact record, continues on the main thread, and offers its other
     * numbers through processOtherNumber; lookup errors are only logged and nothing appears.
     */
    private void handleCallOtherNumber(AttendeeInfo attendeeInfo) {
        ConfUI.getInstance()
                .getInMeetingDifferenceHandle()
                .queryUserDetailByNumber(attendeeInfo.getNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(corporateContactInfoModel -> {
                    HCLog.i(TAG, " handleCallOtherNumber corporateContactInfoModel " + corporateContactInfoModel.toString());
                    processOtherNumber(corporateContactInfoModel, attendeeInfo.getNumber(), attendeeInfo.getName());
                }, throwable -> HCLog.e(TAG, " handleCallOtherNumber queryUserDetailByNumber error "));
    }

    private void handleCallTransToConf() {
        if (mGuestView != null) {
            mGuestView.setBottomAreaVisibility(View.VISIBLE);
            mGuestView.setParticipantOperAreaVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks a remote attendee to open or close their camera. If the attendee's client lacks the
     * invite-open-camera capability, a lower-version toast is shown and no request is sent. The UT
     * event records status 0 for open and 1 for close; on success only an open request gets a
     * toast, and only a timeout failure is reported.
     */
    private void handleCameraRequest(AttendeeInfo attendeeInfo, int userId, boolean isOpen) {
        if (!attendeeInfo.getHasInviteOpenCamCapability()) {
            HCLog.w(TAG, "Do not has invite open Camera capability");
            if (mGuestView != null) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_lower_version_no_response),
                        2000, Gravity.CENTER);
            }
            return;
        }
        try {
            Foundation.getUTHandle().addUTUiUserClick(
                    "Participant",
                    "item_open_camera",
                    new JSONObject()
                            .put("status", isOpen ? 0 : 1));
        } catch (JSONException e) {
            HCLog.e(TAG, "[handleCameraRequest]");
        }
        NativeSDK.getConfCtrlApi().inviteOpenCamera(userId, isOpen, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "inviteOpenCamera onSuccess");
                if (mGuestView != null && isOpen) {
                    mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_open_video_require_sendout),
                            2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.e(TAG, "inviteOpenCamera onFailed " + reCode);
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String timeoutString = isOpen ? Utils.getResContext().getString(R.string.hwmconf_open_video_timeout)
                            : Utils.getResContext().getString(R.string.hwmconf_close_video_timeout);
                    mGuestView.showToast(timeoutString, 1, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Clears the watched-user lock kept in ConfUIConfig, where 0 means no user is locked. When
     * nothing is locked the method does nothing, so it shows no toast and does not leave the
     * screen.
     */
    private void handleCancelWatch() {
        int watchLockUserId = ConfUIConfig.getInstance().getWatchLockUserId();
        if (watchLockUserId != 0) {
            ConfUIConfig.getInstance().setWatchLockUserId(0);
            if (mGuestView != null) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_cancel_watch_tip),
                        2000, Gravity.CENTER);
                mGuestView.leaveParticipantActivity(false);
            }
        }
    }

    /**
     * Rename path for oneself and for callers who are not host or co-host. A plain attendee is
     * stopped with a toast when the conference forbids renaming. The dialog's confirm handler
     * rejects input that is blank after trimming, records the name in the anonymous or normal
     * nickname history, then renames, passing the dialog checkbox so processChangeAttendNickName
     * can keep the name for anonymous joins.
     */
    private void handleChangeAttendeeNickName(int userId, boolean isSelfChairOrCoChair, String attendeeName) {
        if (mGuestView == null) {
            return;
        }
        if (!NativeSDK.getConfStateApi().getConfIsAllowRename() && !isSelfChairOrCoChair) {
            addUTUiUserClick("item_rename", 0, isSelfChairOrCoChair, 0);
            mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_not_allow_participant_rename),
                    2000, Gravity.CENTER);
            HCLog.e(TAG, " You've been banned from changing your name. ");
            return;
        }

        addUTUiUserClick("item_rename", 0, isSelfChairOrCoChair, 1);
        // Whether the join was anonymous decides both the nickname history store and the dialog
        // variant passed below.
        final boolean anonymous = ConfRouter.getJoinConfType().equals(ConfRouter.ACTION_ANONYMOUS_JOIN_CONF);

        mGuestView.showChangeNickNameDialog((dialog, which, buttonStatus) -> {
            String input = ((EditDialog) dialog).getInput();
            if (TextUtils.isEmpty(input.trim())) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_nick_name_cannot_be_empty),
                        2000, Gravity.CENTER);
                ((EditDialog) dialog).dismiss();
                return;
            }

            if (anonymous) {
                CheckNickNameUtil.doSaveNickNameRecordAnonymous(input);
            } else {
                CheckNickNameUtil.doSaveNickNameRecord(input);
            }

            boolean isChecked1 = ((EditDialog) dialog).isChecked();
            addUTUiUserClick("item_rename_confirm", 0, isSelfChairOrCoChair, 1);
            processChangeAttendNickName(userId, input, isChecked1, anonymous);
            ((EditDialog) dialog).dismiss();
        }, anonymous, attendeeName, true);
    }

    /**
     * Shared failure mapping for both rename paths: a timeout uses timeoutId, a guest-permission
     * error and a sensitive-word error get fixed texts, and any other error uses failedId. Both
     * callers pass the same two resource ids.
     */
    private void handleChangeNickNameFailed(SDKERR sdkerr, int timeoutId, int failedId) {
        String message;
        if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
            message = Utils.getResContext().getString(timeoutId);
        } else if (sdkerr == SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION) {
            message = Utils.getResContext().getString(R.string.hwmconf_not_allow_participant_rename);
        } else if (sdkerr == SDKERR.CMS_RENAME_CONTAINS_SENSITIVEWORDS) {
            message = Utils.getResContext().getString(R.string.hwmconf_rename_contain_sensitiveword);
        } else {
            message = Utils.getResContext().getString(failedId);
        }
        if (mGuestView != null) {
            mGuestView.showToast(message, 2000, Gravity.CENTER);
        }
    }

    /**
     * Host or co-host rename of another attendee. There is no allow-rename check and no history
     * saving, and blank input is rejected with a toast. The UT event is logged before the null
     * view check, so it is recorded even when no dialog appears.
     */
    private void handleChangeOtherAttendeeNickName(int userId, String attendeeName) {
        addUTUiUserClick("item_rename", 0, true, 1);
        if (mGuestView == null) {
            return;
        }

        mGuestView.showChangeNickNameDialog((dialog, which, buttonStatus) -> {
            String input = ((EditDialog) dialog).getInput();
            if (TextUtils.isEmpty(input.trim())) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_nick_name_cannot_be_empty),
                        2000, Gravity.CENTER);

                ((EditDialog) dialog).dismiss();
                return;
            }
            addUTUiUserClick("item_rename_confirm", 0, true, 1);
            processChangeOtherAttendNickName(userId, input);
            ((EditDialog) dialog).dismiss();
        }, false, attendeeName, false);
    }

    /**
     * Hangs up one attendee's call; success is silent and only a timeout failure is toasted.
     */
    private void handleHangupAttendee(int userId) {
        NativeSDK.getConfCtrlApi().hangupAttendee(userId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(SDKERR reCode) {
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String message = String.format(Utils.getResContext().getString(
                            R.string.hwmconf_operation_time_out_try_again),
                            Utils.getResContext().getString(R.string.hwmconf_hang_up));
                    if (mGuestView != null) {
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Recomputes the request or retrieve chairman button from the caller's role and retrieve-host
     * permission, first resetting the label to "request". Without retrieve permission the button
     * hides when the conference has a host or the caller is co-host, and shows otherwise. With
     * retrieve permission a plain attendee sees it with the retrieve label, a co-host or audience
     * member has it hidden, and any other role, such as host, leaves visibility unchanged.
     * Example: no permission, no host, role attendee gives a visible "request" button.
     */
    private void handleHasHostChanged(boolean hasHost) {
        if (mGuestView == null) {
            return;
        }
        ConfRole confRole = NativeSDK.getConfStateApi().getSelfRole();
        HCLog.i(TAG, " handleHasHostChanged hasHost: " + hasHost + " confRole: " + confRole);
        mGuestView.setRequestChairmanBtnText(
                Utils.getResContext().getString(R.string.hwmconf_request_chairman));
        HCLog.i(TAG, "getSelfHasRetrieveHostPermission: " + NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission());
        if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
            if (hasHost || confRole == ConfRole.ROLE_COHOST) {
                mGuestView.setRequestChairmanBtnVisibility(View.GONE);
            } else {
                mGuestView.setRequestChairmanBtnVisibility(View.VISIBLE);
            }
        } else {
            if (confRole == ConfRole.ROLE_ATTENDEE) {
                mGuestView.setRequestChairmanBtnVisibility(View.VISIBLE);
                mGuestView.setRequestChairmanBtnText(
                        Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
            } else if (confRole == ConfRole.ROLE_COHOST || confRole == ConfRole.ROLE_AUDIENCE) {
                mGuestView.setRequestChairmanBtnVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides whether inviting or stopping a share needs confirmation. Sharing counts as active
     * when the sharing user id is non-zero or the sharing info reports a share. An invite while
     * someone else shares names both people in the dialog, an invite while the caller shares names
     * only the invitee, and an invite with no share is sent at once; a stop with no share is sent
     * at once, otherwise it asks first.
     */
    private void handleInviteOrStopShare(int userId, String userName, boolean isInvited) {
        if (mGuestView == null) {
            HCLog.i(TAG, "handleInviteOrStopShare mGuestView is null");
            return;
        }

        Foundation.getUTHandle().addUTUiUserClick("Participant",
                "item_invite_screen_share", null);
        AttendeeInfo attendeeInfo = NativeSDK.getConfShareApi().getSharingUserInfo();
        boolean isSharing = attendeeInfo.getUserId() != 0 || NativeSDK.getConfShareApi().getSharingInfo().getIsSharing();
        String content;
        if (isInvited) {
            if (isSharing && ConfShareUtil.isOtherSharing()) {
                content = String.format(Utils.getResContext().getString(R.string.hwmconf_stop_sharing_and_invite_share),
                        attendeeInfo.getName(), userName);
            } else if (isSharing && !ConfShareUtil.isOtherSharing()) {
                content = String.format(Utils.getResContext().getString(R.string.hwmconf_stop_your_sharing_and_invite_share), userName);
            } else {
                doInviteOrStopShare(userId, userName, true);
                return;
            }
        } else {
            if (!isSharing) {
                doInviteOrStopShare(userId, userName, false);
                return;
            }
            content = String.format(Utils.getResContext().getString(R.string.hwmconf_stop_sharing), userName);
        }
        // Both buttons log a UT event chosen by the invite flag; only the confirm button sends the
        // request.
        final boolean finalIsInvited = isInvited;
        mGuestView.showBaseDialog(content, Utils.getResContext().getString(R.string.hwmconf_app_cancel),
                (dialog, which, buttonStatus) -> {
                    addConfirmOrCancelUt(finalIsInvited,
                            "item_invite_screen_share_cancel",
                            "item_cancel_screen_share_cancel");
                    dialog.dismiss();
                },
                Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, which, buttonStatus) -> {
                    addConfirmOrCancelUt(finalIsInvited,
                            "item_invite_screen_share_confirm",
                            "item_cancel_screen_share_confirm");
                    doInviteOrStopShare(userId, userName, finalIsInvited);
                    dialog.dismiss();
                });
    }

    /**
     * Grants or revokes an attendee's local recording right. Success toasts the allow or forbidden
     * message with the attendee's name. Failure shows a formatted timeout message, a
     * terminal-not-supported message, or a generic allow-record failure.
     */
    private void handleLocalRecordPermission(int userId, String attendeeName, boolean needAllow) {
        NativeSDK.getConfCtrlApi().localRecordGrantAttendee(userId, needAllow, new SdkCallback<GrantAttendRecordResult>() {
            @Override
            public void onSuccess(GrantAttendRecordResult result) {
                if (mGuestView != null) {
                    String allowRecord = String.format(Utils.getResContext().getString(R.string.hwmconf_record_user_allow), attendeeName);
                    String message = !needAllow ? String.format(Utils.getResContext().getString(R.string.hwmconf_record_forbidden_user), attendeeName) : allowRecord;
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                String message;
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    message = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again)
                            , Utils.getResContext().getString(R.string.hwmconf_release_chairman));
                } else if (reCode == SDKERR.CMS_TERMINAL_NOT_SUPPORT_LOCAL_RECORD) {
                    message = Utils.getResContext().getString(R.string.hwmconf_terminal_not_support_invite_share);
                } else {
                    message = Utils.getResContext().getString(R.string.hwmconf_allow_record_failed);
                }
                if (mGuestView != null) {
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Locks or unlocks the conference; both outcomes are passed to the two methods below, which do
     * the UI work.
     */
    private void handleLockConf(boolean lock) {
        if (mGuestView == null) {
            return;
        }

        NativeSDK.getConfCtrlApi().lockConf(lock, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                handleLockConfSuccess(lock);
            }

            @Override
            public void onFailed(SDKERR reCode) {
                handleLockConfFailed(reCode, lock);
            }
        });
    }

    /**
     * Failure text is chosen in this order: timeout formatted with lock or unlock, the
     * frequent-operations text for CMS_CONF_EXCEPTION, ErrorMessageFactory's text when non-empty,
     * then a lock-failed or unlock-failed fallback.
     */
    private void handleLockConfFailed(SDKERR reCode, boolean lock) {
        if (mGuestView != null) {
            String message = ErrorMessageFactory.create(reCode);
            if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                String desc = lock ? Utils.getResContext().getString(R.string.hwmconf_lock) :
                        Utils.getResContext().getString(R.string.hwmconf_unlock);
                String timeOut = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again), desc);
                mGuestView.showToast(timeOut, 2000, Gravity.CENTER);
            } else if (reCode == SDKERR.CMS_CONF_EXCEPTION) {
                message = Utils.getResContext().getString(R.string.hwmconf_conf_frequent_operations);
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            } else if (!TextUtils.isEmpty(message)) {
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            } else {
                String toast = lock ? Utils.getResContext().getString(R.string.hwmconf_lock_failed) :
                        Utils.getResContext().getString(R.string.hwmconf_unlock_failed);
                mGuestView.showToast(toast, 2000, Gravity.CENTER);
            }
        }
    }

    /**
     * The unlock message differs when the caller is host or co-host. The lock flag in
     * ConfUIConfig, which seeds the lock row of the more sheet, is written inside the view check.
     */
    private void handleLockConfSuccess(boolean isLockSuccess) {
        if (mGuestView != null) {
            String desc = ConfRoleUtil.isHostOrCoHostSelf() ? Utils.getResContext().getString(R.string.hwmconf_been_unlock_success) :
                    Utils.getResContext().getString(R.string.hwmconf_unlock_success);
            String toast = isLockSuccess ? Utils.getResContext().getString(R.string.hwmconf_lock_success) : desc;
            mGuestView.showToast(toast, 2000, Gravity.CENTER);
            ConfUIConfig.getInstance().setConfLocked(isLockSuccess);
        }
    }

    private void handleMoveToWaitingRoom(int userId, AttendeeInfo attendeeInfo) {
        moveAttendeeFromMeetingToWaitingRoom(userId);
    }

    /**
     * Mutes or unmutes one attendee or the caller's own microphone. An unmute by a caller who is
     * not host or co-host while the conference forbids self-unmute never reaches the SDK: it
     * unmutes the speaker, clears the howling-mute state and offers a dialog to raise or lower the
     * hand instead. Muting another attendee whose interpretation info is confirmed asks first. The
     * caller's own row mutes the local microphone unless a SIM call is incoming; other rows go
     * through muteAttendee.
     */
    private void handleMuteAttendee(int attendeeId, boolean isMute, AttendeeInfo attendeeInfo) {
        if (mGuestView == null || attendeeInfo == null) {
            HCLog.e(TAG, " handleMuteAttendee mGuestView or attendeeInfo is null ");
            return;
        }
        String monitorViewId = Utils.getApp().getResources().getResourceEntryName(
                com.huawei.hwmmobileconfui.R.id.hwmconf_participant_item_mute_unmute);
        addUTUiUserClickWithStatus(monitorViewId, isMute);
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        // Without self constant info the own user id is taken as 0, which is then what isOwnClient
        // compares and what the hands request sends.
        int selfUserId = selfConstantInfo != null ? selfConstantInfo.getUserId() : 0;
        if (!isMute) {
            ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
            boolean isChairmanOrCoHost = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
            if (!isChairmanOrCoHost && !NativeSDK.getConfStateApi().getConfIsAllowUnmute()) {
                NativeSDK.getDeviceMgrApi().muteSpeaker(false);
                ConfUIState.getInstance().setOnHowlingMuteState(false);
                boolean isHandsUp = NativeSDK.getConfStateApi().getSelfHandup();
                String content = isHandsUp ? Utils.getResContext().getString(R.string.hwmconf_put_hands_down) :
                        Utils.getResContext().getString(R.string.hwmconf_handup);
                mGuestView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_not_allow_unmute_tip),
                        content, (dialog, which, buttonStatus) -> {
                            handleRaiseHandsUp(selfUserId, !isHandsUp);
                            dialog.dismiss();
                        });
                return;
            }
        }
        boolean needConfirm = attendeeInfo.getInterpreInfo() != null && attendeeInfo.getInterpreInfo().getHasConfirm();
        boolean isOwnClient = selfUserId == attendeeId;
        // The device type code is compared with 1001 to set isPhoneClient, which muteAttendee uses
        // to decide on the unmute-request toast.
        boolean isPhoneClient = DeviceTypeUtil.getDeviceTypeCode(attendeeInfo.getClientDeviceType()) == 1001;
        boolean hasInviteOpenMicCapability = attendeeInfo.getHasInviteOpenMicCapability();
        // Confirmation is asked only when muting someone else; the confirm button then sends the
        // mute.
        if (!isOwnClient && isMute && needConfirm) {
            mGuestView.showBaseDialog(String.format(Utils.getResContext().getString(R.string.hwmconf_mute_interpreter_tips), attendeeInfo.getName()),
                    Utils.getResContext().getString(R.string.hwmconf_app_cancel), (dialog, which, buttonStatus) -> dialog.dismiss(),
                    Utils.getResContext().getString(R.string.hwmconf_confirm), (dialog, which, buttonStatus) -> {
                dialog.dismiss();
                muteAttendee(false, attendeeId, true, isPhoneClient, hasInviteOpenMicCapability);
            });
            return;
        }
        if (isOwnClient) {
            if (ConfUIConfig.getInstance().isSimInComing()) {
                HCLog.w(TAG, " onClickMic now is in sim call ");
                String message = Utils.getResContext().getString(R.string.hwmconf_microphone_enable_oncall);
                ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(message)
                        .setmDuration(2000)
                        .showToast();
                return;
            }
            NativeSDK.getDeviceMgrApi().muteMicrophone(isMute);
        } else {
            muteAttendee(false, attendeeId, isMute, isPhoneClient, hasInviteOpenMicCapability);
        }
    }

    /**
     * Local camera control. Closing needs no checks and runs even without a view. Opening by
     * someone who is not host or co-host while the conference disallows opening cameras shows a
     * dialog whose confirm raises the hand if it is not already raised; otherwise the front camera
     * permission is requested and the camera opens only once it is granted.
     */
    private void handleOpenCamera(boolean isOpen) {
        if (!isOpen) {
            NativeSDK.getDeviceMgrApi().openCamera(false);
            return;
        }
        if (mGuestView == null) {
            return;
        }
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        boolean isHostOrCoHost = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;
        boolean isInviteOpenCam = NativeSDK.getConfStateApi().getIsAllowOpenCamera();
        if (!isInviteOpenCam && !isHostOrCoHost) {
            boolean isHandsUp = NativeSDK.getConfStateApi().getSelfHandup();
            // With the hand already raised the confirm button only closes the dialog.
            String content = isHandsUp ? Utils.getResContext().getString(R.string.hwmconf_confirm) :
                    Utils.getResContext().getString(R.string.hwmconf_handup);
            mGuestView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_host_not_allow_open_video),
                    Utils.getResContext().getString(R.string.hwmconf_cancel_text), (dialog, which, buttonStatus) -> {
                        Foundation.getUTHandle().addUTUiUserClick("Participant",
                                "unallow_open_camera_cancel", null);
                        dialog.dismiss();
                    }, content, (dialog, which, buttonStatus) -> {
                        Foundation.getUTHandle().addUTUiUserClick("Participant",
                                "unallow_open_camera_confirm", null);
                        if (!isHandsUp) {
                            putHandsUp();
                        }
                        dialog.dismiss();
                    });
            return;
        }

        PermissionUtil.checkAndRequestPermission(HCActivityManager.getInstance().getCurActivity(),
                "FRONT_CAMERA_PERMISSION", new CLPPermissionGrentListener() {
                    @Override
                    public void onDeny() {
                        HCLog.e(TAG, "checkAndRequestPermission onDeny");
                    }

                    @Override
                    public void onGrant() {
                        NativeSDK.getDeviceMgrApi().openCamera(true);
                    }
                });
    }

    /**
     * Raises or lowers a hand for userId, which is the caller's own id from putHandsUp,
     * putHandsDown and the forbidden-unmute dialog, but the attendee's id when it comes from the
     * participant sheet. Success toasts the up or down tip; failure toasts a specific failure,
     * replaced by the formatted time-out message on timeout. The log records whether userId was 0.
     */
    private void handleRaiseHandsUp(int userId, boolean isRaise) {
        NativeSDK.getConfCtrlApi().attendeeHandsup(userId, isRaise, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mGuestView != null) {
                    if (isRaise) {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_hands_up_tips),
                                2000, Gravity.CENTER);
                    } else {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_hands_down_tips),
                                2000, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.e(TAG, "attendeeHandsup failed: " + reCode + ", isRaise: " + isRaise + ", userId is 0? " + (0 == userId));
                if (mGuestView != null) {
                    String message = isRaise ? Utils.getResContext().getString(R.string.hwmconf_hands_up_fail) :
                            Utils.getResContext().getString(R.string.hwmconf_hands_down_fail);
                    if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String desc = isRaise ? Utils.getResContext().getString(R.string.hwmconf_handup) :
                                Utils.getResContext().getString(R.string.hwmconf_put_hands_down);
                        message = String.format(Utils.getResContext().getString(R.string.hwmconf_operation_time_out_try_again),
                                desc);
                    }
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Confirms before giving up the host role; the SDK call and its messages live in
     * processReleaseChairman.
     */
    private void handleReleaseChairman() {
        if (mGuestView == null) {
            return;
        }
        mGuestView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_release_chairman_tip),
                Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, which, buttonStatus) -> {
                    processReleaseChairman();
                    dialog.dismiss();
                });
    }

    /**
     * Confirms removal of a waiting-room attendee by name. The yes button dismisses, removes by
     * user id and logs the confirm event; the no button logs the cancel event.
     */
    private void handleRemoveAttendeeFromWaitingRoom(AttendeeInfo attendeeInfo) {
        Foundation.getUTHandle().addUTUiUserClick("Participant", "item_remove", null);
        String contentTemplate = Utils.getResContext().getString(R.string.hwmconf_waiting_room_remove_placeholder_from_waiting_room);
        mGuestView.showBaseDialog(String.format(contentTemplate, attendeeInfo.getName()),
                Utils.getResContext().getString(R.string.hwmconf_waiting_room_no), (dialog1, which1, buttonStatus1) -> {
                    dialog1.dismiss();
                    Foundation.getUTHandle().addUTUiUserClick("Participant", "item_remove_cancel", null);
                }, Utils.getResContext().getString(R.string.hwmconf_waiting_room_remove_dialog_yes),
                (dialog2, which2, buttonStatus2) -> {
                    dialog2.dismiss();
                    removeAttendeeFromWaitingRoom(attendeeInfo.getUserId());
                    Foundation.getUTHandle().addUTUiUserClick("Participant", "item_remove_confirm", null);
                });
    }

    /**
     * Attendees with ROLE_WAITING go through the waiting-room dialog; everyone else gets a confirm
     * dialog that calls removeAttendee, whose result is only logged.
     */
    private void handleRemoveParticipant(AttendeeInfo attendeeInfo) {
        if (mGuestView == null) {
            return;
        }
        if (attendeeInfo.getRole() == ConfRole.ROLE_WAITING) {
            handleRemoveAttendeeFromWaitingRoom(attendeeInfo);
        } else {
            mGuestView.showBaseDialog(String.format(Utils.getResContext().getString(R.string.hwmconf_remove_participants_enter),
                    attendeeInfo.getName()), Utils.getResContext().getString(R.string.hwmconf_permission_dialog_confirm_string),
                    (dialog, which, buttonStatus) -> {
                        NativeSDK.getConfCtrlApi().removeAttendee(attendeeInfo.getUserId(), new SdkCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                HCLog.i(TAG, "removeAttendee onSuccess");
                            }

                            @Override
                            public void onFailed(SDKERR reCode) {
                                HCLog.e(TAG, "removeAttendee onFailed retCode: " + reCode);
                            }
                        });
                        dialog.dismiss();
                    });
        }
    }

    /**
     * Opens the in-app report route through Router with the URL-encoded attendee name, the account
     * id and the meeting id, which is empty when no meeting info exists. The row is offered only
     * when hasOpsAddress is true, see getParticipantItemList.
     */
    private void handleReport(AttendeeInfo attendeeInfo) {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
        Router.openUrl(String.format("cloudlink://hwmeeting/report?%s=%s&%s=%s&%s=%s",
                "name", Uri.encode(attendeeInfo.getName()),
                "account", attendeeInfo.getAccountId(),
                "confId", confId));
    }

    /**
     * Asks for the host role with a password. When the conference already has a host it only
     * toasts. Otherwise the password dialog's input is sent with requestHostRole; success is only
     * logged and failures go to handleRequestChairmanFailed.
     */
    private void handleRequestChairman() {
        if (mGuestView == null) {
            return;
        }
        if (hasChairman()) {
            mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_request_chairman_fail_already_has_one),
                    2000, Gravity.CENTER);
            return;
        }
        mGuestView.showPwdEditDialog(Utils.getResContext().getString(R.string.hwmconf_request_chairman_pwd_title),
                Utils.getResContext().getString(R.string.hwmconf_request_chairman_pwd_hint),
                (dialog, which, buttonStatus) -> {
                    NativeSDK.getConfCtrlApi().requestHostRole(((EditDialog) dialog).getInput(), new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            HCLog.i(TAG, "requestHostRole onSuccess");
                        }

                        @Override
                        public void onFailed(SDKERR reCode) {
                            handleRequestChairmanFailed(reCode);
                        }
                    });
                    dialog.dismiss();
                });
    }

    /**
     * Maps a failed host request: a timeout gets the formatted time-out text; a guest-permission
     * error, or a conference that now has a host, gets the already-has-one text; a breakout-room
     * failure gets its own text. Any other error opens a dialog whose confirm calls
     * handleRequestChairman again, so the user can retry with a new password.
     */
    final void handleRequestChairmanFailed(SDKERR reCode) {
        if (mGuestView != null) {
            if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                String desc = Utils.getResContext().getString(R.string.hwmconf_request_chairman);
                String message = String.format(Utils.getResContext().getString(
                        R.string.hwmconf_operation_time_out_try_again), desc);
                mGuestView.showToast(message, 2000, Gravity.CENTER);
            } else if (reCode == SDKERR.CMS_GUEST_NO_PERMISSION_OPERATION || hasChairman()) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_request_chairman_fail_already_has_one),
                        2000, Gravity.CENTER);
            } else if (reCode == SDKERR.CMS_BREAKOUT_CONF_APPLY_CHAIR_FAILED) {
                mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_breakoutrooms_apply_to_be_host_failed),
                        2000, Gravity.CENTER);
            } else {
                mGuestView.showBaseDialog(Utils.getResContext().getString(R.string.hwmconf_request_chairman_fail_tip),
                        Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                        (dialog, which, buttonStatus) -> {
                            handleRequestChairman();
                            dialog.dismiss();
                        });
            }
        }
    }

    /**
     * Confirms through a two-button dialog shown on the current activity, then calls
     * retrieveHostRole and records the outcome with addUTRetrieveHost; cancel only dismisses and
     * logs.
     */
    private void handleRetrieveHost() {
        ConfUI.getiBaseDailogHandle().twoButtonAlertDialog("",
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_retrieve_host_permissions),
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_dialog_cancle_btn_str),
                (dialog, which, buttonStatus) -> {
                    dialog.dismiss();
                    HCLog.i(TAG, "RetrieveHost canceled");
                },
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, which, buttonStatus) -> {
                    dialog.dismiss();
                    NativeSDK.getConfCtrlApi().retrieveHostRole(new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            HCLog.i(TAG, "retrieveHostRole onSuccess");
                            addUTRetrieveHost(true);
                        }

                        @Override
                        public void onFailed(SDKERR reCode) {
                            HCLog.e(TAG, "retrieveHostRole onFailed retCode: " + reCode);
                            addUTRetrieveHost(false);
                        }
                    });
                }, HCActivityManager.getInstance().getCurActivity());
    }

    /**
     * Swaps the hands-up and hands-down buttons for callers who are not host or co-host. Hosts and
     * co-hosts are skipped because handleSelfRoleChanged hides both buttons for them.
     */
    private void handleSelfHandsStatusChanged(boolean handsUp) {
        if (mGuestView == null) {
            return;
        }
        ConfRole role = NativeSDK.getConfStateApi().getSelfRole();
        boolean isChairmanOrCoHost = role == ConfRole.ROLE_COHOST || role == ConfRole.ROLE_HOST;
        if (isChairmanOrCoHost) {
            return;
        }
        HCLog.i(TAG, " handleSelfHandsStatusChanged " + handsUp);
        if (handsUp) {
            mGuestView.setHandsUpBtnVisibility(View.GONE);
            mGuestView.setHandsDownBtnVisibility(View.VISIBLE);
        } else {
            mGuestView.setHandsUpBtnVisibility(View.VISIBLE);
            mGuestView.setHandsDownBtnVisibility(View.GONE);
        }
    }

    /**
     * For host or co-host, shows the more, mute-all and cancel-mute buttons and hides the request
     * and hands buttons; other roles get the reverse, with hands-up shown only while no hand is
     * raised. It ends with handleHasHostChanged, which can show the request button again, so that
     * call must stay last.
     */
    private void handleSelfRoleChanged(ConfRole selfRole) {
        if (mGuestView == null) {
            return;
        }
        HCLog.i(TAG, " handleSelfRoleChanged confRole: " + selfRole);
        if (selfRole == ConfRole.ROLE_HOST || selfRole == ConfRole.ROLE_COHOST) {
            mGuestView.setMoreBtnVisibility(View.VISIBLE);
            mGuestView.setAllMuteBtnVisibility(View.VISIBLE);
            mGuestView.setCancelMuteBtnVisibility(View.VISIBLE);
            mGuestView.setRequestChairmanBtnVisibility(View.GONE);
            mGuestView.setHandsUpBtnVisibility(View.GONE);
            mGuestView.setHandsDownBtnVisibility(View.GONE);
        } else {
            mGuestView.setMoreBtnVisibility(View.GONE);
            mGuestView.setAllMuteBtnVisibility(View.GONE);
            mGuestView.setCancelMuteBtnVisibility(View.GONE);
            boolean handup = NativeSDK.getConfStateApi().getSelfHandup();
            if (handup) {
                mGuestView.setHandsUpBtnVisibility(View.GONE);
            } else {
                mGuestView.setHandsUpBtnVisibility(View.VISIBLE);
            }
        }
        handleHasHostChanged(NativeSDK.getConfStateApi().getConfHasHost());
    }

    /**
     * Removing co-host rights happens at once; granting them asks for confirmation first.
     * processSetOrCancleCohost decides the direction again from the attendee's role.
     */
    private void handleSetOrCancleCohost(AttendeeInfo attendeeInfo) {
        if (mGuestView == null) {
            return;
        }
        if (ConfRole.ROLE_COHOST == attendeeInfo.getRole()) {
            processSetOrCancleCohost(attendeeInfo);
        } else {
            String message = String.format(Utils.getResContext().getString(R.string.hwmconf_sure_to_set_co_host),
                    attendeeInfo.getName());
            mGuestView.showBaseDialog(message, Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                    (dialog, which, buttonStatus) -> {
                        processSetOrCancleCohost(attendeeInfo);
                        dialog.dismiss();
                    });
        }

    }

    private void handleSpeakerListChanged(List<ConfSpeaker> speakers) {
        if (mGuestView != null) {
            mGuestView.updateParticipantSpeaker(speakers);
        }
    }

    /**
     * Moves an attendee to the audience role. Failures map timeout, audience-capacity and version
     * errors to fixed texts and anything else to ErrorMessageFactory, with a generic failure when
     * the result is empty. The UT event is logged right after the request is issued, before its
     * outcome is known.
     */
    private void handleSwitchRole(AttendeeInfo attendeeInfo) {
        NativeSDK.getConfCtrlApi().switchRoleByHost(attendeeInfo.getUserId(), ConfRole.ROLE_AUDIENCE, new SdkCallback<SwitchRoleResult>() {
            @Override
            public void onSuccess(SwitchRoleResult result) {
                String content = Utils.getResContext().getString(R.string.hwmconf_webinar_degrade_attendee_someone, attendeeInfo.getName());
                if (mGuestView != null) {
                    mGuestView.showToast(content, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                String content;
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    content = Utils.getResContext().getString(R.string.hwmconf_webinar_set_attendee_timeout);
                } else if (reCode == SDKERR.CMS_AUDIENCE_VMR_LOGIC_RESOURCE_NOT_ENOUGH) {
                    content = Utils.getResContext().getString(R.string.hwmconf_webinar_max_attendee);
                } else if (reCode == SDKERR.CMS_DISABLE_ROLE_SWITCH_OVER) {
                    content = Utils.getResContext().getString(R.string.hwmconf_weninar_the_version_too_early);
                } else {
                    content = ErrorMessageFactory.create(reCode);
                }
                if (TextUtils.isEmpty(content)) {
                    content = Utils.getResContext().getString(R.string.hwmconf_webinar_set_attendee_failed);
                }
                if (mGuestView != null) {
                    mGuestView.showToast(content, 2000, Gravity.CENTER);
                }
            }
        });
        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant",
                    "item_set_audience",
                    new JSONObject()
                            .put("role", ConfRole.ROLE_AUDIENCE.getValue())
                            .put("is_webinar", 1));
        } catch (JSONException e) {
            HCLog.e(TAG, "[switchRoleTrack]");
        }
    }

    /**
     * Third dispatcher, for host controls such as hang up, recall, watch, co-host, unmute policy,
     * lock, removal, admission and profile. Returns true when it handles the type or when
     * attendeeInfo is null, so a null attendee never reaches the custom listener; otherwise it
     * defers to dealThatItemsClickNew.
     */
    private boolean handleThatItemsClick(PopWindowItem item, AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return true;
        }
        int userId = attendeeInfo.getUserId();
        String type = item.getPopWindowItemType();
        if ("CONF_CONTROL_HANG_UP".equals(type)) {
            handleHangupAttendee(userId);
        } else if ("CONF_CONTROL_RECALL".equals(type)) {
            handleCallAttendee(attendeeInfo);
        } else if ("CONF_CONTROL_WATCH".equals(type)) {
            // Watch mode 1 locks the view on this user and mode 0 cancels it; handleWatch branches
            // on these two values.
            WatchInfoModel watchInfoModel = new WatchInfoModel(userId, 1);
            handleWatch(watchInfoModel);
        } else if ("CONF_CONTROL_SET_OR_CANCLE_COHOST".equals(type)) {
            handleSetOrCancleCohost(attendeeInfo);
        } else if ("CONF_CONTROL_CANCEL_WATCH".equals(type)) {
            WatchInfoModel watchInfoModel = new WatchInfoModel(userId, 0);
            handleWatch(watchInfoModel);
        } else if ("CONF_CONTROL_FORBID_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(false);
        } else if ("CONF_CONTROL_ALLOW_ATTENDEE_UNMUTE".equals(type)) {
            handleAllowAttendeeUnMute(true);
        } else if ("CONF_CONTROL_LOCK".equals(type)) {
            handleLockConf(true);
        } else if ("CONF_CONTROL_UNLOCK".equals(type)) {
            handleLockConf(false);
        } else if ("CONF_CONTROL_REMOVE_PARTICIPANT".equals(type)) {
            handleRemoveParticipant(attendeeInfo);
        } else if ("CONF_CONTROL_WAITING_ROOM_ADMIT".equals(type)) {
            moveAttendeeFromWaitingRoomToMeeting(attendeeInfo.getUserId());
        } else if ("CONF_CONTROL_ATTENDEE_PROFILE".equals(type)) {
            handleAttendeeProfile(attendeeInfo);
        } else
            return dealThatItemsClickNew(userId, type, attendeeInfo);
        return true;
    }

    /**
     * First dispatcher for participant sheet rows, keyed on the row's item type string: chairman
     * actions, role switch, hands and broadcast. A null attendee counts as handled. Unmatched
     * types fall through to dealThisItemClickNew, and a false result from there sends the click on
     * to handleThatItemsClick.
     */
    private boolean handleThisItemsClick(PopWindowItem item, AttendeeInfo attendeeInfo) {
        if (attendeeInfo == null) {
            return true;
        }
        int userId = attendeeInfo.getUserId();
        String type = item.getPopWindowItemType();
        if ("CONF_CONTROL_REQUEST_CHAIRMAN".equals(type)) {
            if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
                handleRequestChairman();
            } else {
                handleRetrieveHost();
            }
        } else if ("CONF_CONTROL_RELEASE_CHAIRMAN".equals(type)) {
            handleReleaseChairman();
        } else if ("CONF_CONTROL_TRANSFER_CHAIRMAN".equals(type)) {
            handleTransferChairman(attendeeInfo);
        } else if ("CONF_CONTROL_SET_ATTENDEE".equals(type)) {
            handleSwitchRole(attendeeInfo);
        } else if ("CONF_CONTROL_RAISE_HANDS".equals(type)
                || "CONF_CONTROL_PUT_DOWN_HANDS".equals(type)) {
            boolean isRaise = "CONF_CONTROL_RAISE_HANDS".equals(type);
            handleRaiseHandsUp(userId, isRaise);
        } else if ("CONF_CONTROL_BROADCAST".equals(type)
                || "CONF_CONTROL_CANCEL_BROADCAST".equals(type)) {
            handleBroadcastAttendee(userId, "CONF_CONTROL_BROADCAST".equals(type));
        } else
            return dealThisItemClickNew(type, userId, attendeeInfo);
        return true;
    }

    /**
     * Confirms with the target's name before processTransferChairman grants them the host role.
     */
    private void handleTransferChairman(AttendeeInfo attendeeInfo) {
        if (mGuestView == null) {
            return;
        }
        String message = String.format(Utils.getResContext().getString(R.string.hwmconf_trans_chairman_tip),
                attendeeInfo.getName());
        mGuestView.showBaseDialog(message, Utils.getResContext().getString(R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, which, buttonStatus) -> {
                    processTransferChairman(attendeeInfo);
                    dialog.dismiss();
                });
    }

    /**
     * Dispatches on the watch mode: 1 locks, 0 cancels, and any other value is only logged.
     */
    private void handleWatch(WatchInfoModel watchInfoModel) {
        if (watchInfoModel == null) {
            HCLog.e(TAG, " handleWatch watchInfoModel is null ");
            return;
        }
        int watchMode = watchInfoModel.getMode();
        int attendeeId = watchInfoModel.getUserId();
        HCLog.i(TAG, " handleWatch mode: " + watchMode);
        if (watchMode == 1) {
            handleWatchModeLock(attendeeId);
        } else if (watchMode == 0) {
            handleCancelWatch();
        } else {
            HCLog.i(TAG, " handleWatch run else");
        }
    }

    /**
     * Stores the watched user id in ConfUIConfig, then toasts and leaves the participant screen
     * through leaveParticipantActivity(true); the id is stored even when the view is null.
     */
    private void handleWatchModeLock(int attendeeId) {
        ConfUIConfig.getInstance().setWatchLockUserId(attendeeId);
        if (mGuestView != null) {
            mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_watch_tip), 2000, Gravity.CENTER);
            mGuestView.leaveParticipantActivity(true);
        }
    }

    /**
     * True when the SDK reports that the conference currently has a host; used to block host
     * requests and to drop the chairman row for co-hosts.
     */
    private boolean hasChairman() {
        return NativeSDK.getConfStateApi().getConfHasHost();
    }

    /**
     * Sends a mute or unmute for another attendee. On success the unmute-request toast appears
     * only when all of these hold: not the own client, an unmute, a phone terminal, the
     * invite-open-mic capability, and the conference both inviting and supporting mic requests.
     * Only a timeout failure is toasted.
     */
    private void muteAttendee(boolean isOwnClient, int userId, boolean isMute, boolean isPhoneTerminal,
                              boolean hasInviteOpenMicCapability) {
        NativeSDK.getConfCtrlApi().muteAttendee(userId, isMute, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (isOwnClient) {
                    return;
                }
                if (isMute) {
                    return;
                }
                if (!isPhoneTerminal) {
                    return;
                }
                if (!hasInviteOpenMicCapability) {
                    return;
                }
                if (NativeSDK.getConfStateApi().getIsInviteOpenMic() && NativeSDK.getConfStateApi().getSupportInviteMic()) {
                    if (mGuestView != null) {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_unmute_require_sendout),
                                2000, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String desc = isMute ? Utils.getResContext().getString(R.string.hwmconf_mute) :
                            Utils.getResContext().getString(R.string.hwmconf_unmute);
                    String timeOut = String.format(Utils.getResContext().getString(
                            R.string.hwmconf_operation_time_out_try_again), desc);
                    if (mGuestView != null) {
                        mGuestView.showToast(timeOut, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Mutes everyone after a checkbox dialog whose box starts at the current allow-unmute setting;
     * the box's final value becomes muteAllAttendee's second argument. Success is silent and
     * failure is logged.
     */
    private void muteConf() {
        if (mGuestView == null) {
            HCLog.e(TAG, " muteConf mGuestView is null ");
            return;
        }
        mGuestView.showCheckboxDialog(Utils.getResContext().getString(R.string.hwmconf_all_mute_tip_title),
                Utils.getResContext().getString(R.string.hwmconf_all_mute_tip),
                Utils.getResContext().getString(R.string.hwmconf_allow_unmute),
                NativeSDK.getConfStateApi().getConfIsAllowUnmute(),
                (dialog, which, buttonStatus) -> {
                    boolean isChecked = ((CheckboxDialog) dialog).isChecked();
                    NativeSDK.getConfCtrlApi().muteAllAttendee(true, isChecked, new SdkCallback<Set<Integer>>() {
                        @Override
                        public void onSuccess(Set<Integer> result) {
                        }

                        @Override
                        public void onFailed(SDKERR reCode) {
                            HCLog.e(TAG, " muteConf onFailed retCode: " + reCode);
                        }
                    });
                    dialog.dismiss();
                });
    }

    /**
     * Redraws the main list: null becomes an empty list; otherwise attendees who left are filtered
     * out and the rest sorted with ParticipantListComparator, both applied to the list passed in.
     */
    private void processAllAttendee(List<AttendeeInfo> attendeeInfoList) {
        if (mGuestView == null) {
            return;
        }
        if (attendeeInfoList == null) {
            mGuestView.updateAttendee(Collections.<AttendeeInfo>emptyList());
            return;
        }
        ParticipantFilterUtil.filterLeftAttendees(attendeeInfoList);
        Collections.sort(attendeeInfoList, new ParticipantListComparator());
        mGuestView.updateAttendee(attendeeInfoList);
    }

    /**
     * Rename request for the self path. On success the new name is cached through
     * Login.setCacheSelfNickname and toasted; when the dialog checkbox was ticked on an anonymous
     * join it is also saved through ConfSysDaoImpl, whose result is only logged.
     */
    private void processChangeAttendNickName(int userId, String attendeeNickName, boolean isChecked, boolean anonymous) {
        NativeSDK.getConfCtrlApi().rename(userId, attendeeNickName, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, " handleChangeAttendeeNickName onSuccess ");
                Login.setCacheSelfNickname(attendeeNickName);
                String message = Utils.getResContext().getString(R.string.hwmconf_change_other_nick_name_success);
                if (mGuestView != null) {
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
                if (isChecked && anonymous) {
                    ConfSysDaoImpl.getInstance(Utils.getApp()).saveNickName(attendeeNickName)
                            .subscribe(result1 -> HCLog.d(TAG, "saveNickName result1:" + result1),
                                    error -> HCLog.e(TAG, error.toString()));
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.e(TAG, " handleChangeAttendeeNickName onFailed retCode: " + reCode);
                handleChangeNickNameFailed(reCode, R.string.hwmconf_change_nick_name_timed_out, R.string.hwmconf_change_nick_name_failed);
            }
        });
    }

    /**
     * Rename request from the host path; unlike the self path it neither caches nor saves the
     * name.
     */
    private void processChangeOtherAttendNickName(int userId, String attendeeNickName) {
        NativeSDK.getConfCtrlApi().rename(userId, attendeeNickName, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, " chairmanRename onSuccess ");
                String message = Utils.getResContext().getString(R.string.hwmconf_change_other_nick_name_success);
                if (mGuestView != null) {
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, " chairmanRename onFailed retCode: " + reCode);
                handleChangeNickNameFailed(reCode, R.string.hwmconf_change_nick_name_timed_out, R.string.hwmconf_change_nick_name_failed);
            }
        });
    }

    /**
     * Sets up or removes the chairman row of the more sheet, which is checked, meaning release,
     * only for the host. Without retrieve permission a co-host loses the row while the conference
     * has a host. With retrieve permission a co-host sees the retrieve label in both states, a
     * host keeps release or request, and any other role loses the row. Removal goes through the
     * caller's iterator.
     */
    private void processMoreReleaseOrRequestChairManMenu(PopWindowItem item,
                                                         Iterator<PopWindowItem> iterator) {
        item.setItemCheckedName(Utils.getResContext().getString(R.string.hwmconf_release_chairman));
        item.setItemUnCheckedName(Utils.getResContext().getString(R.string.hwmconf_request_chairman));
        item.setChecked(NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_HOST);
        if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST && hasChairman()) {
                iterator.remove();
            }
        } else {
            if (NativeSDK.getConfStateApi().getSelfRole() == ConfRole.ROLE_COHOST) {
                item.setItemCheckedName(Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
                item.setItemUnCheckedName(Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
            } else if (NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_HOST) {
                iterator.remove();
            }
        }
    }

    /**
     * Shows the contact's alternative numbers as a sheet and dials the chosen one. Rows are built
     * in the same order as otherNumberModelList, so the tapped position indexes straight into it.
     * The call uses the attendee's name, or the contact's name when that is empty, and
     * checkPstnAccess can stop it before addAttendee.
     */
    private void processOtherNumber(CorporateContactInfoModel corporateContactInfoModel, String number, String attendeeName) {
        if (corporateContactInfoModel == null) {
            HCLog.e(TAG, "processOtherNumber error corporateContactInfoModel is null");
            return;
        }
        if (mGuestView == null) {
            HCLog.e(TAG, "processOtherNumber error mGuestView is null");
            return;
        }

        final List<OtherNumberModel> otherNumberModelList = getOtherNumberModelList(corporateContactInfoModel, number);
        List<PopWindowItem> otherNumberData = new ArrayList<PopWindowItem>();
        for (OtherNumberModel numberModel : otherNumberModelList) {
            PopWindowItem popWindowItem = new PopWindowItem(Utils.getApp(), numberModel.getDesc());
            popWindowItem.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
            popWindowItem.setItemLayoutRes(com.huawei.hwmmobileconfui.R.drawable.hwmconf_popupdialog_item_bg);
            popWindowItem.setHasItemIcon(false);
            otherNumberData.add(popWindowItem);
        }
        mGuestView.showParticipantBottomSheet(null, otherNumberData,
                Utils.getResContext().getString(R.string.hwmconf_call_another_number_fixed),
                (item, position) -> {
                    String callNumber = otherNumberModelList.get(position).getNumber();
                    String callName = TextUtils.isEmpty(attendeeName) ? corporateContactInfoModel.getName() : attendeeName;
                    AttendeeBaseInfo attendeeBaseInfo = new AttendeeBaseInfo();
                    attendeeBaseInfo.setSms(corporateContactInfoModel.getMobile());
                    attendeeBaseInfo.setNumber(callNumber);
                    attendeeBaseInfo.setRole(ConfRole.ROLE_ATTENDEE);
                    attendeeBaseInfo.setEmail(corporateContactInfoModel.getEmail());
                    attendeeBaseInfo.setName(callName);
                    attendeeBaseInfo.setIsSelf(false);
                    HCLog.i(TAG, "number: " + StringUtil.formatString(callNumber));
                    attendeeBaseInfo.setAccountId(corporateContactInfoModel.getAccount());
                    List<AttendeeBaseInfo> attendees = new ArrayList<>();
                    attendees.add(attendeeBaseInfo);
                    AddAttendeeList addAttendeeList = new AddAttendeeList();
                    addAttendeeList.setAttendeeSize(1);
                    addAttendeeList.setAttendees(attendees);
                    if (!checkPstnAccess(attendees)) {
                        return;
                    }
                    NativeSDK.getConfCtrlApi().addAttendee(addAttendeeList, new SdkCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            HCLog.i(TAG, "addAttendee onSuccess");
                        }

                        @Override
                        public void onFailed(SDKERR reCode) {
                            HCLog.i(TAG, "addAttendee onFailed");
                            handleAddAttendeeFail(reCode);
                        }
                    });
                },
                false);
    }

    /**
     * Labels the chairman row of the participant sheet: release or request by default, but
     * retrieve for both states when the caller has retrieve permission and is neither host nor
     * co-host.
     */
    private void processParticipantChairManMenu(PopWindowItem item) {
        item.setItemCheckedName(Utils.getResContext().getString(R.string.hwmconf_release_chairman));
        item.setItemUnCheckedName(Utils.getResContext().getString(R.string.hwmconf_request_chairman));
        if (NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()
                && NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_HOST
                && NativeSDK.getConfStateApi().getSelfRole() != ConfRole.ROLE_COHOST) {
            item.setItemCheckedName(Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
            item.setItemUnCheckedName(Utils.getResContext().getString(R.string.hwmconf_retrieve_host));
        }
    }

    /**
     * Releases the host role; success toasts, a timeout toasts the formatted time-out text, and
     * any other failure a generic release failure.
     */
    private void processReleaseChairman() {
        NativeSDK.getConfCtrlApi().releaseHostRole(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (mGuestView != null) {
                    mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_release_chairman_success),
                            2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR reCode) {
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    String desc = Utils.getResContext().getString(R.string.hwmconf_release_chairman);
                    String message = String.format(Utils.getResContext().getString(
                            R.string.hwmconf_operation_time_out_try_again), desc);
                    if (mGuestView != null) {
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    }
                } else {
                    if (mGuestView != null) {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_release_chairman_fail),
                                2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Grants co-host when the attendee is not co-host yet and revokes it otherwise. The success
     * toast follows the result's getIsSetCoHost rather than the request, and a null result shows
     * nothing. Failures use ErrorMessageFactory's text or a generic set-co-host failure.
     */
    private void processSetOrCancleCohost(AttendeeInfo attendeeInfo) {
        NativeSDK.getConfCtrlApi().setCohostRight(attendeeInfo.getUserId(), attendeeInfo.getRole() != ConfRole.ROLE_COHOST,
                new SdkCallback<SetCohostResult>() {
                    @Override
                    public void onSuccess(SetCohostResult setCohostResult) {
                        if (mGuestView == null || setCohostResult == null) {
                            HCLog.w(TAG, " setCohostRight onSuccess mGuestView or setCohostResult is null ");
                            return;
                        }
                        String message;
                        if (setCohostResult.getIsSetCoHost()) {
                            message = String.format(Utils.getResContext().getString(R.string.hwmconf_is_co_host), attendeeInfo.getName());
                        } else {
                            message = String.format(Utils.getResContext().getString(R.string.hwmconf_you_have_rescinded_co_host), attendeeInfo.getName());
                        }
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    }

                    @Override
                    public void onFailed(SDKERR reCode) {
                        if (mGuestView == null) {
                            HCLog.w(TAG, " setCohostRight onSuccess mGuestView is null ");
                            return;
                        }
                        String errorMessage = ErrorMessageFactory.create(reCode);
                        String message = TextUtils.isEmpty(errorMessage) ? Utils.getResContext().getString(R.string.hwmconf_set_co_host_failed)
                                : errorMessage;
                        mGuestView.showToast(message, 1, Gravity.CENTER);
                    }
                });
    }

    /**
     * Grants the host role to the attendee. Success is only logged; failures map timeout,
     * audience-cannot-be-host and any other error to three different toasts.
     */
    private void processTransferChairman(AttendeeInfo attendeeInfo) {
        NativeSDK.getConfCtrlApi().grantHostRole(attendeeInfo.getUserId(), new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "TransferChairman onSuccess");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                if (mGuestView != null) {
                    if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                        String desc = Utils.getResContext().getString(R.string.hwmconf_set_chairman);
                        String message = String.format(Utils.getResContext().getString(
                                R.string.hwmconf_operation_time_out_try_again), desc);
                        mGuestView.showToast(message, 2000, Gravity.CENTER);
                    } else if (reCode == SDKERR.CMS_AUDIENCE_CANNOT_BE_CHAIRMAN) {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_webner_attendee_change_host_fail),
                                2000, Gravity.CENTER);
                    } else {
                        mGuestView.showToast(Utils.getResContext().getString(R.string.hwmconf_trans_chairman_failed),
                                2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Raises the caller's own hand, sending user id 0 when self constant info is absent.
     */
    private void putHandsUp() {
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        int selfConstantInfoUserId = selfConstantInfo != null ? selfConstantInfo.getUserId() : 0;
        handleRaiseHandsUp(selfConstantInfoUserId, true);
    }

    /**
     * Shared failure toast for waiting-room actions: ErrorMessageFactory's text, unless it is
     * empty or the error is a timeout, in which case the given resource text is used.
     */
    private void showToastWhenFailed(SDKERR sdkerr, int sdkErrorId) {
        String message = ErrorMessageFactory.create(sdkerr);
        if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT || TextUtils.isEmpty(message)) {
            message = Utils.getResContext().getString(sdkErrorId);
        }

        if (mGuestView != null) {
            mGuestView.showToast(message, 2000, Gravity.CENTER);
        }
    }

    /**
     * Admits everyone in the waiting room. Nothing is redrawn here; onWaitingListChanged redraws
     * the waiting list when it changes. Failures go through showToastWhenFailed.
     */
    public void moveAllAttendeeFromWaitingRoomToMeeting() {
        HCLog.i(TAG, "allowAllWaitingEnter start.");
        NativeSDK.getConfCtrlApi().allowAllWaitingAttendeeEnter(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "allowAllWaitingEnter onSuccess.");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "allowAllWaitingEnter onFailed. retCode = " + reCode);
                showToastWhenFailed(reCode, R.string.hwmconf_waiting_room_fail_to_admit_all_guests);
            }
        });
    }

    /**
     * Moves one attendee to the waiting room. On failure the generic move text is used for a
     * timeout or an empty factory message; for CMS_CLIENT_NOT_SUPPORT with a non-empty factory
     * message the version text replaces it; any other error shows the factory message.
     */
    public void moveAttendeeFromMeetingToWaitingRoom(int userId) {
        HCLog.i(TAG, "moveToWaitingRoom start. userId = " + userId);
        NativeSDK.getConfCtrlApi().moveToWaitingRoom(userId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "moveToWaitingRoom onSuccess.");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "moveToWaitingRoom onFailed. retCode = " + reCode);
                String message = ErrorMessageFactory.create(reCode);
                if (reCode == SDKERR.SDK_CONFCTRL_TIMEOUT || TextUtils.isEmpty(message)) {
                    message = Utils.getResContext().getString(R.string.hwmconf_waiting_room_fail_to_move_participant_to_waiting_room);
                } else if (reCode == SDKERR.CMS_CLIENT_NOT_SUPPORT) {
                    message = Utils.getResContext().getString(R.string.hwmconf_weninar_the_version_too_early);
                }
                if (mGuestView != null) {
                    mGuestView.showToast(message, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Admits one waiting attendee; the UT click is logged before the request and failures go
     * through showToastWhenFailed.
     */
    public void moveAttendeeFromWaitingRoomToMeeting(int userId) {
        Foundation.getUTHandle().addUTUiUserClick("Participant",
                "item_admit", null);
        HCLog.i(TAG, "allowWaitingEnter start. userId = " + userId);
        NativeSDK.getConfCtrlApi().allowWaitingAttendeeEnter(userId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "allowWaitingEnter onSuccess.");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "allowWaitingEnter onFailed. retCode = " + reCode);
                showToastWhenFailed(reCode, R.string.hwmconf_waiting_room_fail_to_admit_guest);
            }
        });
    }

    public void onClickAllMute() {
        muteConf();
    }

    /**
     * Builds the more sheet anew on every tap so its toggle states match the current conference,
     * and routes row taps to confMoreControl.
     */
    public void onClickBottomMore(View view) {
        if (mGuestView == null) {
            HCLog.e(TAG, " onClickBottomMore mGuestView is null ");
            return;
        }
        mGuestView.showParticipantBottomSheet(null, getParticipantMoreItemList(),
                Utils.getResContext().getString(R.string.hwmconf_more),
                (item, position) -> confMoreControl(item),
                false);
    }

    public void onClickCancelAllMute() {
        cancelMuteConf();
    }

    public void onClickHandsDown() {
        putHandsDown();
    }

    public void onClickHandsUp() {
        putHandsUp();
    }

    /**
     * The same button requests the host role or, with retrieve permission, retrieves it; its label
     * is kept in step by handleHasHostChanged and onSelfHasRetrieveHostPermissionChanged.
     */
    public void onClickRequestChairman() {
        if (!NativeSDK.getConfStateApi().getSelfHasRetrieveHostPermission()) {
            handleRequestChairman();
        } else {
            handleRetrieveHost();
        }
    }

    /**
     * Registers both notification callbacks, which onDestroy removes, and starts the ops address
     * query on a worker thread; its result only sets hasOpsAddress and errors are logged.
     */
    public void onCreate(Bundle savedInstanceState) {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().addPrivateCallNotifyCallback(privateConfCallNotifyCallback);
        UsgConfigImpl.getInstance(Utils.getApp()).getOpsAddress()
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(opsAddress -> hasOpsAddress = !TextUtils.isEmpty(opsAddress),
                        throwable -> HCLog.i(TAG, throwable.toString()));
    }

    /**
     * Draws the initial screen. Outside a conference the bottom area is hidden and a two-row list
     * is built from the caller's cached profile and the current call record, with the operation
     * area also hidden during a private call. Inside a conference it draws the filtered, sorted
     * attendee list and the waiting list, then applies role, host and hands state in that order so
     * the request button ends as handleSelfRoleChanged leaves it.
     */
    public void onCreateView() {
        if (mGuestView == null) {
            return;
        }
        if (!NativeSDK.getConfMgrApi().isInConf()) {
            mGuestView.setBottomAreaVisibility(View.GONE);
            MyInfoCache.getInstance(Utils.getApp())
                    .getCacheDataAsyncBlock()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(myInfoModel -> {
                        List<AttendeeInfo> attendeeInfoList = new ArrayList<>();
                        AttendeeInfo selfInfo = new AttendeeInfo();
                        selfInfo.setNumber(myInfoModel.getBindNum());
                        selfInfo.setName(myInfoModel.getName());
                        // The caller's row takes the negation of the microphone state from
                        // getMicState as its mute flag.
                        selfInfo.setIsMute(!NativeSDK.getDeviceMgrApi().getMicState());
                        attendeeInfoList.add(selfInfo);
                        AttendeeInfo attendeeInfo = new AttendeeInfo();
                        attendeeInfo.setNumber(ConfUIConfig.getInstance().getCallRecordModel().getNumber());
                        attendeeInfo.setName(ConfUIConfig.getInstance().getCallRecordModel().getName());
                        attendeeInfoList.add(attendeeInfo);
                        if (mGuestView != null) {
                            mGuestView.updateAttendee(attendeeInfoList);
                        }
                    }, throwable -> HCLog.e(TAG, " updateParticipant error: " + throwable.toString()));
            if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                if (mGuestView != null) {
                    mGuestView.setParticipantOperAreaVisibility(View.GONE);
                }
            }
            return;
        }
        List<AttendeeInfo> attendeeInfoList = NativeSDK.getConfStateApi().getAttendeeList();
        if (attendeeInfoList == null) {
            attendeeInfoList = new ArrayList<>();
        }
        ParticipantFilterUtil.filterLeftAttendees(attendeeInfoList);
        Collections.sort(attendeeInfoList, new ParticipantListComparator());
        mGuestView.updateAttendee(attendeeInfoList);
        mGuestView.updateAttendeeInWaitingRoom(NativeSDK.getConfStateApi().getWaitingList());
        handleSelfRoleChanged(NativeSDK.getConfStateApi().getSelfRole());
        handleHasHostChanged(NativeSDK.getConfStateApi().getConfHasHost());
        handleSelfHandsStatusChanged(NativeSDK.getConfStateApi().getSelfHandup());
    }

    public void onDestroy() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
        PrivateNativeSDK.getPrivateCallApi().removePrivateCallNotifyCallback(privateConfCallNotifyCallback);
    }

    /**
     * Entry point for a participant tap. It is ignored during a private call and while an earlier
     * tap is still being processed; the guard is released in clickParticipantItemInConf.
     */
    public void onParticipantItemClick(AttendeeInfo attendeeInfo) {
        if (mGuestView != null) {
            if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                HCLog.i(TAG, "onParticipantItemClick return since in call");
                return;
            }
            if (isParticipantItemEnable) {
                isParticipantItemEnable = false;
                clickParticipantItemInConf(attendeeInfo);
            }
        }
    }

    /**
     * Lowers the caller's own hand, sending user id 0 when self constant info is absent.
     */
    public void putHandsDown() {
        SelfConstantInfo selfConstantInfo = NativeSDK.getConfStateApi().getSelfConstantInfo();
        int selfConstantInfoUserId = selfConstantInfo != null ? selfConstantInfo.getUserId() : 0;
        handleRaiseHandsUp(selfConstantInfoUserId, false);
    }

    /**
     * Removes everyone from the waiting room without confirmation; failures go through
     * showToastWhenFailed.
     */
    public void removeAllAttendeeFromWaitingRoom() {
        HCLog.i(TAG, "removeAllFromWaitingRoom start.");
        NativeSDK.getConfCtrlApi().removeAllWaitingAttendee(new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "removeAllFromWaitingRoom onSuccess.");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "removeAllFromWaitingRoom onFailed. retCode = " + reCode);
                showToastWhenFailed(reCode, R.string.hwmconf_waiting_room_fail_to_remove_all_guest);
            }
        });
    }

    /**
     * Removes one waiting attendee by user id; success is only logged and failures go through
     * showToastWhenFailed.
     */
    public void removeAttendeeFromWaitingRoom(int userId) {
        HCLog.i(TAG, "removeOneFromWaitingRoom start. userId = " + userId);
        NativeSDK.getConfCtrlApi().removeWaitingAttendee(userId, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                HCLog.i(TAG, "removeOneFromWaitingRoom onSuccess.");
            }

            @Override
            public void onFailed(SDKERR reCode) {
                HCLog.i(TAG, "removeOneFromWaitingRoom onFailed. retCode = " + reCode);
                showToastWhenFailed(reCode, R.string.hwmconf_waiting_room_fail_to_remove_guest);
            }
        });
    }

    /**
     * Second stage of a participant tap: builds the rows and shows them under the attendee's name,
     * and shows nothing when there are no rows. A row tap is dropped when
     * FastClickJudge.isFastClick(1000) reports it; otherwise the dispatch chain runs and, if
     * neither built-in dispatcher claims the type, the row's IConfMenu tag goes to the custom
     * listener with the current meeting info.
     */
    private void clickParticipantItemInConf(AttendeeInfo attendeeInfo, boolean
            showCallOtherItem) {
        List<PopWindowItem> popWindowItemList = getParticipantItemList(attendeeInfo, showCallOtherItem);
        if (popWindowItemList.isEmpty()) {
            return;
        }
        if (mGuestView != null) {
            mGuestView.showParticipantBottomSheet(attendeeInfo, popWindowItemList, attendeeInfo.getName(),
                    (item, position) -> {
                        HCLog.i(TAG, " onItemClicked type: " + item.getPopWindowItemType());
                        if (FastClickJudge.isFastClick(1000)) {
                            HCLog.i(TAG, " onItemClicked isFastClick");
                            return;
                        }
                        boolean getRight = handleThisItemsClick(item, attendeeInfo);
                        // handleThatItemsClick runs only when handleThisItemsClick returned false,
                        // so each tap is handled by at most one built-in dispatcher before the
                        // custom listener is tried.
                        if (!getRight && !handleThatItemsClick(item, attendeeInfo)) {
                            ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
                            OnMenuItemClickListener listener = ConfUI.getOnMenuItemClickListener();
                            if (listener != null && item.getTag() != null && item.getTag() instanceof IConfMenu) {
                                listener.onCustomMenuItemClick((IConfMenu) item.getTag(), confInfo);
                            }
                        }
                    }, false);
        }
    }
}
