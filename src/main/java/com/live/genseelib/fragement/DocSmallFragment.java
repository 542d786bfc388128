/*
 * Small document panel: onCreateView inflates its layout and hands the GSDocViewGx inside it to
 * the RtSdk given at construction, so the SDK renders the shared document there. The rest of the
 * overrides call the superclass and then report the lifecycle or visibility event to the analytics
 * tracker.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gensee.room.RtSdk;
import com.gensee.view.GSDocViewGx;
import com.live.genseelib.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A no-argument constructor lets the fragment manager recreate it; the RtSdk constructor is kept,
 * so the non-default-constructor lint check is suppressed.
 * It must be created in code.
 */
@SuppressLint("ValidFragment")
public class DocSmallFragment extends Fragment {
    public View rootView;
    /**
     * Set only by the RtSdk constructor; null on an instance the fragment manager recreated.
     */
    public RtSdk rtSdk;
    /**
     * Document view from the current layout, replaced on each onCreateView; null before the first
     * one.
     */
    public GSDocViewGx docView;

    public DocSmallFragment() {
    }

    public DocSmallFragment(RtSdk rtSdk) {
        this.rtSdk = rtSdk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null parent keeps the container out of inflation; the fragment manager attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_doc_small, null);
        docView = rootView.findViewById(R.id.imGlDocView);
        // rtSdk is null after recreation by the fragment manager; otherwise the document view is
        // bound again on each view creation.
        if (rtSdk != null) {
            // The binding is made before the view is returned, so the SDK has the view before it
            // is attached to the screen.
            rtSdk.setGSDocViewGx(docView);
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
        super.setUserVisibleHint(isVisibleToUser);
        // The tracker receives the same flag that was passed to the superclass.
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
