/*
 * Confirm handler for the ask-help dialog that BreakoutListView.askHelp opens. A click goes
 * through the UI hook: onClick wraps its arguments and join point in a closure. onClickBody,
 * reached through that closure, calls BreakOutConfHelper.doAskHelp(true), refreshes the owning
 * list's ask and cancel buttons with loadHelpBtn, and then dismisses the dialog.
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

public class BreakoutListView$8 implements ButtonParams.OnDialogButtonClick {

    public static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * The list that created this listener; onClickBody uses it to refresh the help buttons.
     */
    public final BreakoutListView breakoutListView;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("BreakoutListView.java", BreakoutListView$8.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView$8",
                        "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"),
                388);
    }

    public BreakoutListView$8(BreakoutListView breakoutListView) {
        this.breakoutListView = breakoutListView;
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            Object[] params = {this, dialog, button, Conversions.intObject(index), Factory.makeJP(onClickJoinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)})};
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutListView$8$AjcClosure1(params).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(BreakoutListView$8 clickListener, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        HCLog.d(BreakoutListView.TAG, "click invite host");
        // loadHelpBtn runs after this call, so the button swap reads ConfUIState's ask-help state
        // as it stands once doAskHelp has returned. For a host, loadHelpBtn returns without
        // changing anything.
        BreakOutConfHelper.doAskHelp(true);
        clickListener.breakoutListView.loadHelpBtn();
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
