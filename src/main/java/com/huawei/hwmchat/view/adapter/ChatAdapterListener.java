package com.huawei.hwmchat.view.adapter;

import android.view.View;

import com.huawei.hwmchat.model.ChatItemModel;

/**
 * 聊天默认listener
 *
 */

public interface ChatAdapterListener {
    /**
     * 失败提示点击回调
     *
     */
    void onFailTipClick(View view, ChatItemModel item);

    /**
     * 点击昵称
     *
     */
    void onNameClick(View view, ChatItemModel item);

    /**
     * 长按item回调
     *
     */
    void onLongClick(View view, ChatItemModel item);
}
