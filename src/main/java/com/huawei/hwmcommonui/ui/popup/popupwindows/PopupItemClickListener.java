/*
 * Handles clicks on a popup row. Each click is wrapped in a join point and handed to UiHook's
 * around handler, and the row's own logic, dismissing the owner and then calling its item
 * callback, runs only when that handler runs the closure.
 */
package com.huawei.hwmcommonui.ui.popup.popupwindows;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class PopupItemClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every listener instance.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    public final BasePopupWindow owner;
    public final PopWindowItem item;
    public final int position;

    static {
        preClinit();
    }

    public PopupItemClickListener(BasePopupWindow owner, PopWindowItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    public static void preClinit() {
        Factory factory = new Factory("BasePopupWindow.java", PopupItemClickListener.class);
        clickJoinPoint
                = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick",
                        "com.huawei.hwmcommonui.ui.popup.popupwindows.BasePopupWindow$2",
                        "android.view.View",
                        "v",
                        "",
                        "void"),
                242);
    }

    /**
     * Dismissing happens first, so with BOTTOM gravity the exit animation is already running when
     * the callback receives the item and its list index.
     */
    public static final void onClick_aroundBody0(PopupItemClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.owner.dismissOnItemClick) {
            listener.owner.dismiss();
        }

        if (listener.owner.popupWindowItemCallBack != null) {
            listener.owner.popupWindowItemCallBack.onItemClicked(listener.item, listener.position);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // 点击逻辑交由UiHook切面执行
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            hook.aroundJoinClickPoint(new PopupItemClickClosure(state).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出受检异常，无需声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
