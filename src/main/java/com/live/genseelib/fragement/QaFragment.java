/*
 * Question-and-answer panel for a Player: onCreateView inflates the layout and passes its
 * GSImplQaView to the player for rendering, skipping that step when the fragment was recreated
 * without a player. The other overrides call the superclass and then report the lifecycle or
 * visibility event to the analytics tracker.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gensee.player.Player;
import com.live.genseelib.R;
import com.live.genseelib.view.GSImplQaView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Lint is suppressed because of the Player constructor; the no-argument one serves system
 * recreation.
 */
@SuppressLint("ValidFragment")
public class QaFragment extends Fragment {
    public View rootView;
    public Player player;
    /**
     * Q&A view from the current layout; null before onCreateView.
     */
    public GSImplQaView qaView;

    public QaFragment() {
    }

    public QaFragment(Player player) {
        this.player = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null parent keeps the container out of inflation; the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.imqa, null);
        qaView = rootView.findViewById(R.id.impqaview);
        // player is null when the system recreates the fragment, and the binding is repeated
        // each time the view is recreated.
        if (player != null) {
            player.setGSQaView(qaView);
        }
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The tracker gets the same visibility flag the superclass received.
        super.setUserVisibleHint(isVisibleToUser);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
