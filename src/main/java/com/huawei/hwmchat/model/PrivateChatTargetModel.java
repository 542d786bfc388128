/*
 * Tracks the current private-chat recipient and tells registered observers when it changes. Three
 * placeholder targets (everyone, none and all waiting-room staff) are each built lazily, once,
 * under the object lock and then reused, with their display name reloaded from resources on every
 * fetch. setPrivateChatTarget maps an AttendeeInfo to one of these placeholders or to a fresh
 * target copied from its fields. It notifies observers only when the old and new targets are both
 * non-null and unequal, and then stores the new target. getPrivateChatTarget checks a stored real
 * attendee against the SDK's attendee list, and either refreshes it or falls back to the none
 * placeholder.
 */
package com.huawei.hwmchat.model;

import androidx.annotation.Nullable;

import com.huawei.hwmchat.util.PrivateChatTargetTypeUtil;
import com.huawei.hwmchat.view.ChatTargetObserver;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class PrivateChatTargetModel implements IPrivateChatTargetModel {
    /**
     * Volatile so that readers outside the lock, such as getPrivateChatTarget, see the reference
     * that the synchronized getter wrote; the same holds for the two placeholder fields below.
     */
    public volatile PrivateChatTarget everyone;

    public volatile PrivateChatTarget none;

    public volatile PrivateChatTarget waitingRoomAllStaff;

    /**
     * The current recipient. It is written only by setPrivateChatTarget and read without the lock.
     */
    public volatile PrivateChatTarget privateChatTarget;

    /**
     * A copy-on-write list, so compareChatTarget can iterate a snapshot without the lock while
     * addObserver and removeObserver change the list.
     */
    public final CopyOnWriteArrayList<ChatTargetObserver> mObservers = new CopyOnWriteArrayList<>();

    /**
     * Stays silent when either side is null, so the very first assignment, when the stored target
     * is still null, notifies no one. Observers run synchronously on the caller's thread before
     * the field is updated, so during the callback they must rely on the arguments, not on the
     * model's field.
     */
    private void compareChatTarget(PrivateChatTarget oldValue, PrivateChatTarget newValue) {
        if (oldValue == null || newValue == null) {
            return;
        }
        if (oldValue.equals(newValue)) {
            return;
        }

        for (ChatTargetObserver observer : mObservers) {
            if (observer != null) {
                observer.ChatTargetChanged(oldValue, newValue);
            }
        }
    }

    /**
     * Synchronized so that the contains check and the add happen as one step and a duplicate can't
     * slip in between them; a null observer is ignored.
     */
    public synchronized void addObserver(ChatTargetObserver observer) {
        if (observer != null) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    @Override
    public synchronized PrivateChatTarget getEveryone() {
        // The org ID is read from the meeting info only when the object is first created, so later
        // calls keep that first value.
        if (this.everyone == null) {
            this.everyone = new PrivateChatTarget();
            everyone.setIsSelf(false);
            everyone.setUserId(PrivateChatTargetUserId.everyone);
            everyone.setUserUuid("");
            everyone.setIsAnonymous(false);
            everyone.setOrgId(NativeSDK.getConfStateApi().getMeetingInfo().getOrgId());
            everyone.setName(Utils.getResContext().getString(R.string.hwmconf_everyone));
            everyone.setClientDeviceType(ClientDeviceType.CLIENT_DEVICE_OTHER);
            everyone.setHasPrivateChatCapability(true);
        }
        // The name is reset on every call, not only at creation, so the label follows the current
        // resource context.
        this.everyone.setName(Utils.getResContext().getString(R.string.hwmconf_everyone));
        return this.everyone;
    }

    @Override
    public synchronized PrivateChatTarget getNone() {
        // Same lazy, one-time build as getEveryone, but labelled with the
        // hwmconf_private_chat_select string and given the none user ID.
        if (this.none == null) {
            this.none = new PrivateChatTarget();
            none.setIsSelf(false);
            none.setUserId(PrivateChatTargetUserId.none);
            none.setUserUuid("");
            none.setIsAnonymous(false);
            none.setOrgId(NativeSDK.getConfStateApi().getMeetingInfo().getOrgId());
            none.setName(Utils.getResContext().getString(R.string.hwmconf_private_chat_select));
            none.setClientDeviceType(ClientDeviceType.CLIENT_DEVICE_OTHER);
            none.setHasPrivateChatCapability(true);
        }
        this.none.setName(Utils.getResContext().getString(R.string.hwmconf_private_chat_select));
        return this.none;
    }

    @Override
    public PrivateChatTarget getPrivateChatTarget() {
        // Checks run in this order: the none and everyone placeholders, and targets covered by the
        // waiting-room check, are returned without any SDK lookup.
        if (PrivateChatTargetTypeUtil.isNone(privateChatTarget)) {
            return privateChatTarget;
        }
        if (PrivateChatTargetTypeUtil.isEveryone(privateChatTarget)) {
            return privateChatTarget;
        }
        if (ConfRoleUtil.isTargetOrSelfInWaitingRoom(privateChatTarget)) {
            return privateChatTarget;
        }
        // For a real attendee, the SDK is asked again by user ID. If the attendee is still present
        // and can chat privately, a freshly copied target replaces the stored one, which notifies
        // observers when the copy differs. Otherwise the target resets to none, which also
        // notifies observers. So this getter can change state.
        AttendeeInfo newAttendee = NativeSDK.getConfStateApi().getAttendeeByUserId(privateChatTarget.getUserId());
        if (newAttendee != null && newAttendee.getHasPrivateChatCapability()) {
            setPrivateChatTarget(newAttendee);
            return privateChatTarget;
        }
        setPrivateChatTarget(getNone());
        return privateChatTarget;
    }

    @Override
    @Nullable
    public PrivateChatTarget getPrivateChatTargetFromAttendeeInfo(AttendeeInfo attendeeInfo) {
        // Copies a fixed set of fields. The anonymous flag is not set here and keeps
        // PrivateChatTarget's default. Each call returns a new object, so whether observers are
        // notified depends on equals.
        if (attendeeInfo == null) {
            return null;
        }
        PrivateChatTarget privateChatTarget = new PrivateChatTarget();
        privateChatTarget.setUserId(attendeeInfo.getUserId());
        privateChatTarget.setUserUuid(attendeeInfo.getUserUuid());
        privateChatTarget.setName(attendeeInfo.getName());
        privateChatTarget.setRole(attendeeInfo.getRole());
        privateChatTarget.setIsSelf(attendeeInfo.getIsSelf());
        privateChatTarget.setClientDeviceType(attendeeInfo.getClientDeviceType());
        privateChatTarget.setHasPrivateChatCapability(attendeeInfo.getHasPrivateChatCapability());
        privateChatTarget.setHasWaitingRoomChatCapability(attendeeInfo.getHasWaitingRoomChatCapability());
        privateChatTarget.setOrgId(attendeeInfo.getOrgId());
        return privateChatTarget;
    }

    @Override
    public synchronized PrivateChatTarget getWaitingRoomAllStaff() {
        // Unlike the other two placeholders, this one also gets the ROLE_WAITING role and
        // waiting-room chat capability.
        if (this.waitingRoomAllStaff == null) {
            this.waitingRoomAllStaff = new PrivateChatTarget();
            this.waitingRoomAllStaff.setIsSelf(false);
            this.waitingRoomAllStaff.setUserId(PrivateChatTargetUserId.waitingRoomAllStaff);
            this.waitingRoomAllStaff.setUserUuid("");
            this.waitingRoomAllStaff.setIsAnonymous(false);
            this.waitingRoomAllStaff.setOrgId(NativeSDK.getConfStateApi().getMeetingInfo().getOrgId());
            this.waitingRoomAllStaff.setName(Utils.getResContext().getString(R.string.hwmconf_waitingroom_all));
            this.waitingRoomAllStaff.setClientDeviceType(ClientDeviceType.CLIENT_DEVICE_OTHER);
            this.waitingRoomAllStaff.setRole(ConfRole.ROLE_WAITING);
            this.waitingRoomAllStaff.setHasPrivateChatCapability(true);
            this.waitingRoomAllStaff.setHasWaitingRoomChatCapability(true);
        }
        this.waitingRoomAllStaff.setName(Utils.getResContext().getString(R.string.hwmconf_waitingroom_all));
        return this.waitingRoomAllStaff;
    }

    public synchronized void removeObserver(ChatTargetObserver observer) {
        if (observer != null) {
            mObservers.remove(observer);
        }
    }

    @Override
    public void setPrivateChatTarget(AttendeeInfo attendeeInfo) {
        PrivateChatTarget newPrivateChatTarget;
        // Checks go in the order everyone, none, waiting-room staff; anything else becomes a new
        // copied target.
        if (PrivateChatTargetTypeUtil.isEveryone(attendeeInfo)) {
            newPrivateChatTarget = getEveryone();
        } else if (PrivateChatTargetTypeUtil.isNone(attendeeInfo)) {
            newPrivateChatTarget = getNone();
        } else if (PrivateChatTargetTypeUtil.isWaitingRoomAllStaff(attendeeInfo)) {
            newPrivateChatTarget = getWaitingRoomAllStaff();
        } else {
            newPrivateChatTarget = getPrivateChatTargetFromAttendeeInfo(attendeeInfo);
        }
        // The comparison must run before the assignment so the old value is still available. For
        // example, if the current target is none and an attendee with user ID 5 is set, observers
        // get (none, target 5) and only then is the field replaced.
        compareChatTarget(privateChatTarget, newPrivateChatTarget);
        this.privateChatTarget = newPrivateChatTarget;
    }
}
