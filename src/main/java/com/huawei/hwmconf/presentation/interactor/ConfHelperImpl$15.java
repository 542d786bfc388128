/*
 * Dialog button listener that leaves the meeting through ConfHelperImpl.doLeaveConf, with every
 * click routed through the UiHook aspect. onClick builds an AspectJ join point from the static
 * part prepared in the class initializer. It packs this, the dialog, the button, the boxed index
 * and the join point into an AjcClosure1 and hands the closure to aroundJoinClickPoint. The
 * closure then calls onClick_aroundBody0, where the actual work happens, so doLeaveConf runs only
 * if the aspect proceeds.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ConfHelperImpl$15 implements ButtonParams.OnDialogButtonClick {
    public static JoinPoint.StaticPart joinPoint;
    public final ConfHelperImpl helper;

    public ConfHelperImpl$15(ConfHelperImpl confHelperImpl) {
        this.helper = confHelperImpl;
    }

    /**
     * Describes the onClick signature (Dialog, Button, int, returning void) once, so every click
     * reuses the same static join-point part.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfHelperImpl.java", ConfHelperImpl$15.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.interactor.ConfHelperImpl$15", "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"), 1871);
    }

    static {
        ajc$preClinit();
    }

    /**
     * The button and index are ignored, so any button of the dialog leads to leaving the meeting.
     */
    public static final void onClick_aroundBody0(ConfHelperImpl$15 confHelperImpl$15, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        confHelperImpl$15.helper.doLeaveConf(dialog);
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)});
            UiHook aspectOf = UiHook.aspectOf();
            Object[] closureArgs = new Object[]{this, dialog, button, Conversions.intObject(index), makeJP};
            aspectOf.aroundJoinClickPoint(new ConfHelperImpl$15$AjcClosure1(closureArgs).linkClosureAndJoinPoint(69648));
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
