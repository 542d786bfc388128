/*
 * Reports a click on a text settings menu to the enclosing ConfSetting's mListener, passing the
 * menu's id and the text currently shown in the right-hand TextView. The click goes through
 * UiHook's join-click AspectJ around advice and then Sensors Data click tracking. The static
 * initializer builds the static join point. Each onClick packs the listener, view and runtime join
 * point into a ConfSetting$12$AjcClosure1 that the advice can run. That run reaches
 * onClick_aroundBody0, the real body.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.dependency.menu.v2.type.TextMenu;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfSetting$12 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final TextMenu val$confMenu;
    /**
     * Its text is read at click time, so the listener sees the value shown at that moment, not the
     * value shown when the listener was built.
     */
    public final TextView val$rightTextView;
    public final ConfSetting this$0;

    public ConfSetting$12(ConfSetting confSetting, TextMenu textMenu, TextView textView) {
        this.this$0 = confSetting;
        this.val$confMenu = textMenu;
        this.val$rightTextView = textView;
    }

    // Creates the static join point of the woven onClick method
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfSetting.java", ConfSetting$12.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfSetting$12", "android.view.View", "view", "", "void"), 733);
    }

    public static final void onClick_aroundBody0(ConfSetting$12 listener, View view, JoinPoint joinPoint) {
        // With no listener set, the click does nothing beyond the advice and tracking.
        if (listener.this$0.mListener != null) {
            // The CharSequence from getText is cast to String before being passed on with the menu
            // id.
            listener.this$0.mListener.onClickTextMenu(listener.val$confMenu.getId(), (String) listener.val$rightTextView.getText());
        }
    }

    static {
        ajc$preClinit();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // Only the view is passed as a join point argument; this fills both the executing
            // object and the target.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // Uses the join-click advice rather than the switch advice; the array order must match
            // ConfSetting$12$AjcClosure1.run.
            UiHook.aspectOf().aroundJoinClickPoint(new ConfSetting$12$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged and skip the tracking call.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast never fails, so the original Throwable is thrown.
        throw (T) thrown;
    }
}
