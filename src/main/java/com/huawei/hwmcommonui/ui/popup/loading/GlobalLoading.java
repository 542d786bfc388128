/*
 * Loading dialog with a transparent, undimmed window, an optional description and a continuously
 * rotating image. Every constructor ends in initView, which inflates the layout, applies the
 * window flags and starts the animation, so the views exist as soon as the dialog is constructed.
 * dismiss first removes the dialog from GlobalLoadingController's queue and only then closes the
 * window, skipping the close when the owning activity is finishing or destroyed.
 */
package com.huawei.hwmcommonui.ui.popup.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

/**
 * Loading Dialog
 *
 */
public class GlobalLoading extends ShowInterceptDialog {
    /**
     * Defaults to true; only the four-argument constructor changes it, and it is read once in
     * initView.
     */
    public boolean isNeedFocus = true;

    public static final String TAG = GlobalLoading.class.getSimpleName();

    public TextView mLoadingDesc;

    public ImageView mLoadingImg;

    public GlobalLoading(@NonNull Context context) {
        this(context, false, null);
    }

    public GlobalLoading(@NonNull Context context, boolean isNeedFocus) {
        this(context, false, null, isNeedFocus);
    }

    public GlobalLoading(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public GlobalLoading(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public GlobalLoading(@NonNull Context context, boolean cancelable,
        @Nullable DialogInterface.OnCancelListener cancelListener, boolean isNeedFoucus) {
        super(context, cancelable, cancelListener);
        // Field initializers run right after super returns, so the flag must be assigned here,
        // before initView reads it.
        this.isNeedFocus = isNeedFoucus;
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams")
        View mView = getLayoutInflater().inflate(R.layout.hwmconf_comui_global_loading, null);
        setContentView(mView);

        // When false, the window gets FLAG_NOT_FOCUSABLE, so key input keeps going to the window
        // underneath.
        if (!this.isNeedFocus) {
            // 使LoadingDialog不占焦点
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLoadingDesc = mView.findViewById(R.id.loading_desc);
        mLoadingImg = mView.findViewById(R.id.loading_img);
        Animation translateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.hwmconf_loading_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant through each cycle.
        translateAnim.setInterpolator(linearInterpolator);
        mLoadingImg.setAnimation(translateAnim);
        mLoadingImg.startAnimation(translateAnim);
    }

    /**
     * 设置loading文字描述
     *
     * @param desc 文字描述
     */
    public void setDesc(String desc) {
        mLoadingDesc.setText(desc);
    }

    @Override
    public void dismiss() {
        // The queue entry is dropped even when the window is not closed, so the controller's size
        // falls back to zero and a later GlobalLoadingBuilder.show can display a new loading.
        GlobalLoadingController.removeLoading(this);
        // The dialog's context is unwrapped to reach the context it was built with, so the
        // Activity checks below see the real owner.
        Context context = ((ContextWrapper) getContext()).getBaseContext();
        try {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, " dismiss IllegalArgumentException " + e.toString());
        } catch (Exception e) {
            HCLog.e(TAG, " dismiss Exception " + e.toString());
        }
    }

}
