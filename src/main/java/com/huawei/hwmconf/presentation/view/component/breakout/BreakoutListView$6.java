/*
 * Confirm handler for the end-breakout dialog that BreakoutListView.confirmEndBreakout opens.
 * Clicks are routed through the UI hook: onClick packs the listener, dialog, button, index and
 * join point into a closure. onClickBody, reached through that closure, calls
 * BreakOutConfHelper.finishRooms(true) and then dismisses the dialog.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class BreakoutListView$6 implements ButtonParams.OnDialogButtonClick {

    public static JoinPoint.StaticPart onClickJoinPoint;

    public final BreakoutListView breakoutListView;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("BreakoutListView.java", BreakoutListView$6.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView$6",
                        "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"),
                362);
    }

    public BreakoutListView$6(BreakoutListView breakoutListView) {
        this.breakoutListView = breakoutListView;
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            // The order must stay in step with the casts in BreakoutListView$6$AjcClosure1.run, or
            // the cast there fails with ClassCastException.
            Object[] params = {this, dialog, button, Conversions.intObject(index), Factory.makeJP(onClickJoinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)})};
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutListView$6$AjcClosure1(params).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(BreakoutListView$6 clickListener, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        HCLog.d(BreakoutListView.TAG, "click end confirmEndBreakout");
        // Dismissal comes after finishRooms, so if that call throws, the dialog stays open.
        BreakOutConfHelper.finishRooms(true);
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
