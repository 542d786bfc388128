/*
 * Cancel handler for the ask-help dialog that BreakoutListView.askHelp opens. onClick routes each
 * click through the UI hook by wrapping the listener, dialog, button, boxed index and join point
 * in a closure. onClickBody, reached through that closure, only logs and dismisses the dialog. No
 * helper call is made, and the list's buttons are left as they were.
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

public class BreakoutListView$7 implements ButtonParams.OnDialogButtonClick {

    /**
     * Filled by the static initializer when the class loads, before any instance exists, so every
     * onClick can use it.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;

    public final BreakoutListView breakoutListView;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("BreakoutListView.java", BreakoutListView$7.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView$7",
                        "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"),
                380);
    }

    public BreakoutListView$7(BreakoutListView breakoutListView) {
        this.breakoutListView = breakoutListView;
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            // Conversions.intObject boxes the index for the Object array, and the closure unboxes
            // it with intValue.
            Object[] params = {this, dialog, button, Conversions.intObject(index), Factory.makeJP(onClickJoinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)})};
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutListView$7$AjcClosure1(params).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(BreakoutListView$7 clickListener, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        HCLog.d(BreakoutListView.TAG, "click invite host cancel");
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
