/*
 * A confirmation-style dialog assembled by a builder. Setters record the title, message, button
 * texts, colours, listeners and an optional custom view. create inflates the gl_dialog layout into
 * a dialog with the matching style, and apply fills each part or hides it when unset. Each button
 * runs its listener, dismisses the dialog and then reports the click to an analytics helper.
 * setPositiveButtonStyle and setPositiveButtonText act on the inflated view, so they only take
 * effect after create.
 */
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 按钮弹出窗封装
 * <p/>
 */
@SuppressLint("WrongConstant")
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only the width changes, to the activity display's width; the height keeps whatever the
     * window attributes already hold.
     */
    public void setDialogWidth(Activity activity) {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p); // 设置生效
    }

    /**
     * Builder类
     */
    public static class DialogBuilder {
        /**
         * Builder state: each field stays null or 0 until its setter runs, and apply treats null
         * texts and zero colours as unset.
         */
        public Context context;
        public String title;
        public String message;
        public String positiveText, negativeText;
        public View contentView;
        public DialogInterface.OnClickListener positiveListener, negativeListener;
        public int positiveColor, negativeColor;
        /**
         * Kept after create so the positive button can be restyled while the dialog is showing.
         */
        public View dialogView;
		
		public DialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialog create() {
            // The layout is inflated without a parent, so its size in the window comes from the
            // layout params passed when it is added.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            dialogView = inflater.inflate(R.layout.gl_dialog, null);
            // 实例化自定义的Dialog
            final CustomDialog customDialog = new CustomDialog(context, R.style.gl_dialog);
            // 将布局设置给Dialog
            customDialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            return apply(dialogView, customDialog);
        }

        public CustomDialog apply(View view, final CustomDialog dialog) {
            // The window is sized to fill the screen in both directions before the views are
            // filled in.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);

            // Without a title, both the title text and the top image are hidden.
            if (title != null) {
                ((TextView) view.findViewById(R.id.title)).setText(title);
            } else {
                view.findViewById(R.id.title).setVisibility(View.GONE);
                view.findViewById(R.id.iv_top).setVisibility(View.GONE);
            }
            if (positiveText != null) {
                ((Button) view.findViewById(R.id.positiveButton)).setText(positiveText);
                // A colour of 0 counts as unset, so the layout's own text colour stays and fully
                // transparent black cannot be chosen this way.
                if (positiveColor != 0) {
                    ((Button) view.findViewById(R.id.positiveButton)).setTextColor(positiveColor);
                }
                view.findViewById(R.id.positiveButton)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // The listener is optional and runs before dismiss, so it still
                                // sees the dialog open; the dialog closes either way.
                                if (positiveListener != null) {
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
            } else {
                view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((Button) view.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeColor != 0) {
                    ((Button) view.findViewById(R.id.negativeButton)).setTextColor(negativeColor);
                }
                view.findViewById(R.id.negativeButton)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Same order as the positive button: the optional listener with
                                // BUTTON_NEGATIVE, then dismiss, then click tracking.
                                if (negativeListener != null) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
            } else {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // The center divider belongs between two buttons, so it is hidden when either button
            // is missing.
            if (positiveText == null || negativeText == null) {
                view.findViewById(R.id.iv_bottom_center).setVisibility(View.GONE);
            }

            if (message != null) {
                ((TextView) view.findViewById(R.id.message)).setText(message);
            } else {
                view.findViewById(R.id.message).setVisibility(View.GONE);
            }
			// A custom view replaces everything in the content container and is sized to wrap its
			// content.
			if(contentView != null){
				((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
	            ((LinearLayout) view.findViewById(R.id.content)).addView(contentView,new ViewGroup.LayoutParams(
	                    ViewGroup.LayoutParams.WRAP_CONTENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT));
			}
            
            // apply is public, so a caller can pass its own dialog and view; this line makes that
            // view the dialog's content.
            dialog.setContentView(view);

            return dialog;
        }

        /**
         * Like the other setters, returns the builder so calls can be chained.
         */
        public DialogBuilder setCustomContent(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public DialogBuilder setMessage(int message1) {
            // getText returns a CharSequence, so the cast needs a plain string resource; styled
            // text is not a String, and the cast throws on it.
            this.message = (String) context.getText(message1);
            return this;
        }

        public DialogBuilder setMessage(String message1) {
            this.message = message1;
            return this;
        }

        /**
         * Stores the text and listener together; a null listener still shows the button, which
         * then only dismisses.
         */
        public DialogBuilder setNegativeButton(int negativeId, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeId);
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String negativeStr, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeStr;
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public DialogBuilder setPositiveButton(int positiveId, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveId);
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(String positiveStr, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveStr;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Does nothing before create, because dialogView is only set there; after that it updates
         * the live button directly.
         */
        public void setPositiveButtonStyle(boolean clickable, int textColor) {
            if (dialogView == null) {
                return;
            }
            ((Button) dialogView.findViewById(R.id.positiveButton)).setTextColor(textColor);
            dialogView.findViewById(R.id.positiveButton).setClickable(clickable);
        }

        /**
         * Same precondition as setPositiveButtonStyle: takes effect only once create has run.
         */
        public void setPositiveButtonText(String positiveStr) {
            if (dialogView == null) {
                return;
            }
            ((Button) dialogView.findViewById(R.id.positiveButton)).setText(positiveStr);
        }

        /**
         * Zero leaves the layout's colour in place; see apply.
         */
        public DialogBuilder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        /**
         * Same cast rule as setMessage: the resource must be plain text.
         */
        public DialogBuilder setTitle(int tilte1) {
            this.title = (String) context.getText(tilte1);
            return this;
        }

        public DialogBuilder setTitle(String tilte1) {
            this.title = tilte1;
            return this;
        }
    }
}
