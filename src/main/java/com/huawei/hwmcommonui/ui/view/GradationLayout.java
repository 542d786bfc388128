/*
 * Fills the layout with a two-color vertical gradient, drawn behind its children at a fixed paint
 * alpha, and fades the whole layout in or out over 250 ms. The animation listeners set
 * isInAnimation and isInDismissAnimation, and showAnimation and dismissAnimation read them so a
 * fade already running is not restarted. The color and alpha setters only store values, which the
 * next onDraw picks up.
 */
package com.huawei.hwmcommonui.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * 渐变色的布局
 */
public class GradationLayout extends RelativeLayout {
    /**
     * True from the start to the end of a fade-in, and cleared when a fade-out starts.
     */
    public boolean isInAnimation;
    /**
     * True from the start to the end of a fade-out, and cleared when a fade-in starts.
     */
    public boolean isInDismissAnimation;
    public int colorStart = 0xff00ff00; // 渐变颜色起点
    public int colorEnd = 0xffffffff; // 渐变颜色终点
    /**
     * Paint alpha on the 0 to 255 scale, so 52 draws the gradient at about 20% opacity.
     */
    public int alpha = 52; // 透明度

    public GradationLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so without this the gradient would never be
        // painted.
        setWillNotDraw(false);
    }

    public GradationLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        setWillNotDraw(false);
    }

    public GradationLayout(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        setWillNotDraw(false);
    }

    public GradationLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes){
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        // Runs from colorStart at y 0 to colorEnd at the bottom edge; the shader is rebuilt on
        // each draw, so the current size and colors are used.
        paint.setShader(new LinearGradient(0, 0, 0, height, new int[]{colorStart, colorEnd}, null, Shader.TileMode.CLAMP));
        paint.setAlpha(alpha);
        canvas.drawRect(0, 0, width, height, paint);
    }

    public void setColorStart(int color){
        colorStart = color;
    }

    public void setColorEnd(int color){
        colorEnd = color;
    }

    /**
     * Sets the alpha of the gradient paint only; the view's own float alpha and its children are
     * untouched.
     */
    public void setAlpha(int alpha){
        this.alpha = alpha;
    }

    public void showAnimation() {
        // Starts only when no fade-in is running and the view is not visible; the view is made
        // visible first so it can be drawn during the fade.
        if (!isInAnimation && View.VISIBLE != getVisibility()) {
            Animation animation = new AlphaAnimation(0F, 1F);
            animation.setFillAfter(true);
            animation.setDuration(250);
            setVisibility(VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isInAnimation = true;
                    isInDismissAnimation = false;
                    bringToFront();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isInAnimation = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(animation);
        }
    }

    public void dismissAnimation() {
        // A second call during a fade-out, or a call while already GONE, hides the view at once
        // without animating.
        if (isInDismissAnimation || View.GONE == getVisibility()) {
            isInDismissAnimation = false;
            setVisibility(GONE);
            return;
        }
        Animation animation = new AlphaAnimation(1F, 0F);
        animation.setFillAfter(true);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isInAnimation = false;
                isInDismissAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInDismissAnimation = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
