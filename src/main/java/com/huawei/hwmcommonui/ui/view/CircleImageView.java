package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The meeting's avatars are drawn in a circle the way the app's own avatars are.
 */
public class CircleImageView extends com.zalvodex.guorentong.myapplication.widget.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
