/*
 * Click listener for the contacts entry. Each click is passed as a closure to the UiHook aspect's
 * around advice and is then reported to Sensors Data tracking. The real click body calls the
 * wrapped listener if there is one and then dismisses the owning dialog. The static join-point
 * part is built once when the class is initialised and is reused for every click.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class SharePopupDialog$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static void ajc$preClinit() {
        Factory factory = new Factory("SharePopupDialog.java", SharePopupDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.share.SharePopupDialog$1", "android.view.View", "v", "", "void"), 134);
    }

    public final View.OnClickListener val$listener;
    public final SharePopupDialog this$0;

    static {
        ajc$preClinit();
    }

    public SharePopupDialog$1(SharePopupDialog sharePopupDialog, View.OnClickListener onClickListener) {
        this.this$0 = sharePopupDialog;
        this.val$listener = onClickListener;
    }

    /**
     * The dialog is dismissed even when no listener was given, so a null listener still closes the
     * sheet.
     */
    public static final void onClick_aroundBody0(SharePopupDialog$1 sharePopupDialog$1, View view, JoinPoint joinPoint) {
        View.OnClickListener onClickListener = sharePopupDialog$1.val$listener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        sharePopupDialog$1.this$0.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] os = {this, view, joinPoint};
            // The closure packs this, the view and the join point so that the advice can run the
            // body through it, and tracking is recorded after the advice call returns.
            aspectOf.aroundJoinClickPoint(new SharePopupDialog$1$AjcClosure1(os).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the caught Throwable unchecked, so a checked exception from the advice leaves onClick
     * without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
