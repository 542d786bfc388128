package com.huawei.hwmconf.presentation.eventbus;

import android.graphics.drawable.Drawable;

/**
 * Posted when the user's own portrait has been loaded.
 */
public class PortraitState {
    public Drawable drawable;

    public PortraitState(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
