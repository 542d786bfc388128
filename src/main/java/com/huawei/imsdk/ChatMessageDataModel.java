/*
 * Wraps a GroupChat as a MessageDatamodel. The constructors copy the chat's message code into the
 * base class, buildJson() serializes the GroupChat with the configured Gson, and getGroupId()
 * reads the group id from the chat's ChatInfo.
 */
package com.huawei.imsdk;

import com.huawei.imsdk.msg.chat.GroupChat;
import com.huawei.imsdk.msg.data.ChatInfo;

import json.GsonBuilderHelper;

/**
 * 群聊消息
 */
public class ChatMessageDataModel extends MessageDatamodel
{
    /**
     * 群聊实体
     */
    public GroupChat groupChat;

    /**
     * 构造
     */
    public ChatMessageDataModel()
    {
        this.groupChat = new GroupChat();
        // The message code is copied once here; replacing groupChat later through setGroupChat
        // does not update it.
        setMsgCode(this.groupChat.getMsgCode());
    }

    /**
     * create
     * @param groupChat groupChat
     * @param sno sno
     */
    public ChatMessageDataModel(GroupChat groupChat, String sno)
    {
        // groupChat must be non-null, because its message code is read just below.
        this.groupChat = groupChat;
        setSno(sno);
        setMsgCode(this.groupChat.getMsgCode());
    }

    /**
     * 构造发送数据的json字符串
     * @return java.lang.String
     */
    @Override
    public String buildJson()
    {
        // Only groupChat is passed to toJson, so the text holds just its fields and not the sno
        // set on this model.
        String sendText= new GsonBuilderHelper().configure().create().toJson(groupChat);
        return sendText;
    }

    /**
     * 获取群聊实体
     * @return GroupChat
     */
    public GroupChat getGroupChat()
    {
        return groupChat;
    }

    /** groupId
     * @return long
     */
    @Override
    public long getGroupId()
    {
        // Returns 0 when either the chat or its ChatInfo is missing, so a result of 0 also covers
        // having no group.
        if (groupChat != null) {
            ChatInfo chatInfo = groupChat.chatInfo;
            if (chatInfo != null) {
                return chatInfo.groupId;
            }
        }
        return 0;
    }
    /**
     * 设置群聊实体
     * @param groupChat groupChat
     */
    public void setGroupChat(GroupChat groupChat)
    {
        this.groupChat = groupChat;
    }
}
