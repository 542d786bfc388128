package app.ui.list;

import android.view.View;

/**
 * An item that a container lays out by itself: it makes its view, says how far it sits from the
 * container's anchor (its row and column spans, in dp), and handles a tap on it in bindView.
 */
public abstract class BaseListItem {
    public abstract View getView();

    public abstract int getRowSpan();

    public abstract int getColumnSpan();

    /** Whether the view keeps a selected state after a tap. */
    public abstract boolean isSelectable();

    /** Called when the item's view is tapped, with that view. */
    public abstract void bindView(View container);
}
