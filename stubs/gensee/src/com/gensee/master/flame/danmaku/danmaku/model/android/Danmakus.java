package com.gensee.master.flame.danmaku.danmaku.model.android;

import com.gensee.master.flame.danmaku.danmaku.model.BaseDanmaku;
import com.gensee.master.flame.danmaku.danmaku.model.IDanmakus;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public void addItem(BaseDanmaku item) { items.add(item); }

    @Override
    public int size() { return items.size(); }

    @Override
    public List<BaseDanmaku> items() { return items; }
}
