/*
 * Turns the privacy phrase in the confirmation dialog's message into a link that opens the privacy
 * statement page through the app router. A tap reaches onClick, which wraps onClickBody in a join
 * point and closure for UiHook's around advice and then reports the click to the analytics
 * auto-track helper. The page opens only if the advice proceeds. The span is drawn without an
 * underline and gets its blue from a separate ForegroundColorSpan.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class PrivacyReConfirmDialog$1 extends ClickableSpan {
    /**
     * Created once at class load and reused for every click. It describes onClick(View) as a
     * public void method.
     */
    public static JoinPoint.StaticPart clickJoinPoint;
    public final PrivacyReConfirmDialog dialog;

    static {
        initJoinPoints();
    }

    public PrivacyReConfirmDialog$1(PrivacyReConfirmDialog privacyReConfirmDialog) {
        this.dialog = privacyReConfirmDialog;
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("PrivacyReConfirmDialog.java", PrivacyReConfirmDialog$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.dialog.privacy.PrivacyReConfirmDialog$1", "android.view.View", "view", "", "void"), 85);
    }

    public static final void onClickBody(PrivacyReConfirmDialog$1 span, View view, JoinPoint joinPoint) {
        Router.openUrl("cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(span.dialog.mPrivacyUrl) + "&pageTitle=" + Uri.encode(Utils.getResContext().getString(R.string.hwmconf_privacy_page_privacy_title)));
    }

    @Override // android.text.style.ClickableSpan
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            UiHook.aspectOf().aroundJoinClickPoint(new PrivacyReConfirmDialog$1$OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
            // The analytics report runs only after the advice returns normally. A throwable from
            // the advice skips it and is passed on unwrapped by rethrow.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        // super is not called, so the paint keeps the color set by the ForegroundColorSpan instead
        // of the default link color, and the underline is turned off.
        textPaint.setUnderlineText(false);
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T a no-op at runtime, so the original throwable leaves onClick
        // unchanged.
        throw (T) thrown;
    }
}
