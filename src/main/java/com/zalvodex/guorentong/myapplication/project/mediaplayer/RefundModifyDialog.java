/*
 * Shows a refund amount dialog in the same layout as the pay dialog. refundAmount is used both as
 * the pre-filled value and as the inclusive upper bound, and minAmount is the lower bound.
 * onCreate wires the confirm and close handlers and an input filter for two-decimal amounts.
 * Confirm rejects empty, unparseable and out-of-range input with a message in the error view. A
 * valid amount is passed to the listener as text, and then the dialog closes.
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

/**
 * 退款对话框
 */
public class RefundModifyDialog extends Dialog {
    public Context context;
    public String title;
    public String hintAmount;
    public String minAmount;
    /**
     * Must be a plain decimal string. It serves as the initial text, the top of the hint range and
     * the parsed maximum.
     */
    public String refundAmount;
    public OnAmountConfirmListener listener;

    // 控件
    public TextView titleView;
    public LinearLayout closeLayout;
    public EditText amountInput;
    public TextView errorView;
    public Button confirmButton;

    /**
     * Stores the arguments only. The views are found in onCreate, so the view fields are null
     * before the dialog is first shown.
     */
    public RefundModifyDialog(@NonNull Context context, String title, String refundAmount, String minAmount, String hintAmount, OnAmountConfirmListener listener) {
        super(context, R.style.RoundCorner4Dialog);
        this.context = context;
        this.title = title;
        this.refundAmount = refundAmount;
        this.minAmount = minAmount;
        this.hintAmount = hintAmount;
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
        // The hint is built from minAmount and refundAmount here, not taken from the hintAmount
        // argument.
        String hint="请输入" + minAmount + "-" + refundAmount + "的金额";
        // This is set before the filter is installed, so the filter does not check the initial
        // refund amount.
        amountInput.setText(refundAmount);
        amountInput.setHint(hint);
        // 监听确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String amount = amountInput.getText().toString().trim();
                // Blank input shows its own prompt instead of the range prompt.
                if(amount==null||amount.isEmpty()){
                    errorView.setText("请输入支付金额");
                    errorView.setVisibility(View.VISIBLE);
                    // Early returns track the click themselves, so every path reports it exactly
                    // once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // 使用BigDecimal进行高精度数值比较
                java.math.BigDecimal inputValue;
                try {
                    // Any text BigDecimal rejects, such as ".", shows the range prompt. "3."
                    // parses to 3.
                    inputValue = new java.math.BigDecimal(amount);
                } catch (NumberFormatException e) {
                    errorView.setText("请输入" + minAmount + "-" + refundAmount + "的金额");
                    errorView.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                java.math.BigDecimal minValue = new java.math.BigDecimal(minAmount);
                java.math.BigDecimal maxValue = new java.math.BigDecimal(refundAmount);

                // The range is inclusive, and compareTo ignores scale. With min "0.01" and
                // refundAmount "50", "50.00" is accepted and "50.01" is rejected.
                if (inputValue.compareTo(minValue) >= 0 && inputValue.compareTo(maxValue) <= 0) {
                    if (listener != null) {
                        // The listener receives the trimmed string as typed, not the parsed value.
                        listener.onAmountConfirmed(amount);
                    }
                    errorView.setVisibility(View.GONE);
                    // The listener runs before the dialog closes.
                    dismiss();
                } else {
                    errorView.setText("请输入" + minAmount + "-" + refundAmount + "的金额");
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
                // Closes without notifying the listener.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 限制输入为最多两位小数的金额
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            // Builds the text the field would hold after this edit and tests it against the amount
            // pattern.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 拼接出输入后的完整内容
                String input = dest.toString().substring(0, dstart) + source.toString().substring(start, end) + dest.toString().substring(dend);
                // One or more digits, optionally followed by a dot and at most two digits: "7",
                // "7." and "7.25" pass; "7.255" and ".2" fail.
                Pattern pattern = Pattern.compile("^\\d+(\\.\\d{0,2})?$");
                if (pattern.matcher(input).matches()) {
                    return null; // 允许输入
                }
                // Returning "" discards the inserted characters. Deletions already have an empty
                // source, so they still apply even if the remaining text would fail the pattern.
                return ""; // 不允许输入
            }
        }});

    }

    // 回调接口
    public interface OnAmountConfirmListener {
        void onAmountConfirmed(String newAmount);
    }
}
