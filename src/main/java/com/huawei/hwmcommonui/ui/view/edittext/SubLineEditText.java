/*
 * A single-line edit field that draws its own underline, grey-separator colored when empty and
 * switching to a second color once any text is entered.
 */
package com.huawei.hwmcommonui.ui.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.mapp.hccommonui.R;

/**
 * EditText that draws an underline whose color depends on whether text is present.
 */
public class SubLineEditText extends AppCompatEditText {
    public Paint mPaint;

    public SubLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.hwmconf_w3_widget_separator_line));
        mPaint.setAntiAlias(true);
        // The watcher only changes the paint color; the new color is used at the next onDraw.
        addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mPaint.setColor(getResources().getColor(R.color.hwmconf_dialog_edit_text_underline));
                        } else {
                            mPaint.setColor(getResources().getColor(R.color.hwmconf_w3_widget_separator_line));
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0,getHeight()-2,Integer.MAX_VALUE,getHeight()-2,mPaint);
    }
}
