/*
 * Lets a user request an SMS code for a mobile number, checks that code with the server, and on
 * success opens UpdatePasswordActivity with the number and code. onCreate reads the passwordPage
 * extra, pushes the header below the status bar, and caches the inner text fields and clear icons.
 * It then calls setupViews, which needs those cached fields. Two text watchers share the
 * telephoneFilled and messageFilled flags, so the submit button is enabled only while both fields
 * hold text. The timer button, the submit button and the back view all go through onClick.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.util.DoubleClickGuard;
import app.util.CommonUtils;
import app.util.UserAgentUtils;
import app.util.ApiUrls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import org.apache.http.Header;
import org.json.JSONObject;

import app.callback.ResponseHandler;

/**
 * Serves as its own click listener for the back view, the timer button and the submit button, so
 * every tap on them arrives in onClick.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.title_name)
    public TextView titleTextView;

    @BindView(R.id.telephone_edittext)
    public CustomEditText input_telephone_edit;
    @BindView(R.id.message_edittext)
    public CustomEditText input_messageEdit;
    @BindView(R.id.timeButton_get_VerificationCode)
    public TimeButton timeButton;
    @BindView(R.id.btn_forget)
    public Button verificationButton;
    /**
     * These are the inner EditText of each CustomEditText and its child with id iv_cet_icon, set
     * by initEditFields and null until it runs.
     */
    public View telephoneEdit;
    public View telephoneClearIcon;
    public View messageEdit;
    public View messageClearIcon;

    /**
     * Both flags must be true for the submit button to be enabled; each watcher updates its own
     * flag and then checks the other one.
     */
    public boolean telephoneFilled = false;
    public boolean messageFilled = false;

    public Context context;

    public RelativeLayout topLayout;
    /**
     * A value of 0, which is also the default when the extra is missing, selects the find-password
     * title; any other value selects the update-password title.
     */
    public int passwordPage;

    @Override
    public int getLayoutId() {
        return R.layout.forget_password_layout;
    }

    /**
     * Sends a broadcast with action "1", finishes, and then clears the timer; the null check
     * covers the case where the binding's unbind has already set timeButton to null.
     */
    private void finishWithBroadcast() {
        sendBroadcast(new Intent("1"));
        finish();
        if (timeButton != null) {
            timeButton.clearTimer();
        }
    }

    /**
     * Must run after initEditFields, because the listeners below attach to telephoneEdit and
     * messageEdit, which are null before it.
     */
    private void setupViews(Bundle savedInstanceState) {
        if(passwordPage == 0) {
            titleTextView.setText(getResources().getString(R.string.find_password));
        }else{
            titleTextView.setText(getResources().getString(R.string.update_password));
        }
        // Receives the saved bundle, which is null on first creation; the countdown length is 1 ×
        // 60 × 1000 = 60,000 ms, or one minute.
        timeButton.restoreState(savedInstanceState);
        timeButton.setTextAfter(getString(R.string.time_btn_after))
                .setTextBefore(getString(R.string.time_btn_before))
                .setLength(1 * 60 * 1000L);
        timeButton.setOnClickListener(this);
        back_View.setOnClickListener(this);
        verificationButton.setOnClickListener(this);

        // Seeds the flags from text already in the fields, so the button's starting state matches
        // what is shown.
        if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
            telephoneFilled = true;
        }
        if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
            messageFilled = true;
        }
        if (telephoneFilled && messageFilled) {
            verificationButton.setEnabled(true);
        } else {
            verificationButton.setEnabled(false);
        }

        ((EditText) telephoneEdit).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // Any text sets the flag, but the button is enabled only if the code field is filled
            // too; emptying the field always disables it. For example, with phone "1" and an empty
            // code the flag becomes true and the button stays disabled.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    telephoneFilled = true;
                    if (messageFilled) {
                        verificationButton.setEnabled(true);
                    }
                } else {
                    telephoneFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable editable) {

            }
        });

        ((EditText) messageEdit).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Works the same way as the phone watcher with the two roles swapped.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    messageFilled = true;
                    if (telephoneFilled) {
                        verificationButton.setEnabled(true);
                    }
                } else {
                    messageFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Losing focus hides the clear icon, and gaining focus shows it only when the field has
        // content; an empty field that gains focus leaves the icon as it was.
        telephoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    telephoneClearIcon.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
                    telephoneClearIcon.setVisibility(View.VISIBLE);
                }

            }
        });
        messageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    messageClearIcon.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
                    messageClearIcon.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * The casts to EditText in setupViews depend on getEditText returning an EditText.
     */
    private void initEditFields() {
        telephoneEdit = input_telephone_edit.getEditText();
        telephoneClearIcon = input_telephone_edit.findViewById(R.id.iv_cet_icon);
        messageEdit = input_messageEdit.getEditText();
        messageClearIcon = input_messageEdit.findViewById(R.id.iv_cet_icon);
    }

    /**
     * Shows a toast for the first rule that fails and returns false; an empty number is reported
     * before the format check runs.
     */
    private boolean checkPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        } else if (!CommonUtils.isMobileNumber(phoneNum)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the same phone checks as checkPhone and then rejects an empty code; only the code's
     * presence is checked, not its form.
     */
    private boolean checkPhoneAndCode(String phoneNum, String codeText) {
        if (TextUtils.isEmpty(phoneNum)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        } else if (!CommonUtils.isMobileNumber(phoneNum)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        } else if (TextUtils.isEmpty(codeText)) {
            CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Hides the keyboard first, and disables the button before the request so repeated taps cannot
     * send a second check; verifyCode's callbacks enable it again.
     */
    private void submitVerification() {
        CommonUtils.toggleSoftInput(input_telephone_edit.getEditText(), false, context);
        final String phoneNum = input_telephone_edit.getEditTextInput().toString();
        final String codeText = input_messageEdit.getEditTextInput().toString();
        if (checkPhoneAndCode(phoneNum, codeText)) {
            verificationButton.setEnabled(false);
            verifyCode(phoneNum, codeText);
        }
    }

    /**
     * The type argument becomes passwordPage, which picks the title.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("passwordPage", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        passwordPage = getIntent().getIntExtra("passwordPage", 0);
        // Sets pan mode before setup; after setup, always-hidden is added so the keyboard is not
        // shown when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_password);
        // Adds top margin equal to the status bar height; the cast requires the header's parent to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        topLayout.setLayoutParams(params);
        initEditFields();
        setupViews(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the same broadcast and clears the timer when the activity is destroyed other than
        // through the back view.
        finishWithBroadcast();
    }

    /**
     * An invalid number only shows a toast, and nothing is sent.
     */
    public void requestCode(final String mobile) {
        if (checkPhone(mobile)) {
            sendVerificationCode(mobile);
        }
    }

    /**
     * Broadcasts action "0" before the request, then sets the User-Agent header on the shared
     * client and posts the mobile with a fixed platformId; onFailure does nothing.
     */
    private void sendVerificationCode(final String mobile) {
        this.sendBroadcast(new Intent("0"));
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context));
        requestParams.put("mobile", mobile);
        requestParams.put("platformId", Long.parseLong("13145854983311"));
        httpClient.post(ApiUrls.getInstance().sendSmsUrl(context), requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Skips parsing once the activity is finishing or destroyed, so a late reply never
                // reaches views that have been torn down.
                if (!ForgetPasswordActivity.this.isFinishing() && !ForgetPasswordActivity.this.isDestroyed()) {
                    try {
                        String e = new String(responseBody);
                        if (!TextUtils.isEmpty(e)) {
                            JSONObject object = new JSONObject(e);
                            if (!object.isNull("success")) {
                                object.getBoolean("success");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * Sends the mobile, the same platformId and the smsCode as parameters of a GET. While the
     * screen is alive, every callback path enables the submit button again, whether the code was
     * wrong, parsing failed or the network failed.
     */
    private void verifyCode(final String mobile, final String smsCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", mobile);
        requestParams.put("platformId", Long.parseLong("13145854983311"));
        requestParams.put("smsCode", smsCode);
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context));
        httpClient.get(ApiUrls.getInstance().verificationSmsUrl(context), requestParams, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                verificationButton.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!ForgetPasswordActivity.this.isDestroyed() && !ForgetPasswordActivity.this.isFinishing()) {
                    try {
                        String e = new String(responseBody);
                        if (!TextUtils.isEmpty(e)) {
                            JSONObject object = new JSONObject(e);
                            if (!object.isNull("success")) {
                                // A true value passes the mobile and code to
                                // UpdatePasswordActivity and finishes this screen. A false value
                                // shows the wrong-code toast. A missing or null field changes
                                // nothing except enabling the button again.
                                if (object.getBoolean("success")) {
                                    Intent intent = new Intent(getActivityContext(ForgetPasswordActivity.this),UpdatePasswordActivity.class);
                                    intent.putExtra("mobile",mobile);
                                    intent.putExtra("verificationCode",smsCode);
                                    getActivityContext(ForgetPasswordActivity.this).startActivity(intent);
                                    finish();
                                } else {
                                    // 验证码错误
                                    CommonUtils.showToast(ForgetPasswordActivity.this, getString(R.string.input_verfication_code));
                                }
                            }
                        }
                        verificationButton.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        verificationButton.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * The guard runs before the id dispatch, so a quick second tap on any of the three views is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // ignore repeated fast clicks
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_back) {
            finishWithBroadcast();
        } else if (id == R.id.timeButton_get_VerificationCode) {
            requestCode(input_telephone_edit.getEditTextInput());
        } else if (id == R.id.btn_forget) {
            submitVerification();
        }
    }


    /**
     * This accessor and the next read fields of the given instance; they are null before
     * initEditFields runs.
     */
    public static View getTelephoneClearIcon(ForgetPasswordActivity forgetPasswordActivity){
        return forgetPasswordActivity.telephoneClearIcon;
    }
    public static View getMessageClearIcon(ForgetPasswordActivity forgetPasswordActivity){
        return forgetPasswordActivity.messageClearIcon;
    }

    /**
     * Returns the context set in onCreate, which is null before that.
     */
    public static Context getActivityContext(ForgetPasswordActivity forgetPasswordActivity){
        return forgetPasswordActivity.context;
    }
}
