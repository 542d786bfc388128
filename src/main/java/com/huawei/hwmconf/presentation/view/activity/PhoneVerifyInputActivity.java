/*
 * Screen where the user types the verification code sent to a phone number. initView finds the
 * code view, its input field, the "sent to" label and the resend label. A
 * PhoneVerifyInputPresenter made in setPresenter reads the intent and drives the screen through
 * PhoneVerifyInputView: resend label text, colour and clickability, the input-complete listener,
 * clearing the code, alert dialogs, and going back to phone entry. A click on the resend label
 * goes through onClick, which wraps the real handler, handleClick, in an OnClickClosure. It passes
 * that closure to the UiHook around-advice and then reports the click to SensorsData tracking.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmchat.util.SoftInputUtil;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.view.verifycode.VerifyCodeView;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.PhoneVerifyInputPresenter;
import com.huawei.hwmconf.presentation.view.PhoneVerifyInputView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import org.aspectj.lang.JoinPoint;

@CloudlinkRouter("cloudlink://hwmeeting/conf?action=phoneverifyinput")
public class PhoneVerifyInputActivity extends BasePhoneVerificationActivity
        implements PhoneVerifyInputView, View.OnClickListener {

    /**
     * Describes onClick's signature; it is built once here and reused by every onClick call to
     * make that call's runtime join point.
     */
    public static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs at class load, so onClickJoinPoint is set before any onClick can use it.
        initJoinPoints();
    }

    public static final String TAG = PhoneVerifyInputActivity.class.getSimpleName();

    public PhoneVerifyInputPresenter mPhoneVerifyInputPresenter;

    public TextView sendTextView;

    public EditText mCodeInput;

    public TextView mVertificationTime;

    public VerifyCodeView verifyCodeView;

    // Static join point describing onClick, used by the click hook
    public static void initJoinPoints() {
        Factory factory = new Factory("PhoneVerifyInputActivity.java", PhoneVerifyInputActivity.class);
        // The signature strings name onClick(View view) returning void on this class; they must be
        // updated if onClick's signature changes.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.hwmconf.presentation.view.activity.PhoneVerifyInputActivity",
                        "android.view.View", "view", "", "void"), 204);
    }

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_vertify_code_layout;
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        verifyCodeView = findViewById(R.id.conf_phone_verify_code);
        sendTextView = findViewById(R.id.conf_include_phone_vertify_info);
        mVertificationTime = findViewById(R.id.conf_get_verification_time);
        mCodeInput = findViewById(R.id.verify_code_input);
        // Only the resend label gets this listener, so handleClick checks for that single id.
        mVertificationTime.setOnClickListener(this);
        // Focusing the input and raising the keyboard lets the user type the code at once.
        mCodeInput.requestFocus();
        SoftInputUtil.showSoftBoard(getWindow(), mCodeInput);
    }

    @Override
    public void initData() {
        if (mPhoneVerifyInputPresenter != null) {
            mPhoneVerifyInputPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    public void initNavigation() {
        NavigationBar bar = initNavigationBar("", null);
        ConfUI.getInstance().getiThmeHandle().setThemeFont(bar.getBackTextView());
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mPhoneVerifyInputPresenter != null) {
            mPhoneVerifyInputPresenter.onDestroy();
        }
    }

    @Override
    public void setPresenter() {
        // The presenter is not set as a view listener here; code input reaches it through
        // setInputCompleteListener.
        mPhoneVerifyInputPresenter = new PhoneVerifyInputPresenter(this);
    }

    @Override
    public void goRoutePhoneVerificationActivity() {
        HCLog.i(TAG, " goRoutePhoneVerificationActivity ");
        runOnUiThread(() -> {
            // Finishing before routing replaces this screen with phone entry instead of stacking
            // them.
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=phoneverification");
            overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    @Override
    public void showAlertDialog(String message, String positiveButton, int type, ButtonParams.OnDialogButtonClick onDialogButtonClick) {
        // Delegates to the base activity's confirmAlertDialog unchanged.
        confirmAlertDialog(message, positiveButton, type, onDialogButtonClick);
    }

    @Override
    public void setTextClickable(boolean enabled) {
        if (mVertificationTime != null) {
            // When clickability is off, taps on the resend label do not reach onClick.
            mVertificationTime.setClickable(enabled);
        }
    }

    @Override
    public void setSendVerifyText(String sendVerifyText) {
        if (mVertificationTime != null) {
            mVertificationTime.setText(sendVerifyText);
        }
    }

    @Override
    public void setSendVerifyTextColor(int color) {
        if (mVertificationTime != null) {
            mVertificationTime.setTextColor(color);
        }
    }

    @Override
    public void setInputCompleteListener(VerifyCodeView.InputCompleteListener inputCompleteListener) {
        if (verifyCodeView != null) {
            verifyCodeView.setInputCompleteListener(inputCompleteListener);
        }
    }

    @Override
    public void clearVerifyCode() {
        // Runs on the UI thread, so the presenter may call it from any thread; mCodeInput is not
        // null-checked and must exist.
        runOnUiThread(() -> {
            if (verifyCodeView != null) {
                verifyCodeView.clearCode();
            }
            mCodeInput.requestFocus();
            SoftInputUtil.showSoftBoard(getWindow(), mCodeInput);
        });

    }

    @Override
    public void setVerifySendPhoneText(String countryCode, String phoneNumber) {
        // An empty number logs an error and leaves the "sent to" label unchanged.
        if (TextUtils.isEmpty(phoneNumber)) {
            HCLog.e(TAG, "mPhoneNumber is empty");
            return;
        }
        if (sendTextView != null) {
            StringBuilder builder = new StringBuilder();
            // A Chinese number is split 3-4-rest, e.g. 13812345678 shows as "<prefix>
            // <countryCode> 138 1234 5678". It must be at least 7 characters long or substring
            // throws.
            if (StringUtil.isChineseCountryCode(countryCode)) {
                String phoneNumberPre = phoneNumber.substring(0, 3);
                String phoneNumberMiddle = phoneNumber.substring(3, 7);
                String phoneNumberTail = phoneNumber.substring(7);
                builder.append(" ").append(countryCode).append(" ").append(phoneNumberPre)
                        .append(" ").append(phoneNumberMiddle).append(" ").append(phoneNumberTail);
                sendTextView.setText(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_verify_code_sent_to) + builder);
            } else {
                // Other numbers are shown whole after the country code, with no grouping.
                builder.append(" ").append(countryCode).append(" ").append(phoneNumber);
                sendTextView.setText(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_verify_code_sent_to) + builder);
            }

        }
    }

    @Override
    public String getInputCode() {
        // Returns an empty string when the code view is missing, never null.
        return verifyCodeView != null ? verifyCodeView.getEditContent() : "";
    }

    /**
     * Called from OnClickClosure.run when the UiHook advice lets the click proceed;
     * mPhoneVerifyInputPresenter must already be set.
     */
    public static final void handleClick(PhoneVerifyInputActivity activity, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.conf_get_verification_time) {
            activity.mPhoneVerifyInputPresenter.onClickSendVerification();
        }
    }

    // The click body runs through the UiHook around-advice before being tracked
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        try {
            // The runtime join point records this activity as both caller and target, and the
            // clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            UiHook hook = UiHook.aspectOf();
            // The order must match the casts in OnClickClosure.run: activity, view, then join
            // point.
            Object[] state = {this, view, joinPoint};
            // The advice decides whether the closure runs, so handleClick may be skipped; the
            // closure is linked to its join point before being handed over.
            hook.aroundJoinClickPoint(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
            // Tracking runs after the advice returns, whether or not handleClick ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } catch (Throwable thrown) {
            // Any Throwable, checked ones included, is rethrown as-is rather than wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the presenter only; super.onBackPressed is never called.
        if (mPhoneVerifyInputPresenter != null) {
            mPhoneVerifyInputPresenter.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        super.onStop();
        if (mPhoneVerifyInputPresenter != null) {
            mPhoneVerifyInputPresenter.onStop();
        }
    }

    @Override
    public void onPause() {
        HCLog.i(TAG, " start onPause  task no: " + getTaskId());
        super.onPause();
    }

    @Override
    public void onResume() {
        HCLog.i(TAG, " start onResume  task no: " + getTaskId());
        super.onResume();
        if (mPhoneVerifyInputPresenter != null) {
            mPhoneVerifyInputPresenter.onResume();
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown from a method that does not
     * declare it. The RuntimeException return type lets callers write "throw rethrow(...)", so the
     * catch block ends in a throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
