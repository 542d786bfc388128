/*
 * Handles the later button of the breakout-room invite dialog. In the main-conference UI mode it
 * switches the main-conference tip mode according to the layout's freeAccess result. In any other
 * mode it only logs. Both paths then dismiss the dialog. onClick packs its arguments into
 * BreakoutBubbleTipMenuLayout$7$AjcClosure1 and hands that closure to UiHook.aroundJoinClickPoint.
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

public class BreakoutBubbleTipMenuLayout$7 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BreakoutBubbleTipMenuLayout layout;

    public BreakoutBubbleTipMenuLayout$7(BreakoutBubbleTipMenuLayout breakoutBubbleTipMenuLayout) {
        this.layout = breakoutBubbleTipMenuLayout;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$7 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        HCLog.i(BreakoutBubbleTipMenuLayout.TAG, "userclick later join");
        if (ConfUiStrategyFactory.getCurrentConfUiMode() == ConfUiMode.MODE_MAIN_CONF) {
            // freeAccess delegates to BreakOutConfHelper.isFreeAccess: true selects the
            // allow-choose join tip mode, false selects the hold-on join tip mode.
            if (listener.layout.freeAccess()) {
                BreakOutConfHelper.switchMainConfTipMode(BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_ALLOW_CHOOSE_JOIN_SUB_CONF);
            } else {
                BreakOutConfHelper.switchMainConfTipMode(BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_ATTENDEE_HOLD_ON_JOIN_SUB_CONF);
            }
        } else {
            // Outside the main conference no tip mode changes; the press only logs and closes the
            // dialog.
            HCLog.i(BreakoutBubbleTipMenuLayout.TAG, "InviteJoinSubConf in sub conf");
        }
        dialog.dismiss();
    }

    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            // The closure state order (listener, dialog, button, boxed index, join point) is read
            // back by index in the closure's run method.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$7$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$7.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$7", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 587);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
