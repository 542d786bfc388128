package com.huawei.hwmchat.view;

import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.List;

/**
 * 私聊列表Fragment接口
 *
 */
public interface PrivateChatListView {
    /**
     * 关闭fragment
     */
    void closePage();

    /**
     * 更新私聊人员列表
     *
     * @param attendeeInfos 参会人列表
     */
    void updateAttendeeList(List<AttendeeInfo> attendeeInfos);

    /**
     * 无参会人时的提示文案
     */
    void setEmptyResultHint(final String description);
}
