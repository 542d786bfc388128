/*
 * Signs a user in through one of two tabs: account and password, or phone and SMS code. On success
 * it stores a token in the User singleton and opens MainActivity. onCreate loads the tab titles
 * and binds the views, then initView adds text watchers that keep four filled/valid flags and
 * enable the login button only when both flags of the current mode are true. A password login
 * posts the MD5 of the typed password to the login URL. A code 0 reply hands the returned map
 * values to AuthLoginManager, whose callback parses the token. A phone login first posts the
 * mobile number and code; on code 0 it reuses the returned user name and MD5 password to run that
 * same password chain. Network callbacks return early once the activity is finishing or destroyed,
 * and each failure path re-enables the button it disabled.
 */
package com.zalvodex.guorentong.myapplication.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AchieveMobileVerifyCodeBean;
import com.zalvodex.guorentong.myapplication.bean.AuthorizationTccBean;
import com.zalvodex.guorentong.myapplication.bean.AutoCreateUserBean;
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean;
import com.zalvodex.guorentong.myapplication.bean.MobileVerifyLoginBean;
import com.zalvodex.guorentong.myapplication.bean.TabEntity;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ThirdLoginLoadingProgressBar;
import com.zalvodex.guorentong.myapplication.widget.TimeButton;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.UserAgentUtils;

import login.AuthLoginManager;
import app.callback.ResponseHandler;
import app.comment.CommentCallback;
import crypto.Md5;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 三方平台账号登录界面
 */
public class ThirdPlatformLoginActivity extends BaseLoadingActivity implements View.OnClickListener,
        OnTabSelectListener {

    /**
     * Value of loginMode while tab 0 is selected. switchLoginMode sets it, and onClick branches on
     * it to choose the password flow.
     */
    public static final int LOGIN_TYPE_PASSWORD = 0;

    /**
     * Value of loginMode for any tab other than 0. It routes the login button to the phone and SMS
     * code flow.
     */
    public static final int LOGIN_TYPE_VERIFY_CODE = 1;

    //显示权限说明界面标识
    public int versionCodeFlag;

    //view
    public CommonTabLayout tabLayout;
    public LinearLayout passwordLoginLayout;
    public CustomEditText accountInput;
    public ImageView passwordShowIcon;
    public CustomEditText passwordInput;
    public LinearLayout verifyLoginLayout;
    public Button loginButton;
    public CustomEditText mobileField;
    public TimeButton sendCodeButton;
    public CustomEditText verifyCodeField;

    //权限提示语
    public TextView permissionTipsView;
    public CustomBVideoDialog permissionDialog;
    public CustomBVideoDialog.Builder dialogBuilder;

    /**
     * True goes with PasswordTransformationMethod, meaning the text is masked. initView sets it to
     * true, and each eye-icon click flips it together with the transformation and the icon image.
     */
    public boolean passwordVisible = false;
    public EditText passwordEditText;
    public EditText accountEditText;
    public EditText mobileInput;
    public EditText verifyCodeInput;

    //选择登录方式
    public String[] tabTitles;
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Last selected tab index, written by switchLoginMode. Index 0 is the password tab; any other
     * index is the phone tab.
     */
    public int currentTab;

    //登录方式常量 0:密码登录 1:手机验证码登录
    public int loginMode = LOGIN_TYPE_PASSWORD;

    //密码登录所填写参数
    public boolean accountFilled;
    /**
     * accountFilled and passwordFilled are set by the text watchers from whether each field is
     * non-empty. Both must be true for the button to be enabled in password mode.
     */
    public boolean passwordFilled;

    public String account;
    public String password;
    /**
     * Set only from the phone-login reply, which already supplies a hashed password. doMobileLogin
     * passes it to doPasswordLogin without hashing again.
     */
    public String md5Password;

    //手机登录所填写参数
    public String mobileNumber;
    /**
     * mobileValid needs a non-empty string that CommonUtils.isValidPhone accepts, while
     * verifyCodeValid only needs a non-empty code. The phone-mode button depends on both.
     */
    public boolean mobileValid;
    public boolean verifyCodeValid;
    public String verifyCode;

    /**
     * Client built once in initView with a timeout and custom headers. Only doPasswordLogin sends
     * through it; the code request and the phone login each build their own client.
     */
    public AsyncHttpClient httpClient2;
    /**
     * Holds the most recent dialog from showLoadingDialog. dismissLoadingDialog closes it and sets
     * the field back to null.
     */
    public Dialog loadingDialog2;
    public AchieveMobileVerifyCodeBean verifyCodeBean;
    public MobileVerifyLoginBean mobileVerifyLoginBean;
    /**
     * Last parsed password-login reply. Its code picks the success, unknown-account,
     * wrong-password or server-message branch.
     */
    public AuthorizationTccBean authorizationBean;
    public AutoLoginBean autoLoginBean;
    public AutoCreateUserBean autoCreateUserBean;

    /**
     * 绑定View
     */
    private void bindViews() {
        // Must run before initView, which dereferences every field assigned here. A missing id
        // makes findViewById return null, and initView would then fail.
        tabLayout=(CommonTabLayout) findViewById(R.id.ctl_tab);
        passwordLoginLayout=(LinearLayout) findViewById(R.id.ll_password_login);
        accountInput=(CustomEditText) findViewById(R.id.cet_account);
        passwordShowIcon=(ImageView) findViewById(R.id.iv_password_show);

        passwordInput=(CustomEditText) findViewById(R.id.cet_password);
        verifyLoginLayout=(LinearLayout) findViewById(R.id.ll_verify_login);
        loginButton=(Button) findViewById(R.id.btn_authorize_login);
        mobileField=(CustomEditText) findViewById(R.id.cet_mobile);
        sendCodeButton=(TimeButton) findViewById(R.id.time_button);
        verifyCodeField=(CustomEditText) findViewById(R.id.cet_verify_code);
        permissionTipsView=(TextView) findViewById(R.id.tvPermissionTips);
    }

    /**
     * 邮箱账号验证
     * @return 是否可用
     */
    private boolean checkEmail(String email) {
        // Null, empty or whitespace-only input gets the empty-email toast; anything else must pass
        // CommonUtils.isEmailValid. Each failure shows exactly one toast and returns false.
        if (email == null || email.trim().toString().isEmpty()){
            CommonUtils.showToast(this, getString(R.string.email_no_empty));
            return false;
        }
        if(!CommonUtils.isEmailValid(email)){
            CommonUtils.showToast(this, getString(R.string.input_correct_email));
            return false;
        }
        return true;
    }

    /**
     * 手机号账号验证
     * @param phone 手机号码
     * @return 是否可用
     */
    private boolean checkPhone(String phone) {
        // Same two-step check as checkEmail, for phone numbers: a blank value gives the
        // empty-phone toast, otherwise CommonUtils.isValidPhone decides. Callers rely on the toast
        // shown here and simply return on false.
        if (phone == null || phone.trim().toString().isEmpty()){
            CommonUtils.showToast(this, getString(R.string.third_phone_num_no_empty));
            return false;
        }
        if(!CommonUtils.isValidPhone(phone)){
            CommonUtils.showToast(this, getString(R.string.phone_format_wrong));
            return false;
        }
        return true;
    }

    /**
     * 密码登录条件验证
     * @return 是否验证通过
     */
    private boolean validateAccountLogin() {
        // Hides the keyboard from the account field and moves focus to the password field before
        // reading both values.
        CommonUtils.toggleKeyboard(accountInput.getEditText(), false, this);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();
        passwordInput.requestFocusFromTouch();
        //获取参数
        account = accountInput.getEditTextInput();
        password = passwordInput.getEditTextInput();
        int passLength = password.length();
        //验证参数
        if (CommonUtils.isValidPhone(account)){
            if(!checkPhone(account)){
                return false;
            }
        } else {
            if(!checkEmail(account)){
                return false;
            }
        }
        // The password is only checked for emptiness here. Its length is capped at 60 by the
        // filter set in initView.
        if(TextUtils.isEmpty(password)){
            CommonUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        }
        return true;
    }

    /**
     * 手机登录条件验证
     * @return 是否验证通过
     */
    private boolean validateMobileLogin() {
        // Stored in fields because doMobileLogin reads mobileNumber and verifyCode from them
        // rather than taking parameters.
        mobileNumber = mobileField.getEditTextInput();
        verifyCode = verifyCodeField.getEditTextInput();
        if(!checkPhone(mobileNumber)){
            return false;
        }
        // Only emptiness is checked. The 6-character cap comes from the input filter and the
        // number keypad from initView.
        if(TextUtils.isEmpty(verifyCode)){
            CommonUtils.showToast(this, getString(R.string.third_please_input_verify_code));
            return false;
        }
        return true;
    }

    /**
     * 执行密码登录(密码md5加密)
     * @param account 账号
     * @param password md5加密后的密码
     */
    private void doPasswordLogin(String account, String password) {
        //显示加载
        showLoadingDialog();
        // The button stays disabled for the whole request chain and is re-enabled on every failure
        // branch and when the token callback replies. This blocks a second submit while one is in
        // flight.
        loginButton.setEnabled(false);

        // The password arrives already MD5-hashed: onClick hashes the typed one, and doMobileLogin
        // passes the server-supplied hash.
        RequestParams params = new RequestParams();
        params.put(UserAgentUtils.USERNAME_KEY, account);
        params.put(UserAgentUtils.PASSWORD_KEY, password);

        // Posted through httpClient2 so the shared timeout and headers apply.
        httpClient2.post(ApiUrls.getInstance().loginUrl(ThirdPlatformLoginActivity.this), params,
                new ResponseHandler() {
                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //页面销毁
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            dismissLoadingDialog();
                            loginButton.setEnabled(true);
                            //网络问题
                            if(CommonUtils.getNetworkType(ThirdPlatformLoginActivity.this)==0){
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_net_error));
                                return;
                            }
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        } catch (Exception e){
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        }
                    }

                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        //页面销毁
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            dismissLoadingDialog();

                            // The body is decoded with the platform default charset and parsed
                            // into AuthorizationTccBean. Any exception from parsing or from
                            // reading a missing field lands in the catch at the end, which
                            // re-enables the button.
                            String responseString = new String(responseBody);
                            authorizationBean = JsonUtils.fromJson(responseString, AuthorizationTccBean.class);
                            //授权成功
                            if (authorizationBean.getCode()==0){
                                AuthorizationTccBean.DataBean.MapBean mapBean = authorizationBean
                                        .getData().getMap();
                                AuthLoginManager.getInstance().authorize(ThirdPlatformLoginActivity.this,
                                        mapBean.getP(),
                                        mapBean.getAk(),
                                        mapBean.getCt(),
                                        mapBean.getR(),
                                        mapBean.getType(),
                                        mapBean.getAccess_token(),
                                        new CommentCallback() {
                                            // The loading dialog was already dismissed before
                                            // authorize was called, so these callbacks only
                                            // restore the button and then show a toast or
                                            // navigate.
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                //获取token失败
                                                loginButton.setEnabled(true);
                                                if(CommonUtils.getNetworkType(ThirdPlatformLoginActivity.this)==0){
                                                    CommonUtils.showToast
                                                            (ThirdPlatformLoginActivity.this,
                                                                    getString(R.string.third_net_error));
                                                } else {
                                                    CommonUtils.showToast(
                                                            ThirdPlatformLoginActivity.this,
                                                            getString(R.string.authorization_fail));
                                                }
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                //自动登录返回
                                                String responseString = new String(responseBody);
                                                loginButton.setEnabled(true);
                                                AutoLoginBean autoLoginBean = JsonUtils.fromJson(responseString,
                                                        AutoLoginBean.class);
                                                if (autoLoginBean.isSuccess()){
                                                    // The token is written to the in-memory User
                                                    // singleton and also saved through storeUserToken.
                                                    // Then MainActivity is started and this activity
                                                    // finished, so Back does not return to the login
                                                    // screen.
                                                    User user = User.getInstance();
                                                    AutoLoginBean.DataBean dataBean = autoLoginBean.getData();
                                                    user.setToken(dataBean.getToken());

                                                    //令牌保存
                                                    user.storeUserToken(ThirdPlatformLoginActivity.this,
                                                            dataBean.getToken());

                                                    Intent intent = new Intent(ThirdPlatformLoginActivity.this, MainActivity.class);
                                                    ThirdPlatformLoginActivity.this.startActivity(intent);
                                                    ThirdPlatformLoginActivity.this.finish();
                                                }
                                            }
                                        });
                            }
                            //用户账号不存在
                            else if (authorizationBean.getCode()==111){
                                loginButton.setEnabled(true);
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this, getString(R.string.third_account_no_exist));
                            }
                            //输入密码错误
                            else if (authorizationBean.getCode() == 101){
                                loginButton.setEnabled(true);
                                // wrongTime picks the message: 0 to 2 gives the plain
                                // wrong-password toast, 5 or more the frozen-account toast, and 3
                                // or 4 formats triesLeft into the tips string. For example,
                                // wrongTime 3 with triesLeft 2 shows the tips text with 2 filled
                                // in.
                                int triesLeft = authorizationBean.getTryTimesLeft();
                                int wrongTime = authorizationBean.getWrongTime();
                                if (wrongTime<=2){
                                    CommonUtils.showToast(ThirdPlatformLoginActivity.this, getString(R.string.third_password_error));
                                }
                                else if(wrongTime>=5){
                                    CommonUtils.showToast(ThirdPlatformLoginActivity.this, getString(R.string.third_account_freeze));
                                }
                                else {
                                    CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                            String.format(getString(R.string.third_input_error_tips_1), triesLeft));
                                }
                            }
                            //其它返回
                            else {
                                // Any other code shows the server's own message taken from the
                                // bean.
                                loginButton.setEnabled(true);
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        authorizationBean.getMessage());
                            }
                        } catch (Exception e){
                            // Exceptions from parsing or from missing nested data end here, so a
                            // bad reply never leaves the button disabled.
                            loginButton.setEnabled(true);
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_login_fail));
                        }
                    }
                });
    }

    /**
     * 界面设置
     */
    private void initView() {
        // The app name from resources is inserted into the sentence shown above the permission
        // list.
        permissionTipsView.setText(String.format("登录后%s将获得以下权限", getResources().getString(R.string.app_name)));

        // The arguments are fixNoHttpResponseException false, HTTP port 80 and HTTPS port 443. The
        // timeout is 20 * 1000 = 20000 ms.
        httpClient2= new AsyncHttpClient(false, 80, 443);
        httpClient2.setTimeout(20 * 1000);
        // These headers are set on httpClient2 only. They go out with the password login but not
        // with the code request or the phone login.
        httpClient2.addHeader("User-Agent", "demoapp,android");
        httpClient2.addHeader("Referer", "http://app.example/login.do");
        if (!CommonUtils.isIndustryIdValid("")) {
            httpClient2.addHeader("u-industryId", "");
        }

        //选择栏设置
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], 0,0));
        }

        // The send-code button starts disabled; only the phone watcher enables it, once the number
        // is valid.
        sendCodeButton.setEnabled(false);

        //选择账号登录控件
        tabLayout.setTabData(tabEntities);
        // The inner EditTexts are pulled out here because the watchers, filters and input types
        // below all go on them, not on the wrappers.
        passwordEditText = passwordInput.getEditText();
        accountEditText = accountInput.getEditText();
        mobileInput = mobileField.getEditText();
        verifyCodeInput = verifyCodeField.getEditText();
        // Starts on tab 0 and calls switchLoginMode, so loginMode, layout visibility and button
        // state agree from the start.
        currentTab = 0;
        tabLayout.setCurrentTab(0);
        switchLoginMode(currentTab);

        //粘贴禁用
        passwordEditText.setLongClickable(false);
        // Long-press is turned off on both the inner field and its wrapper so the paste menu
        // cannot be opened.
        passwordInput.setLongClickable(false);

        // Sets the before and after labels and a length of 60 * 1000 = 60000 on the countdown
        // button.
        sendCodeButton.restoreState(null);
        sendCodeButton.setTextAfter(getString(R.string.third_login_time_btn_after))
                .setTextBefore(getString(R.string.time_btn_before)).setLength(60 * 1000);

        // Every click is routed to onClick, which branches on the view id; tab changes go to
        // onTabSelect.
        sendCodeButton.setOnClickListener(this);
        passwordShowIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(this);
        sendCodeButton.setOnClickListener(this);

        //默认隐藏密码
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordVisible = true;
        passwordShowIcon.setImageResource(R.drawable.password_show);
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        //手机验证码输入
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        //最大输入限制
        passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
        accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

        verifyCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        //输入监听
        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher updates its own flag, then enables the button only if both flags of
                // the current mode are true. Clearing a field disables the button only when that
                // field belongs to the current mode, so text changes in the hidden tab never touch
                // the visible tab's button.
                if (s.length() > 0) {
                    accountFilled = true;
                    if (accountFilled && passwordFilled && loginMode == LOGIN_TYPE_PASSWORD) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    accountFilled = false;
                    if (loginMode == LOGIN_TYPE_PASSWORD){
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Besides setting the flag, the eye icon is shown only while the password is
                // non-empty.
                if (s.length() > 0) {
                    passwordFilled = true;
                    passwordShowIcon.setVisibility(View.VISIBLE);

                    if (accountFilled && passwordFilled && loginMode == LOGIN_TYPE_PASSWORD) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    passwordFilled = false;
                    passwordShowIcon.setVisibility(View.GONE);
                    if (loginMode == LOGIN_TYPE_PASSWORD){
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A number must be non-empty and accepted by isValidPhone to enable sending. A
                // partly typed number keeps the send button disabled and mobileValid false.
                if (s.length() > 0 && CommonUtils.isValidPhone(s.toString())) {
                    sendCodeButton.setEnabled(true);
                    // A broadcast with this literal action is sent each time a valid number is
                    // present, right after the send button is enabled.
                    sendBroadcast(new Intent("1"));
                    mobileValid = true;
                    if (mobileValid && verifyCodeValid && loginMode == LOGIN_TYPE_VERIFY_CODE) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    sendCodeButton.setEnabled(false);
                    mobileValid = false;
                    if (loginMode == LOGIN_TYPE_VERIFY_CODE){
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts as valid here; its format is not checked.
                if (s.length() > 0) {
                    verifyCodeValid = true;
                    if (mobileValid && verifyCodeValid && loginMode == LOGIN_TYPE_VERIFY_CODE) {
                        loginButton.setEnabled(true);
                    }
                } else {
                    verifyCodeValid = false;
                    if (loginMode == LOGIN_TYPE_VERIFY_CODE){
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 请求手机验证码
     * @param phoneNumber 手机号码
     */
    private void requestVerifyCode(String phoneNumber) {
        //显示加载
        showLoadingDialog();
        // Disabled for the duration of the request so the code cannot be requested twice. Failures
        // and non-zero replies turn it back on.
        sendCodeButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mobile",
                phoneNumber);

        // The same ts goes out as ct and into the token, which is the MD5 of a fixed prefix joined
        // with ts. Both therefore come from one reading of the clock.
        long ts = System.currentTimeMillis();
        params.put("ct", ts);
        params.put("hasRegister", true);
        params.put("uvc", false);
        params.put("fresh", true);
        String token = Md5.md5("TOKEN_SALT" + ts);
        params.put("token", token);

        // A fresh client is used for this GET, without the headers or timeout that httpClient2
        // carries.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        if (!CommonUtils.isIndustryIdValid("")) {
            client.addHeader("u-industryId", "");
        }

        client.get(ApiUrls.getInstance().thirdMobileVerifyCodeUrl(this), params,
                new ResponseHandler() {
                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //页面销毁
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            dismissLoadingDialog();
                            // Any failure shows the network-error toast, whatever the status code.
                            sendCodeButton.setEnabled(true);
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.third_net_error));

                            String responseString = new String(responseBody);
                        } catch (Exception e){
                        }
                    }

                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        //页面销毁
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            dismissLoadingDialog();
                            String responseString = new String(responseBody);
                            String logMessage = "onSuccess: " + responseString;
                            verifyCodeBean = JsonUtils.fromJson(responseString, AchieveMobileVerifyCodeBean.class);
                            //获取验证码成功
                            if (verifyCodeBean.getCode() == 0){
                                sendCodeButton.setEnabled(false);
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        verifyCodeBean.getMessage());
                                sendBroadcast(new Intent("0"));
                            } else {
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        verifyCodeBean.getMessage());
                                sendCodeButton.setEnabled(true);
                            }
                        } catch (Exception e){
                            // A reply that cannot be parsed only re-enables the button; no toast
                            // is shown.
                            sendCodeButton.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 显示权限提示弹窗
     */
    private void showPermissionDialog() {
        // Any earlier dialog is dismissed first so repeated calls do not stack dialogs.
        if (permissionDialog!=null){
            permissionDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(ThirdPlatformLoginActivity.this);
        // The positive button closes the dialog and reports the click to the tracking helper.
        dialogBuilder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        permissionDialog = dialogBuilder.create(3);
        // Touching outside does not close it, so the positive button is the way to close it by
        // touch.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.show();
    }

    /**
     * 切换登录方式
     * @param currentTab 选中的tab位置
     */
    private void switchLoginMode(int currentTab){
        // Any tab other than 0 selects phone mode, so a third tab would also show the phone
        // layout.
        this.currentTab = currentTab;
        if (this.currentTab == 0){
            loginMode = LOGIN_TYPE_PASSWORD;
            passwordLoginLayout.setVisibility(View.VISIBLE);
            verifyLoginLayout.setVisibility(View.GONE);
        } else {
            loginMode = LOGIN_TYPE_VERIFY_CODE;
            passwordLoginLayout.setVisibility(View.GONE);
            verifyLoginLayout.setVisibility(View.VISIBLE);
        }
        // Recomputed from the flags of the mode now shown, because the watchers only update the
        // button for the mode active when the text changed. For example, with account and password
        // filled, switching to the phone tab with no code entered disables the button, and
        // switching back enables it again.
        loginButton.setEnabled(loginMode == LOGIN_TYPE_PASSWORD
                ? accountFilled && passwordFilled : mobileValid && verifyCodeValid);
    }

    /**
     * 执行手机验证码登录
     */
    private void doMobileLogin() {
        //显示加载
        showLoadingDialog();
        // Disabled here and, on code 0, kept disabled through the password login that follows.
        loginButton.setEnabled(false);

        // Sends the mobileNumber and verifyCode stored by validateMobileLogin.
        RequestParams params = new RequestParams();
        params.put("mobile",
                mobileNumber);
        params.put("verifycode",
                verifyCode);

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        if (!CommonUtils.isIndustryIdValid("")) {
            client.addHeader("u-industryId", "");
        }

        client.post(ApiUrls.getInstance().thirdMobileVerifyLoginUrl(this), params,
                new ResponseHandler() {
                    @Override
                    public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //页面销毁
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        try {
                            dismissLoadingDialog();
                            loginButton.setEnabled(true);
                            //网络问题
                            if (CommonUtils.getNetworkType(ThirdPlatformLoginActivity.this) == 0) {
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        getString(R.string.third_net_error));
                                return;
                            }
                            // Non-network failures show the authorization-failure text, unlike the
                            // login-failure text used by doPasswordLogin.
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.authorization_fail));
                        } catch (Exception e){
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.authorization_fail));
                        }
                    }

                    @Override
                    public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        //页面销毁
                        if(isFinishing() || isDestroyed()){
                            return;
                        }
                        try {
                            // Closed here so the chained doPasswordLogin can open a new loading
                            // dialog.
                            dismissLoadingDialog();
                            String responseString = new String(responseBody);
                            String logMessage = "onSuccess: " + responseString;
                            mobileVerifyLoginBean = JsonUtils.fromJson(responseString, MobileVerifyLoginBean.class);
                            //登录成功
                            if (mobileVerifyLoginBean.getCode()==0){
                                // Code 0 returns a user name and an MD5 password, stored in
                                // account and md5Password and passed straight to doPasswordLogin.
                                // The phone login thus ends in the same authorize and token steps
                                // as the password login.
                                account = mobileVerifyLoginBean.getData().getMap().getUserName();
                                md5Password = mobileVerifyLoginBean.getData().getMap().getMd5pwd();
                                doPasswordLogin(account, md5Password);
                            }
                            //登录失败
                            else {
                                // Other codes show the server's message and allow another attempt.
                                loginButton.setEnabled(true);
                                CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                        mobileVerifyLoginBean.getMessage());
                            }
                        } catch (Exception e){
                            loginButton.setEnabled(true);
                            CommonUtils.showToast(ThirdPlatformLoginActivity.this,
                                    getString(R.string.authorization_fail));
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleView and refreshLayout are inherited from BaseLoadingActivity. The title is set
        // here and pull-to-refresh is turned off below.
        titleView.setText(R.string.verify);

        tabTitles = getResources().getStringArray(R.array.third_login_tabs);

        refreshLayout.setEnabled(false);

        // Order matters: tabTitles is read above, and bindViews must run before initView uses the
        // views.
        bindViews();
        initView();

        //按标识显示权限提示弹窗
        versionCodeFlag = getIntent().getIntExtra("showVersionCodeFlag",0);
        // The extra showVersionCodeFlag defaults to 0. Only the value 1 opens the permission
        // dialog, after all views are set up.
        if (versionCodeFlag==1){
            showPermissionDialog();
        }
    }

    @Override
    public int getContentLayoutId() {
        // The layout whose ids bindViews looks up.
        return R.layout.activity_third_platform_login;
    }

    @Override
    public void onStart() {
        super.onStart();
        //清空密码
        passwordInput.setText("");
        passwordShowIcon.setVisibility(View.GONE);
    }

    /**
     * 隐藏进度条
     */
    public void dismissLoadingDialog() {
        // Closes only the dialog held in loadingDialog2 and nulls it, so a second call does
        // nothing. Nothing is done while the activity is finishing.
        if (loadingDialog2 != null && loadingDialog2.isShowing() && !isFinishing()) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }

    @Override
    public void onBackClick() {
        // Runs the base handler first, then onBackPressed.
        super.onBackClick();
        onBackPressed();
    }

    /**
     * 显示进度条提示
     */
    public void showLoadingDialog() {
        // Each call makes a new dialog with the loading style and overwrites loadingDialog2. It is
        // shown unless the activity is finishing.
        loadingDialog2 = new ThirdLoginLoadingProgressBar(this,
                R.style.progress_loading_dialog_style);
        if (loadingDialog2 != null && !isFinishing()) {
            loadingDialog2.show();
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Tab taps go through switchLoginMode so mode, layouts and button stay in step.
        switchLoginMode(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A click the guard reports as a double click is still tracked but otherwise ignored.
        // Every other click is tracked after its branch runs.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_authorize_login) {
            // The typed password is hashed here, so doPasswordLogin always receives an MD5 value.
            // When validation fails, a toast has already been shown and nothing else happens.
            if (loginMode==LOGIN_TYPE_PASSWORD){
                if (validateAccountLogin()){
                    doPasswordLogin(account, Md5.md5(password));
                }
            } else {
                if (validateMobileLogin()){
                    doMobileLogin();
                }
            }

        } else if(id == R.id.iv_password_show){
            if (passwordVisible) { //已隐藏，点击后显示
                passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = false;
                passwordShowIcon.setImageResource(R.drawable.password_hide);
            } else { //已显示，点击后隐藏
                passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = true;
                passwordShowIcon.setImageResource(R.drawable.password_show);
            }
        } else if (id == R.id.time_button){
            // The number is read again and checked at click time. checkPhone shows its own toast
            // when the number is rejected.
            mobileNumber = mobileField.getEditTextInput();
            if(checkPhone(mobileNumber)){
                requestVerifyCode(mobileNumber);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // The countdown timer is cleared before the base class teardown.
        sendCodeButton.clearTimer();
        super.onDestroy();
    }
}
