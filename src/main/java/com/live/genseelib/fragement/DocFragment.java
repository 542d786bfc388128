/*
 * Shows the live document view bound to a Player, with a full-screen toggle overlay on top of it.
 * Inflation binds the document view to the player, shows a placeholder until the first page opens,
 * and wires a tap on the document to reveal the overlay, which a Timer hides 2.5 seconds later.
 * The toggle button, enterFullScreen and exitFullScreen switch the activity between portrait and
 * landscape, adjust the panel through IdcPanel and notify an optional ScreenListener. The timer
 * and the document view are released in onDestroy; lifecycle overrides also report to the
 * analytics tracker.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import common.IdcPanel;
import live.common.LiveLog;

import com.gensee.player.Player;
import com.gensee.view.OnPageOpenListener;
import com.live.genseelib.R;
import com.live.genseelib.view.FullScreenView;
import com.live.genseelib.view.GSCustomDocViewGx;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lint is suppressed because of the Player constructor; the no-argument one serves recreation and
 * leaves player null.
 */
@SuppressLint("ValidFragment")
public class DocFragment extends Fragment implements View.OnClickListener {
    public View rootView;
    public GSCustomDocViewGx docView;
    public Player player;
    /**
     * Toggle button whose click switches orientation; it is the only view this class registers
     * itself on as click listener.
     */
    public FullScreenView fullScreenView;
    public ScreenListener screenListener;
    /**
     * Overlay holding the toggle; shown on a document tap and hidden again by HideTask.
     */
    public RelativeLayout fullScreenLayout;
    /**
     * Placeholder shown until a page finishes opening.
     */
    public View defaultDocView;

    /**
     * Timer and task for the current auto-hide; replaced on each showControlsTemporarily call and
     * cancelled in onDestroy.
     */
    public Timer hideTimer;
    public HideTask hideTask;
    public static final String TAG = "DocFragment";

    public DocFragment() {
    }

    public DocFragment(Player player) {
        this.player = player;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.imdoc, null);
        docView = rootView.findViewById(R.id.imGlDocView);
        fullScreenView = rootView.findViewById(R.id.fullScreenView);
        fullScreenLayout = rootView.findViewById(R.id.rlFullScreen);
        defaultDocView = rootView.findViewById(R.id.rlDefaultDoc);
        // Only the toggle is wired to onClick here; a tap on the document goes through the
        // click-up listener below.
        fullScreenView.setOnClickListener(this);
        // player is null when the fragment manager recreates the fragment.
        if (player != null) {
            player.setGSDocViewGx(docView);
        }
        docView.setBackgroundColor(Color.WHITE);
        // The placeholder is forced visible on every view creation, so a recreated view waits for
        // a new page-open callback before hiding it.
        defaultDocView.setVisibility(View.VISIBLE);
        docView.setOnClickUpListener(new GSCustomDocViewGx.OnClickUpListener() {
            @Override
            public void onClickUp() {
                LiveLog.logWarn(TAG, "onTouch: ");
                // Each tap shows the overlay and restarts the 2.5-second countdown, so repeated
                // taps keep it on screen.
                fullScreenLayout.setVisibility(View.VISIBLE);
                showControlsTemporarily();
            }
        });
        docView.setOnPageOpenListener(new OnPageOpenListener() {
            @Override
            public void onPageOpenComplete(int success, int fail) {
                LiveLog.logWarn(TAG, "onPageOpenComplete: ");
                // the callback may arrive after the fragment was detached
                Activity activity = getActivity();
                if (null == activity) {
                    return;
                }
                // The view change is posted to the UI thread; the placeholder is hidden whatever
                // the success and fail counts are.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        defaultDocView.setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onPageOpenFileFailure(int reason) {
                // A failed open only logs, so the placeholder stays visible.
                LiveLog.logWarn(TAG, "onPageOpenFileFailure: ");
            }
        });
        return rootView;
    }

    /**
     * The static accessors return the fields as they are, which is null before onCreateView has
     * run.
     */
    public static RelativeLayout getFullScreenLayout(DocFragment docFragment) {
        return docFragment.fullScreenLayout;
    }

    public static View getDefaultDocView(DocFragment docFragment) {
        return docFragment.defaultDocView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps a pending HideTask from running after destruction; the document
        // view is then released if it was ever created.
        cancelHideTimer();
        if (null != docView) {
            docView.destroy();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.fullScreenView) {//全屏
            // A tap toggles by the current requested orientation: portrait or sensor portrait
            // switches to landscape, and every other value, including unspecified (-1), switches
            // to portrait. For example, from SCREEN_ORIENTATION_PORTRAIT it enters landscape and
            // calls onEnterFullScreen.
            int requestedOrientation = getActivity().getRequestedOrientation();
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                //竖屏
                IdcPanel.enterPortrait(getActivity());
                IdcPanel.adjustPortrait(getActivity());
                fullScreenView.showNormalScreen();
                if (screenListener != null) {
                    screenListener.onExitFullScreen();
                }
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                //横屏
                IdcPanel.enterLandscape(getActivity());
                IdcPanel.adjustLandscape(getActivity());
                fullScreenView.showFullScreen();
                if (screenListener != null) {
                    screenListener.onEnterFullScreen();
                }
            }
            // The listener has already been notified when the new orientation is requested here.
            getActivity().setRequestedOrientation(requestedOrientation);
        } else if (v.getId() == R.id.imGlDocView) {//点击文档
            fullScreenLayout.setVisibility(View.VISIBLE);
        }
        // Every click is reported to the tracker, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void exitFullScreen() {
        // Only a landscape or sensor-landscape request is changed, to sensor portrait; any other
        // value is written back unchanged and the listener is not called, so from
        // SCREEN_ORIENTATION_PORTRAIT nothing but that rewrite happens.
        int requestedOrientation = getActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            //竖屏
            IdcPanel.enterPortrait(getActivity());
            IdcPanel.adjustPortrait(getActivity());
            fullScreenView.showNormalScreen();
            if (screenListener != null) {
                screenListener.onExitFullScreen();
            }
        }
        getActivity().setRequestedOrientation(requestedOrientation);
    }

    public void setScreenListener(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    public ScreenListener getScreenListener() {
        return screenListener;
    }

    /**
     * Callbacks fired by onClick, enterFullScreen and exitFullScreen after the panel is adjusted
     * and before the orientation is requested.
     */
    public interface ScreenListener {
        public void onExitFullScreen();

        public void onEnterFullScreen();
    }

    public void enterFullScreen() {
        // Mirror of exitFullScreen: only portrait or sensor portrait leads to sensor landscape and
        // onEnterFullScreen; a landscape request is written back as it is.
        int requestedOrientation = getActivity().getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            //横屏
            IdcPanel.enterLandscape(getActivity());
            IdcPanel.adjustLandscape(getActivity());
            fullScreenView.showFullScreen();
            if (screenListener != null) {
                screenListener.onEnterFullScreen();
            }
        }
        getActivity().setRequestedOrientation(requestedOrientation);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Runs on the Timer's background thread, so the overlay is hidden through the activity's UI
     * thread; if the fragment is detached by then, nothing happens.
     */
    public class HideTask extends TimerTask {
        @Override
        public void run() {
            Activity activity = getActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenLayout.setVisibility(View.GONE);
                    }
                });
            }

        }
    }


    /**
     * 取消定时器
     */
    public void cancelHideTimer() {
        // A cancelled Timer cannot schedule again, which is why each restart builds a new one; the
        // fields keep the cancelled objects, and cancelling them a second time has no effect.
        if (null != hideTimer) {
            hideTimer.cancel();
        }
        if (null != hideTask) {
            hideTask.cancel();
        }
    }

    /**
     * 创建一个定时器用于隐藏
     */
    public void showControlsTemporarily() {
        //避免创建多个计时器
        cancelHideTimer();
        hideTimer = new Timer();
        hideTask = new HideTask();
        // The 2500 ms delay is how long the overlay stays after the last tap; the Timer runs the
        // task on its own thread.
        hideTimer.schedule(hideTask, 2500);
    }

    //设置文档可见性
    public void setDocVisible(boolean visible) {
        // Before onCreateView docView is null and the call does nothing.
        if (null != docView) {
            docView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
