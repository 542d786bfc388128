/*
 * Builds a non-cancelable confirmation dialog with a title and a message in which the privacy and
 * service phrases are blue links to the matching pages. The constructor stores the two URLs and
 * the context, inflates the layout and styles the message. It then places that layout first in the
 * BaseDialog container and hides the container's previous first child. The link spans read
 * mPrivacyUrl and mServiceUrl from this dialog at tap time.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.huawei.hwmcommonui.ui.popup.dialog.base.BaseDialog;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class PrivacyReConfirmDialog extends BaseDialog {
    public TextView mMessage;
    public TextView mTitle;
    public LinearLayout mDialogLayout;

    /**
     * Loaded in initMessageStyle. The two color strings are used as phrases to search for inside
     * mMessageStr, not as color values.
     */
    public String mMessageStr;
    public String mPrivacyColorStr;
    public String mServiceColorStr;
    public String mServiceUrl;
    public String mPrivacyUrl;

    public PrivacyReConfirmDialog(@NonNull Context context, String serviceUrl, String privacyUrl) {
        super(context);
        // Cancelling with back is off by default, but PrivacyReConfirmDialogBuilder.setCancelable
        // can turn it on afterwards.
        setCancelable(false);
        mServiceUrl = serviceUrl;
        mPrivacyUrl = privacyUrl;
        // mContext must be set before init(), because initMessageStyle resolves the blue color
        // through mContext.getResources().
        mContext = context;
        init();
    }

    private void init() {
        setContentView(mRootView);
        // Inflated with a null parent so it is not attached yet. It is inserted into
        // mDialogContainer further down.
        mDialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.hwmconf_comui_dialog_privacy_re_confirm,
            null);
        mTitle = mDialogLayout.findViewById(R.id.privacy_dialog_title);
        mMessage = mDialogLayout.findViewById(R.id.privacy_dialog_message);
        initMessageStyle();

        // 隐藏容器中原有的第一个子视图
        if (mDialogContainer.getChildCount() > 0) {
            View buttonLayout = mDialogContainer.getChildAt(0);
            buttonLayout.setVisibility(View.GONE);
        }

        // 将对话框布局加到最前面
        mDialogContainer.addView(mDialogLayout, 0);
    }

    public void setTitleSize(@DimenRes int size) {
        // getDimension already returns pixels, so the size is applied in px units to avoid scaling
        // it a second time. For example, a 16dp dimen at density 3 gives 48px, and the title is
        // set to 48px.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(size));
    }

    @Override
    public void setTitleColor(@ColorRes int colorRes) {
        mTitle.setTextColor(mContext.getResources().getColor(colorRes));
    }

    public void setTitleGravity(int gravity) {
        mTitle.setGravity(gravity);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    private void initMessageStyle() {
        mPrivacyColorStr = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_privacy_color);
        mServiceColorStr = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_dialog_service_color);

        mMessageStr = Utils.getResContext()
            .getString(com.huawei.cloudlink.permission.R.string.hwmconf_privacy_re_confirm_dialog_message);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(mMessageStr);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(
            mContext.getResources().getColor(R.color.hwmconf_color_blue));
        ForegroundColorSpan serviceColorSpan = new ForegroundColorSpan(
            mContext.getResources().getColor(R.color.hwmconf_color_blue));
        // Both phrases must occur in mMessageStr, because their indexOf positions are used
        // unchecked as span bounds, and only the first occurrence is styled. For the message "Read
        // the Privacy Statement" and the phrase "Privacy Statement", the span covers [9, 26).
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        style.setSpan(privacyColorSpan, mMessageStr.indexOf(mPrivacyColorStr),
            mMessageStr.indexOf(mPrivacyColorStr) + mPrivacyColorStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(serviceColorSpan, mMessageStr.indexOf(mServiceColorStr),
            mMessageStr.indexOf(mServiceColorStr) + mServiceColorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The clickable spans cover exactly the ranges of the color spans, so only the blue text
        // reacts to taps. PrivacyReConfirmDialog$1 opens the privacy page and
        // PrivacyReConfirmDialog$2 the service page.
        style.setSpan(new PrivacyReConfirmDialog$1(this), mMessageStr.indexOf(mPrivacyColorStr),
            mMessageStr.indexOf(mPrivacyColorStr) + mPrivacyColorStr.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new PrivacyReConfirmDialog$2(this), mMessageStr.indexOf(mServiceColorStr),
            mMessageStr.indexOf(mServiceColorStr) + mServiceColorStr.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mMessage.setText(style);
        // A transparent highlight stops a tapped link from flashing a selection background.
        mMessage.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
