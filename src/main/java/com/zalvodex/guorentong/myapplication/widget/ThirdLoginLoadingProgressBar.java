/*
 * Shows a loading dialog that cannot be cancelled by touch. It has no dim, a transparent
 * background and a window sized to its content, and its back key dismisses it and finishes the
 * hosting activity. Window setup waits for onCreate, which runs on the first show. The context
 * kept from either constructor must be a FragmentActivity, or the cast in the back-key path fails.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.R;

public class ThirdLoginLoadingProgressBar extends ProgressDialog implements DialogInterface.OnKeyListener {

    public Context context;

    public ThirdLoginLoadingProgressBar(Context context) {
        super(context);
        this.context = context;
    }

    public ThirdLoginLoadingProgressBar(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void init(Context mContext) {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.third_login_loading);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dim amount of zero leaves the screen behind the dialog at full brightness.
        lp.dimAmount = 0.0f;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 关闭模态窗口
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setAttributes(lp);
        setOnKeyListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here rather than in the constructors, so that the content view and window
        // attributes are applied once the dialog's window has been created.
        init(getContext());
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            ((FragmentActivity) context).finish();
        }
        // Returning false leaves the key event unconsumed, including for back.
        return false;
    }
}
