/*
 * Declares the phone number step of verification: reading and setting the country code and number,
 * showing the country or number page, enabling the next button, and moving on to the code input
 * screen.
 */
package com.huawei.hwmconf.presentation.view;

/**
 * What the phone number presenter asks of its screen.
 */
public interface PhoneVerificationView extends PhoneVerificationBaseView {
    String getCountryCode();

    void getCountryList();

    String getPhoneNumber();

    /**
     * Hands the meeting id, the entered country code and number, and the camera and microphone
     * pre-open flags on to the code input step.
     */
    void goRoutePhoneVerifyInputActivity(String confId, String countryCode, String phoneNumber, boolean isPreOpenCamera, boolean isPreOpenMicrophone);

    void setCountryCode(String countryCode);

    void setCountryCodePageVisibility(int visibility);

    void setCountryCodeSelectVisibility(int visibility);

    void setNextBtnEnable(boolean isEnable);

    void setPhoneNumber(String phoneNumber);

    void setPhoneNumberUnderlineBackground(boolean isError);

    void setPhoneVerificationPageVisibility(int visibility);
}
