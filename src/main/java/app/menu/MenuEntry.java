/*
 * Mutable holder for one menu item: title and icon resource ids, an enabled flag and the click
 * handler, all set by the constructor.
 */
package app.menu;

import android.view.View;

public class MenuEntry {

    public int titleResId;

    public int iconResId;

    public boolean enabled;

    public View.OnClickListener clickListener;

    public MenuEntry(int titleResId, int iconResId, boolean enabled, View.OnClickListener clickListener) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.enabled = enabled;
        this.clickListener = clickListener;
    }
}
