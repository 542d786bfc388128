/*
 * Hosts a search input with a cancel button beside it. Focusing the input slides it narrower by
 * animating its right margin while the cancel button fades in. Losing focus with no text, or
 * tapping cancel, reverses the slide and fades the button out. Two guards on the current margin
 * keep the slide from starting twice: the open slide starts only at margin 0, and the close slide
 * only at the full margin. An optional empty view, registered through setEmptyView, is shown only
 * while the input is focused and empty, and text changes are forwarded through a wrapping watcher.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmmobileconfui.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SearchLayout extends RelativeLayout {
    public EditText mSearchInput;
    public View mEmptyView;
    public TextView mCancelSearch;
    /**
     * Right margin the input takes while the cancel button is shown; it is 0 until the first
     * showAnimation measures it.
     */
    public int mMarginRight = 0;
    /**
     * Mirrors the input's focus so the text wrapper can decide whether to show the empty view.
     */
    public boolean isSearchFocus = false;
    public Animation showCancelAnimation, hideCancelAnimation;

    public SearchLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_search_layout, this, false));
        mSearchInput = findViewById(R.id.conf_search);
        mCancelSearch = findViewById(R.id.conf_cancel_search);

        // On gaining focus the empty view shows only if there is no text. On losing focus the
        // layout collapses only when the input is empty, so typed text keeps the cancel button
        // visible.
        mSearchInput.setOnFocusChangeListener((v, hasFocus) -> {
            isSearchFocus = hasFocus;
            if (hasFocus) {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(TextUtils.isEmpty(mSearchInput.getText().toString()) ? VISIBLE : GONE);
                }
                showAnimation();
            } else {
                if (mSearchInput.getText().toString().length() == 0) {
                    dismissAnimation();
                }
            }
        });

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed: it hides the keyboard and clears focus,
                // which reaches the focus listener above and collapses the layout if the input is
                // empty. Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchInput.getWindowToken(), 0);
                    mSearchInput.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });

        // Collapses and clears the input whatever the focus state, then reports the click to the
        // analytics helper.
        mCancelSearch.setOnClickListener(v -> {
            dismissAnimation();
            mSearchInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        showCancelAnimation = AnimationUtils.loadAnimation(context, com.mapp.hccommonui.R.anim.hwmconf_enter_alpha_200);
        // setFillAfter keeps the cancel button at each animation's final alpha instead of letting
        // it snap back.
        showCancelAnimation.setFillAfter(true);
        hideCancelAnimation = AnimationUtils.loadAnimation(context, com.mapp.hccommonui.R.anim.hwmconf_exit_alpha);
        hideCancelAnimation.setFillAfter(true);
    }

    private void dismissAnimation() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSearchInput.getLayoutParams();
        int from = layoutParams.rightMargin;
        int to = 0;
        // Runs only when the input sits at the full shown margin, so a second call mid-animation
        // or after collapse does nothing. Before any show both values are 0, so the check passes
        // and it animates 0 to 0 while fading the cancel button.
        if (from != mMarginRight) {
            return;
        }
        startValAnim(mMarginRight, to);
        mCancelSearch.startAnimation(hideCancelAnimation);
    }

    private void showAnimation() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mSearchInput.getLayoutParams();
        int from = layoutParams.rightMargin;
        // Runs only from the fully collapsed state, which keeps repeated focus events from
        // restarting the slide.
        if (from != 0) {
            return;
        }
        if (mMarginRight == 0) {
            // Measured once and cached; for example, a cancel button 120 px wide at density 3
            // gives 120 + 48 = 168 px.
            mMarginRight = mCancelSearch.getMeasuredWidth() + DensityUtil.dp2px(16);
        }
        startValAnim(0, mMarginRight);
        mCancelSearch.startAnimation(showCancelAnimation);
    }

    private void startValAnim(int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            // Each frame rewrites rightMargin and reassigns the params so the input is laid out
            // again at the new width.
            int currentValue = Integer.valueOf(animation.getAnimatedValue().toString());
            LayoutParams cLayoutParams = (LayoutParams) mSearchInput.getLayoutParams();
            cLayoutParams.rightMargin = currentValue;
            mSearchInput.setLayoutParams(cLayoutParams);
        });

        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // from greater than to means a collapse; the empty view is hidden at its end only
                // if the input is still empty.
                if (from > to && mEmptyView != null && TextUtils.isEmpty(mSearchInput.getText().toString())) {
                    mEmptyView.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // The caller's watcher receives only onTextChanged; its beforeTextChanged and
        // afterTextChanged are never invoked. Each call adds a separate wrapper to the input.
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEmptyView != null) {
                    // The empty view shows only while the input is focused and empty; for example,
                    // typing a character hides it and deleting back to empty shows it again.
                    mEmptyView.setVisibility(isSearchFocus && TextUtils.isEmpty(s) ? VISIBLE : GONE);
                }
                watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // External focus listeners are ignored; the search input handles its own focus changes.
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
    }

    /**
     * Requires a non-null view, since the click listener is set on it directly; tapping it hides
     * it and reports the click to analytics.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mEmptyView.setOnClickListener(v -> {
            mEmptyView.setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
