package com.gensee.master.flame.danmaku.controller;

import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.gensee.master.flame.danmaku.danmaku.model.IDanmakus;
import com.gensee.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);
    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
    void prepare(BaseDanmakuParser parser, DanmakuContext config);
    boolean isPrepared();
    void start();
    void pause();
    void resume();
    boolean isPaused();
    void show();
    void hide();
    boolean isShown();
    void release();
    void showFPS(boolean show);
    void enableDanmakuDrawingCache(boolean enable);
    long getCurrentTime();
    void addDanmaku(BaseDanmaku item);
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);
    void clearDanmakusOnScreen();
    void setVisibility(int visibility);

    interface OnDanmakuClickListener {
        void onDanmakuClick(IDanmakus danmakus);

        void onDanmakuClick(BaseDanmaku latest);
    }
}
