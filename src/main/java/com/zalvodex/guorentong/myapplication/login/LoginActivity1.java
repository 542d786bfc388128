/*
 * Runs the login screen. It first checks whether an incoming intent or a saved token already
 * decides the session. Otherwise it lets the user type an account and password and posts them to
 * the login endpoint. onCreate finds the remaining views by id, then calls initEditTexts,
 * initListeners and initView in that order, because initListeners reads the input views that
 * initEditTexts assigns. The accountFilled and passwordFilled flags are shared by both text
 * watchers so the login button is enabled once both boxes hold text. A successful password or
 * third-party login stores the token in the User singleton and replaces this screen with
 * MainActivity.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.callback.ResponseHandler;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AppInfo;
import com.zalvodex.guorentong.myapplication.bean.AutoLoginBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.LoginResult;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.ResizeLayout;
import com.umeng.analytics.MobclickAgent;

import app.util.AppActivityStack;
import app.util.CommonUtils;
import app.util.UserAgentUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.ResponseParser;

import crypto.Md5;

import app.comment.CommentCallback;

import login.AuthLoginManager;
import login.ScrollToEditHandler;

import org.apache.http.Header;

public class LoginActivity1 extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.save_layout)
    public View register_Layout;
    @BindView(R.id.right_top_textview)
    public TextView register_TextView;
    @BindView(R.id.area)
    public ResizeLayout mResizeLayout;
    @BindView(R.id.cet_login_idcard)
    public CustomEditText mAccount;
    @BindView(R.id.cet_login_password)
    public CustomEditText mPassword;
    @BindView(R.id.forget_password_layout)
    public View forgetPasswordLayout;
    @BindView(R.id.btn_login_login)
    public Button mBtnLogin;
    @BindView(R.id.login_background)
    public RelativeLayout login_background;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;

    /**
     * Tracked by the text watchers in initListeners; the login button is enabled only while both
     * flags are true.
     */
    public boolean accountFilled = false;
    public boolean passwordFilled = false;
    //    用于处理第三方登录的相关参数
    public String thirdPartyId = "";
    public String appKey = "";
    public String thirdLoginType;
    public String accessToken;
    /**
     * -1 matches the default passed to getLong in handleThirdLoginIntent, so a missing extra
     * leaves these values unchanged.
     */
    public long createTime = -1L;
    public long expireTime = -1L;
    public CustomBVideoDialog.Builder builder;
    /**
     * Only one dialog is kept: showLoginDialog dismisses the previous one before replacing both
     * this and builder.
     */
    public CustomBVideoDialog dialog;
    public RelativeLayout topLayout;

    public ScrollToEditHandler thirdLoginClient;
    public LinearLayout thirdLoginLayout;

    public FrameLayout wangyuanLayout;
    public FrameLayout middleSchoolLayout;
    public FrameLayout counsellorLayout;
    public FrameLayout collegePartyLayout;
    public FrameLayout ideologyLayout;

    public View accountInput;
    public View accountIconView;
    public View passwordInput;
    public View passwordIconView;

    /**
     * Assigned at the start of onCreate before any method that uses it, and later read from
     * network callbacks.
     */
    public Context activityContext;

    /**
     * Registered on mResizeLayout in initListeners; the body is empty, so size changes of that
     * layout trigger nothing here.
     */
    public ResizeLayout.OnResizeListener keyboardListener = new ResizeLayout.OnResizeListener() {
        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.login_layout;
    }

    /**
     * Prefills the account box from the account stored by a previous successful login and always
     * starts with an empty password.
     */
    private void initView() {
        backView.setVisibility(View.GONE);
        register_Layout.setVisibility(View.VISIBLE);
        titleTextView.setText(getResources().getString(R.string.login));
        register_TextView.setText(getResources().getString(R.string.register));
        register_TextView.setTextColor(getResources().getColor(R.color.register_color));
        register_TextView.setOnClickListener(this);
        String acc = User.getInstance().getAccount(this);
        if (acc != null && !TextUtils.isEmpty(acc)) {
            mAccount.setText(acc);
        } else {
            mAccount.setText("");
        }
        mPassword.setText("");
    }

    /**
     * Computes the button's initial state from whatever the boxes hold at this moment; in onCreate
     * this runs before initView fills in the saved account, so later changes reach the flags only
     * through the watchers below.
     */
    private void initListeners() {
        wangyuanLayout.setOnClickListener(this);
        counsellorLayout.setOnClickListener(this);
        collegePartyLayout.setOnClickListener(this);
        ideologyLayout.setOnClickListener(this);
        middleSchoolLayout.setOnClickListener(this);
        login_background.setOnClickListener(this);
        forgetPasswordLayout.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mResizeLayout.setOnResizeListener(keyboardListener);
        if (!TextUtils.isEmpty(mAccount.getContentText())) {
            accountFilled = true;
        }
        if (!TextUtils.isEmpty(mPassword.getContentText())) {
            passwordFilled = true;
        }
        if (accountFilled == true && passwordFilled == true) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
        // The clear icon is hidden whenever the account box loses focus; on gaining focus it is
        // shown only if the box already has text, and otherwise left as it was.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    accountIconView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(mAccount.getContentText())) {

                    } else {
                        accountIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        ((EditText) accountInput).addTextChangedListener(new TextWatcher() {
            // Example: with the password filled, typing the first account character sets
            // accountFilled and enables the button; deleting the last character clears the flag
            // and disables it regardless of the password.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    accountFilled = true;
                    if (passwordFilled == true) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    accountFilled = false;
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ((EditText) passwordInput).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    passwordFilled = true;
                    if (accountFilled == true) {
                        mBtnLogin.setEnabled(true);
                    }
                } else {
                    passwordFilled = false;
                    mBtnLogin.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same icon rule as the account box, applied to the password box.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    passwordIconView.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(mPassword.getContentText())) {

                    } else {
                        passwordIconView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Replaced at the end of onCreate by a mode that also keeps the keyboard hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (mPassword != null) {
            // Masks the password as it is typed.
            mPassword.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // These views are not bound by annotation and must be found here before initListeners
        // dereferences them.
        topLayout = (RelativeLayout) findViewById(R.id.login_top);
        wangyuanLayout = (FrameLayout) findViewById(R.id.fl_wangyuan);
        middleSchoolLayout = (FrameLayout) findViewById(R.id.fl_middle_school_party_school);
        counsellorLayout = (FrameLayout) findViewById(R.id.fl_counsellor_school);
        collegePartyLayout = (FrameLayout) findViewById(R.id.fl_college_party_school);
        ideologyLayout = (FrameLayout) findViewById(R.id.fl_ideology);
        thirdLoginLayout = (LinearLayout) findViewById(R.id.ll_third);
        if (CommonUtils.isEqual("13145854983311", "13145854983311")) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }
        ivLogo.setImageResource(R.drawable.logo);
        // The cast requires login_top's parent to be a LinearLayout; the top margin equals the
        // status bar height, which pushes the header below the status bar.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutparams.setMargins(0, CommonUtils.getStatusBarHeight(activityContext), 0, 0);
        topLayout.setLayoutParams(layoutparams);
        initEditTexts();
        initListeners();
        initView();

        // -1 when the extra is absent, which falls to the default branch of handleLoginStatus and
        // so checks for a saved token.
        int tokenSuccess = getIntent().getIntExtra("tokenSuccess", -1);
        String packageName = getIntent().getStringExtra("packageName");
        handleLoginStatus(tokenSuccess);
        handleThirdLoginIntent(getIntent(), packageName);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Caches the inner EditText and icon of each CustomEditText for the listeners, and caps both
     * boxes at 39 characters with one shared filter array.
     */
    private void initEditTexts() {
        accountInput = mAccount.getEditText();
        accountIconView = mAccount.findViewById(R.id.iv_cet_icon);
        passwordInput = mPassword.getEditText();
        passwordIconView = mPassword.findViewById(R.id.iv_cet_icon);
        EditText etAccount = mAccount.getEditText();
        EditText etPwd = mPassword.getEditText();
        // Long-press is disabled on the password box and its wrapper, so no copy or paste menu
        // opens there.
        etPwd.setLongClickable(false);
        mPassword.setLongClickable(false);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(39);
        etAccount.setFilters(filters);
        etPwd.setFilters(filters);
    }

    /**
     * Handles an intent delivered to an existing instance the same way onCreate does; the new
     * intent is read directly because getIntent() still returns the original, as setIntent is not
     * called.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tokenSuccess = intent.getIntExtra("tokenSuccess", -1);
        String packageName = intent.getStringExtra("packageName");
        handleLoginStatus(tokenSuccess);
        handleThirdLoginIntent(intent, packageName);
    }

    /**
     * Codes 1102 and 1103 both refill the account box and clear the stored project, token and
     * video status, differing only in the toast shown; any other value, including the default -1,
     * goes to redirectIfLoggedIn.
     */
    private void handleLoginStatus(int tokenSuccess) {
        switch (tokenSuccess) {
            case 1102:
                mAccount.setText(User.getInstance().getAccount(this));
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                CommonUtils.showToast(this, getString(R.string.my_login_outdate));
                break;
            case 1103:
                mAccount.setText(User.getInstance().getAccount(this));
                User.getInstance().clearProject(this);
                User.getInstance().clearUserToken(this);
                User.getInstance().clearVideoStatus(this);
                CommonUtils.showToast(this, getString(R.string.my_login_invalid));
                break;
            default:
                redirectIfLoggedIn();
                break;
        }
    }

    /**
     * A non-empty stored token skips the login screen: MainActivity opens and this activity
     * finishes.
     */
    private void redirectIfLoggedIn() {
        String userToken = User.getInstance().getUserToken(activityContext);
        if (!TextUtils.isEmpty(userToken)) {
            Intent intent = new Intent(activityContext, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside it; its OK button clears the stored
     * project, token and video status before closing.
     */
    private void showLoginDialog(int messageResId) {
        if (dialog != null) {
            dialog.dismiss();
        }

        CustomBVideoDialog.Builder builder = new CustomBVideoDialog.Builder(activityContext);
        this.builder = builder;
        builder.setTitle(messageResId);
        builder.setPositiveButton(activityContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                User.getInstance().clearProject(LoginActivity1.this);
                User.getInstance().clearUserToken(LoginActivity1.this);
                User.getInstance().clearVideoStatus(LoginActivity1.this);

                dialog.dismiss();

                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = builder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Acts only when a non-blank packageName extra is present and thirdLoginFlag is 1. The extras
     * p, ak, ct, r, type and accessToken are copied into fields, with missing strings becoming
     * empty and missing longs -1, and then passed to loginWithThirdParty.
     */
    private void handleThirdLoginIntent(Intent intent, String packageName) {
        if (CommonUtils.isBlank(packageName)) {
            return;
        }
        int thirdLoginFlag = intent.getIntExtra("thirdLoginFlag", -1);
        if (thirdLoginFlag == 1) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                thirdPartyId = extras.getString("p", "");
                appKey = extras.getString("ak", "");
                createTime = extras.getLong("ct", -1L);
                expireTime = extras.getLong("r", -1L);
                thirdLoginType = extras.getString("type", "");
                accessToken = extras.getString("accessToken", "");
                loginWithThirdParty(thirdPartyId, appKey, createTime, expireTime, thirdLoginType, accessToken);
            }
        }
    }

    /**
     * On success the body is parsed as an AutoLoginBean; if it reports success, the token is set
     * in memory and persisted, then MainActivity replaces this screen. Otherwise a generic toast
     * is shown. On failure the server's message from a BaseBean body is preferred, falling back to
     * the same generic toast when the body is null or unparsable.
     */
    private void loginWithThirdParty(String thirdPartyId, String appKey, long createTime, long expireTime, String thirdLoginType, String accessToken) {
        AuthLoginManager.getInstance().authorize(this, thirdPartyId, appKey, createTime, expireTime, thirdLoginType, accessToken, new CommentCallback() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                String methodName = "onSuccess";
                String json = methodName + ": " + jsonString;
                AutoLoginBean autoLoginBean = JsonUtils.fromJson(jsonString, AutoLoginBean.class);
                if (autoLoginBean != null && autoLoginBean.isSuccess()) {
                    User userInstance = User.getInstance();
                    AutoLoginBean.DataBean data = autoLoginBean.getData();
                    userInstance.setToken(data.getToken());
                    userInstance.storeUserToken(LoginActivity1.this, data.getToken());
                    Intent intent = new Intent(LoginActivity1.this, MainActivity.class);
                    LoginActivity1.this.startActivity(intent);
                    LoginActivity1.this.finish();
                } else {
                    CommonUtils.showToast(LoginActivity1.this, getString(R.string.my_login_invalid));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                BaseBean baseBean = responseBody == null ? null : JsonUtils.fromJson(new String(responseBody), BaseBean.class);
                CommonUtils.showToast(LoginActivity1.this, baseBean != null ? baseBean.getMessage() : getString(R.string.my_login_invalid));
            }
        });
    }

    /**
     * Leaving the login screen with Back closes the whole app: it reports process end to
     * analytics, finishes every activity in AppActivityStack and exits the process.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobclickAgent.onKillProcess(this);
        AppActivityStack.finishAll();
        System.exit(0);
    }

    /**
     * The account is checked before the password, so with both empty only the username toast
     * appears, and focus moves to whichever box failed.
     */
    private boolean validateInput(String account, String password) {
        int passwordLength = password.length();
        if (TextUtils.isEmpty(account)) {
            CommonUtils.showToast(this, getString(R.string.fill_in_username));
            mAccount.getEditText().requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToast(this, getString(R.string.fill_in_password));
            mPassword.getEditText().requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Hides the keyboard and moves focus to the password box before reading both inputs. If
     * validation passes, the button stays disabled while the request runs. Every response path
     * that does not leave the screen enables it again.
     */
    public void doLogin() {
        CommonUtils.setSoftInputVisible(mAccount.getEditText(), false, activityContext);
        mPassword.setFocusable(true);
        mPassword.setFocusableInTouchMode(true);
        mPassword.requestFocus();
        mPassword.requestFocusFromTouch();

        String account = mAccount.getEditTextInput();
        String password = mPassword.getEditTextInput();

        if (validateInput(account, password)) {
            mBtnLogin.setEnabled(false);
            String userAgent = UserAgentUtils.getUserAgent(activityContext);
            // httpClient is not declared in this class; the header is added to that shared client
            // rather than to this request alone.
            httpClient.addHeader("User-Agent", userAgent);
            RequestParams params = new RequestParams();
            params.add("username", account);
            // The password is sent through Md5.md5, not as typed, together with a fixed
            // platformId.
            params.add("password", Md5.md5(password));
            params.add("platformId", "13145854983311");
            String url = ApiUrls.getInstance().loginUrl(this);
            httpClient.post(url, params, new ResponseHandler() {

                @Override
                public void onRequestSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
                    // Callbacks can arrive after the activity has begun finishing; returning early
                    // avoids touching views or starting MainActivity from a dead screen.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    try {
                        String responseString = new String(responseBody);
                        if (!TextUtils.isEmpty(responseString)) {
                            LoginResult loginResult = ResponseParser.parseLoginResult(responseString);
                            String message = loginResult.getMessage();
                            int resultCode = loginResult.getResultCode();
                            // resultCode 0 is success: user id, account and token are stored, the
                            // token is also set in memory, and the early return skips re-enabling
                            // the button on a screen that is closing. Any other code shows the
                            // server's message.
                            if (resultCode == 0) {
                                User user = User.getInstance();
                                user.storeID(activityContext, String.valueOf(loginResult.getUserId()));
                                user.storeAccount(activityContext, loginResult
                                        .getAccount());
                                user.setToken(loginResult.getToken());
                                user.storeUserToken(
                                        activityContext,
                                        loginResult.getToken());
                                Intent intent = new Intent(activityContext,
                                        MainActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            } else {
                                CommonUtils.showToast(LoginActivity1.this, message);
                            }
                        }
                        // Also reached when the body is empty, which shows no message and just
                        // allows another attempt.
                        mBtnLogin.setEnabled(true);

                    } catch (Exception e) {
                        mBtnLogin.setEnabled(true);
                        CommonUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    try {
                        mBtnLogin.setEnabled(true);
                        if (responseBody != null && responseBody.length > 0) {
                            String responseString = new String(responseBody);
                            LoginResult loginResult = ResponseParser.parseLoginResult(responseString);
                            String message = loginResult.getMessage();
                            int resultCode = loginResult.getResultCode();
                            switch (resultCode) {
                                case 0:
                                    User user = User.getInstance();
                                    user.storeID(activityContext, String.valueOf(loginResult.getUserId()));
                                    user.storeAccount(activityContext, loginResult.getAccount());
                                    user.setToken(loginResult.getToken());
                                    user.storeUserToken(activityContext,
                                            loginResult.getToken());
                                    Intent intent = new Intent(activityContext, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                default:
                                    CommonUtils.showToast(LoginActivity1.this, message);
                                    break;
                            }

                        } else {
                            CommonUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(LoginActivity1.this, getString(R.string.username_password_error));
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid second tap is ignored, though it is still reported to click tracking before
        // returning.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.right_top_textview:
                Intent intent = new Intent(LoginActivity1.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_login:
                doLogin();
                break;
            case R.id.login_background:
                // Tapping the background only hides the keyboard.
                CommonUtils.setSoftInputVisible(mAccount.getEditText(), false, activityContext);
                break;
            case R.id.forget_password_layout:
                intent = new Intent(this, FixPasswordActivity.class);
                // passwordPage 0 is passed to FixPasswordActivity, which decides what that value
                // selects.
                intent.putExtra("passwordPage", 0);
                startActivity(intent);
                break;
            // All five tiles behave the same. If the companion app is installed at version 16 or
            // later, its login activity is started by explicit component and given this app's
            // package name. A launch error or an older version opens ThirdPlatformLoginActivity
            // with the version and showVersionCodeFlag 1. If the app is missing, that activity
            // opens with flag 0. Example: version 15 gives thirdVersionCode 15 and flag 1.
            case R.id.fl_wangyuan:
            case R.id.fl_middle_school_party_school:
            case R.id.fl_counsellor_school:
            case R.id.fl_college_party_school:
            case R.id.fl_ideology:
                if (CommonUtils.isCommuneAppInstalled(this)) {
                    final String COMPONENT_PACKAGE_NAME = "com.nd.hy.android.edu.study.commune";
                    AppInfo appInfo = CommonUtils.getAppInfo(this, COMPONENT_PACKAGE_NAME);
                    int versionCode = appInfo.getVersionCode();
                    if (versionCode >= 16) {
                        try {
                            final String LOGIN_ACTIVITY_NAME = "com.nd.hy.android.edu.study.commune.view.login.LoginActivity";
                            Intent intent1 = new Intent();
                            intent1.putExtra("packageName", getPackageName());
                            final ComponentName component = new ComponentName(COMPONENT_PACKAGE_NAME, LOGIN_ACTIVITY_NAME);
                            intent1.setComponent(component);
                            startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Intent thirdIntent = new Intent(this, ThirdPlatformLoginActivity.class);
                            thirdIntent.putExtra("thirdVersionCode", appInfo.getVersionCode());
                            thirdIntent.putExtra("showVersionCodeFlag", 1);
                            startActivity(thirdIntent);
                        }
                    } else {
                        Intent thirdIntent = new Intent(this, ThirdPlatformLoginActivity.class);
                        thirdIntent.putExtra("thirdVersionCode", versionCode);
                        thirdIntent.putExtra("showVersionCodeFlag", 1);
                        startActivity(thirdIntent);
                    }
                } else {
                    Intent thirdIntent = new Intent(this, ThirdPlatformLoginActivity.class);
                    thirdIntent.putExtra("showVersionCodeFlag", 0);
                    startActivity(thirdIntent);
                }
                break;
        }
        // Every click that passes the double-tap guard is reported here, including ids not matched
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
