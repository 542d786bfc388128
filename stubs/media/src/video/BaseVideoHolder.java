package video;

import android.content.Context;

/**
 * Stand-in for the media engine's video holder (package video, a native engine the tree does not
 * hold): it readies the engine's video part for the application; with no native library here it
 * only records that it was readied, and with which library set (the old one or the current one).
 */
public class BaseVideoHolder {
    private final Context context;
    private boolean oldSo;
    private boolean prepared;

    public BaseVideoHolder(Context context) {
        this.context = context;
    }

    public void prepareOldSo() {
        oldSo = true;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isOldSo() {
        return oldSo;
    }
}
