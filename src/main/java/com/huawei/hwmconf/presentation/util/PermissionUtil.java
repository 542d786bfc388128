/*
 * Wraps runtime permission checks and requests for the conference UI around the CLEasyPermission
 * library. A request starts in checkAndRequestPermission or a requestPermission overload. These
 * turn a permission type into Android permission strings, pick a request code and pass them to
 * CLEasyPermission. Its grant callback goes through handlePermissionGranted, which picks a branch
 * by request code, rechecks the permission and reports to the caller's listener. Denials can open
 * a rationale dialog or a settings dialog. Cancellations and dialog choices are also posted as
 * PermissionCancel events on the default EventBus. When RomUtils.checkIsVivoRom() is true, camera
 * grants are checked again against a front-camera state read through VivoUtils.
 */
package com.huawei.hwmconf.presentation.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPPermissionGrentListener;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.eventbus.PermissionCancel;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.rom.VivoUtils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PermissionUtil {
    public static final String TAG = "PermissionUtil";

    /**
     * Reports camera access to the listener. If hasCamPermission passes, it grants at once.
     * Otherwise it reads the front-camera state: -1 denies right away and, when showDialog is set,
     * then opens the settings dialog for CAMERA with request code 0. Any other state opens and
     * releases camera 1 and defers the decision to a content observer. In that case the listener
     * is called later on the global handler, not during this call.
     */
    public static void checkAndRequestFrontCameraPermission(CLPPermissionGrentListener listener, boolean showDialog) {
        // A null listener is only logged, so no grant or deny will ever be reported for this call.
        if (listener == null) {
            HCLog.e(TAG, "checkAndRequestFrontCameraPermission listener is null");
            return;
        }
        if (hasCamPermission()) {
            listener.onGrant();
        } else {
            int state = VivoUtils.getFrontCamState(Utils.getApp());
            if (state == -1) {
                HCLog.i(TAG, "checkAndRequestPermission vivo front cam:" + state);
                listener.onDeny();
                if (showDialog) {
                    showPermissionSettingDialog(HCActivityManager.getInstance().getCurActivity(), Manifest.permission.CAMERA, 0);
                }
            } else {
                // Opening and releasing the camera happens before the observer is registered. The
                // grant or deny is decided only when the observed provider reports a change.
                Camera camera = Camera.open(1);
                camera.release();
                // wait for the vivo pop-up camera control state to change, then report the result once
                Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/pop_camera_control");
                // Passing true for notifyForDescendants means changes under child URIs of this one
                // also trigger the observer. The callback runs on ConfMsgHandler's global handler.
                Utils.getApp().getContentResolver().registerContentObserver(uri, true,
                        new ContentObserver(ConfMsgHandler.getInstance().getGlobalHandler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        // Unregistering before deciding makes the observer fire at most once.
                        // Without it, every later change would call the listener again.
                        Utils.getApp().getContentResolver().unregisterContentObserver(this);
                        if (hasCamPermission()) {
                            listener.onGrant();
                        } else {
                            listener.onDeny();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shorthand that always allows the denial dialog by passing showDialog true.
     */
    public static void checkAndRequestPermission(final Activity activity, String permission,
                                                 final CLPPermissionGrentListener listener) {
        checkAndRequestPermission(activity, permission, true, listener);
    }

    /**
     * permission is a type name such as "CAMERA_PERMISSION", not an Android permission string.
     * hasPermission resolves it through CLPermissionHelper.hasPermissionWithType.
     */
    public static void checkAndRequestPermission(final Activity activity, String permission, boolean showDialog,
                                                  final CLPPermissionGrentListener listener) {
        if (hasPermission(permission)) {
            // Even when the type is already granted, the three camera-bearing types on a ROM where
            // checkIsVivoRom is true still go through the front-camera check, which can deny. For
            // example, a granted "AUDIO_AND_CAMERA_PERMISSION" ends in
            // checkAndRequestFrontCameraPermission.
            if (("FRONT_CAMERA_PERMISSION".equals(permission)
                    || "AUDIO_AND_CAMERA_PERMISSION".equals(permission)
                    || "AUDIO_CAMERA_PHONE_STATE_PERMISSION".equals(permission))
                    && RomUtils.checkIsVivoRom()) {
                checkAndRequestFrontCameraPermission(listener, showDialog);
            } else {
                listener.onGrant();
            }
        } else {
            // Request code 0 makes requestPermission look up the library's default code for this
            // type.
            requestPermission(activity, permission, 0, showDialog, listener);
        }
    }

    /**
     * Reads the app's requested permissions via GET_PERMISSIONS. Any exception, including a lookup
     * failure or a null requestedPermissions array that makes Arrays.asList throw, returns null,
     * so callers must check for null. The returned list is a fixed-size view over the array.
     */
    public static List<String> getManifestPermissions(final Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionArray = packageInfo.requestedPermissions;
            return Arrays.asList(permissionArray);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Called once a camera permission is granted. When isPopFrontCamPhone is true, the
     * front-camera check can still turn the result into a deny.
     */
    public static void handleCameraPermissionGranted(CLPPermissionGrentListener listener, boolean showDialog) {
        if (VivoUtils.isPopFrontCamPhone()) {
            checkAndRequestFrontCameraPermission(listener, showDialog);
        } else {
            listener.onGrant();
        }
    }

    /**
     * Rechecks the type perm through hasPermission rather than trusting the results map. On denial
     * it first offers a dialog for the first denied entry in results, with showRationale false,
     * and then calls onDeny.
     */
    public static void handlePermission(final @NonNull Activity activity, @NonNull Map<String, CLGrantResult> results,
                                         int requestCode, @NonNull CLPPermissionGrentListener listener, String perm) {
        if (!hasPermission(perm)) {
            handlePermissionReject(activity, results, requestCode, false);
            listener.onDeny();
        } else {
            listener.onGrant();
        }
    }

    /**
     * Entry point for the CLEasyPermission grant callback. handlePermissionPartOne handles codes
     * 102, 101 and 105 and returns true. If it returns false, handlePermissionPartTwo handles the
     * rest.
     */
    public static void handlePermissionGranted(final @NonNull Activity activity, boolean showDialog,
                                                @NonNull Map<String, CLGrantResult> results,
                                                int requestCode, @NonNull CLPPermissionGrentListener listener) {
        if (handlePermissionPartOne(activity, showDialog, results, requestCode, listener)) {
            return;
        }
        handlePermissionPartTwo(activity, showDialog, results, requestCode, listener);
    }

    public static boolean handlePermissionPartOne(final @NonNull Activity activity, boolean showDialog,
                                                   @NonNull Map<String, CLGrantResult> results, int requestCode,
                                                   @NonNull CLPPermissionGrentListener listener) {
        if (requestCode == 102) {
            handlePermission(activity, results, requestCode, listener, "AUDIO_PERMISSION");
            return true;
        }

        // Unlike the 102 branch, the reject dialog here is shown only when showDialog is true.
        // onDeny is called either way.
        if (requestCode == 101) {
            if (!hasPermission("CAMERA_PERMISSION")) {
                if (showDialog) {
                    handlePermissionReject(activity, results, requestCode, false);
                }
                listener.onDeny();
            } else {
                listener.onGrant();
            }
            return true;
        }

        // With showDialog false, the CAMERA entry is removed from the caller's results map before
        // the reject dialog is chosen. Only another denied entry such as RECORD_AUDIO can then
        // produce a dialog. If only the camera was denied, no dialog appears.
        if (requestCode == 105) {
            if (!hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                if (!showDialog) {
                    results.remove(Manifest.permission.CAMERA);
                }
                handlePermissionReject(activity, results, requestCode, false);
                listener.onDeny();
            } else {
                handleCameraPermissionGranted(listener, showDialog);
            }
            return true;
        }

        // false tells handlePermissionGranted that this request code was not handled here.
        return false;
    }

    /**
     * Handles the codes PartOne does not. 104, 114 and 115 map to a type checked by
     * handlePermission. 116 behaves like 101 but routes a grant through
     * handleCameraPermissionGranted. Any other code is decided from the results map alone.
     */
    public static void handlePermissionPartTwo(final @NonNull Activity activity, boolean showDialog,
                                                @NonNull Map<String, CLGrantResult> results, int requestCode,
                                                @NonNull CLPPermissionGrentListener listener) {
        if (requestCode == 105) {
            if (!hasPermission("AUDIO_AND_CAMERA_PERMISSION")) {
                if (!showDialog) {
                    results.remove(Manifest.permission.CAMERA);
                }
                handlePermissionReject(activity, results, requestCode, false);
                listener.onDeny();
            } else {
                handleCameraPermissionGranted(listener, showDialog);
            }
        } else if (requestCode == 104) {
            handlePermission(activity, results, requestCode, listener, "STORAGE_PERMISSION");
        } else if (requestCode == 114) {
            handlePermission(activity, results, requestCode, listener, "TAKE_PICTURE_PERMISSION");
        } else if (requestCode == 115) {
            handlePermission(activity, results, requestCode, listener, "HICAR_ACCESS_PERMISSION");
        } else if (requestCode == 116) {
            if (!hasPermission("CAMERA_PERMISSION")) {
                if (showDialog) {
                    handlePermissionReject(activity, results, requestCode, false);
                }
                listener.onDeny();
            } else {
                handleCameraPermissionGranted(listener, showDialog);
            }
        } else {
            HCLog.i(TAG, "unknown request code");
            processUnknownRequest(results, listener);
        }
    }

    /**
     * Grants only when every value in results is GRANT. A null or any other value counts as a
     * denial. An empty map grants.
     */
    public static void processUnknownRequest(Map<String, CLGrantResult> results,
                                              CLPPermissionGrentListener listener) {
        boolean deniedPermission = false;
        for (CLGrantResult clGrantResult : results.values()) {
            if (clGrantResult != CLGrantResult.GRANT) {
                deniedPermission = true;
                break;
            }
        }
        if (deniedPermission) {
            listener.onDeny();
        } else {
            listener.onGrant();
        }
    }

    /**
     * Shows at most one dialog: for the first DENIED entry in the map's iteration order. Null or
     * non-DENIED entries are skipped. Example: results {CAMERA: DENIED, RECORD_AUDIO: DENIED}
     * yields a dialog only for whichever key is iterated first.
     */
    public static void handlePermissionReject(Activity activity, Map<String, CLGrantResult> results,
                                              int requestCode, boolean showRationale) {
        if (activity == null) {
            return;
        }
        for (String perm : results.keySet()) {
            CLGrantResult clpPermission = results.get(perm);
            if (clpPermission == null || clpPermission.getValue() != CLGrantResult.DENIED.getValue()) {
                continue;
            }
            // The rationale dialog needs both the library's rationale flag and showRationale.
            // Otherwise showPermissionSettingDialog is called, which returns without a dialog when
            // the rationale flag is true. So with showRationale false and the flag true, nothing
            // is shown.
            if (CLEasyPermission.shouldShowRationalDialog(activity, perm) && showRationale) {
                showPermissionRationaleDialog(activity, perm, requestCode);
            } else {
                showPermissionSettingDialog(activity, perm, requestCode);
            }
            break;
        }
    }

    /**
     * When the camera type is granted and checkIsVivoRom is true, the result also needs
     * front-camera state 0; any other state gives false. On other ROMs only the type check counts.
     */
    public static boolean hasCamPermission() {
        boolean hasCamPermission = hasPermission("CAMERA_PERMISSION");
        if (hasCamPermission && RomUtils.checkIsVivoRom()) {
            int state = VivoUtils.getFrontCamState(Utils.getApp());
            if (state == 0) {
                return true;
            } else {
                return false;
            }
        }
        return hasCamPermission;
    }

    /**
     * perm is a permission type name, resolved to system permissions by CLPermissionHelper.
     */
    public static boolean hasPermission(String perm) {
        return CLPermissionHelper.hasPermissionWithType(Utils.getApp(), perm);
    }

    /**
     * perm is an Android permission string checked directly, with no type conversion.
     */
    public static boolean hasPermissionWithPerm(String perm) {
        return CLPermissionHelper.hasPermissionWithPerm(Utils.getApp(), perm);
    }

    /**
     * Takes a raw Android permission string, not a type, and uses the current activity from
     * HCActivityManager. With no activity, onDeny is called immediately.
     */
    public static void requestPermission(final String permission, final int requestCode,
                                         final CLPPermissionGrentListener listener) {
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            listener.onDeny();
            HCLog.e(TAG, "no activity found");
            return;
        }

        // The four-argument requestPermissions is used here, so showDialog is true.
        requestPermissions(activity, new String[]{permission}, requestCode, listener);
    }

    public static void requestPermission(final Activity activity, final String permission, final int requestCode,
                                         final CLPPermissionGrentListener listener) {
        requestPermission(activity, permission, requestCode, true, listener);
    }

    /**
     * A null activity or listener returns with no callback. Request code 0 is replaced by the
     * library default for the type, and the type is converted to Android permission strings. An
     * IllegalArgumentException is logged and swallowed, and the listener is then never called.
     */
    public static void requestPermission(final Activity activity, final String permission, final int requestCode,
                                          final boolean showDialog, final CLPPermissionGrentListener listener) {
        HCLog.i(TAG, "call requestPermission. type: " + permission);
        try {
            if (activity == null || listener == null) {
                HCLog.e(TAG, " requestPermission activity or clpPermissionGrentListener is null ");
                return;
            }
            int grantReqCode = requestCode;
            if (requestCode == 0) {
                grantReqCode = CLPermissionHelper.getDefaultRequestCodeFromType(permission);
            }
            requestPermissions(activity, CLPermissionHelper.convertPermissionType2Perm(activity, permission),
                    grantReqCode, showDialog, listener);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    public static void requestPermissions(final Activity activity, final String[] perms, final int requestCode,
                                          final CLPPermissionGrentListener listener) {
        requestPermissions(activity, perms, requestCode, true, listener);
    }

    /**
     * The grant callback forwards the library's results and its own rqCode to
     * handlePermissionGranted. The cancel callback posts PermissionCancel(true, requestCode) with
     * the code passed in here and then calls onDeny.
     */
    public static void requestPermissions(final Activity activity, final String[] perms, final int requestCode,
                                          final boolean showDialog, final CLPPermissionGrentListener clpPermissionGrentListener) {
        HCLog.i(TAG, "call requestPermissions");
        try {
            CLEasyPermission.with(activity)
                    .addPermissions(perms)
                    .setRequestCode(requestCode)
                    .request(new CLPermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, CLGrantResult> results, int rqCode) {
                            HCLog.i(TAG, "request permission on grant:" + results.toString());
                            HCLog.i(TAG, "on grant requestCode" + rqCode);
                            handlePermissionGranted(activity, showDialog, results, rqCode, clpPermissionGrentListener);
                        }

                        @Override
                        public void onCancel(String msg) {
                            HCLog.w(TAG, "requestPermission onCancel");
                            EventBus.getDefault().post(new PermissionCancel(true, requestCode));
                            clpPermissionGrentListener.onDeny();
                        }
                    });
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * Same flow as requestPermissions, but it returns with no callback when activity or listener
     * is null, and it logs the permission array.
     */
    public static void requestPermissionWithPerm(final Activity activity, final String[] perms, final int requestCode,
                                                 final boolean showDialog, final CLPPermissionGrentListener clpPermissionGrentListener) {
        HCLog.i(TAG, "call requestPermissions. perms: " + Arrays.toString(perms));
        try {
            if (activity == null || clpPermissionGrentListener == null) {
                HCLog.e(TAG, " requestPermission activity or clpPermissionGrentListener is null ");
                return;
            }
            CLEasyPermission.with(activity)
                    .addPermissions(perms)
                    .setRequestCode(requestCode)
                    .request(new CLPermissionRequestListener() {
                        @Override
                        public void onGrant(Map<String, CLGrantResult> results, int rqCode) {
                            HCLog.i(TAG, "requestPermissionWithPerm on grant:" + results.toString() + " , requestCode:" + rqCode);
                            handlePermissionGranted(activity, showDialog, results, rqCode, clpPermissionGrentListener);
                        }

                        @Override
                        public void onCancel(String msg) {
                            HCLog.w(TAG, "requestPermissionWithPerm onCancel");
                            EventBus.getDefault().post(new PermissionCancel(true, requestCode));
                            clpPermissionGrentListener.onDeny();
                        }
                    });
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, e.toString());
        }
    }

    /**
     * When the manifest list was read and is non-empty but lacks READ_PHONE_STATE, it returns
     * without calling the listener. A null or empty list passes this check. A null bundle also
     * returns with no callback. A true "from_new_intent" flag in the bundle grants without
     * checking.
     */
    public static void requestPhoneStatePermission(Activity activity, Bundle bundle, CLPPermissionGrentListener listener) {
        List<String> perms = PermissionUtil.getManifestPermissions(activity);
        if ((perms != null && perms.size() != 0 && !perms.contains(Manifest.permission.READ_PHONE_STATE))) {
            HCLog.e(TAG, "you must add this permission:" + Manifest.permission.READ_PHONE_STATE
                    + " to AndroidManifest");
            return;
        }
        if (bundle == null) {
            HCLog.e(TAG, "[requestPhoneStatePermission] empty bundle.");
            return;
        }
        if (bundle.getBoolean("from_new_intent") || hasPermission("PHONE_PERMISSION")) {
            listener.onGrant();
        } else {
            // Request code 0 makes requestPermission use the default code for "PHONE_PERMISSION",
            // with showDialog true.
            requestPermission(activity, "PHONE_PERMISSION", 0,
                    new CLPPermissionGrentListener() {
                        @Override
                        public void onGrant() {
                            listener.onGrant();
                        }

                        @Override
                        public void onDeny() {
                            listener.onDeny();
                        }
                    });
        }
    }

    /**
     * Cancel posts PermissionCancel(true, requestCode). Confirm opens the app's details settings
     * with startActivityForResult under requestCode, so the result returns to the activity, then
     * posts PermissionCancel(false, requestCode). If no settings activity exists, only a log line
     * is written and no event is posted. The dialog is dismissed in both cases.
     */
    public static void showDoalog(@NonNull final Activity activity, int requestCode, String msg) {
        ConfUI.getInstance().getiBaseDailogHandle()
                .twoButtonAlertDialog(null,
                        msg,
                        Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                        (dialog, whichButton, which) -> {
                            dialog.dismiss();
                            EventBus.getDefault().post(new PermissionCancel(true, requestCode));
                        },
                        Utils.getResContext().getString(R.string.hwmconf_confirm),
                        (dialog, whichButton, which) -> {
                            try {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                        .setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivityForResult(intent, requestCode);
                                EventBus.getDefault().post(new PermissionCancel(false, requestCode));
                            } catch (ActivityNotFoundException e) {
                                HCLog.e(TAG, "ACTION_APPLICATION_DETAILS_SETTINGS ActivityNotFoundException");
                            }

                            dialog.dismiss();
                        }, activity);
    }

    /**
     * Fills the rationale pattern with a label for audio, camera or storage, then has
     * CLPermissionHelper show the dialog with the permission theme and requestCode.
     */
    public static void showPermissionRationaleDialog(final Activity activity, String perm, int requestCode) {
        if (activity == null) {
            return;
        }

        String pattern = Utils.getResContext().getString(R.string.hwmconf_permission_rationale);
        String msg = null;
        switch (perm) {
            case Manifest.permission.RECORD_AUDIO:
                // ask for audio permission
                msg = String.format(Locale.getDefault(), pattern,
                    Utils.getResContext().getString(R.string.hwmconf_permission_audio));
                break;

            case Manifest.permission.CAMERA:
                // ask for camera permission
                msg = String.format(Locale.getDefault(), pattern,
                        Utils.getResContext().getString(R.string.hwmconf_permission_camera));
                break;

            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // ask for read, write permission
                msg = String.format(Locale.getDefault(), pattern,
                        Utils.getResContext().getString(R.string.hwmconf_launcher_permission_storage));
                break;
            // Any other permission, including READ_PHONE_STATE, gets no rationale dialog.
            default:
                return;
        }

        CLPermissionHelper.showRequestPermissionRationale(activity,
                msg,
                Utils.getResContext().getString(R.string.hwmconf_permission_dialog_confirm_string),
                Utils.getResContext().getString(R.string.hwmconf_permission_dialog_cancel_string),
                com.huawei.hwmmobileconfui.R.style.hwmconf_PermissionTheme,
                requestCode,
                perm);
    }

    /**
     * Shows the settings dialog only when the library reports that no rationale should be shown.
     * It covers audio, camera, storage and phone state; any other permission is logged and gets no
     * dialog.
     */
    public static void showPermissionSettingDialog(final Activity activity, String perm, int requestCode) {
        HCLog.i(TAG, "showPermissionSettingDialog ENTER");
        if (activity == null) {
            return;
        }

        if (CLEasyPermission.shouldShowRationalDialog(activity, perm)) {
            HCLog.i(TAG, "not should setting alert");
            return;
        }

        String msg;
        String pattern = Utils.getResContext().getString(R.string.hwmconf_permission_go_setting3);

        // Every branch fills the same go_setting3 pattern with one permission label.
        if (Manifest.permission.RECORD_AUDIO.equals(perm)) {
            // ask for audio
            msg = String.format(Locale.getDefault(), pattern,
                    Utils.getResContext().getString(R.string.hwmconf_permission_audio));
        } else if (Manifest.permission.CAMERA.equals(perm)) {
            // ask for camera
            msg = String.format(Locale.getDefault(),
                    Utils.getResContext().getString(R.string.hwmconf_permission_go_setting3),
                    Utils.getResContext().getString(R.string.hwmconf_permission_camera));
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(perm)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(perm)) {
            // ask for read,write permission
            msg = String.format(Locale.getDefault(),
                    Utils.getResContext().getString(R.string.hwmconf_permission_go_setting3),
                    Utils.getResContext().getString(R.string.hwmconf_launcher_permission_storage));
        } else if (Manifest.permission.READ_PHONE_STATE.equals(perm)) {
            // ask for read phone state permission
            msg = String.format(Locale.getDefault(),
                    Utils.getResContext().getString(R.string.hwmconf_permission_go_setting3),
                    Utils.getResContext().getString(R.string.hwmconf_launcher_permission_phone));
        } else {
            HCLog.e(TAG, "perm error");
            return;
        }

        showDoalog(activity, requestCode, msg);
    }

    /**
     * Passes request code 0, so the settings result and the PermissionCancel events carry 0.
     */
    public static void showAudioPermissionSettingDialog(final Activity activity) {
        showPermissionSettingDialog(activity, Manifest.permission.RECORD_AUDIO, 0);
    }
}
