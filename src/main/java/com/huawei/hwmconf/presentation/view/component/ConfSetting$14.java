/*
 * Passes a settings switch toggle to ConfSetting's mListener, running the call inside UiHook's
 * AspectJ switch advice and tracking the click with Sensors Data afterwards. Loading the class
 * creates the static join point. Each toggle makes a runtime join point, stores it and the
 * arguments in a ConfSetting$14$AjcClosure1, and gives that to aroundSwitchClickPoint. When the
 * closure runs, onCheckedChanged_aroundBody0 tells the listener which switch changed and its new
 * state.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.widget.CompoundButton;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ConfSetting$14 implements CompoundButton.OnCheckedChangeListener {
    public static JoinPoint.StaticPart ajc$tjp_0;
    public final ConfSetting this$0;
    /**
     * The switch reported for every toggle handled by this instance; final and set in the
     * constructor.
     */
    public final ConfSettingSwitch val$mMenuSwitch;

    public ConfSetting$14(ConfSetting confSetting, ConfSettingSwitch confSettingSwitch) {
        this.this$0 = confSetting;
        this.val$mMenuSwitch = confSettingSwitch;
    }

    // Creates the static join point of the woven onCheckedChanged method
    public static void ajc$preClinit() {
        Factory factory = new Factory("ConfSetting.java", ConfSetting$14.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCheckedChanged", "com.huawei.hwmconf.presentation.view.component.ConfSetting$14", "android.widget.CompoundButton:boolean", "buttonView:isChecked", "", "void"), 764);
    }

    public static final void onCheckedChanged_aroundBody0(ConfSetting$14 listener, CompoundButton compoundButton, boolean isChecked, JoinPoint joinPoint) {
        // mListener is used with no null check; joinPoint is not read.
        listener.this$0.mListener.onSwitchCheckedChanged(listener.val$mMenuSwitch, isChecked);
    }

    static {
        // ajc$tjp_0 must be set before onCheckedChanged can build a join point.
        ajc$preClinit();
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            // isChecked is boxed for the Object argument list; this serves as both the executing
            // object and the target.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, compoundButton, Conversions.booleanObject(isChecked));
            // The array layout is read back by index in ConfSetting$14$AjcClosure1.run and must
            // stay in step with it.
            UiHook.aspectOf().aroundSwitchClickPoint(new ConfSetting$14$AjcClosure1(new Object[]{this, compoundButton, Conversions.booleanObject(isChecked), joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        } catch (Throwable throwable) {
            // Throwables from the advice propagate unchanged, and trackViewOnClick does not run
            // for them.
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast to T never throws, so the caught object is rethrown unchanged.
        throw (T) thrown;
    }
}
