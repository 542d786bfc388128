/*
 * Shows a full-screen transparent dialog with a progress bar and one line of text. As in the
 * loading dialog, the initial string resource id travels through the arguments under KEY_MESSAGE
 * and is shown in initData. Callers can later hide or show the progress bar and replace the text,
 * either by resource id or with a plain string.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.R;

public class ImageUploadingDialogFragment extends BaseDialogFragment {
    public static final int MODE_PROGRESS = 1;
    public static final int MODE_TEXT = 2;
    public static final String KEY_MESSAGE = "keyString";
    public static String TAG = ImageUploadingDialogFragment.class.getSimpleName();
    @BindView(R.id.stringValue)
    public TextView mStringValue;
    @BindView(R.id.pb_load)
    public ProgressBar mProgressBar;
    public int messageResId = 0;

    public static ImageUploadingDialogFragment newInstance(int messageId) {
        ImageUploadingDialogFragment frag = new ImageUploadingDialogFragment();    //创建Fragment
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
        return R.layout.dialog_crop_image_uploading;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);

        showMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);

        Bundle bundle = getArguments();
        if (bundle != null) {
            messageResId = bundle.getInt(KEY_MESSAGE);
        }
    }

    public void showMessage() {

        if (messageResId != 0) {
            mStringValue.setText(getResources().getString(messageResId));
        }
    }

    /**
     * 隐藏进度条，并且显示对应文字
     */
    public void hideProgressWithMessage(int strId) {
        // The view fields are null before binding and after unbind, so each update checks them
        // first; a strId of 0 or less still hides the bar but keeps the current text.
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        if (strId > 0 && mStringValue != null) {
            mStringValue.setText(getResources().getString(strId));
        }
    }

    /**
     * Unlike the resource-id variants, this sets the given string directly, with no check on its
     * value.
     */
    public void hideProgressWithText(String fileCount) {

        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        if (mStringValue != null) mStringValue.setText(fileCount);
    }

    /**
     * 显示进度条，并且显示对应文字
     */
    public void showProgressWithMessage(int strId) {
        // Same rule as hideProgressWithMessage: the bar is shown even when strId is 0 or less, and
        // only the text update is skipped.
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
        if (strId > 0 && mStringValue != null) {
            mStringValue.setText(getResources().getString(strId));
        }
    }
}
