/*
 * Six-box verification code input. A hidden EditText receives the typing, and a TextWatcher copies
 * each new character into its box, tints the next box and moves a blinking cursor. The watcher
 * detects growth by comparing the text length with lastInputContentLength. Deletion is handled
 * separately by a key listener that clears boxes from the end. Only the most recent cursor
 * animator is kept, so each method dismisses old cursors before showing a new one.
 */
package com.huawei.hwmcommonui.ui.view.verifycode;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;


import java.lang.reflect.Field;

public class VerifyCodeView extends RelativeLayout {
    public static final String TAG = VerifyCodeView.class.getSimpleName();

    public static final int BOX_NUM = 6;

    public TextView[] textViews;

    public EditText editText;

    public View[] cursors;

    public ObjectAnimator cursorColorAnim;

    public InputCompleteListener inputCompleteListener;

    public Context context;

    /**
     * Latest text of the hidden EditText; it is null until the first text change.
     */
    public String inputContent;

    /**
     * Number of filled boxes. The watcher and deleteCode both keep it up to date so the watcher
     * can tell additions from deletions.
     */
    public int lastInputContentLength;

    /**
     * Time in ms of the last deletion, used to debounce deleteCode.
     */
    public long endTime;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.hwmconf_view_verify_code, this);
        textViews = new TextView[BOX_NUM];
        textViews[0] = findViewById(R.id.verify_code_1);
        textViews[1] = findViewById(R.id.verify_code_2);
        textViews[2] = findViewById(R.id.verify_code_3);
        textViews[3] = findViewById(R.id.verify_code_4);
        textViews[4] = findViewById(R.id.verify_code_5);
        textViews[5] = findViewById(R.id.verify_code_6);
        cursors = new View[BOX_NUM];
        cursors[0] = findViewById(R.id.verify_code_cursor_1);
        cursors[1] = findViewById(R.id.verify_code_cursor_2);
        cursors[2] = findViewById(R.id.verify_code_cursor_3);
        cursors[3] = findViewById(R.id.verify_code_cursor_4);
        cursors[4] = findViewById(R.id.verify_code_cursor_5);
        cursors[5] = findViewById(R.id.verify_code_cursor_6);
        showCursor(cursors[0]);
        initEditText();
    }

    private void initEditText() {
        editText = findViewById(R.id.verify_code_input);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputContent = editText.getText().toString();
                // Shrinking or unchanged text is ignored here; deleteCode mirrors deletions
                // instead.
                if (lastInputContentLength >= inputContent.length()) {
                    return;
                }
                lastInputContentLength = inputContent.length();
                // The listener runs before the loop fills the boxes, but inputContent is already
                // updated, so getEditContent returns the full code at that point.
                if (inputCompleteListener != null && inputContent.length() >= BOX_NUM) {
                    dismissCursor(cursors[BOX_NUM - 1]);
                    inputCompleteListener.inputComplete();
                }
                // Characters past the sixth are not shown. Example: text "123" fills boxes 0–2,
                // tints box 3 blue and starts the cursor in box 3.
                for (int i = 0; i < BOX_NUM; i++) {
                    if (i < inputContent.length()) {
                        dismissCursor(cursors[i]);
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                        if (i < BOX_NUM - 1) {
                            textViews[i + 1].setBackground(context.getDrawable(R.drawable.hwmconf_commonui_bg_vercode_blue));
                        }
                    } else if (i == inputContent.length()) {
                        showCursor(cursors[i]);
                    }
                }
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                deleteCode();
            }
            // Returning false lets the EditText also apply the delete to its own text.
            return false;
        });

        // On API 21 and below, the cursor drawable is swapped through the private TextView field;
        // failures are only logged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            HCLog.i(TAG, "set edit text cursor transparent");
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, R.drawable.hwmconf_commonui_verify_code_cursor);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                HCLog.e(TAG, "set edit text cursor transparent error:" + e.toString());
            }
        }
    }

    /**
     * Clears the last filled box, turns the box after it white and moves the cursor back one box.
     * The key listener does not check the key action, so a press and its release can both reach
     * this method. A deletion within 100 ms of the previous one is ignored, so one press clears
     * one box.
     */
    private void deleteCode() {
        long currentTime = System.currentTimeMillis();
        for (int i = BOX_NUM - 1; i >= 0; i--) {
            if (textViews[i].getText().length() >= 1 && (currentTime - endTime) > 100) {
                textViews[i].setText("");
                lastInputContentLength--;
                if (i < BOX_NUM - 1) {
                    textViews[i + 1].setBackground(context.getDrawable(R.drawable.hwmconf_commonui_bg_vercode_white));
                    dismissCursor(cursors[i + 1]);
                    showCursor(cursors[i]);
                }
                endTime = currentTime;
                break;
            }
        }
    }

    private void showCursor(View cursor) {
        cursorColorAnim = ObjectAnimator.ofInt(cursor,"backgroundColor",
            context.getResources().getColor(R.color.hwmconf_color_blue),
            context.getResources().getColor(R.color.hwmconf_transparent));
        cursorColorAnim.setDuration(1000);
        cursorColorAnim.setRepeatCount(ValueAnimator.INFINITE);
        cursorColorAnim.setRepeatMode(ValueAnimator.RESTART);
        // Returns the start color for the first half of each 1 s cycle and the end color for the
        // second half, giving a hard blink instead of a fade.
        cursorColorAnim.setEvaluator((fraction, startValue, endValue) -> {
            if (fraction <= 0.5f) {
                return startValue;
            } else {
                return endValue;
            }
        });
        cursorColorAnim.start();
    }

    private void dismissCursor(View cursor) {
        // Cancels whichever animator was started last, which is not necessarily the one for this
        // cursor.
        cursorColorAnim.cancel();
        cursor.setBackgroundColor(context.getResources().getColor(R.color.hwmconf_transparent));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public void clearCode() {
        // Clearing the text fires the watcher, which returns early because the length did not
        // grow.
        editText.setText("");
        lastInputContentLength = 0;
        // Runs from the last box to the first, so box 0's animator is created last and no later
        // dismissCursor call cancels it.
        for (int i = BOX_NUM - 1; i >= 0; i--) {
            textViews[i].setText("");
            if (i == 0) {
                textViews[i].setBackground(context.getDrawable(R.drawable.hwmconf_commonui_bg_vercode_blue));
                showCursor(cursors[i]);
            } else {
                textViews[i].setBackground(context.getDrawable(R.drawable.hwmconf_commonui_bg_vercode_white));
                dismissCursor(cursors[i]);
            }
        }
    }

    public String getEditContent() {
        return inputContent;
    }

    public interface InputCompleteListener {
        void inputComplete();
    }

}
