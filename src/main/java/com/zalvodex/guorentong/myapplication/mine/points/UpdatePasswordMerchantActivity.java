/*
 * Lets a merchant user change a password using three masked fields: the old password (the "oid"
 * field), the new password and its confirmation. The commit button is enabled only while all three
 * fields hold text. Submitting validates the trimmed values, disables the button and requests the
 * merchant list. When that list arrives, the first entry's id and MD5 hashes of the three values
 * are sent in the password update request. A posted update result shows a toast and closes the
 * screen, and each failure path shows a message and re-enables the button.
 */
package com.zalvodex.guorentong.myapplication.mine.points;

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

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;

import app.api.ApiResponse;
import app.text.PasswordInputFilter;
import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;
import app.util.text.TextUtilsKt;

import crypto.Md5;

import java.util.List;

public class UpdatePasswordMerchantActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.title_back)
    public View back_View;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.top_relative_update_password)
    public RelativeLayout rlHeader;

    @BindView(R.id.oid_password_edittext)
    public CustomEditText oid_password_edittext;
    @BindView(R.id.input_password_edittext)
    public CustomEditText input_password_editText;
    @BindView(R.id.confirm_password_edittext)
    public CustomEditText confirm_password_editText;
    @BindView(R.id.btn_commit)
    public Button commitButton;
    public Context context;
    public String tag = "UpdatePasswordMerchantActivity";
    public EditText oidEditText;
    public View oidIcon;
    public EditText inputEditText;
    public View inputIcon;
    public EditText confirmEditText;
    public View confirmIcon;
    /**
     * Each flag records whether its field is non-empty. Each text watcher updates its own flag and
     * checks the other two, so the button turns on only when all three are true.
     */
    public boolean oidFilled = false, inputFilled = false, confirmFilled = false;
    public UpdatePasswordMerchantModel updateModel;
    public MerchantManagerModel merchantModel;
    /**
     * Holds the id of the first merchant from the latest merchant response. It stays empty until
     * such a response arrives.
     */
    public String merchantId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_password_merchant;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // All three inner EditTexts use text-password input, which masks the typed characters.
        oid_password_edittext.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        input_password_editText.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        confirm_password_editText.getEditText().setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        // initViews must run before initListeners, because initListeners attaches watchers,
        // filters and focus listeners to the EditText and icon references that initViews looks up.
        // In the reverse order those fields would still be null.
        initViews();
        initListeners();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // updateModel is created inside observeViewModels after merchantModel's observers are
        // registered. That order works because the merchant observer only uses updateModel once a
        // response arrives after submit.
        observeViewModels();

    }

    private void initListeners() {
        titleTextView.setText(getResources().getString(R.string.update_password));
        back_View.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        // setFilters replaces the whole filter array, so both filters are passed together:
        // PasswordInputFilter first, then a hard cap of 25 characters. The old-password field gets
        // no filter here.
        inputEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        confirmEditText.setFilters(new InputFilter[]{new PasswordInputFilter(this), new InputFilter.LengthFilter(25)});
        // Seeds the flags from any text already in the fields, so the initial button state matches
        // the fields before any typing happens.
        if(!TextUtils.isEmpty(oid_password_edittext.getContentText())){
            oidFilled = true;
        }
        if(!TextUtils.isEmpty(input_password_editText.getContentText())){
            inputFilled = true;
        }
        if(!TextUtils.isEmpty(confirm_password_editText.getContentText())){
            confirmFilled = true;
        }
        if(inputFilled && confirmFilled && oidFilled){
            commitButton.setEnabled(true);
        }else{
            commitButton.setEnabled(false);
        }
        oidEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text sets the flag and enables the button only if the other two fields
                // are also filled. Emptying the field disables the button at once, whatever the
                // other two hold.
                if(s.length()>0){
                    oidFilled = true;
                    if(inputFilled && confirmFilled ){
                        commitButton.setEnabled(true);
                    }
                }else{
                    oidFilled=false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    inputFilled = true;
                    if(confirmFilled && oidFilled){
                        commitButton.setEnabled(true);
                    }
                }else{
                    inputFilled=false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    confirmFilled = true;
                    if(inputFilled && oidFilled){
                        commitButton.setEnabled(true);
                    }
                }else{
                    confirmFilled=false;
                    commitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        oidEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon inside the CustomEditText is hidden whenever the field loses focus. On
                // gaining focus it is shown only if the field already has text, so typing into an
                // empty focused field does not show it here.
                if(!hasFocus){
                    oidIcon.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(oid_password_edittext.getContentText())) {
                        oidIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    inputIcon.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(input_password_editText.getContentText())) {
                        inputIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        confirmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    confirmIcon.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(confirm_password_editText.getContentText())) {
                        confirmIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
    private void initViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlHeader.getLayoutParams();
        // Sets the header's top margin to the status bar height, so the header is laid out below
        // the status bar.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        oidEditText = oid_password_edittext.getEditText();
        // Each CustomEditText contains its own view with the id iv_cet_icon, so calling
        // findViewById on each wrapper returns that field's icon rather than a shared one.
        oidIcon = oid_password_edittext.findViewById(R.id.iv_cet_icon);
        inputEditText = input_password_editText.getEditText();
        inputIcon = input_password_editText.findViewById(R.id.iv_cet_icon);
        confirmEditText = confirm_password_editText.getEditText();
        confirmIcon = confirm_password_editText.findViewById(R.id.iv_cet_icon);
        oid_password_edittext.setLongClickable(false);
        input_password_editText.setLongClickable(false);
        confirm_password_editText.setLongClickable(false);
        String wrodPrompt = getString(R.string.register_password_tips3);
        // The Kotlin helper builds a span over the prompt from character index 3 to the end, and
        // the result becomes the old-password hint.
        SpannableString ssNick = TextUtilsKt.toSmallSizeSpan(wrodPrompt, 3, wrodPrompt.length());
        oidEditText.setHint(ssNick);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // A rapid repeat tap is ignored, but the click is still reported to the analytics tracker
        // before returning, just as on the normal path.
        if(DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if(id== R.id.btn_commit){
            submit();
        }else if(id == R.id.title_back){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Parameters come in the order new password, confirmation, old password. The checks run in a
     * fixed order, and the first failure shows its toast and returns false. Example: old
     * "abc12345" with new and confirm both "abc12345" passes the emptiness, format and match
     * checks but fails the last check, because the new password equals the old one.
     */
    private boolean validateInput(String password, String confirmPassword, String oid) {
        int oidLength = password.length();
        int passwordLength = confirmPassword.length();
        if (TextUtils.isEmpty(oid)) {
            CommonUtils.showToast(this, getString(R.string.oid_password_hint));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToast(this, getString(R.string.fill_in_password));
            return false;
        }
        // 检查格式是否正确
        if (!CommonUtils.isValidPassword(password)) {
            CommonUtils.showToast(this, getString(R.string.password_format_tips3));
            return false;
        }
        //检查确认密码是否为空
        if (TextUtils.isEmpty(confirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_confirm_password));
            return false;
        }
        //确认密码与新密码不一致
        if (!password.equals(confirmPassword)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different));
            return false;
        }
        //新密码与旧密码不能一致
        if (oid.equals(password)) {
            CommonUtils.showToast(this, getString(R.string.password_twice_input_different2));
            return false;
        }
        return true;
    }

    private void observeViewModels(){
        merchantModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MerchantManagerModel.class);
        merchantModel.getMerchant().observe(this, new Observer<MerchantManagerBean>() {
            @Override
            public void onChanged(MerchantManagerBean merchantManagerBean) {
                // A null bean or an empty merchant list skips the update request and falls through
                // to re-enable the button, so the user can submit again.
                if(merchantManagerBean!=null){
                    List<MerchantManagerData> merchantManagerDataList = merchantManagerBean.getData();
                    if(merchantManagerDataList!=null&& !merchantManagerDataList.isEmpty()) {
                        LogUtils2.e("TAG", "merchantManagerBean---" + merchantManagerDataList.toString());
                        // Only the first merchant's id is used. The three fields are read again at
                        // response time rather than carried over from submit, with the same
                        // trimming.
                        merchantId = merchantManagerDataList.get(0).getId();
                        String oid = oid_password_edittext.getEditTextInput().toString().trim();
                        String password = input_password_editText.getEditTextInput().toString().trim();
                        String confirmPassword = confirm_password_editText.getEditTextInput().toString().trim();
                        String url = ApiUrls.getInstance().updatePasswordMerchantUrl(context);
                        // The update request receives Md5.md5 hashes of the trimmed old, new and
                        // confirmation values rather than the typed text.
                        updateModel.requestUpdatePassword(url,merchantId, Md5.md5(oid),Md5.md5(password),Md5.md5(confirmPassword));
                        return;
                    }

                }

                commitButton.setEnabled(true);
            }
        });
        merchantModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                CommonUtils.showToast(UpdatePasswordMerchantActivity.this,s);
                commitButton.setEnabled(true);
            }
        });

        updateModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(UpdatePasswordMerchantModel.class);
        // Any result posted here is handled as success: a fixed toast is shown and the activity
        // finishes.
        updateModel.getResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(ApiResponse apiResponse) {
                String message = apiResponse.getMessage();
                CommonUtils.showToast(UpdatePasswordMerchantActivity.this, "密码修改成功");
                UpdatePasswordMerchantActivity.this.finish();
                commitButton.setEnabled(true);
            }
        });
        // Update failures post a string here. The string is shown and the button is re-enabled so
        // the user can retry.
        updateModel.getErrorMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                CommonUtils.showToast(UpdatePasswordMerchantActivity.this,s);
                commitButton.setEnabled(true);
            }
        });

    }

    /**
     * Hides the keyboard first, then validates. Only valid input disables the button and starts
     * the two-step chain with the merchant-list request. The button then stays off until one of
     * the observers re-enables it or the screen finishes.
     */
    private void submit(){
        CommonUtils.toggleKeyboard(oid_password_edittext.getEditText(), false, context);
        String oid = oid_password_edittext.getEditTextInput().toString().trim();
        String password = input_password_editText.getEditTextInput().toString().trim();
        String confirmPassword = confirm_password_editText.getEditTextInput().toString().trim();
        if(validateInput(password, confirmPassword, oid)){
            commitButton.setEnabled(false);
            String url = ApiUrls.getInstance().merchantManagerUrl(this);
            merchantModel.requestMerchantManager(url);
        }
    }

}
