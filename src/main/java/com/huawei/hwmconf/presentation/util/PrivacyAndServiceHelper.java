/*
 * Builds the agreement prompt text once, when the class loads. It formats a template around the
 * service-terms and privacy titles, colours both titles blue and makes them clickable through
 * ServiceLinkSpan and PrivacyLinkSpan. The static accessors read or replace the cached message.
 */
package com.huawei.hwmconf.presentation.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.Utils;

public class PrivacyAndServiceHelper {
    /**
     * Built when the class is first loaded, so the resources reached through Utils must already be
     * available then.
     */
    public static CharSequence message = getPrivacyAndServiceMessage();

    public static CharSequence getMessage() {
        return message;
    }

    public static void setMessage(CharSequence message) {
        PrivacyAndServiceHelper.message = message;
    }

    public static CharSequence getPrivacyAndServiceMessage() {
        String serviceText = Utils.getResContext().getString(R.string.hwmconf_agreement);
        String privacy = Utils.getResContext().getString(R.string.hwmconf_privacy);
        String fullText = String.format(
                Utils.getResContext().getString(com.huawei.hwmmobileconfui.R.string.hwmconf_need_agree_confirm),
                serviceText, privacy);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        strBuilder.append(fullText);
        // Two separate colour span objects are needed, because setting the same span object again
        // moves it rather than adding a second copy.
        ForegroundColorSpan serviceForegroundColor = new ForegroundColorSpan(
                Utils.getApp().getResources().getColor(com.huawei.hwmmobileconfui.R.color.hwmconf_color_blue));
        ForegroundColorSpan endForegroundColor = new ForegroundColorSpan(
                Utils.getApp().getResources().getColor(com.huawei.hwmmobileconfui.R.color.hwmconf_color_blue));
        // Spans start at the first occurrence of each title; e.g. with fullText "Agree to Terms
        // and Privacy" and serviceText "Terms", the range is 9 to 14. Both titles must appear in
        // the formatted text.
        final int serviceEnd = fullText.indexOf(serviceText) + serviceText.length();
        final int privacyEnd = fullText.indexOf(privacy) + privacy.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        strBuilder.setSpan(serviceForegroundColor,
                fullText.indexOf(serviceText),
                serviceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(endForegroundColor,
                fullText.indexOf(privacy),
                privacyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clickable spans cover the same ranges as the colours, so tapping a blue title opens its
        // matching page.
        strBuilder.setSpan(new ServiceLinkSpan(),
                fullText.indexOf(serviceText),
                serviceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        strBuilder.setSpan(new PrivacyLinkSpan(),
                fullText.indexOf(privacy),
                privacyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strBuilder;
    }
}
