package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class SpanResource, which no registry serves: only the members the app calls. */
/* The chat expressions: names such as "[smile]" map to drawables; the stand-in draws each as a plain
 * square, since the SDK's art is not available. */
public class SpanResource {
    private static final Map<String, Drawable> BROWS = new LinkedHashMap<>();
    static final String[] NAMES = {"[smile]", "[laugh]", "[cry]", "[angry]", "[love]", "[ok]", "[clap]", "[flower]"};

    public static synchronized Map<String, Drawable> getBrowMap(Context context) {
        if (BROWS.isEmpty()) {
            int[] colors = {0xFFFFC107, 0xFF4CAF50, 0xFF2196F3, 0xFFF44336, 0xFFE91E63, 0xFF009688, 0xFF9C27B0, 0xFFFF5722};
            for (int i = 0; i < NAMES.length; i++) {
                ShapeDrawable d = new ShapeDrawable();
                d.getPaint().setColor(colors[i]);
                d.setIntrinsicWidth(48);
                d.setIntrinsicHeight(48);
                d.setBounds(0, 0, 48, 48);
                BROWS.put(NAMES[i], d);
            }
        }
        return BROWS;
    }

    /** The text with each known expression name shown as its image. */
    public static SpannableStringBuilder convetToSpan(String text, Context context) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        for (Map.Entry<String, Drawable> e : getBrowMap(context).entrySet()) {
            int from = 0;
            String s = sb.toString();
            int i;
            while ((i = s.indexOf(e.getKey(), from)) >= 0) {
                sb.setSpan(new ImageSpan(e.getValue()), i, i + e.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = i + e.getKey().length();
            }
        }
        return sb;
    }
}
