package com.gensee.master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.gensee.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import com.gensee.master.flame.danmaku.controller.DrawHandler;
import com.gensee.master.flame.danmaku.controller.IDanmakuView;
import com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
/* The view the layouts place: it keeps the items on screen in order of their time. */
public class DanmakuView extends View implements IDanmakuView {
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean paused = true;
    private long startTime;
    private final List<BaseDanmaku> onScreen = new ArrayList<>();

    public DanmakuView(Context context) { super(context); }
    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void setCallback(DrawHandler.Callback callback) { this.callback = callback; }
    /**
     * The listener is dropped, so no click is ever reported, unlike the real view.
     */
    @Override public void setOnDanmakuClickListener(OnDanmakuClickListener listener) { }
    /**
     * Reports prepared at once, on the caller's thread, and ignores the parser and config; the
     * real view prepares on its drawing thread and reports later.
     */
    @Override public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        prepared = true;
        if (callback != null) callback.prepared();
    }
    @Override public boolean isPrepared() { return prepared; }
    @Override public void start() { paused = false; startTime = SystemClock.uptimeMillis(); }
    @Override public void pause() { paused = true; }
    @Override public void resume() { paused = false; }
    @Override public boolean isPaused() { return paused; }
    @Override public void show() { setVisibility(VISIBLE); }
    @Override public void hide() { setVisibility(GONE); }
    @Override public void release() { onScreen.clear(); prepared = false; }
    @Override public void showFPS(boolean show) { }
    @Override public void enableDanmakuDrawingCache(boolean enable) { }
    @Override public long getCurrentTime() { return paused ? 0 : SystemClock.uptimeMillis() - startTime; }
    @Override public void addDanmaku(BaseDanmaku item) {
        onScreen.add(item);
        if (callback != null) callback.danmakuShown(item);
    }
    @Override public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) { invalidate(); }
    @Override public void clearDanmakusOnScreen() { onScreen.clear(); }
}
