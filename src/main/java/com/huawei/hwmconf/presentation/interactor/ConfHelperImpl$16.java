/*
 * Dialog button listener that leaves the meeting and then submits a quick feedback of type
 * QUICK_FEEDBACK_JOIN_CONF_FAIL carrying the error text given at construction. Clicks pass through
 * the UiHook aspect. onClick builds a join point from the static part set up in the class
 * initializer, packs it with the arguments into an AjcClosure1 and calls aroundJoinClickPoint.
 * That closure reaches onClick_aroundBody0, where leaving and feedback happen.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.eventbus.FeedbackType;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ConfHelperImpl$16 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart joinPoint;
    /**
     * Error text captured when the dialog was built and sent as the feedback body. It is not
     * checked for null or empty here.
     */
    public final String finalError;
    public final ConfHelperImpl helper;

    public ConfHelperImpl$16(ConfHelperImpl confHelperImpl, String str) {
        this.helper = confHelperImpl;
        this.finalError = str;
    }

    /**
     * Describes the onClick signature once, so every click reuses the same static join-point part.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfHelperImpl.java", ConfHelperImpl$16.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.interactor.ConfHelperImpl$16", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 1879);
    }

    static {
        ajc$preClinit();
    }

    /**
     * Leaving happens first and does not depend on the feedback outcome. The button and index are
     * ignored, so any button triggers both steps.
     */
    public static final void onClick_aroundBody0(ConfHelperImpl$16 confHelperImpl$16, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        confHelperImpl$16.helper.doLeaveConf(dialog);
        // The subscription only logs: success logs a fixed message and failure logs the
        // throwable's text, so a failed submission never reaches the user.
        HWMBizSdk.getFeedbackApi().submitQuickFeedback(FeedbackType.QUICK_FEEDBACK_JOIN_CONF_FAIL, confHelperImpl$16.finalError).subscribe(result -> HCLog.i(ConfHelperImpl.TAG, "submitQuickFeedback"), throwable -> HCLog.e(ConfHelperImpl.TAG, throwable.toString()));
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)});
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = new Object[]{this, dialog, button, Conversions.intObject(index), makeJP};
            aspectOf.aroundJoinClickPoint(new ConfHelperImpl$16$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the aspect or the handler, checked ones included, propagate
            // unchanged instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
