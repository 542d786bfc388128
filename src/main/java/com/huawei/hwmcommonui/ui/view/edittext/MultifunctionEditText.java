/*
 * An autocomplete text field that paints its own trailing icons on the canvas: a clear button, a
 * password show/hide toggle, and a drop-down or collapse arrow. init reads optional XML
 * attributes, turns the five icons into bitmaps once, and sets the sizes that drawing, touch
 * testing and padding all share. Text, focus and popup-dismiss callbacks set the visibility flags.
 * onDraw paints the icons from those flags and then resizes the right padding so text does not run
 * under them. onTouchEvent maps the touch x to the same right-edge strips, and on release
 * doBtnTouched clears the text, flips the password transformation, or opens or closes the
 * suggestion list.
 */
package com.huawei.hwmcommonui.ui.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.mapp.hccommonui.R;

/**
 * A multifunctional EditText
 */
public class MultifunctionEditText extends AppCompatAutoCompleteTextView implements AutoCompleteTextView.OnDismissListener {
    /**
     * Used in right-to-left layouts by both drawClearButton and onTouchEvent: the full view width
     * is subtracted from the clear button's right edge and this value is added, so drawing and hit
     * testing agree.
     */
    public static final int CANCEL_BUTTON_PADDING_LEFT_RTL = 0x99;

    public static final int DEFAULT_CLEAR_RES = R.drawable.hwmconf_comui_edittext_clear;

    public static final int DEFAULT_VISIBLE_RES = R.drawable.hwmconf_commonui_pwd_view;

    public static final int DEFAULT_INVISIBLE_RES = R.drawable.hwmconf_commonui_pwd_hide;

    public static final int DEFAULT_DROP_DOWN = R.drawable.hwmconf_commonui_account_arrow_down;

    public static final int DEFAULT_ARROW_UP = R.drawable.hwmconf_commonui_account_arrow_up;

    /**
     * Fallback sizes, used when an attribute is absent or resolves to 0 (see init).
     */
    public final int defaultButtonPadding = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_16);

    public final int defaultButtonPaddingRight = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_0);

    public final int defaultButtonWidth = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_20);

    /**
     * Icon bitmaps are built once in init and scaled into a mBtnWidth square each time they are
     * drawn.
     */
    public Bitmap mBitmapClear;

    public Bitmap mBitmapVisible;

    public Bitmap mBitmapInvisible;

    public Bitmap mBitmapDropDown;

    public Bitmap mBitmapArrowUp;

    public int mBtnPadding = 0;

    public int mBtnPaddingRight = 0;

    public int mBtnWidth = 0;

    /**
     * Starts as room for two buttons from init; measurePadding replaces it with the width the
     * visible buttons need and applies it as right padding.
     */
    public int mTextPaddingRight;

    /**
     * A value of 0 means use the matching DEFAULT_* drawable, both when attrs is null and in
     * createBitmap.
     */
    public int mClearResId = 0;

    public int mVisibleResId = 0;

    public int mInvisibleResId = 0;

    public int mDropDownResId = 0;

    public int mArrowUpResId = 0;

    public Paint mPaint;

    public boolean mShowAndHideMode = false;

    /**
     * True when the text is shown in plain form; doBtnTouched flips it, and setInputType and init
     * derive it from the input type.
     */
    public boolean isPasswordVisible = false;

    /**
     * The four visibility flags are written by the text, focus and dismiss callbacks and by
     * doBtnTouched, and are read by drawing, padding and touch testing.
     */
    public boolean clearBtnVisible = false;

    public boolean dropDownBtnVisible = false;

    public boolean arrowUpBtnVisible = false;

    /**
     * ctor.
     *
     * @param context context
     */
    public MultifunctionEditText(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * ctor.
     *
     * @param context context
     * @param attrs attrs
     */
    public MultifunctionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * ctor.
     *
     * @param context context
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public MultifunctionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap, falling back to
     * defaultRes when resId is 0.
     */
    private Bitmap createBitmap(Context context, int resId, int defaultRes) {
        final Drawable drawable = ContextCompat.getDrawable(context, resId == 0 ? defaultRes : resId);
        Bitmap mBitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return mBitmap;
    }

    /**
     * Only the first true flag acts, in the order clear, show/hide, drop-down, arrow-up; this
     * matters because the show/hide, drop-down and arrow-up hit regions are the same strip.
     */
    private void doBtnTouched(boolean btnClear, boolean btnShowOrHide, boolean btnDropDown, boolean btnArrowUp) {
        if (btnClear) {
            setError(null);
            setText("");
        } else if (btnShowOrHide) {
            if (isPasswordVisible) {
                isPasswordVisible = false;
                setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                isPasswordVisible = true;
                setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text (0 when there is no text).
            setSelection(getText() == null ? 0 : getText().length());
            invalidate();
        } else if (btnDropDown) {
            hideSoftInput();
            // With an empty or missing adapter the arrow state stays unchanged, and nothing opens.
            if (listNotEmpty()) {
                this.showDropDown();
                dropDownBtnVisible = false;
                arrowUpBtnVisible = true;
            }
            invalidate();
        } else if (btnArrowUp) {
            dropDownBtnVisible = true;
            arrowUpBtnVisible = false;
            this.dismissDropDown();
            invalidate();
        }
    }

    /**
     * Arrow, drop-down and show/hide all draw into the same rightmost slot, so if more than one is
     * set they overlap; the clear button sits to their left.
     */
    private void drawButtons(Canvas canvas) {
        if (arrowUpBtnVisible) {
            drawVisibleButton(1.0f, canvas, mBitmapArrowUp);
        }

        if (dropDownBtnVisible) {
            drawVisibleButton(1.0f, canvas, mBitmapDropDown);
        }

        if (mShowAndHideMode && !TextUtils.isEmpty(getText())) {
            drawVisibleButton(1.0f, canvas, isPasswordVisible ? mBitmapVisible : mBitmapInvisible);
        }

        if (clearBtnVisible) {
            drawClearButton(1.0f, canvas);
        }
    }

    private void drawClearButton(float alpha, Canvas canvas) {
        // With alpha 1.0 the last term is 0. Example: width 600, scrollX 0, show/hide mode on,
        // padding 32, button 40, right padding 0 gives right = 528 and left = 488. Adding
        // getScrollX keeps the icon fixed while the text scrolls.
        int right = (int) (getWidth() + getScrollX()
                - (mShowAndHideMode ? mBtnPadding + mBtnWidth : 0)
                - mBtnPaddingRight
                - ((1.0f - alpha) * mBtnWidth) / 2.0f);
        if (LayoutUtil.isRTL(Utils.getApp())) {
            right = right - getWidth() + CANCEL_BUTTON_PADDING_LEFT_RTL;
        }
        int left = (int) (right - mBtnWidth * alpha);
        // Centres the square icon vertically: height 100 and size 40 give top 30, bottom 70.
        int top = (int) ((getHeight() - mBtnWidth * alpha) / 2.0f);
        int bottom = (int) (top + mBtnWidth * alpha);
        Rect rectDst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(mBitmapClear, null, rectDst, mPaint);
    }

    private void drawVisibleButton(float alpha, Canvas canvas, Bitmap srcBitmap) {
        if (srcBitmap != null && canvas != null) {
            int btnShowRight =
                    (int) (getWidth() + getScrollX() - ((1.0f - alpha) * mBtnWidth) / 2.0f)
                    - mBtnPaddingRight;
            int btnShowLeft = (int) (btnShowRight - mBtnWidth * alpha);
            int btnShowTop = (int) ((getHeight() - mBtnWidth * alpha) / 2.0f);
            int btnShowBottom = (int) (btnShowTop + mBtnWidth * alpha);
            Rect rectVisibleDst = new Rect(btnShowLeft, btnShowTop, btnShowRight, btnShowBottom);
            canvas.drawBitmap(srcBitmap, null, rectVisibleDst, mPaint);
        }
    }

    private void hideSoftInput() {
        // Posted so the keyboard is hidden after the current touch handling ends, using this
        // view's window token.
        post(() -> {
            final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        // Without attrs every resource id stays 0 and every size stays 0, so the defaults are
        // applied below.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.hwmconf_MultifunctionEditText);
            mClearResId = ta.getResourceId(R.styleable.hwmconf_MultifunctionEditText_hwmconf_clearDrawable, DEFAULT_CLEAR_RES);
            mVisibleResId = ta.getResourceId(R.styleable.hwmconf_MultifunctionEditText_hwmconf_visibleDrawable, DEFAULT_VISIBLE_RES);
            mInvisibleResId = ta.getResourceId(R.styleable.hwmconf_MultifunctionEditText_hwmconf_invisibleDrawable, DEFAULT_INVISIBLE_RES);
            mDropDownResId = ta.getResourceId(R.styleable.hwmconf_MultifunctionEditText_hwmconf_drop_downDrawable, DEFAULT_DROP_DOWN);
            mArrowUpResId = ta.getResourceId(R.styleable.hwmconf_MultifunctionEditText_hwmconf_arrow_upDrawable, DEFAULT_ARROW_UP);
            mBtnWidth = ta.getDimensionPixelSize(R.styleable.hwmconf_MultifunctionEditText_hwmconf_btnWidth, defaultButtonWidth);
            mBtnPadding = ta.getDimensionPixelSize(R.styleable.hwmconf_MultifunctionEditText_hwmconf_btnSpacing, defaultButtonPadding);
            mBtnPaddingRight = ta.getDimensionPixelSize(R.styleable.hwmconf_MultifunctionEditText_hwmconf_btnSpacing_right, defaultButtonPaddingRight);
            mShowAndHideMode = ta.getBoolean(R.styleable.hwmconf_MultifunctionEditText_hwmconf_showAndHideMode, false);
            ta.recycle();
        }

        mBitmapClear = createBitmap(context, mClearResId, DEFAULT_CLEAR_RES);

        mBitmapVisible = createBitmap(context, mVisibleResId, DEFAULT_VISIBLE_RES);
        mBitmapInvisible = createBitmap(context, mInvisibleResId, DEFAULT_INVISIBLE_RES);
        mBitmapDropDown = createBitmap(context, mDropDownResId, DEFAULT_DROP_DOWN);
        mBitmapArrowUp = createBitmap(context, mArrowUpResId, DEFAULT_ARROW_UP);

        // Also catches an attribute explicitly set to 0.
        if (mBtnPadding == 0) {
            mBtnPadding = defaultButtonPadding;
        }
        if (mBtnWidth == 0) {
            mBtnWidth = defaultButtonWidth;
        }

        // Example: padding 32, right padding 0, width 40 gives 32*2 + 0 + 40*2 = 144 px.
        mTextPaddingRight = mBtnPadding * 2 + mBtnPaddingRight + mBtnWidth * 2;

        // Only true when all four password variation bits are set in the type.
        isPasswordVisible = isTextVisible(getInputType());
        // Registers itself so closing the suggestion popup updates the arrow state.
        this.setOnDismissListener(this);
        this.setFocusableInTouchMode(true);
    }

    private boolean isTextVisible(final int type) {
        return ((type & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0) &&
                ((type & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != 0) &&
                ((type & InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) != 0) &&
                ((type & InputType.TYPE_NUMBER_VARIATION_PASSWORD) != 0);
    }

    private boolean listNotEmpty() {
        ListAdapter adapter = getAdapter();
        return adapter != null && adapter.getCount() != 0;
    }

    /**
     * The first visible button takes its width plus a third of the spacing; the clear button adds
     * its width plus a third of the spacing if it is alone, or the full spacing if another button
     * is already counted. Example: width 40, spacing 30, right padding 0: clear alone gives 40 +
     * 10 = 50; clear plus drop-down gives 50 + 40 + 30 = 120.
     */
    private void measurePadding() {
        int menuWidth = 0;
        if (arrowUpBtnVisible || dropDownBtnVisible || (mShowAndHideMode && !TextUtils.isEmpty(getText()))) {
            menuWidth = mBtnWidth + mBtnPadding/(3);
        }
        if (clearBtnVisible) {
            menuWidth += mBtnWidth + (menuWidth == 0 ? mBtnPadding/(3) : mBtnPadding) + mBtnPaddingRight;
        }

        // setPadding is only called when the width changes, which avoids re-layout on every draw;
        // in right-to-left layouts the right padding is set to 0.
        if (menuWidth != mTextPaddingRight) {
            mTextPaddingRight = menuWidth;
            if (LayoutUtil.isRTL(Utils.getApp())) {
                setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), getPaddingTop(), mTextPaddingRight, getPaddingBottom());
            }
        }
    }

    @Override
    public void onDismiss() {
        // The flags are recomputed 100 ms after the popup closes rather than at once; arrow-up is
        // always cleared.
        postDelayed(() -> {
            arrowUpBtnVisible = false;
            // Focused: show clear if there is text, otherwise drop-down if there are suggestions.
            // Unfocused: hide clear and show drop-down when suggestions exist.
            if (isFocused()) {
                if (!TextUtils.isEmpty(getText())) {
                    clearBtnVisible = true;
                } else if (listNotEmpty()) {
                    dropDownBtnVisible = true;
                } else {
                    clearBtnVisible = false;
                    dropDownBtnVisible = false;
                }
            } else {
                clearBtnVisible = false;
                if (listNotEmpty()) {
                    dropDownBtnVisible = true;
                }
            }
            invalidate();
        }, 100L);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawButtons(canvas);
        // Padding is derived from the flags that were just used to draw.
        measurePadding();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Empty text leaves the flags unchanged here; onTextChanged and onDismiss handle that
        // case.
        if (getText() != null && getText().length() > 0) {
            arrowUpBtnVisible = false;
            if (focused) {
                clearBtnVisible = true;
                dropDownBtnVisible = false;
            } else {
                clearBtnVisible = false;
                dropDownBtnVisible = listNotEmpty();
            }
            invalidate();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        boolean isListNotEmpty =  listNotEmpty();
        arrowUpBtnVisible = false;
        // Non-empty and focused shows only clear; non-empty and unfocused shows only drop-down,
        // and only if suggestions exist; empty text hides clear and shows drop-down when
        // suggestions exist.
        if (text.length() > 0) {
            if (isFocused()) {
                dropDownBtnVisible = false;
                clearBtnVisible = true;
            } else {
                if (isListNotEmpty) {
                    dropDownBtnVisible = true;
                    clearBtnVisible = false;
                } else {
                    dropDownBtnVisible = false;
                    clearBtnVisible = false;
                }
            }
        } else {
            if (isListNotEmpty) {
                dropDownBtnVisible = true;
            } else {
                dropDownBtnVisible = false;
            }
            clearBtnVisible = false;
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int widthWithBtn;
        boolean btnVisible;
        float fX = event.getX();
        boolean onClearBtn = false;
        if (clearBtnVisible) {
            // Mirrors drawClearButton's right edge; the clear hit strip spans the button width
            // plus spacing to the left of that edge and only counts while focused.
            widthWithBtn = getWidth() - (mShowAndHideMode ? mBtnPadding + mBtnWidth : 0) - mBtnPaddingRight;
            if (LayoutUtil.isRTL(Utils.getApp())) {
                widthWithBtn = widthWithBtn - getWidth() + CANCEL_BUTTON_PADDING_LEFT_RTL;
            }
            onClearBtn = fX > widthWithBtn - mBtnWidth - mBtnPadding && fX < widthWithBtn && isFocused();
        }
        // Show/hide, drop-down and arrow-up share one strip at the right edge; show/hide counts
        // whenever the mode is on, even with empty text.
        widthWithBtn = getWidth() - mBtnPaddingRight;
        boolean onBtnShow = fX > widthWithBtn - mBtnWidth - mBtnPadding && fX < widthWithBtn && mShowAndHideMode;
        boolean onBtnDropDown = fX > widthWithBtn - mBtnWidth - mBtnPadding && fX < widthWithBtn && dropDownBtnVisible;
        boolean onBtnArrowUp = fX > widthWithBtn - mBtnWidth - mBtnPadding && fX < widthWithBtn && arrowUpBtnVisible;

        btnVisible = onClearBtn || onBtnArrowUp || onBtnDropDown || onBtnShow;

        // Actions run only on release, but any hit returns true for every event type, so the
        // superclass never sees touches on a button strip.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            doBtnTouched(onClearBtn, onBtnShow, onBtnDropDown, onBtnArrowUp);
        }

        if (btnVisible) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setInputType(int type) {
        super.setInputType(type);
        // The typeface is reset because password input types can switch it to monospace.
        setTypeface(Typeface.DEFAULT);
        isPasswordVisible = isTextVisible(type);
    }

    /**
     * Set whether display the show hide button.
     * @param showAndHideMode showAndHideMode
     */
    public void setShowAndHideMode(boolean showAndHideMode) {
        // Sets the flag only; drawing picks it up on the next redraw.
        mShowAndHideMode = showAndHideMode;
    }
}
