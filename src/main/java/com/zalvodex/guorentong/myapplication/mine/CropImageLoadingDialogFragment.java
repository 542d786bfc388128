/*
 * Shows a frameless loading dialog with one line of text, the kind the crop screen keeps in its
 * two static fields. The text's string resource id travels through the fragment arguments:
 * newInstance stores it under KEY_MESSAGE, onCreate reads it into messageResId, and initData
 * writes it into the bound TextView.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;

public class CropImageLoadingDialogFragment extends BaseDialogFragment {

    public static final int MODE_LOADING = 1;
    public static final int MODE_SAVING = 2;
    public static final String KEY_MESSAGE = "keyString";
    @BindView(R.id.stringValue)
    public TextView mStringValue;
    public int messageResId = 0;

    public static CropImageLoadingDialogFragment newInstance(int messageId) {

        CropImageLoadingDialogFragment frag = new CropImageLoadingDialogFragment();    //创建Fragment
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, messageId);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_crop_image_loding;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Taps outside the dialog do not dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        showMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        Bundle bundle = getArguments();
        if (bundle != null) {
            messageResId = bundle.getInt(KEY_MESSAGE);
        }
    }

    public void showMessage() {


        // An id of 0, the default when no argument was given, leaves the layout's own text
        // unchanged.
        if (messageResId != 0) {
            mStringValue.setText(getResources().getString(messageResId));
        }
    }
}
