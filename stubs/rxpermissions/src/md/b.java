/*
 * RxPermissions (runtime permissions as an Observable) under the shrunk name md.b that compiled
 * callers use. No registry here serves RxPermissions; the app's own app.permission.PermissionHelper
 * does the same work, so every call hands on to it.
 */
package md;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.permission.PermissionHelper;
import io.reactivex.rxjava3.core.Observable;

public class b {
    private final PermissionHelper helper;

    public b(Activity activity) {
        helper = new PermissionHelper(activity);
    }

    public b(Fragment fragment) {
        helper = new PermissionHelper(fragment);
    }

    /** isGranted(permission) */
    public boolean g(String permission) {
        return helper.isGranted(permission);
    }

    /** request(permissions): whether all are granted, asking the system for the missing ones. */
    public Observable<Boolean> n(String... permissions) {
        return helper.request(permissions);
    }
}
