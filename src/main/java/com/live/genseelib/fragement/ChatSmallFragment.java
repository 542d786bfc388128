/*
 * Small chat panel fragment that only inflates its layout; the RtSdk it can be built with is kept
 * in a field, and onCreateView binds nothing to it. Every remaining override calls the superclass
 * first and then reports the matching lifecycle or visibility change to the analytics tracker.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gensee.room.RtSdk;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A constructor takes the RtSdk, so the non-default-constructor lint check is suppressed. The
 * no-argument constructor is used when the system recreates the fragment; rtSdk is then null.
 */
@SuppressLint("ValidFragment")
public class ChatSmallFragment extends Fragment {
    /**
     * Root of the inflated layout; null until onCreateView, and replaced each time the view is
     * recreated.
     */
    public View rootView;
    /**
     * Null when built by the no-argument constructor, as after recreation by the system.
     */
    public RtSdk rtSdk;

    public ChatSmallFragment() {
    }

    public ChatSmallFragment(RtSdk rtSdk) {
        this.rtSdk = rtSdk;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing null as parent leaves the container out of inflation; the fragment manager adds
        // the returned view to it.
        rootView = inflater.inflate(R.layout.fragment_chat_small, null);
        return rootView;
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
        // The tracker receives the same flag passed to the superclass, after that call returns.
        super.setUserVisibleHint(isVisibleToUser);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
