package com.gensee.master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public interface ILoader {
    void load(InputStream stream) throws IllegalDataException;

    Object getDataSource();
}
