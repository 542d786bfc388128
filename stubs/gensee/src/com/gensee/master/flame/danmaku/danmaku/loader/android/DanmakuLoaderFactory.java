package com.gensee.master.flame.danmaku.danmaku.loader.android;

import com.gensee.master.flame.danmaku.danmaku.loader.ILoader;
import com.gensee.master.flame.danmaku.danmaku.loader.IllegalDataException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/* Stand-in for the bullet-comment (danmaku) renderer the Gensee SDK bundles, which no registry serves under this name: a plain stand-in that keeps the items and does not draw them. */
public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    public static ILoader create(String tag) {
        return new ILoader() {
            private Object data;

            @Override
            public void load(InputStream stream) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = stream.read(buf)) > 0) out.write(buf, 0, n);
                    data = out.toString("UTF-8");
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }

            @Override
            public Object getDataSource() { return data; }
        };
    }
}
