/*
 * Handles clicks on the rationale dialog by passing each click through the UiHook around advice,
 * which runs onClickBody. The positive button reports acceptance to the RationaleCallbacks and any
 * other button reports denial, both with the config's request code. After the hook returns, the
 * click is recorded with SensorsDataAutoTrackHelper. The static join-point description used for
 * every click is built once when the class loads.
 */
package com.huawei.clpermission;

import android.content.DialogInterface;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class CLRationaleDialogClickListener implements DialogInterface.OnClickListener {

    public CLRationaleDialogConfig mConfig;

    public CLEasyPermission.RationaleCallbacks mRationaleCallbacks;

    public CLRationaleDialogClickListener(CLRationaleDialogConfig config, CLEasyPermission.RationaleCallbacks callbacks) {
        this.mConfig = config;
        this.mRationaleCallbacks = callbacks;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Builds this call's join point from clickJoinPoint, which the static initializer
            // sets.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, dialog, Conversions.intObject(which));
            UiHook hook = UiHook.aspectOf();
            // The order must match what ClickClosure.run reads: listener, dialog, boxed which,
            // join point.
            Object[] args = {this, dialog, Conversions.intObject(which), joinPoint};
            // the click body runs through the UI hook around-advice
            hook.aroundJoinClickPoint(new ClickClosure(args).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Any button other than BUTTON_POSITIVE, including the neutral one, counts as a denial; with
     * null callbacks the click has no effect.
     */
    public static final void onClickBody(CLRationaleDialogClickListener listener, DialogInterface dialog, int which, JoinPoint autoTrackPoint) {
        int requestCode = listener.mConfig.requestCode;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (listener.mRationaleCallbacks !=null){
                listener.mRationaleCallbacks.onRationaleAccepted(requestCode);
            }
        } else {
            if (listener.mRationaleCallbacks !=null){
                listener.mRationaleCallbacks.onRationaleDenied(requestCode);
            }
        }
    }

    public static JoinPoint.StaticPart clickJoinPoint;

    /**
     * Describes onClick's signature for the join points; it must run before the first onClick,
     * which the static block ensures.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("CLRationaleDialogClickListener.java", CLRationaleDialogClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.clpermission.CLRationaleDialogClickListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 21);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
