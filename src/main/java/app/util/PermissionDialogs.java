package app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells why the app asks for a permission before the system asks: the permission's name and what
 * it is used for, one or two of them. "Go on" hands over to the caller, which then asks the
 * system; "cancel" only closes the dialog.
 */
public class PermissionDialogs {

    public interface PositiveButtonListener {
        void onPositiveButtonClick();
    }

    /** The same listener under the name the newer screens use. */
    public interface OnPositiveClickListener extends PositiveButtonListener {
    }

    public static void showPermissionDialog(Context context, String title1, String description1,
                                            String title2, String description2, PositiveButtonListener listener) {
        showTwoPermissionDialog(context, title1, description1, title2, description2, listener);
    }

    public static void showPermissionDialog(Context context, String title, String description, PositiveButtonListener listener) {
        show(context, title + "\n" + description, listener);
    }

    public static void show(Context context, String title, String description, PositiveButtonListener listener) {
        showPermissionDialog(context, title, description, listener);
    }

    public static void showRationale(Context context, String title, String description, PositiveButtonListener listener) {
        showPermissionDialog(context, title, description, listener);
    }

    public static void showStoragePermissionDialog(Context context, String title, String description, PositiveButtonListener listener) {
        showPermissionDialog(context, title, description, listener);
    }

    public static void showTwoPermissionDialog(Context context, String title1, String description1,
                                               String title2, String description2, PositiveButtonListener listener) {
        show(context, title1 + "\n" + description1 + "\n\n" + title2 + "\n" + description2, listener);
    }

    public static void showCameraPermissionDialog(Context context, String title1, String description1,
                                                  String title2, String description2, PositiveButtonListener listener) {
        showTwoPermissionDialog(context, title1, description1, title2, description2, listener);
    }

    private static void show(Context context, String message, final PositiveButtonListener listener) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("继续", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPositiveButtonClick();
                    }
                })
                .show();
    }

    /**
     * Camera, microphone and storage at once (recording needs all three): a pair left empty is a
     * permission already granted, so the dialog names only the missing ones.
     */
    public static void showPermissionDialog(Context context, String title1, String description1, String title2,
                                            String description2, String title3, String description3,
                                            PositiveButtonListener listener) {
        StringBuilder message = new StringBuilder();
        String[] pairs = {title1, description1, title2, description2, title3, description3};
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i] == null || pairs[i].isEmpty()) {
                continue;
            }
            if (message.length() > 0) {
                message.append("\n\n");
            }
            message.append(pairs[i]).append("\n").append(pairs[i + 1]);
        }
        show(context, message.toString(), listener);
    }
}
