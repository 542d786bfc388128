/*
 * Builds the non-cancelable permission rationale dialog from a CLRationaleDialogConfig and passes
 * both of its buttons to one CLRationaleDialogClickListener. newInstance keeps the config in a
 * field and also writes it to the arguments Bundle, so onCreateDialog can rebuild the config when
 * the field is gone. The hosting activity receives the rationale callbacks only if it implements
 * CLEasyPermission.RationaleCallbacks.
 */
package com.huawei.clpermission;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * The dialog that tells why permissions are asked for. Its buttons answer the activity when it
 * takes the rationale callbacks.
 */
public class CLRationaleDialogFragment extends DialogFragment {
    public static final String TAG = "CLRationaleDialogFragment";

    public CLRationaleDialogConfig mConfig;

    public static CLRationaleDialogFragment newInstance(String positiveButton, String negativeButton,
            String rationaleMsg, int requestCode, int theme, String... permissions) {
        CLRationaleDialogFragment fragment = new CLRationaleDialogFragment();
        // The field serves the first onCreateDialog; the Bundle copy below is what survives when
        // the system recreates the fragment through its no-argument constructor.
        fragment.mConfig = new CLRationaleDialogConfig(positiveButton, negativeButton, rationaleMsg,
                requestCode, theme, permissions);
        Bundle args = new Bundle();
        args.putString("positiveButton", positiveButton);
        args.putString("negativeButton", negativeButton);
        args.putString("rationaleMsg", rationaleMsg);
        args.putInt("requestCode", requestCode);
        args.putInt("theme", theme);
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        return fragment;
    }

    /** Shows the dialog also after the activity saved its state. */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and touches outside the dialog are ignored, so the dialog ends only through
        // one of its buttons.
        setCancelable(false);
        if (mConfig == null) {
            // These keys must match the ones newInstance wrote; getInt yields 0 for a missing key.
            Bundle args = getArguments();
            mConfig = new CLRationaleDialogConfig(args.getString("positiveButton"),
                    args.getString("negativeButton"), args.getString("rationaleMsg"),
                    args.getInt("requestCode"), args.getInt("theme"), args.getStringArray("permissions"));
        }
        // Passed as null when the activity does not implement the interface.
        CLEasyPermission.RationaleCallbacks callbacks = getActivity() instanceof CLEasyPermission.RationaleCallbacks
                ? (CLEasyPermission.RationaleCallbacks) getActivity() : null;
        CLRationaleDialogClickListener listener = new CLRationaleDialogClickListener(mConfig, callbacks);
        return new AlertDialog.Builder(getActivity(), mConfig.theme)
                .setMessage(mConfig.rationaleMsg)
                .setPositiveButton(mConfig.positiveButton, listener)
                .setNegativeButton(mConfig.negativeButton, listener)
                .create();
    }
}
