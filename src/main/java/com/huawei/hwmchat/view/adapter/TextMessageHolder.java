package com.huawei.hwmchat.view.adapter;

import android.widget.TextView;

/**
 * The views of a text message row: the message holder's views and the message's text.
 */
public class TextMessageHolder extends MessageHolder {
    public TextView contentTv;
}
