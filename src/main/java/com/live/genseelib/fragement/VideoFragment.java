/*
 * Hosts the player's video surface with an overlay of controls for closing video, raising a hand
 * and switching orientation. The player given to the constructor is bound to the video view in
 * onCreateView. Each click goes through onClick, which first restarts a 2.5-second timer whose
 * task hides the operation panel on the UI thread. Orientation changes flip the activity's
 * requested orientation between sensor portrait and sensor landscape, update IdcPanel and the
 * full-screen button, and tell an optional OrientationListener. Raising a hand starts a
 * once-a-second countdown posted on the hand view that lowers the hand when it runs out.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import common.IdcPanel;

import com.gensee.entity.PingEntity;
import com.gensee.media.IVideoIndication;
import com.gensee.player.Player;
import com.live.genseelib.R;
import com.live.genseelib.view.CloseVideoView;
import com.live.genseelib.view.FullScreenView;
import com.live.genseelib.view.HandView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class VideoFragment extends Fragment implements View.OnClickListener {

    /**
     * Overlay made visible by a tap on the video and hidden again by HideOperationTask.
     */
    public ConstraintLayout operationPanel;

    public Player player;
    public List<PingEntity> pingList;

    /**
     * A new Timer is created per schedule, since a java.util.Timer cannot schedule again once
     * cancelled.
     */
    public Timer hideTimer;

    public HideOperationTask hideTask;

    public LinearLayout operationLayout;

    public RelativeLayout closeLayout;
    public CloseVideoView closeView;

    public RelativeLayout handLayout;
    public HandView handView;

    public RelativeLayout fullScreenLayout;
    public FullScreenView fullScreenView;

    public TextView handText;
    public ImageView audioIcon;

    public View audioLayout;

    /**
     * The latest countdown runnable posted on handView; replaced each time the hand is raised.
     */
    public Runnable handRunnable = null;

    /**
     * Seconds left in the hand countdown, shared across clicks and reset to 60 as soon as it drops
     * below zero.
     */
    public int countdown = 60;

    public OrientationListener listener;

    public View rootView;

    /**
     * Receives transitions from the full-screen button, setPortrait and toggleFullScreen; it may
     * be null, and every caller checks before use.
     */
    public interface OrientationListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }

    public View videoView;

    public VideoFragment() {
    }

    /**
     * With the no-argument constructor player stays null, so no video is bound and the close and
     * hand buttons leave the player alone.
     */
    public VideoFragment(Player player) {
        this.player = player;
    }

    /**
     * Cancels any pending hide first, so only the last click's 2500 ms delay counts; for example,
     * clicks at 0 s and 2 s hide the panel at 4.5 s.
     */
    public void scheduleHide() {
        cancelTimers();
        hideTimer = new Timer();
        hideTask = new HideOperationTask();
        hideTimer.schedule(hideTask, 2500);
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.imviedo, null);
        operationLayout = (LinearLayout) rootView.findViewById(R.id.llOperation);
        operationPanel = (ConstraintLayout) rootView.findViewById(R.id.clOperation);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.rlCloseVideo);
        closeView = (CloseVideoView) rootView.findViewById(R.id.closeVideoView);
        handLayout = (RelativeLayout) rootView.findViewById(R.id.rlHand);
        handView = (HandView) rootView.findViewById(R.id.handView);
        fullScreenLayout = (RelativeLayout) rootView.findViewById(R.id.rlFullScreen);
        fullScreenView = (FullScreenView) rootView.findViewById(R.id.fullScreenView);
        handText = (TextView) rootView.findViewById(R.id.tvHand);
        audioIcon = (ImageView) rootView.findViewById(R.id.ivAudio);
        audioLayout = rootView.findViewById(R.id.flAudio);

        // The layout's video view must implement IVideoIndication, or the cast below throws
        // ClassCastException.
        videoView = rootView.findViewById(R.id.imvideoview);
        videoView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        handView.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);

        Player videoPlayer = player;
        if (videoPlayer != null) {
            videoPlayer.setGSVideoView((IVideoIndication) videoView);
        }
        return rootView;
    }


    @Override
    public void onStop() {
        // Timers are cancelled before the fragment stops, so no hide task fires after it has
        // stopped.
        cancelTimers();
        super.onStop();
    }

    /**
     * Cancels both timer and task; either may still be null if scheduleHide has never run.
     */
    public void cancelTimers() {
        if (null != hideTimer) {
            hideTimer.cancel();
        }
        if (null != hideTask) {
            hideTask.cancel();
        }
    }

    /**
     * Switches a portrait or sensor-portrait request to sensor landscape, shows the normal-screen
     * icon and reports onExitFullScreen. Any other requested orientation is set again unchanged,
     * and the padding is not touched.
     */
    public void setPortrait() {
        int requestOrientation = getActivity().getRequestedOrientation();
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            IdcPanel.enterLandscape(getActivity());
            IdcPanel.adjustLandscape(getActivity());
            fullScreenView.showNormalScreen();
            if (listener != null) {
                listener.onExitFullScreen();
            }

        }
        getActivity().setRequestedOrientation(requestOrientation);
    }

    public OrientationListener getOrientationListener() {
        return listener;
    }

    /**
     * Only a landscape or sensor-landscape request changes, to sensor portrait with the
     * full-screen icon and onEnterFullScreen, while the bottom padding becomes dp_14 in every
     * case. Example: a PORTRAIT request stays PORTRAIT but still gets the dp_14 padding.
     */
    public void toggleFullScreen() {
        int requestOrientation = getActivity().getRequestedOrientation();
        if (requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            IdcPanel.enterPortrait(getActivity());
            IdcPanel.adjustPortrait(getActivity());
            fullScreenView.showFullScreen();
            if (listener != null) {
                listener.onEnterFullScreen();
            }
        }
        getActivity().setRequestedOrientation(requestOrientation);

        fullScreenLayout.setPadding(fullScreenLayout.getPaddingLeft(), fullScreenLayout.getPaddingTop(),
                fullScreenLayout.getPaddingRight(), (int) getResources().getDimension(R.dimen.dp_14));


    }

    public void setPingList(List<PingEntity> pingList) {
        this.pingList = pingList;
    }


    /**
     * 设置视频显示控制的监听
     */
    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    public void onVideoStateChanged(boolean open) {

    }

    /**
     * Does nothing while the fragment is not added; GONE rather than INVISIBLE makes the video
     * view take no layout space.
     */
    @SuppressLint("NewApi")
    public void setVideoVisible(boolean isEnabled) {
        if (isAdded()) {
            if (isEnabled) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Every click on any of the four views restarts the hide timer, including clicks that
        // never show the panel.
        scheduleHide();
        if (id == R.id.imvideoview) {
            operationPanel.setVisibility(View.VISIBLE);

        } else if (id == R.id.fullScreenView) {

            // Example: a SENSOR_PORTRAIT request becomes SENSOR_LANDSCAPE with dp_45 bottom
            // padding; any other value, plain LANDSCAPE included, becomes SENSOR_PORTRAIT with
            // dp_14.
            int currentOrientation = getActivity().getRequestedOrientation();
            if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                IdcPanel.enterLandscape(getActivity());
                IdcPanel.adjustLandscape(getActivity());
                fullScreenView.showNormalScreen();
                if (listener != null) {
                    listener.onExitFullScreen();
                }
                fullScreenLayout.setPadding(fullScreenLayout.getPaddingLeft(), fullScreenLayout.getPaddingTop(),
                        fullScreenLayout.getPaddingRight(), (int) getResources().getDimension(R.dimen.dp_45));
            } else {
                currentOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                IdcPanel.enterPortrait(getActivity());
                IdcPanel.adjustPortrait(getActivity());
                fullScreenView.showFullScreen();
                if (listener != null) {
                    listener.onEnterFullScreen();
                }
                fullScreenLayout.setPadding(fullScreenLayout.getPaddingLeft(), fullScreenLayout.getPaddingTop(),
                        fullScreenLayout.getPaddingRight(), (int) getResources().getDimension(R.dimen.dp_14));
            }
            getActivity().setRequestedOrientation(currentOrientation);

        } else if (id == R.id.closeVideoView) {

            if (player != null) {
                // Type 2 turns video on through videoSet(true); any other type turns it off and
                // swaps the button to its other state.
                if (((CloseVideoView) v).getCloseVideoType() == 2) {
                    player.videoSet(true);
                    closeView.showVideo();

                    //Show the audio icon
                    audioLayout.setVisibility(View.VISIBLE);
                } else {
                    player.videoSet(false);
                    closeView.showVideoOpen();

                    //Hide the audio icon
                    audioLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.handView) {
            if (handRunnable != null && countdown < 0) {
                handView.removeCallbacks(handRunnable);
            }

            // Only a hand view reporting type 2 raises the hand; clicks in other states start
            // nothing new.
            if (player != null && ((HandView) v).getHandType() == 2) {
                player.handUp(true, null);
                handView.showHandOpen();

                // Counts down once per second, then lowers the hand
                handRunnable = new Runnable() {
                    @Override
                    public void run() {
                        handText.setVisibility(View.VISIBLE);
                        // Example: the first run shows "(60)" at once and leaves 59; the run that
                        // shows "(0)" drops it to -1, resets it to 60 and lowers the hand, about
                        // 60 seconds after the first run.
                        handText.setText("(" + countdown + ")");
                        countdown--;

                        if (countdown < 0) {
                            countdown = 60;

                            cancelHand();
                        } else {
                            handView.postDelayed(this, 1000);
                        }
                    }
                };
                // post runs the first tick on the UI thread right away; later ticks reschedule
                // themselves through postDelayed.
                handView.post(handRunnable);
            }

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Lowers the hand on the player and restores the idle icon and hidden counter; player must be
     * non-null, which the raise path has already checked.
     */
    private void cancelHand() {
        player.handUp(false, null);
        handView.showHand();
        handText.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the Timer's background thread, so the view change is handed to the UI thread;
     * getActivity() must be non-null when it fires, or requireNonNull throws.
     */
    public class HideOperationTask extends TimerTask {

        @Override
        public void run() {
                Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        operationPanel.setVisibility(View.GONE);
                    }
                });
        }
    }

    /**
     * Shows a single-choice list with defItem preselected; the listener receives the index the
     * user picks.
     */
    private void showChoiceDialog(CharSequence items[], int defItem,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.setSingleChoiceItems(items, defItem, listener)
                .create();
        dialog.show();
    }

    /**
     * The toast is posted to the UI thread, so callers on any thread can use it; nothing happens
     * when the fragment has no activity.
     */
    private void showToast(final String text) {
        Activity activity = getActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the Sensors Data tracking helper, like the instrumented overrides
        // that follow.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


}
