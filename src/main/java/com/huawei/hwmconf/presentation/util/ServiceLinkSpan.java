/*
 * Clickable service-terms link in the agreement prompt; it mirrors the privacy link but routes to
 * the service page. onClick hands a ServiceClickAroundClosure to UiHook's aroundJoinClickPoint.
 * That closure calls throttledOpenServicePage, which hands a ServiceClickBodyClosure to
 * throttleClickAround, and proceeding from there runs openServicePage. The join-point static part
 * is built once in the static initializer.
 */
package com.huawei.hwmconf.presentation.util;

import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.route.Router;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public final class ServiceLinkSpan extends ClickableSpan {

    public static JoinPoint.StaticPart clickJoinPoint;

    public ServiceLinkSpan() {
    }

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("PrivacyAndServiceHelper.java", ServiceLinkSpan.class);
        // The static part describes the method as onClick of PrivacyAndServiceHelper$1 taking a
        // View, so the hook can tell service clicks apart from privacy clicks.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.util.PrivacyAndServiceHelper$1", "android.view.View", "widget", "", "void"), 58);
    }

    public static final void openServicePage(ServiceLinkSpan owner, View widget, JoinPoint cp) {
        // The service URL and the localized title are URI-encoded so they fit as single query
        // values of the launcher route.
        Router.openUrl("cloudlink://hwmeeting/launcher?page=Privacy&requestUrl="
                + Uri.encode(HWMBizSdk.getPrivacyApi().getServiceUrl(""))
                + "&pageTitle=" + Uri.encode(
                Utils.getResContext().getString(R.string.hwmconf_privacy_page_service_title)));
    }

    public static final void throttledOpenServicePage(ServiceLinkSpan owner, View widget, JoinPoint joinPoint) throws Throwable {
        AroundClosure closure = new ServiceClickBodyClosure(new Object[]{owner, widget, joinPoint});
        // Linked before the throttle advice and unlinked in finally, so an exception cannot leave
        // this closure attached.
        ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            UiHook.aspectOf().throttleClickAround(linkClosureAndJoinPoint);
        } finally {
            closure.unlink();
        }

    }


    @Throttle
    @SensorsDataInstrumented
    @Override
    public void onClick(@NonNull View widget) {
        try {
            // Built per click from the static part, with this span as both this and target and the
            // widget as the argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, widget);
            UiHook hook = UiHook.aspectOf();
            AroundClosure closure = new ServiceClickAroundClosure(new Object[]{this, widget, joinPoint});
            ProceedingJoinPoint linkClosureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(linkClosureAndJoinPoint);
                closure.unlink();
            } catch (Throwable thrown) {
                // The error path unlinks and tracks the click just as the normal path does, then
                // rethrows the original throwable.
                closure.unlink();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                throw thrown;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        } catch (Throwable thrown) {
            // Rethrows through sneakyThrow, since onClick cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skips the default underline and link colour; the ForegroundColorSpan over the same range
        // supplies the blue.
        ds.setUnderlineText(false);
    }

    // rethrows any Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
