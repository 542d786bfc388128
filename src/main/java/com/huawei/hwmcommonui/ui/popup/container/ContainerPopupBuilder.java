/*
 * Creates a ContainerDialog at construction and passes settings to it through chainable setters.
 * show sets the window's dim amount, background and padding, reloads the content so earlier
 * settings apply, then shows and returns the dialog. clear closes it without exit animations and
 * drops an animation listener.
 */
package com.huawei.hwmcommonui.ui.popup.container;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

public class ContainerPopupBuilder {
    public static final String TAG = ContainerPopupBuilder.class.getSimpleName();

    public Context mContext;

    // popupDialog
    public ContainerDialog containerPopup;

    public IContentView contentView;

    public ContainerPopupBuilder(Context context, IContentView contentView) {
        mContext = context;
        this.contentView = contentView;
        // Created at once so the setters can reach the dialog before show.
        containerPopup = new ContainerDialog(mContext, contentView);
    }

    private void buildPopupDialog() {
        Window window = containerPopup.getWindow();
        // With no window, the styling is skipped but show still goes on to display the dialog.
        if (window == null) {
            HCLog.e(TAG, "buildPopupDialog window is null");
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 背景变暗程度
        layoutParams.dimAmount = 0.30f;
        window.setAttributes(layoutParams);

        window.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.hwmconf_popdialog_background));
        // Zero decor padding lets the content reach the window edges over the background drawable.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    /**
     * 清除引用资源
     */
    public void clear() {
        if (containerPopup != null) {
            containerPopup.clear();
        }
    }

    /**
     * 关闭弹框
     */
    public void dismiss() {
        containerPopup.dismiss();
    }

    public ContainerPopupBuilder setEnableTouchEvent(boolean enableTouchEvent) {
        containerPopup.setEnableTouchEvent(enableTouchEvent);
        return this;
    }

    /**
     * 显示横屏
     */
    public ContainerPopupBuilder setLandscape(boolean isLandscape) {
        // Landscape goes to both the dialog and the content so each can rearrange its own layout.
        containerPopup.setLandscape(isLandscape);
        if(contentView != null) {
            contentView.setLandscape(isLandscape);
        }
        return this;
    }


    /**
     * 关闭事件
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        containerPopup.setOnDismissListener(onDismissListener);
    }

    /**
     * 显示弹框
     *
     * @return ShowInterceptDialog
     */
    public ShowInterceptDialog show() {
        buildPopupDialog();
        // Reloading here applies the current landscape flag and content height to the container.
        containerPopup.loadContentView();
        containerPopup.show();
        return containerPopup;
    }
}
