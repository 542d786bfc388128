/*
 * Base checked-change listener that routes each change through the UiHook aspect and then reports
 * it to Sensors analytics. Subclasses implement onSwitchCheckedChanged, which runs only through
 * the closure UiHook receives.
 */
package com.huawei.hwmcommonui.utils;

import android.widget.CompoundButton;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public abstract class OnCompoundButtonCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static JoinPoint.StaticPart checkedChangedStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Builds, once at class load, the static join-point description of
     * onCheckedChanged(CompoundButton, boolean) that every call's JoinPoint refers to.
     */
    public static void initStaticParts() {
        Factory factory = new Factory("OnCompoundButtonCheckChangeListener.java",
            OnCompoundButtonCheckChangeListener.class);
        checkedChangedStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onCheckedChanged", "com.huawei.hwmcommonui.utils.OnCompoundButtonCheckChangeListener",
                "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 13);
    }

    /**
     * Called from CheckedClosure.run; the join point is accepted but not used here.
     */
    public static final void onCheckedChangedBody(OnCompoundButtonCheckChangeListener listener,
        CompoundButton buttonView, boolean isChecked, JoinPoint joinPoint) {
        listener.onSwitchCheckedChanged(buttonView, isChecked);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            JoinPoint joinPoint = Factory.makeJP(checkedChangedStaticPart, this, this, buttonView,
                Conversions.booleanObject(isChecked));
            UiHook hook = UiHook.aspectOf();
            // The slot order here must match the casts in CheckedClosure.run.
            Object[] state = {this, buttonView, Conversions.booleanObject(isChecked), joinPoint};
            // the UI hook decides whether the closure (and so onSwitchCheckedChanged) runs
            hook.aroundSwitchClickPoint(new OnCompoundButtonCheckChangeListener$CheckedClosure(state)
                .linkClosureAndJoinPoint(69648));
            // Tracking runs after the hook returns, whether or not the subclass callback was
            // invoked.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public abstract void onSwitchCheckedChanged(CompoundButton compoundButton, boolean isSwitched);

    /**
     * Rethrows any Throwable, checked ones included, without wrapping, because the unchecked type
     * parameter lets the compiler accept it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
