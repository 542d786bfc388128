/*
 * Builds a phone-number entry form with a country-code selector, a number field, a privacy
 * checkbox and a Next button. init inflates the layout, finds the views and installs two text
 * watchers. These watchers work together to keep the Next button enabled only while the number is
 * valid for the current code. A Chinese code requires a number that passes the Chinese-number and
 * format checks. Any other code requires at least six characters. Clicks, and focus changes on the
 * number field, are forwarded to a host-supplied Listener. Next is forwarded only after the
 * privacy box is checked; otherwise a toast asks the user to agree first.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;
import com.huawei.hwmcommonui.ui.view.ComponentHelper;
import com.huawei.hwmcommonui.ui.view.edittext.MultifunctionEditText;
import com.huawei.hwmconf.presentation.util.PrivacyAndServiceHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmmobileconfui.R;

public class PhoneVerification extends FrameLayout implements View.OnClickListener {
    public LinearLayout mSelectCountryCode;
    public TextView mCountryCode;
    public View mCountryCodeSelect;
    public MultifunctionEditText mPhoneNumberText;
    public TextView mNextBtn;
    public ImageView mPhoneNumberUnderline;
    public CheckBox mPrivacyCheckBox;
    public Listener mListener;
    /**
     * Created during field initialization, with this view, before any constructor's init runs; its
     * getTitle returns an empty string.
     */
    public ComponentHelper componentHelper = new ActualHelper(this);

    public class ActualHelper extends ComponentHelper {
        public ActualHelper(@NonNull View view) {
            super(view);
        }

        @Override
        public String getTitle() {
            return "";
        }
    }

    /**
     * Callbacks the host supplies through setListener. None fire while no listener is set, and
     * onClickNextBtn fires only once the privacy box is checked.
     */
    public interface Listener {
        void onClickSelectCountryCode();
        void onPhoneNumberTextFocusChangeListener(EditText editText, boolean hasFocus);
        void onClickNextBtn();
    }

    public PhoneVerification(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PhoneVerification(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_verify_phone_layout, this, false));
        mSelectCountryCode = findViewById(R.id.conf_select_country_code);
        if (mSelectCountryCode != null) {
            mSelectCountryCode.setOnClickListener(this);
        }

        mCountryCode = findViewById(R.id.conf_country_code);
        mCountryCodeSelect = findViewById(R.id.conf_number_select);
        if (mCountryCode != null) {
            // The watcher uses mPhoneNumberText and mNextBtn, which are assigned later in init, so
            // the country-code text must not change before init completes.
            mCountryCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Non-Chinese codes allow up to 14 characters, and Chinese codes cap input at
                    // 11. An existing longer number is cleared rather than truncated: switching to
                    // a Chinese code with 13 digits typed empties the field.
                    if (!StringUtil.isChineseCountryCode(editable.toString())) {
                        mPhoneNumberText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(14)});
                    } else {
                        mPhoneNumberText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                        if (mPhoneNumberText.getText().toString().length() > 11) {
                            mPhoneNumberText.setText("");
                        }
                    }
                    // Validity depends on both the code and the number, and editing the code does
                    // not fire the number field's own watcher, so the button is re-evaluated here.
                    updateNextBtnState();
                }
            });
        }

        mNextBtn = findViewById(R.id.conf_btn_one);
        if (mNextBtn != null) {
            mNextBtn.setOnClickListener(this);
            mNextBtn.setText(com.huawei.cloudlink.permission.R.string.hwmconf_next);
        }

        initPhoneNumberText();
        mPhoneNumberUnderline = findViewById(R.id.conf_include_phone_number_underline);
        mPrivacyCheckBox = findViewById(R.id.hwmconf_verify_phone_privacy_check);
        initPrivacyAndServiceMessage();
    }

    private void initPhoneNumberText() {
        mPhoneNumberText = findViewById(R.id.conf_phone_number);
        // Forwards every focus change, together with the field itself, to the listener when one is
        // set.
        mPhoneNumberText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onPhoneNumberTextFocusChangeListener(mPhoneNumberText, hasFocus);
            }
        });
        mPhoneNumberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}

            @Override
            public void afterTextChanged(Editable editable) {
                // For a Chinese code the button is enabled only when the number passes both the
                // Chinese-number check and checkFormat, and each such edit records a UT click
                // event.
                if (StringUtil.isChinesePhoneNumber(mCountryCode.getText().toString(), editable.toString()) &&
                        PhoneNumUtil.checkFormat(editable.toString())) {
                    Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf", "phone_number_input", null);
                    mNextBtn.setEnabled(true);
                } else {
                    mNextBtn.setEnabled(false);
                }
                //国外手机号只要求至少6位
                if (!StringUtil.isChineseCountryCode(mCountryCode.getText().toString())) {
                    // This block runs after the one above and overrides its result for non-Chinese
                    // codes. For example, with a non-Chinese code five characters disable the
                    // button and a sixth enables it, whatever the first block decided.
                    if (editable.toString().length() >= 6) {
                        Foundation.getUTHandle().addUTUiUserClick("AnonymousJoinConf", "phone_number_input", null);
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Applies the same rules as the number watcher for calls from the country-code watcher, but
     * records no UT event.
     */
    private void updateNextBtnState() {
        String code = mCountryCode.getText().toString();
        String number = mPhoneNumberText.getText().toString();
        if (!StringUtil.isChineseCountryCode(code)) {
            mNextBtn.setEnabled(number.length() >= 6);
        } else {
            mNextBtn.setEnabled(StringUtil.isChinesePhoneNumber(code, number) && PhoneNumUtil.checkFormat(number));
        }
    }

    private void initPrivacyAndServiceMessage() {
        // LinkMovementMethod lets any clickable spans in the message respond to taps, and the
        // transparent highlight color suppresses the tap highlight.
        mPrivacyCheckBox.setText(PrivacyAndServiceHelper.getMessage());
        mPrivacyCheckBox.setHighlightColor(Color.TRANSPARENT);
        mPrivacyCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ComponentHelper getComponentHelper() {
        return componentHelper;
    }

    /**
     * Returns an empty string instead of null when the view was not found; getPhoneNumber does the
     * same.
     */
    public String getCountryCode() {
        return mCountryCode != null ? mCountryCode.getText().toString() : "";
    }

    public String getPhoneNumber() {
        return mPhoneNumberText != null ? mPhoneNumberText.getText().toString() : "";
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // With no listener set, clicks do nothing at all, including the privacy reminder toast.
        if (mListener == null) {
            return;
        }

        if (viewId == R.id.conf_select_country_code) {
            mListener.onClickSelectCountryCode();
        } else if (viewId == R.id.conf_btn_one) {
            // Blocks the next step until the privacy box is checked, showing a centered two-second
            // toast built from the need-agree template with the privacy and agreement names filled
            // in.
            if (!mPrivacyCheckBox.isChecked()) {
                String tips = String.format(Utils.getResContext().getString(R.string.hwmconf_need_agree_tips),
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy),
                        Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_agreement));
                ToastBuilder.showToast(tips, 2000, Gravity.CENTER);
                return;
            }
            mListener.onClickNextBtn();
        }
    }


    public void setCountryCode(String countryCode) {
        // Empty or null codes are ignored, so this cannot clear the field; a non-empty code fires
        // the country-code watcher, which re-filters the number and re-validates the button.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        if (mCountryCode != null) {
            mCountryCode.setText(countryCode);
        }
    }

    /**
     * Shows or hides the selector indicator only; the select area's click handling is unaffected.
     */
    public void setCountryCodeSelectVisibility(int visibility) {
        if (mCountryCodeSelect != null) {
            mCountryCodeSelect.setVisibility(visibility);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * The watchers recompute the enabled state on the next text change, replacing whatever is set
     * here.
     */
    public void setNextBtnEnable(boolean enable) {
        if (mNextBtn != null) {
            mNextBtn.setEnabled(enable);
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        // Empty or null numbers are ignored, so this cannot clear the field; a non-empty number
        // fires the number watcher, which updates the Next button.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (mPhoneNumberText != null) {
            mPhoneNumberText.setText(phoneNumber);
        }
    }

    /**
     * Switches the underline to the hwmconf_color_0d94ff resource when focused and
     * hwmconf_color_e9e9e9 otherwise, loading each as a drawable from the application context.
     */
    public void setPhoneNumberUnderlineBackground(boolean isFocus) {
        if (mPhoneNumberUnderline != null) {
            if (isFocus) {
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_0d94ff));
            } else {
                mPhoneNumberUnderline.setImageDrawable(Utils.getApp().getDrawable(R.color.hwmconf_color_e9e9e9));
            }
        }
    }
}
