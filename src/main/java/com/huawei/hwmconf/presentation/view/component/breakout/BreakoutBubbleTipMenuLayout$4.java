/*
 * Handles the accept button on the incoming help-request top dialog. A press clears the layout's
 * showingHelp, answers the stored AskHelpParam through BreakOutConfHelper.doAnswerHelp, and then
 * dismisses the top dialog. onClick does not run this body directly. It packs the dialog, button,
 * boxed index and join point into BreakoutBubbleTipMenuLayout$4$AjcClosure1 and routes that
 * closure through UiHook.aroundJoinClickPoint.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmsdk.model.param.AskHelpParam;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class BreakoutBubbleTipMenuLayout$4 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final BreakoutBubbleTipMenuLayout layout;
    /**
     * The help request this button answers; it is fixed when showTipOnReceiveHelpReq builds the
     * dialog, so a later request gets its own listener.
     */
    public final AskHelpParam askHelpParam;

    public BreakoutBubbleTipMenuLayout$4(BreakoutBubbleTipMenuLayout breakoutBubbleTipMenuLayout, AskHelpParam askHelpParam) {
        this.layout = breakoutBubbleTipMenuLayout;
        this.askHelpParam = askHelpParam;
    }

    static {
        ajc$preClinit();
    }

    public static final void onClickBody(BreakoutBubbleTipMenuLayout$4 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        // Cleared first, so a later cancel notice for this request finds nothing to match in
        // removeCanceledHelp and cannot close a newer top dialog.
        listener.layout.showingHelp = null;
        BreakOutConfHelper.doAnswerHelp(true, listener.askHelpParam);
        listener.layout.dismissTopDialog();
    }

    @Override
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            // Conversions.intObject boxes the index so it fits the Object[] state; the closure
            // unboxes it again at the same slot, 3.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutBubbleTipMenuLayout$4$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutBubbleTipMenuLayout.java", BreakoutBubbleTipMenuLayout$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutBubbleTipMenuLayout$4", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 527);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
