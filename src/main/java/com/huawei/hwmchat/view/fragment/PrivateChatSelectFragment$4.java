/*
 * Handles clicks on the picker's empty area, which is shown in landscape. onClick wraps the click
 * in an AspectJ join point and closure for UiHook's around advice, and then reports it to Sensors
 * Data tracking. The closure ends in onClickBody, which calls onEmptyViewClicked on the fragment's
 * listener if one is set. The static join-point part is built in the class initializer, before the
 * first click.
 */
package com.huawei.hwmchat.view.fragment;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class PrivateChatSelectFragment$4 implements View.OnClickListener {
    /**
     * This is filled in by the static initializer before any instance can receive a click.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;

    public final PrivateChatSelectFragment fragment;

    public PrivateChatSelectFragment$4(PrivateChatSelectFragment privateChatSelectFragment) {
        this.fragment = privateChatSelectFragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The listener is both this and target, and the clicked view is the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            // These indices are the ones PrivateChatSelectFragment$4$ClickClosure.run reads back.
            Object[] args = {this, v, joinPoint};
            // the click body runs through the UI hook's around advice
            hook.aroundJoinClickPoint(new PrivateChatSelectFragment$4$ClickClosure(args).linkClosureAndJoinPoint(
                    69648));
            // Tracking is skipped when the advice throws, because control jumps straight to the
            // catch.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A null fragmentListener turns the click into a no-op, and the join point is unused.
     */
    public static final void onClickBody(PrivateChatSelectFragment$4 listener, View v, JoinPoint joinPoint) {
        if (listener.fragment.fragmentListener != null) {
            listener.fragment.fragmentListener.onEmptyViewClicked();
        }
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        // This describes onClick(View v) returning void as a method-execution join point of this
        // class.
        Factory factory = new Factory("PrivateChatSelectFragment.java",
                PrivateChatSelectFragment$4.class);
        onClickJoinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmchat.view.fragment.PrivateChatSelectFragment$4", "android.view.View",
                        "v", "", "void"), 111);
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast is erased, checked and unchecked throwables both pass through
        // unwrapped.
        throw (T) thrown;
    }
}
