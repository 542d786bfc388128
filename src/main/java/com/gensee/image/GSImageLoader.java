/*
 * Keeps one shared slot for the image loading implementation, which is set with setImageLoader and
 * read with getImageLoader.
 */
package com.gensee.image;

public class GSImageLoader {

    public static GSImageLoader instance = new GSImageLoader();

    /**
     * Null until setImageLoader is called.
     */
    public IGSImageLoader imageLoader;

    public static GSImageLoader getInstance() {
        return instance;
    }

    public IGSImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(IGSImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
