/*
 * Describes one waiting-room manager: account ids, display name, org, conference role, client
 * device type and whether they have waiting-room chat capability. Each setter returns this so a
 * record can be built in one chain; unset references stay null and the chat flag stays false.
 */
package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.ClientDeviceType;
import com.huawei.hwmsdk.enums.ConfRole;

/**
 * WaitingRoomManagerInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class WaitingRoomManagerInfo {
    public String accountId;
    public ClientDeviceType clientDeviceType;
    public boolean hasWaitingRoomChatCapability;
    public String name;
    /**
     * orgID has a getter but no setter, so it is filled by writing the public field directly.
     */
    public String orgID;
    public ConfRole role;
    /**
     * thirdAccount and userUuid are kept as separate strings from accountId; nothing here links or
     * checks them against one another.
     */
    public String thirdAccount;
    public String userUuid;

    public String getAccountId() {
        return accountId;
    }

    public WaitingRoomManagerInfo setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public ClientDeviceType getClientDeviceType() {
        return clientDeviceType;
    }

    public WaitingRoomManagerInfo setClientDeviceType(ClientDeviceType clientDeviceType) {
        this.clientDeviceType = clientDeviceType;
        return this;
    }

    public boolean getHasWaitingRoomChatCapability() {
        return hasWaitingRoomChatCapability;
    }

    /**
     * Stored as given; nothing here ties this flag to the role or device type.
     */
    public WaitingRoomManagerInfo setHasWaitingRoomChatCapability(boolean hasWaitingRoomChatCapability) {
        this.hasWaitingRoomChatCapability = hasWaitingRoomChatCapability;
        return this;
    }

    public String getName() {
        return name;
    }

    public WaitingRoomManagerInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrgID() {
        return orgID;
    }

    public ConfRole getRole() {
        return role;
    }

    public WaitingRoomManagerInfo setRole(ConfRole role) {
        this.role = role;
        return this;
    }

    public String getThirdAccount() {
        return thirdAccount;
    }

    public WaitingRoomManagerInfo setThirdAccount(String thirdAccount) {
        this.thirdAccount = thirdAccount;
        return this;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public WaitingRoomManagerInfo setUserUuid(String userUuid) {
        this.userUuid = userUuid;
        return this;
    }
}
