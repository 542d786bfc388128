/*
 * Click listener for the tip's play button. onClick builds an AspectJ join point, wraps the click
 * body in a closure, passes it to UiHook's around advice and then reports the click to Sensors
 * Data tracking. The body ignores the click while a screen share is active. Otherwise it posts
 * VideoPlayerTipClickState, clears the shared show-tip flag and hides the tip view.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.view.View;

import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmconf.presentation.eventbus.VideoPlayerTipClickState;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.NativeSDK;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import org.greenrobot.eventbus.EventBus;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

public class VideoPlayerTipView$1 implements View.OnClickListener {
  // Static part of the join point for the woven onClick execution
  public static JoinPoint.StaticPart ajc$tjp_0;
  public final VideoPlayerTipView this$0;

  public VideoPlayerTipView$1(final VideoPlayerTipView tipView) {
    this.this$0 = tipView;
  }

  static {
    // The static join point has to exist before any onClick builds a join point from it.
    VideoPlayerTipView$1.ajc$preClinit();
  }

  public static final void onClick_aroundBody0(final VideoPlayerTipView$1 listener, final View view, final JoinPoint joinPoint) {
    // While sharing, no event is posted and the tip stays visible; only the log line below runs.
    if (NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
      HCLog.i(VideoPlayerTipView.TAG, "click video player tip IsSharing");
    }
    else {
      EventBus.getDefault().post(new VideoPlayerTipClickState());
      // Clearing the flag stops onAttachedToWindow from showing the tip again when the view is
      // reattached.
      ConfUIState.getInstance().setShowVideoPlayerTip(false);
      // The overridden setVisibility records GONE as the requested state.
      listener.this$0.setVisibility(View.GONE);
    }
    HCLog.i(VideoPlayerTipView.TAG, "click video player tip");
  }
  
  public static void ajc$preClinit() {
    final Factory factory = new Factory("VideoPlayerTipView.java", VideoPlayerTipView$1.class);
    VideoPlayerTipView$1.ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.component.experienceconf.VideoPlayerTipView$1", "android.view.View", "v", "", "void"), 52);
  }
  
  @Override
  @SensorsDataInstrumented
  public void onClick(final View view) {
    try {
      final JoinPoint makeJoinPoint = Factory.makeJP(VideoPlayerTipView$1.ajc$tjp_0, this, this, view);
      // The closure holds this, the view and the join point in the order that run unpacks them;
      // the click body runs only when UiHook's around advice proceeds.
      UiHook.aspectOf().aroundJoinClickPoint(new VideoPlayerTipView$1$AjcClosure1(new Object[] { this, view, makeJoinPoint }).linkClosureAndJoinPoint(69648));
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
    } catch (Throwable throwable) {
      // Any throwable, checked ones included, reaches the caller unchanged.
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
