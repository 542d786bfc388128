/*
 * Confirm handler for the send-message edit dialog built in BreakoutListView.sendMsg. onClick
 * routes the click through the UI hook by way of a closure. onClickBody, reached through that
 * closure, reads the typed text, passes it to the owning list's processBroadcastMessageToSend, and
 * then dismisses the dialog.
 */
package com.huawei.hwmconf.presentation.view.component.breakout;

import android.app.Dialog;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.dialog.edit.EditDialog;
import com.huawei.hwmfoundation.hook.uihook.UiHook;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class BreakoutListView$9 implements ButtonParams.OnDialogButtonClick {

    public static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * The owning list; its processBroadcastMessageToSend does the actual send.
     */
    public final BreakoutListView breakoutListView;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("BreakoutListView.java", BreakoutListView$9.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.huawei.hwmconf.presentation.view.component.breakout.BreakoutListView$9",
                        "android.app.Dialog:android.widget.Button:int", "dialog:button:index", "", "void"),
                438);
    }

    public BreakoutListView$9(BreakoutListView breakoutListView) {
        this.breakoutListView = breakoutListView;
    }

    @Override
    public void onClick(Dialog dialog, Button button, int index) {
        try {
            Object[] params = {this, dialog, button, Conversions.intObject(index), Factory.makeJP(onClickJoinPoint, this, this, new Object[]{dialog, button, Conversions.intObject(index)})};
            UiHook.aspectOf().aroundJoinClickPoint(new BreakoutListView$9$AjcClosure1(params).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static final void onClickBody(BreakoutListView$9 clickListener, Dialog dialog, Button button, int index, JoinPoint joinPoint) {
        // Requires the dialog to be an EditDialog, as it is when sendMsg registers this listener;
        // any other dialog type makes this cast throw ClassCastException.
        String broadcastContent = ((EditDialog) dialog).getInput();
        clickListener.breakoutListView.processBroadcastMessageToSend(broadcastContent);
        // The dialog closes even for empty input, which processBroadcastMessageToSend drops
        // without sending or showing anything.
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
