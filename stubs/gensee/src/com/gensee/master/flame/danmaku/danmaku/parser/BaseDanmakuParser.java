package com.gensee.master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;
import com.gensee.master.flame.danmaku.danmaku.model.android.Danmakus;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public abstract class BaseDanmakuParser {
    protected Object dataSource;
    private final Displayer displayer = new Displayer();

    public BaseDanmakuParser load(Object source) { dataSource = source; return this; }

    public Displayer getDisplayer() { return displayer; }

    protected abstract Danmakus parse();

    public static class Displayer {
        public float getDensity() { return Resources.getSystem().getDisplayMetrics().density; }
    }
}
