/*
 * A TextView that draws its own text in onDraw instead of calling the TextView drawing code. The
 * constructor copies the text size and color into a separate Paint once, so later text size or
 * color changes on the view do not reach what is drawn. On each draw, splitLines cuts the text
 * into lines that fit the padded width, and each line is placed left, centered or right according
 * to the view's gravity.
 */
package com.live.genseelib.glivesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {
    public Paint textPaint;
    public float originalTextSize;

    /**
     * The color is resolved for the drawable state at construction time, with 0 as the fallback
     * when no color matches.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        originalTextSize = super.getTextSize();
        textPaint.setTextSize(originalTextSize);
        textPaint.setColor(super.getTextColors().getColorForState(getDrawableState(), 0));
        textPaint.setAntiAlias(true);
    }

    /**
     * Cuts lines per character: each line is the longest run that fits maxW. Text narrower than
     * maxW and free of '\n' comes back as one line.
     */
    private ArrayList<String> splitLines(String string, Paint mPaint, float maxW){
        ArrayList<String> lines = new ArrayList<String>();
        int allLengthOne = string.length();

        float widthOne = mPaint.measureText(string);//获取文字的宽度
        if (widthOne<maxW && string.indexOf('\n') < 0){//如果自己的宽度小于最大的宽度，则就不用截取了
            lines.add(string);
            return lines;
        }

        int startLengthOne = 0;//开始截取的地方
        int endLengthOne = 1;//结束的地方
        // Trace for "abcd" where "ab" fits but "abc" does not. "abc" at end=2 emits "ab" and sets
        // start=2. The loop runs on to end=4, which emits "cd", giving ["ab","cd"]. An empty
        // string with a positive maxW returns [""] from the early exit. With maxW at or below 0 it
        // returns an empty list.
        while (startLengthOne < allLengthOne){
            // The end index is clamped to the string length, so the lookahead measurement never
            // runs past the end of the string.
            float widthlength1 = mPaint.measureText(string,startLengthOne,(endLengthOne+1)>allLengthOne? allLengthOne:(endLengthOne+1));
            if (widthlength1>=maxW){
                float width2 = mPaint.measureText(string,startLengthOne,endLengthOne);
                if (width2<=maxW){
                    lines.add((String)string.subSequence(startLengthOne, endLengthOne));
                    startLengthOne = endLengthOne;
                }
            }

            if (endLengthOne==allLengthOne){
                lines.add((String)string.subSequence(startLengthOne, endLengthOne));
                break;
            }

            // A newline closes the current line without including itself, and the next line starts
            // just after it.
            if (string.charAt(endLengthOne) == '\n'){
                lines.add((String)string.subSequence(startLengthOne, endLengthOne));
                startLengthOne = endLengthOne + 1;
            }

            endLengthOne++;
        }
        return lines;
    }

    @Override
    public void onDraw(Canvas canvas) {
        String s = super.getText().toString();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One line's height is descent minus ascent. Leading is added only between lines.
        float textHeight = fm.descent - fm.ascent;
        float pl = getPaddingLeft();
        float pw = getWidth()-(getPaddingLeft()+getPaddingRight());
        ArrayList<String>lines = splitLines(s,textPaint,pw);
        for (String string:lines) {
            System.out.println("string-->"+string);
        }
        // The first baseline sits one line height below the view's top edge. Top padding is not
        // added.
        float y=textHeight;
        for (int i = 0;i<lines.size();i++) {
            String line  = lines.get(i);
            if (line!=null){
                // Gravity is compared for exact equality. Gravity.CENTER already has vertical
                // bits, and RIGHT becomes RIGHT|TOP. Any other combination, such as
                // CENTER_HORIZONTAL|BOTTOM, falls through to left drawing.
                if (getGravity()==withDefaultVerticalGravity(Gravity.CENTER)) {
                    // Centering splits the spare width evenly: pw=200 and a line width of 80 give
                    // x = pl + 60.
                    canvas.drawText(line, pl +(pw - textPaint.measureText(line, 0, line.length()))/2f, y, textPaint);
                } else if (getGravity() ==  withDefaultVerticalGravity(Gravity.RIGHT)) {
                    canvas.drawText(line, pl + ((float)pw - textPaint.measureText(line, 0, line.length())), y, textPaint);
                } else {
                    // default drawing
                    canvas.drawText(line, pl  , y, textPaint);
                }
                if (i != lines.size() - 1) {
                    y += (textHeight + fm.leading);
                }
            }
        }
    }

    /**
     * Adds TOP only when no vertical bits are set, so a horizontal-only constant can match
     * getGravity, which carries a vertical part.
     */
    private int withDefaultVerticalGravity(int gravity) {
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }

        return gravity;
    }
}
