/*
 * Handles a click that dismisses a popup and then asks the presenter to show its more menu, with
 * the click routed through UiHook's AspectJ around advice. onClick builds a join point from the
 * static part that the class initializer prepares once. It wraps the listener, view and join point
 * in a closure and passes it to UiHook, whose run later calls onClick_aroundBody0 to do the real
 * work. Click analytics are tracked after the advice returns.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.View;

import com.huawei.hwmcommonui.ui.popup.dialog.popuplayout.PopupLayout;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class InMeetingPresenter$12 implements View.OnClickListener {
    /**
     * Static description of onClick, set once by preClinit in the static initializer; makeJP needs
     * it on every click.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;
    public final InMeetingPresenter presenter;
    public
    final PopupLayout popupLayout;
    static {
        preClinit();
    }

    public InMeetingPresenter$12(InMeetingPresenter presenter, PopupLayout popupLayout) {
        this.presenter = presenter;
        this.popupLayout = popupLayout;
    }
    public static void preClinit() {
        Factory factory = new Factory("InMeetingPresenter.java", InMeetingPresenter$12.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.presenter.InMeetingPresenter$12", "android.view.View", "v", "", "void"), 2272);
    }

    /**
     * The real click body, reached only through the closure's run; it dismisses the popup before
     * the presenter shows the more menu.
     */
    public static final void onClick_aroundBody0(InMeetingPresenter$12 listener, View v, JoinPoint joinPoint) {
        listener.popupLayout.dismiss();
        listener.presenter.showMoreMenu(v);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            hook.aroundJoinClickPoint(new InMeetingPresenter$12$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            // Runs only if the advice returns normally; a throwable skips tracking.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unchanged without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
