package com.gensee.master.flame.danmaku.danmaku.parser.android;

import com.gensee.master.flame.danmaku.danmaku.model.android.Danmakus;
import com.gensee.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
/* Items come from the room while it runs; a loaded file adds none. */
public class BiliDanmukuParser extends BaseDanmakuParser {
    @Override
    protected Danmakus parse() { return new Danmakus(); }
}
