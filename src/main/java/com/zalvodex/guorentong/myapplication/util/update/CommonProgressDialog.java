package com.zalvodex.guorentong.myapplication.util.update;

import android.app.Dialog;
import android.content.Context;

/**
 * The launch screen's progress dialog slot; it shows an APK download's progress.
 */
public class CommonProgressDialog extends Dialog {
    public CommonProgressDialog(Context context) {
        super(context);
    }
}
