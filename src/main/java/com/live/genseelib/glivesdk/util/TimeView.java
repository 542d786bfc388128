/*
 * Shows a label containing a time in which every digit sits on its own rounded colored tag.
 * formatTime turns seconds into spaced-out digits, and setTime puts that into a format string and
 * spans each digit. The tag colors and corner radius come from XML attributes read once in the
 * constructor.
 */
package com.live.genseelib.glivesdk.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.live.genseelib.R;

import app.animation.RoundedTagSpan;

public class TimeView extends AppCompatTextView {
    public int bgColor;
    public int txtColor;
    public int bgRadius;
    /**
     * Characters that setTime treats as digits. Only these ASCII digits get a tag, and digits in
     * the surrounding text get one too.
     */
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

    /**
     * Falls back to the color_3b70ff color, white text and the dp_3 dimension when the attributes
     * are absent.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TimeView);
        bgColor = a.getColor(
                R.styleable.TimeView_bgColor,
                getResources().getColor(R.color.color_3b70ff));
        txtColor = a.getColor(
                R.styleable.TimeView_txtColor,
                getResources().getColor(R.color.white));
        bgRadius = a.getDimensionPixelSize(
                R.styleable.TimeView_bgRadius,
                getResources().getDimensionPixelSize(R.dimen.dp_3));
        a.recycle();
    }

    /**
     * Hours appear only when non-zero, while minutes and seconds always take two digits. Every
     * character is then preceded by a space, and one more space ends the string. For example, 3725
     * splits into 1, 2 and 5 and gives " 0 1 : 0 2 : 0 5 ", while 125 gives " 0 2 : 0 5 ". Hours
     * have no upper limit.
     */
    public static String formatTime(long seconds){
        long hour = seconds / (60 * 60);
        long minute = (seconds - hour * 60 * 60) / 60;
        long second = seconds - hour * 60 * 60 - minute * 60;
        String times = "";
        if(hour > 0){
            if(hour < 10){
                times += "0" + hour + ":";
            }else{
                times += hour + ":";
            }
        }
        if(minute < 10){
            times += "0" + minute + ":";
        }else{
            times += minute + ":";
        }
        if(second < 10){
            times += "0" + second;
        }else{
            times += second;
        }
        char[] chars = times.toCharArray();
        StringBuilder formatTimes = new StringBuilder("");
        for(int i=0;i<chars.length;i++){
            formatTimes.append(" "+chars[i]);
        }
        return formatTimes.append(" ").toString();

    }

    public void setTime(String txt, long seconds) {
        // txt must hold a %s-style slot for the formatted time. The spaces from formatTime keep
        // each digit in its own one-character span.
        String sourceSpan = String.format(txt, formatTime(seconds));

        SpannableString sp = new SpannableString(sourceSpan);
        char[] chars = sourceSpan.toCharArray();
        for(int i=0;i<chars.length;i++) {
            String source = "" + chars[i];
            // Each digit gets its own rounded background
            if (digits.contains(source)) {
                RoundedTagSpan backgroundSpan_1 = new RoundedTagSpan(
                        bgColor, txtColor, bgRadius, getContext());
                sp.setSpan(
                        backgroundSpan_1,
                        i, i + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        setText(sp);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
