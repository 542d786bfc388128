/*
 * Runs a phone-number registration screen with four input fields (phone, password, confirmation
 * and SMS code), a countdown button that requests the code, and a submit button. onCreate uses the
 * bound fields right after super.onCreate. It places the top bar below the status bar, then calls
 * bindEditTexts to pull each wrapper's inner EditText and icon, and only then calls initViews,
 * which attaches listeners to those views. Four boolean flags, shared by the text watchers, record
 * which fields are non-empty, and submit is enabled only while all four are set. onClick routes
 * taps either to a code request (validatePhone, then requestSmsCode) or to submission
 * (validateRegisterForm, then postRegister); both post form params through httpClient and read
 * "success" and "message" from a JSON reply.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.callback.ResponseHandler;
import app.text.PasswordInputFilter;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.UserAgentUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import crypto.Md5;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick dispatches back, code request, submit and
 * the login link by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for the user agent, the request URLs, the
     * status-bar height and hiding the keyboard.
     */
    public Context context;
    @BindView((R.id.title_back)) public View back_View;
    @BindView((R.id.title_name)) public TextView titleTextView;
    @BindView((R.id.save_layout)) public View login_Layout;
    @BindView((R.id.right_top_textview)) public TextView login_TextView;
    @BindView((R.id.input_telephone_edit)) public CustomEditText input_telephone_edit;
    @BindView((R.id.input_password_edit)) public CustomEditText input_password_edit;
    @BindView((R.id.input_confirmpassword_edit)) public CustomEditText input_confirmpassword_edit;
    @BindView((R.id.message_edittext)) public CustomEditText input_messageEdit;//验证码
    /**
     * Counts down for 60000 ms (60 s) once configured in initViews, and its timer is cleared in
     * exitWithBroadcast.
     */
    @BindView((R.id.timeButton_get_VerificationCode)) public TimeButton timeButton;
    @BindView((R.id.btn_commit)) public Button commitButton;
    /**
     * Looked up with findViewById instead of binding, and given a top margin equal to the
     * status-bar height.
     */
    public RelativeLayout topLayout;
    /**
     * These inner views of the CustomEditText wrappers stay null until bindEditTexts runs, so
     * initViews must be called after it.
     */
    public View telephoneEdit;
    public View telephoneIcon;
    public EditText passwordEdit;
    public View passwordIcon;
    public EditText confirmPasswordEdit;
    public View confirmPasswordIcon;
    public View messageEdit;
    public View messageIcon;
    /**
     * Each flag is true while its field holds at least one character, and submit is enabled only
     * when all four are true.
     */
    public boolean telephoneFilled = false;
    public boolean passwordFilled = false;
    public boolean confirmPasswordFilled = false;
    public boolean messageFilled = false;

    /**
     * Sends a broadcast with action "1", finishes the activity and stops the countdown; the null
     * check keeps this from throwing once unbind has set timeButton to null.
     */
    private void exitWithBroadcast() {
        sendBroadcast(new Intent("1"));
        finish();
        if (null != timeButton) {
            timeButton.clearTimer();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_layout;
    }

    /**
     * Passes the saved bundle to timeButton.restoreState before setting the button's texts and its
     * 60000 ms length.
     */
    private void initViews(Bundle savedInstanceState) {
        timeButton.restoreState(savedInstanceState);
        timeButton.setTextAfter(getString(R.string.time_btn_after)).setTextBefore(getString
                (R.string.time_btn_before)).setLength(60000L);
        timeButton.setOnClickListener(this);

        back_View.setOnClickListener(this);
        login_Layout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        titleTextView.setText(getResources().getString(R.string.register));
        login_Layout.setVisibility(View.VISIBLE);
        login_TextView.setText(getResources().getString(R.string.login));
        // Each password field gets PasswordInputFilter plus a 25-character LengthFilter, so
        // characters typed beyond 25 are dropped.
        passwordEdit.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        confirmPasswordEdit.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        login_TextView.setTextColor(getResources().getColor(R.color.register_color));
        // Seeds the flags from whatever text the fields already hold, then sets the initial
        // enabled state of submit from them.
        if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
            telephoneFilled = true;
        }
        if (!TextUtils.isEmpty(input_password_edit.getContentText())) {
            passwordFilled = true;
        }
        if (!TextUtils.isEmpty(input_confirmpassword_edit.getContentText())) {
            confirmPasswordFilled = true;
        }
        if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
            messageFilled = true;
        }
        if (telephoneFilled && passwordFilled && confirmPasswordFilled && messageFilled) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
        ((EditText) telephoneEdit).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text only has to be non-empty here; format checks wait for submit. Submit is
                // enabled only if the other three flags are set, while emptying the field disables
                // it outright. Example: with all four filled, deleting the whole phone number
                // disables submit, and typing one digit enables it again.
                if (s.length() > 0) {
                    telephoneFilled = true;
                    if (passwordFilled && confirmPasswordFilled && messageFilled) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    telephoneFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, applied to the password field.
                if (s.length() > 0) {
                    passwordFilled = true;
                    if (telephoneFilled && confirmPasswordFilled && messageFilled) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    passwordFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, applied to the confirmation field.
                if (s.length() > 0) {
                    confirmPasswordFilled = true;
                    if (passwordFilled && telephoneFilled && messageFilled) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    confirmPasswordFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ((EditText) messageEdit).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule, applied to the SMS code field.
                if (s.length() > 0) {
                    messageFilled = true;
                    if (confirmPasswordFilled && passwordFilled && telephoneFilled) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    messageFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each field's icon is hidden when the field loses focus and shown on focus gain only if
        // the wrapper reports content, so an empty focused field shows no icon.
        telephoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    telephoneIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
                        telephoneIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    passwordIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_password_edit.getContentText())) {
                        passwordIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    confirmPasswordIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_confirmpassword_edit.getContentText())) {
                        confirmPasswordIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    messageIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
                        messageIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Must run before initViews. Besides caching the inner views, it turns off long-click on both
     * password fields and on their wrappers.
     */
    private void bindEditTexts() {
        telephoneEdit = input_telephone_edit.getEditText();
        telephoneIcon = input_telephone_edit.findViewById(R.id.iv_cet_icon);
        passwordEdit = input_password_edit.getEditText();
        passwordIcon = input_password_edit.findViewById(R.id.iv_cet_icon);
        confirmPasswordEdit = input_confirmpassword_edit.getEditText();
        confirmPasswordIcon = input_confirmpassword_edit.findViewById(R.id.iv_cet_icon);
        messageEdit = input_messageEdit.getEditText();
        messageIcon = input_messageEdit.findViewById(R.id.iv_cet_icon);

        EditText input_telephone_tmp = input_telephone_edit.getEditText();
        EditText input_password_tmp = input_password_edit.getEditText();
        EditText input_confirmpassword_tmp = input_confirmpassword_edit.getEditText();
        EditText input_msg_tmp = input_messageEdit.getEditText();

        input_password_tmp.setLongClickable(false);
        input_confirmpassword_tmp.setLongClickable(false);
        input_password_edit.setLongClickable(false);
        input_confirmpassword_edit.setLongClickable(false);
    }

    /**
     * The order matters here: input types and the top margin are set first, then bindEditTexts
     * fills the inner-view fields, which initViews dereferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD makes the field mask its
        // characters.
        input_password_edit.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        input_confirmpassword_edit.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_register);
        RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParms.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        topLayout.setLayoutParams(layoutParms);
        bindEditTexts();
        initViews(savedInstanceState);
        // This call replaces the earlier soft-input mode and adds STATE_ALWAYS_HIDDEN, so the
        // keyboard does not open when the screen starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * Example: a valid phone, a valid password and a different confirmation show
     * password_twice_input_different and return false, and the code field is never checked.
     */
    private boolean validateRegisterForm(String phone, String password, String confirmPassword, String message, int
            passwordLength, int confirmPasswordLength) {
        boolean flag = true;
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(this, getString(R.string.fill_in_phone_num));
            flag = false;
        } else {
            if (!CommonUtils.isPhoneNumber(phone)) {
                CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
                flag = false;
            } else {
                if (TextUtils.isEmpty(password)) {
                    CommonUtils.showToast(this, getString(R.string.fill_in_password));
                    flag = false;
                } else {
                    if (!CommonUtils.isValidPassword(password)) {
                        CommonUtils.showToast(this, getString(R.string.password_format_tips3));
                        flag = false;
                    } else {
                        if (TextUtils.isEmpty(confirmPassword)) {
                            CommonUtils.showToast(this, getString(R.string.password_confirm_password));
                            flag = false;
                        } else {
                            if (!password.equals(confirmPassword)) {
                                CommonUtils.showToast(this, getString(R.string.password_twice_input_different));
                                flag = false;
                            } else {
                                if (TextUtils.isEmpty(message)) {
                                    CommonUtils.showToast(this, getString(R.string.fill_in_verification_code));
                                    flag = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Called when the countdown button is tapped, and posts only if the phone passes
     * validatePhone.
     */
    public void requestVerificationCode(String phone) {
        if (validatePhone(phone)) {
            requestSmsCode(phone);
        }
    }

    /**
     * Shows different toasts for an empty number and for a badly formatted one, and returns false
     * in both cases.
     */
    private boolean validatePhone(String phone) {
        boolean flag = true;
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            flag = false;
        } else {
            if (!CommonUtils.isPhoneNumber(phone)) {
                CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Hides the keyboard and then reads all four inputs. The calls to length() require
     * getEditTextInput to return non-null strings.
     */
    private void submitRegister() {
        CommonUtils.toggleSoftInput(input_telephone_edit.getEditText(), false, context);
        String phone = input_telephone_edit.getEditTextInput();
        String password = input_password_edit.getEditTextInput();
        String confirmPassword = input_confirmpassword_edit.getEditTextInput();
        int passwordLength = password.length();
        int confirmPasswordLength = confirmPassword.length();
        String message = input_messageEdit.getEditTextInput();
        if (validateRegisterForm(phone, password, confirmPassword, message, passwordLength, confirmPasswordLength)) {
            // confirmPassword is passed as the password, which validation has just proven equal to
            // the first entry.
            postRegister(phone, message, confirmPassword);
        }
    }
    /**
     * Disables submit while the request is in flight. Every callback path that reaches the views
     * enables it again, including the path for a parse error.
     */
    private void postRegister(String phone,String message,String confirmPassword){
        commitButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("platformId", Long.parseLong("13145854983311"));
        params.put("smsCode", message);
        // Sends the MD5 hash of the password rather than the typed text.
        params.put("password", Md5.md5(confirmPassword));
        // Adds the header to the shared httpClient before each request.
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context));
        httpClient.post(ApiUrls.getInstance().appRegisterUrl(context), params, new ResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Replies that arrive after the activity is finishing or destroyed are
                        // ignored, so views of a dead screen are never touched.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        commitButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            // Uses the platform default charset. An empty body skips parsing but
                            // still re-enables submit.
                            String jsonString = new String(bytes);
                            if (!TextUtils.isEmpty(jsonString)) {
                                JSONObject jSONObject = new JSONObject(jsonString);
                                boolean success = false;
                                String message = "";
                                // A missing or null key leaves the defaults in place: success
                                // false and an empty message.
                                if (!jSONObject.isNull("success")) {
                                    success = jSONObject.getBoolean("success");
                                }
                                if (!jSONObject.isNull("message")) {
                                    message = jSONObject.getString("message");
                                }
                                // On success the screen finishes and a register_success toast is
                                // shown; otherwise the server's message is shown, which is empty
                                // when the reply had none.
                                if (success) {
                                    finish();
                                    CommonUtils.showToast(RegisterActivity.this, getString(R.string.register_success));
                                } else {
                                    CommonUtils.showToast(RegisterActivity.this, message);
                                }
                            }
                            RegisterActivity.this.commitButton.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            RegisterActivity.this.commitButton.setEnabled(true);
                        }
                    }
                }
        );
    }

    /**
     * Sends a broadcast with action "0" before posting only mobile and platformId. A server
     * message is shown only when success is false and a message is present, and transport failures
     * are ignored.
     */
    private void requestSmsCode(String phone) {
        sendBroadcast(new Intent("0"));
        RequestParams params = new RequestParams();
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context));
        params.put("mobile", phone);
        params.put("platformId", Long.parseLong("13145854983311"));
        httpClient.post(ApiUrls.getInstance().sendSmsUrl(context), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String response = new String(responseBody);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jSONObject = new JSONObject(response);
                        boolean success = false;
                        if (!jSONObject.isNull("success")) {
                            success = jSONObject.getBoolean("success");
                        }
                        if (!success && !jSONObject.isNull("message")) {
                            CommonUtils.showToast(RegisterActivity.this, jSONObject.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When DoubleClickGuard flags the tap, the click is still recorded for tracking but no
        // action runs.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                exitWithBroadcast();
                break;
            case R.id.timeButton_get_VerificationCode:
                requestVerificationCode(input_telephone_edit.getEditTextInput());
                break;
            case R.id.btn_commit:
                submitRegister();
                break;
            // This layout shows the login text, and tapping it just finishes this screen.
            case R.id.save_layout:
                finish();
                break;
        }
        // Records every click that passed the guard, after the click has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Runs exitWithBroadcast on every destruction, so the broadcast with action "1" is sent and
     * the timer is cleared however the screen closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        exitWithBroadcast();
    }
}
