package com.huawei.hwmchat.view;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.hwmchat.model.ChatItemModel;
import com.huawei.hwmchat.view.widget.pulltorefresh.SoftDownListView;

import java.util.List;

/**
 * 聊天View接口
 *
 */
public interface ChatView {
    /**
     * 设置输入框内容
     *
     * @param content 输入框内容
     */
    void setInputText(String content);

    /**
     * 获取输入框内容
     *
     * @return 输入框内容
     */
    String getEditViewInput();

    /**
     * 设置输入框可用
     *
     * @param isEnable 是否可用
     */
    void setEditTextEnabled(boolean isEnable);

    /**
     * 设置输入框提示
     *
     * @param hintText 提示
     */
    void setEditTextHint(String hintText);

    /**
     * 设置输入框光标位置
     *
     * @param selection 光标位置
     */
    void setEditTextSelection(int selection);

    /**
     * 请求聚焦输入框
     */
    void requestEditTextFocus();

    /**
     * 设置发送按钮是否可用
     *
     * @param enable 是否可用
     */
    void setSendBtnEnabled(boolean enable);

    /**
     * 设置发送按钮的显示
     *
     * @param visibility 是否显示
     */
    void setSendBtnVisibility(int visibility);

    /**
     * 全选输入框
     *
     * @param start 起始光标
     * @param end 结束光标
     */
    void select(int start, int end);

    /**
     * 设置导航栏的背景颜色
     *
     * @param colorId 颜色id
     */
    void setNavigationBackgroundColor(int colorId);

    /**
     * 显示toast
     *
     * @param tips 提示语
     */
    void showToast(String tips);

    /**
     * 隐藏软键盘
     */
    void hideSoftBoard();

    /**
     * 收取消息用户
     *
     * @param name 收取消息用户显示名称
     * @param icon 收取消息用户图标
     */
    void setPrivateChatName(String name, int icon);

    /**
     * Private 标签
     *
     * @param selected 是否选中
     * @param visibility 私聊标签是否显示
     */
    void setPrivateLabel(boolean selected, int visibility);

    /**
     * 设置聊天权限UI
     */
    void setChatPermissionTv();

    /**
     * 查询rtm消息的提示语内容
     *
     * @param text 提示内容
     */
    void setQueryRtmMessageText(String text);

    /**
     * 查询rtm消息的提示语显示
     *
     * @param visibility 是否显示
     */
    void setQueryRtmMessageVisibility(int visibility);

    /**
     * 更新消息体的发送状态
     */
    void updateMessageStatus(Object tag);

    /**
     * 设置列表数据
     *
     * @param dataList 消息列表
     */
    void setMessageData(List<ChatItemModel> dataList);

    /**
     * 是否位于底部
     *
     * @return 是否位于底部
     */
    boolean isLocatedAtBottom();

    /**
     * 是否位于顶部
     *
     * @return 是否位于顶部
     */
    boolean isLocatedAtTop();

    /**
     * 返回ListView
     *
     * @return ListView
     */
    SoftDownListView getListView();

    /**
     * 设置是否可以点击私聊对象
     *
     * @param isClickable 是否可以点击
     */
    void setSelectPrivateChatTargetClickable(boolean isClickable);

    /**
     * 关闭横屏输入框弹出
     */
    void closeLandscapeInput();

    /**
     * 显示PopWindow
     * @param view view
     * @param action 点击事件数据
     * @param itemClickListener 点击事件
     */
    void showPopupWindow(View view, List<String> action, AdapterView.OnItemClickListener itemClickListener);

    /**
     * 隐藏PopWindow
     */
    void hidePopupWindow();

    /**
     * 设置输入框内容（可为空）
     *
     * @param text 输入框内容
     */
    void setEditTextInput(String text);
}
