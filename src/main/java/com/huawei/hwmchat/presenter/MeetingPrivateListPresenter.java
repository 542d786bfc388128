/*
 * Builds the in-meeting private-chat target list and keeps it current while a view is attached.
 * onAttachView registers a conference-state callback and runs updateList once. Attendee, audience
 * and chat-permission events then rerun updateList, and onDetachView unregisters the callback.
 * updateList merges attendees, audiences (in a webinar where self is host or co-host) and an
 * everyone entry. It keeps only the entries PrivateChatManager permits under the current chat
 * permission and passes them to processAudience along with an empty-state hint.
 */
package com.huawei.hwmchat.presenter;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmchat.model.PrivateChatTarget;
import com.huawei.hwmchat.util.PrivateChatManager;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.ConfTypeUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ChatPermission;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.AttendeeList;

import java.util.ArrayList;
import java.util.List;

public class MeetingPrivateListPresenter extends BaseListPresenter {

    public static final String TAG = "MeetingPrivateListPresenter";

    /**
     * Kept in a final field so that the instance given to addConfStateNotifyCallback is the same
     * one later given to removeConfStateNotifyCallback.
     */
    public final ConfStateNotifyCallback mConfStateNotifyCallback = new ConfStateNotifyCallback() {
        @Override
        public void onAttendeeListChanged(AttendeeList attendeeList) {
            updateList();
        }

        @Override
        public void onAudienceListChanged(AttendeeList audienceList) {
            // Audience changes matter only when updateList would include audiences, which is a
            // webinar where self is host or co-host.
            if (ConfTypeUtil.isWebinar() && ConfRoleUtil.isHostOrCoHostSelf()) {
                updateList();
            }
        }

        @Override
        public void onChatPermissionChanged(ChatPermission permission) {
            // Host and co-host skip permission handling entirely, so neither their target nor
            // their list is touched here.
            if (ConfRoleUtil.isHostOrCoHostSelf()) {
                return;
            }
            if (PrivateChatManager.isSelfInMute()) {
                closePage();
            }
            // This still runs after closePage, so the stored target and the list follow the new
            // permission even when self is muted.
            resetChatTarget();
            updateList();
        }
    };

    /**
     * When self is muted, the manager's target is reset outright; otherwise the current target is
     * kept only if it is still permitted, and is replaced by the manager's none target if not.
     */
    private void resetChatTarget() {
        if (PrivateChatManager.isSelfInMute()) {
            PrivateChatManager.INSTANCE.resetChatTarget();
        } else {
            // 判断是否禁止个人消息，清空或者选择和我可以聊天的人
            PrivateChatTarget chatTarget = PrivateChatManager.INSTANCE.getPrivateChatTarget();
            if (!PrivateChatManager.INSTANCE.isValidityTargetInPermission(chatTarget)) {
                PrivateChatTarget target = PrivateChatManager.INSTANCE.getNone();
                PrivateChatManager.INSTANCE.setPrivateChatTarget(target);
            }
        }
    }

    private void updateList() {
        HCLog.i(TAG, " updateList.");
        List<AttendeeInfo> list = new ArrayList<>();
        // A null list from the SDK adds nothing and is treated as empty.
        List<AttendeeInfo> attendeeInfoList = NativeSDK.getConfStateApi().getAttendeeList();
        if (attendeeInfoList != null) {
            list.addAll(attendeeInfoList);
        }

        List<AttendeeInfo> audienceInfoList = NativeSDK.getConfStateApi().getAudienceList();
        // 是网络研讨会，并且自己是主持人或者联席主持人，需加上观众
        if (ConfTypeUtil.isWebinar() && ConfRoleUtil.isHostOrCoHostSelf()) {
            if (audienceInfoList != null) {
                list.addAll(audienceInfoList);
            }
        }

        boolean hasHost = false;
        List<AttendeeInfo> isValidityList = new ArrayList<>();
        PrivateChatTarget everyone = PrivateChatManager.INSTANCE.getEveryone();
        // Because a PrivateChatTarget is inserted into a List<AttendeeInfo>, everyone passes
        // through the same permission filter and, if kept, appears first.
        list.add(0, everyone);
        for (AttendeeInfo attendeeInfo : list) {
            if (PrivateChatManager.INSTANCE.isValidityTargetInPermission(attendeeInfo)) {
                isValidityList.add(attendeeInfo);
            }
            // hasHost is checked against every entry, including the ones the filter drops, so it
            // records whether any host or co-host is present at all.
            if (ConfRoleUtil.isHostOrCoHost(attendeeInfo)) {
                hasHost = true;
            }
        }

        // Example: the permission is PRIVATE_ONLY, a host is present, and no entry passes the
        // filter, so showUnableHost is true, the page stays open, and the unable-host hint is set;
        // with no host present, the page closes and the no-search hint is used.
        boolean showUnableHost = PrivateChatManager.getCurrentChatPermission()
                == ChatPermission.CHAT_PERMISSION_PRIVATE_ONLY
                && hasHost && isValidityList.isEmpty();

        // 1.列表为空,关闭详情页
        if (isValidityList.isEmpty() && !showUnableHost) {
            // There is no return after closePage, so the hint and a processAudience call with the
            // empty list still run.
            closePage();
        }

        // 2.空页面展示
        String emptyText = showUnableHost ? Utils.getResContext().getString(R.string.hwmconf_dm_unable_host)
                : Utils.getResContext().getString(R.string.hwmconf_no_search);
        setEmptyResultHint(emptyText);

        // 3.刷新列表
        processAudience(isValidityList);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onAttachView() {
        NativeSDK.getConfStateApi().addConfStateNotifyCallback(mConfStateNotifyCallback);
        updateList();
    }

    @Override
    public void onDetachView() {
        NativeSDK.getConfStateApi().removeConfStateNotifyCallback(mConfStateNotifyCallback);
    }
}
