/*
 * Shows a bottom tip banner whose icon, height, text size, background and optional button are
 * chosen by a numeric level. Callers pass text and level to checkBottomTipsParams, which drops
 * tips of a lower level than the one shown, styles the view and stores the current text and level.
 * showAnimation then fades the banner in and, for levels 5 to 9, schedules a hide two seconds
 * later. hideAnimation fades it out and resets the state. A level-3 tip is remembered so that
 * hiding a level-5 tip brings it back instead of fading out. Clicks on the tip area or its button
 * go to the Listener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmcommonui.utils.TextViewUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 底部提示View
 */
public class BottomTips extends LinearLayout implements View.OnClickListener {
    public static final String TAG = BottomTips.class.getSimpleName();

    /**
     * Callback for the two clickable parts: onClickBottomTips for the tip area and
     * onClickBottomButton for the button, which receives bottomTipsCurrentLevel at click time.
     */
    public interface Listener {
        void onClickBottomTips();

        void onClickBottomButton(int level);
    }

    public Listener mTipsListener;

    public ImageView mBottomTipsImg;

    public TextView mBottomTipsTv;

    public TextView mBottomTipsButtonTextView;

    public View mBottomTipsView;

    public LinearLayout mBottomTipsLayout;

    /**
     * Level of the tip now shown, with 0 meaning none. checkBottomTipsParams compares new levels
     * against it to decide which tip wins.
     */
    public int bottomTipsCurrentLevel = 0;

    /**
     * Text of the tip now shown. When it is empty, updateBottomTipsLayout skips the margin change.
     */
    public String bottomTipsString;

    /**
     * isHandUp, handUpTips and handUpMaxWidth are set from any non-empty level-3 tip. isHandUp is
     * cleared only when a fade-out finishes.
     */
    public boolean isHandUp = false;

    public String handUpTips = "";

    public int handUpMaxWidth;

    /**
     * Pending two-second auto-hide from showAnimation, kept so a newer show can cancel it before
     * it hides the newer tip.
     */
    private Disposable mAutoHideDisposable;

    private void disposeAutoHide() {
        if (mAutoHideDisposable != null && !mAutoHideDisposable.isDisposed()) {
            mAutoHideDisposable.dispose();
        }
        mAutoHideDisposable = null;
    }

    public BottomTips(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BottomTips(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Builds the child views once per constructor. Both the whole tip view and the button send
     * clicks to onClick, which tells them apart by id.
     */
    private void init(Context context) {
        // 注意inflate第三个参数设置为false，因为inflater.inflate(R.layout.layout_xxx,this)默认自带addView
        this.addView(LayoutInflater.from(context).inflate(R.layout.hwmconf_tips_layout, this, false));
        mBottomTipsLayout = (LinearLayout)findViewById(R.id.conf_tips_wrapper);
        mBottomTipsView = findViewById(R.id.conf_tips_view);
        mBottomTipsImg = mBottomTipsLayout.findViewById(R.id.conf_tips_img);
        mBottomTipsTv = mBottomTipsLayout.findViewById(R.id.conf_tips_text);
        mBottomTipsButtonTextView = mBottomTipsLayout.findViewById(R.id.conf_tips_button);
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setOnClickListener(this);
        }
        if (mBottomTipsView != null) {
            mBottomTipsView.setOnClickListener(this);
        }
    }

    public void setListener(Listener tipsListener) {
        mTipsListener = tipsListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setListener has been called.
        if (mTipsListener == null) {
            return;
        }
        if (v.getId() == R.id.conf_tips_view) {
            mTipsListener.onClickBottomTips();
        } else if (v.getId() == R.id.conf_tips_button) {
            mTipsListener.onClickBottomButton(bottomTipsCurrentLevel);
        }
    }

    /**
     * Moves the banner up when a floating button is present: the bottom margin is the 74dp
     * resource instead of the 48dp one. With no tip text, it only resets the level to 0 and leaves
     * the margin as it was.
     */
    public void updateBottomTipsLayout(boolean hasFloatButton) {
        if (TextUtils.isEmpty(bottomTipsString)) {
            bottomTipsCurrentLevel = 0;
            return;
        }
        LinearLayout.LayoutParams bottomTipsParams = (LinearLayout.LayoutParams) mBottomTipsLayout.getLayoutParams();
        bottomTipsParams.bottomMargin = hasFloatButton
                ? getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_74)
                : getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_48);
        mBottomTipsLayout.setLayoutParams(bottomTipsParams);
    }

    private void setBottomTipsClickable(boolean clickable) {
        if (mBottomTipsView != null) {
            mBottomTipsView.setClickable(clickable);
        }
    }

    private void setSingleLine(boolean isSingleLine) {
        if (mBottomTipsTv != null) {
            mBottomTipsTv.setSingleLine(isSingleLine);
        }
    }

    /**
     * GONE instead of INVISIBLE, so the hidden button takes no room in the banner.
     */
    private void setBottomButtonVisibility(boolean isShow) {
        if (isShow) {
            mBottomTipsButtonTextView.setVisibility(View.VISIBLE);
        } else {
            mBottomTipsButtonTextView.setVisibility(View.GONE);
        }
    }

    private void setBottomLayoutMinHeight(int height) {
        if (mBottomTipsLayout != null) {
            mBottomTipsLayout.setMinimumHeight(height);
        }
    }

    private void setBottomTextSize(float size) {
        if (mBottomTipsTv != null) {
            mBottomTipsTv.setTextSize(size);
        }
    }

    private void setBottomBackground(@DrawableRes int background) {
        if (mBottomTipsLayout != null) {
            mBottomTipsLayout.setBackgroundResource(background);
        }
    }

    /**
     * Maps a level to its look. Level 3 uses the hand-up icon and is the only clickable style.
     * Level 2 wraps its text, is 38dp high with size 14 and shows an unmute button. Every other
     * level uses a 24dp single-line style with size 12; levels 4 and 9 have no icon. Any other
     * value, such as 0, changes nothing, so the previous styling stays.
     */
    private void processBottomTipsImg(int level) {
        if (level == 3) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_hand_up);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, true, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 2) {
            mBottomTipsImg.setVisibility(GONE);
            setBottomTipsParam(false, false, 38, 14, R.drawable.hwmconf_howing_tips_bg);
            // Must run after setBottomTipsParam, because that call always hides the button.
            setBottomTipsButtonParams(Utils.getResContext().getString(
                    com.huawei.cloudlink.permission.R.string.hwmconf_howling_unmute));
        } else if (level == 1) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_speaker);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 4) {
            mBottomTipsImg.setVisibility(GONE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 5) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_broadcast);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 6) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_broadcast_cancel);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 7) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_roll_call);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 8) {
            mBottomTipsImg.setImageResource(R.drawable.hwmconf_tips_roll_call_cancel);
            mBottomTipsImg.setVisibility(VISIBLE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        } else if (level == 9) {
            mBottomTipsImg.setVisibility(GONE);
            setBottomTipsParam(true, false, 24, 12, R.drawable.hwmconf_tips_bg);
        }
    }

    /**
     * A maxWidth of 0 or less removes the limit by using Integer.MAX_VALUE. The text is set first
     * and then passed to TextViewUtil.ellipsizeEmoji.
     */
    public void setBottomTipsText(String text, int maxWidth) {
        if (mBottomTipsTv != null) {
            if (maxWidth > 0) {
                mBottomTipsTv.setMaxWidth(maxWidth);
            } else {
                mBottomTipsTv.setMaxWidth(Integer.MAX_VALUE);
            }
            mBottomTipsTv.setText(text);
            TextViewUtil.ellipsizeEmoji(mBottomTipsTv, text);
        }
    }

    /**
     * layoutHeight is in dp and is turned into pixels by DensityUtil.dp2px. textSize goes to
     * TextView.setTextSize(float), which reads it as sp. The button is always hidden here, so
     * callers that need it must show it afterwards.
     */
    public void setBottomTipsParam(boolean isSingleLine, boolean clickable, int layoutHeight, int textSize,
        @DrawableRes int layoutBackground) {
        setSingleLine(isSingleLine);
        setBottomTipsClickable(clickable);
        setBottomButtonVisibility(false);
        setBottomLayoutMinHeight(DensityUtil.dp2px(layoutHeight));
        setBottomTextSize(textSize);
        setBottomBackground(layoutBackground);
    }

    /**
     * Sets the label before making the button visible.
     */
    public void setBottomTipsButtonParams(String btnText) {
        setBottomButtonText(btnText);
        setBottomButtonVisibility(true);
    }

    public void setBottomButtonText(String btnText) {
        if (mBottomTipsButtonTextView != null) {
            mBottomTipsButtonTextView.setText(btnText);
        }
    }

    /**
     * Returns true when the tip is accepted or cleared. The hand-up record is taken before any
     * level check, so it is kept even when a higher tip rejects it. Example: with level 5 shown, a
     * level-3 "hand up" call returns false but still sets isHandUp.
     */
    public boolean checkBottomTipsParams(String bottomTips, int level, int maxWidth) {
        // 记录举手提示，用于之后恢复
        if (level == 3 && !TextUtils.isEmpty(bottomTips)) {
            isHandUp = true;
            handUpTips = bottomTips;
            handUpMaxWidth = maxWidth;
        }
        // Empty text with level 0 clears the state without restyling. Empty text with any other
        // level is accepted only when that level is the current one, which clears it below.
        if (TextUtils.isEmpty(bottomTips) && level == 0) {
            bottomTipsCurrentLevel = 0;
            bottomTipsString = "";
            return true;
        } else if (TextUtils.isEmpty(bottomTips) && level != bottomTipsCurrentLevel) {
            return false;
        }
        // Equal levels replace each other; only strictly lower levels are rejected. Example: with
        // level 3 current, level 5 passes and level 1 returns false.
        if (level < bottomTipsCurrentLevel) {
            return false;
        }
        // Styling runs before the text and level are stored, even when the accepted text is empty.
        processBottomTipsImg(level);
        if (TextUtils.isEmpty(bottomTips)) {
            bottomTipsString = "";
            bottomTipsCurrentLevel = 0;
        } else {
            bottomTipsString = bottomTips;
            bottomTipsCurrentLevel = level;
            setBottomTipsText(bottomTips, maxWidth);
        }
        return true;
    }

    /**
     * Cancels any pending auto-hide first, so an older timer cannot hide this tip. The fade runs
     * from 0 to 1 over 250 ms, and fillAfter keeps the final alpha. The wrapper is made visible
     * again because hideAnimation(-1) may have hidden only the wrapper.
     */
    public void showAnimation(int tipsLevel) {
        disposeAutoHide();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(250);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillEnabled(true);
        if (mBottomTipsLayout != null) {
            mBottomTipsLayout.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        setAnimation(alphaAnimation);
        startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Levels 5 to 9 are temporary tips. Other levels stay until hideAnimation is
                // called.
                List<Integer> levelList = new ArrayList<>();
                levelList.add(5);
                levelList.add(6);
                levelList.add(7);
                levelList.add(8);
                levelList.add(9);
                // 这些级别的提示2秒后自动消失
                if (levelList.contains(tipsLevel)) {
                    disposeAutoHide();
                    // The timer is subscribed on a background scheduler and its result is
                    // delivered on the main thread, because hideAnimation changes views. Errors
                    // are only logged.
                    mAutoHideDisposable = Observable.just(1).subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule()).delay(2,
                        TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer type) throws Exception {
                                hideAnimation(tipsLevel);
                            }
                        }, throwable -> {
                            HCLog.e(TAG, "" + throwable.toString());
                        });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A level of -1 hides only the wrapper at once, with no fade and no state reset. Every other
     * level either restores the hand-up tip or fades out the whole view.
     */
    public void hideAnimation(int tipsLevel) {
        if (tipsLevel == -1) {
            if (mBottomTipsLayout != null) {
                mBottomTipsLayout.setVisibility(View.GONE);
            }
            return;
        }
        // 举手时需要一直保留不消失
        if (tipsLevel == 5 && isHandUp) {
            // The level is set to 0 first, because level 3 is lower than 5 and would otherwise be
            // rejected. Example: current level 5 with isHandUp true becomes 0, then
            // checkBottomTipsParams(handUpTips, 3, width) passes and shows the hand-up tip again,
            // without a fade.
            bottomTipsCurrentLevel = 0;
            Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer obj) throws Exception {
                    checkBottomTipsParams(handUpTips, 3, handUpMaxWidth);
                }
            }, throwable -> {
                HCLog.e(TAG, "" + throwable.toString());
            });
            return;
        }
        // Fades from 1 to 0 over 200 ms. fillAfter holds alpha 0 until the next showAnimation
        // replaces the animation.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillEnabled(true);
        setAnimation(alphaAnimation);
        startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears isHandUp as well, so a later level-5 hide fades out instead of restoring
                // an old hand-up tip.
                bottomTipsCurrentLevel = 0;
                isHandUp = false;
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
