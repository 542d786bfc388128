/*
 * Builds a dialog that cannot be cancelled and shows a privacy notice. It has a title, a first
 * message, a second message whose privacy and service phrases are blue and clickable, and an
 * optional link to privacy-change details. The constructor stores the flag and URLs, then init
 * inflates the layout, fills the views and inserts the layout first in BaseDialog's container,
 * hiding the child that was there. isFirstSign picks the message strings, turns on the bold phrase
 * and hides the change link. The click spans read privacyUrl and serviceUrl from this dialog when
 * tapped.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmcommonui.ui.view.MaxHeightScrollView;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class PrivacyDialog extends BaseDialog {

    public TextView mTitle;

    public MaxHeightScrollView mScrollview;

    public TextView mMessage1;

    public TextView mMessage2;

    public TextView mPrivacyUpdateLink;

    /**
     * The current second-message text. setInternetConnectionBold searches it, so initMessage2Style
     * assigns it before building spans.
     */
    public String message2Str;

    /**
     * Read by the service click span at tap time, so reassigning it changes what a later tap
     * opens.
     */
    public String serviceUrl;

    /**
     * Read by the privacy click span at tap time, like serviceUrl.
     */
    public String privacyUrl;

    /**
     * True selects the first-sign message strings, the bold phrase and a hidden change link.
     */
    public boolean isFirstSign;

    /**
     * Phrase in message2Str that becomes the privacy link. Only its first occurrence is styled.
     */
    public String privacyColorStr;

    /**
     * Phrase in message2Str that becomes the service link. Only its first occurrence is styled.
     */
    public String serviceColorStr;

    public LinearLayout mDialogLayout;

    public PrivacyDialog(@NonNull Context context, boolean isFirstSign, String uriServiceUrl, String uriPrivacyUrl) {
        super(context);
        // Back and outside taps cannot dismiss the dialog, so it must be closed by code.
        setCancelable(false);
        this.isFirstSign = isFirstSign;
        this.serviceUrl = uriServiceUrl;
        this.privacyUrl = uriPrivacyUrl;
        // Fields and mContext are set before init, which reads isFirstSign and mContext's
        // resources.
        mContext = context;
        init();
    }

    private void init() {
        // Shows BaseDialog's root view before the privacy layout is added to mDialogContainer
        // below.
        setContentView(mRootView);

        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_privacy, null);
        mTitle = mDialogLayout.findViewById(R.id.privacy_dialog_title);
        mScrollview = mDialogLayout.findViewById(R.id.privacy_dialog_scrollview);
        mMessage1 = mDialogLayout.findViewById(R.id.privacy_dialog_message1);
        mMessage2 = mDialogLayout.findViewById(R.id.privacy_dialog_message2);
        mPrivacyUpdateLink = mDialogLayout.findViewById(R.id.privacy_dialog_update_detail);
        if (isFirstSign) {
            // initPrivacyUpdateLinkStyle can still hide the link when no change URL exists, but
            // neither step ever shows it again.
            mPrivacyUpdateLink.setVisibility(View.GONE);
        }
        mMessage1.setText(isFirstSign ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1_first)
                : Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1));
        // Must follow the isFirstSign assignment, which chooses message2Str and whether bold is
        // applied.
        initMessage2Style();
        initPrivacyUpdateLinkStyle();
        if (mDialogContainer.getChildCount() > 0) {
            View contentView = mDialogContainer.getChildAt(0); //隐藏BaseDialog容器中原有的第一个子视图
            contentView.setVisibility(View.GONE);
        }
        // 最大高度为342dp减去标题占的高度
        mScrollview.setMaxHeight(
                DensityUtil.dp2px(342.0F) - mTitle.getLayoutParams().height);
        // Index 0 places the privacy layout ahead of the hidden original child.
        mDialogContainer.addView(mDialogLayout, 0);
    }

    private void initMessage2Style() {
        privacyColorStr = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_privacy_color);
        serviceColorStr = Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_service_color);
        message2Str = isFirstSign ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_sep_52) : Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message2);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(message2Str);
        // Two colour spans are needed because a single span object can only cover one range of the
        // builder.
        ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.hwmconf_color_blue));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.hwmconf_color_blue));
        // Each range starts at the first occurrence of the phrase, so the localized message needs
        // to contain it. For example, "Read the Privacy Statement" with privacyColorStr "Privacy
        // Statement" gives 9 to 26.
        style.setSpan(blueSpan1, message2Str.indexOf(privacyColorStr), message2Str.indexOf(privacyColorStr)
                + privacyColorStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(blueSpan2, message2Str.indexOf(serviceColorStr), message2Str.indexOf(serviceColorStr)
                + serviceColorStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClick = new PrivacyDialog$1(this);
        ClickableSpan serviceClick = new PrivacyDialog$2(this);
        // The click spans share the coloured ranges. Their updateDrawState keeps that colour and
        // drops only the underline.
        style.setSpan(privacyClick, message2Str.indexOf(privacyColorStr), message2Str.indexOf(privacyColorStr)
                + privacyColorStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(serviceClick, message2Str.indexOf(serviceColorStr), message2Str.indexOf(serviceColorStr)
                + serviceColorStr.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adds bold and dark colour in the first-sign case only. It searches message2Str, which
        // matches the builder text, so the indices line up.
        setInternetConnectionBold(style);
        mMessage2.setText(style);
        // A transparent highlight hides the tap background LinkMovementMethod would otherwise
        // draw.
        mMessage2.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method, taps never reach the ClickableSpans.
        mMessage2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initPrivacyUpdateLinkStyle() {
        // The API is called with an empty string. A null or empty result hides the link and
        // returns before any text is set.
        String privacyChangeUrl = HWMBizSdk.getPrivacyApi().getPrivacyChangeUrl("");
        if (TextUtils.isEmpty(privacyChangeUrl)) {
            mPrivacyUpdateLink.setVisibility(View.GONE);
            return;
        }
        String linkFullDescribe = Utils.getResContext().getString(R.string.hwmconf_private_change_detail);
        String linkDescribe = Utils.getResContext().getString(R.string.hwmconf_private_change_detail_link);
        // For example, with full text "View change details" and link "change details", start is 5
        // and end is 19.
        int startIndex = linkFullDescribe.indexOf(linkDescribe);
        int endIndex = startIndex + linkDescribe.length();
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(linkFullDescribe);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.hwmconf_color_blue));
        style.setSpan(blueSpan, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The URL is local here, so it is handed to the span rather than stored on the dialog.
        ClickableSpan requestLinkClick = new PrivacyDialog$3(this, privacyChangeUrl);
        style.setSpan(requestLinkClick, startIndex, endIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyUpdateLink.setText(style);
        mPrivacyUpdateLink.setHighlightColor(Color.TRANSPARENT);
        mPrivacyUpdateLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setInternetConnectionBold(SpannableStringBuilder span) {
        // Only the first-sign text gets the bold phrase. Otherwise the builder is left as it is.
        if (!isFirstSign) {
            return;
        }
        String bold = Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_sep_92);
        int i = message2Str.indexOf(bold);
        // A missing phrase leaves the builder unchanged instead of setting a span at -1.
        if (i < 0) {
            return;
        }
        int start = i;
        int end = start + bold.length();
        int blackColor = mContext.getResources().getColor(R.color.hwmconf_color_gray_333333);
        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(blackColor);
        // INCLUSIVE_INCLUSIVE makes the bold and colour spans extend over text later inserted at
        // either edge of the phrase.
        span.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(blackSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public void setTitleSize(@DimenRes int dpResId) {
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(dpResId));
    }

    @Override
    public void setTitleColor(@ColorRes int colorResId) {
        mTitle.setTextColor(mContext.getResources().getColor(colorResId));
    }

    public void setFirstSign(boolean firstSign) {
        // Only the two message texts are replaced. mMessage2 receives the plain string without
        // link, colour or bold spans. The change link's visibility stays as init left it.
        isFirstSign = firstSign;
        mMessage1.setText(isFirstSign ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1_first)
                : Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message1));
        mMessage2.setText(isFirstSign ? Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_sep_52) : Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_message2));
    }
}
