/*
 * Looks up the device's contacts and returns them through an HwmCallback. Results can be limited
 * to contacts with a phone number, and to those whose name, phone or email fields contain a
 * keyword. query stores its arguments in the public fields, then runs the lookup at once or first
 * asks for the read-contacts permission on the UI thread. The permission path re-checks the grant,
 * then either runs doQuery or reports failure code -3, sometimes after showing a dialog that opens
 * the app settings screen. doQuery reads those fields, so they must be set before it runs, and it
 * performs the lookup on Foundation's thread handle rather than on the caller's thread.
 */
package com.huawei.hwmcommonui.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.clpermission.CLEasyPermission;
import com.huawei.clpermission.CLGrantResult;
import com.huawei.clpermission.CLPermissionHelper;
import com.huawei.clpermission.CLPermissionRequestListener;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialogBuilder;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.contact.Contact;
import com.huawei.hwmfoundation.utils.contact.Contacts;
import com.huawei.hwmfoundation.utils.contact.Query;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressBookUtil {
    public static final String TAG = AddressBookUtil.class.getSimpleName();

    /**
     * Overwritten by every query call. doQuery copies it into a local before starting its task,
     * but the permission-denied path reads this field when the result arrives.
     */
    public HwmCallback<List<Contact>> requestHandler;

    public Activity mContext;

    public String mKeyword;

    public boolean hasPhoneNumber;

    public boolean showPermissionDialog;

    public static final int REQUEST_CODE = 0x3478;

    /**
     * Builds the query from the fields and runs find() on a background task. Results go to the
     * callback captured at start; any exception is reported as onFailed with code 0.
     */
    private void doQuery() {
        Contacts.initialize(mContext);
        HCLog.i(TAG, "get contact");

        final Query query = Contacts.getQuery();
        if (hasPhoneNumber) {
            HCLog.i(TAG, "get contact, has phone number");
            query.hasPhoneNumber();
        }

        // A null or empty keyword skips this block, so every contact passing the phone-number
        // filter is returned.
        if (!TextUtils.isEmpty(mKeyword)) {
            final List<Query> list = new ArrayList<>();
            // Each of these seven fields gets its own whereContains sub-query, and the sub-queries
            // are OR-ed into the main query. A contact then matches when any one of those fields
            // contains the keyword.
            query.include(Contact.Field.ContactId,
                    Contact.Field.DisplayName,
                    Contact.Field.FamilyName,
                    Contact.Field.GivenName,
                    Contact.Field.PhoneNumber,
                    Contact.Field.PhoneNormalizedNumber,
                    Contact.Field.Email);
            for (Contact.Field field : query.getInclude()) {
                list.add(Contacts.getQuery().whereContains(field, mKeyword));
                query.or(list);
            }
        }

        // Captured here so that a later query call replacing requestHandler does not redirect this
        // lookup's result.
        final HwmCallback<List<Contact>> handler = requestHandler;
        Foundation.getThreadHandle().start(() -> {
            final List<Contact> contacts;
            try {
                // An exception thrown inside onSuccess is caught by the same block, so the
                // callback would then also receive onFailed.
                contacts = query.find();
                handler.onSuccess(contacts);
            } catch (final Exception e) {
                handler.onFailed(0, "failed to query contact data.");
                HCLog.e(TAG, "failed to doQuery. Exception: " + e.toString());
            }
        });
    }

    /**
     * Only READ_CONTACTS is checked; nothing else gates the lookup.
     */
    private boolean permissionsGranted() {
        return CLPermissionHelper.hasPermissionWithPerm(mContext, Manifest.permission.READ_CONTACTS);
    }

    private void requestContactPermission() {
        CLEasyPermission.with(mContext).addPermission(Manifest.permission.READ_CONTACTS)
                .setRequestCode(REQUEST_CODE)
                .request(new CLPermissionRequestListener() {
                    @Override
                    public void onGrant(Map<String, CLGrantResult> grantMap, int requestCode) {
                        // Re-checks the real permission state instead of reading grantMap.
                        if (permissionsGranted()) {
                            doQuery();
                        } else {
                            // The settings dialog appears only when the caller asked for it and
                            // shouldShowRationalDialog returns false. It cannot be dismissed by
                            // back or by touching outside, so the user must pick one of the two
                            // actions.
                            if (!CLEasyPermission.shouldShowRationalDialog(mContext, Manifest.permission.READ_CONTACTS) && showPermissionDialog) {
                                new BaseDialogBuilder(mContext).setMessage(String.format(Utils.getResContext()
                                                .getString(R.string.hwmconf_permission_go_setting3),
                                        Utils.getResContext().getString(R.string.hwmconf_contacts)))
                                        .setMessageSize(14)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .addAction(Utils.getResContext().getString(R.string.hwmconf_cancel_text),
                                                com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg,
                                                null)
                                        .addAction(Utils.getResContext().getString(R.string.hwmconf_confirm),
                                                com.mapp.hccommonui.R.style.hwmconf_ClBtnBlueNoBg,
                                                (dialog, button, which) -> {
                                                    dialog.dismiss();
                                                    DeviceUtil.showInstalledAppDetails(mContext,
                                                            "com.huawei.CloudLink");
                                                }).show();
                            }
                            // Runs right after show(), without waiting for the user's choice, and
                            // whether or not the dialog was shown.
                            requestHandler.onFailed(-3, "permission denied!");
                        }
                    }

                    @Override
                    public void onCancel(String s) {

                    }
                });
    }

    public void query(Activity activity, String keyword, boolean hasPhoneNumber, boolean showPermissionDialog, HwmCallback<List<Contact>> callback) {
        HCLog.i(TAG, "get contact, enter ");
        requestHandler = callback;
        mContext = activity;
        mKeyword = keyword;
        this.hasPhoneNumber = hasPhoneNumber;
        this.showPermissionDialog = showPermissionDialog;
        // Both conditions are needed for the direct path. A null or empty keyword always goes
        // through requestContactPermission, even when the permission is already held.
        if (permissionsGranted() && !TextUtils.isEmpty(keyword)) {
            doQuery();
        } else {
            // The permission request is run on the activity's UI thread, so query itself may be
            // called from another thread.
            activity.runOnUiThread(() -> requestContactPermission());
        }
    }
}
