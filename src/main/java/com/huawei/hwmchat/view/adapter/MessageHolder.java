/*
 * Holds the views of one chat message row and the ChatItemModel bound to it; the getter and setter
 * read and write the same public item field.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwmchat.model.ChatItemModel;

public class MessageHolder extends SimpleHolder {
    public TextView tvDesc;

    public ProgressBar sendProgressbar;
    public TextView sendToText;
    public TextView sendToAllSubConf;
    public TextView externalLabel;
    public TextView tvPrivateChatLabel;

    public View chatNameArea;
    public View clickArea;

    public View privateChatLayout;

    public ImageView failTipIv;

    public ChatItemModel getItem() {
        return item;
    }

    public void setItem(ChatItemModel item) {
        this.item = item;
    }

    public ChatItemModel item;

}
