package com.huawei.hwmchat.view;

/**
 * 私聊对象选择页面View接口
 *
 */
public interface PrivateChatSelectView {
    /**
     * 关闭page
     */
    void closePage();

    /**
     * 设置导航栏背景颜色
     *
     * @param colorId 颜色id
     */
    void setNavigationBackgroundColor(int colorId);

    /**
     * 切换到会议中、等候室成员列表选择Tab
     */
    void showMeetingAndWaitingListTab();

    /**
     * 切换到会议中成员列表选择Tab
     */
    void showMeetingListTab();

    /**
     * 切换到等候室成员列表选择Tab
     */
    void showWaitingListTab();

    /**
     * 显示提示语
     *
     * @param description  提示描述
     * @param duration 显示时长
     * @param gravity  显示位置
     */
    void showToast(String description, int duration, int gravity);
}
