/*
 * Makes the "change details" phrase under the dialog's messages clickable and draws it without an
 * underline. Unlike the other two spans, it carries its own target URL, captured when the dialog
 * builds it. A click goes through UiHook's aroundJoinClickPoint, then into onClick_aroundBody2,
 * which wraps a closure for throttleClickAround. That advice can proceed into onClick_aroundBody0,
 * which opens the in-app page for the stored URL. Closures are unlinked on both success and
 * failure. The click is tracked by SensorsDataAutoTrackHelper on either path.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class PrivacyDialog$3 extends ClickableSpan {
    /**
     * Describes the onClick execution. It is set once in the static initializer and reused for
     * every click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Must complete before onClick builds a join point from ajc$tjp_0.
        ajc$preClinit();
    }
    public final PrivacyDialog dialog;
    /**
     * Fixed at construction from the privacy API's result, so a later change on the API side is
     * not seen by this span.
     */
    public final String privacyChangeUrl;

    public PrivacyDialog$3(PrivacyDialog privacyDialog, String str) {
        this.dialog = privacyDialog;
        this.privacyChangeUrl = str;
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PrivacyDialog.java", PrivacyDialog$3.class);
        ajc$tjp_0 =
            factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.ui.popup.dialog.privacy.PrivacyDialog$3", "android.view.View", "view", "", "void"), 160);
    }

    public static final void onClick_aroundBody0(PrivacyDialog$3 span, View view, JoinPoint joinPoint) {
        // Uses this span's own privacyChangeUrl rather than a dialog field. The URL and the
        // change-detail title are percent-encoded so each stays inside its own query parameter.
        Router.openUrl("cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(span.privacyChangeUrl) + "&pageTitle=" + Uri.encode(Utils.getResContext().getString(R.string.hwmconf_privacy_change_detail)));
    }

    // Runs the click body through the throttle hook
    public static final void onClick_aroundBody2(PrivacyDialog$3 span, View view, JoinPoint joinPoint) throws Throwable {
        UiHook hook = UiHook.aspectOf();
        AroundClosure closure = new PrivacyDialog$3$AjcClosure1(new Object[]{span, view, joinPoint});
        ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(proceedingJoinPoint);
            // Unlinks in both branches so the closure never stays attached after the throttle
            // advice finishes or throws.
            closure.unlink();
        } catch (Throwable throwable) {
            closure.unlink();
            throw throwable;
        }
    }

    @Throttle
    @Override // android.text.style.ClickableSpan
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // Binds this span and the tapped view to the shared static part to form a per-click
            // join point.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            AroundClosure closure = new PrivacyDialog$3$AjcClosure3(new Object[]{this, view, joinPoint});
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                closure.unlink();
            } catch (Throwable throwable) {
                closure.unlink();
                // The click is still tracked when the advice throws, before the throwable
                // propagates.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                throw throwable;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable thrown) {
            // Lets any checked throwable leave onClick unchanged, since the override cannot
            // declare it.
            throw rethrow(thrown);
        }
    }

    @Override // android.text.style.ClickableSpan
    public void updateDrawState(TextPaint textPaint) {
        // Only the underline is turned off, and the colour set by the dialog's ForegroundColorSpan
        // remains.
        textPaint.setUnderlineText(false);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
