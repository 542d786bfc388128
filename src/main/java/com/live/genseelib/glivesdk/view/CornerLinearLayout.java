/*
 * A LinearLayout whose background is one GradientDrawable, filled with bgColor and rounded by
 * radius; both values are read from XML attributes and can be changed through setters. The radius
 * is held in dp and converted to pixels whenever it is applied to the drawable.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.live.genseelib.R;

/**
 * Description: 带圆角的LinearLayout，自带shape，支持xml配置
 */
public class CornerLinearLayout extends LinearLayout {
    public GradientDrawable drawable;
    public float radius = 0;
    public int bgColor = Color.RED;

    public CornerLinearLayout(Context context) {
        this(context,null);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.gl_CornerLinearLayout);
        // getDimension returns pixels, so dividing by density stores dp, and dpToPx later restores
        // pixels: 24 px at density 3 becomes 8 dp, then 24 px again.
        radius = a.getDimension(R.styleable.gl_CornerLinearLayout_gl_radius,0) / context.getResources().getDisplayMetrics().density;
        // Without the attribute the background is transparent, replacing the field's red default.
        bgColor = a.getColor(R.styleable.gl_CornerLinearLayout_gl_bgColor,Color.TRANSPARENT);
        a.recycle();

        updateBackground();
    }

    private void updateBackground(){
        GradientDrawable drawable = getDrawable();
        // setBackground exists from API 16; older devices use the older setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    private GradientDrawable getDrawable(){
        // Created once; later setters change this same instance.
        if(drawable == null){
            drawable = new GradientDrawable();
            int radiusT = dpToPx(getContext(),radius);
            drawable.setCornerRadius(radiusT);
            drawable.setColor(bgColor);
        }
        return drawable;
    }

    /** dp转px */
    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.625 is
        // 13.125, which gives 13.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so a colour change recolours the rounded drawable instead of swapping in a
        // plain square colour background.
        bgColor = color;
        drawable = getDrawable();
        drawable.setColor(bgColor);
        updateBackground();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        drawable = getDrawable();
        drawable.setCornerRadius(dpToPx(getContext(),radius));
        updateBackground();
    }
}
