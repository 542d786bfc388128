/*
 * Helpers for fitting text into TextViews: measuring text at a fixed 16sp size to cap width and
 * wrap to two lines, trimming a string by a width-weighted character count, and re-ellipsizing
 * text just before it is drawn. ellipsizeEmoji registers MyOnPreDrawListener, which waits for the
 * view to be shown and laid out, then uses its real width and line count to shorten the text once.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TextViewUtil {
    public static final int MAX_TEXT_SIZE = 16;

    /**
     * 描述: 动态设置文字最大宽度和显示行数
     *
     * @param tvContent tvContent
     * @param mCacheContent mCacheContent
     * @param maxTextSize 期望控件的最大宽度
     * @param context     context
     */
    public static int dealMaxWidthAndTextWordWrap(TextView tvContent, String mCacheContent, int maxTextSize, Context context) {
        // maxTextSize is used as a pixel width, not a font size; the text is always measured at
        // MAX_TEXT_SIZE sp rather than at the view's own size.
        tvContent.setMaxWidth(maxTextSize);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE, context.getResources().getDisplayMetrics());
        int textWidth = TextViewUtil.getTextWidth(mCacheContent, textSize);
        // Text wider than the limit is allowed two lines with an end ellipsis, and the returned
        // width is capped at the limit; shorter text keeps its measured width and the view's line
        // settings are left as they were.
        if (textWidth > maxTextSize) {
            tvContent.setMaxLines(2);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
            textWidth = maxTextSize;
        }
        tvContent.setText(mCacheContent);
        return textWidth;
    }


    /**
     * 在绘制前按控件可用宽度和行数重新省略文字，使末尾带emoji的文字也能显示省略号
     *
     * @param tv tv
     * @param str str
     */
    public static void ellipsizeEmoji(TextView tv, String str) {
        TextViewUtil.MyOnPreDrawListener listener = new TextViewUtil.MyOnPreDrawListener(tv, str);
        tv.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public static int getTextWidth(String content, float fontSize) {
        int width = 0;
        if (!TextUtils.isEmpty(content)) {
            TextPaint paint = new TextPaint();
            paint.setTextSize(fontSize);
            width = (int) Layout.getDesiredWidth(content, paint);
        }
        return width;
    }

    /**
     * 描述: 按长度截断文字，非ASCII字符按2计长
     *
     * @param text text
     * @param maxLength maxLength 最大长度
     */
    public static String limitTextLength(String text, int maxLength) {
        // Each character below 128 counts 1 and every other char counts 2; endPos records where
        // the count first reaches maxLength, or passes it by one on a wide character. Example:
        // "abcd" with maxLength 3 gives "abc", while "ab中c" with maxLength 3 hits 4 on 中 and
        // returns "ab中", keeping that wide character.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int charCnt = 0;
        int endPos = 0;
        for (int i = 0; i < text.length(); i++) {
            char cTmp = text.charAt(i);
            if (cTmp < 128) {
                charCnt++;
            } else {
                charCnt += 2;
            }
            if (maxLength == charCnt || (cTmp >= 128 && maxLength + 1 == charCnt)) {
                endPos = i;
            }
        }

        // The result is returned unchanged when the total fits; otherwise it is cut after endPos,
        // and with maxLength 0 the first character is still kept.
        if (charCnt <= maxLength) {
            return text;
        } else {
            return text.substring(0, endPos + 1);
        }
    }

    public static class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        /**
         * A weak reference lets the TextView be collected while the listener is still registered.
         */
        public WeakReference<TextView> textViewWeakReference;
        public String text;

        public MyOnPreDrawListener(TextView tv, String text) {
            textViewWeakReference = new WeakReference<>(tv);
            this.text = text;
        }

        @Override
        public boolean onPreDraw() {
            TextView tv = textViewWeakReference.get();
            // Returning true lets this draw pass go on; while the view is hidden or the text is
            // empty the listener stays registered and retries on the next draw.
            if (tv == null || !tv.isShown()) {
                return true;
            }
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            // Removed before measuring so the setText below, which triggers a new layout and draw,
            // does not run this logic again.
            tv.getViewTreeObserver().removeOnPreDrawListener(this);
            // 至少按一行计算，否则文字没有显示省略号
            int maxLines = Math.max(tv.getMaxLines(), 1);
            int tvWidth = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
            // The width available for the ellipsis spans all lines, for example a 300px view with
            // 10px compound padding on each side and 2 max lines gives 280 * 2 = 560px.
            int maxWidth = tvWidth * maxLines;
            CharSequence ellipsizeStr = TextUtils.ellipsize(text, tv.getPaint(), maxWidth, tv.getEllipsize());
            // When the result is empty or already shown, drawing continues unchanged.
            if (TextUtils.isEmpty(ellipsizeStr) || (ellipsizeStr.equals(tv.getText()))) {
                return true;
            }
            tv.setText(ellipsizeStr);
            // Returning false cancels this draw pass, since the text just changed and the view
            // will be laid out and drawn again.
            return false;
        }
    }
}
