/*
 * Builds a dialog that offers to continue, to cancel, and optionally to use mobile data (4G), and
 * reports the user's choice through one Callback. The Builder stores a message and a listener.
 * create then inflates the layout and sizes it to four sixths of the screen width. It shows or
 * hides the 4G button by a flag and wires each shown button to a click listener that picks the
 * callback method by view id. The returned dialog is not shown, and no button dismisses it, so the
 * caller handles both.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;

public class CustomWifiDialog extends Dialog {
    public CustomWifiDialog(Context context) {
        super(context);
    }

    public CustomWifiDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each method matches one button. Only the instance passed to setListener is invoked by the
     * click handler.
     */
    public interface Callback{
        void do4G();
        void doCancel();
        void doGoOn();
    }

    public static class Builder {
        public String headerText;
        public String caption;
        public String firstButtonText;
        public String secondButtonText;
        public String thirdButtonText;
        public View customView;
        public Callback firstListener;
        public Callback secondListener;
        public Callback thirdListener;
        public String message;
        public Callback listener;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * An isShow of 0 shows the 4G button and gives it a click handler. Any other value hides
         * it with GONE, so it takes no space and gets no handler.
         */
        public CustomWifiDialog create(int isShow) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomWifiDialog dialog = new CustomWifiDialog(context,
                    R.style.custom_dialog_style);
            View layout = inflater.inflate(R.layout.custom_wifi_dialog, null);
            LinearLayout llLayout = layout.findViewById(R.id.dialog_LinearLayout_id);
            // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives
            // 1080*4/6 = 4320/6 = 720 px.
            int width = CommonUtils.getScreenWidth(context) * 4 / 6;
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The inner layout gets the same fixed width, so its children are laid out against 720
            // px rather than the window's default width.
            llLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvDesc = layout.findViewById(R.id.tv_desc);
            tvDesc.setText(message);
            if (isShow == 0){//显示4g按钮
                 TextView open4GButton = layout.findViewById(R.id.open4GButton);
                 open4GButton.setVisibility(View.VISIBLE);
            }else {
                TextView open4GButton = layout.findViewById(R.id.open4GButton);
                open4GButton.setVisibility(View.GONE);
            }

            Button btGoOnButton = layout.findViewById(R.id.btn_go_on);
            btGoOnButton.setOnClickListener(new ButtonClickListener());
            Button cancleButton = layout.findViewById(R.id.btn_cancle);
            cancleButton.setOnClickListener(new ButtonClickListener());

            // The handler is attached only when the button is visible, matching the branch above.
            if (isShow == 0){
                Button open4GButton = layout.findViewById(R.id.open4GButton);
                open4GButton.setOnClickListener(new ButtonClickListener());
            }

            llLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * One callback serves all three buttons. A later call replaces the earlier one. It must be
         * set before any tap, because onClick calls it directly.
         */
        public void setListener(Callback confirmCodeverification) {
            this.listener = confirmCodeverification;
        }

        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFirstButton(int firstButtonText,
                                      Callback listener) {
            // getText returns a CharSequence, so the resource must be plain text for the String
            // cast to succeed. A styled resource yields a non-String value.
            this.firstButtonText = (String) context.getText(firstButtonText);
            firstListener = listener;
            return this;
        }

        public Builder setFirstButton(String name, Callback listener) {
            firstButtonText = name;
            firstListener = listener;
            return this;
        }

        public Builder setCaption(int caption) {
            this.caption = (String) context.getText(caption);
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setSecondButton(int name, Callback listener) {
            secondButtonText = (String) context.getText(name);
            secondListener = listener;
            return this;
        }

        public Builder setSecondButton(String name, Callback listener) {
            secondButtonText = name;
            secondListener = listener;
            return this;
        }

        public Builder setThirdButton(int name, Callback listener) {
            this.thirdButtonText = (String) context.getText(name);
            thirdListener = listener;
            return this;
        }

        public Builder setThirdButton(String name, Callback listener) {
            thirdButtonText = name;
            thirdListener = listener;
            return this;
        }

        public Builder setHeader(int headerText) {
            this.headerText = (String) context.getText(headerText);
            return this;
        }

        public Builder setHeader(String headerText) {
            this.headerText = headerText;
            return this;
        }

        /**
         * Every button gets its own instance, but each one reads the builder's listener field at
         * click time. A listener set after create therefore still takes effect.
         */
        public class ButtonClickListener implements View.OnClickListener {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An id matching none of the three buttons calls no callback but is still tracked
                // below.
                int i = v.getId();
                if (i == R.id.btn_go_on) {
                    listener.doGoOn();
                } else if (i == R.id.btn_cancle) {
                    listener.doCancel();
                } else if (i == R.id.open4GButton) {
                    listener.do4G();
                }
                // Runs after the callback for every click, so the Sensors Data analytics record
                // follows whatever the callback did, including any dismissal.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

}
