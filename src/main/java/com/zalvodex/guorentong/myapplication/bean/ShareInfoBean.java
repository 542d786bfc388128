/*
 * Immutable bundle of share details: all six fields are final and set only by the constructor, so
 * one instance describes a single share and can be passed along unchanged while its picture loads.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.graphics.Bitmap;

/** What a share carries while its picture loads: link, kind, title, text, picture path and bitmap. */
public class ShareInfoBean {
    private final String shareUrl;
    private final int type;
    private final String name;
    private final String content;
    private final String imagePath;
    /**
     * May be null if the caller has no bitmap yet; nothing here loads it, and the getter hands
     * back the same reference.
     */
    private final Bitmap shareBitmap;

    public ShareInfoBean(String shareUrl, int type, String name, String content, String imagePath, Bitmap shareBitmap) {
        this.shareUrl = shareUrl;
        this.type = type;
        this.name = name;
        this.content = content;
        this.imagePath = imagePath;
        this.shareBitmap = shareBitmap;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }
}
