/*
 * Lets a user set a new password. Two password fields control a commit button, and the entered
 * values are checked locally. A hashed password is then sent together with the mobile and
 * verificationCode extras carried by the launching intent. onCreate sets the input types, then
 * initHeaderAndHint resolves the inner EditText and clear-icon views, then initListeners wires
 * filters, watchers and focus handling; this order is needed because the listeners use the
 * resolved views. A commit click runs submitForm, checkPasswordValid and requestUpdatePassword in
 * turn, keeps the button disabled while the request is pending, and closes the screen when the
 * server reports success.
 */
package com.zalvodex.guorentong.myapplication.login;

import app.callback.ResponseHandler;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import app.text.PasswordInputFilter;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.UserAgentUtils;
import app.util.text.TextUtilsKt;

import crypto.Md5;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity implements  View.OnClickListener{
    @BindView(R.id.title_back)
    public View back_View;
    @BindView(R.id.top_relative_update_password)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.input_password_edittext)
    public CustomEditText input_password_editText;
    @BindView(R.id.confirm_password_edittext)
    public CustomEditText confirm_password_editText;
    @BindView(R.id.btn_commit)
    public Button commitButton;
    /**
     * The inner EditText of each CustomEditText, and its clear icon, are assigned only in
     * initHeaderAndHint and stay null until then.
     */
    public EditText inputPasswordEditText;
    public View inputClearIcon;
    public EditText confirmPasswordEditText;
    public View confirmClearIcon;
    /**
     * These flags track whether each field currently holds text. The commit button is enabled only
     * while both are true, and the two TextWatchers update them on every edit.
     */
    public boolean inputPasswordFilled = false;
    public boolean confirmPasswordFilled = false;
    /**
     * Set to this activity in onCreate and passed wherever a Context is needed for the user agent,
     * the request URL and the keyboard toggle.
     */
    public Context context7;


    /**
     * Reads inputPasswordEditText, confirmPasswordEditText and the clear icons, so it must run
     * after initHeaderAndHint has assigned them.
     */
    private void initListeners(){
        titleTextView.setText(getResources().getString(R.string.update_password));
        back_View.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // Each field gets the password character filter plus a 25-character cap, so typed or
        // pasted text beyond 25 characters is cut off as it is entered.
        inputPasswordEditText.setFilters(new InputFilter[]{new PasswordInputFilter
                (this), new InputFilter.LengthFilter(25)});
        confirmPasswordEditText.setFilters(
                new InputFilter[]{new PasswordInputFilter(this),
                        new InputFilter.LengthFilter(25)});

        // The flags start from whatever text is already present when the listeners are installed,
        // so the button starts in the right state before any watcher fires.
        if (!TextUtils.isEmpty((confirm_password_editText.getContentText()))) {
            confirmPasswordFilled = true;
        }
        if (!TextUtils.isEmpty(input_password_editText.getContentText())) {
            inputPasswordFilled = true;
        }


        if (inputPasswordFilled == true && confirmPasswordFilled == true) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
        inputPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabling needs both fields filled. Typing here while the confirm field is empty
                // sets this flag but leaves the button disabled, and emptying this field disables
                // the button at once.
                if (s.length() > 0) {
                    inputPasswordFilled = true;
                    if (confirmPasswordFilled == true) {
                        commitButton.setEnabled(true);
                    }
                } else {
                    inputPasswordFilled = false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same logic as the first watcher, with the two fields' roles swapped.
                if (s.length() > 0) {
                    confirmPasswordFilled = true;
                    if (inputPasswordFilled == true) {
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
        inputPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon is hidden whenever the field loses focus. On gaining focus it is
                // shown only if the field already has text, so an empty field gets no icon.
                if (!hasFocus) {
                    inputClearIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty((input_password_editText.getContentText()))) {
                        inputClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    confirmClearIcon.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty((confirm_password_editText.getContentText()))) {
                        confirmClearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
    /**
     * Adds a top margin equal to the status bar height to the header, resolves the inner views of
     * both custom fields, turns off long-click on both, and sets a styled hint on the first field.
     */
    private void initHeaderAndHint(){
        // The cast requires the header's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        inputPasswordEditText = input_password_editText.getEditText();
        inputClearIcon = input_password_editText.findViewById(R.id.iv_cet_icon);

        confirmPasswordEditText = confirm_password_editText.getEditText();
        confirmClearIcon = confirm_password_editText.findViewById(R.id.iv_cet_icon);


        input_password_editText.setLongClickable(false);
        confirm_password_editText.setLongClickable(false);


        // toSmallSizeSpan receives the hint with the range from index 3 to its full length; for a
        // 20-character hint that is 3 to 20. The span is set as the hint of the first field only.
        String old_hint = getString(R.string.register_password_tips3);
        int normal_text_index = 3;
        int normal_text_length = old_hint.length();
        SpannableString spannableHint = TextUtilsKt.toSmallSizeSpan(old_hint,
                normal_text_index, normal_text_length);
        inputPasswordEditText.setHint(spannableHint);
    }
    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: empty new
     * password, format rejected by CommonUtils.isValidPassword, empty confirmation, then mismatch.
     * For example, two non-empty values that pass the format check but differ reach the last check
     * and show the mismatch message.
     */
    private boolean checkPasswordValid(String newPassword, String confirmNewPassword,
                                       int newPWLen, int CofirmPWLen) {
        if (TextUtils.isEmpty(newPassword)){
            CommonUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        }else if (!CommonUtils.isValidPassword(newPassword)){
            CommonUtils.showToast(this, getString(R.string.password_format_tips3));
            return false;
        }else if (TextUtils.isEmpty(confirmNewPassword)){
            CommonUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        }else if (!newPassword.equals(confirmNewPassword)){
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        }
        return true;
    }

    /**
     * Only when validation passes is the button disabled and the request started, so a second tap
     * cannot send a duplicate while one is pending.
     */
    private void submitForm() {

        EditText newone = input_password_editText.getEditText();
        CommonUtils.toggleSoftInput(newone, false, this.context7);
        // Both values are trimmed before checking, so outer spaces are neither validated nor sent;
        // "  abc1  " becomes "abc1".
        String input_newPassword = input_password_editText.getEditTextInput().toString().trim();
        String confirm_newPassword = confirm_password_editText.getEditTextInput().toString().trim();

        if (this.checkPasswordValid(input_newPassword, confirm_newPassword, input_newPassword.length(), confirm_newPassword.length())) {
            commitButton.setEnabled(false);
            // The confirm value is sent; after the equality check it is identical to the new
            // password.
            requestUpdatePassword(confirm_newPassword);

        }


    }

    /**
     * mobile and verificationCode come from the intent extras and are null when absent. The
     * password is hashed with Md5.md5 before it goes into the parameters, and the request is a GET
     * to updatePasswordUrl. Both callbacks skip all view work once the activity is finishing or
     * destroyed.
     */
    private void requestUpdatePassword(String updatePassword){
        String mobile = getIntent().getStringExtra("mobile");
        String verificationCode=getIntent().getStringExtra("verificationCode");
        RequestParams params=new RequestParams();
        // The User-Agent header is set on the shared httpClient itself, not on this request's
        // parameters.
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(this.context7));
        params.put("mobile",mobile);
        // The platformId literal is parsed into a long, so the parameter is added as a number.
        params.put("platformId",Long.parseLong("13145854983311"));
        params.put("verificationCode",verificationCode);
        params.put("password",Md5.md5(updatePassword));
        params.put("src","mobile");
        httpClient.get(ApiUrls.getInstance().updatePasswordUrl(this.context7),params,new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only re-enables the button so the user can retry; no message is shown.
                if(!isFinishing()&&!isDestroyed()){
                    commitButton.setEnabled(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(!isFinishing()&&!isDestroyed()){
                    try {
                        String result=new String(responseBody);
                        if (!TextUtils.isEmpty(result)){
                            JSONObject resultObject=new JSONObject(result);
                            // success defaults to false and message to empty, so a body that lacks
                            // either key, or holds null for it, counts as a failure. For example,
                            // {"success":false,"message":"x"} shows a toast reading x.
                            boolean success = false;
                            String message="";
                            if(!resultObject.isNull("success")){
                                success=resultObject.getBoolean("success");
                            }
                            if(!resultObject.isNull("message")){
                                message=resultObject.getString("message");
                            }
                            if (success){
                                finish();
                            }else{
                                CommonUtils.showToast(UpdatePasswordActivity.this,message);
                            }
                        }
                        // Reached after every successful parse, including an empty body, so any
                        // response that arrives while the activity is live re-enables the button.
                        commitButton.setEnabled(true);
                    }catch(Exception e){
                        e.printStackTrace();
                        commitButton.setEnabled(true);
                    }
                }
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A click the guard rejects is still reported to the analytics helper before returning, so
        // every click is tracked whether or not it is handled.
        if(DoubleClickGuard.isDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the commit button and the back arrow have handlers; other ids fall through to
        // tracking.
        switch ((v.getId())){

            case R.id.btn_commit:
                this.submitForm();
                break;
            case R.id.title_back:
                this.finish();
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public int getLayoutId() {
        return R.layout.update_password_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The @BindView fields are first read after super.onCreate returns.
        super.onCreate(savedInstanceState);
        this.context7 = this;
        // Adjust-pan is set first; the last line of onCreate widens the mode so the keyboard also
        // starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        input_password_editText.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        confirm_password_editText.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        // initHeaderAndHint must come before initListeners, which uses the EditTexts it resolves.
        initHeaderAndHint();
        initListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

}
