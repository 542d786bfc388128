package com.huawei.hwmsdk;

import android.view.SurfaceView;

import com.huawei.hwmconf.sdk.util.Utils;

/**
 * Stand-in for the SDK's video render part (see NativeSDK): the surfaces the local camera and the
 * main remote video are drawn on. No media engine draws here, so they stay blank.
 */
public class IRender {
    private SurfaceView localView;
    private SurfaceView remoteMajorView;

    IRender() {
    }

    public synchronized SurfaceView getLocalView() {
        if (localView == null && Utils.getApp() != null) {
            localView = new SurfaceView(Utils.getApp());
        }
        return localView;
    }

    public synchronized SurfaceView getRemoteMajorView() {
        if (remoteMajorView == null && Utils.getApp() != null) {
            remoteMajorView = new SurfaceView(Utils.getApp());
        }
        return remoteMajorView;
    }
}
