/*
 * Click listener for the chat title's right button; it reaches the fragment's
 * onSettingImageClicked callback through two nested around-advice layers. onClick builds a join
 * point, wraps it in a ThrottleClosure and passes it to UiHook.aroundJoinClickPoint. When that
 * advice proceeds, onClickThrottledImpl wraps the same state in a ClickClosure for
 * UiHook.throttleClickAround, and that proceed finally runs onClickImpl. Each closure is unlinked
 * on both the normal and the exceptional path, and in onClick the analytics click is recorded
 * either way.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class ChatFragment$1 implements View.OnClickListener {
    public final ChatFragment fragment;

    public ChatFragment$1(ChatFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // The slot order (listener, view, join point) must match the casts in both closures'
            // run methods, or proceeding fails with a ClassCastException.
            Object[] state = {this, v, joinPoint};
            AroundClosure closure = new ChatFragment$1$ThrottleClosure(state);
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                closure.unlink();
            } catch (Throwable error) {
                closure.unlink();
                // On the error path the click is still tracked and the closure unlinked before the
                // Throwable propagates, so a failing advice leaves no linked closure behind.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw error;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // rethrow is declared to return a RuntimeException only so this line compiles. It
            // never returns; it throws the original Throwable unchanged, checked or not.
            throw rethrow(thrown);
        }
    }

    public static final void onClickImpl(ChatFragment$1 listener, View v, JoinPoint joinPoint) {
        // When no ChatFragmentClickListener has been set, the click does nothing.
        if (listener.fragment.chatFragmentClickListener != null) {
            listener.fragment.chatFragmentClickListener.onSettingImageClicked();
        }
    }

    public static final void onClickThrottledImpl(final ChatFragment$1 listener,
                                                  View v, final JoinPoint joinPoint) throws Throwable {
        UiHook hook = UiHook.aspectOf();
        Object[] state = {listener, v, joinPoint};
        AroundClosure closure = new ChatFragment$1$ClickClosure(state);
        ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(proceedingJoinPoint);
            closure.unlink();
        } catch (Throwable error) {
            closure.unlink();
            throw error;
        }
    }

    /**
     * Static description of onClick, assigned once by the static initializer before any instance
     * can pass it to Factory.makeJP.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    static
    {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChatFragment.java",
                ChatFragment$1.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmchat.view.fragment.ChatFragment$1", "android.view.View", "v", "",
                "void"), 182);
    }

    // 在不声明受检异常的情况下重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
