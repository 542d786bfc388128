package app.ui.list;

import android.view.View;

/**
 * One item a container shows: the view it makes, what a tap on it does, and the span it takes.
 */
public abstract class BaseListItem {
    public abstract View getView();

    /** Called when the item's view is tapped. */
    public abstract void bindView(View container);

    public abstract boolean isSelectable();

    public abstract int getColumnSpan();

    public abstract int getRowSpan();
}
