package comment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks a student who is not yet certified under their real name to certify before entering a
 * project: confirming goes on to certification, closing leaves it. The prompt can't be dismissed
 * otherwise, and a second show replaces one still on screen.
 */
public class CertificationPrompt {
    private static final CertificationPrompt INSTANCE = new CertificationPrompt();

    private AlertDialog dialog;

    public interface Callback {
        void onConfirm();

        void close();
    }

    public static CertificationPrompt getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, Callback callback) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("进入该项目前需要先完成实名认证")
                .setCancelable(false)
                .setPositiveButton("去认证", (d, which) -> callback.onConfirm())
                .setNegativeButton("关闭", (d, which) -> callback.close())
                .setOnDismissListener(d -> {
                    if (dialog == d) {
                        dialog = null;
                    }
                })
                .create();
        dialog.show();
    }
}
