/*
 * Maps named permission groups to Android permission arrays and request codes, and answers
 * grant-state questions for single permissions or whole groups. A caller passes a type string such
 * as "PHONE_PERMISSION" and PermissionEnum looks it up. convertPermissionType2Perm then drops
 * weak-required permissions the app's manifest does not request, using the manifest list cached in
 * permissionInManifest on first use. hasPermissionWithType and the permanently-denied checks build
 * on that conversion and on CLEasyPermission's grant and rationale queries, while
 * showRequestPermissionRationale skips showing a dialog when one is already found under its tag.
 */
package com.huawei.clpermission;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class CLPermissionHelper {
    public static final String TAG = CLPermissionHelper.class.getSimpleName();

    /**
     * Permissions the app's manifest requests, filled lazily by initPermissionsInManifest and
     * shared by every caller; it stays null until a lookup succeeds, so convertPermissionType2Perm
     * retries the lookup on each call until then.
     */
    public static String[] permissionInManifest;

    /**
     * Permissions that may be dropped from a group when the manifest does not request them; any
     * other missing permission is still kept by convertPermissionType2Perm.
     */
    public static final String[] WEAK_REQUIRED_PERMISSIONS = new String[]{
        Manifest.permission.PROCESS_OUTGOING_CALLS
    };

    /**
     * Each constant pairs the type string callers pass in with the permissions to request and the
     * request code to use. Lookups match on permissionTypeStr, not on the constant name, and
     * LAUNCH and SDK_LAUNCH share request code 107.
     */
    public enum PermissionEnum {

        AUDIO("AUDIO_PERMISSION", new String[] {Manifest.permission.RECORD_AUDIO},
                102),

        CAMERA("CAMERA_PERMISSION", new String[] {Manifest.permission.CAMERA},
                101),

        FRONT_CAMERA("FRONT_CAMERA_PERMISSION", new String[] {Manifest.permission.CAMERA},
            116),

        PHONE_STATE("PHONE_PERMISSION", new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        }, 103),

        STORAGE("STORAGE_PERMISSION", new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 104),

        AUDIO_CAMERA("AUDIO_AND_CAMERA_PERMISSION", new String[] {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        }, 105),

        AUDIO_PHONE_STATE("AUDIO_PHONE_STATE_PERMISSION", new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        }, 112),

        AUDIO_CAMERA_PHONE_STATE("AUDIO_CAMERA_PHONE_STATE_PERMISSION", new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        }, 113),

        TAKE_CAMERA("TAKE_CAMERA_PERMISSION", new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 106),

        LAUNCH("LAUNCH_PERMISSION", new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        }, 107),

        SDK_LAUNCH("SDK_LAUNCH_PERMISSION", new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        }, 107),

        TAKE_PICTURE("TAKE_PICTURE_PERMISSION", new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 114),

        /**
         * The first entry is a plain string rather than a Manifest constant; it is not
         * weak-required, so the manifest filter keeps it whether or not the manifest requests it.
         */
        HICAR_ACCESS("HICAR_ACCESS_PERMISSION", new String[]{
            "com.huawei.permission.DISTRIBUTED_VIRTUALDEVICE",
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        }, 115);

        public String permissionTypeStr;
        public String[] permissionTypeSet;
        public int permissionRequestCode;

        PermissionEnum(String permissionTypeStr, String[] permissionSet, int permissionRequestCode) {
            this.permissionTypeStr = permissionTypeStr;
            this.permissionTypeSet = permissionSet;
            this.permissionRequestCode = permissionRequestCode;
        }

        /**
         * Returns the code of the first constant whose type string equals typeStr, or 0 for a
         * null, empty or unknown type; e.g. "CAMERA_PERMISSION" gives 101, while
         * "camera_permission" gives 0 because matching is case-sensitive.
         */
        public static int typeToRequestCode(String typeStr) {
            if (TextUtils.isEmpty(typeStr)) {
                return 0;
            }
            int code = 0;
            for (PermissionEnum permissionEnum : values()) {
                if (permissionEnum.permissionTypeStr.equals(typeStr)) {
                    code = permissionEnum.permissionRequestCode;
                    break;
                }
            }

            return code;
        }

        /**
         * Returns the matching constant's own permission array, or null for a null, empty or
         * unknown type.
         */
        public static String[] typeToSet(String typeStr) {
            if (TextUtils.isEmpty(typeStr)) {
                return null;
            }
            String[] set = null;
            for (PermissionEnum permissionEnum : values()) {
                if (permissionEnum.permissionTypeStr.equals(typeStr)) {
                    set = permissionEnum.permissionTypeSet;
                    break;
                }
            }

            return set;
        }
    }

    /**
     * Throws IllegalArgumentException for a null context or empty type and returns null for an
     * unknown type. With a non-empty manifest list, permissions the manifest requests are kept,
     * missing weak-required ones are dropped and logged, and other missing ones are kept. Example:
     * "PHONE_PERMISSION" with a manifest lacking PROCESS_OUTGOING_CALLS yields just
     * READ_PHONE_STATE.
     */
    public static String[] convertPermissionType2Perm(Context context, String permType) throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(permType)) {
            throw new IllegalArgumentException("permission type is null");
        }

        String[] realPerms = PermissionEnum.typeToSet(permType);

        // If this lookup fails the list stays null and the filter below is skipped, so the
        // unfiltered set is returned.
        if (permissionInManifest == null) {
            initPermissionsInManifest(context);
        }

        if (realPerms != null && permissionInManifest != null && permissionInManifest.length != 0) {
            List<String> validPermList = new ArrayList<>();
            for (String s : realPerms) {
                if (isExistInManifest(s)) {
                    validPermList.add(s);
                } else {
                    if (!isInWeakRequiredPermissions(s)) {
                        validPermList.add(s);
                    } else {
                        HCLog.e(TAG, s + " is not defined in manifest");
                    }

                }
            }

            // A new array is built here, so the filtered result does not share storage with the
            // enum constant.
            realPerms = new String[validPermList.size()];
            validPermList.toArray(realPerms);
        }

        return realPerms;
    }

    /**
     * Only null throws; an empty or unknown type returns 0 through typeToRequestCode.
     */
    public static int getDefaultRequestCodeFromType(String permType) throws IllegalArgumentException {
        if (permType == null) {
            throw new IllegalArgumentException("permission type is null");
        }
        return PermissionEnum.typeToRequestCode(permType);
    }

    public static boolean hasPermissionWithPerm(Context context, String permission) {
        return CLEasyPermission.isPermissionGrant(context, permission);
    }

    /**
     * True only when the type resolves to a non-null array that CLEasyPermission reports granted;
     * an unknown type gives false, and bad arguments are logged and also give false.
     */
    public static boolean hasPermissionWithType(Context context, String permType) {
        try {
            String[] perms = convertPermissionType2Perm(context, permType);
            return perms != null && CLEasyPermission.isPermissionGrant(context, perms);
        } catch (IllegalArgumentException e) {
            Foundation.getJavaLoggerHandler().e(TAG, e.toString());
            return false;
        }
    }

    /**
     * Reads the requested-permission list of this app's own package; on NameNotFoundException the
     * cached value is left as it was.
     */
    public static void initPermissionsInManifest(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissionInManifest = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            HCLog.e(TAG, "initPermissionsInManifest has exception");
        }
    }

    /**
     * Linear, case-sensitive search of the cached list; convertPermissionType2Perm only calls it
     * after confirming that list is non-null and non-empty.
     */
    public static boolean isExistInManifest(String perm) {
        for (String p : permissionInManifest) {
            if (perm.equals(p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInWeakRequiredPermissions(String perm) {
        for (String p : WEAK_REQUIRED_PERMISSIONS) {
            if (perm.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null activity. When a CLRationaleDialogFragment is already registered
     * under its tag, no second dialog is created; otherwise a new one carrying the request code
     * and permissions is shown, allowing state loss so it can be shown after the activity has
     * saved its state.
     */
    public static void showRequestPermissionRationale(Activity activity,
                                                      String rationale,
                                                      String positiveButtonText,
                                                      String negativeButtonText,
                                                      int requestCode,
                                                      int theme,
                                                      String... perms) {

        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (!(fragmentManager.findFragmentByTag(CLRationaleDialogFragment.TAG) instanceof CLRationaleDialogFragment)) {
            CLRationaleDialogFragment
                    .newInstance(positiveButtonText, negativeButtonText, rationale, requestCode, theme, perms)
                    .showAllowingStateLoss(fragmentManager, CLRationaleDialogFragment.TAG);
        }
    }

    /**
     * A permission counts as permanently denied when it is not granted and CLEasyPermission says
     * no rationale should be shown; a null activity or empty permission gives false.
     */
    public static boolean permissionPermanentlyDenied(Activity activity, String perm) {
        if (activity ==null|| TextUtils.isEmpty(perm)){
            return false;
        }
        return !hasPermissionWithPerm(activity, perm)
                && !CLEasyPermission.shouldShowRationalDialog(activity, perm);
    }

    /**
     * Returns true at the first listed permission that passes the same test as
     * permissionPermanentlyDenied; a null activity, null list or empty list gives false.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        if (activity != null&&perms!=null) {
            for (String deniedPermission : perms) {
                if (!hasPermissionWithPerm(activity, deniedPermission)
                        && !CLEasyPermission.shouldShowRationalDialog(activity, deniedPermission)) {
                    return true;
                }
            }
        }

        return false;
    }
}
