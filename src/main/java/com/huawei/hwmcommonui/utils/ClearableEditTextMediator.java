/*
 * Links an EditText to a clear button in the same source view. The button is visible only while
 * the field has focus and holds text, and clicking it empties the field and hides the button. The
 * mediator registers itself as the field's focus listener and text watcher, then forwards focus
 * changes and afterTextChanged to optional listeners. With setIsPort(true), each edit first passes
 * through portTextChanged, which strips leading zeros, drops non-numeric input and caps the value
 * at 65535. Clicks run through UiHook's around advice, which reaches onClick_aroundBody0 via the
 * closure class, and are then reported to SensorsDataAutoTrackHelper.
 */
package com.huawei.hwmcommonui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.hwmfoundation.hook.uihook.UiHook;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.aspectj.runtime.reflect.Factory;

import java.text.Normalizer;

import org.aspectj.lang.JoinPoint;

public class ClearableEditTextMediator implements View.OnFocusChangeListener,
        View.OnClickListener, TextWatcher {
    public static final char IP_FIRST_ZERO = '0';

    public static final int PORT_MAX_VALUE = 65535;

    /**
     * Describes the onClick execution for the join point. It is built once by ajc$preClinit in the
     * static initializer, so it is set before any click.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    public boolean isPort = false;

    public ClearableEditTextMediator(View source, int editTextViewId, int clearButtonId) {
        this(source, editTextViewId, clearButtonId, null, null);
    }

    public ClearableEditTextMediator(View source, int editTextViewId, int clearButtonId,
                                     View.OnFocusChangeListener onFocusChangeListener, TextWatcher onTextChangeListener) {
        // Either id may match no view, in which case that view's listener is simply not attached.
        mEditText = (EditText) source.findViewById(editTextViewId);
        mClearButton = source.findViewById(clearButtonId);

        if (mEditText != null) {
            mEditText.setOnFocusChangeListener(this);
            mEditText.addTextChangedListener(this);
        }
        if (mClearButton != null) {
            mClearButton.setOnClickListener(this);
        }

        mOnFocusChangeListener = onFocusChangeListener;
        mOnTextChangeListener = onTextChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shared visibility rule with afterTextChanged: the button shows only when the field has
        // focus and non-empty text.
        if (hasFocus && mEditText.getText().length() > 0) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isPort) {
            portTextChanged(mEditText);
            // Re-read because portTextChanged may have replaced the text, so the visibility check
            // and the forwarded listener see the corrected value.
            s = mEditText.getText();
        }
        if (s.length() > 0 && mEditText.hasFocus()) {
            mClearButton.setVisibility(View.VISIBLE);
        } else {
            mClearButton.setVisibility(View.GONE);
        }
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.afterTextChanged(s);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // Wraps the click in a join point and hands a closure to UiHook, which calls
            // onClick_aroundBody0; the click is tracked afterwards. Any Throwable is rethrown
            // unchecked through rethrow.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            UiHook.aspectOf().aroundJoinClickPoint(new ClearableEditTextMediator$AjcClosure1(new Object[]
                    {this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void portTextChanged(TextView editText) {
        CharSequence s = editText.getText();
        // Empty text, for example right after the clear button is used, needs no correction.
        if ("".equals(s.toString())) {
            return;
        }
        try {
            int port = Integer.parseInt(Normalizer.normalize(s.toString(), Normalizer.Form.NFC));

            // The leading-zero check comes before the cap, so "070000" first loses its zero. The
            // resulting "70000" is capped to "65535" when the edit reaches afterTextChanged again.
            if (s.charAt(0) == IP_FIRST_ZERO) {
                ((Editable) editText.getText()).replace(0, 1, "");
            } else {
                if (port > PORT_MAX_VALUE) {
                    editText.setText("");
                    editText.append(String.valueOf(PORT_MAX_VALUE));
                }
            }
        } catch (NumberFormatException ex) {
            editText.setText("");
            editText.append(s.subSequence(0, s.length() - 1));
        }
    }

    public EditText mEditText;

    public View mClearButton;

    public View.OnFocusChangeListener mOnFocusChangeListener;

    public TextWatcher mOnTextChangeListener;

    public void setIsPort(boolean port) {
        isPort = port;
    }

    /**
     * Clearing the text also fires afterTextChanged, which hides the button itself; the explicit
     * hide covers the case where the field lacks focus.
     */
    public static final void onClick_aroundBody0(ClearableEditTextMediator ajc$this, View v, JoinPoint joinPoint) {
        ajc$this.mEditText.setText("");
        ajc$this.mClearButton.setVisibility(View.GONE);
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("ClearableEditTextMediator.java", ClearableEditTextMediator.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.hwmcommonui.utils.ClearableEditTextMediator", "android.view.View", "v", "", "void"), 66);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }
}
