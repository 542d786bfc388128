/*
 * Shows an amount-editing dialog that is pre-filled with a default value and accepts only amounts
 * between minAmount and maxAmount, inclusive. The constructor stores the texts and the callback.
 * onCreate binds the layout views and wires three handlers: confirm, close, and a keystroke
 * filter. The filter limits typing to non-negative numbers with at most two decimals. Confirm
 * rejects empty text, text that BigDecimal cannot parse and out-of-range values by showing a
 * message. A valid amount is passed to the listener as text, and then the dialog closes.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import java.util.regex.Pattern;

public class PayModifyDialog extends Dialog {
    public Context context;
    public String title;
    /**
     * minAmount and maxAmount appear as-is in the hint and error texts, and are parsed with
     * BigDecimal on every confirm tap.
     */
    public String defaultAmount;
    public String minAmount;
    public String maxAmount;
    public OnAmountConfirmListener listener;

    // 控件
    public TextView titleView;
    public LinearLayout closeLayout;
    public EditText amountInput;
    public TextView errorView;
    public Button confirmButton;

    /**
     * Only stores the arguments. The view fields stay null until onCreate runs when the dialog is
     * first shown.
     */
    public PayModifyDialog(@NonNull Context context, String title, String defaultAmount, String minAmount, String maxAmount, OnAmountConfirmListener listener) {
        super(context, R.style.RoundCorner4Dialog);
        this.context = context;
        this.title = title;
        this.defaultAmount = defaultAmount;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.listener = listener;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_modify_dialog_layout);

        titleView = findViewById(R.id.tvtitle);
        closeLayout = findViewById(R.id.ll_close);
        amountInput = findViewById(R.id.editText);
        errorView = findViewById(R.id.error_text);
        confirmButton = findViewById(R.id.buttonPayModify);

        titleView.setText(title);
        String hintAmount="请输入" + minAmount + "-" + maxAmount + "的金额";
        // The default amount is set before the filter below is installed, so that filter does not
        // check it.
        amountInput.setText(defaultAmount);
        amountInput.setHint(hintAmount);
        // 监听确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String amount = amountInput.getText().toString().trim();
                // Empty input gets its own prompt, not the range prompt.
                if(amount==null||amount.isEmpty()){
                    errorView.setText("请输入支付金额");
                    errorView.setVisibility(View.VISIBLE);
                    // Each early return reports the click itself, so every path through this
                    // handler tracks the click once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 使用BigDecimal进行高精度数值比较
                java.math.BigDecimal inputValue;
                try {
                    // Text such as "." fails to parse and falls into the range prompt. "1." parses
                    // to 1.
                    inputValue = new java.math.BigDecimal(amount);
                } catch (NumberFormatException e) {
                    errorView.setText("请输入" + minAmount + "-" + maxAmount + "的金额");
                    errorView.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                java.math.BigDecimal minValue = new java.math.BigDecimal(minAmount);
                java.math.BigDecimal maxValue = new java.math.BigDecimal(maxAmount);

                // Both bounds are inclusive, and compareTo ignores scale. With min "1" and max
                // "100", an input of "100.00" equals the max and is accepted, while "0.99" is
                // below min and shows the prompt.
                if (inputValue.compareTo(minValue) >= 0 && inputValue.compareTo(maxValue) <= 0) {
                    if (listener != null) {
                        // The listener gets the trimmed text as typed, so "05.50" arrives
                        // unchanged rather than as a normalised number.
                        listener.onAmountConfirmed(amount);
                    }
                    errorView.setVisibility(View.GONE);
                    // The listener runs before the dialog is dismissed.
                    dismiss();
                } else {
                    String tips="请输入" + minAmount + "-" + maxAmount + "的金额";
                    errorView.setText(tips);
                    errorView.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 监听关闭按钮
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing never calls the listener, so the caller's amount stays as it was.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 限制输入为最多两位小数的金额
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            // Rebuilds the field's text as it would read after the edit, then either accepts or
            // rejects the whole edit.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 拼接出输入后的完整内容
                String input = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                // The pattern requires at least one digit, then an optional dot with up to two
                // digits. "12", "12." and "12.3" pass; "12.345", ".5" and "-1" fail.
                Pattern pattern = Pattern.compile("^\\d+(\\.\\d{0,2})?$");
                if (pattern.matcher(input).matches()) {
                    return null; // 允许输入
                }
                // Returning "" drops only the inserted characters. A pure deletion has an empty
                // source, so it still goes through even when the result would not match, for
                // example when the field is cleared.
                return ""; // 不允许输入
            }
        }});



    }

    // 回调接口
    public interface OnAmountConfirmListener {
        /**
         * Receives the accepted amount as text.
         */
        void onAmountConfirmed(String newAmount);
    }
}
