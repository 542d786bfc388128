/*
 * Handles the reject button of the first privacy dialog by opening a second, confirming dialog and
 * closing the current one, instead of reporting refusal. onClick does not do this work itself. It
 * packs the call into a join point and a closure and hands them to UiHook's around advice, and
 * onClickBody runs only if that advice proceeds into the closure.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class PrivacyDialogHelper$1 implements ButtonParams.OnDialogButtonClick {
    /**
     * Built once when the class loads and shared by every click. It describes onClick as a public
     * void method taking a Dialog, a Button and an int.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final PrivacyDialogHelper helper;

    static {
        initJoinPoints();
    }

    public PrivacyDialogHelper$1(PrivacyDialogHelper privacyDialogHelper) {
        this.helper = privacyDialogHelper;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("PrivacyDialogHelper.java", PrivacyDialogHelper$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.dialog.privacy.PrivacyDialogHelper$1", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 49);
    }

    /**
     * The disagree callback is not called here. Refusal is reported only from the exit button of
     * the confirmation dialog.
     */
    public static final void onClickBody(PrivacyDialogHelper$1 listener, Dialog dialog, Button button, int i, JoinPoint joinPoint) {
        HCLog.i(PrivacyDialogHelper.TAG, "showPrivacyReConfDialog");
        listener.helper.showPrivacyReConfirmDialog();
        // The dialog passed to the click is dismissed only after the confirmation dialog has been
        // shown.
        dialog.dismiss();
    }

    @Override // com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams.OnDialogButtonClick
    public void onClick(Dialog dialog, Button button, int i) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(i)});
            UiHook.aspectOf().aroundJoinClickPoint(new PrivacyDialogHelper$1$OnClickClosure(new Object[]{this, dialog, button, Conversions.intObject(i), joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T do nothing at runtime, so the original throwable, checked or
        // not, leaves onClick unwrapped. The RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
