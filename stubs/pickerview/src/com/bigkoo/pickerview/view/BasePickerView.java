/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the
 * option and date pickers the app builds, with only the members its code calls.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * The panel every picker shows: a title bar with cancel, title and confirm, above a row of
 * wheels. It is laid over the activity's content (or shown in a dialog when isDialog is set);
 * confirm hands the wheels' values to the listener through returnData(), then closes the panel.
 */
public abstract class BasePickerView implements View.OnClickListener {
    protected final Context context;
    protected PickerOptions mPickerOptions;
    /** The panel: title bar, then the wheels (or a custom layout). */
    protected LinearLayout contentContainer;
    /** The row the wheels go in. */
    protected LinearLayout wheelsContainer;
    protected Button btnSubmit;
    protected Button btnCancel;
    protected TextView tvTitle;
    /** The view whose click opened the picker, handed back to the listener. */
    protected View clickView;
    private FrameLayout rootView;
    private Dialog dialog;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the panel from the options; subclasses call it first, then add their wheels. */
    protected void initViews() {
        PickerOptions o = mPickerOptions;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(o.bgColorWheel != 0 ? o.bgColorWheel : Color.WHITE);
        contentContainer.setClickable(true);
        if (o.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(o.layoutRes, contentContainer, true);
            if (o.customListener != null) o.customListener.customLayout(custom);
        } else {
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setBackgroundColor(o.bgColorTitle != 0 ? o.bgColorTitle : 0xFFF5F5F5);
            btnCancel = button(o.textContentCancel != null ? o.textContentCancel : "取消", o.textColorCancel);
            btnSubmit = button(o.textContentConfirm != null ? o.textContentConfirm : "确定", o.textColorConfirm);
            tvTitle = new TextView(context);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setText(o.textContentTitle != null ? o.textContentTitle : "");
            tvTitle.setTextSize(o.textSizeTitle);
            if (o.textColorTitle != 0) tvTitle.setTextColor(o.textColorTitle);
            titleBar.addView(btnCancel);
            titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            titleBar.addView(btnSubmit);
            contentContainer.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        wheelsContainer = new LinearLayout(context);
        contentContainer.addView(wheelsContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button button(String text, int color) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextSize(mPickerOptions.textSizeSubmitCancel);
        if (color != 0) b.setTextColor(color);
        b.setOnClickListener(this);
        return b;
    }

    /** Adds one wheel per id to the wheel row, sharing its width equally. */
    protected WheelView[] addWheels(int... ids) {
        WheelView[] wheels = new WheelView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            wheels[i] = new WheelView(context);
            if (ids[i] != 0) wheels[i].setId(ids[i]);
            wheels[i].setTypeface(mPickerOptions.font);
            wheels[i].setTextSize(mPickerOptions.textSizeContent);
            wheels[i].setTextColorOut(mPickerOptions.textColorOut);
            wheels[i].setTextColorCenter(mPickerOptions.textColorCenter);
            wheels[i].setDividerColor(mPickerOptions.dividerColor);
            wheels[i].setDividerType(mPickerOptions.dividerType);
            wheels[i].setLineSpacingMultiplier(mPickerOptions.lineSpacingMultiplier);
            wheels[i].isCenterLabel(mPickerOptions.isCenterLabel);
            wheels[i].setEllipsize(mPickerOptions.isEllipsize);
            wheelsContainer.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return wheels;
    }

    /** Hands the wheels' current values to the select listener. */
    public abstract void returnData();

    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            returnData();
        } else if (v == btnCancel && mPickerOptions.cancelListener != null) {
            mPickerOptions.cancelListener.onClick(v);
        }
        dismiss();
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (showing) return;
        showing = true;
        if (mPickerOptions.isDialog || !(context instanceof Activity) && mPickerOptions.decorView == null) {
            dialog = new Dialog(context);
            dialog.setContentView(contentContainer);
            dialog.setCancelable(mPickerOptions.cancelable);
            dialog.setOnDismissListener(d -> showing = false);
            dialog.show();
            return;
        }
        ViewGroup decor = mPickerOptions.decorView != null ? mPickerOptions.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(mPickerOptions.outSideColor != -1 ? mPickerOptions.outSideColor : 0x60000000);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) dismiss();
        });
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (rootView != null) {
            rootView.removeView(contentContainer);
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }
}
