/*
 * Builds a permission-style dialog from a builder that collects titles, messages, button texts and
 * listeners, text colors and an optional content view, and applies them all in create. The setters
 * only store values and return the builder for chaining. create inflates a one- or two-button
 * layout chosen by buttonType and sizes it to five sixths of the screen width. It then fills or
 * hides each text view and wires the buttons, so a click calls the stored DialogInterface listener
 * with the dialog and a button constant and then reports the click to SensorsDataAutoTrackHelper.
 * Finally it sets the filled view as the dialog content.
 */
package com.live.genseelib.glivesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.genseelib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomPermissionDialog extends Dialog{
    /**
     * Values for create's buttonType. DOUBLE inflates the two-button layout and also configures
     * the negative button; SINGLE inflates the one-button layout and skips the negative text and
     * listener.
     */
    public static final int BUTTON_TYPE_DOUBLE = 0;
    public static final int BUTTON_TYPE_SINGLE = 1;


    public CustomPermissionDialog(Context context) {
        super(context);
    }

    public CustomPermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class PermissionDialogBuilder {
        public Context context;
        public String title;
        public String secondTitle;
        public String message;
        public String secondMessage;
        public boolean cancelable;
        public String positiveText;
        public String negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
//    rootView的父布局只有title,message,两个按钮（确定和取消），他的中部为空，由contentView添加替换
        public View rootView;
        public int gravity;
        /**
         * Zero means unset, because create applies a color only when it is non-zero, so a color
         * value of 0 can never be applied through these fields.
         */
        public int positiveTextColor;
        public int negativeTextColor;
        /**
         * When true, create hides both the title and the first message view, not just the title.
         */
        public boolean hideTitle;
        public View contentView;
        public Typeface typeface;

        /**
         * Starts with the title and message shown and centered gravity. rootView is filled in by
         * create, not by callers.
         */
        public PermissionDialogBuilder(Context context) {
            this.context = context;
            hideTitle = false;
            gravity = Gravity.CENTER;
            rootView = null;
        }

        /**
         * When set, create clears the layout's content container and places this view in it,
         * filling the container in both directions.
         */
        public PermissionDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * The resource must be plain text. getText returns a styled CharSequence for a styled
         * resource, which is not a String and fails the cast; the same holds for every int
         * overload here.
         */
        public PermissionDialogBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public PermissionDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Fills the second message view, which create shows only when this is non-empty.
         */
        public PermissionDialogBuilder setSecondMessage(int message){
            this.secondMessage = (String) context.getText(message);
            return this;
        }

        public PermissionDialogBuilder setSecondMessage(String message){
            this.secondMessage = message;
            return this;
        }

        public PermissionDialogBuilder setGravity(int gravityMode) {
            gravity = gravityMode;
            return this;
        }

        public PermissionDialogBuilder setCancelable(boolean flag) {
            cancelable = flag;
            return this;
        }

        /**
         * Set the Dialog button text and a {@link DialogInterface.OnClickListener} to be invoked
         * when the negative button of the dialog is pressed.
         */
        public PermissionDialogBuilder setNegativeButton(int message, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(message);
            this.negativeListener = listener;
            return this;
        }

        public PermissionDialogBuilder setNegativeButton(String message, DialogInterface.OnClickListener listener) {
            this.negativeText = message;
            this.negativeListener = listener;
            return this;
        }

        public PermissionDialogBuilder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        /**
         * Set the Dialog button text and a {@link DialogInterface.OnClickListener} to be invoked
         * when the positive button of the dialog is pressed.
         */
        public PermissionDialogBuilder setPositiveButton(int message,
                                                        DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(message);
            this.positiveListener = listener;
            return this;
        }

        public PermissionDialogBuilder setPositiveButton(String message,
                                                        DialogInterface.OnClickListener listener) {
            this.positiveText = message;
            this.positiveListener = listener;
            return this;
        }

        /**
         * The button handlers fetch listeners through these at click time rather than when create
         * ran, so a listener replaced on the builder after create is the one that gets called.
         */
        public static DialogInterface.OnClickListener getPositiveListener(PermissionDialogBuilder builder) {
            return builder.positiveListener;
        }
        public static DialogInterface.OnClickListener getNegativeListener(PermissionDialogBuilder builder) {
            return builder.negativeListener;
        }

        /**
         * Width in pixels of the default display, used as the base for the dialog's five-sixths
         * width.
         */
        public static int getScreenWidth(Context context) {
            WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            return mWm.getDefaultDisplay().getWidth();
        }

        public PermissionDialogBuilder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public PermissionDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public PermissionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Typeface
         */
        public PermissionDialogBuilder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public PermissionDialogBuilder setSecondTitle(int title) {
            this.secondTitle = (String) context.getText(title);
            return this;
        }

        public PermissionDialogBuilder setSecondTitle(String title) {
            this.secondTitle = title;
            return this;
        }

        public PermissionDialogBuilder setHideTitle(boolean hide) {
            hideTitle = hide;
            return this;
        }

        /**
         * 根据自定义的布局创建，设置各个布局的内容以及预设的按钮响应，
         * 最后setContentView
         */
        public CustomPermissionDialog create(int buttonType) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Each call builds a new dialog, but rootView is a builder field and is overwritten on
            // each call.
            final CustomPermissionDialog dialog = new CustomPermissionDialog(context, R.style.Dialog);
            // Any buttonType other than the two constants leaves rootView as it was, which is null
            // on a fresh builder, so the lookups below then throw.
            if(buttonType == BUTTON_TYPE_DOUBLE){
                rootView = inflater.inflate(R.layout.dialog_permission_double_layout, null);
            }else if(buttonType == BUTTON_TYPE_SINGLE){
                rootView = inflater.inflate(R.layout.dialog_permission_single_layout, null);
            }
            // 初始大小
            LinearLayout test123 =  rootView.findViewById(R.id.dialog_LinearLayout_id);
            // Multiplying before dividing keeps integer precision. A 1080-pixel screen gives 5400
            // / 6 = 900, and 1081 gives 5405 / 6 = 900 after truncation; height wraps content.
            int middle = getScreenWidth(context) * 5 / 6;

            // The same width goes on the root, through addContentView, and on the inner
            // LinearLayout, through FrameLayout params.
            dialog.addContentView(rootView, new ViewGroup.LayoutParams(middle, ViewGroup.LayoutParams.WRAP_CONTENT));
            test123.setLayoutParams(new FrameLayout.LayoutParams(middle, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView title_one = rootView.findViewById(R.id.title);
            TextView tv_message_one = rootView.findViewById(R.id.tv_message);
            // Each view is looked up and null-checked, so a layout without it is skipped. A null
            // title keeps the layout's own text, while visibility still follows hideTitle.
            if (title_one != null) {
                if (title != null) {
                    title_one.setText(title);
                }
                if (hideTitle) {
                    title_one.setVisibility(View.GONE);
                } else {
                    title_one.setVisibility(View.VISIBLE);
                }
            }

            if (tv_message_one != null) {
                if (message != null) {
                    tv_message_one.setText(message);
                }

                if (hideTitle) {
                    tv_message_one.setVisibility(View.GONE);
                } else {
                    tv_message_one.setVisibility(View.VISIBLE);
                }
            }

            // 第二个标题栏和内容栏
            if (secondTitle==null || secondTitle.isEmpty()){
                // The second title and the second message are each shown only when non-empty, and
                // hidden for null or an empty string.
                if (rootView.findViewById(R.id.title_two) != null) {
                    rootView.findViewById(R.id.title_two).setVisibility(View.GONE);
                }
            }else {
                if (rootView.findViewById(R.id.title_two) != null) {
                    rootView.findViewById(R.id.title_two).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.title_two)).setText(secondTitle);
                }
            }

            if (secondMessage==null || secondMessage.isEmpty()){
                if (rootView.findViewById(R.id.tv_message_two) != null) {
                    rootView.findViewById(R.id.tv_message_two).setVisibility(View.GONE);
                }
            }else {
                if (rootView.findViewById(R.id.tv_message_two) != null) {
                    rootView.findViewById(R.id.tv_message_two).setVisibility(View.VISIBLE);
                    ((TextView)rootView.findViewById(R.id.tv_message_two)).setText(secondMessage);
                }
            }

            // set the confirm button
            if (positiveText != null) {
                ((Button) rootView.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // Text without a listener shows the button but attaches no click handler here. A
                // null positiveText hides the button instead, if the layout has one.
                if (positiveListener != null) {
                    ((Button) rootView.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // Passes the dialog and BUTTON_POSITIVE to the stored
                                    // listener; nothing here dismisses the dialog, so that is left
                                    // to the listener. Tracking runs after the listener returns.
                                    getPositiveListener(PermissionDialogBuilder.this).onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
            } else if (rootView.findViewById(R.id.positiveButton) != null) {
                // if no confirm button just set the visibility to GONE
                rootView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            // Negative text and listener are applied only for the two-button layout; with
            // BUTTON_TYPE_SINGLE they are ignored.
            if(buttonType == BUTTON_TYPE_DOUBLE) {
                // set the cancel button
                if (negativeText != null) {
                    ((Button) rootView.findViewById(R.id.negativeButton))
                            .setText(negativeText);
                    if (negativeListener != null) {
                        ((Button) rootView.findViewById(R.id.negativeButton))
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        getNegativeListener(PermissionDialogBuilder.this).onClick(dialog,
                                                DialogInterface.BUTTON_NEGATIVE);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    }
                } else if (rootView.findViewById(R.id.negativeButton) != null) {
                    rootView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
                }
            }

            // Applied whatever the button type, so when a negative color is set the inflated
            // layout must contain negativeButton.
            if (negativeTextColor != 0) {
                ((Button) rootView.findViewById(R.id.negativeButton)).setTextColor(negativeTextColor);
            }

            // Like the negative color, this is applied without a lookup check, and also when the
            // positive button has been hidden.
            if (positiveTextColor != 0) {
                ((Button) rootView.findViewById(R.id.positiveButton)).setTextColor(positiveTextColor);
        }

            // set the content message
            if (contentView!=null){
                ((LinearLayout)rootView.findViewById(R.id.content)).removeAllViews();

                ((LinearLayout)rootView.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
//            二次调整大小至可用空间
            test123.setLayoutParams(new FrameLayout.LayoutParams(middle, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Sets the filled and sized rootView as the dialog's content. create does not show the
            // dialog; that is left to the caller.
            dialog.setContentView(rootView);
            return dialog;
        }

    }
}
