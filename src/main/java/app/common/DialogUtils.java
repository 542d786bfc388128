/*
 * Small helpers for a message dialog with optional confirm and cancel buttons, and for a short
 * toast.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtils {

    /**
     * Each button is added only when its listener is non-null, so with both null the dialog shows
     * just the message; the shown dialog is returned for the caller to dismiss.
     */
    public static AlertDialog showConfirmDialog(Context context, String str, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(str);
        if (onClickListener != null) {
            builder.setPositiveButton("确定", onClickListener);
        }
        if (onClickListener2 != null) {
            builder.setNegativeButton("取消", onClickListener2);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
