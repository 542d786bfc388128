/*
 * Inflates one continuation entry view, and when it is tapped, posts a StartContinuationEvent
 * carrying this view's context on the default EventBus. A click passes through two nested UiHook
 * around-hooks. onClick wraps the throttled step in a closure for aroundJoinClickPoint, that step
 * wraps the body in a closure for throttleClickAround, and onClickBody runs when the inner hook
 * proceeds. The click is reported to Sensors analytics after the hook chain, whether it succeeded
 * or threw. The static initializer builds the static join point before any click can use it.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hwmconf.presentation.eventbus.StartContinuationEvent;
import com.huawei.hwmfoundation.hook.annotation.Throttle;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.internal.AroundClosure;

import org.greenrobot.eventbus.EventBus;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class HarmonyContinuationComponent extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "HarmonyContinuationComponent";

    /**
     * Wrapper from the inflated layout and the only view given this listener.
     */
    public View harmonyContinuationView;

    public HarmonyContinuationComponent(Context context) {
        super(context);
        init(context);
    }

    public HarmonyContinuationComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HarmonyContinuationComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated layout to this component, so findViewById searches it next.
        LayoutInflater.from(context).inflate(R.layout.hwmconf_component_harmony_continuation_layout, this, true);
        harmonyContinuationView = findViewById(R.id.hwmconf_harmony_continuation_component_wrapper);
        harmonyContinuationView.setOnClickListener(this);
    }

    @Override
    @Throttle
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // Records this component as both this and target and the clicked view as the argument,
            // tied to the static onClick signature.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            UiHook hook = UiHook.aspectOf();
            Object[] state = {this, v, joinPoint};
            AroundClosure closure = new HarmonyContinuationComponent$ClickThrottleClosure(state);
            // Links the closure to a proceeding join point; unlink runs on both the normal and the
            // exception path so the link never outlives this call.
            ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
            try {
                hook.aroundJoinClickPoint(proceedingJoinPoint);
                closure.unlink();
            } catch (Throwable e) {
                closure.unlink();
                // Analytics is recorded before rethrowing, so a failing hook still counts the
                // click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw e;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            // Rethrows unwrapped, so checked throwables leave onClick even though it declares
            // none.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Second layer: the throttle hook decides whether to proceed into onClickBody through the body
     * closure.
     */
    public static final void onClickThrottled(HarmonyContinuationComponent component, View view, JoinPoint joinPoint) throws Throwable {
        UiHook hook = UiHook.aspectOf();
        Object[] state = {component, view, joinPoint};
        AroundClosure closure = new HarmonyContinuationComponent$ClickBodyClosure(state);
        ProceedingJoinPoint proceedingJoinPoint = closure.linkStackClosureAndJoinPoint(69648);
        try {
            hook.throttleClickAround(proceedingJoinPoint);
            closure.unlink();
        } catch (Throwable e) {
            closure.unlink();
            throw e;
        }
    }

    public static final void onClickBody(HarmonyContinuationComponent component, View view, JoinPoint joinPoint) {
        // Only the wrapper's id posts the event; null views return early and other ids only log.
        if (view == null) {
            return;
        }
        HCLog.i(TAG, " HarmonyContinuationComponent onClick ");
        if (view.getId() == R.id.hwmconf_harmony_continuation_component_wrapper) {
            EventBus.getDefault().post(new StartContinuationEvent(component.getContext()));
        }
    }

    /**
     * Static description of onClick, shared by every click's join point and set in the static
     * initializer below.
     */
    public static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("HarmonyContinuationComponent.java", HarmonyContinuationComponent.class);
        // The modifier, parameter name and declaring type given here describe onClick for the join
        // point's signature.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                                                                 "com.huawei.hwmconf.presentation.view.component.HarmonyContinuationComponent", "android.view.View", "v",
                                                                 "", "void"), 51);
    }

    // 在未声明受检异常的方法中重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
