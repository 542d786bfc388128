/*
 * RxPermissions (runtime permissions as an Observable) under its own names, as compiled callers
 * use it. No registry here serves RxPermissions; the app's own app.permission.PermissionHelper
 * does the same work, so every call hands on to it.
 */
package com.tbruyelle.rxpermissions3;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.permission.PermissionHelper;
import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final PermissionHelper helper;

    public RxPermissions(Activity activity) {
        helper = new PermissionHelper(activity);
    }

    public RxPermissions(Fragment fragment) {
        helper = new PermissionHelper(fragment);
    }

    public boolean isGranted(String permission) {
        return helper.isGranted(permission);
    }

    /** request(permissions): whether all are granted, asking the system for the missing ones. */
    public Observable<Boolean> request(String... permissions) {
        return helper.request(permissions);
    }
}
