/*
 * Builds a dialog whose message is a localized sentence naming a service agreement and a privacy
 * policy, each shown in blue and clickable to open an in-app page for its URL through the router.
 * The constructor stores both URLs and the context, then init inflates the privacy layout, and
 * initMessageStyle builds the styled message, with setInternetConnectionBold adding one more bold
 * phrase. The layout is then put first in the base dialog's container. The dialog starts
 * non-cancelable, so it closes only through its actions unless a caller changes that.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.Router;
import com.mapp.hccommonui.R;

public class RegisterPrivacyDialog extends BaseDialog {
    public TextView mPrivacyMessage;

    public String mPrivacyMessageStr;

    public String mPrivacyStr;

    public String mServiceStr;

    public String mServiceUrl;

    public String mPrivacyUrl;

    public LinearLayout mDialogLayout;

    public RegisterPrivacyDialog(@NonNull Context context, String serviceUrl, String privacyUrl) {
        super(context);
        // The back key won't dismiss the dialog; RegisterPrivacyDialogBuilder.setCancelable can
        // override this later.
        setCancelable(false);

        mServiceUrl = serviceUrl;
        mPrivacyUrl = privacyUrl;
        // Must be set before init, because initMessageStyle reads colors through
        // mContext.getResources().
        this.mContext = context;

        init();
    }

    private void init() {
        setContentView(mRootView);

        // Inflated with a null parent; it is attached below with addView.
        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.hwmconf_comui_register_dialog_privacy, null);
        mPrivacyMessage = (TextView) mDialogLayout.findViewById(R.id.register_privacy_dialog_message);

        initMessageStyle();

        // Only the first existing child is hidden, not removed; after the insert at index 0 it
        // sits at index 1, still GONE.
        if (mDialogContainer.getChildCount() > 0) {
            View view = mDialogContainer.getChildAt(0);
            view.setVisibility(View.GONE);
        }
        mDialogContainer.addView(mDialogLayout, 0);
    }

    private void initMessageStyle() {
        mPrivacyStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy);
        mServiceStr = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_agreement);
        // Both names are formatted into the template, and the later indexOf calls find them there.
        // For example, with names "Agreement" and "Privacy" and a template "Please agree to %s and
        // %s", the message is "Please agree to Agreement and Privacy", so the agreement span runs
        // 16 to 25 and the privacy span 30 to 37.
        mPrivacyMessageStr = String.format(Utils.getResContext()
                        .getString(com.huawei.cloudlink.permission.R.string.hwmconf_need_agree_popup),
                mServiceStr, mPrivacyStr);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(mPrivacyMessageStr);

        ForegroundColorSpan privacyColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.hwmconf_color_blue));
        ForegroundColorSpan serviceColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.hwmconf_color_blue));
        // indexOf takes the first occurrence of each name. Each name must appear in the message;
        // otherwise indexOf gives -1 and setSpan throws.
        spannableString.setSpan(privacyColor, mPrivacyMessageStr.indexOf(mPrivacyStr), mPrivacyMessageStr.indexOf(mPrivacyStr) + mPrivacyStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(serviceColor, mPrivacyMessageStr.indexOf(mServiceStr), mPrivacyMessageStr.indexOf(mServiceStr) + mServiceStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clicking builds a cloudlink launcher link to the Privacy page. The target URL and title
        // are passed through Uri.encode so characters such as ? and & inside them don't split the
        // outer query.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(mPrivacyUrl) + "&pageTitle=" +
                        Uri.encode(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_page_privacy_title));
                Router.openUrl(url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Without a call to super, the default link color is not applied either, so the
                // blue ForegroundColorSpan decides the color.
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        // Same link shape as the privacy span; only requestUrl and pageTitle differ.
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "cloudlink://hwmeeting/launcher?page=Privacy&requestUrl=" + Uri.encode(mServiceUrl) + "&pageTitle=" +
                        Uri.encode(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_page_service_title));
                Router.openUrl(url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);//去掉下划线
            }
        };

        spannableString.setSpan(privacySpan, mPrivacyMessageStr.indexOf(mPrivacyStr), mPrivacyMessageStr.indexOf(mPrivacyStr) + mPrivacyStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(serviceSpan, mPrivacyMessageStr.indexOf(mServiceStr), mPrivacyMessageStr.indexOf(mServiceStr) + mServiceStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setInternetConnectionBold(spannableString);

        mPrivacyMessage.setText(spannableString);
        // A transparent highlight keeps a tapped link from showing a background flash.
        mPrivacyMessage.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, taps never reach the ClickableSpan onClick handlers.
        mPrivacyMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Looks up a third resource string and makes its first occurrence in mPrivacyMessageStr bold
     * and gray. It relies on mPrivacyMessageStr already being set by initMessageStyle.
     */
    private void setInternetConnectionBold(SpannableStringBuilder spannableStringBuilder) {
        String internetConnectionStr =
                Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_sep_92);
        int internetConnectionStart = mPrivacyMessageStr.indexOf(internetConnectionStr);
        // Unlike the two names, this phrase is optional: if the message lacks it, the text is left
        // unstyled.
        if (internetConnectionStart < 0) {
            return;
        }
        int internetConnectionEnd = internetConnectionStart + internetConnectionStr.length();
        int internetConnectionColor =
                mContext.getResources().getColor(R.color.hwmconf_color_gray_333333);
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(boldStyleSpan, internetConnectionStart, internetConnectionEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(internetConnectionColor);
        spannableStringBuilder.setSpan(colorSpan, internetConnectionStart, internetConnectionEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
