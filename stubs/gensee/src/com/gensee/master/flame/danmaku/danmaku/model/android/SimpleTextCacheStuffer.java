package com.gensee.master.flame.danmaku.danmaku.model.android;

import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class SimpleTextCacheStuffer extends BaseCacheStuffer {
    /** The item's size is its text measured with the paint at its text size. */
    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = paint.getFontSpacing() + 2 * danmaku.padding;
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) { }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) { }
}
