/*
 * Shows a non-modal prompt pinned to the top of the screen, with a text built from three limits
 * and a close icon. The cancelable constructor first starts loading the limits from UsgConfigImpl
 * through Observable.zip, then runs init, which formats the text from whatever the fields hold at
 * that moment. The optional DialogParamListener receives the dialog's height when focus changes,
 * height 0 on dismiss, and the open or closed status on showDialog and dismissDialog. showDialog
 * and dismissDialog are the entry points that keep those listener reports in step with visibility.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.inmeeting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmbiz.setting.api.impl.UsgConfigImpl;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.interfacees.DialogParamListener;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import io.reactivex.rxjava3.core.Observable;

/**
 * 通用弹窗
 *
 */
public class SimplePromptDialog extends ShowInterceptDialog {
    public static final String TAG = SimplePromptDialog.class.getSimpleName();

    public LinearLayout mView;

    /**
     * Captured once in the constructor. When it is null, init returns early and updateParamInfo
     * does nothing.
     */
    public final Window window;

    public DialogParamListener listener;

    public Context mContext;

    /**
     * maxAttendees, maxAudiences and duration are filled by updateParamByUsgConfig and stay 0
     * until it delivers values.
     */
    public int maxAttendees;

    public int maxAudiences;

    public int duration;

    /**
     * This constructor does not load the usage config, so the prompt text is formatted with zeros,
     * and no listener is set.
     */
    public SimplePromptDialog(@NonNull Context context, int styleId) {
        super(context, styleId);
        this.window = this.getWindow();
        init(context);
    }

    public SimplePromptDialog(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.hwmconf_simple_prompt_dialog);
        this.window = this.getWindow();
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // Must come before init, because init formats the prompt text with the fields this call
        // fills.
        updateParamByUsgConfig();
        init(context);
    }

    /**
     * The listener is assigned after the delegated constructor finishes, so it is still null while
     * init runs.
     */
    public SimplePromptDialog(@NonNull Context context, DialogParamListener listener) {
        this(context, false, null);
        this.listener = listener;
    }

    private void init(Context context) {
        HCLog.i(TAG, " Create dialog and init view. ");
        mContext = context;
        if (window == null) {
            HCLog.e(TAG, " Variable window is null. ");
            return;
        }
        window.setContentView(R.layout.hwmconf_comui_simple_prompt_dialog);
        mView = findViewById(R.id.prompt_layout);
        TextView textView = findViewById(R.id.prompt_text);
        ImageView imageView = findViewById(R.id.prompt_cancel);

        // Fills the format string's placeholders in order: attendees, audiences, then duration.
        textView.setText(String.format(Utils.getResContext()
                .getString(com.huawei.cloudlink.permission.R.string.hwmconf_test_webinar_host_inform),
                maxAttendees, maxAudiences, duration));
        imageView.setOnClickListener(view -> {
            dismissDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        updateParamInfo(mContext.getResources().getConfiguration().orientation);
    }

    private void isCloseDialog(boolean isClose) {
        if (listener != null) {
            listener.updateDialogCloseStatus(isClose);
        }
    }

    private void updateParamByUsgConfig() {
        // zip combines the first value from each of the three sources and stores all three
        // together. On error, the failure is only logged and the fields keep their previous
        // values.
        Observable.zip(UsgConfigImpl.getInstance(Utils.getApp()).getInactiveWebinarMaximumAttendees(),
            UsgConfigImpl.getInstance(Utils.getApp()).getInactiveWebinarMaximumAudiences(),
            UsgConfigImpl.getInstance(Utils.getApp()).getInactiveConfMaxDuration(),
            (maxAtt, maxAud, maxDuration) -> {
                this.maxAttendees = maxAtt;
                this.maxAudiences = maxAud;
                this.duration = maxDuration;
                return true;
            }).subscribe(ret -> HCLog.i(TAG, "attendees:" + maxAttendees + ", audiences:" + maxAudiences + ", duration:" + duration),
            throwable -> HCLog.e(TAG, throwable.toString()));
    }

    /**
     * Acts only while showing, in this order: it reports height 0 so the listener can drop any
     * offset, dismisses the dialog, then reports the closed status.
     */
    public void dismissDialog() {
        if (isShowing()) {
            if (listener != null) {
                listener.updateDialogParamYByHeight(0);
            }
            dismiss();
            isCloseDialog(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on both gaining and losing focus. It reports the layout's measured height in
        // pixels, or 0 when the view is missing.
        int height = 0;
        if (listener != null) {
            if (mView != null) {
                height = mView.getHeight();
            }
            listener.updateDialogParamYByHeight(height);
            HCLog.i(TAG, " SimplePromptDialog height: " + height);
        }
    }

    /**
     * A second call while showing only logs a warning, so the listener is not told "not closed"
     * twice.
     */
    public void showDialog() {
        if (isShowing()) {
            HCLog.w(TAG, " Dialog is showing, don't need to show it again. ");
            return;
        }
        super.show();
        isCloseDialog(false);
    }

    /**
     * Landscape sets gravity TOP|END with x 16dp and y 0. Portrait sets TOP|CENTER_HORIZONTAL with
     * x 0 and y 10dp. Both replace the window flags with FLAG_NOT_TOUCH_MODAL.
     */
    public void updateParamInfo(int orientation) {
        if (window != null) {
            boolean isLand = Configuration.ORIENTATION_LANDSCAPE == orientation;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.x = isLand ? LayoutUtil.dip2px(mContext, 16) : 0;
            layoutParams.y = isLand ? 0 : LayoutUtil.dip2px(mContext, 10);
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.TOP | (isLand ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            window.setAttributes(layoutParams);
        }
    }

}
