/*
 * Builds a text field with an inline clear icon and an optional password-visibility toggle, both
 * pinned to the bottom end of the field. init inflates a layout, detaches the EditText and two
 * ImageViews from the inflated LinearLayout, and re-adds them to this RelativeLayout with rules
 * that align the icons to the edit text. A TextWatcher shows the icons while the field has text
 * and makes them INVISIBLE when it is empty; the toggle takes part only after
 * supportClearPwdToggle(true). That method widens the text's right padding and moves the clear
 * icon left so both icons fit side by side.
 */
package com.huawei.hwmcommonui.ui.view.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ClearEditTextLayout extends RelativeLayout {
    /**
     * Widths in dp reserved at the end of the text for the clear icon and for the password toggle.
     */
    public static final int CLEAR_BTN_HORIZONTAL_SPACE = 24;

    public static final int PWD_BTN_HORIZONTAL_SPACE = 30;

    public SubLineEditText mEditText;

    public ImageView mImageView;

    public LinearLayout mEditTextContainer;

    public ImageView mPwdToggleImageView;

    /**
     * Gates whether the TextWatcher also shows and hides the password toggle.
     */
    public boolean isClearPwdToggleSupport = false;

    public ClearEditTextLayout(Context context) {
        super(context);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent; the container only serves as a source of the three child views
        // and is never added itself.
        mEditTextContainer = (LinearLayout) RelativeLayout.inflate(context, R.layout.hwmconf_comui_dialog_edit_edittext, null);
        mEditText = mEditTextContainer.findViewById(R.id.edit_dialog_edit_text);
        // Right padding keeps typed text from running under the 24dp clear icon.
        mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE), 0);
        RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that still has one, so each view is removed from the container first.
        mEditTextContainer.removeView(mEditText);
        addView(mEditText, editLayoutParams);

        mImageView = mEditTextContainer.findViewById(R.id.edit_dialog_clear);
        mImageView.setImageResource(R.drawable.hwmconf_comui_edittext_clear);
        // Starts GONE; after the first text change the watcher switches it between VISIBLE and
        // INVISIBLE.
        mImageView.setVisibility(GONE);

        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.bottomMargin = DensityUtil.dp2px(4);
        // The rules refer to edit_dialog_edit_text, which resolves because mEditText keeps that id
        // from the inflated layout and is now a sibling of the icon.
        imageLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.edit_dialog_edit_text);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.edit_dialog_edit_text);

        mEditTextContainer.removeView(mImageView);
        addView(mImageView, imageLayoutParams);

        mPwdToggleImageView = mEditTextContainer.findViewById(R.id.edit_dialog_hide_or_clear);
        mPwdToggleImageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams pwdImgLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pwdImgLayoutParams.bottomMargin = DensityUtil.dp2px(4);
        pwdImgLayoutParams.addRule(RelativeLayout.ALIGN_END, R.id.edit_dialog_edit_text);
        pwdImgLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.edit_dialog_edit_text);
        // The toggle gets the same rules as the clear icon, so the two overlap unless
        // supportClearPwdToggle gives the clear icon a right margin.
        mEditTextContainer.removeView(mPwdToggleImageView);
        addView(mPwdToggleImageView, pwdImgLayoutParams);

        setGravity(Gravity.CENTER);

        // Clearing the text fires onTextChanged with empty text, which hides the icons.
        mImageView.setOnClickListener(v -> {
            Editable editable = mEditText.getEditableText();
            if (editable != null) {
                editable.clear();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mImageView.setVisibility(View.VISIBLE);
                    if (isClearPwdToggleSupport) {
                        mPwdToggleImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mImageView.setVisibility(View.INVISIBLE);
                    if (isClearPwdToggleSupport) {
                        mPwdToggleImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPwdToggleImageView.setOnClickListener(view -> {
            // Selected state records whether the password is currently shown. When unselected, the
            // click selects the view, sets the visible icon and switches to plain text; when
            // selected, it sets the hidden icon and switches to the password variation.
            boolean isPasswordSee = view.isSelected();
            view.setSelected(!isPasswordSee);
            if (!isPasswordSee) {
                mPwdToggleImageView.setImageResource(R.drawable.hwmconf_commonui_pwd_view);
            } else {
                mPwdToggleImageView.setImageResource(R.drawable.hwmconf_commonui_pwd_hide);
            }

            if (mEditText != null) {
                // The input type is chosen from the state before the click, matching the icon set
                // above.
                mEditText.setInputType(isPasswordSee
                    ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
                // Focus returns to the field and the cursor is placed at the end of the text after
                // the input type changes.
                mEditText.requestFocus();
                LayoutUtil.setEditTextSelectionSafe(mEditText, mEditText.getText().length());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * 是否支持清空按钮边上显示密码切换按钮
     * @param clear true 支持，默认不支持
     */
    public void supportClearPwdToggle(boolean clear) {
        // Enabling reserves 24 + 30 = 54dp of padding and shifts the clear icon left by 30dp to
        // make room for the toggle, which first appears on the next text change. Disabling
        // restores 24dp of padding and a zero margin, and hides the toggle with GONE.
        this.isClearPwdToggleSupport = clear;
        if (clear) {
            mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE + PWD_BTN_HORIZONTAL_SPACE), 0);
            LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
            lp.rightMargin = DensityUtil.dp2px(PWD_BTN_HORIZONTAL_SPACE);
            mImageView.setLayoutParams(lp);
        } else {
            mEditText.setPadding(0, 0, DensityUtil.dp2px(CLEAR_BTN_HORIZONTAL_SPACE), 0);
            LayoutParams lp = (LayoutParams) mImageView.getLayoutParams();
            lp.rightMargin = 0;
            mImageView.setLayoutParams(lp);
            mPwdToggleImageView.setVisibility(View.GONE);
        }
    }
}
