/*
 * Click listener for a single share item. Each click is handed as a closure to the UiHook aspect's
 * around advice and is then reported to Sensors Data tracking. The real body only forwards the
 * click to the item's own listener and does not dismiss the dialog itself, unlike the contacts
 * listener. The listeners built in addItems call dismiss on their own.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class SharePopupDialog$2 implements View.OnClickListener {
    public static JoinPoint.StaticPart ajc$tjp_0;

    public static void ajc$preClinit() {
        Factory factory = new Factory("SharePopupDialog.java", SharePopupDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.share.SharePopupDialog$2", "android.view.View", "v", "", "void"), 337);
    }

    public final ShareItem val$shareItem;
    public final SharePopupDialog this$0;

    static {
        ajc$preClinit();
    }

    public SharePopupDialog$2(SharePopupDialog sharePopupDialog, ShareItem shareItem) {
        this.this$0 = sharePopupDialog;
        this.val$shareItem = shareItem;
    }

    /**
     * getListener is called twice, and a null listener makes the click do nothing.
     */
    public static final void onClick_aroundBody0(SharePopupDialog$2 sharePopupDialog$2, View view, JoinPoint joinPoint) {
        if (sharePopupDialog$2.val$shareItem.getListener() != null) {
            sharePopupDialog$2.val$shareItem.getListener().onClick(view);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook aspectOf = UiHook.aspectOf();
            Object[] os = {this, view, joinPoint};
            // Tracking is recorded only after the advice call has returned.
            aspectOf.aroundJoinClickPoint(new SharePopupDialog$2$AjcClosure1(os).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the Throwable unchecked, so onClick, which declares no exceptions, can still pass
     * it on unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
