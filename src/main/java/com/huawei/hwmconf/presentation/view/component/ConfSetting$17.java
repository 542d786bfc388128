/*
 * Relays a checked change on one ConfSettingSwitch to the owning ConfSetting's mListener, and
 * passes the switch captured at construction rather than the CompoundButton that Android supplies.
 * onCheckedChanged packs itself, the button, the boxed state and a new JoinPoint into
 * ConfSetting$17$AjcClosure1, then hands that closure to UiHook's around advice. Running the
 * closure is what reaches onCheckedChanged_aroundBody0. ajc$tjp_0 is static, is shared by every
 * instance, and is set once when the class initializes.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.widget.CompoundButton;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class ConfSetting$17 implements CompoundButton.OnCheckedChangeListener {
	/**
	 * ajc$preClinit fills this from the static initializer, so it is set before any listener
	 * instance can exist.
	 */
	public static JoinPoint.StaticPart ajc$tjp_0;
	public final ConfSetting this$0;
	public final ConfSettingSwitch val$mMenuSwitch;
	public ConfSetting$17(final ConfSetting confSetting,
			final ConfSettingSwitch menuSwitch) {
		this.this$0 = confSetting;
		this.val$mMenuSwitch = menuSwitch;
	}

	
	public static final void onCheckedChanged_aroundBody0(final ConfSetting$17 listener,
			final CompoundButton buttonView, final boolean isChecked,
			final JoinPoint joinPoint) {
		listener.this$0.mListener.onSwitchCheckedChanged(
				listener.val$mMenuSwitch, isChecked);
	}

	/* OnCheckedChangeListener */
	@Override
	@SensorsDataInstrumented
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		try {
			final JoinPoint joinPoint = Factory.makeJP(ConfSetting$17.ajc$tjp_0, this, this, buttonView, Conversions.booleanObject(isChecked));
			// The UI hook runs the listener body around the switch click
			UiHook.aspectOf().aroundSwitchClickPoint(
					new ConfSetting$17$AjcClosure1(new Object[] { this,
							buttonView, Conversions.booleanObject(isChecked), joinPoint })
							.linkClosureAndJoinPoint(69648));
			// Runs only if the hook call returns normally; if the hook throws, this click is not
			// tracked.
			SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	static {
		ConfSetting$17.ajc$preClinit();
	}

	public static void ajc$preClinit() {
		final Factory factory = new Factory(
				"ConfSetting.java", ConfSetting$17.class);
		ConfSetting$17.ajc$tjp_0 = factory
				.makeSJP("method-execution",
						factory.makeMethodSig(
								"1",
								"onCheckedChanged",
								"com.huawei.hwmconf.presentation.view.component.ConfSetting$17",
								"android.widget.CompoundButton:boolean", "buttonView:isChecked", "",
								"void"), 809);
	}

	/**
	 * The cast to the inferred type lets any Throwable, checked or not, leave onCheckedChanged
	 * unwrapped. The RuntimeException return type lets callers write throw, but the method never
	 * returns.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
