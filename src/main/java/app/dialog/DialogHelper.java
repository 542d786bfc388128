/*
 * Builds and shows two-button alert dialogs. showAlertDialog takes a builder that has only the
 * buttons with both text and a listener, and adds the title and message. It then shows a dialog
 * that ignores outside touches and the back key, so the user can dismiss it only through its
 * buttons.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.util.LogUtils2;

public class DialogHelper {


    /**
     * The right button becomes the positive button and the left one the negative button. A button
     * is skipped when its text is null or empty or its listener is null, so passing neither gives
     * a dialog with no buttons.
     */
    public static AlertDialog.Builder buildAlertBuilder(Context context, String title,
                                                        String leftBtnText, DialogInterface.OnClickListener leftListener,
                                                        String rightBtnText, DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(rightBtnText) && rightListener != null)
            builder.setPositiveButton(rightBtnText, rightListener);

        if (!TextUtils.isEmpty(leftBtnText) && leftListener != null)
            builder.setNegativeButton(leftBtnText, leftListener);

        return builder;
    }

    /***
     * 显示两个按钮的属性
     */
    public static Dialog showAlertDialog(Context context, String title, String common,
                                         String leftBtnText, DialogInterface.OnClickListener leftListener,
                                         String rightBtnText, DialogInterface.OnClickListener rightListener) {
        AlertDialog.Builder buider = buildAlertBuilder(context, title, leftBtnText, leftListener, rightBtnText,
                rightListener);
        buider.setTitle(title);
        buider.setMessage(common);

        Dialog dialog = buider.create();
        dialog.setCanceledOnTouchOutside(false);
        /*设置dialog对某个按钮不做响应*/
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming both the down and up events of the back key keeps the key from
                // cancelling the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
                    return true;
                } else
                    return false; //默认返回 false
            }
        });
        // A failure in show() is logged and swallowed, and the dialog is still returned, unshown.
        try {
            dialog.show();
        } catch (Throwable t) {
            LogUtils2.d("mspl", "showDialog ", t);
        }
        return dialog;
    }

}
