package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 图片dialog封装
 */
public class GsImageDialog extends Dialog {

    public GsImageDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets the window width to the full display width in pixels. The height is left unchanged.
     */
    public void setWidthToDisplay(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    public GsImageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * All fields are read when create() runs, so set them first. A null button text hides that
     * button; a color of 0 keeps the layout's own color.
     */
    public static class Builder {
        public Context context;
        public String message;
        public String title;
        public String leftText;
        public String rightText;
        public int leftTextColor;
        public int rightTextColor;
        public OnClickListener leftListener;
        public OnClickListener rightListener;
        public View customView;
        public View inflatedView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The context must be an Activity, because the cast below throws otherwise. Each call
         * inflates a new view into inflatedView, so setLeftButtonText and setLeftButtonState
         * affect only the most recent dialog.
         */
        public GsImageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflatedView = inflater.inflate(R.layout.gl_gs_image_dialog, null);
            final GsImageDialog dialog = new GsImageDialog(context, R.style.gl_dialog);
            dialog.addContentView(inflatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The width is fixed to the display width at creation time. A later rotation does not
            // update it.
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);
            return apply(inflatedView, dialog);
        }

        @SuppressLint("WrongConstant")
        public GsImageDialog apply(View inflatedView, final GsImageDialog dialog) {
            // Only a null title hides the title view. An empty string still shows it.
            if (title != null) {
                ((TextView) inflatedView.findViewById(R.id.dialogTitleTv)).setText(title);
            } else {
                inflatedView.findViewById(R.id.dialogTitleTv).setVisibility(View.GONE);
            }

            //关闭按钮
            inflatedView.findViewById(R.id.dialogCloseIv).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //左button
            if (leftText != null) {
                ((TextView) inflatedView.findViewById(R.id.dialogLeftBtn)).setText(leftText);
                // 0 means no color was set, so fully transparent black (0x00000000) cannot be
                // chosen here.
                if (leftTextColor != 0) {
                    ((TextView) inflatedView.findViewById(R.id.dialogLeftBtn)).setTextColor(leftTextColor);
                }
                inflatedView.findViewById(R.id.dialogLeftBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (leftListener != null) {
                            // The left button reports BUTTON_POSITIVE and the right reports
                            // BUTTON_NEGATIVE. Shared listeners must follow this mapping.
                            leftListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                        // The dialog closes after the click whether or not a listener is set.
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                inflatedView.findViewById(R.id.dialogLeftBtn).setVisibility(View.GONE);
            }


            //右button
            if (rightText != null) {
                ((TextView) inflatedView.findViewById(R.id.dialogRightBtn)).setText(rightText);
                if (rightTextColor != 0) {
                    ((TextView) inflatedView.findViewById(R.id.dialogRightBtn)).setTextColor(rightTextColor);
                }
                inflatedView.findViewById(R.id.dialogRightBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (rightListener != null) {
                            rightListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                inflatedView.findViewById(R.id.dialogRightBtn).setVisibility(View.GONE);
            }

            // The divider is shown only when both buttons are present.
            if (leftText == null || rightText == null) {
                inflatedView.findViewById(R.id.dialogBottomLine).setVisibility(View.GONE);
            }

            // The custom view replaces everything in the content container, sized to wrap its
            // content. It must have no parent yet, so calling create() twice with the same
            // customView makes addView throw.
            if (customView != null) {
                ((LinearLayout) inflatedView.findViewById((R.id.content))).removeAllViews();
                ((LinearLayout) inflatedView.findViewById((R.id.content))).addView(
                        customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }

            dialog.setContentView(inflatedView);

            return dialog;

        }

        /**
         * Set a custom view to be the contents of the Dialog.
         *
         * @param v The view to show.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setCustomView(View v) {
            customView = v;
            return this;
        }


        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setTitle(int title) {
            // getText returns a CharSequence. This cast throws if the resource holds styled text.
            // The same applies to the button text setters.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Set a listener to be invoked when the right button of the dialog is
         * pressed.
         *
         * @param text
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setRightButton(int text, DialogInterface.OnClickListener listener) {
            this.rightText = (String) context.getText(text);
            this.rightListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the right button of the dialog is
         * pressed.
         *
         * @param text
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setRightButton(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        /**
         * Set a color to be used to the right button text
         *
         * @param color
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setRightTextColor(int color) {
            this.rightTextColor = color;
            return this;
        }


        /**
         * Set a listener to be invoked when the left button of the dialog is
         * pressed.
         *
         * @param text
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setLeftButton(int text, DialogInterface.OnClickListener listener) {
            this.leftText = (String) context.getText(text);
            this.leftListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the left button of the dialog is
         * pressed.
         *
         * @param text
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setLeftButton(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        /**
         * Set a color to be used to the left button text
         *
         * @param color
         * @return This Builder object to allow for chaining of calls to set
         * methods
         */
        public GsImageDialog.Builder setLeftTextColor(int color) {
            this.leftTextColor = color;
            return this;
        }

        /**
         * Does nothing before create(), while inflatedView is still null.
         */
        public void setLeftButtonText(String text) {
            if (inflatedView != null) {
                ((TextView) inflatedView.findViewById(R.id.dialogLeftBtn)).setText(text);
            }
        }

        /**
         * Does nothing before create(). Disabling only recolors the button and clears its
         * clickable flag.
         */
        public void setLeftButtonState(boolean enable, int color) {
            if (inflatedView != null) {
                ((TextView) inflatedView.findViewById(R.id.dialogLeftBtn)).setTextColor(color);
                inflatedView.findViewById(R.id.dialogLeftBtn).setClickable(enable);
            }
        }

    }
}
