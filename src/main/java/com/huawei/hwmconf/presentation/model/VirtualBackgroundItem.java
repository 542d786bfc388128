package com.huawei.hwmconf.presentation.model;

import android.graphics.Bitmap;

/**
 * A virtual background choice: its type (see VirtualBackgroundType), name, image path and id. It
 * is stored as JSON; an id of 0 marks a record as unusable, and the decoded image is never stored.
 */
public class VirtualBackgroundItem {
    private int type;
    private String name;
    private String path;
    private int id;
    private transient Bitmap backgroundBitmap;

    public VirtualBackgroundItem() {
    }

    public VirtualBackgroundItem(int type, String name, String path, int id) {
        this.type = type;
        this.name = name;
        this.path = path;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }
}
