/*
 * Hosts the live chat panel: the view is inflated from a layout, and the chat view found in it is
 * handed to the Player passed in at construction, so the player renders chat into it. setUserInfo
 * can redo that binding later, but only once both the view and the player exist, which means after
 * onCreateView on an instance built with the Player constructor. The remaining overrides call the
 * superclass first and then report the lifecycle or visibility event to the analytics tracker.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.live.genseelib.R;
import com.live.genseelib.view.GSImplChatView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * A constructor takes the Player, so the lint check for a no-argument constructor is suppressed.
 * The no-argument constructor is used when the fragment manager recreates it; player is then null.
 */
@SuppressLint("ValidFragment")
public class ChatFragment extends Fragment {
    /**
     * Root of the inflated layout; null until onCreateView runs.
     */
    public View rootView;
    public Player player;
    public UserInfo userInfo;
    /**
     * Chat view from the current layout, reassigned on every onCreateView; null before the first
     * one.
     */
    public GSImplChatView chatView;

    public ChatFragment() {
    }

    public ChatFragment(Player player) {
        this.player = player;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Before onCreateView, or on a recreated instance without a player, the binding is skipped
        // and only the user info is kept.
        if (null != chatView && null != player) {
            player.setGSChatView(chatView);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not resolved
        // against the container; the fragment manager still attaches the returned view.
        rootView = inflater.inflate(R.layout.imchat, null);
        chatView = rootView.findViewById(R.id.impchatview);
        // player is null after a recreation; otherwise the binding is redone on every view
        // creation.
        if (player != null) {
            player.setGSChatView(chatView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
