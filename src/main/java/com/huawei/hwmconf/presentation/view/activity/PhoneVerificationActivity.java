/*
 * Phone-number entry screen that wraps two components, a phone entry page and a country-code page,
 * both found in initView and both wired to one PhoneVerificationPresenter in setPresenter. The
 * presenter drives the screen back through the PhoneVerificationView methods: it toggles the two
 * pages, fills the country code and number, enables the next button and marks input errors. It
 * leaves either for the code-input screen or the anonymous join screen by building a router URL.
 * Back presses and stop/resume events are forwarded to the presenter, and most view methods
 * quietly do nothing if the component they need was not found.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.view.View;

import com.huawei.cloudlink.annotation.CloudlinkRouter;
import com.huawei.hwmcommonui.ui.popup.navigation.NavigationBar;
import com.huawei.hwmcommonui.ui.view.ComponentUtil;
import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.presenter.PhoneVerificationPresenter;
import com.huawei.hwmconf.presentation.view.PhoneVerificationView;
import com.huawei.hwmconf.presentation.view.component.CountryCode;
import com.huawei.hwmconf.presentation.view.component.PhoneVerification;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

/**
 * This route is the same URL that PhoneVerifyInputActivity.goRoutePhoneVerificationActivity opens,
 * so the two screens reach each other only through the router.
 */
@CloudlinkRouter("cloudlink://hwmeeting/conf?action=phoneverification")
public class PhoneVerificationActivity extends BasePhoneVerificationActivity implements PhoneVerificationView {
    public static final String TAG = PhoneVerificationActivity.class.getSimpleName();

    /**
     * Created in setPresenter; until then it is null, which is why initData, destroy and the
     * lifecycle callbacks check it.
     */
    public PhoneVerificationPresenter mPhoneVerificationPresenter;

    public PhoneVerification mPhoneVerificationPage;

    public CountryCode mCountryCodePage;

    @Override
    public int bindLayout() {
        return R.layout.hwmconf_activity_vertify_phone_layout;
    }

    @Override
    public void initView() {
        HCLog.i(TAG, " enter initView ");
        // If the layout lacks either id, the field stays null and the guarded setters and getters
        // below become no-ops.
        mPhoneVerificationPage = (PhoneVerification)findViewById(R.id.conf_vertify_phone_page);
        mCountryCodePage = (CountryCode)findViewById(R.id.conf_country_code_page);
    }

    @Override
    public void initData() {
        // Intent data reaches the presenter only if setPresenter has already run; otherwise it is
        // silently skipped.
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.initDataWithIntent(getIntent());
        }
    }

    @Override
    public void initNavigation() {
        if (mPhoneVerificationPage != null) {
            // The navigation bar has an empty title, and its back text is styled by the shared
            // theme handler from ConfUI.
            NavigationBar navigation = initNavigationBar("", null);
            ConfUI.getInstance().getiThmeHandle().setThemeFont(navigation.getBackTextView());
            // The phone entry page is shown when navigation is set up; the country-code page keeps
            // its layout visibility until the presenter changes it.
            ComponentUtil.setComponentVisibility(this,
                    mPhoneVerificationPage.getComponentHelper(), View.VISIBLE);
        }
    }

    @Override
    public void destroy() {
        HCLog.i(TAG, " start onDestroy  task no: " + getTaskId());
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onDestroy();
        }
    }

    @Override
    public void setPresenter() {
        // One presenter listens to both pages, so events from the phone page and the country list
        // land in the same presenter state.
        mPhoneVerificationPresenter = new PhoneVerificationPresenter(this);
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setListener(mPhoneVerificationPresenter);
        }
        if (mCountryCodePage != null) {
            mCountryCodePage.setListener(mPhoneVerificationPresenter);
        }
    }

    @Override
    public void goRoutePhoneVerifyInputActivity(String confId, String countryCode, String phoneNumber,
        boolean isPreOpenCamera, boolean isPreOpenMicrophone) {
        HCLog.i(TAG, " goRoutePhoneVerifyInputActivity ");
        // Navigation runs on the UI thread, so this method can be called from any thread.
        runOnUiThread(() -> {
            // Finishing first means this screen is replaced rather than stacked; the input screen
            // reopens it the same way when going back.
            finish();
            // Flags travel as "1" or "0". For example, confId 123, camera on and mic off give
            // "...&confId=123&...&isOpenCamera=1&isOpenMic=0".
            String isOpenCamera = isPreOpenCamera ? "1" : "0";
            String isOpenMicrophone = isPreOpenMicrophone ? "1" : "0";
            StringBuilder builder = new StringBuilder();
            builder.append("cloudlink://hwmeeting/conf?action=phoneverifyinput")
                .append("&confId=")
                .append(confId)
                .append("&countryCode=")
                .append(countryCode)
                .append("&phoneNumber=")
                .append(phoneNumber)
                .append("&isOpenCamera=")
                .append(isOpenCamera)
                .append("&isOpenMic=")
                .append(isOpenMicrophone);
            Router.openUrl(builder.toString());
            // The slide animation applies to this switch to the input screen.
            overridePendingTransition(R.anim.hwmconf_enter_anim, R.anim.hwmconf_exit_anim);
        });
    }

    @Override
    public void goRouteAnonymousJoinConfActivity(String confId) {
        HCLog.i(TAG, " goRouteAnonymousJoinConfActivity ");
        runOnUiThread(() -> {
            // Only the conference id is passed on, and no transition animation is set for this
            // route.
            finish();
            StringBuilder builder = new StringBuilder();
            builder.append("cloudlink://hwmeeting/conf?action=anonymousjoinconf")
                .append("&confId=")
                .append(confId);
            Router.openUrl(builder.toString());
        });
    }

    @Override
    public void setNextBtnEnable(boolean isEnable) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setNextBtnEnable(isEnable);
        }
    }

    @Override
    public void setPhoneVerificationPageVisibility(int visibility) {
        // Unlike the other setters, this has no null check, so the phone page must have been found
        // in initView.
        ComponentUtil.setComponentVisibility(this,
                mPhoneVerificationPage.getComponentHelper(), visibility);
    }

    @Override
    public void setCountryCodePageVisibility(int visibility) {
        // Also unguarded: mCountryCodePage must be non-null before the presenter calls this.
        ComponentUtil.setComponentVisibility(this,
                mCountryCodePage.getComponentHelper(), visibility);
    }

    @Override
    public void setCountryCodeSelectVisibility(int visibility) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setCountryCodeSelectVisibility(visibility);
        }
    }

    @Override
    public void getCountryList() {
        if (mCountryCodePage != null) {
            // The country-code page loads its own list; this activity only triggers it.
            mCountryCodePage.getCountryList();
        }
    }

    @Override
    public void setCountryCode(String countryCode) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setCountryCode(countryCode);
        }
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void setPhoneNumberUnderlineBackground(boolean isError) {
        if (mPhoneVerificationPage != null) {
            mPhoneVerificationPage.setPhoneNumberUnderlineBackground(isError);
        }
    }

    @Override
    public String getCountryCode() {
        // Returns an empty string rather than null when the page is missing, so the presenter can
        // read it without a null check.
        return mPhoneVerificationPage != null ? mPhoneVerificationPage.getCountryCode() : "";
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneVerificationPage != null ? mPhoneVerificationPage.getPhoneNumber() : "";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if the presenter chooses to
        // navigate or finish.
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        HCLog.i(TAG, " start onStop  task no: " + getTaskId());
        // The framework stop runs before the presenter is notified.
        super.onStop();
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onStop();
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
        // The framework resume runs first, so the views are active before the presenter reacts.
        super.onResume();
        if (mPhoneVerificationPresenter != null) {
            mPhoneVerificationPresenter.onResume();
        }
    }
}
