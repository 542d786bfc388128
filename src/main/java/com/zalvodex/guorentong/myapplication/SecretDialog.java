/*
 * Builds the dialog's view in code once, when the constructor runs from Builder.create. The
 * Builder's message and mode are read at that moment, but its callback is read at each click. The
 * two links call onAction with EVENT_AGREEMENT or EVENT_PRIVACY, decline calls doCancel and agree
 * calls onConfirm. None of these clicks dismisses the dialog, so the callback decides what
 * follows.
 */
package com.zalvodex.guorentong.myapplication;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The privacy consent dialog of the launch screen: the terms text with links to the user
 * agreement and the privacy policy, and the buttons to agree or to decline. Mode 1 is the
 * mandatory first-start dialog.
 */
public class SecretDialog extends Dialog {
    /** The link to the user agreement was clicked. */
    public static final int EVENT_AGREEMENT = 4;
    /** The link to the privacy policy was clicked. */
    public static final int EVENT_PRIVACY = 3;

    /**
     * events is EVENT_AGREEMENT or EVENT_PRIVACY, the link that was clicked.
     */
    public interface ButtonCallback {
        void onAction(int events);

        void onConfirm();

        void doCancel();
    }

    private final Builder builder;

    /**
     * Private, so a dialog is only made through Builder.create.
     */
    private SecretDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        setContentView(createView());
    }

    private View createView() {
        Context context = builder.context;
        // 20dp in pixels; at density 3 the padding is 60px on each side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        // A null message leaves the text empty, so it then begins with the newline before the
        // links.
        SpannableStringBuilder text = new SpannableStringBuilder(builder.message == null ? "" : builder.message);
        text.append("\n");
        appendLink(text, context.getString(R.string.server_agreement), EVENT_AGREEMENT);
        text.append("  ");
        appendLink(text, context.getString(R.string.privacy_policy), EVENT_PRIVACY);
        message.setText(text);
        // Without a link movement method the clickable spans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button decline = new Button(context);
        // Mode 1 gets the longer decline label that also says the app will exit; any other mode
        // gets the plain one.
        decline.setText(builder.mode == 1 ? "不同意并退出" : "不同意");
        decline.setOnClickListener(v -> {
            if (builder.callback != null) {
                builder.callback.doCancel();
            }
        });
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            if (builder.callback != null) {
                builder.callback.onConfirm();
            }
        });
        buttons.addView(decline);
        buttons.addView(agree);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The start is taken before appending, so the span covers exactly the brackets and label; a
     * 4-character label added at length 10 spans 10 to 16.
     */
    private void appendLink(SpannableStringBuilder text, String label, final int event) {
        int start = text.length();
        text.append("《").append(label).append("》");
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (builder.callback != null) {
                    builder.callback.onAction(event);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.rgb(0x3b, 0x70, 0xff));
                // The links show only by their colour, with no underline.
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * 0 by default, which is not the mandatory mode.
         */
        private int mode;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** 1: the mandatory dialog at first start, declining ends the app. */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /** May come after create(): the buttons read the callback when they are clicked. */
        public Builder setCallback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public SecretDialog create() {
            // The view is built here, so setMessage and setMode after create have no effect on
            // this dialog.
            return new SecretDialog(this);
        }
    }
}
