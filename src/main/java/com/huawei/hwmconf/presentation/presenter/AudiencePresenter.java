/*
 * Drives the audience list screen of a conference: it keeps an AudienceView in step with SDK
 * conference state and turns taps on an audience entry into conference-control actions. onCreate
 * registers mConfStateNotifyCallback, whose events update the list, speaker marks, waiting count
 * and visibility; onDestroy unregisters it. It also starts an async lookup that sets
 * hasOpsAddress, which decides whether the report menu appears. A tap builds menu items only for a
 * host or co-host, and a chosen item goes first to confControl, keyed by its item type; unmatched
 * items go to the external OnMenuItemClickListener. SDK calls answer through SdkCallback, and
 * outcomes reach the user as toasts.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;
import com.huawei.hwmconf.presentation.dependency.menu.IConfMenuWithState;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.AttendeeProfileMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.HangupMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.PrivateChatMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RemoveMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.RenameMenu;
import com.huawei.hwmconf.presentation.dependency.menu.buildin.participant.item.ReportMenu;
import com.huawei.hwmconf.presentation.dependency.menu.v2.OnMenuItemClickListener;
import com.huawei.hwmconf.presentation.error.ErrorMessageFactory;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.presentation.util.DeviceTypeUtil;
import com.huawei.hwmconf.presentation.view.AudienceView;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.ConfSpeaker;
import com.huawei.hwmsdk.model.result.ShowAudienceSizeInfo;
import com.huawei.hwmsdk.model.result.SpeakerList;
import com.huawei.hwmsdk.model.result.SwitchRoleResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on ParticipantListPresenter and uses its addUTUiUserClickWithStatus for click tracking;
 * every view update goes through mAudienceView.
 */
public class AudiencePresenter extends ParticipantListPresenter {

    public static final String TAG = GuestPresenter.class.getSimpleName();

    /**
     * Assigned once in the constructor and never reassigned here; the handlers and SDK callbacks
     * still check it for null because they can run long after the tap that started them.
     */
    public AudienceView mAudienceView;

    /**
     * Stays false until the ops-address query started in onCreate emits a non-empty string, so the
     * report menu is hidden until then, and for good if onCreate never runs or the query fails.
     */
    public boolean hasOpsAddress = false;

    public AudiencePresenter(AudienceView audienceView) {
        HCLog.i(TAG, " AudiencePresenter " + this);
        this.mAudienceView = audienceView;
    }

    /**
     * Each override only screens out null payloads and forwards to a private handler;
     * onSelfRoleChanged and onConfIsAllowAudienceJoinChanged receive plain values and are
     * forwarded with no check.
     */
    public ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onAudienceInfoSizeChanged(ShowAudienceSizeInfo audienceSizeInfo) {
            if (audienceSizeInfo != null) {
                handleAudienceInfoSizeChanged(audienceSizeInfo);
            }
        }

        @Override
        public void onAudienceListChanged(AttendeeList audienceList) {
            if (audienceList != null) {
                processAudience(audienceList.getAttendeeInfos());
            }
        }

        @Override
        public void onSelfRoleChanged(ConfRole role) {
            handleSelfRoleChanged(role);
        }

        @Override
        public void onConfIsAllowAudienceJoinChanged(boolean isAllowAudienceJoin) {
            handleConfIsAllowAudienceJoinChanged(isAllowAudienceJoin);
        }

        @Override
        public void onSpeakerListChanged(SpeakerList speakerList) {
            if (speakerList != null) {
                handleSpeakerListChanged(speakerList.getSpeakers());
            }
        }
    };

    /**
     * Passes the speaker list straight to the view, which marks who is speaking; a null
     * SpeakerList has already been filtered out by the callback.
     */
    private void handleSpeakerListChanged(List<ConfSpeaker> speakerList) {
        if (mAudienceView != null) {
            mAudienceView.updateAudienceSpeaker(speakerList);
        }
    }

    /**
     * Keeps the two views mutually exclusive: when joining is allowed the list shows and the
     * before-meeting view hides, and when it is forbidden the opposite happens.
     */
    private void handleConfIsAllowAudienceJoinChanged(boolean isAllowAudienceJoin) {
        // 更新观众列表与会前视图的可见性
        if (null != mAudienceView) {
            mAudienceView.updateAudienceListVisible(isAllowAudienceJoin);
            mAudienceView.updateBeforeMeetingViewVisible(!isAllowAudienceJoin);
        }
    }

    /**
     * Visibility table: host with joining allowed shows the list and hides the before-meeting
     * view; host with joining forbidden does the reverse; any other role, co-host included, always
     * shows the list and hides the before-meeting view.
     */
    private void handleSelfRoleChanged(ConfRole role) {
        if (null != mAudienceView) {
            // Joining permission is read from SDK state at the moment of the role change, because
            // the role event does not carry it.
            boolean isAllow = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();

            // 更新指定组件可见
            boolean isAudienceListVisible;
            if (role != ConfRole.ROLE_HOST) {
                isAudienceListVisible = true;
            } else {
                isAudienceListVisible = isAllow;
            }
            mAudienceView.updateAudienceListVisible(isAudienceListVisible);

            // 根据当前是否允许观众加入、用户角色更新可见
            boolean isBeforeViewVisible;
            if (role == ConfRole.ROLE_HOST && !isAllow) {
                isBeforeViewVisible = true;
            } else {
                isBeforeViewVisible = false;
            }
            mAudienceView.updateBeforeMeetingViewVisible(isBeforeViewVisible);
        }
    }

    /**
     * Shows only the actual audience size on the view; the null check repeats the callback's own
     * check because the view may also be missing.
     */
    private void handleAudienceInfoSizeChanged(ShowAudienceSizeInfo showAudienceSizeInfo) {
        if (null == mAudienceView || null == showAudienceSizeInfo) {
            HCLog.e(TAG, " mAudienceView or showAudienceSizeInfo is null");
            return;
        }

        int actualAudienceSize = showAudienceSizeInfo.getActualAudienceSize();
        mAudienceView.updateWaitingAudienceSize(actualAudienceSize);
    }

    public void onCreate(Bundle bundle) {
        // Registration must be balanced by onDestroy, or the SDK keeps calling into this presenter
        // and its view after the screen is gone.
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);

        // The query runs on the foundation sub-thread scheduler, and the result lands in
        // hasOpsAddress from that subscription; an error is only logged and leaves the flag false.
        UsgConfigImpl.getInstance(Utils.getApp()).getOpsAddress()
            .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
            .subscribe(s -> hasOpsAddress = !TextUtils.isEmpty(s), throwable -> HCLog.i(TAG, throwable.toString()));
    }

    /**
     * Removes the same callback instance that onCreate added, so mConfStateNotifyCallback must not
     * be replaced between the two calls.
     */
    public void onDestroy() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
    }

    /**
     * Pulls the current list and role straight from SDK state so the screen is correct before any
     * change event arrives.
     */
    public void onCreateView() {
        if (null == mAudienceView) {
            HCLog.e(TAG, " mAudienceView obj is null ");
            return;
        }
        // 初始化观众列表
        List<AttendeeInfo> audienceInfoList = NativeSDK.getConfStateApi().getAudienceList();
        mAudienceView.updateAudienceList(audienceInfoList);

        // 根据用户角色更新可见组件
        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        // Only a host gets visibility set here; for any other role both views keep whatever state
        // the layout or earlier calls gave them. Allowed joining shows the list and hides the
        // before-meeting view, and forbidden joining does the reverse.
        if (selfRole == ConfRole.ROLE_HOST) {
            boolean isAllow = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
            boolean showParticipantList = isAllow ? true : false;
            mAudienceView.updateAudienceListVisible(showParticipantList);
            boolean showBeforeMeetingView = isAllow ? false : true;
            mAudienceView.updateBeforeMeetingViewVisible(showBeforeMeetingView);
        }
    }

    /**
     * 点击参会人
     *
     * @param audienceModel 参会人
     */
    public void onAudienceItemClick(AttendeeInfo audienceModel) {
        if (mAudienceView == null) {
            return;
        }
        // An empty list means the user is not host or co-host, the model was null, or the strategy
        // built no visible items; in each case no bottom sheet opens.
        List<PopWindowItem> dataList = getAudienceItemList(audienceModel);
        if (dataList.size() == 0) {
            return;
        }
        // 设置item的点击监听
        mAudienceView.showParticipantBottomSheet(audienceModel, dataList, audienceModel.getName(),
                (item, id) -> {
                    // Click flow: confControl handles the built-in item types and returns true;
                    // any other type falls through to the external listener, which receives the
                    // menu attached as the item tag.
                    HCLog.i(TAG, " onItemClicked type: " + item.getPopWindowItemType());
                    // A null attendee also returns true here, so nothing is forwarded for a
                    // missing model.
                    if (confControl(item, audienceModel)) { // 会控拦截器，拦截会控的点击事件
                        return;
                    }
                    // 会控拦截器还没拦截的要去处理的业务
                    ConfInfo confInfo = ConfInfo.newInstance(NativeSDK.getConfStateApi().getMeetingInfo());
                    OnMenuItemClickListener onMenuItemClickListener = ConfUI.getOnMenuItemClickListener();
                    if (onMenuItemClickListener == null) {
                        return;
                    }
                    // Only items whose tag is an IConfMenu can be forwarded;
                    // buildPopWindowItemWithAudience always sets the tag to the menu, so this
                    // guards items built elsewhere.
                    if (item.getTag() == null || !(item.getTag() instanceof IConfMenu)) {
                        return;
                    }
                    onMenuItemClickListener.onCustomMenuItemClick((IConfMenu) item.getTag(), confInfo);
                }, false);
    }

    /**
     * 处理观众列表信息变化
     *
     * @param data List: AttendeeInfo
     */
    private void processAudience(List<AttendeeInfo> data) {
        // Drops the update when there is no view to show it; the log message mentions the list,
        // but the check is on the view.
        if (null == mAudienceView) {
            HCLog.e(TAG, " audienceInfoList is null");
            return;
        }
        // A null list from the SDK becomes an empty list, so the view shows an empty audience
        // rather than keeping a stale one.
        if (data == null) {
            data = Collections.emptyList();
        }
        mAudienceView.updateAudienceList(data);
    }

    /**
     * 获取指定观众的菜单列表
     *
     * @param audienceModel 观众
     * @return 菜单项列表，非主持人或联席主持人时为空
     */
    private List<PopWindowItem> getAudienceItemList(AttendeeInfo audienceModel) {
        // Returns an immutable empty list for a null model, and the caller treats that as "no
        // menu".
        if (audienceModel == null) {
            return Collections.emptyList();
        }
        ClientDeviceType audienceClientDeviceType = audienceModel.getClientDeviceType();

        ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
        // Unlike handleSelfRoleChanged, this treats co-host the same as host, so both get the
        // management menu.
        boolean isHost = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;

        if (isHost) {
            List<PopWindowItem> items = new ArrayList<>();

            // The strategy decides which menus exist and in what order; the loop below only
            // filters them and never reorders.
            List<IConfMenu> menuList = ConfUI.getAudienceMenuStrategy().buildAudienceItemMenuItems();

            if (menuList == null || menuList.isEmpty()) {
                return items;
            }

            for (IConfMenu menu : menuList) {
                // The report menu needs an ops address; for example, if the async query has not
                // yet returned, hasOpsAddress is false and the menu is skipped.
                if ((menu instanceof ReportMenu) && !hasOpsAddress) {
                    HCLog.i(TAG, "Ops address is empty, don't show report menu");
                    continue;
                }

                // A stateful menu can hide itself for a given attendee through isVisible; a plain
                // IConfMenu is always added.
                if (menu instanceof IConfMenuWithState) {
                    IConfMenuWithState menuWithState = (IConfMenuWithState) menu;
                    if (menuWithState.isVisible(audienceModel)) {
                        items.add(buildPopWindowItemWithAudience(menu, audienceModel, audienceClientDeviceType));
                    }
                } else {
                    items.add(buildPopWindowItemWithAudience(menu, audienceModel, audienceClientDeviceType));
                }
            }

            return items;
        }

        return Collections.emptyList();
    }

    private PopWindowItem buildPopWindowItemWithAudience(IConfMenu menu, AttendeeInfo audienceModel,
        ClientDeviceType audienceClientDeviceType) {
        // The label comes from the menu's text resource, resolved through the resource context,
        // which may differ from the application context passed to the item.
        PopWindowItem item = new PopWindowItem(Utils.getApp(),
            Utils.getResContext().getString(menu.getTextRes()));
        item.setId(menu.getId());
        // The profile menu shows the attendee's head image instead of a fixed icon and is flagged
        // as navigating to another page.
        if (menu instanceof AttendeeProfileMenu) {
            setUserProfileHead(audienceModel, item, audienceClientDeviceType);
            item.setGoRouteOtherPage(true);
        } else {
            item.setItemImageRes(menu.getImage());
        }
        // Checked and unchecked labels are set for every menu, so each IConfMenu must supply valid
        // resource ids for both, even if it has no toggle state.
        item.setItemCheckedName(Utils.getResContext().getString(menu.getCheckedText()));
        item.setItemUnCheckedName(Utils.getResContext().getString(menu.getUnCheckedText()));
        item.setHasItemIcon(true);
        item.setHasRightMark(false);
        item.setItemLayoutRes(R.drawable.hwmconf_popupdialog_item_bg);
        item.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
        // Colors are applied in order and later writes win: the default dark color, then red for
        // remove or hang-up, then the rename and private-chat state colors below.
        if (menu instanceof RemoveMenu || menu instanceof HangupMenu) {
            item.setTextColor(com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_text_red);
        }

        // Rename shows the normal color and icon when isChecked is true, and a grey color with the
        // forbidden icon otherwise.
        if (menu instanceof RenameMenu) {
            RenameMenu renameMenu = (RenameMenu) menu;
            item.setTextColor(renameMenu.isChecked(audienceModel) ? com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal : com.mapp.hccommonui.R.color.hwmconf_custom_dial_bg_gray);
            // 更改 displayName 图标
            item.setItemImageRes(renameMenu.isChecked(audienceModel) ? R.drawable.hwmconf_participant_popup_rename : R.drawable.hwmconf_participant_popup_rename_forbid);
        }

        // Private chat uses the opposite mapping: when isChecked is true it greys out and shows
        // the disabled icon, and when false it looks normal.
        if (menu instanceof PrivateChatMenu) {
            PrivateChatMenu privateChatMenu = (PrivateChatMenu) menu;
            item.setTextColor(privateChatMenu.isChecked(audienceModel) ? com.mapp.hccommonui.R.color.hwmconf_custom_dial_bg_gray : com.mapp.hccommonui.R.color.hwmconf_popupwindow_item_dark_bg_normal);
            item.setItemImageRes(privateChatMenu.isChecked(audienceModel) ? R.drawable.hwmconf_chat_private_disabled_menu : R.drawable.hwmconf_chat_private_menu);
        }
        // The menu is stored as the tag so the click lambda in onAudienceItemClick can hand the
        // same object to the external listener.
        item.setTag(menu);
        // Only stateful menus set the item type that confControl dispatches on; a plain menu keeps
        // the item's default type and so normally reaches the external listener.
        if (menu instanceof IConfMenuWithState) {
            IConfMenuWithState ms = (IConfMenuWithState) menu;
            item.setChecked(ms.isChecked(audienceModel));
            item.setPopWindowItemType(ms.getItemType(audienceModel));
        }
        return item;
    }

    /**
     * Returns true when the click is consumed, which stops forwarding. Example: type
     * "CONF_CONTROL_MUTE" calls handleMuteAttendee(userId, true, attendee) and returns true; an
     * unknown type goes to confControlPartTwo, and its false lets the listener run.
     */
    private boolean confControl(PopWindowItem item, AttendeeInfo attendee) {
        if (attendee == null) {
            HCLog.e(TAG, " participantModel obj is null");
            return true;
        }

        int attendeeId = attendee.getUserId();
        String type = item.getPopWindowItemType();
        if ("CONF_CONTROL_CHANGE_NICK_NAME".equals(type)) { // 视频会议界面点击"修改昵称"
            ConfRole selfRole = NativeSDK.getConfStateApi().getSelfRole();
            boolean isAuthorized = selfRole == ConfRole.ROLE_COHOST || selfRole == ConfRole.ROLE_HOST;
            // The click counts as handled even when this check fails, so a rename of oneself or by
            // a non-host does nothing and still is not forwarded.
            if (isAuthorized && !attendee.getIsSelf()) { // 检查自身权限且修改的不是自己才可修改昵称
                handleChangeOtherAttendeeNickName(attendeeId, attendee.getName());
            }
        } else if ("CONF_CONTROL_PUT_DOWN_HANDS".equals(type)) { // 放下手
            // This path only lowers a hand, so handleRaiseHandsUp is called with false.
            handleRaiseHandsUp(attendeeId, false);
        } else if ("CONF_CONTROL_ALLOW_SPEAK".equals(type)) { // 允许观众发言
            // Allowing speech may show a risk warning first when the attendee is anonymous;
            // blocking speech below goes straight to the SDK with false.
            handleAllowAudienceSpeak(attendeeId, attendee.getName(), attendee.getIsAnonymous());
        } else if ("CONF_CONTROL_NO_SPEAK".equals(type)) { // 禁止观众发言
            progressAllowAudienceSpeak(attendeeId, false);
        } else if ("CONF_CONTROL_MUTE".equals(type)) { // 静音
            handleMuteAttendee(attendeeId, true, attendee);
        } else if ("CONF_CONTROL_UNMUTE".equals(type)) {
            handleMuteAttendee(attendeeId, false, attendee);
        } else if ("CONF_CONTROL_SET_PANELIST".equals(type)) { // 设置观众为嘉宾
            handleSwitchRole(attendeeId, attendee.getName(), attendee.getIsAnonymous());
        } else if ("CONF_CONTROL_REMOVE_PARTICIPANT".equals(type)) { // 移除参会人
            handleRemoveAudience(attendeeId, attendee.getName());
        } else if ("CONF_CONTROL_ATTENDEE_PROFILE".equals(type)) { // 查看用户信息
            handleAttendeeProfile(attendee);
        } else {
            // Types not matched above are checked a second time; the result of that check decides
            // whether this click is forwarded.
            return confControlPartTwo(attendee, type);
        }

        return true;
    }

    /**
     * Covers report and private chat; any other type returns false, leaving it to the external
     * menu listener.
     */
    private boolean confControlPartTwo(AttendeeInfo attendee, String type) {
        if ("CONF_REPORT".equals(type)) {
            handleReport(attendee);
        } else if ("CONF_CONTROL_PRIVATE_CHAT".equals(type)) {
            goConfMsgActivity(attendee);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Checks chat permission for the target first. Only when it is allowed is the target stored in
     * PrivateChatManager, and the target is set before the message screen opens.
     */
    private void goConfMsgActivity(AttendeeInfo participantModel) {
        if (null == mAudienceView) {
            return;
        }
        if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(participantModel)) {
            PrivateChatManager.INSTANCE.setPrivateChatTarget(participantModel);
            mAudienceView.goConfMsgActivity(participantModel);
        } else {
            // 提示不允许私聊
            String noPermissionPrivateChatDesc = PrivateChatManager.INSTANCE.getNoPermissionPrivateChatDesc(participantModel);
            // An empty description means there is no reason to show, so the refusal is silent.
            if (null != mAudienceView && !TextUtils.isEmpty(noPermissionPrivateChatDesc)) {
                mAudienceView.showToast(noPermissionPrivateChatDesc, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        }
    }

    private void handleRemoveAudience(final int attendeeId, final String displayName) {
        // The remove click is tracked before the view check, so it is counted even when no dialog
        // can be shown.
        removeAudienceTrack("item_remove");
        if (null == mAudienceView) {
            HCLog.e(TAG, " handleRemoveAudience mAudienceView is null ");
            return;
        }
        // A confirmation dialog names the attendee. Cancel tracks the cancel and closes it;
        // confirm tracks the confirm and sends the remove request.
        mAudienceView.showBaseDialog(String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_remove_participants_enter), displayName), (dialog, which, event) -> {
            removeAudienceTrack("item_remove_cancel");
            dialog.dismiss();
        }, Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_permission_dialog_confirm_string), (dialog, which, event) -> {
            removeAudienceTrack("item_remove_confirm");
            // The result comes back asynchronously and is recorded with the formatted name and
            // "success" or "fail"; the user sees a toast only for a timeout.
            NativeSDK.getConfCtrlApi().removeAttendee(attendeeId, new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    HCLog.i(TAG, "removeAttendee ");
                    Foundation.getUTHandle().addUTRemoveAttendees(StringUtil.formatName(displayName), "success");
                }

                @Override
                public void onFailed(SDKERR sdkerr) {
                    HCLog.i(TAG,"removeAttendee result " + sdkerr );
                    Foundation.getUTHandle().addUTRemoveAttendees(StringUtil.formatName(displayName), "fail");
                    if (SDKERR.SDK_CONFCTRL_TIMEOUT == sdkerr) {
                        String message = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_remove_timeout));
                        if (null != mAudienceView) {
                            mAudienceView.showToast(message, 2000, Gravity.CENTER);
                        }
                    }
                }
            });
            // The dialog closes right after the request is sent, without waiting for the SDK
            // result.
            dialog.dismiss();
        });
    }

    /**
     * One routine serves both mute (isMute true) and unmute (false); the click is tracked with
     * that flag before the SDK call.
     */
    private void handleMuteAttendee(int attendeeId, boolean isMute, AttendeeInfo info) {
        if (null == mAudienceView) {
            HCLog.e(TAG, " handleMuteAttendee mAudienceView is null ");
            return;
        }
        addUTUiUserClickWithStatus(Utils.getApp().getResources().getResourceEntryName(R.id.hwmconf_participant_item_mute_unmute), isMute);
        NativeSDK.getConfCtrlApi().muteAttendee(attendeeId, isMute, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HCLog.i(TAG, " muteAttendee Success ");
                // Unmuting does not switch the remote microphone on directly. The "request sent"
                // toast appears only when unmuting, the device type code equals 1001, the attendee
                // has the invite-mic capability, and the conference reports both invite-mic flags
                // as true.
                boolean isTargetDevice = 1001 == DeviceTypeUtil.getDeviceTypeCode(info.getClientDeviceType());
                boolean isSupport = info.getHasInviteOpenMicCapability();
                // 仅在取消静音、对方设备类型匹配且支持邀请打开麦克风时，才提示已发送打开麦克风请求
                if (isMute || !isTargetDevice || !isSupport) {
                    return;
                }
                boolean isNeverOpenMic = NativeSDK.getConfStateApi().getIsInviteOpenMic();
                if (isNeverOpenMic && NativeSDK.getConfStateApi().getSupportInviteMic()) {
                    if (null != mAudienceView) {
                        mAudienceView.showToast(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unmute_require_sendout), 2000, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                // A failure other than a timeout is silent. On a timeout the localized word for
                // mute or unmute is inserted into the "timed out, try again" template.
                if (SDKERR.SDK_CONFCTRL_TIMEOUT == sdkerr) {
                    String action = isMute ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_mute)
                        : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_unmute);
                    String message = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again), action);
                    if (null != mAudienceView) {
                        mAudienceView.showToast(message, 2000, Gravity.CENTER);
                    }

                }
            }
        });
    }

    /**
     * The set-as-panelist click is tracked before the view check. Anonymous attendees need a
     * confirmation dialog, and others are switched right away.
     */
    private void handleSwitchRole(final int attendeeId, final String attendeeName, boolean isAnonymous) {
        switchRoleTrack("item_set_attendee");
        if (null == mAudienceView) {
            HCLog.e(TAG, " handleSwitchRole mAudienceView is null ");
            return;
        }

        // In the anonymous case both buttons close the dialog and record their own tracking event;
        // only confirm calls progressSwitchRole.
        if (isAnonymous) {
            mAudienceView.showBaseTitleDialog(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_set_as_panelist_confirm_title), String.format(
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_set_as_panelist_confirm_message), attendeeName),
                (dialog, btnId, event) -> {
                    dialog.dismiss();
                    switchRoleTrack("item_set_attendee_cancel");
                }, Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm), (dialog, btnId, event) -> {
                    progressSwitchRole(attendeeId, attendeeName);
                    dialog.dismiss();
                    switchRoleTrack("item_set_attendee_confirm");
                });
        } else {
            progressSwitchRole(attendeeId, attendeeName);
        }

    }

    /**
     * Shared by raise and lower, though this presenter only lowers hands. The toast text and the
     * failure text both follow the isHandsUp flag.
     */
    private void handleRaiseHandsUp(int attendeeId, boolean isHandsUp) {
        NativeSDK.getConfCtrlApi().attendeeHandsup(attendeeId, isHandsUp, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (mAudienceView != null) {
                    if (isHandsUp) {
                        mAudienceView.showToast(Utils.getResContext()
                            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_tips), 2000, Gravity.CENTER);
                    } else {
                        mAudienceView.showToast(Utils.getResContext().
                            getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_tips), 2000, Gravity.CENTER);
                    }
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                // The log notes whether the user id is 0 without printing the id itself.
                HCLog.e(TAG, "attendeeHandsup failed: " + sdkerr + ", isRaise: " + isHandsUp
                    + ", userId is 0? " + (attendeeId == 0));
                if (mAudienceView != null) {
                    String defaultErrorToast = isHandsUp ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_up_fail)
                        : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_hands_down_fail);
                    // A timeout uses the "timed out, try again" template filled with the localized
                    // action name; any other error uses the plain raise or lower failure text.
                    String result = sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT ? String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again),
                        isHandsUp ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_handup) :
                            Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_put_hands_down)) : defaultErrorToast;
                    mAudienceView.showToast(result, 2000, Gravity.CENTER);
                }
            }
        });
    }

    private void progressSwitchRole(int attendeeId, String attendeeName) {
        // Moves the audience member to ROLE_ATTENDEE, which the success toast reports as becoming
        // a panelist.
        NativeSDK.getConfCtrlApi().switchRoleByHost(attendeeId, ConfRole.ROLE_ATTENDEE, new SdkCallback<SwitchRoleResult>() {
            @Override
            public void onSuccess(SwitchRoleResult switchRoleResult) {
                String successStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_upgrade_panelist_someone, attendeeName);
                if (null != mAudienceView) {
                    mAudienceView.showToast(successStr, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                String toastStr;
                // Three specific errors get dedicated messages, and other errors use
                // ErrorMessageFactory. If that returns an empty string, the generic
                // set-panelist-failed text is used, so a failure always gets a toast when the view
                // exists.
                if (sdkerr == SDKERR.CMS_CONF_EXCEPTION) {
                    toastStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_set_panelist_timeout);
                } else if (sdkerr == SDKERR.CMS_PARTICIPANT_VMR_LOGIC_RESOURCE_NOT_ENOUGH) {
                    toastStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_max_panelists);
                } else if (sdkerr == SDKERR.CMS_DISABLE_ROLE_SWITCH_OVER){
                    toastStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_weninar_the_version_too_early);
                } else {
                    toastStr = ErrorMessageFactory.create(sdkerr);
                }
                if (TextUtils.isEmpty(toastStr)) {
                    toastStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_set_panelist_failed);
                }

                if (null != mAudienceView) {
                    mAudienceView.showToast(toastStr, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * The click is tracked with the audience role value and the conference id, which is empty when
     * there is no meeting info. A JSON error only skips tracking.
     */
    private void removeAudienceTrack(String removeType) {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant", removeType, new JSONObject().put("role", ConfRole.ROLE_AUDIENCE.getValue()).put("confId", confId));
        } catch (JSONException e) {
            HCLog.e(TAG, "[removeAudienceTrack]: " + e.toString());
        }

    }

    /**
     * Records the panelist-switch click with the attendee role and a webinar flag of 1; JSON
     * errors are logged and the event is dropped.
     */
    private void switchRoleTrack(String switchType) {
        try {
            Foundation.getUTHandle().addUTUiUserClick("Participant", switchType, new JSONObject().put("role", ConfRole.ROLE_ATTENDEE).put("is_webinar", 1));
        } catch (JSONException e) {
            HCLog.e(TAG, "[switchRoleTrack]: " + e.toString());
        }
    }

    /**
     * Shared by allow (true) and block (false) speech for one attendee.
     */
    private void progressAllowAudienceSpeak(int attendeeId, boolean isAllow) {
        NativeSDK.getConfCtrlApi().allowAudienceSpeak(attendeeId, isAllow, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (null == mAudienceView) {
                    return;
                }

                // Only an allowed request shows a success message. It goes through ToastBuilder
                // with a 5 * 1000 = 5000 ms duration, longer than the 2000 ms toasts elsewhere,
                // and a successful block is silent.
                if (isAllow) {
                    ToastBuilder.getInstance()
                        .setmContextReference(Utils.getApp())
                        .setmText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_allow_speak_prompt))
                        .setmDuration(5 * 1000).showToast();
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                // Starts from the generic SDK error text, which a timeout replaces with the "timed
                // out, try again" template and the allow or block action name.
                String errorMessage = ErrorMessageFactory.create(sdkerr);

                if (SDKERR.SDK_CONFCTRL_TIMEOUT == sdkerr) {
                    String action = isAllow ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_allow_speak)
                        : Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_block_speak);
                    errorMessage = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_operation_time_out_try_again), action);
                }

                // An empty error text leads to no toast rather than an empty one.
                if (null != mAudienceView && !TextUtils.isEmpty(errorMessage)) {
                    mAudienceView.showToast(errorMessage, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Opens the nickname dialog prefilled with the current name, and its confirm handler reads the
     * typed text.
     */
    private void handleChangeOtherAttendeeNickName(int attendeeId, String currentDisplayName) {
        if (null == mAudienceView) {
            HCLog.e(TAG, "mAudienceView obj is null");
            return;
        }
        mAudienceView.showChangeNickNameDialog((dialog, btnId, event) -> {
            EditDialog dialog1 = (EditDialog) dialog;
            String name = dialog1.getInput();
            // Input with only whitespace, for example "   ", trims to empty, so a "cannot be
            // empty" toast appears and no rename is sent; both branches close the dialog.
            if (TextUtils.isEmpty(name.trim())) {
                String msg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_nick_name_cannot_be_empty);
                mAudienceView.showToast(msg, 2000, Gravity.CENTER);
                dialog1.dismiss();
            } else {
                // The raw input is sent, not the trimmed one, so leading or trailing spaces reach
                // the SDK.
                processChangeOtherAttendNickName(attendeeId, name);
                dialog1.dismiss();
            }
        }, false, currentDisplayName);
    }

    /**
     * Sends the rename, then shows either a success toast or one of three failure messages.
     */
    private void processChangeOtherAttendNickName(int attendeeId, String nickName) {
        NativeSDK.getConfCtrlApi().rename(attendeeId, nickName, new SdkCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                HCLog.i(TAG, " handleChangeAttendeeNickName onSuccess ");
                String msg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_change_other_nick_name_success);
                if (null != mAudienceView) {
                    mAudienceView.showToast(msg, 2000, Gravity.CENTER);
                }
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.i(TAG, " processChangeOtherAttendNickName onFailed retCode: " + sdkerr);
                String msg;
                // A timeout and a name containing sensitive words get their own messages; every
                // other error shares the generic rename-failed text.
                if (sdkerr == SDKERR.SDK_CONFCTRL_TIMEOUT) {
                    msg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name_timed_out);

                } else if (sdkerr == SDKERR.CMS_RENAME_CONTAINS_SENSITIVEWORDS) {
                    msg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_rename_contain_sensitiveword);

                } else {
                    msg = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_change_nick_name_failed);
                }
                if (null != mAudienceView) {
                    mAudienceView.showToast(msg, 2000, Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Asks for confirmation before opening audience viewing. Cancel only closes the dialog, and
     * confirm closes it and then sends the allow-join request.
     */
    public void enableViewClickListener() {
        if (mAudienceView != null) {
            mAudienceView.showBaseTitleDialog(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_or_not),
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_attendee_view_after_start),
                (dialog, btnId, event) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }, Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_dialog_confirm_btn_str),
                (dialog, btnId, event) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The dialog is dismissed before the request, so the user is not held waiting.
                    // Visibility is not changed here; the view switches when
                    // onConfIsAllowAudienceJoinChanged reports the new state.
                    handleAllowAudienceJoin();
                });
        }
    }

    /**
     * Always asks for joining to be enabled, never disabled. Success is only logged, and a failure
     * shows a toast only when it is a timeout, using the webinar form of the template.
     */
    private void handleAllowAudienceJoin() {
        NativeSDK.getConfCtrlApi().allowAudienceJoin(true, new SdkCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HCLog.i(TAG, " allowAudienceJoin Success ");
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                if (SDKERR.SDK_CONFCTRL_TIMEOUT == sdkerr) {
                    String message = String.format(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_operation_time_out_try_again),
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_webinar_enable_attendee_view));
                    if (null != mAudienceView) {
                        mAudienceView.showToast(message, 2000, Gravity.CENTER);
                    }
                }
            }
        });
    }

    /**
     * Anonymous attendees first get a risk warning dialog. Its cancel listener is null, and only
     * confirm allows speech.
     */
    private void handleAllowAudienceSpeak(final int attendeeId, String attendeeName, boolean isAnonymous) {
        // This branch uses mAudienceView without the null check the other handlers make, so it
        // depends on the view being set.
        if (isAnonymous) {
            mAudienceView.showBaseTitleDialog(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_anonymous_speak_risk_warning_title),
                String.format(Locale.getDefault(), Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_anonymous_speak_risk_warning), attendeeName), null,
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_confirm), (dialog, btnID, event) -> {
                    progressAllowAudienceSpeak(attendeeId, true);
                    dialog.dismiss();
                });
        } else {
            // For a named attendee, speech is allowed at once with no warning.
            progressAllowAudienceSpeak(attendeeId, true);
        }
    }

    /**
     * Opens the report page through the router with the attendee's name, account id and conference
     * id. The conference id is empty when there is no meeting info.
     */
    private void handleReport(AttendeeInfo info) {
        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        String confId = confBaseInfo != null ? confBaseInfo.getConfId() : "";
        // Only the name is URI-encoded, for example "A B" becomes "A%20B"; the account id and
        // conference id are inserted as they are.
        Router.openUrl(String.format("cloudlink://hwmeeting/report?%s=%s&%s=%s&%s=%s", "name", Uri.encode(info.getName()), "account", info.getAccountId(), "confId", confId));
    }

    /**
     * Logs a formatted name rather than the raw one, counts a profile-view event, then routes to
     * the profile page for this attendee.
     */
    private void handleAttendeeProfile(AttendeeInfo audienceModel) {
        HCLog.i(TAG, " handleCheckAttendeeProfile: " + StringUtil.formatName(audienceModel.getName()));
        Foundation.getUTHandle().addUTActionCounter("ut_event_conf_view_profile", null);
        ConfRouter.goRouteUserProfile(audienceModel);
    }
}
