package com.gensee.master.flame.danmaku.danmaku.model.android;

import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import java.util.Map;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float styleValue;
    public boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheStufferProxy;
    public Map<Integer, Integer> maximumLines;
    public Map<Integer, Boolean> overlapping;

    public static DanmakuContext create() { return new DanmakuContext(); }

    public DanmakuContext setDanmakuStyle(int style, float value) { danmakuStyle = style; styleValue = value; return this; }
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) { duplicateMerging = enabled; return this; }
    public DanmakuContext setScrollSpeedFactor(float factor) { scrollSpeedFactor = factor; return this; }
    public DanmakuContext setScaleTextSize(float scale) { scaleTextSize = scale; return this; }
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) { cacheStuffer = stuffer; cacheStufferProxy = proxy; return this; }
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) { maximumLines = lines; return this; }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) { this.overlapping = overlapping; return this; }

    public static class DanmakuFactory {
        /**
         * Any type gives a plain BaseDanmaku here, even an unknown one; the real factory builds a
         * kind-specific item per type and gives null for an unknown type.
         */
        public BaseDanmaku createDanmaku(int type) { return new BaseDanmaku(type); }
    }
}
