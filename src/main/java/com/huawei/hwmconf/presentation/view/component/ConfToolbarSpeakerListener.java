/*
 * Handles speaker button clicks through the same two nested UiHook steps as the toolbar button
 * listener. onClick gives ConfToolbarSpeakerClosure3 to aroundJoinClickPoint. That closure runs
 * onClick_aroundBody2, which gives ConfToolbarSpeakerClosure1 to throttleClickAround. If that
 * advice proceeds, the closure runs the body. The body restarts the toolbar's auto-hide and calls
 * onClickSpeaker only when the toolbar has a listener. The click is tracked after the chain,
 * whether it finishes or throws.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class ConfToolbarSpeakerListener implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final ConfToolbar toolbar;

    public ConfToolbarSpeakerListener(ConfToolbar confToolbar) {
        this.toolbar = confToolbar;
    }

    /**
     * Runs from the static block, so ajc$tjp_0 is set before the first click builds a join point
     * from it.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfToolbar.java", ConfToolbarSpeakerListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfToolbar$2", "android.view.View", "v", "", "void"), 386);
    }

    public static final void onClick_aroundBody0(ConfToolbarSpeakerListener confToolbarSpeakerListener, View view, JoinPoint joinPoint) {
        // Auto-hide restarts even when there is no listener to notify.
        confToolbarSpeakerListener.toolbar.startAutoHide(5000);
        if (confToolbarSpeakerListener.toolbar.mListener != null) {
            confToolbarSpeakerListener.toolbar.mListener.onClickSpeaker();
        }
    }

    // Passes the click body through the throttling advice
    public static final void onClick_aroundBody2(ConfToolbarSpeakerListener confToolbarSpeakerListener, View view, JoinPoint joinPoint) throws Throwable {
        UiHook hook = UiHook.aspectOf();
        // The slot order must match the casts in ConfToolbarSpeakerClosure1: listener, view, join
        // point.
        Object[] args = new Object[]{confToolbarSpeakerListener, view, joinPoint};
        AroundClosure closure = new ConfToolbarSpeakerClosure1(args);
        ProceedingJoinPoint closureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(closureAndJoinPoint);
        } finally {
            // Unlinked in finally, so the closure is unlinked even when the advice throws.
            closure.unlink();
        }
    }

    static {
        ajc$preClinit();
    }

    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            AroundClosure closure = new ConfToolbarSpeakerClosure3(args);
            ProceedingJoinPoint closureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(closureAndJoinPoint);
            } finally {
                closure.unlink();
                // Tracking runs even when the chain throws, before the throwable reaches the catch
                // below.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, passes on unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
