/*
 * Builds a network-prompt dialog from an inflated layout sized to two thirds of the screen width,
 * and routes its button taps to callbacks the caller supplies. A caller fills the Builder through
 * its chained setters and setClicklistener, then calls create with a flag that decides whether the
 * third button is shown and wired. All buttons share one ButtonClickListener, which reads the
 * Builder's listener fields at tap time and prefers a per-button listener over the shared one.
 */
package cn.jzvd.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetworkDialog extends Dialog {
    public NetworkDialog(Context context) {
        super(context);
    }

    /**
     * Returns the default display's width in pixels, taken through the window manager; create uses
     * it to size the dialog.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        return d.getWidth();
    }

    public NetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable holder in which each setter overwrites the earlier value and returns this, so calls
     * can be chained before create.
     */
    public static class Builder {
        public Context context;
        public String desc;
        public String title;
        public String message;
        public String firstButtonText;
        public String secondButtonText;
        public String thirdButtonText;
        /**
         * Shared fallback that receives the tap of any button whose own listener is null.
         */
        public NetworkDialog.ClickListenerInterface clickListenerInterface;
        /**
         * Per-button listeners, stored together with that button's text; when non-null they take
         * priority over clickListenerInterface.
         */
        public ClickListenerInterface firstButtonClickListener;
        public ClickListenerInterface secondButtonClickListener;
        public ClickListenerInterface thirdButtonClickListener;
        public View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Inflates the layout, sizes it, fills in desc and attaches click handling, so the Builder
         * must already hold a Context. Passing flag 0 shows the third button and gives it a
         * handler, while any other value hides it and leaves it without one.
         */
        public NetworkDialog create(int flag) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final NetworkDialog dialog = new NetworkDialog(context, R.style.custom_dialog_style);
            View layout = inflater.inflate(R.layout.custom_wifi_dialog, null);
            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.dialog_LinearLayout_id);
            // Integer math multiplies before dividing, so a 1080-pixel screen gives 4320 / 6 =
            // 720, and a 1081-pixel screen gives 4324 / 6 = 720 because the remainder is dropped.
            int dialogWidth = getScreenWidth(context) * 4 / 6;
            dialog.addContentView(layout, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_desc)).setText(desc);
            if (flag == 0) {
                ((TextView) layout.findViewById(R.id.open4GButton)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) layout.findViewById(R.id.open4GButton)).setVisibility(View.GONE);
            }
            // 设置按钮1
            ((Button) layout.findViewById(R.id.btn_go_on)).setOnClickListener(new ButtonClickListener());
            // 设置按钮2
            ((Button) layout.findViewById(R.id.btn_cancle)).setOnClickListener(new ButtonClickListener());

            // 设置按钮3
            if (flag == 0) {
                ((Button) layout.findViewById(R.id.open4GButton)).setOnClickListener(new ButtonClickListener());
            }
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置整个弹框的内容
            dialog.setContentView(layout);

            // The dialog comes back unshown, and the caller decides when to display it.
            return dialog;
        }

        public NetworkDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public NetworkDialog.Builder setMessage(int message) {
            // Resolves the resource id through the Builder's Context at the moment of this call,
            // not at create time.
            this.message = (String) context.getText(message);
            return this;
        }

        public NetworkDialog.Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public NetworkDialog.Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public NetworkDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NetworkDialog.Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public NetworkDialog.Builder setFirstButton(int firstButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.firstButtonText = (String) context.getText(firstButtonText);
            this.firstButtonClickListener = listener;
            return this;
        }

        public NetworkDialog.Builder setFirstButton(String firstButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.firstButtonText = firstButtonText;
            this.firstButtonClickListener = listener;
            return this;
        }

        public NetworkDialog.Builder setSecondButton(int secondButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.secondButtonText = (String) context.getText(secondButtonText);
            this.secondButtonClickListener = listener;
            return this;
        }

        public NetworkDialog.Builder setSecondButton(String secondButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.secondButtonText = secondButtonText;
            this.secondButtonClickListener = listener;
            return this;
        }

        /**
         * Stores the text and listener for the third button, which create wires only when flag is
         * 0.
         */
        public NetworkDialog.Builder setThirdButton(int secondButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.thirdButtonText = (String) context.getText(secondButtonText);
            this.thirdButtonClickListener = listener;
            return this;
        }

        public NetworkDialog.Builder setThirdButton(String secondButtonText, NetworkDialog.ClickListenerInterface listener) {
            this.thirdButtonText = secondButtonText;
            this.thirdButtonClickListener = listener;
            return this;
        }

        /**
         * All three buttons share this class and are told apart only by view id. Each branch
         * calls the listener set for that button, or clickListenerInterface when none was set.
         */
        public class ButtonClickListener implements View.OnClickListener {
            /**
             * Dispatches on the tapped view's id, reading the enclosing Builder's fields at tap
             * time, so listener setters called after create still affect later taps. When both a
             * button's own listener and the fallback are null, the tap does nothing beyond the
             * tracking call.
             */
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_go_on) {
                    NetworkDialog.ClickListenerInterface l = pick(firstButtonClickListener);
                    if (l != null) l.doGoOn();
                } else if (id == R.id.btn_cancle) {
                    NetworkDialog.ClickListenerInterface l = pick(secondButtonClickListener);
                    if (l != null) l.doCancel();
                } else if (id == R.id.open4GButton) {
                    NetworkDialog.ClickListenerInterface l = pick(thirdButtonClickListener);
                    if (l != null) l.do4G();
                }


                // Runs after every tap, whichever id matched and whether or not a callback ran,
                // and reports the click to the analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            private NetworkDialog.ClickListenerInterface pick(NetworkDialog.ClickListenerInterface own) {
                return own != null ? own : clickListenerInterface;
            }
        }

        /**
         * Sets the fallback for any button without its own listener; it can be called before or
         * after create.
         */
        public void setClicklistener(NetworkDialog.ClickListenerInterface clickListenerInterface) {
            this.clickListenerInterface = clickListenerInterface;
        }
    }

    /**
     * doGoOn answers btn_go_on, doCancel answers btn_cancle and do4G answers open4GButton, and an
     * implementer must supply all three even when the third button is hidden.
     */
    public interface ClickListenerInterface {

        public void doGoOn();

        public void do4G();

        public void doCancel();
    }
}
