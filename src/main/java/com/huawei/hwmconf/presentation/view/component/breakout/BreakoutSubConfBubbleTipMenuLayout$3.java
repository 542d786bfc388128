/*
 * Handles the "return to main room" button of the breakout-end dialog built in
 * doShowBackMainConfConfirmDialog: it logs, asks BreakOutConfHelper to go back to the main
 * conference, then closes the dialog. onClick does not run that body itself. It wraps its
 * arguments and a join point in BreakoutSubConfBubbleTipMenuLayout$3$AjcClosure1 and passes the
 * closure to UiHook's aroundJoinClickPoint advice, which reaches onClick_aroundBody0 through the
 * closure's run. The static initializer sets ajc$tjp_0 before any click.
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

public class BreakoutSubConfBubbleTipMenuLayout$3 implements ButtonParams.OnDialogButtonClick {
    /**
     * Static description of the onClick join point, built once in ajc$preClinit and shared by
     * every instance.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public final BreakoutSubConfBubbleTipMenuLayout this$0;

    public BreakoutSubConfBubbleTipMenuLayout$3(BreakoutSubConfBubbleTipMenuLayout this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{dialog, button, Conversions.intObject(index)});
            // The state order (listener, dialog, button, boxed index, join point) must match the
            // casts in the closure's run method.
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutSubConfBubbleTipMenuLayout$3$AjcClosure1(new Object[]{this, dialog, button, Conversions.intObject(index), makeJP}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("BreakoutSubConfBubbleTipMenuLayout.java", BreakoutSubConfBubbleTipMenuLayout$3.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutSubConfBubbleTipMenuLayout$3", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 257);
    }

    /**
     * This is the same work the countdown listener does on finish: leave the breakout first, then
     * dismiss.
     */
    public static final void onClick_aroundBody0(BreakoutSubConfBubbleTipMenuLayout$3 outer, Dialog dialog, Button button, int index, JoinPoint makeJP) {
        HCLog.i(BreakoutSubConfBubbleTipMenuLayout.TAG, "userclick back to main conf");
        BreakOutConfHelper.backToMainConf();
        outer.this$0.disMissDialog();
    }

    // 不包装地重新抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and the original throwable, checked or not,
        // propagates unchanged; the return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
