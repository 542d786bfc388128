/*
 * Draws a vertical index of letters, one per fixed-height row, and reports the letter under the
 * finger while it is touched or dragged. The highlighted row is held in choose. Touch handling,
 * setChoose and setChooseLetter update it and request a redraw, and onDraw reads it to pick the
 * selected color. onMeasure sets the height to rows times textHeight, so drawn rows and touch
 * mapping line up when the view gets that height. Callers replace the letters with
 * setAlphabetArray and listen through setOnTouchingLetterChangedListener.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmmobileconfui.R;

import java.util.ArrayList;
import java.util.List;

public class SideBar extends View {
    /**
     * Default index is "#" followed by A to Z, 27 entries, with "#" at index 0.
     */
    public List<String> alphabetArray = new ArrayList<String>(){{
        add("#");
        add("A");
        add("B");
        add("C");
        add("D");
        add("E");
        add("F");
        add("G");
        add("H");
        add("I");
        add("J");
        add("K");
        add("L");
        add("M");
        add("N");
        add("O");
        add("P");
        add("Q");
        add("R");
        add("S");
        add("T");
        add("U");
        add("V");
        add("W");
        add("X");
        add("Y");
        add("Z");
    }};
    /**
     * Index into alphabetArray of the highlighted row; it starts at 0, the "#" row.
     */
    public int choose = 0;
    public int textSize = DensityUtil.sp2px(Utils.getApp(), 14.0F);
    public int textHeight = DensityUtil.dp2px(Utils.getApp(), 20);
    /**
     * textColor and selectTextColor hold color resource ids, not color values; onDraw resolves
     * them through getResources() on every draw.
     */
    public int textColor = R.color.hwmconf_color_normal_three;
    public int selectTextColor = R.color.hwmconf_color_normal_six;
    public Paint paint = new Paint();
    public int mHeight, mWidth;

    public SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    /**
     * Both layout and redraw are requested because the row count decides the measured height in
     * onMeasure.
     */
    public void setAlphabetArray(List<String> alphabetArray) {
        this.alphabetArray = alphabetArray;
        requestLayout();
        invalidate();
    }

    public SideBar(Context context) {
        super(context);
    }

    public void setChoose(int choose) {
        if (this.choose != choose) {
            this.choose = choose;
            invalidate();
        }
    }

    /**
     * A letter not in the list leaves the selection unchanged; for duplicate letters indexOf picks
     * the first match.
     */
    public void setChooseLetter(String letter) {
        if (alphabetArray.contains(letter)) {
            int letterIndex = alphabetArray.indexOf(letter);
            if (letterIndex != choose) {
                choose = letterIndex;
                invalidate();
            }
        }
    }

    public void setOnTouchingLetterChangedListener(SideBar.OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final SideBar.OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps touch y to a row by its share of the view height: with 27 rows and a height of 540,
        // y = 110 gives (int) 5.5 = 5, the "E" row. The cast truncates toward zero, so a y
        // slightly above the top still yields row 0.
        final int c = (int) (y / getHeight() * alphabetArray.size());

        switch (action) {
            // Lifting the finger ends the gesture without changing or clearing the selection.
            case MotionEvent.ACTION_UP:
                break;
            default:
                // Only a move onto a different, in-range row notifies the listener, so dragging
                // within one row fires once.
                if (oldChoose != c) {
                    if (c >= 0 && c < alphabetArray.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(alphabetArray.get(c));
                        }
                        choose = c;
                        invalidate();
                    }
                }
        }
        // Every event is consumed, including the initial down, so the later move events keep
        // arriving here.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int viewWidth = getWidth();
        float singleHeight = textHeight;

        for (int i = 0; i < alphabetArray.size(); i++) {
            // The paint is reset after each letter, so color, antialiasing and size are set again
            // on every pass.
            paint.setColor(getResources().getColor(textColor));
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);

            if (i == choose) {
                paint.setColor(getResources().getColor(selectTextColor));
            }

            float xPos = viewWidth / 2 - paint.measureText(alphabetArray.get(i)) / 2;
            // Each baseline sits at the bottom of its row: with 20dp rows, row 0 is at 20dp and
            // row 3 at 80dp.
            float yPos = i * singleHeight + singleHeight;

            canvas.drawText(alphabetArray.get(i), xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int withMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (withMode == MeasureSpec.EXACTLY) {
            mWidth = width;
        } else {
            // Without an exact width, the widest letter plus the padding is used.
            int defaultWidth = getPaddingLeft() + getPaddingRight() + maxLetterWidth();
            if (withMode == MeasureSpec.AT_MOST) {
                mWidth = Math.min(defaultWidth, width);
            } else {
                mWidth = defaultWidth;
            }
        }

        // Height is always row count times textHeight, whatever the height spec allows.
        mHeight = textHeight * alphabetArray.size();
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Measures every letter at the text size onDraw uses and rounds the widest up to whole pixels.
     */
    private int maxLetterWidth() {
        Paint measurePaint = new Paint();
        measurePaint.setAntiAlias(true);
        measurePaint.setTextSize(textSize);
        float max = 0;
        for (String letter : alphabetArray) {
            max = Math.max(max, measurePaint.measureText(letter));
        }
        return (int) Math.ceil(max);
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * 用于监听控件被触摸时触发。
         */
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
