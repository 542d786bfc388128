/*
 * Click listener for the private-chat target selector; it forwards to the fragment's
 * onPrivateNameClick callback. Unlike ChatFragment$1 it has one advice layer and no throttle.
 * onClick builds a join point, wraps it in a ClickClosure and passes it to
 * UiHook.aroundJoinClickPoint, whose proceed runs onClickImpl. The analytics click is recorded
 * only when the advice returns normally.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class ChatFragment$9 implements View.OnClickListener {
    public final ChatFragment fragment;

    public ChatFragment$9(ChatFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new ChatFragment$9$ClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, escapes unchanged through rethrow, and in that case
            // trackViewOnClick is skipped.
            throw rethrow(thrown);
        }
    }

    public static final void onClickImpl(ChatFragment$9 listener, View v, JoinPoint joinPoint) {
        // When no ChatFragmentClickListener has been set, the tap does nothing.
        if (listener.fragment.chatFragmentClickListener != null) {
            listener.fragment.chatFragmentClickListener.onPrivateNameClick();
        }
    }

    /**
     * Static description of onClick, assigned once by initJoinPoints from the static initializer.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    static
    {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChatFragment.java",
                ChatFragment$9.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmchat.view.fragment.ChatFragment$9", "android.view.View", "v", "",
                "void"), 464);
    }

    // 在不声明受检异常的情况下重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
