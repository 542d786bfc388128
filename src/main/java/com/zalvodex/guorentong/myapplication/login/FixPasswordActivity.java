/*
 * Runs the first step of finding or changing a password. The user enters a phone number, gets an
 * SMS code through a behaviour-verification dialog, and submits the code for checking. onCreate
 * reads the page type, pushes the header below the status bar, then calls initViewModel before
 * setupViews, because setupViews uses the inner edit views that initViewModel looks up. The submit
 * button is enabled only while both fields hold text, and it is disabled while a check request
 * runs. A successful check opens UpdatePasswordActivity with the phone and code and closes this
 * page. Leaving the page sends a broadcast and stops the countdown.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.callback.ResponseHandler;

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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.GetLoginVerifyCodeViewModel;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;
import com.zalvodex.guorentong.myapplication.widget.verify.VerifyDialog;

import app.util.CommonUtils;
import app.util.UserAgentUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;

import org.apache.http.Header;
import org.json.JSONObject;

public class FixPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = FixPasswordActivity.class.getSimpleName();

    /**
     * verification button
     */
    @BindView(R.id.btn_forget)
    public Button verificationButton;
    /**
     * Comes from the launch intent extra and defaults to 0. A value of 0 selects the find-password
     * title; any other value selects the update-password title.
     */
    private int passwordPage;

    /**
     * back icon
     */
    @BindView(R.id.title_back)
    public View back_View;

    @BindView(R.id.title_name)
    public TextView titleTextView;

    /**
     * time tick button get verification code
     */
    @BindView(R.id.timeButton_get_VerificationCode)
    public TimeButton timeButton;

    /**
     * input verification edittext
     */
    @BindView(R.id.message_edittext)
    public CustomEditText input_messageEdit;

    /**
     * input telephone edittext
     */
    @BindView(R.id.telephone_edittext)
    public CustomEditText input_telephone_edit;

    /**
     * top relativeLayout
     */
    private RelativeLayout topRelativeLayout;

    /**
     * Inner views of the two custom edit fields, set in initViewModel. setupViews casts the edit
     * views to EditText to attach watchers.
     */
    private View telephoneEditView;
    private View telephoneClearIcon;
    private View messageEditView;
    private View messageClearIcon;

    /**
     * Each flag records whether its field has text. The submit button is enabled only when both
     * are true.
     */
    private boolean telephoneFilled = false;
    private boolean messageFilled = false;

    private GetLoginVerifyCodeViewModel viewModel;

    /**
     * Set to this activity in onCreate. It is the Context used for requests, the soft keyboard and
     * navigation.
     */
    private Context context5;

    /**
     * Called from the back button and from onDestroy. It broadcasts an intent with action "1",
     * finishes the page, and stops the countdown so the timer does not outlive the page.
     */
    private void exitPage() {
        Intent intent = new Intent("1");
        sendBroadcast(intent);
        finish();
        if (timeButton != null) {
            timeButton.clearTimer();
        }
    }

    private void setupViews(Bundle savedInstanceState) {
        // 根据页面类型设置标题
        if (0 == passwordPage) {
            titleTextView.setText(getResources().getString(R.string.find_password));
        } else {
            titleTextView.setText(getResources().getString(R.string.update_password));
        }

        // timebutton monitor
        timeButton.restoreState(savedInstanceState);
        timeButton.setTextAfter(getString(R.string.time_btn_after)).setTextBefore(getString(R.string.time_btn_before)).setLength(60000);
        timeButton.setOnClickListener(this);

        back_View.setOnClickListener(this);
        verificationButton.setOnClickListener(this);

        // Seeds the flags from text already present when the page is set up. The watchers below
        // keep them current after that.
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
        ((EditText) telephoneEditView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabling needs both flags, but emptying either field disables the button at
                // once. Example: typing a phone and then a code enables it; deleting the code
                // disables it again.
                if (charSequence.length() > 0) {
                    telephoneFilled = true;
                    if (messageFilled) {
                        verificationButton.setEnabled(true);
                    }
                } else {
                    telephoneFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ((EditText) messageEditView).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    messageFilled = true;
                    if (telephoneFilled) {
                        verificationButton.setEnabled(true);
                    }
                } else {
                    messageFilled = false;
                    verificationButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        telephoneEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus always hides the clear icon. Gaining focus shows it only if the
                // field already has text.
                if (!hasFocus) {
                    telephoneClearIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_telephone_edit.getContentText())) {
                        telephoneClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        messageEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    messageClearIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(input_messageEdit.getContentText())) {
                        messageClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initViewModel() {
        telephoneEditView = input_telephone_edit.getEditText();
        telephoneClearIcon = input_telephone_edit.findViewById(R.id.iv_cet_icon);
        messageEditView = input_messageEdit.getEditText();
        messageClearIcon = input_messageEdit.findViewById(R.id.iv_cet_icon);
        // NewInstanceFactory builds the view model through its no-argument constructor. The
        // provider keeps one instance for this activity.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(GetLoginVerifyCodeViewModel.class);
        // LiveData observers tied to this activity receive results only while it is at least
        // started, and they are removed when it is destroyed.
        viewModel.getSuccessResult().observe(this, new Observer<VerifyCodeResponse>() {
            @Override
            public void onChanged(@Nullable VerifyCodeResponse response) {
                if (response == null) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }
                int resultCode = response.getResultCode();
                String codeMsg = response.getMessage();
                // The toast text is built from the result code, the server message and the code
                // type. A code type of 0 also broadcasts an intent with action "0".
                String msg = LoginUtilsKt.getSmsErrorMessage(resultCode, codeMsg, response.getData().getCodeType(), 5, -1, -1);
                CommonUtils.showToast(FixPasswordActivity.this, msg);
                if (response.getData().getCodeType() == 0) {
                    Intent i = new Intent("0");
                    sendBroadcast(i);
                }
            }
        });

        viewModel.getFailureResult().observe(this, new Observer<VerifyCodeResponse>() {
            @Override
            public void onChanged(@Nullable VerifyCodeResponse response) {
                CommonUtils.showToast(FixPasswordActivity.this, response.failMessage());
            }
        });
    }

    /**
     * Shows a toast for the first problem found and returns false. Emptiness is checked before
     * format, so an empty field gets its own message.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        }
        return true;
    }

    /**
     * 验证手机号和验证码
     *
     * @param phone 手机号
     * @return true or false
     */
    private boolean validatePhoneAndCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_dont_empty));
            return false;
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            CommonUtils.showToast(this, getString(R.string.phone_num_format_error));
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(this, getString(R.string.verification_code_dont_empty));
            return false;
        }
        return true;
    }

    private void submitVerifyCode() {
        // Hides the soft keyboard first, whether or not validation then passes.
        CommonUtils.setSoftInputVisible(input_telephone_edit.getEditText(), false, context5);
        String phone = input_telephone_edit.getEditTextInput().toString();
        String code = input_messageEdit.getEditTextInput().toString();
        if (validatePhoneAndCode(phone, code)) {
            // Disabled before the request so repeated taps cannot send duplicate checks.
            // verifyCode re-enables it when the request ends, unless the page is already finishing
            // or destroyed.
            verificationButton.setEnabled(false);
            verifyCode(phone, code);
        }
    }

    /**
     * i becomes the passwordPage extra read in onCreate.
     */
    public static void launch(Context context, int i) {
        Intent intent = new Intent(context, FixPasswordActivity.class);
        intent.putExtra("passwordPage", i);
        context.startActivity(intent);
    }

    private void sendSmsCode(final String mobile) {
        Intent i = new Intent("0");
        sendBroadcast(i);
        RequestParams rp = new RequestParams();
        // The User-Agent header is set on the client right before each request.
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context5));
        rp.put("mobile", mobile);
        rp.put("platformId", Long.parseLong("13145854983311"));
        httpClient.post(ApiUrls.getInstance().sendSmsUrl(context5), rp, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response that arrives after the page has started closing is ignored, so no
                // view of a closing activity is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String returnString = new String(responseBody);
                    if (!TextUtils.isEmpty(returnString)) {
                        JSONObject returnJson = new JSONObject(returnString);
                        if (!returnJson.isNull("success")) {
                            boolean success = returnJson.getBoolean("success");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });

    }

    /**
     * Sends the phone, the platform id and the code as parameters of a GET request. The JSON field
     * success decides the next step.
     */
    private void verifyCode(final String mobile, final String verificationCode) {
        RequestParams rp = new RequestParams();
        rp.put("mobile", mobile);
        rp.put("platformId", Long.parseLong("13145854983311"));
        rp.put("smsCode", verificationCode);
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(context5));
        httpClient.get(ApiUrls.getInstance().verificationSmsUrl(context5), rp, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                try {
                    String returnString = new String(responseBody);
                    if (!TextUtils.isEmpty(returnString)) {
                        JSONObject returnJson = new JSONObject(returnString);
                        if (!returnJson.isNull("success")) {
                            boolean hasRegister = returnJson.getBoolean("success");
                            // If success is true, the update page opens with the phone and code
                            // and this page finishes. If it is false, a toast asks for the code.
                            // If the field is missing, neither happens.
                            if (hasRegister) {
                                Intent intent = new Intent(context5, UpdatePasswordActivity.class);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("verificationCode", verificationCode);
                                context5.startActivity(intent);
                                finish();
                            } else {
                                CommonUtils.showToast(FixPasswordActivity.this, getString(R.string.input_verfication_code));
                            }
                        }
                    }
                    // Runs for either outcome and for an empty body.
                    verificationButton.setEnabled(true);
                } catch (Exception e) {
                    // A parse error still re-enables the button so the user can retry.
                    e.printStackTrace();
                    verificationButton.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                verificationButton.setEnabled(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.forget_password_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap the guard rejects is still reported to click tracking, then ignored.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_forget:
                submitVerifyCode();
                break;
            case R.id.timeButton_get_VerificationCode:
                // Only the phone is checked here. The dialog runs behaviour verification before
                // any SMS request is sent.
                showVerifyDialog2(input_telephone_edit.getEditTextInput(), null);
                break;
            case R.id.title_back:
                exitPage();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context5 = this;
        passwordPage = getIntent().getIntExtra("passwordPage", 0);
        // Pan mode is set early. The last line of onCreate sets it again together with
        // ALWAYS_HIDDEN, so the keyboard stays closed when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        topRelativeLayout = findViewById(R.id.top_relative_password);
        RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) topRelativeLayout.getLayoutParams();
        // The top margin equals the status bar height, so the header sits below the bar.
        rParams.setMargins(0, CommonUtils.getStatusBarHeight(context5), 0, 0);
        topRelativeLayout.setLayoutParams(rParams);
        initViewModel();
        setupViews(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onDestroy() {
        // exitPage also runs here, so the broadcast and timer cleanup happen however the activity
        // is destroyed.
        super.onDestroy();
        exitPage();
    }

    /**
     * 显示行为验证对话框，通过后请求短信验证码
     *
     * @param mobile 手机号
     */
    public void showVerifyDialog2(String mobile, String verifyCode) {
        // Returns before showing the dialog if the phone is empty or malformed. validatePhone has
        // already shown the toast.
        if (!validatePhone(mobile)) {
            return;
        }
        VerifyDialog.show2(this, new VerifyDialog.VerifyResultListener() {
            @Override
            public void onSuccess(BehaviorVerifyResultResponseBean response) {
                if (response == null) {
                    return;
                }
                if (response.getData() == null) {
                    return;
                }
                // The dialog's token becomes the last argument of the SMS code request. The result
                // arrives through the observers registered in initViewModel, not here.
                String verifyCode = response.getData().getToken();
                String smsUrl = ApiUrls.getInstance().getSmsCodeUrl(FixPasswordActivity.this);
                viewModel.requestVerifyCode(0, 4, mobile, "", smsUrl, 5, false, verifyCode);
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }
}
