/*
 * Click listener for the guest-password show/hide switch of WebinarToolbar. onClick builds a join
 * point from the static part made once in preClinit and hands UiHook's around advice a closure
 * holding the listener, view and join point. It then records the click with the Sensors tracker.
 * The real body, onClick_aroundBody0, runs only when that advice invokes the closure. Any
 * throwable from these steps is rethrown unchecked.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.FastClickJudge;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class WebinarToolbar$1 implements View.OnClickListener {

    public static JoinPoint.StaticPart ajcTjp0;
    public final WebinarToolbar toolbar;

    static {
        WebinarToolbar$1.preClinit();
    }

    public WebinarToolbar$1(WebinarToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static void preClinit() {
        Factory factory;
        ajcTjp0 = (factory = new Factory("WebinarToolbar.java", WebinarToolbar$1.class))
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.WebinarToolbar$1", "android.view.View", "v", "", "void"), 82);
    }

    public static final void onClick_aroundBody0(WebinarToolbar$1 webinarToolbar$1, View view, JoinPoint joinPoint) {
        // Returns early when FastClickJudge reports a fast click for the 1000 interval, so rapid
        // repeat taps do nothing.
        if (FastClickJudge.isFastClick(1000)) {
            return;
        }
        // The switch's selected state means the password is currently shown, so the listener is
        // asked for the opposite: selected true requests hiding (false).
        boolean isOn = view.isSelected();
        if (webinarToolbar$1.toolbar.mListener != null) {
            webinarToolbar$1.toolbar.mListener.onClickShowOrHideGuestPwd(!isOn);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajcTjp0, this, this, view);
            UiHook.aspectOf()
                    .aroundJoinClickPoint(new WebinarToolbar$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass through rethrow, so they reach the caller
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
