/*
 * Holds one chat-list row: message ids, text, timestamps, send status, sender and display name,
 * group id, private-chat target and badge flags. ChatItemModelMapper fills it from received or
 * sent messages, while position and prompt are left to other callers.
 */
package com.huawei.hwmchat.model;

import androidx.annotation.Nullable;

import java.sql.Timestamp;

public class ChatItemModel {
    /**
     * Status codes are stored as strings. The mapper sets STATUS_SEND for a row being sent,
     * STATUS_SEND_SUCCESS for an own message echoed by the server, and STATUS_READ for others.
     */
    public static final String STATUS_SEND_FAILED = "0101";

    public static final String STATUS_SEND_SUCCESS = "0102";

    public static final String STATUS_SEND = "0105";

    public static final String STATUS_READ = "0201";

    /**
     * Empty for received rows and equal to messageId for rows built at send time.
     */
    public String clientMessageId;

    /**
     * Conference group id; 0 matches neither the broadcast group nor the waiting-room group.
     */
    public long groupId;

    public boolean isBroadcastChat;

    /**
     * Also forced true for broadcast-group messages so the host label shows in the UI.
     */
    public boolean isChairman;

    public boolean isCoHost;

    public boolean isExternal;

    public boolean isGuest;

    //控制私聊标志
    public boolean isPrivateChat;

    // 控制等候室群聊
    public boolean isWaitingRoomChat;

    public ItemType itemType;

    /**
     * Holds the server msgId as text for received rows and the client message id for sent rows.
     */
    public String messageId;

    public String msgSenderAccount;

    public String name;

    public int position;

    public PrivateChatTarget privateChatTarget;

    public CharSequence prompt = null;

    public CharSequence content = null;

    public String status;

    /**
     * Set from the server send time in milliseconds for received rows; stays null for rows built
     * at send time.
     */
    public Timestamp timeStamp = null;

    /**
     * Set from the client send time for sent rows; null for received rows.
     */
    public Timestamp sendTimeStamp = null;

    public String getClientMessageId() {
        return clientMessageId;
    }

    public CharSequence getContent() {
        return content;
    }

    public long getGroupId() {
        return groupId;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgSenderAccount() { return msgSenderAccount; }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    @Nullable
    public PrivateChatTarget getPrivateChatTarget() {
        return privateChatTarget;
    }

    public CharSequence getPrompt() {
        return prompt;
    }

    public Timestamp getSendTimeStamp() {
        return sendTimeStamp;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getTimeStamp() {
        return timeStamp;
    }

    public boolean isBroadcastChat() {
        return isBroadcastChat;
    }

    public boolean isChairman() {
        return isChairman;
    }

    public boolean isCoHost() {
        return isCoHost;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public boolean isPrivateChat() {
        return isPrivateChat;
    }

    public boolean isWaitingRoomChat() {
        return isWaitingRoomChat;
    }

    public void setBroadcastChat(boolean broadcastChat) {
        isBroadcastChat = broadcastChat;
    }

    public void setChairman(boolean chairman) {
        isChairman = chairman;
    }

    public void setClientMessageId(String clientMessageId) {
        this.clientMessageId = clientMessageId;
    }

    /**
     * Unlike the other setters, this one returns this, so calls can be chained.
     */
    public ChatItemModel setCoHost(boolean coHost) {
        isCoHost = coHost;
        return this;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgSenderAccount(String msgSenderAccount) {
        this.msgSenderAccount = msgSenderAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrivateChat(boolean privateChat) {
        isPrivateChat = privateChat;
    }

    public void setPrivateChatTarget(PrivateChatTarget privateChatTarget) {
        this.privateChatTarget = privateChatTarget;
    }

    public void setPrompt(CharSequence prompt) {
        this.prompt = prompt;
    }

    public void setSendTimeStamp(Timestamp sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeStamp(Timestamp timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setWaitingRoomChat(boolean waitingRoomChat) {
        isWaitingRoomChat = waitingRoomChat;
    }
}
