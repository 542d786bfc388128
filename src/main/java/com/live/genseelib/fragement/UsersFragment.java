/*
 * Shows the session's users in a plain ListView whose adapter holds the entries. The list and
 * adapter are built on the first onCreateView and reused by later calls. addUser, removeUser and
 * resetUsers pass straight through to the adapter, so they must not run before that first
 * onCreateView, or adapter is still null.
 */
package com.live.genseelib.fragement;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.UserListAdapter;

import com.gensee.routine.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("ValidFragment")
public class UsersFragment extends Fragment {

    public ListView listView;
    public UserListAdapter adapter;

    /**
     * Set only by the one-argument constructor; when the framework recreates the fragment through
     * the no-argument constructor it stays null and item clicks go unhandled.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public UsersFragment() {
    }

    public UsersFragment(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reusing the cached ListView keeps its entries across view recreation; the adapter gets
        // the application context rather than the activity.
        if (null == listView) {
            listView = new ListView(getActivity());
            listView.setOnItemClickListener(itemClickListener);
            adapter = new UserListAdapter(getActivity().getApplicationContext());
            listView.setAdapter(adapter);
        }
        return listView;
    }

    /**
     * Delegates to the adapter; throws NullPointerException if called before onCreateView has
     * created it, as do the two methods below.
     */
    public void addUser(UserInfo userInfo) {
        adapter.addOrUpdate(userInfo);
    }

    public void removeUser(UserInfo userInfo) {
        adapter.remove(userInfo);
    }

    public void resetUsers() {
        adapter.resetWithSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before its view was ever created.
        if (null != adapter) {
            adapter.clear();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the change to the Sensors Data tracking helper, as the other instrumented
        // overrides below do for their lifecycle events.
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
