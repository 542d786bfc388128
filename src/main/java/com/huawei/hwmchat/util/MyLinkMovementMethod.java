/*
 * Link movement method that lets a click reach a TextView link only when the finger is lifted
 * before the long-press timeout. ACTION_DOWN stamps the time and ACTION_UP compares against it,
 * all in one lazily created shared instance.
 */
package com.huawei.hwmchat.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 点击事件控制类
 * 主要控制TextView中点击事件的范围，如果点击超过一定的时间，则不识别。
 *
 */
public class MyLinkMovementMethod extends LinkMovementMethod {  // 该类默认是全局单例模式。
    public int timeout; // 表示在这段时间内，认为是有效点击，否则认为是无效点击。即点下和抬起都在长按时长之内。
    /**
     * One value serves every TextView using the shared instance; each ACTION_DOWN replaces it.
     */
    public long oldTime; // 最近一次摁下的时间。

    public static LinkMovementMethod sInstance;    // 全局单例。

    public MyLinkMovementMethod() {
        super();
        timeout = ViewConfiguration.getLongPressTimeout();
        oldTime = 0;
    }

    public static synchronized LinkMovementMethod getMyInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // .getAction()为0，说明有触屏。
            // 当摁下屏幕时，更新下oldTime为系统时间。
            oldTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 说明用户摁下时间不小于长按时长，算无效点击。
            if (System.currentTimeMillis() - oldTime >= timeout) {
                // Returning false ends handling here, so super never sees this ACTION_UP and no
                // link click fires; with a 500 ms timeout a 600 ms press is dropped.
                return false;
            }
        }
        // Other actions, and the ACTION_UP of short presses, go to LinkMovementMethod unchanged.
        return super.onTouchEvent(widget, buffer, event);
    }
}
