/*
 * Handles the join button of the join-a-breakout-room confirm dialog. The press logs the click. In
 * the main-conference UI mode it joins the target room; in any other mode it switches to that
 * room, passing the same id and name either way. It then dismisses the dialog. onClick routes the
 * body through BreakoutBubbleTipMenuLayout$6$AjcClosure1 and UiHook.aroundJoinClickPoint, like the
 * other dialog buttons.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiMode;
import com.huawei.hwmconf.presentation.interactor.strategy.confui.ConfUiStrategyFactory;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class BreakoutBubbleTipMenuLayout$6 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Target room id and name, captured when attendeeToJoinSubConf builds the dialog; they are
     * passed to the helper unchanged.
     */
    public final String breakoutId;
    public final String breakoutName;
    public final BreakoutBubbleTipMenuLayout layout;

    public BreakoutBubbleTipMenuLayout$6(BreakoutBubbleTipMenuLayout breakoutBubbleTipMenuLayout, String breakoutId, String breakoutName) {
        this.layout = breakoutBubbleTipMenuLayout;
        this.breakoutId = breakoutId;
        this.breakoutName = breakoutName;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$6 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        HCLog.i(BreakoutBubbleTipMenuLayout.TAG, "userclick join sub conf");
        // Only MODE_MAIN_CONF takes joinSubConf; every other UI mode takes switchSubConf with the
        // same id and name.
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF) {
            BreakOutConfHelper.joinSubConf(listener.breakoutId, listener.breakoutName);
        } else {
            BreakOutConfHelper.switchSubConf(listener.breakoutId, listener.breakoutName);
        }
        // The dialog closes only after the helper call returns; if that call throws, the exception
        // leaves through onClick and the dialog stays open.
        dialog.dismiss();
    }

    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            // The boxed index and join point are kept in the closure state, so onClickBody
            // receives the same four arguments as onClick plus the join point.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$6$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$6.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$6", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 566);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
