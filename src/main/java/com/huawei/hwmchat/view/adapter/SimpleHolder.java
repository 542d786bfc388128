package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * The views of a chat row that has only a text, such as the date line.
 */
public class SimpleHolder {
    public View root;
    public TextView chatNameTv;
}
