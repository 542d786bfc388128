/*
 * Shows a short text tip in a PopupWindow that takes no focus or touches, rises and fades out
 * above an anchor view, then dismisses itself. The constructor copies TipDefaults into fields,
 * builds a RelativeLayout holding one TextView, and sizes the window to the text plus
 * heightPadding. Content setters resize the window at once. Animation setters only set
 * needsRefresh, and showBelow rebuilds the AnimationSet from the fields before starting it. The
 * end listener on that animation posts dismiss.
 */
package ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TipPopup extends PopupWindow implements TipDefaults {
    public AnimationSet animationSet;
    public float alphaStart = 1.0f;
    public float alphaEnd = 0.0f;
    public int duration = defaultDuration;
    public int textColor;
    public int textSize ;
    public String text;
    public int startOffsetY;
    public int endOffsetY;
    public Context context;
    public int heightPadding ;
    /**
     * Marks animationSet as out of date with the fields; showBelow and resetToDefaults clear it
     * after rebuilding the animation.
     */
    public boolean needsRefresh = false;
    public TextView textView = null;

    public TipPopup(Context context) {
        super(context);
        this.context = context;
        this.text = defaultText;
        this.textColor = defaultTextColor;
        this.textSize = defaultTextSize;
        this.startOffsetY = defaultStartOffsetY;
        this.endOffsetY = defaultEndOffsetY;
        this.alphaStart = defaultAlphaStart;
        this.alphaEnd = defaultAlphaEnd;
        this.duration =defaultDuration;
        this.heightPadding = defaultHeightPadding;
        this.needsRefresh = false;

        initLayout();
    }

   

    /**
     * Also stores the new set in animationSet. With the defaults, the text moves from y 0 to -60
     * px, that is 60 px up, while alpha goes from 1 to 0, both over 1000 ms. Passing true makes
     * both animations share one interpolator.
     */
    private AnimationSet createAnimation() {
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation;
        translateAnimation = new TranslateAnimation(0, 0, startOffsetY, -endOffsetY);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alphaStart, alphaEnd);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(duration);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The isShowing check skips dismissing a window that is already closed. Posting
                // runs dismiss after this callback returns, not inside it.
                if (isShowing()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animationSet;
    }

    /**
     * The AT_MOST width makes the text wrap at that width, and the UNSPECIFIED height returns the
     * full wrapped height.
     */
    public static int measureTextHeight(TextView textView, int width) {
        int measureSpec = View.MeasureSpec
                .makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec1);
        return textView.getMeasuredHeight();
    }

    private void initLayout() {
        RelativeLayout containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With the text pinned to the bottom centre, the heightPadding space lies above it, and
        // that is the room the text rises through. setHeightPadding keeps endOffsetY equal to that
        // padding.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView = new TextView(context);
        textView.setIncludeFontPadding(false);
        // The size here is in dp, while applyTextSize sets it in pixels, so the same number looks
        // different on screens whose density is not 1.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        textView.setTextColor(this.textColor);
        textView.setText(this.text);
        textView.setLayoutParams(params);

        containerLayout.addView(textView);
        setContentView(containerLayout);

        int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measureSpec1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec1);

        setWidth(textView.getMeasuredWidth());
        setHeight(this.heightPadding + textView.getMeasuredHeight());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        animationSet = createAnimation();
    }

    private void applyTextColor(int color) {
        textColor = color;
        textView.setTextColor(textColor);
    }

    private void applyTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    }

    /**
     * Only the fields and the animation are reset. The TextView's text, colour and size, and the
     * window size, stay as they are until setText or showText runs.
     */
    public void resetToDefaults() {
        text = defaultText;
        textColor = defaultTextColor;
        textSize = defaultTextSize;
        startOffsetY = defaultStartOffsetY;
        endOffsetY = defaultEndOffsetY;
        alphaStart = defaultAlphaStart;
        alphaEnd = defaultAlphaEnd;
        duration = defaultDuration;
        heightPadding = defaultHeightPadding;
        needsRefresh = false;
        animationSet = createAnimation();
    }

    public void setAlphaRange(float start, float end) {
        alphaStart = start;
        alphaEnd = end;
        needsRefresh = true;
    }

    public void setHeightPadding(int padding) {
        heightPadding = padding;
        endOffsetY = padding;
        needsRefresh = true;
        setHeight(padding + textView.getMeasuredHeight());
    }

    public void setDuration(int duration) {
        this.duration = duration;
        needsRefresh = true;
    }

    public void setBackgroundResource(int resourceId) {
        setBackgroundImage(this.context.getResources().getDrawable(resourceId));
    }

    /**
     * getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without an intrinsic size,
     * such as a ColorDrawable, and that -1 goes straight into the window size.
     */
    public void setBackgroundImage(Drawable drawable) {
        if (drawable == null)
            throw new IllegalArgumentException("drawable cannot be null.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }

        textView.setText("");
        setWidth(drawable.getIntrinsicWidth());
        setHeight(heightPadding + drawable.getIntrinsicHeight());
    }

    /**
     * TextUtils.isEmpty rejects both null and empty strings. The transparent background removes
     * any image set by setBackgroundImage. For example, text 120 px wide and 40 px tall gives a
     * 120 by 100 window with the default padding.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text))
            throw new IllegalArgumentException("text cannot be null.");

        this.text = text;
        textView.setText(text);
        textView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) textView.getPaint().measureText(text);
        setWidth(width);
        setHeight(heightPadding + measureTextHeight(textView, width));
    }

    /**
     * Colour and size are applied before setText so the window is measured at the new size. This
     * only updates the content; showBelow displays it.
     */
    public void showText(String text, int textColor, int textSize) {
        applyTextColor(textColor);
        applyTextSize(textSize);
        setText(text);
    }

    public void setOffsets(int startOffsetY, int endOffsetY) {
        this.startOffsetY = startOffsetY;
        this.endOffsetY = endOffsetY;
        needsRefresh = true;
    }

    /**
     * Does nothing while already showing, so a repeated call cannot restart the animation.
     * showAsDropDown puts the popup's top at the anchor's bottom plus yOffset. A 100 px anchor and
     * a 100 px popup give -200, which places the popup directly above the anchor. For x, an anchor
     * 300 wide and a popup 120 wide give 90, which centres it.
     */
    public void showBelow(View anchor) {
        if (!isShowing()) {
            int yOffset = -anchor.getHeight() - getHeight();
            showAsDropDown(anchor,
                    anchor.getWidth() / 2 - getWidth() / 2,
                    yOffset);
            if (animationSet == null || needsRefresh) {
                animationSet = createAnimation();
                needsRefresh = false;
            }
            textView.startAnimation(animationSet);
        }
    }

    
}
