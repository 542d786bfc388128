/*
 * Drives the number page of an anonymous join through shared fields: conference id, camera and mic
 * come from the sticky join event, and country code and number come first from storage, then from
 * the view on Next. On Next, a valid number shows the loading dialog and asks for the slider
 * check. The reply either opens the code input page at once or shows the slider, whose success
 * also leads there. The presenter registers with the event bus when built and must reach onDestroy
 * to unregister. After that the view is null and view updates are skipped.
 */
package com.huawei.hwmconf.presentation.presenter;

import android.view.View;
import android.widget.EditText;

import com.huawei.hwmbiz.eventbus.AnonymousJoinConfInfoState;
import com.huawei.hwmconf.presentation.view.PhoneVerificationView;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.presentation.view.component.PhoneVerification;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.PhoneNumUtil;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The phone number page of an anonymous join: the user gives a number (and may pick a country
 * code), passes the slider check if the server asks for one, and goes on to the code input page.
 */
public class PhoneVerificationPresenter extends BasePhoneVerificationPresenter
        implements Presenter, PhoneVerification.Listener, CountryCode.Listener {
    public static final String TAG = "PhoneVerificationPresenter";

    /**
     * Cleared in onDestroy; the methods that touch the view check it first, so replies that arrive
     * after the screen is gone change nothing on it.
     */
    public PhoneVerificationView mPhoneVerificationView;

    /**
     * True while the country list replaces the number page; onBackPressed reads it to choose
     * between going back to the number and leaving the join.
     */
    public boolean mIsCountryCodePageShown = false;

    public PhoneVerificationPresenter(PhoneVerificationView view) {
        super(view);
        mPhoneVerificationView = view;
        // The sticky join info gives the conference id and the camera and mic choice.
        EventBus.getDefault().register(this);
    }

    /**
     * Sticky, so a state posted before this presenter registered is still delivered when
     * register() runs; MAIN puts the handler on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeAnonymousJoinConfInfoState(AnonymousJoinConfInfoState anonymousJoinConfInfoState) {
        mConfId = anonymousJoinConfInfoState.getConfId();
        mIsCameraOn = anonymousJoinConfInfoState.isOpenCam();
        mIsMicOn = anonymousJoinConfInfoState.isOpenMic();
    }

    /** Fills in the number and country code that were last verified on this device. */
    @Override
    public void initDataWithIntent(android.content.Intent intent) {
        // zipWith waits for both stored values, then writes both fields; only after that does the
        // main-thread subscriber show them. If either read fails, only the error is logged and the
        // fields keep their old values.
        ConfSysDaoImpl.getInstance(Utils.getApp()).getCountryCode()
                .zipWith(ConfSysDaoImpl.getInstance(Utils.getApp()).getPhoneNumber(), (countryCode, phone) -> {
                    mCountryCode = countryCode;
                    mPhoneNumber = phone;
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The reads may finish after the screen has been destroyed.
                    if (mPhoneVerificationView != null) {
                        mPhoneVerificationView.setCountryCode(mCountryCode);
                        mPhoneVerificationView.setPhoneNumber(mPhoneNumber);
                    }
                }, throwable -> HCLog.e(TAG, throwable.toString()));
    }

    @Override
    public void onClickSelectCountryCode() {
        if (mPhoneVerificationView == null) {
            return;
        }
        // Set before the pages switch, so a back press from here returns to the number page.
        mIsCountryCodePageShown = true;
        mPhoneVerificationView.setPhoneVerificationPageVisibility(View.GONE);
        mPhoneVerificationView.setCountryCodePageVisibility(View.VISIBLE);
        // The list is requested each time the page opens.
        mPhoneVerificationView.getCountryList();
    }

    @Override
    public void onSelectCountryCode(String countryCode) {
        // Stored even if the view is gone; showPhoneVerificationPage also resets the back-press
        // flag.
        mCountryCode = countryCode;
        showPhoneVerificationPage();
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.setCountryCode(countryCode);
        }
    }

    /** A number that does not fit the country's format is marked when the field loses focus. */
    @Override
    public void onPhoneNumberTextFocusChangeListener(EditText editText, boolean hasFocus) {
        if (mPhoneVerificationView == null || editText == null) {
            return;
        }
        String number = editText.getText().toString();
        // Marked only when focus has left, the field is not empty and the check fails. For
        // example, leaving "12345" under a non-Chinese code marks it, while gaining focus always
        // passes false.
        mPhoneVerificationView.setPhoneNumberUnderlineBackground(!hasFocus && !TextUtils.isEmpty(number)
                && !isValidNumber(mPhoneVerificationView.getCountryCode(), number));
    }

    @Override
    public void onClickNextBtn() {
        if (mPhoneVerificationView == null) {
            return;
        }
        // Both values are read from the view again, so the check and the later request use what is
        // on screen now, not the stored values.
        mCountryCode = mPhoneVerificationView.getCountryCode();
        mPhoneNumber = mPhoneVerificationView.getPhoneNumber();
        // An invalid number only marks the field: no loading dialog and no request.
        if (!isValidNumber(mCountryCode, mPhoneNumber)) {
            mPhoneVerificationView.setPhoneNumberUnderlineBackground(true);
            return;
        }
        HCLog.i(TAG, " onClickNextBtn phone: " + StringUtil.formatPhoneNum(mPhoneNumber));
        // Stays up until one of the two success handlers below hides it.
        mPhoneVerificationView.showLoadingDialog();
        checkNeedSliderAuth();
    }

    private boolean isValidNumber(String countryCode, String number) {
        // A Chinese code needs both the Chinese number rule and the format check. Any other code
        // needs only six or more characters: "12345" fails, "123456" passes, and null fails.
        if (StringUtil.isChineseCountryCode(countryCode)) {
            return StringUtil.isChinesePhoneNumber(countryCode, number) && PhoneNumUtil.checkFormat(number);
        }
        return number != null && number.length() >= 6;
    }

    /** Without a slider the code has already been sent, so the input page opens at once. */
    @Override
    public void handleCheckNeedSliderSuccess(GetSliderResultInfo sliderResultInfo) {
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.hideLoadingDialog();
        }
        // The slider needs both image names; a null result or either name empty means no slider.
        if (sliderResultInfo == null || TextUtils.isEmpty(sliderResultInfo.getShadowImageName())
                || TextUtils.isEmpty(sliderResultInfo.getSliderImageName())) {
            goRouteVerifyInput();
        } else {
            showSliderDialog(sliderResultInfo);
        }
    }

    @Override
    public void handleRequestVerifyCodeSuccess() {
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.hideLoadingDialog();
            // The check is marked passed before the dialog closes, and the auto refresh stops so
            // no new images load for a dialog that is gone.
            mPhoneVerificationView.setSliderCheckResult(true);
            mPhoneVerificationView.dismissSliderDialog();
        }
        finishSliderImageAutoRefresh();
        goRouteVerifyInput();
    }

    private void goRouteVerifyInput() {
        if (mPhoneVerificationView != null) {
            // Passes the shared fields, so they must hold the join info and the number checked in
            // onClickNextBtn.
            mPhoneVerificationView.goRoutePhoneVerifyInputActivity(mConfId, mCountryCode, mPhoneNumber,
                    mIsCameraOn, mIsMicOn);
        }
    }

    private void showPhoneVerificationPage() {
        // Reset even without a view, so a later back press leaves the join instead of switching
        // pages.
        mIsCountryCodePageShown = false;
        if (mPhoneVerificationView != null) {
            mPhoneVerificationView.setCountryCodePageVisibility(View.GONE);
            mPhoneVerificationView.setPhoneVerificationPageVisibility(View.VISIBLE);
        }
    }

    /** Back from the country list returns to the number; back from the number leaves the join. */
    public void onBackPressed() {
        if (mIsCountryCodePageShown) {
            showPhoneVerificationPage();
        } else if (mPhoneVerificationView != null) {
            mPhoneVerificationView.goRouteAnonymousJoinConfActivity(mConfId);
        }
    }

    /**
     * Nothing to do on resume, pause or stop; state lives until onDestroy.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // The slider refresh stops before the view is dropped. Unregistering balances the
        // constructor's register; without it the bus keeps a reference to this presenter and keeps
        // delivering to it.
        finishSliderImageAutoRefresh();
        mPhoneVerificationView = null;
        mPhoneVerificationBaseView = null;
        EventBus.getDefault().unregister(this);
    }
}
