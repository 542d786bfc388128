/*
 * Attaches to an activity as a fragment without a container and carries one runtime-permission
 * request through its lifecycle, reporting back through CLPermissionRequestListener. build sets
 * the request code, grant map and listener. go must then be called on the main thread to attach
 * it, after which onActivityCreated collects the DENIED entries and asks the system for them after
 * a short delay. onRequestPermissionsResult writes each outcome into the shared map, hands the
 * whole map to the listener and removes the fragment, while a matching onActivityResult schedules
 * one more request pass through run.
 */
package com.huawei.clpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmlogger.HCLog;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CLPermissionRequestFragment extends Fragment implements Runnable {

    /**
     * Identifies this request; permission results carrying any other code are ignored.
     */
    public int mRequestCode;

    public CLPermissionRequestListener mPermissionRequestListener;

    /**
     * Maps each permission name to GRANT or DENIED; the setter stores the caller's map itself, so
     * results written here show up in that map.
     */
    public Map<String, CLGrantResult> mPermissionGrantMap = new HashMap<>();

    /**
     * Set by the first matching onActivityResult and never cleared, so at most one re-request is
     * scheduled per fragment.
     */
    public boolean isBackCall;

    public static CLPermissionRequestFragment build(Map<String, CLGrantResult> permissionGrantMap,
                                                    CLPermissionRequestListener listener,
                                                    int requestCode) {
        // A non-positive code is only logged; the fragment is still built with it.
        if (requestCode <= 0) {
            HCLog.e(CLEasyPermission.TAG, "request code is require");
        }
        CLPermissionRequestFragment requestFragment = new CLPermissionRequestFragment();
        requestFragment.mRequestCode = requestCode;
        requestFragment.setPermissionGrantMap(permissionGrantMap);
        requestFragment.setPermissionRequestListener(listener);
        return requestFragment;
    }

    /**
     * These lifecycle overrides call super first, then report the event to the analytics
     * FragmentTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    /**
     * Throws if the activity is null or the call is off the main thread. The fragment is added
     * under the activity's class name, and calling go again once it is added does nothing; the
     * request itself starts from onActivityCreated when the transaction runs.
     */
    public void go(Activity activity) {
        if (activity == null) {
            throw new RuntimeException("activity is null!!");
        }
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("you must request permission in main thread!!");
        }

        if (!this.isAdded()) {
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, activity.getClass().getName());
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starting here means the request begins only once the fragment is attached to its
        // activity.
        startRequestPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts once, for the first result with this fragment's code: 500 ms later the decor view
        // calls run, which repeats the request for entries still DENIED. Without a window nothing
        // is scheduled, though isBackCall is already set.
        if (!isBackCall
                && requestCode == mRequestCode) {
            isBackCall = true;
            Activity activity = getActivity();
            if (activity != null && activity.getWindow() != null){
                View decorView = activity.getWindow().getDecorView();
                decorView.postDelayed(this, 500);
            }
        }
    }

    /**
     * Requests only the entries marked DENIED; when there are none and a listener exists, the
     * listener gets the map at once and the fragment stays attached.
     */
    @TargetApi(23)
    private void startRequestPermission() {

        List<String> needRequestPermissions = new ArrayList<>();
        Set<Map.Entry<String, CLGrantResult>> entrys = mPermissionGrantMap.entrySet();
        for (Map.Entry<String, CLGrantResult> entry : entrys) {
            if (CLGrantResult.DENIED == entry.getValue()) {
                needRequestPermissions.add(entry.getKey());
            }
        }
        for (String perm : needRequestPermissions) {
            HCLog.i(CLEasyPermission.TAG, "need request perms：" + perm);
        }

        // With nothing to request and no listener, the else branch finds an empty array and does
        // nothing.
        if (needRequestPermissions.isEmpty() && mPermissionRequestListener != null) {
            HCLog.i(CLEasyPermission.TAG, "no need request permission ,callback");
            mPermissionRequestListener.onGrant(mPermissionGrantMap, mRequestCode);
        } else {
            String[] needPermissions = new String[needRequestPermissions.size()];
            needRequestPermissions.toArray(needPermissions);

            if (needPermissions.length != 0) {
                // Posted 200 ms later on the main thread and skipped if the fragment has been
                // removed meanwhile, since requestPermissions needs an attached fragment.
                HwmContext.getInstance().runOnMainThread(() -> {
                    if (this.isAdded()) {
                        requestPermissions(needPermissions, mRequestCode);
                    }
                }, 200);
            }
        }
    }

    /**
     * Each returned permission overwrites its map entry; the listener then receives the full map,
     * including entries that were already GRANT, and the fragment removes itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != mRequestCode) {
            HCLog.i(CLEasyPermission.TAG, "requestCode is different, ignore");
            return;
        }
        if (permissions != null) {

            for (int index = 0; index < permissions.length; index++) {
                HCLog.i(CLEasyPermission.TAG, "onRequestPermissionsResult return result，perm：" + permissions[index] + "  need perm：" + grantResults[index]);

                // The install-packages permission is judged by
                // CLPermissionUtils.isHasInstallPermission rather than by the dialog's grant
                // result, and with no activity it counts as DENIED.
                if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permissions[index])){

                    if (getActivity() != null && CLPermissionUtils.isHasInstallPermission(getActivity().getApplicationContext())){
                        mPermissionGrantMap.put(permissions[index], CLGrantResult.GRANT);
                    }else{
                        mPermissionGrantMap.put(permissions[index], CLGrantResult.DENIED);
                    }
                }else{
                    // Any value other than PERMISSION_GRANTED (0), such as PERMISSION_DENIED (-1),
                    // maps to DENIED.
                    mPermissionGrantMap.put(permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED ? CLGrantResult.GRANT : CLGrantResult.DENIED);
                }
            }
        }

        Set<Map.Entry<String, CLGrantResult>> entrys = mPermissionGrantMap.entrySet();
        HCLog.i(CLEasyPermission.TAG, "result：");
        for (Map.Entry<String, CLGrantResult> entry : entrys) {
            HCLog.i(CLEasyPermission.TAG, "perm：" + entry.getKey() + "  status：" + entry.getValue());
        }

        if (mPermissionRequestListener != null) {
            mPermissionRequestListener.onGrant(mPermissionGrantMap, mRequestCode);
        }

        // Removal happens only after the listener callback has returned.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this).commit();
    }

    @Override
    public void run() {
        startRequestPermission();
    }

    public void setPermissionGrantMap(Map<String, CLGrantResult> mapPermissionGrant) {
        this.mPermissionGrantMap = mapPermissionGrant;
    }

    public void setPermissionRequestListener(CLPermissionRequestListener permissionRequestListener) {
        this.mPermissionRequestListener = permissionRequestListener;
    }
}
