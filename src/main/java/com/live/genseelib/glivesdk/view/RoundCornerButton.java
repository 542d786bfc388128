/*
 * Button with a rounded GradientDrawable background whose fill, stroke and text colours switch
 * between a normal set and a pressed or selected set. The constructor reads colours, stroke,
 * corner radius and a preset type from XML attributes, then applyStyle replaces the colours for
 * any preset other than custom and builds the background. Afterwards setSelected and refreshColors
 * swap between the two colour sets, and the setters store new values and, once the background
 * exists, repaint it. Setting a click listener marks the button as no longer using its default
 * style.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.live.genseelib.R;

/**
 * 圆角button控件
 */

public class RoundCornerButton extends AppCompatButton {
    private static final int STYPE_CUSTOM = 0; //自定义
    private static final int STYPE_GREEN  = 1; //绿色
    private static final int STYPE_BLUE   = 2; //蓝色
    private static final int STYPE_ORANGE = 3; //橙色
    private static final int STYPE_RED    = 4; //红色
    private static final int STYPE_WHITE  = 5; //橙色背景,白色字体
    private static final int STYPE_CORNER = 6; //白色背景,橙色字体,橙色描边

    /**
     * Created by applyStyle during construction; every later colour, stroke and corner change is
     * applied to this one drawable.
     */
    public GradientDrawable background;
    /**
     * Stays true until setOnClickListener is called; refreshColors returns it.
     */
    public boolean          defaultStyle = true;

    /**
     * 圆角
     */
    public float cornerRadius;
    /**
     * 描边宽度
     */
    public float strokeWidth;

    public int strokeColor;
    public int pressedStrokeColor;
    /**
     * 背景色
     */
    public int  normalColor;
    /**
     * 点击、选中背景色
     */
    public int  pressedColor;
    /**
     * 字体颜色
     */
    public int  normalTextColor;
    /**
     * 点击、选中字体颜色
     */
    public int  pressedTextColor;
    /**
     * 可用背景色
     */
    public int  enableColor;
    /**
     * 禁用背景色
     */
    public int  disableColor;
    /**
     * 按钮类型
     */
    public int  buttonType;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerButton(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read first because applyStyle builds the background from the fields
        // they fill.
        readAttributes(attrs);
        applyStyle();
    }

    private void applyStyle() {
        this.setGravity(Gravity.CENTER);

        background = new GradientDrawable();

        // Preset types 1 to 6 replace the fill colours from XML; only the white and corner types
        // also replace the text colours, and only the corner type sets the stroke colours.
        if (buttonType != STYPE_CUSTOM) {

            this.setTextColor(Color.WHITE);

            switch (buttonType) {
                case STYPE_GREEN:
                    normalColor = Color.parseColor("#5CB85C");
                    pressedColor = Color.parseColor("#449D44");
                    break;

                case STYPE_BLUE:
                    normalColor = Color.parseColor("#5BC0DE");
                    pressedColor = Color.parseColor("#31B0D5");
                    break;

                case STYPE_ORANGE:
                    normalColor = Color.parseColor("#F0AD4E");
                    pressedColor = Color.parseColor("#EC971F");
                    break;

                case STYPE_RED:
                    normalColor = Color.parseColor("#D9534F");
                    pressedColor = Color.parseColor("#C9302C");
                    break;

                case STYPE_WHITE:
                    normalColor = Color.parseColor("#FF6819");
                    pressedColor = Color.parseColor("#CCCCCC");
                    normalTextColor = Color.WHITE;
                    pressedTextColor = Color.WHITE;
                    break;

                case STYPE_CORNER:
                    normalColor = Color.WHITE;
                    pressedColor = Color.WHITE;
                    normalTextColor = Color.parseColor("#FF6819");
                    pressedTextColor = Color.parseColor("#CCCCCC");
                    strokeColor = normalTextColor;
                    pressedStrokeColor = pressedTextColor;
                    break;
            }
        }

        background.setColor(normalColor);
        // The stroke width is truncated to whole pixels.
        background.setStroke((int) strokeWidth, strokeColor);
        background.setCornerRadius(cornerRadius);
        this.setBackgroundDrawable(background);

        this.setTextColor(normalTextColor);//字体颜色
        // setTextSize(float) takes sp, so every button gets 11 sp text and any text size given in
        // XML is replaced.
        this.setTextSize(11);//默认字体大小11
    }

    private void readAttributes(AttributeSet attrs) {
        // With no attributes every colour, the stroke width and the corner radius stay 0, and
        // buttonType stays custom.
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.gl_RoundCornerButton);
        int color0 = Color.parseColor("#FF6819");
        int color1 = Color.parseColor("#FFB38C");

        // The default stroke width of 1 is already in pixels, while the default corner is
        // converted from 10 dp.
        strokeWidth = a.getDimension(R.styleable.gl_RoundCornerButton_gl_stroke_width, 1);
        strokeColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_stroke_color, 0);
        pressedStrokeColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_press_stroke_color, 0);

        normalColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_normal_color, color0);
        pressedColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_press_color, Color.WHITE);

        enableColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_enable_color, 0);
        disableColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_disable_color, 0);

        normalTextColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_normal_text_color, Color.BLACK);//字体颜色
        pressedTextColor = a.getColor(R.styleable.gl_RoundCornerButton_gl_press_text_color, Color.WHITE);//字体颜色

        cornerRadius = a.getDimension(R.styleable.gl_RoundCornerButton_gl_corner, dpToPx(getContext(), 10));
        buttonType = a.getInt(R.styleable.gl_RoundCornerButton_gl_type, STYPE_CUSTOM);
        a.recycle();
    }

    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据触摸事件刷新背景颜色和字体颜色
     *
     * @param type 0：按下，显示点击态颜色
     *             3：取消，恢复为正常态颜色
     * @return 是否默认样式
     */
    public boolean refreshColors(int type) {
        // A selected button shows the pressed set at rest, so the roles are inverted: press shows
        // the normal set and cancel restores the pressed set; any other type value changes
        // nothing.
        switch (type) {
            case 0:
                background.setColor(isSelected() ? normalColor : pressedColor);
                this.setTextColor(isSelected() ? normalTextColor : pressedTextColor);
                break;

            case 3:
                background.setColor(isSelected() ? pressedColor : normalColor);
                this.setTextColor(isSelected() ? pressedTextColor : normalTextColor);//字体颜色
                break;
        }

        return defaultStyle;
    }

    public float getCurrCorner() {
        return cornerRadius;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setCurrCorner(float corner) {
        this.cornerRadius = corner;

        if (background != null) {
            background.setCornerRadius(corner);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only applies when both colours were set to non-zero values; during construction both are
        // still 0, so this cannot reach the background before applyStyle creates it.
        if (enableColor != 0 && disableColor != 0) {
            background.setColor(enabled ? enableColor : disableColor);
        }
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;

        if (background != null) {
            // The new colour is shown at once, even if the button is currently selected.
            background.setColor(normalColor);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        defaultStyle = false;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;

        if (background != null) {
            // The pressed colour is painted immediately whatever the current state, so the button
            // shows it until the next state change.
            background.setColor(pressedColor);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Needs the background that applyStyle created in the constructor; the stroke also
        // switches to the pressed stroke colour while selected.
        background.setColor(selected ? pressedColor : normalColor);
        this.setTextColor(selected ? pressedTextColor : normalTextColor);//字体颜色
        background.setStroke((int) strokeWidth, selected ? pressedStrokeColor : strokeColor);
    }

    public void setStrokeColor(int strokeColor) {
        // The argument is a colour resource id, resolved through the resources; the String
        // overload below takes a colour string instead.
        this.strokeColor = getResources().getColor(strokeColor);

        if (background != null) {
            background.setStroke((int) strokeWidth, this.strokeColor);
        }
    }

    public void setStrokeColor(String strokeColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.strokeColor = Color.parseColor(strokeColor);

        if (background != null) {
            background.setStroke((int) strokeWidth, this.strokeColor);
        }
    }

    /**
     * 描边颜色
     *
     * @param strokeColor         (正常态)
     * @param pressedStrokeColor  (选中 或 点击态)
     */
    public void setStrokeColorList(int strokeColor, int pressedStrokeColor) {
        this.strokeColor = strokeColor;
        this.pressedStrokeColor = pressedStrokeColor;

        if (background != null) {
            background.setStroke((int) strokeWidth, isSelected() ? pressedStrokeColor : strokeColor);
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;

        if (background != null) {
            // The redrawn stroke uses the normal stroke colour, even while the button is selected.
            background.setStroke((int) strokeWidth, strokeColor);
        }
    }

    public void setTextColorList(int normalTextColor, int pressedTextColor) {
        this.normalTextColor = normalTextColor;
        // Only stored; the new text colours take effect on the next setSelected or refreshColors
        // call.
        this.pressedTextColor = pressedTextColor;
    }
}
