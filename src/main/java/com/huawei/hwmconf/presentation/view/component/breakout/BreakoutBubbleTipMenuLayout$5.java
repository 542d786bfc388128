/*
 * Handles the later button on the help-request top dialog. It forgets the shown request and closes
 * the top dialog. It then switches the tip mode to the host-has-help-request mode: the
 * main-conference mode if the layout is a BreakoutMainConfBubbleTipMenuLayout, the sub-conference
 * mode otherwise. As with the other dialog buttons, onClick packs its arguments and a join point
 * into BreakoutBubbleTipMenuLayout$5$AjcClosure1 and passes that closure to
 * UiHook.aroundJoinClickPoint.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class BreakoutBubbleTipMenuLayout$5 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BreakoutBubbleTipMenuLayout layout;

    public BreakoutBubbleTipMenuLayout$5(BreakoutBubbleTipMenuLayout breakoutBubbleTipMenuLayout) {
        this.layout = breakoutBubbleTipMenuLayout;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$5 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        // Cleared before dismissing, so a cancel notice that arrives later for this request no
        // longer matches in removeCanceledHelp.
        listener.layout.showingHelp = null;
        listener.layout.dismissTopDialog();
        // The layout's runtime type picks the helper call; every other layout,
        // BreakoutSubConfBubbleTipMenuLayout included, gets the sub-conference mode.
        if (listener.layout instanceof BreakoutMainConfBubbleTipMenuLayout) {
            BreakOutConfHelper.switchMainConfTipMode(BreakoutMainConfBubbleTipMenuLayout.BreakoutMainConfTipMode.MODE_HOST_HAS_HELP_REQ_TIP);
        } else {
            BreakOutConfHelper.switchSubConfTipMode(BreakoutSubConfBubbleTipMenuLayout.BreakoutSubConfTipMode.MODE_SUB_HOST_HAS_HELP_REQ_TIP);
        }
    }

    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            // The state array order (listener, dialog, button, boxed index, join point) must stay
            // in step with the closure's run method.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$5$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$5.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$5", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 513);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
