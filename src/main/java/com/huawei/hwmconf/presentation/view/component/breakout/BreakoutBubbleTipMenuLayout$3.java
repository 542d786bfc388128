/*
 * Click listener for the breakout tip menu: a click hides the bubble tips and then calls the
 * layout's onClickMenu hook. onClick does not run that body itself. It packs the listener, the
 * view and a join point into BreakoutBubbleTipMenuLayout$3$AjcClosure1 and hands that closure to
 * UiHook.aroundJoinClickPoint, then reports the view click to the auto-track helper. The static
 * join-point description in ajc$tjp_0 is built once, when the class is initialised, so it exists
 * before any click.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class BreakoutBubbleTipMenuLayout$3 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BreakoutBubbleTipMenuLayout layout;

    public BreakoutBubbleTipMenuLayout$3(BreakoutBubbleTipMenuLayout layout) {
        this.layout = layout;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$3 listener, View view, JoinPoint joinPoint) {
        // Tips are hidden before onClickMenu runs, so the subclass hook always starts with the
        // bubble tips already closed.
        listener.layout.showTips(false);
        listener.layout.onClickMenu();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The array order (listener, view, join point) is the order the closure's run method
            // reads back; a change here needs the same change there.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$3$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, leaves unchanged through the generic rethrow,
            // because onClick cannot declare checked exceptions.
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$3.class);
        // Records onClick(View) of this class as a method-execution join point; the class name is
        // spelled out as a string, so renaming or moving the class leaves it stale.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$3", "android.view.View", "v", "", "void"), 291);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
