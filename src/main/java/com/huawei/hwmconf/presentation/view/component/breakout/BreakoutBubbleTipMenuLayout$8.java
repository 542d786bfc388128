/*
 * Handles the cancel button of the assigned-room join dialog built by
 * buildJoinSubConfDialogLeftAction. A press logs the click and dismisses the dialog. onClick wraps
 * its arguments in BreakoutBubbleTipMenuLayout$8$AjcClosure1 and passes that closure to
 * UiHook.aroundJoinClickPoint.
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

public class BreakoutBubbleTipMenuLayout$8 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BreakoutBubbleTipMenuLayout layout;

    public BreakoutBubbleTipMenuLayout$8(BreakoutBubbleTipMenuLayout breakoutBubbleTipMenuLayout) {
        this.layout = breakoutBubbleTipMenuLayout;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$8 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        HCLog.i(BreakoutBubbleTipMenuLayout.TAG, "userclick cancel");
        // Only the dialog closes. No tip mode, helper call or layout field changes, unlike the
        // later button in BreakoutBubbleTipMenuLayout$7.
        dialog.dismiss();
    }

    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            // The same wrapping as the other dialog buttons: the state order must match what the
            // closure's run method reads.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$8$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$8.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$8", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 611);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
