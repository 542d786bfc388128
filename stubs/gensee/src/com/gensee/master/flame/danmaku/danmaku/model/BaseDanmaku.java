package com.gensee.master.flame.danmaku.danmaku.model;


/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public long time;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public int alpha = 255;
    public int userId;
    public float paintWidth;
    public float paintHeight;

    public BaseDanmaku(int type) { this.type = type; }
}
