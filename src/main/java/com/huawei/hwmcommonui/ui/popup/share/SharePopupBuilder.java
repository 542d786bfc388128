/*
 * Wraps a SharePopupDialog created in the constructor and passes configuration calls to it, most
 * of them returning this so calls can be chained. show() styles the dialog window, loads the share
 * items and displays the dialog. It returns the dialog so the caller keeps a handle to it. Because
 * the window styling runs only inside show, it comes after any configuration calls made earlier.
 */
package com.huawei.hwmcommonui.ui.popup.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.mapp.hccommonui.R;

import java.util.List;

public class SharePopupBuilder {

    public Context mContext;

    public SharePopupDialog sharePopup;

    public SharePopupBuilder(Context mContext) {
        this.mContext = mContext;
        sharePopup = new SharePopupDialog(mContext);
    }

    // build dialog
    private void buildPopupDialog() {
        Window window = sharePopup.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dim amount runs from 0 (no dimming) to 1 (fully dark). At 0.3 the content behind the
        // dialog is darkened lightly.
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.setBackgroundDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.hwmconf_popdialog_background));
        // With the decor padding set to zero, the dialog content reaches the window edges and the
        // background drawable frames it directly.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public SharePopupBuilder addShareItems(List<IShareModel> shareItems) {
        sharePopup.addItems(shareItems);
        return this;
    }

    public void clear() {
        if (sharePopup != null) {
            sharePopup.clear();
        }
    }

    public void dismiss() {
        sharePopup.dismiss();
    }

    public SharePopupBuilder setContactsOnClickListener(View.OnClickListener listener) {
        sharePopup.setContactsOnClickListener(listener);
        return this;
    }

    public SharePopupBuilder setContactsShow(boolean contactsShow) {
        sharePopup.setContactsShow(contactsShow);
        return this;
    }

    public SharePopupBuilder setLandscape(boolean isLandscape) {
        sharePopup.setLandscape(isLandscape);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        sharePopup.setOnDismissListener(onDismissListener);
    }

    public void setSharePopupItemClickHook(SharePopupDialog.SharePopupItemClickHook sharePopupItemClickHook) {
        sharePopup.setSharePopupItemClickHook(sharePopupItemClickHook);
    }

    public SharePopupDialog show() {
        buildPopupDialog();
        // Items passed to addShareItems are bound into the dialog's views here, just before the
        // dialog is shown.
        sharePopup.loadShareItems();
        sharePopup.show();
        return sharePopup;
    }

}
