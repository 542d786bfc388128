/*
 * Back-arrow click listener for the search activity. onClick does not run its logic directly: it
 * builds an AspectJ join point, packs itself, the clicked view and that join point into a
 * ClickClosure, and passes the closure to UiHook's around-click advice. The closure, when run,
 * calls onClickBody, which holds the real click logic. After the advice returns, the click is
 * reported to the auto-track helper.
 */
package com.huawei.contact;

import android.view.View;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class ContactSearchActivity$1 implements View.OnClickListener {
    public static JoinPoint.StaticPart onClickStaticPart;

    public final ContactSearchActivity activity;

    static {
        // Fills onClickStaticPart when the class loads, so it is set before any onClick builds a
        // join point from it.
        initStaticParts();
    }

    public ContactSearchActivity$1(ContactSearchActivity activity) {
        this.activity = activity;
    }

    public static void initStaticParts() {
        Factory factory = new Factory("ContactSearchActivity.java",
            ContactSearchActivity$1.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.huawei.contact.ContactSearchActivity$1",
            "android.view.View", "v", "", "void"), 134);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The join point records this listener as both this and target, with the view as its
            // single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            UiHook.aspectOf()
                .aroundJoinClickPoint(new ContactSearchActivity$1$ClickClosure(new Object[] {
                    this,
                    v,
                    joinPoint
                }).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable throwable) {
            // Whatever the advice threw, checked or not, leaves onClick unwrapped.
            throw rethrowUnchecked(throwable);
        }
    }

    public static final void onClickBody(ContactSearchActivity$1 listener, View view,
        JoinPoint joinPoint) {
        // With the show-all panel open, back only collapses it; otherwise the keyboard is hidden
        // before the activity finishes.
        if (listener.activity.mContactSearchShowAllContactLayout.getVisibility() == View.VISIBLE) {
            listener.activity.doCloseAllView();
        } else {
            listener.activity.hideSoftInput();
            listener.activity.finish();
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) throwable;
    }
}
