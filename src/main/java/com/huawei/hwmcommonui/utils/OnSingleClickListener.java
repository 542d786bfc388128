/*
 * Click listener base class that passes each click through the UiHook aspect via ClickClosure,
 * then reports it to Sensors analytics. The throttle check in onClickBody runs only if the hook
 * lets the closure proceed.
 */
package com.huawei.hwmcommonui.utils;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that ignores clicks arriving within delaySecond milliseconds of the last handled one.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    public static JoinPoint.StaticPart clickStaticPart;

    /**
     * Wall-clock time of the last handled click; starting at 0 lets the first click through.
     */
    public long preTime;

    /**
     * Compared against System.currentTimeMillis differences, so it is in milliseconds; a subclass
     * can change it.
     */
    public int delaySecond = 1000;

    static {
        initStaticParts();
    }

    public static void initStaticParts() {
        Factory factory = new Factory("OnSingleClickListener.java", OnSingleClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.utils.OnSingleClickListener", "android.view.View",
                "view", "", "void"), 18);
    }

    public static final void onClickBody(OnSingleClickListener listener, View view, JoinPoint joinPoint) {
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly greater, and ignored clicks leave preTime unchanged. With preTime 10000, a
        // click at 10800 is dropped, one at 11000 is dropped too, and one at 11001 is handled.
        if (currentTimeMillis - listener.preTime > listener.delaySecond) {
            listener.onSingleClick(view);
            // Updated after the callback, so the next window is measured from when this handled
            // click began.
            listener.preTime = currentTimeMillis;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, view, joinPoint};
            // the UI hook decides whether the closure (and so onSingleClick) runs
            hook.aroundJoinClickPoint(new OnSingleClickListener$ClickClosure(state).linkClosureAndJoinPoint(69648));
            // Tracking runs after the hook returns, including for throttled clicks.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public abstract void onSingleClick(View view);

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
