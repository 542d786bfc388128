/*
 * Click listener that InMeetingTopDialog.addAction attaches to each action button. onClick builds
 * an AspectJ join point, wraps the real body in InMeetingTopDialog$1$AjcClosure1 and hands it to
 * UiHook's around advice, which decides whether the body runs. After that, the click is tracked
 * for analytics. The body forwards to the caller's listener or dismisses the dialog. The static
 * initializer prepares the join-point static part before any click can occur.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.inmeeting;

import android.view.View;
import android.widget.Button;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InMeetingTopDialog$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;

    public final InMeetingTopDialog this$0;
    public final Button val$button;
    public final ButtonParams.OnDialogButtonClick val$listener;

    static {
        ajc$preClinit();
    }

    public InMeetingTopDialog$1(InMeetingTopDialog inMeetingTopDialog,
        ButtonParams.OnDialogButtonClick onDialogButtonClick, Button button) {
        this.this$0 = inMeetingTopDialog;
        this.val$listener = onDialogButtonClick;
        this.val$button = button;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("InMeetingTopDialog.java", InMeetingTopDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.dialog.inmeeting.InMeetingTopDialog$1", "android.view.View", "v", "", "void"), 179);
    }

    /**
     * The index passed is the button's current position in the dialog's buttons list: 0 for the
     * first button added and 1 for the second. With no listener, a click just dismisses the
     * dialog.
     */
    public static final void onClick_aroundBody0(InMeetingTopDialog$1 clickListener, View view, JoinPoint joinPoint) {
        if (clickListener.val$listener != null) {
            InMeetingTopDialog inMeetingTopDialog = clickListener.this$0;
            clickListener.val$listener.onClick(inMeetingTopDialog, clickListener.val$button, inMeetingTopDialog.buttons.indexOf(clickListener.val$button));
        } else {
            clickListener.this$0.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // Anything thrown by the advice or the body passes through rethrow unchanged, without
            // being wrapped as a checked exception.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new InMeetingTopDialog$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
