/*
 * A dialog that fills a progress layout with an optional message and shows itself, all in one
 * call.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.live.genseelib.R;

@SuppressLint("WrongConstant")
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public void showProgress(CharSequence message, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        setTitle("");
        // The layout is set again on every call, so repeated calls rebuild the message view.
        setContentView(R.layout.gl_progress_dialog_layout);
        // A null or empty message hides the text view, leaving only the rest of the progress
        // layout.
        if (message == null || message.length() == 0) {
            findViewById(R.id.tv_message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) findViewById(R.id.tv_message);
            txt.setText(message);
        }

        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // Gravity is written into the window's attribute object, which the next line reads back
        // and applies together with a light 0.1 dim behind the dialog.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.1f;
        getWindow().setAttributes(lp);
        show();
    }
}
