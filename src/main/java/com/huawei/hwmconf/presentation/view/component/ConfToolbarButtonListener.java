/*
 * Handles clicks on the toolbar's camera, share, speaker and more buttons through two nested
 * UiHook steps. onClick builds a join point and gives ConfToolbarButtonClosure3 to
 * aroundJoinClickPoint. That closure runs onClick_aroundBody2, which gives
 * ConfToolbarButtonClosure1 to throttleClickAround. If that advice proceeds, the closure runs
 * onClick_aroundBody0, which dispatches on the view id to the toolbar's listener. After the chain
 * finishes or throws, the click is reported to SensorsDataAutoTrackHelper.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class ConfToolbarButtonListener implements View.OnClickListener {
    /**
     * Built once by the static initializer; it describes an execution of onClick on ConfToolbar$7,
     * and every click's join point uses it.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final ConfToolbar toolbar;

    public ConfToolbarButtonListener(ConfToolbar confToolbar) {
        this.toolbar = confToolbar;
    }

    /**
     * Runs from the static block, so ajc$tjp_0 is set before any onClick call.
     */
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfToolbar.java", ConfToolbarButtonListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.ConfToolbar$7", "android.view.View", "v", "", "void"), 1635);
    }

    public static final void onClick_aroundBody0(ConfToolbarButtonListener confToolbarButtonListener, View view, JoinPoint joinPoint) {
        // Comes before the listener check, so auto-hide restarts even for a click that is then
        // dropped.
        confToolbarButtonListener.toolbar.startAutoHide(5000);
        if (confToolbarButtonListener.toolbar.mListener == null) {
            HCLog.e(ConfToolbar.TAG, "confToolbarButton clicked mListener is null");
            return;
        }
        // An id that matches none of the four buttons does nothing.
        int id = view.getId();
        if (id == R.id.hwmconf_inmeeting_video_btn) {
            confToolbarButtonListener.toolbar.mListener.onClickCamera();
        } else if (id == R.id.hwmconf_inmeeting_share_screen) {
            confToolbarButtonListener.toolbar.mListener.onClickShare();
        } else if (id == R.id.hwmconf_inmeeting_speaker_btn) {
            confToolbarButtonListener.toolbar.mListener.onClickSpeaker();
        } else if (id == R.id.hwmconf_inmeeting_more_btn) {
            ConfToolbarListener confToolbarListener = confToolbarButtonListener.toolbar.mListener;
            // Anchors the menu to the view that the toolbar finds by the more button's id, not to
            // the clicked view.
            View moreButton = confToolbarButtonListener.toolbar.findViewById(R.id.hwmconf_inmeeting_more_btn);
            confToolbarListener.showMoreMenu(moreButton);
        }
    }

    // Passes the click body through the throttling advice
    public static final void onClick_aroundBody2(ConfToolbarButtonListener confToolbarButtonListener, View view, JoinPoint joinPoint) throws Throwable {
        UiHook hook = UiHook.aspectOf();
        // The slot order must match the casts in ConfToolbarButtonClosure1: listener, view, join
        // point.
        Object[] args = new Object[]{confToolbarButtonListener, view, joinPoint};
        AroundClosure closure = new ConfToolbarButtonClosure1(args);
        ProceedingJoinPoint closureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(closureAndJoinPoint);
        } finally {
            // Unlinked in finally, so the closure is unlinked even when the advice throws.
            closure.unlink();
        }
    }

    static {
        ajc$preClinit();
    }

    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // A new join point is made for each click, with this as both this and target and the
            // view as its only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            UiHook hook = UiHook.aspectOf();
            Object[] args = new Object[]{this, view, joinPoint};
            AroundClosure closure = new ConfToolbarButtonClosure3(args);
            ProceedingJoinPoint closureAndJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(closureAndJoinPoint);
            } finally {
                closure.unlink();
                // Tracking happens in finally, so a click that throws is still tracked before its
                // throwable reaches the catch below.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        } catch (Throwable throwable) {
            // Checked throwables from the advice pass on unchanged, not wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
