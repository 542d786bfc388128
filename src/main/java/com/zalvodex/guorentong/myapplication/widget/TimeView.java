/*
 * Formats a count of seconds as a spaced clock string and gives each digit character in the
 * displayed text its own rounded background span. The colors and corner radius are read from
 * styled attributes once, at construction. setTime formats the seconds, fills them into the
 * caller's format string and then spans digits anywhere in the result, including digits that come
 * from the format text itself.
 */
package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalvodex.guorentong.myapplication.R;

import app.photo.RoundBackgroundSpan;

public class TimeView extends androidx.appcompat.widget.AppCompatTextView {

    public int color;
    public int secondaryColor;
    public int radius;
    public String digits = "1234567890";

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeView);
        // attribute indices within R.styleable.TimeView
        color = typedArray.getColor(0, getResources().getColor(R.color.color_3b70ff));
        secondaryColor = typedArray.getColor(2, getResources().getColor(R.color.white));
        radius = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.dp_3));
        typedArray.recycle();
    }

    /**
     * Splits the seconds into hours, minutes and seconds, pads each to two digits and leaves out
     * the hour part when it is zero. For example, 3725 gives hour 1, min 2, sec 5, so "01:02:05",
     * which becomes " 0 1 : 0 2 : 0 5 " after spacing, while 65 gives "01:05".
     */
    public static String formatTime(long secondTime) {
        long hour = secondTime / 3600;
        long min = (secondTime - hour * 3600) / 60;
        long sec = (secondTime - hour * 3600 - min * 60);
        String time = "";
        if (hour > 0) {
            if (hour < 10) {
                time = "0" + hour + ":";
            } else {
                time = hour + ":";
            }
        }
        if (min < 10) {
            time += "0" + min + ":";
        } else {
            time += min + ":";
        }
        if (sec < 10) {
            time += "0" + sec;
        } else {
            time += sec;
        }

        //检测每一个数字,详情查看rhetoricalQuestion索引获取数字
        char[] rhetoricalQuestion = time.toCharArray();
        StringBuffer buffer = new StringBuffer("");

        // Puts a space before every character, and the final append adds one after the last, so
        // each digit stands apart inside its span.
        for (int i = 0; i < rhetoricalQuestion.length; i++) {
            buffer.append(" " + rhetoricalQuestion[i]);
        }

        time = buffer.append(" ").toString();
        return time;
    }

    public void setTime(String format, long time) {
        String times = formatTime(time);
        // The format must hold a %s placeholder, which receives the spaced time string.
        String timeText = String.format(format, times);
        SpannableString spannableString = new SpannableString(timeText);
        char[] display = timeText.toCharArray();
        for (int i = 0; i < display.length; i++) {
            String digit = display[i] + "";
            // Each one-character string is checked against the ten digits, so spaces, colons and
            // other text stay unspanned, and each span covers exactly character i.
            if (digits.contains(digit)) {
                spannableString.setSpan(new RoundBackgroundSpan(color, secondaryColor, radius, getContext()), i, 1 + i, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannableString);
        setMovementMethod(LinkMovementMethod.getInstance()); //设置文本可点击
    }
}
